/*
 * Binds the views of the medicine_list_item layout: a RelativeLayout root holding a drag handle
 * and five text views for a medicine's name, period and remaining amount. Callers either call
 * inflate, which builds the layout and passes its root to bind, or call bind on a root that
 * already exists. bind finds every child by ID and hands them to the private constructor, so any
 * binding it returns holds all six views. The fields are final and set once, so a binding stays
 * tied to the one view tree it was built from.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class MedicineListItemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; its type is RelativeLayout because bind casts
   * the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dragHandle;

  @NonNull
  public final TextView textViewMedicineListAndRegisterMedicineName;

  @NonNull
  public final TextView textViewMedicineListAndRegisterPeriod;

  @NonNull
  public final TextView textViewMedicineListAndRegisterRemainingLabel;

  @NonNull
  public final TextView textViewMedicineListAndRegisterRemainingNumber;

  @NonNull
  public final TextView textViewMedicineListAndRegisterRemainingUnit;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private MedicineListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView dragHandle,
      @NonNull TextView textViewMedicineListAndRegisterMedicineName,
      @NonNull TextView textViewMedicineListAndRegisterPeriod,
      @NonNull TextView textViewMedicineListAndRegisterRemainingLabel,
      @NonNull TextView textViewMedicineListAndRegisterRemainingNumber,
      @NonNull TextView textViewMedicineListAndRegisterRemainingUnit) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.textViewMedicineListAndRegisterMedicineName = textViewMedicineListAndRegisterMedicineName;
    this.textViewMedicineListAndRegisterPeriod = textViewMedicineListAndRegisterPeriod;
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
  public static MedicineListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container, and
    // the new view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MedicineListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent is used only to build layout params; attaching happens
    // separately below, so the same root reaches bind whether or not it is attached.
    View root = inflater.inflate(R.layout.medicine_list_item, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView, so
    // callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedicineListItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw, with id still holding the ID that was last tried. The label and the later String
    // share a name, but Java keeps labels and variables in separate namespaces.
    missingId: {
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

      id = R.id.textViewMedicineListAndRegisterPeriod;
      TextView textViewMedicineListAndRegisterPeriod = ViewBindings.findChildViewById(rootView, id);
      if (textViewMedicineListAndRegisterPeriod == null) {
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

      // The cast throws ClassCastException if the bound root is not a RelativeLayout, even when
      // every child was found.
      return new MedicineListItemBinding((RelativeLayout) rootView, dragHandle,
          textViewMedicineListAndRegisterMedicineName, textViewMedicineListAndRegisterPeriod,
          textViewMedicineListAndRegisterRemainingLabel,
          textViewMedicineListAndRegisterRemainingNumber,
          textViewMedicineListAndRegisterRemainingUnit);
    }
    // getResourceName gives the form package:id/entry. For example, a missing drag handle yields a
    // message ending in ":id/drag_handle". Because the checks run in a fixed order, only the first
    // missing view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
