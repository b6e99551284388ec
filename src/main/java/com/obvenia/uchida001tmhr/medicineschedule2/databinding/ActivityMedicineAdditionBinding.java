/*
 * Binds the views of the activity_medicine_addition layout to typed final fields, so an activity
 * can reach each widget without its own id lookups. A caller either inflates the layout through
 * one of the two inflate methods, which hand the new tree to bind, or passes an existing root view
 * straight to bind. bind looks up each child by id in a fixed order, stops at the first required
 * view that is absent and throws, and otherwise passes every view to the private constructor.
 * getRoot then returns the top ScrollView, the same object also held in
 * scrollViewMedicineListAndRegisterAddition.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

/**
 * Instances come only from bind, because the constructor is private, so the non-null fields below
 * are guaranteed by bind's checks rather than by the constructor.
 */
public final class ActivityMedicineAdditionBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot; bind casts the root view it receives to
   * ScrollView, so this is never a different object from
   * scrollViewMedicineListAndRegisterAddition.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * bind does not check this lookup, so the field is null whenever the bound tree has no view with
   * this id; test it before adding listeners or changing its text.
   */
  @Nullable
  public final Button buttonMedicineListAndRegisterMedicineSearch;

  @NonNull
  public final Button buttonMedicineListAndRegisterReference;

  @NonNull
  public final Button buttonMedicineListAndRegisterRegister;

  @NonNull
  public final Button buttonMedicineListAndRegisterTimingOfTaking;

  @NonNull
  public final Button buttonMedicineListAndRegisterToday;

  @NonNull
  public final EditText editTextMedicineListAndRegisterDateOfStart;

  @NonNull
  public final EditText editTextMedicineListAndRegisterDaysOfTaking;

  @NonNull
  public final EditText editTextMedicineListAndRegisterMemo;

  @NonNull
  public final EditText editTextMedicineListAndRegisterNameOfMedicine;

  @NonNull
  public final RelativeLayout relativeLayoutMedicineListAndRegisterDateOfStart;

  @NonNull
  public final RelativeLayout relativeLayoutMedicineListAndRegisterDaysOfTaking;

  /**
   * Like the search button, bind stores whatever the lookup returned, so this may be null and must
   * be checked before use.
   */
  @Nullable
  public final RelativeLayout relativeLayoutMedicineListAndRegisterMedicineSearch;

  @NonNull
  public final RelativeLayout relativeLayoutMedicineListAndRegisterMemo;

  @NonNull
  public final RelativeLayout relativeLayoutMedicineListAndRegisterNameOfMedicine;

  @NonNull
  public final RelativeLayout relativeLayoutMedicineListAndRegisterTimingOfStart;

  @NonNull
  public final RelativeLayout relativeLayoutMedicineListAndRegisterTimingOfTaking;

  /**
   * Not found by id: bind assigns the root view itself here, so this and getRoot always refer to
   * one ScrollView.
   */
  @NonNull
  public final ScrollView scrollViewMedicineListAndRegisterAddition;

  /**
   * Required view; bind throws before construction if the tree holds no view with this id.
   */
  @NonNull
  public final Spinner spinnerMedicineListAndRegisterTimingOfStart;

  @NonNull
  public final TextView textViewDateOfStart;

  @NonNull
  public final TextView textViewDaysOfTaking;

  @NonNull
  public final TextView textViewMedicineName;

  @NonNull
  public final TextView textViewMemo;

  @NonNull
  public final TextView textViewTimingOfStart;

  @NonNull
  public final TextView textViewTimingOfTaking;

  /**
   * Stores each argument as passed; it does no checking of its own, so any caller other than bind
   * could break the NonNull contract on the fields.
   */
  private ActivityMedicineAdditionBinding(@NonNull ScrollView rootView,
      @Nullable Button buttonMedicineListAndRegisterMedicineSearch,
      @NonNull Button buttonMedicineListAndRegisterReference,
      @NonNull Button buttonMedicineListAndRegisterRegister,
      @NonNull Button buttonMedicineListAndRegisterTimingOfTaking,
      @NonNull Button buttonMedicineListAndRegisterToday,
      @NonNull EditText editTextMedicineListAndRegisterDateOfStart,
      @NonNull EditText editTextMedicineListAndRegisterDaysOfTaking,
      @NonNull EditText editTextMedicineListAndRegisterMemo,
      @NonNull EditText editTextMedicineListAndRegisterNameOfMedicine,
      @NonNull RelativeLayout relativeLayoutMedicineListAndRegisterDateOfStart,
      @NonNull RelativeLayout relativeLayoutMedicineListAndRegisterDaysOfTaking,
      @Nullable RelativeLayout relativeLayoutMedicineListAndRegisterMedicineSearch,
      @NonNull RelativeLayout relativeLayoutMedicineListAndRegisterMemo,
      @NonNull RelativeLayout relativeLayoutMedicineListAndRegisterNameOfMedicine,
      @NonNull RelativeLayout relativeLayoutMedicineListAndRegisterTimingOfStart,
      @NonNull RelativeLayout relativeLayoutMedicineListAndRegisterTimingOfTaking,
      @NonNull ScrollView scrollViewMedicineListAndRegisterAddition,
      @NonNull Spinner spinnerMedicineListAndRegisterTimingOfStart,
      @NonNull TextView textViewDateOfStart, @NonNull TextView textViewDaysOfTaking,
      @NonNull TextView textViewMedicineName, @NonNull TextView textViewMemo,
      @NonNull TextView textViewTimingOfStart, @NonNull TextView textViewTimingOfTaking) {
    this.rootView = rootView;
    // Stored even when null, matching the Nullable field it fills.
    this.buttonMedicineListAndRegisterMedicineSearch = buttonMedicineListAndRegisterMedicineSearch;
    this.buttonMedicineListAndRegisterReference = buttonMedicineListAndRegisterReference;
    this.buttonMedicineListAndRegisterRegister = buttonMedicineListAndRegisterRegister;
    this.buttonMedicineListAndRegisterTimingOfTaking = buttonMedicineListAndRegisterTimingOfTaking;
    this.buttonMedicineListAndRegisterToday = buttonMedicineListAndRegisterToday;
    this.editTextMedicineListAndRegisterDateOfStart = editTextMedicineListAndRegisterDateOfStart;
    this.editTextMedicineListAndRegisterDaysOfTaking = editTextMedicineListAndRegisterDaysOfTaking;
    this.editTextMedicineListAndRegisterMemo = editTextMedicineListAndRegisterMemo;
    this.editTextMedicineListAndRegisterNameOfMedicine = editTextMedicineListAndRegisterNameOfMedicine;
    this.relativeLayoutMedicineListAndRegisterDateOfStart = relativeLayoutMedicineListAndRegisterDateOfStart;
    this.relativeLayoutMedicineListAndRegisterDaysOfTaking = relativeLayoutMedicineListAndRegisterDaysOfTaking;
    // Second of the two views allowed to be null; stored without a check.
    this.relativeLayoutMedicineListAndRegisterMedicineSearch = relativeLayoutMedicineListAndRegisterMedicineSearch;
    this.relativeLayoutMedicineListAndRegisterMemo = relativeLayoutMedicineListAndRegisterMemo;
    this.relativeLayoutMedicineListAndRegisterNameOfMedicine = relativeLayoutMedicineListAndRegisterNameOfMedicine;
    this.relativeLayoutMedicineListAndRegisterTimingOfStart = relativeLayoutMedicineListAndRegisterTimingOfStart;
    this.relativeLayoutMedicineListAndRegisterTimingOfTaking = relativeLayoutMedicineListAndRegisterTimingOfTaking;
    this.scrollViewMedicineListAndRegisterAddition = scrollViewMedicineListAndRegisterAddition;
    this.spinnerMedicineListAndRegisterTimingOfStart = spinnerMedicineListAndRegisterTimingOfStart;
    this.textViewDateOfStart = textViewDateOfStart;
    this.textViewDaysOfTaking = textViewDaysOfTaking;
    this.textViewMedicineName = textViewMedicineName;
    this.textViewMemo = textViewMemo;
    this.textViewTimingOfStart = textViewTimingOfStart;
    this.textViewTimingOfTaking = textViewTimingOfTaking;
  }

  /**
   * Narrows the View return type of ViewBinding to ScrollView, so callers can use scroll methods
   * on the result without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so LayoutInflater cannot build layout params for the XML root against a
   * container; this suits a call such as setContentView, where the activity window supplies the
   * parent.
   */
  @NonNull
  public static ActivityMedicineAdditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent given, the inflater can resolve the root's layout params against it;
   * attachToParent only decides whether the new root is also added as a child.
   */
  @NonNull
  public static ActivityMedicineAdditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here because LayoutInflater returns the parent, not the new view,
    // when it attaches; bind needs the inflated root itself.
    View root = inflater.inflate(R.layout.activity_medicine_addition, parent, false);
    // Precondition: parent must be non-null when attachToParent is true, since addView is called
    // on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The returned binding wraps the new root in both cases; adding to the parent first does not
    // change which view bind receives.
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root is a ScrollView; a different root type fails at
   * the cast below with a ClassCastException rather than with the missing-view error.
   */
  @NonNull
  public static ActivityMedicineAdditionBinding bind(@NonNull View rootView) {
    // Each missing required view breaks out with its id for the error below.
    int id;
    // The labeled block lets any failed check jump past the return to the error code; normal
    // completion always leaves through the return statement.
    missingId: {
      // id is set before each lookup so that, after a break, it still names the view that was not
      // found.
      id = R.id.buttonMedicineListAndRegisterMedicineSearch;
      // No null check follows, so an absent search button does not stop binding.
      Button buttonMedicineListAndRegisterMedicineSearch = ViewBindings.findChildViewById(rootView, id);

      // Checks run in this source order, and only the first missing view is reported. For example,
      // if both the Register button and the memo field are absent, the break happens at the
      // Register button and its id is the one in the message.
      id = R.id.buttonMedicineListAndRegisterReference;
      Button buttonMedicineListAndRegisterReference = ViewBindings.findChildViewById(rootView, id);
      if (buttonMedicineListAndRegisterReference == null) {
        break missingId;
      }

      id = R.id.buttonMedicineListAndRegisterRegister;
      Button buttonMedicineListAndRegisterRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonMedicineListAndRegisterRegister == null) {
        break missingId;
      }

      id = R.id.buttonMedicineListAndRegisterTimingOfTaking;
      Button buttonMedicineListAndRegisterTimingOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (buttonMedicineListAndRegisterTimingOfTaking == null) {
        break missingId;
      }

      id = R.id.buttonMedicineListAndRegisterToday;
      Button buttonMedicineListAndRegisterToday = ViewBindings.findChildViewById(rootView, id);
      if (buttonMedicineListAndRegisterToday == null) {
        break missingId;
      }

      id = R.id.editTextMedicineListAndRegisterDateOfStart;
      EditText editTextMedicineListAndRegisterDateOfStart = ViewBindings.findChildViewById(rootView, id);
      if (editTextMedicineListAndRegisterDateOfStart == null) {
        break missingId;
      }

      id = R.id.editTextMedicineListAndRegisterDaysOfTaking;
      EditText editTextMedicineListAndRegisterDaysOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (editTextMedicineListAndRegisterDaysOfTaking == null) {
        break missingId;
      }

      id = R.id.editTextMedicineListAndRegisterMemo;
      EditText editTextMedicineListAndRegisterMemo = ViewBindings.findChildViewById(rootView, id);
      if (editTextMedicineListAndRegisterMemo == null) {
        break missingId;
      }

      id = R.id.editTextMedicineListAndRegisterNameOfMedicine;
      EditText editTextMedicineListAndRegisterNameOfMedicine = ViewBindings.findChildViewById(rootView, id);
      if (editTextMedicineListAndRegisterNameOfMedicine == null) {
        break missingId;
      }

      id = R.id.relativeLayoutMedicineListAndRegisterDateOfStart;
      RelativeLayout relativeLayoutMedicineListAndRegisterDateOfStart = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMedicineListAndRegisterDateOfStart == null) {
        break missingId;
      }

      id = R.id.relativeLayoutMedicineListAndRegisterDaysOfTaking;
      RelativeLayout relativeLayoutMedicineListAndRegisterDaysOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMedicineListAndRegisterDaysOfTaking == null) {
        break missingId;
      }

      id = R.id.relativeLayoutMedicineListAndRegisterMedicineSearch;
      // Also unchecked, so an absent search row leaves this local null and binding goes on.
      RelativeLayout relativeLayoutMedicineListAndRegisterMedicineSearch = ViewBindings.findChildViewById(rootView, id);

      id = R.id.relativeLayoutMedicineListAndRegisterMemo;
      RelativeLayout relativeLayoutMedicineListAndRegisterMemo = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMedicineListAndRegisterMemo == null) {
        break missingId;
      }

      id = R.id.relativeLayoutMedicineListAndRegisterNameOfMedicine;
      RelativeLayout relativeLayoutMedicineListAndRegisterNameOfMedicine = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMedicineListAndRegisterNameOfMedicine == null) {
        break missingId;
      }

      id = R.id.relativeLayoutMedicineListAndRegisterTimingOfStart;
      RelativeLayout relativeLayoutMedicineListAndRegisterTimingOfStart = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMedicineListAndRegisterTimingOfStart == null) {
        break missingId;
      }

      id = R.id.relativeLayoutMedicineListAndRegisterTimingOfTaking;
      RelativeLayout relativeLayoutMedicineListAndRegisterTimingOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutMedicineListAndRegisterTimingOfTaking == null) {
        break missingId;
      }

      // Taken from the root itself instead of a lookup, so no id is assigned and no check can fail
      // at this step.
      ScrollView scrollViewMedicineListAndRegisterAddition = (ScrollView) rootView;

      // The Spinner type is fixed by the local variable; findChildViewById is generic, so a view
      // with this id but another class would fail with a ClassCastException here.
      id = R.id.spinnerMedicineListAndRegisterTimingOfStart;
      Spinner spinnerMedicineListAndRegisterTimingOfStart = ViewBindings.findChildViewById(rootView, id);
      if (spinnerMedicineListAndRegisterTimingOfStart == null) {
        break missingId;
      }

      id = R.id.textViewDateOfStart;
      TextView textViewDateOfStart = ViewBindings.findChildViewById(rootView, id);
      if (textViewDateOfStart == null) {
        break missingId;
      }

      id = R.id.textViewDaysOfTaking;
      TextView textViewDaysOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (textViewDaysOfTaking == null) {
        break missingId;
      }

      id = R.id.textViewMedicineName;
      TextView textViewMedicineName = ViewBindings.findChildViewById(rootView, id);
      if (textViewMedicineName == null) {
        break missingId;
      }

      id = R.id.textViewMemo;
      TextView textViewMemo = ViewBindings.findChildViewById(rootView, id);
      if (textViewMemo == null) {
        break missingId;
      }

      id = R.id.textViewTimingOfStart;
      TextView textViewTimingOfStart = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimingOfStart == null) {
        break missingId;
      }

      id = R.id.textViewTimingOfTaking;
      TextView textViewTimingOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimingOfTaking == null) {
        break missingId;
      }

      // Reached only when every checked lookup found a view; the two unchecked ones may still be
      // null.
      return new ActivityMedicineAdditionBinding((ScrollView) rootView,
          buttonMedicineListAndRegisterMedicineSearch, buttonMedicineListAndRegisterReference,
          buttonMedicineListAndRegisterRegister, buttonMedicineListAndRegisterTimingOfTaking,
          buttonMedicineListAndRegisterToday, editTextMedicineListAndRegisterDateOfStart,
          editTextMedicineListAndRegisterDaysOfTaking, editTextMedicineListAndRegisterMemo,
          editTextMedicineListAndRegisterNameOfMedicine,
          relativeLayoutMedicineListAndRegisterDateOfStart,
          relativeLayoutMedicineListAndRegisterDaysOfTaking,
          relativeLayoutMedicineListAndRegisterMedicineSearch,
          relativeLayoutMedicineListAndRegisterMemo,
          relativeLayoutMedicineListAndRegisterNameOfMedicine,
          relativeLayoutMedicineListAndRegisterTimingOfStart,
          relativeLayoutMedicineListAndRegisterTimingOfTaking, scrollViewMedicineListAndRegisterAddition,
          spinnerMedicineListAndRegisterTimingOfStart, textViewDateOfStart, textViewDaysOfTaking,
          textViewMedicineName, textViewMemo, textViewTimingOfStart, textViewTimingOfTaking);
    }
    // getResourceName turns the stored int id into a readable name in the package:type/entry form,
    // so the message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException so that a missing required view fails at bind time, not
    // later at the first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
