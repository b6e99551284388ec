/*
 * Gives typed access to the views of the activity_potion_history layout, so callers need no id
 * lookups of their own. inflate builds the view tree and hands its root to bind. bind can also
 * take a tree that is already built: it checks each required id in turn and calls the private
 * constructor only when every lookup has found a view. The fields are final and set once, so a
 * binding stays tied to one tree for its whole life. A missing view ends binding with a
 * NullPointerException that names that view, rather than leaving a null field.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityPotionHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentMain;

  @NonNull
  public final EditText editTextPotionHistorySortMemo;

  @NonNull
  public final LinearLayout linearLayoutButtonPotionHistorySortMemo;

  @NonNull
  public final LinearLayout linearLayoutHistorySortRadioButton;

  @NonNull
  public final ListView listViewPotionHistory;

  @NonNull
  public final RadioButton radioButtonPotionHistorySortDateTime;

  @NonNull
  public final RadioButton radioButtonPotionHistorySortName;

  @NonNull
  public final RadioButton radioButtonPotionHistorySortOrderASC;

  @NonNull
  public final RadioButton radioButtonPotionHistorySortOrderDESC;

  @NonNull
  public final RadioGroup radioGroupPotionHistorySortKind;

  @NonNull
  public final RadioGroup radioGroupPotionHistorySortOrder;

  @NonNull
  public final RelativeLayout relativeLayoutPotionHistorySort;

  @NonNull
  public final TextView textViewPotionHistoryMessage;

  @NonNull
  public final TextView textViewPotionMedicineSort;

  /**
   * Private, so each instance comes from bind, which has already checked every argument for null;
   * the constructor only stores the arguments.
   */
  private ActivityPotionHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentMain, @NonNull EditText editTextPotionHistorySortMemo,
      @NonNull LinearLayout linearLayoutButtonPotionHistorySortMemo,
      @NonNull LinearLayout linearLayoutHistorySortRadioButton, @NonNull ListView listViewPotionHistory,
      @NonNull RadioButton radioButtonPotionHistorySortDateTime,
      @NonNull RadioButton radioButtonPotionHistorySortName,
      @NonNull RadioButton radioButtonPotionHistorySortOrderASC,
      @NonNull RadioButton radioButtonPotionHistorySortOrderDESC,
      @NonNull RadioGroup radioGroupPotionHistorySortKind,
      @NonNull RadioGroup radioGroupPotionHistorySortOrder,
      @NonNull RelativeLayout relativeLayoutPotionHistorySort,
      @NonNull TextView textViewPotionHistoryMessage,
      @NonNull TextView textViewPotionMedicineSort) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.editTextPotionHistorySortMemo = editTextPotionHistorySortMemo;
    this.linearLayoutButtonPotionHistorySortMemo = linearLayoutButtonPotionHistorySortMemo;
    this.linearLayoutHistorySortRadioButton = linearLayoutHistorySortRadioButton;
    this.listViewPotionHistory = listViewPotionHistory;
    this.radioButtonPotionHistorySortDateTime = radioButtonPotionHistorySortDateTime;
    this.radioButtonPotionHistorySortName = radioButtonPotionHistorySortName;
    this.radioButtonPotionHistorySortOrderASC = radioButtonPotionHistorySortOrderASC;
    this.radioButtonPotionHistorySortOrderDESC = radioButtonPotionHistorySortOrderDESC;
    this.radioGroupPotionHistorySortKind = radioGroupPotionHistorySortKind;
    this.radioGroupPotionHistorySortOrder = radioGroupPotionHistorySortOrder;
    this.relativeLayoutPotionHistorySort = relativeLayoutPotionHistorySort;
    this.textViewPotionHistoryMessage = textViewPotionHistoryMessage;
    this.textViewPotionMedicineSort = textViewPotionMedicineSort;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, the view under which all the other fields
    // were found.
    return rootView;
  }

  @NonNull
  public static ActivityPotionHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the inflated root is left unattached and gets no
    // layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPotionHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because LayoutInflater returns the parent instead of the
    // inflated view when it attaches; bind needs the layout's own root. The parent, when given,
    // only supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_potion_history, parent, false);
    // With attachToParent true and a null parent, addView is called on null and throws
    // NullPointerException, so callers that pass true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPotionHistoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any missing view can be reported.
      ConstraintLayout contentMain = (ConstraintLayout) rootView;

      // Each step stores the id before the lookup, which is what lets the code after the block
      // name the failing view. Example: if the first three lookups succeed and the list view is
      // absent, the break happens with id still holding R.id.listViewPotionHistory, and nothing
      // after it is checked.
      id = R.id.editTextPotionHistorySortMemo;
      // The generic result is cast to the declared type at this assignment, so a view of some
      // other class under this id would throw ClassCastException rather than break out.
      EditText editTextPotionHistorySortMemo = ViewBindings.findChildViewById(rootView, id);
      if (editTextPotionHistorySortMemo == null) {
        break missingId;
      }

      id = R.id.linearLayoutButtonPotionHistorySortMemo;
      LinearLayout linearLayoutButtonPotionHistorySortMemo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtonPotionHistorySortMemo == null) {
        break missingId;
      }

      id = R.id.linearLayoutHistorySortRadioButton;
      LinearLayout linearLayoutHistorySortRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutHistorySortRadioButton == null) {
        break missingId;
      }

      id = R.id.listViewPotionHistory;
      ListView listViewPotionHistory = ViewBindings.findChildViewById(rootView, id);
      if (listViewPotionHistory == null) {
        break missingId;
      }

      id = R.id.radioButtonPotionHistorySortDateTime;
      RadioButton radioButtonPotionHistorySortDateTime = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPotionHistorySortDateTime == null) {
        break missingId;
      }

      id = R.id.radioButtonPotionHistorySortName;
      RadioButton radioButtonPotionHistorySortName = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPotionHistorySortName == null) {
        break missingId;
      }

      id = R.id.radioButtonPotionHistorySortOrderASC;
      RadioButton radioButtonPotionHistorySortOrderASC = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPotionHistorySortOrderASC == null) {
        break missingId;
      }

      id = R.id.radioButtonPotionHistorySortOrderDESC;
      RadioButton radioButtonPotionHistorySortOrderDESC = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonPotionHistorySortOrderDESC == null) {
        break missingId;
      }

      id = R.id.radioGroupPotionHistorySortKind;
      RadioGroup radioGroupPotionHistorySortKind = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPotionHistorySortKind == null) {
        break missingId;
      }

      id = R.id.radioGroupPotionHistorySortOrder;
      RadioGroup radioGroupPotionHistorySortOrder = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupPotionHistorySortOrder == null) {
        break missingId;
      }

      id = R.id.relativeLayoutPotionHistorySort;
      RelativeLayout relativeLayoutPotionHistorySort = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutPotionHistorySort == null) {
        break missingId;
      }

      id = R.id.textViewPotionHistoryMessage;
      TextView textViewPotionHistoryMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewPotionHistoryMessage == null) {
        break missingId;
      }

      id = R.id.textViewPotionMedicineSort;
      TextView textViewPotionMedicineSort = ViewBindings.findChildViewById(rootView, id);
      if (textViewPotionMedicineSort == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have succeeded; the root is cast a second time
      // here, to the same object already held in contentMain.
      return new ActivityPotionHistoryBinding((ConstraintLayout) rootView, contentMain,
          editTextPotionHistorySortMemo, linearLayoutButtonPotionHistorySortMemo,
          linearLayoutHistorySortRadioButton, listViewPotionHistory,
          radioButtonPotionHistorySortDateTime, radioButtonPotionHistorySortName,
          radioButtonPotionHistorySortOrderASC, radioButtonPotionHistorySortOrderDESC,
          radioGroupPotionHistorySortKind, radioGroupPotionHistorySortOrder,
          relativeLayoutPotionHistorySort, textViewPotionHistoryMessage,
          textViewPotionMedicineSort);
    }
    // The id kept from the failed step is turned into a name such as
    // "com.obvenia.uchida001tmhr.medicineschedule2:id/listViewPotionHistory", which points at the
    // layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a partly filled binding; the message is the fixed
    // prefix joined to the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
