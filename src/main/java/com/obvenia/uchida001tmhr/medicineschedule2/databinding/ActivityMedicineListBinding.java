/*
 * Holds typed references to the views of the medicine list screen: a RelativeLayout root holding a
 * DragSortListView, an add button, the row that encloses it and a guidance text. inflate builds
 * the tree from R.layout.activity_medicine_list and passes its root to bind. bind looks up each
 * child by id in a fixed order and throws a NullPointerException naming the first id it cannot
 * find.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.dragsortlistview.DragSortListView;
import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityMedicineListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonMedicineAddition;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by looking up an id.
   */
  @NonNull
  public final RelativeLayout contentMain;

  @NonNull
  public final DragSortListView listViewMedicineList;

  @NonNull
  public final RelativeLayout relativeLayoutButton;

  @NonNull
  public final TextView textViewMedicineListAndRegisterGuidance;

  private ActivityMedicineListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonMedicineAddition, @NonNull RelativeLayout contentMain,
      @NonNull DragSortListView listViewMedicineList, @NonNull RelativeLayout relativeLayoutButton,
      @NonNull TextView textViewMedicineListAndRegisterGuidance) {
    this.rootView = rootView;
    this.buttonMedicineAddition = buttonMedicineAddition;
    this.contentMain = contentMain;
    this.listViewMedicineList = listViewMedicineList;
    this.relativeLayoutButton = relativeLayoutButton;
    this.textViewMedicineListAndRegisterGuidance = textViewMedicineListAndRegisterGuidance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedicineListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedicineListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false so that the call returns the layout's root; it is added to parent
    // afterwards only when requested, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_medicine_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMedicineListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Setting id before each lookup lets the code after the labeled block report which view was
      // absent.
      id = R.id.buttonMedicineAddition;
      Button buttonMedicineAddition = ViewBindings.findChildViewById(rootView, id);
      if (buttonMedicineAddition == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout; no lookup is
      // needed, so this view cannot be missing.
      RelativeLayout contentMain = (RelativeLayout) rootView;

      id = R.id.listViewMedicineList;
      DragSortListView listViewMedicineList = ViewBindings.findChildViewById(rootView, id);
      if (listViewMedicineList == null) {
        break missingId;
      }

      id = R.id.relativeLayoutButton;
      RelativeLayout relativeLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutButton == null) {
        break missingId;
      }

      id = R.id.textViewMedicineListAndRegisterGuidance;
      TextView textViewMedicineListAndRegisterGuidance = ViewBindings.findChildViewById(rootView, id);
      if (textViewMedicineListAndRegisterGuidance == null) {
        break missingId;
      }

      return new ActivityMedicineListBinding((RelativeLayout) rootView, buttonMedicineAddition,
          contentMain, listViewMedicineList, relativeLayoutButton,
          textViewMedicineListAndRegisterGuidance);
    }
    // Reached only by a break, with id naming the missing view; for example, a missing
    // R.id.listViewMedicineList appears in the message as its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
