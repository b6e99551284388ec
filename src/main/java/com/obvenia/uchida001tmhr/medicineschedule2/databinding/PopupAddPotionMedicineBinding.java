/*
 * Holds typed references to every view in R.layout.popup_add_potion_medicine: Cancel and Register
 * buttons, and four rows for medicine name, amount, unit and memo, each row having a LinearLayout,
 * a TextView and an EditText. Callers get an instance from either inflate overload or from bind on
 * a view that is already inflated. Both inflate overloads end in bind, which resolves each view by
 * id and hands them all to the private constructor. The instance keeps no state of its own beyond
 * these final references into one view tree, whose root getRoot returns.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the root view
 * through getRoot.
 */
public final class PopupAddPotionMedicineBinding implements ViewBinding {
  /**
   * bind casts the supplied view to ConstraintLayout before storing it here, so a layout whose
   * root has another type fails with ClassCastException and no instance is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and non-null after construction, because bind builds no
   * instance if any one of them is absent.
   */
  @NonNull
  public final Button buttonPotionPopupCancel;

  @NonNull
  public final Button buttonPotionPopupRegister;

  @NonNull
  public final EditText editTextPotionPopupAmount;

  @NonNull
  public final EditText editTextPotionPopupMedicineName;

  @NonNull
  public final EditText editTextPotionPopupMemo;

  @NonNull
  public final EditText editTextPotionPopupUnit;

  @NonNull
  public final LinearLayout linearLayoutPotionPopupAmount;

  @NonNull
  public final LinearLayout linearLayoutPotionPopupMedicineName;

  @NonNull
  public final LinearLayout linearLayoutPotionPopupMemo;

  @NonNull
  public final LinearLayout linearLayoutPotionPopupUnit;

  @NonNull
  public final TextView textViewPotionPopupAmount;

  @NonNull
  public final TextView textViewPotionPopupMedicineName;

  @NonNull
  public final TextView textViewPotionPopupMemo;

  @NonNull
  public final TextView textViewPotionPopupUnit;

