/*
 * Gives typed access to the views of the activity_potion_taking layout. inflate creates the tree
 * and passes its root to bind. bind looks up each required view in a fixed order and builds the
 * binding only when every view is present. Every field is final and is set once by the private
 * constructor. The first view that cannot be found ends binding with a NullPointerException
 * carrying that view's resource name.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityPotionTakingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonPotionTakingCancel;

  @NonNull
  public final Button buttonPotionTakingRegister;

  @NonNull
  public final ConstraintLayout contentMain;

  @NonNull
  public final EditText editTextPotionTakingAmount;

  @NonNull
  public final EditText editTextPotionTakingDate;

  @NonNull
  public final EditText editTextPotionTakingMemo;

  @NonNull
  public final EditText editTextPotionTakingTime;

  @NonNull
  public final LinearLayout linearLayoutPotionTakingAmount;

  @NonNull
  public final LinearLayout linearLayoutPotionTakingDateTIme;

  @NonNull
  public final LinearLayout linearLayoutPotionTakingMedicineName;

  @NonNull
  public final LinearLayout linearLayoutPotionTakingMemo;

  @NonNull
  public final Spinner spinnerPotionTakingMedicineName;

  @NonNull
  public final TextView textViewPotionTakingAmountUnit;

  @NonNull
  public final TextView textViewPotionTakingMemo;

  /**
   * Only bind calls this, after confirming that each view exists; the constructor itself does no
   * checks.
   */
  private ActivityPotionTakingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonPotionTakingCancel, @NonNull Button buttonPotionTakingRegister,
      @NonNull ConstraintLayout contentMain, @NonNull EditText editTextPotionTakingAmount,
      @NonNull EditText editTextPotionTakingDate, @NonNull EditText editTextPotionTakingMemo,
      @NonNull EditText editTextPotionTakingTime,
      @NonNull LinearLayout linearLayoutPotionTakingAmount,
      @NonNull LinearLayout linearLayoutPotionTakingDateTIme,
      @NonNull LinearLayout linearLayoutPotionTakingMedicineName,
      @NonNull LinearLayout linearLayoutPotionTakingMemo,
      @NonNull Spinner spinnerPotionTakingMedicineName,
      @NonNull TextView textViewPotionTakingAmountUnit, @NonNull TextView textViewPotionTakingMemo) {
    this.rootView = rootView;
    this.buttonPotionTakingCancel = buttonPotionTakingCancel;
    this.buttonPotionTakingRegister = buttonPotionTakingRegister;
    this.contentMain = contentMain;
    this.editTextPotionTakingAmount = editTextPotionTakingAmount;
    this.editTextPotionTakingDate = editTextPotionTakingDate;
    this.editTextPotionTakingMemo = editTextPotionTakingMemo;
    this.editTextPotionTakingTime = editTextPotionTakingTime;
    this.linearLayoutPotionTakingAmount = linearLayoutPotionTakingAmount;
    this.linearLayoutPotionTakingDateTIme = linearLayoutPotionTakingDateTIme;
    this.linearLayoutPotionTakingMedicineName = linearLayoutPotionTakingMedicineName;
    this.linearLayoutPotionTakingMemo = linearLayoutPotionTakingMemo;
    this.spinnerPotionTakingMedicineName = spinnerPotionTakingMedicineName;
    this.textViewPotionTakingAmountUnit = textViewPotionTakingAmountUnit;
    this.textViewPotionTakingMemo = textViewPotionTakingMemo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout passed to bind; every other field refers to a view found
    // beneath it.
    return rootView;
  }

  @NonNull
  public static ActivityPotionTakingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPotionTakingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's root and not the parent; a
    // non-null parent is used only to build the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_potion_taking, parent, false);
    // Passing true with a null parent makes addView throw NullPointerException, so attaching
    // requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPotionTakingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first failure. Example: if both buttons exist
      // but editTextPotionTakingDate does not, the break leaves id at
      // R.id.editTextPotionTakingDate, and the memo, time and later views are never checked.
      id = R.id.buttonPotionTakingCancel;
      // The lookup result is cast to Button at this assignment, so a view of another class under
      // this id throws ClassCastException instead of breaking out.
      Button buttonPotionTakingCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPotionTakingCancel == null) {
        break missingId;
      }

      id = R.id.buttonPotionTakingRegister;
      Button buttonPotionTakingRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonPotionTakingRegister == null) {
        break missingId;
      }

      // The root is cast only after both button lookups. So if the root is not a ConstraintLayout
      // and the cancel button is missing, the NullPointerException for the button comes first; if
      // both buttons exist, a ClassCastException comes first, before any EditText is checked.
      ConstraintLayout contentMain = (ConstraintLayout) rootView;

      id = R.id.editTextPotionTakingAmount;
      EditText editTextPotionTakingAmount = ViewBindings.findChildViewById(rootView, id);
      if (editTextPotionTakingAmount == null) {
        break missingId;
      }

      id = R.id.editTextPotionTakingDate;
      EditText editTextPotionTakingDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextPotionTakingDate == null) {
        break missingId;
      }

      id = R.id.editTextPotionTakingMemo;
      EditText editTextPotionTakingMemo = ViewBindings.findChildViewById(rootView, id);
      if (editTextPotionTakingMemo == null) {
        break missingId;
      }

      id = R.id.editTextPotionTakingTime;
      EditText editTextPotionTakingTime = ViewBindings.findChildViewById(rootView, id);
      if (editTextPotionTakingTime == null) {
        break missingId;
      }

      id = R.id.linearLayoutPotionTakingAmount;
      LinearLayout linearLayoutPotionTakingAmount = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPotionTakingAmount == null) {
        break missingId;
      }

      id = R.id.linearLayoutPotionTakingDateTIme;
      LinearLayout linearLayoutPotionTakingDateTIme = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPotionTakingDateTIme == null) {
        break missingId;
      }

      id = R.id.linearLayoutPotionTakingMedicineName;
      LinearLayout linearLayoutPotionTakingMedicineName = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPotionTakingMedicineName == null) {
        break missingId;
      }

      id = R.id.linearLayoutPotionTakingMemo;
      LinearLayout linearLayoutPotionTakingMemo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPotionTakingMemo == null) {
        break missingId;
      }

      id = R.id.spinnerPotionTakingMedicineName;
      Spinner spinnerPotionTakingMedicineName = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPotionTakingMedicineName == null) {
        break missingId;
      }

      id = R.id.textViewPotionTakingAmountUnit;
      TextView textViewPotionTakingAmountUnit = ViewBindings.findChildViewById(rootView, id);
      if (textViewPotionTakingAmountUnit == null) {
        break missingId;
      }

      id = R.id.textViewPotionTakingMemo;
      TextView textViewPotionTakingMemo = ViewBindings.findChildViewById(rootView, id);
      if (textViewPotionTakingMemo == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups have succeeded; the second cast yields the same
      // object as contentMain.
      return new ActivityPotionTakingBinding((ConstraintLayout) rootView,
          buttonPotionTakingCancel, buttonPotionTakingRegister, contentMain,
          editTextPotionTakingAmount, editTextPotionTakingDate, editTextPotionTakingMemo,
          editTextPotionTakingTime, linearLayoutPotionTakingAmount,
          linearLayoutPotionTakingDateTIme, linearLayoutPotionTakingMedicineName,
          linearLayoutPotionTakingMemo, spinnerPotionTakingMedicineName,
          textViewPotionTakingAmountUnit, textViewPotionTakingMemo);
    }
    // The kept id becomes a name such as
    // "com.obvenia.uchida001tmhr.medicineschedule2:id/editTextPotionTakingAmount", which identifies
    // the first view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Because of this throw, a binding is never built with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
