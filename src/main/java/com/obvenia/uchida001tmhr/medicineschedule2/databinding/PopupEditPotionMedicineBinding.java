/*
 * Binds R.layout.popup_edit_potion_medicine, a ConstraintLayout form. It has Cancel and Register
 * buttons and five rows, for medicine name, added amount, remaining amount, unit and memo, each
 * made of a LinearLayout, a TextView and an EditText. Compared with the add form, the single
 * amount row is replaced by separate added and remaining rows. Both inflate overloads inflate the
 * layout, optionally attach it and then call bind. bind looks up all seventeen views by id and
 * passes them to the private constructor, so a caller only ever holds a fully populated instance
 * whose final fields point into one view tree.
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
 * A consumer typed against ViewBinding reaches the same root through getRoot, without knowing this
 * concrete type.
 */
public final class PopupEditPotionMedicineBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it; a root of any other view type
   * fails with ClassCastException before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The seventeen public view fields are final and never null, because any lookup that returns
   * null in bind aborts construction.
   */
  @NonNull
  public final Button buttonPotionPopupCancel;

  @NonNull
  public final Button buttonPotionPopupRegister;

  /**
   * The two amount inputs, added and remaining, have their own row container and label fields
   * below, each with the matching AddedAmount or RemainingAmount suffix.
   */
  @NonNull
  public final EditText editTextPotionPopupAddedAmount;

  @NonNull
  public final EditText editTextPotionPopupMedicineName;

  @NonNull
  public final EditText editTextPotionPopupMemo;

  @NonNull
  public final EditText editTextPotionPopupRemainingAmount;

  @NonNull
  public final EditText editTextPotionPopupUnit;

  @NonNull
  public final LinearLayout linearLayoutPotionPopupAddedAmount;

  @NonNull
  public final LinearLayout linearLayoutPotionPopupMedicineName;

  @NonNull
  public final LinearLayout linearLayoutPotionPopupMemo;

  @NonNull
  public final LinearLayout linearLayoutPotionPopupRemainingAmount;

  @NonNull
  public final LinearLayout linearLayoutPotionPopupUnit;

  @NonNull
  public final TextView textViewPotionPopupAddedAmount;

  @NonNull
  public final TextView textViewPotionPopupMedicineName;

  @NonNull
  public final TextView textViewPotionPopupMemo;

  @NonNull
  public final TextView textViewPotionPopupRemainingAmount;

  @NonNull
  public final TextView textViewPotionPopupUnit;

  /**
   * Only bind calls this constructor, and argument order must match field order exactly, since
   * several arguments share a type and a swap would still compile.
   */
  private PopupEditPotionMedicineBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonPotionPopupCancel, @NonNull Button buttonPotionPopupRegister,
      @NonNull EditText editTextPotionPopupAddedAmount,
      @NonNull EditText editTextPotionPopupMedicineName, @NonNull EditText editTextPotionPopupMemo,
      @NonNull EditText editTextPotionPopupRemainingAmount,
      @NonNull EditText editTextPotionPopupUnit,
      @NonNull LinearLayout linearLayoutPotionPopupAddedAmount,
      @NonNull LinearLayout linearLayoutPotionPopupMedicineName,
      @NonNull LinearLayout linearLayoutPotionPopupMemo,
      @NonNull LinearLayout linearLayoutPotionPopupRemainingAmount,
      @NonNull LinearLayout linearLayoutPotionPopupUnit,
      @NonNull TextView textViewPotionPopupAddedAmount,
      @NonNull TextView textViewPotionPopupMedicineName, @NonNull TextView textViewPotionPopupMemo,
      @NonNull TextView textViewPotionPopupRemainingAmount,
      @NonNull TextView textViewPotionPopupUnit) {
    this.rootView = rootView;
    this.buttonPotionPopupCancel = buttonPotionPopupCancel;
    this.buttonPotionPopupRegister = buttonPotionPopupRegister;
    this.editTextPotionPopupAddedAmount = editTextPotionPopupAddedAmount;
    this.editTextPotionPopupMedicineName = editTextPotionPopupMedicineName;
    this.editTextPotionPopupMemo = editTextPotionPopupMemo;
    this.editTextPotionPopupRemainingAmount = editTextPotionPopupRemainingAmount;
    this.editTextPotionPopupUnit = editTextPotionPopupUnit;
    this.linearLayoutPotionPopupAddedAmount = linearLayoutPotionPopupAddedAmount;
    this.linearLayoutPotionPopupMedicineName = linearLayoutPotionPopupMedicineName;
    this.linearLayoutPotionPopupMemo = linearLayoutPotionPopupMemo;
    this.linearLayoutPotionPopupRemainingAmount = linearLayoutPotionPopupRemainingAmount;
    this.linearLayoutPotionPopupUnit = linearLayoutPotionPopupUnit;
    this.textViewPotionPopupAddedAmount = textViewPotionPopupAddedAmount;
    this.textViewPotionPopupMedicineName = textViewPotionPopupMedicineName;
    this.textViewPotionPopupMemo = textViewPotionPopupMemo;
    this.textViewPotionPopupRemainingAmount = textViewPotionPopupRemainingAmount;
    this.textViewPotionPopupUnit = textViewPotionPopupUnit;
  }

  /**
   * Exposes the ConstraintLayout that bind was given, without re-checking its type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument overload with no parent and no attaching, so the returned root
   * has not been added to any view group.
   */
  @NonNull
  public static PopupEditPotionMedicineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to resolve layout parameters during inflation unless attachToParent is
   * true. In that case it must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static PopupEditPotionMedicineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself rather than parent, which
    // bind requires as its search root and cast target.
    View root = inflater.inflate(R.layout.popup_edit_potion_medicine, parent, false);
    // Attaching here, after inflation, keeps a reference to the inflated root while still adding
    // it to parent when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    // This call either returns a complete binding or throws; the parent may already hold the view
    // when it throws.
    return bind(root);
  }

  /**
   * Checks the views in this order: the two buttons, then the EditTexts, LinearLayouts and
   * TextViews, each group ordered AddedAmount, MedicineName, Memo, RemainingAmount, Unit. The
   * first id that resolves to null ends the search.
   */
  @NonNull
  public static PopupEditPotionMedicineBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // Any break skips the return inside this block. Execution then continues below with id equal
    // to the last id tried, which is the missing one.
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

      id = R.id.editTextPotionPopupAddedAmount;
      EditText editTextPotionPopupAddedAmount = ViewBindings.findChildViewById(rootView, id);
      if (editTextPotionPopupAddedAmount == null) {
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

      // Example: if only the remaining-amount input is absent, the cancel, register, added-amount,
      // name and memo lookups succeed, and this sixth lookup breaks out with id set to
      // R.id.editTextPotionPopupRemainingAmount.
      id = R.id.editTextPotionPopupRemainingAmount;
      EditText editTextPotionPopupRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (editTextPotionPopupRemainingAmount == null) {
        break missingId;
      }

      id = R.id.editTextPotionPopupUnit;
      EditText editTextPotionPopupUnit = ViewBindings.findChildViewById(rootView, id);
      if (editTextPotionPopupUnit == null) {
        break missingId;
      }

      id = R.id.linearLayoutPotionPopupAddedAmount;
      LinearLayout linearLayoutPotionPopupAddedAmount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPotionPopupAddedAmount == null) {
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

      id = R.id.linearLayoutPotionPopupRemainingAmount;
      LinearLayout linearLayoutPotionPopupRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPotionPopupRemainingAmount == null) {
        break missingId;
      }

      id = R.id.linearLayoutPotionPopupUnit;
      LinearLayout linearLayoutPotionPopupUnit = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPotionPopupUnit == null) {
        break missingId;
      }

      id = R.id.textViewPotionPopupAddedAmount;
      TextView textViewPotionPopupAddedAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPotionPopupAddedAmount == null) {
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

      id = R.id.textViewPotionPopupRemainingAmount;
      TextView textViewPotionPopupRemainingAmount = ViewBindings.findChildViewById(rootView, id);
      if (textViewPotionPopupRemainingAmount == null) {
        break missingId;
      }

      id = R.id.textViewPotionPopupUnit;
      TextView textViewPotionPopupUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewPotionPopupUnit == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view: two buttons and five each of
      // EditText, LinearLayout and TextView.
      return new PopupEditPotionMedicineBinding((ConstraintLayout) rootView,
          buttonPotionPopupCancel, buttonPotionPopupRegister, editTextPotionPopupAddedAmount,
          editTextPotionPopupMedicineName, editTextPotionPopupMemo,
          editTextPotionPopupRemainingAmount, editTextPotionPopupUnit,
          linearLayoutPotionPopupAddedAmount, linearLayoutPotionPopupMedicineName,
          linearLayoutPotionPopupMemo, linearLayoutPotionPopupRemainingAmount,
          linearLayoutPotionPopupUnit, textViewPotionPopupAddedAmount,
          textViewPotionPopupMedicineName, textViewPotionPopupMemo,
          textViewPotionPopupRemainingAmount, textViewPotionPopupUnit);
    }
    // Converts the numeric id into its package:type/entry resource name so the exception message
    // names the view, for example package:id/editTextPotionPopupRemainingAmount.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException rather than returning null, so callers never see a binding with
    // absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