  /**
   * Stores references without checking them; the non-null guarantee comes from the lookups in
   * bind, which is the only caller.
   */
  private PopupAddPotionMedicineBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonPotionPopupCancel, @NonNull Button buttonPotionPopupRegister,
      @NonNull EditText editTextPotionPopupAmount, @NonNull EditText editTextPotionPopupMedicineName,
      @NonNull EditText editTextPotionPopupMemo, @NonNull EditText editTextPotionPopupUnit,
      @NonNull LinearLayout linearLayoutPotionPopupAmount,
      @NonNull LinearLayout linearLayoutPotionPopupMedicineName,
      @NonNull LinearLayout linearLayoutPotionPopupMemo,
      @NonNull LinearLayout linearLayoutPotionPopupUnit,
      @NonNull TextView textViewPotionPopupAmount, @NonNull TextView textViewPotionPopupMedicineName,
      @NonNull TextView textViewPotionPopupMemo, @NonNull TextView textViewPotionPopupUnit) {
    this.rootView = rootView;
    this.buttonPotionPopupCancel = buttonPotionPopupCancel;
    this.buttonPotionPopupRegister = buttonPotionPopupRegister;
    this.editTextPotionPopupAmount = editTextPotionPopupAmount;
    this.editTextPotionPopupMedicineName = editTextPotionPopupMedicineName;
    this.editTextPotionPopupMemo = editTextPotionPopupMemo;
    this.editTextPotionPopupUnit = editTextPotionPopupUnit;
    this.linearLayoutPotionPopupAmount = linearLayoutPotionPopupAmount;
    this.linearLayoutPotionPopupMedicineName = linearLayoutPotionPopupMedicineName;
    this.linearLayoutPotionPopupMemo = linearLayoutPotionPopupMemo;
    this.linearLayoutPotionPopupUnit = linearLayoutPotionPopupUnit;
    this.textViewPotionPopupAmount = textViewPotionPopupAmount;
    this.textViewPotionPopupMedicineName = textViewPotionPopupMedicineName;
    this.textViewPotionPopupMemo = textViewPotionPopupMemo;
    this.textViewPotionPopupUnit = textViewPotionPopupUnit;
  }

  /**
   * Returns the same object bind received, already typed as ConstraintLayout, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout parameters are not resolved against any container, and
   * the caller must add getRoot to a container itself.
   */
  @NonNull
  public static PopupAddPotionMedicineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is passed to LayoutInflater only so it can build matching layout parameters.
   * Passing attachToParent as true with a null parent throws NullPointerException at addView, so a
   * parent is required in that case.
   */
  @NonNull
  public static PopupAddPotionMedicineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, which bind
    // needs for its child lookups and for the cast.
    View root = inflater.inflate(R.layout.popup_add_potion_medicine, parent, false);
    if (attachToParent) {
      // Adding the view after inflation attaches it just as inflating with attach set to true
      // would, while this method still holds the inflated root.
      parent.addView(root);
    }
    // A missing child makes this call throw, so a normal return means the layout supplied every
    // field.
    return bind(root);
  }

  /**
   * Searches the descendants of rootView in a fixed order: buttons, then EditTexts, then
   * LinearLayouts, then TextViews. When several views are missing, this order decides which one is
   * named.
   */
  @NonNull
  public static PopupAddPotionMedicineBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Control falls out of this labeled block only through a break, so the code after it runs only
    // on a failed lookup, with id still set to the id that was not found.
    missingId: {
      id = R.id.buttonPotionPopupCancel;
      Button buttonPotionPopupCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPotionPopupCancel == null) {
        break missingId;
      }

      id = R.id.buttonPotionPopupRegister;
      Button buttonPotionPopupRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonPotionPopupRegister == null) {
        break missingId;
      }

      id = R.id.editTextPotionPopupAmount;
      EditText editTextPotionPopupAmount = ViewBindings.findChildViewById(rootView, id);
      if (editTextPotionPopupAmount == null) {
        break missingId;
      }

      id = R.id.editTextPotionPopupMedicineName;
      EditText editTextPotionPopupMedicineName = ViewBindings.findChildViewById(rootView, id);
      if (editTextPotionPopupMedicineName == null) {
        break missingId;
      }

      id = R.id.editTextPotionPopupMemo;
      EditText editTextPotionPopupMemo = ViewBindings.findChildViewById(rootView, id);
      if (editTextPotionPopupMemo == null) {
        break missingId;
      }

      id = R.id.editTextPotionPopupUnit;
      EditText editTextPotionPopupUnit = ViewBindings.findChildViewById(rootView, id);
      if (editTextPotionPopupUnit == null) {
        break missingId;
      }

      id = R.id.linearLayoutPotionPopupAmount;
      LinearLayout linearLayoutPotionPopupAmount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPotionPopupAmount == null) {
        break missingId;
      }

      id = R.id.linearLayoutPotionPopupMedicineName;
      LinearLayout linearLayoutPotionPopupMedicineName = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPotionPopupMedicineName == null) {
        break missingId;
      }

      id = R.id.linearLayoutPotionPopupMemo;
      LinearLayout linearLayoutPotionPopupMemo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPotionPopupMemo == null) {
        break missingId;
      }

      id = R.id.linearLayoutPotionPopupUnit;
      LinearLayout linearLayoutPotionPopupUnit = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPotionPopupUnit == null) {
        break missingId;
      }

      id = R.id.textViewPotionPopupAmount;
      TextView textViewPotionPopupAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPotionPopupAmount == null) {
        break missingId;
      }

      id = R.id.textViewPotionPopupMedicineName;
      TextView textViewPotionPopupMedicineName = ViewBindings.findChildViewById(rootView, id);
      if (textViewPotionPopupMedicineName == null) {
        break missingId;
      }

      id = R.id.textViewPotionPopupMemo;
      TextView textViewPotionPopupMemo = ViewBindings.findChildViewById(rootView, id);
      if (textViewPotionPopupMemo == null) {
        break missingId;
      }

      id = R.id.textViewPotionPopupUnit;
      TextView textViewPotionPopupUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewPotionPopupUnit == null) {
        break missingId;
      }

      // All fourteen lookups have succeeded at this point: two buttons and four each of EditText,
      // LinearLayout and TextView.
      return new PopupAddPotionMedicineBinding((ConstraintLayout) rootView, buttonPotionPopupCancel,
          buttonPotionPopupRegister, editTextPotionPopupAmount, editTextPotionPopupMedicineName,
          editTextPotionPopupMemo, editTextPotionPopupUnit, linearLayoutPotionPopupAmount,
          linearLayoutPotionPopupMedicineName, linearLayoutPotionPopupMemo,
          linearLayoutPotionPopupUnit, textViewPotionPopupAmount, textViewPotionPopupMedicineName,
          textViewPotionPopupMemo, textViewPotionPopupUnit);
    }
    // Example: if editTextPotionPopupMemo is absent, the first four lookups succeed and the fifth
    // returns null. id stays R.id.editTextPotionPopupMemo, and getResourceName turns it into the
    // form package:id/editTextPotionPopupMemo.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name rather than the bare integer, so the missing view can
    // be identified, and no partial binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
