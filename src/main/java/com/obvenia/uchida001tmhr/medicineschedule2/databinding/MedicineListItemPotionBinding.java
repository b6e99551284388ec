/*
 * Binds the views of the medicine_list_item_potion layout: a RelativeLayout root with a button, a
 * drag handle and four text views for the medicine name and remaining amount. Unlike the plain
 * list item it has a button and no period view. inflate builds the layout and passes its root to
 * bind, while bind finds each child by ID and gives them all to the private constructor. A binding
 * is returned only when all six children exist, and its final fields always point into that one
 * view tree.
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

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class MedicineListItemPotionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonMedicineListAndRegisterTaking;

  @NonNull
  public final TextView dragHandle;

  @NonNull
  public final TextView textViewMedicineListAndRegisterMedicineName;

  @NonNull
  public final TextView textViewMedicineListAndRegisterRemainingLabel;

  @NonNull
  public final TextView textViewMedicineListAndRegisterRemainingNumber;

  @NonNull
  public final TextView textViewMedicineListAndRegisterRemainingUnit;

  /**
   * Reachable only from bind, after each view argument has passed its null check.
   */
  private MedicineListItemPotionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonMedicineListAndRegisterTaking, @NonNull TextView dragHandle,
      @NonNull TextView textViewMedicineListAndRegisterMedicineName,
      @NonNull TextView textViewMedicineListAndRegisterRemainingLabel,
      @NonNull TextView textViewMedicineListAndRegisterRemainingNumber,
      @NonNull TextView textViewMedicineListAndRegisterRemainingUnit) {
    this.rootView = rootView;
    this.buttonMedicineListAndRegisterTaking = buttonMedicineListAndRegisterTaking;
    this.dragHandle = dragHandle;
    this.textViewMedicineListAndRegisterMedicineName = textViewMedicineListAndRegisterMedicineName;
    this.textViewMedicineListAndRegisterRemainingLabel = textViewMedicineListAndRegisterRemainingLabel;
    this.textViewMedicineListAndRegisterRemainingNumber = textViewMedicineListAndRegisterRemainingNumber;
    this.textViewMedicineListAndRegisterRemainingUnit = textViewMedicineListAndRegisterRemainingUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MedicineListItemPotionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root gets no container-based layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MedicineListItemPotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; parent here only supplies layout params,
    // and attaching is done in the next step.
    View root = inflater.inflate(R.layout.medicine_list_item_potion, parent, false);
    // Attaching requires a non-null parent; with null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedicineListItemPotionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // The lookups run in a fixed order, button first, and the first null breaks to the throw
    // below. id is reassigned before each lookup so that it names the failing view.
    missingId: {
      id = R.id.buttonMedicineListAndRegisterTaking;
      Button buttonMedicineListAndRegisterTaking = ViewBindings.findChildViewById(rootView, id);
      if (buttonMedicineListAndRegisterTaking == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      TextView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.textViewMedicineListAndRegisterMedicineName;
      TextView textViewMedicineListAndRegisterMedicineName = ViewBindings.findChildViewById(rootView, id);
      if (textViewMedicineListAndRegisterMedicineName == null) {
        break missingId;
      }

      id = R.id.textViewMedicineListAndRegisterRemainingLabel;
      TextView textViewMedicineListAndRegisterRemainingLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewMedicineListAndRegisterRemainingLabel == null) {
        break missingId;
      }

      id = R.id.textViewMedicineListAndRegisterRemainingNumber;
      TextView textViewMedicineListAndRegisterRemainingNumber = ViewBindings.findChildViewById(rootView, id);
      if (textViewMedicineListAndRegisterRemainingNumber == null) {
        break missingId;
      }

      id = R.id.textViewMedicineListAndRegisterRemainingUnit;
      TextView textViewMedicineListAndRegisterRemainingUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewMedicineListAndRegisterRemainingUnit == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout.
      return new MedicineListItemPotionBinding((RelativeLayout) rootView,
          buttonMedicineListAndRegisterTaking, dragHandle,
          textViewMedicineListAndRegisterMedicineName,
          textViewMedicineListAndRegisterRemainingLabel,
          textViewMedicineListAndRegisterRemainingNumber,
          textViewMedicineListAndRegisterRemainingUnit);
    }
    // Turns the int ID into a readable package:id/entry name for the message. For example, a
    // layout missing only the button reports ":id/buttonMedicineListAndRegisterTaking" even if
    // other views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
