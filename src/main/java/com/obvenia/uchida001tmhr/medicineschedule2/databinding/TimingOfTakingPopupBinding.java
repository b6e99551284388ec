/*
 * Binds the timing_of_taking_popup layout, with a LinearLayout root holding cancel and modify
 * buttons, an amount edit text and two text views, to typed fields. The inflate overloads build
 * the layout and hand its root to bind. bind searches for five children by ID in the order the
 * fields are declared. Only when all five are present does it call the private constructor;
 * otherwise it throws at the first missing one. Callers get the buttons and the edit text straight
 * from the fields, with no lookups of their own.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

/**
 * All five view fields are final and non-null once bind returns, so callers can use them without
 * null checks.
 */
public final class TimingOfTakingPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonTimingOfTakingPopupCancel;

  @NonNull
  public final Button buttonTimingOfTakingPopupModify;

  @NonNull
  public final EditText editTextTimingOfTakingPopupAmountOfTaking;

  @NonNull
  public final TextView textViewTimingOfTakingPopupTakingTiming;

  @NonNull
  public final TextView textViewTimingOfTakingPopupUnitOfTaking;

  private TimingOfTakingPopupBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonTimingOfTakingPopupCancel,
      @NonNull Button buttonTimingOfTakingPopupModify,
      @NonNull EditText editTextTimingOfTakingPopupAmountOfTaking,
      @NonNull TextView textViewTimingOfTakingPopupTakingTiming,
      @NonNull TextView textViewTimingOfTakingPopupUnitOfTaking) {
    this.rootView = rootView;
    this.buttonTimingOfTakingPopupCancel = buttonTimingOfTakingPopupCancel;
    this.buttonTimingOfTakingPopupModify = buttonTimingOfTakingPopupModify;
    this.editTextTimingOfTakingPopupAmountOfTaking = editTextTimingOfTakingPopupAmountOfTaking;
    this.textViewTimingOfTakingPopupTakingTiming = textViewTimingOfTakingPopupTakingTiming;
    this.textViewTimingOfTakingPopupUnitOfTaking = textViewTimingOfTakingPopupUnitOfTaking;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimingOfTakingPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller decides where the root goes,
    // for example into a popup window.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimingOfTakingPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout parameters at inflation. Attaching is done
    // by addView below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.timing_of_taking_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimingOfTakingPopupBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    missingId: {
      // The cancel button is looked up first, so it is the ID reported when several views are
      // missing.
      id = R.id.buttonTimingOfTakingPopup_Cancel;
      Button buttonTimingOfTakingPopupCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonTimingOfTakingPopupCancel == null) {
        break missingId;
      }

      id = R.id.buttonTimingOfTakingPopup_Modify;
      Button buttonTimingOfTakingPopupModify = ViewBindings.findChildViewById(rootView, id);
      if (buttonTimingOfTakingPopupModify == null) {
        break missingId;
      }

      // The lookup's result takes the type of the variable it is assigned to, so if this ID
      // belonged to a view that is not an EditText, the assignment would throw ClassCastException
      // instead of breaking to the missing-view path.
      id = R.id.editTextTimingOfTakingPopup_AmountOfTaking;
      EditText editTextTimingOfTakingPopupAmountOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (editTextTimingOfTakingPopupAmountOfTaking == null) {
        break missingId;
      }

      id = R.id.textViewTimingOfTakingPopup_TakingTiming;
      TextView textViewTimingOfTakingPopupTakingTiming = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimingOfTakingPopupTakingTiming == null) {
        break missingId;
      }

      id = R.id.textViewTimingOfTakingPopup_UnitOfTaking;
      TextView textViewTimingOfTakingPopupUnitOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimingOfTakingPopupUnitOfTaking == null) {
        break missingId;
      }

      // The cast to LinearLayout requires the popup layout's root to be of that type; other types
      // throw ClassCastException.
      return new TimingOfTakingPopupBinding((LinearLayout) rootView,
          buttonTimingOfTakingPopupCancel, buttonTimingOfTakingPopupModify,
          editTextTimingOfTakingPopupAmountOfTaking, textViewTimingOfTakingPopupTakingTiming,
          textViewTimingOfTakingPopupUnitOfTaking);
    }
    // Reached only when a lookup returned null, with id holding that lookup's ID, for example the
    // modify button's ID if only that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
