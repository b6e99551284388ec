/*
 * Binds the completed-medicine screen's layout: a list view, a message text, and a sort panel made
 * of a RelativeLayout, a label, two radio groups and five radio buttons. The root RelativeLayout
 * is exposed twice, as rootView and contentMain. inflate builds the tree from
 * R.layout.activity_complete_medicine and hands it to bind. bind casts the root, then looks up the
 * eleven children in a fixed order and throws on the first absent one.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityCompleteMedicineBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field instead of searching for
   * it among the children.
   */
  @NonNull
  public final RelativeLayout contentMain;

  @NonNull
  public final ListView listViewCompleteMedicine;

  @NonNull
  public final RadioButton radioButtonCompleteMedicineSortEndDate;

  @NonNull
  public final RadioButton radioButtonCompleteMedicineSortName;

  @NonNull
  public final RadioButton radioButtonCompleteMedicineSortOrderASC;

  @NonNull
  public final RadioButton radioButtonCompleteMedicineSortOrderDESC;

  @NonNull
  public final RadioButton radioButtonCompleteMedicineSortStartDate;

  @NonNull
  public final RadioGroup radioGroupCompleteMedicineSortKind;

  @NonNull
  public final RadioGroup radioGroupCompleteMedicineSortOrder;

  @NonNull
  public final RelativeLayout relativeLayoutSort;

  @NonNull
  public final TextView textViewCompleteMedicineMessage;

  @NonNull
  public final TextView textViewCompleteMedicineSort;

  /**
   * Private and reached only from bind once every lookup has returned non-null, so each public
   * field is set exactly once and none is null.
   */
  private ActivityCompleteMedicineBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentMain, @NonNull ListView listViewCompleteMedicine,
      @NonNull RadioButton radioButtonCompleteMedicineSortEndDate,
      @NonNull RadioButton radioButtonCompleteMedicineSortName,
      @NonNull RadioButton radioButtonCompleteMedicineSortOrderASC,
      @NonNull RadioButton radioButtonCompleteMedicineSortOrderDESC,
      @NonNull RadioButton radioButtonCompleteMedicineSortStartDate,
      @NonNull RadioGroup radioGroupCompleteMedicineSortKind,
      @NonNull RadioGroup radioGroupCompleteMedicineSortOrder,
      @NonNull RelativeLayout relativeLayoutSort, @NonNull TextView textViewCompleteMedicineMessage,
      @NonNull TextView textViewCompleteMedicineSort) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.listViewCompleteMedicine = listViewCompleteMedicine;
    this.radioButtonCompleteMedicineSortEndDate = radioButtonCompleteMedicineSortEndDate;
    this.radioButtonCompleteMedicineSortName = radioButtonCompleteMedicineSortName;
    this.radioButtonCompleteMedicineSortOrderASC = radioButtonCompleteMedicineSortOrderASC;
    this.radioButtonCompleteMedicineSortOrderDESC = radioButtonCompleteMedicineSortOrderDESC;
    this.radioButtonCompleteMedicineSortStartDate = radioButtonCompleteMedicineSortStartDate;
    this.radioGroupCompleteMedicineSortKind = radioGroupCompleteMedicineSortKind;
    this.radioGroupCompleteMedicineSortOrder = radioGroupCompleteMedicineSortOrder;
    this.relativeLayoutSort = relativeLayoutSort;
    this.textViewCompleteMedicineMessage = textViewCompleteMedicineMessage;
    this.textViewCompleteMedicineSort = textViewCompleteMedicineSort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompleteMedicineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompleteMedicineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but never attaching here lets the layout take the parent's params.
    // parent must still be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_complete_medicine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompleteMedicineBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the code after the labeled block can name
    // whichever view was missing.
    int id;
    missingId: {
      // The root cast runs before any lookup, so a root of the wrong type fails at once with
      // ClassCastException, before any missing-child check can report an id.
      RelativeLayout contentMain = (RelativeLayout) rootView;

      id = R.id.listViewCompleteMedicine;
      // Assigning the generic lookup result to ListView inserts a cast, so a view with this id but
      // another class throws ClassCastException instead of reporting a missing id.
      ListView listViewCompleteMedicine = ViewBindings.findChildViewById(rootView, id);
      if (listViewCompleteMedicine == null) {
        break missingId;
      }

      id = R.id.radioButtonCompleteMedicineSortEndDate;
      // Lookups run in field order. If both radioButtonCompleteMedicineSortEndDate and
      // radioButtonCompleteMedicineSortName were absent, the break here leaves id on the first,
      // and only that name reaches the message.
      RadioButton radioButtonCompleteMedicineSortEndDate = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCompleteMedicineSortEndDate == null) {
        break missingId;
      }

      id = R.id.radioButtonCompleteMedicineSortName;
      RadioButton radioButtonCompleteMedicineSortName = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCompleteMedicineSortName == null) {
        break missingId;
      }

      id = R.id.radioButtonCompleteMedicineSortOrderASC;
      RadioButton radioButtonCompleteMedicineSortOrderASC = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCompleteMedicineSortOrderASC == null) {
        break missingId;
      }

      id = R.id.radioButtonCompleteMedicineSortOrderDESC;
      RadioButton radioButtonCompleteMedicineSortOrderDESC = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCompleteMedicineSortOrderDESC == null) {
        break missingId;
      }

      id = R.id.radioButtonCompleteMedicineSortStartDate;
      RadioButton radioButtonCompleteMedicineSortStartDate = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonCompleteMedicineSortStartDate == null) {
        break missingId;
      }

      id = R.id.radioGroupCompleteMedicineSortKind;
      RadioGroup radioGroupCompleteMedicineSortKind = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCompleteMedicineSortKind == null) {
        break missingId;
      }

      id = R.id.radioGroupCompleteMedicineSortOrder;
      RadioGroup radioGroupCompleteMedicineSortOrder = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupCompleteMedicineSortOrder == null) {
        break missingId;
      }

      id = R.id.relativeLayoutSort;
      // A child found by id, separate from the root RelativeLayout held in contentMain.
      RelativeLayout relativeLayoutSort = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSort == null) {
        break missingId;
      }

      id = R.id.textViewCompleteMedicineMessage;
      TextView textViewCompleteMedicineMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewCompleteMedicineMessage == null) {
        break missingId;
      }

      id = R.id.textViewCompleteMedicineSort;
      TextView textViewCompleteMedicineSort = ViewBindings.findChildViewById(rootView, id);
      if (textViewCompleteMedicineSort == null) {
        break missingId;
      }

      // rootView is cast again for the constructor, so rootView and contentMain end up referring
      // to one object.
      return new ActivityCompleteMedicineBinding((RelativeLayout) rootView, contentMain,
          listViewCompleteMedicine, radioButtonCompleteMedicineSortEndDate,
          radioButtonCompleteMedicineSortName, radioButtonCompleteMedicineSortOrderASC,
          radioButtonCompleteMedicineSortOrderDESC, radioButtonCompleteMedicineSortStartDate,
          radioGroupCompleteMedicineSortKind, radioGroupCompleteMedicineSortOrder,
          relativeLayoutSort, textViewCompleteMedicineMessage, textViewCompleteMedicineSort);
    }
    // getResourceName turns the numeric id into its package:type/name form for a readable message.
    // Callers handling a missing view see a NullPointerException, not a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
