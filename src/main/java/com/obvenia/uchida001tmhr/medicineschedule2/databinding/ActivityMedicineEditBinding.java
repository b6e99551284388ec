/*
 * Holds typed references to the views of the medicine edit screen: a ScrollView root whose
 * descendants are buttons, text fields, labels, a spinner and the RelativeLayout rows that group
 * them. Callers get an instance through inflate, which builds the tree from
 * R.layout.activity_medicine_edit and hands its root to bind, or they call bind directly on a tree
 * that already exists. bind looks up each view by id and accepts a tree that lacks the two
 * search-related views. It throws a NullPointerException naming the first required id it cannot
 * find. Every field is final, so the binding keeps the views that were present when bind ran.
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
 * The constructor is private, so instances come only from bind, directly or through inflate.
 */
public final class ActivityMedicineEditBinding implements ViewBinding {
  /**
   * The root of the bound tree and the value getRoot returns; it is the same object as
   * scrollViewMedicineListAndRegisterEdit.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Null when the layout in use has no view with this id, so callers must check it before use;
   * bind does not treat its absence as an error.
   */
  @Nullable
  public final Button buttonMedicineListAndRegisterMedicineSearch;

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
   * Like the search button, this may be null, because bind accepts a layout without it.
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
   * Not looked up by id: bind fills it by casting the root view, so it refers to the same object
   * as rootView.
   */
  @NonNull
  public final ScrollView scrollViewMedicineListAndRegisterEdit;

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

  private ActivityMedicineEditBinding(@NonNull ScrollView rootView,
      @Nullable Button buttonMedicineListAndRegisterMedicineSearch,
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
      @NonNull ScrollView scrollViewMedicineListAndRegisterEdit,
      @NonNull Spinner spinnerMedicineListAndRegisterTimingOfStart,
      @NonNull TextView textViewDateOfStart, @NonNull TextView textViewDaysOfTaking,
      @NonNull TextView textViewMedicineName, @NonNull TextView textViewMemo,
      @NonNull TextView textViewTimingOfStart, @NonNull TextView textViewTimingOfTaking) {
    // Only stores the references; no view is looked up, changed or attached here.
    this.rootView = rootView;
    this.buttonMedicineListAndRegisterMedicineSearch = buttonMedicineListAndRegisterMedicineSearch;
    this.buttonMedicineListAndRegisterRegister = buttonMedicineListAndRegisterRegister;
    this.buttonMedicineListAndRegisterTimingOfTaking = buttonMedicineListAndRegisterTimingOfTaking;
    this.buttonMedicineListAndRegisterToday = buttonMedicineListAndRegisterToday;
    this.editTextMedicineListAndRegisterDateOfStart = editTextMedicineListAndRegisterDateOfStart;
    this.editTextMedicineListAndRegisterDaysOfTaking = editTextMedicineListAndRegisterDaysOfTaking;
    this.editTextMedicineListAndRegisterMemo = editTextMedicineListAndRegisterMemo;
    this.editTextMedicineListAndRegisterNameOfMedicine = editTextMedicineListAndRegisterNameOfMedicine;
    this.relativeLayoutMedicineListAndRegisterDateOfStart = relativeLayoutMedicineListAndRegisterDateOfStart;
    this.relativeLayoutMedicineListAndRegisterDaysOfTaking = relativeLayoutMedicineListAndRegisterDaysOfTaking;
    this.relativeLayoutMedicineListAndRegisterMedicineSearch = relativeLayoutMedicineListAndRegisterMedicineSearch;
    this.relativeLayoutMedicineListAndRegisterMemo = relativeLayoutMedicineListAndRegisterMemo;
    this.relativeLayoutMedicineListAndRegisterNameOfMedicine = relativeLayoutMedicineListAndRegisterNameOfMedicine;
    this.relativeLayoutMedicineListAndRegisterTimingOfStart = relativeLayoutMedicineListAndRegisterTimingOfStart;
    this.relativeLayoutMedicineListAndRegisterTimingOfTaking = relativeLayoutMedicineListAndRegisterTimingOfTaking;
    this.scrollViewMedicineListAndRegisterEdit = scrollViewMedicineListAndRegisterEdit;
    this.spinnerMedicineListAndRegisterTimingOfStart = spinnerMedicineListAndRegisterTimingOfStart;
    this.textViewDateOfStart = textViewDateOfStart;
    this.textViewDaysOfTaking = textViewDaysOfTaking;
    this.textViewMedicineName = textViewMedicineName;
    this.textViewMemo = textViewMemo;
    this.textViewTimingOfStart = textViewTimingOfStart;
    this.textViewTimingOfTaking = textViewTimingOfTaking;
  }

  /**
   * Returns the root typed as ScrollView rather than a plain View, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Builds a standalone tree with no parent, the same as calling inflate(inflater, null, false);
   * the caller attaches the returned root itself.
   */
  @NonNull
  public static ActivityMedicineEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; when attachToParent is true, parent must be non-null,
   * because the root is added to it with addView.
   */
  @NonNull
  public static ActivityMedicineEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use parent for the root's layout parameters
    // without attaching it, and makes the call return the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.activity_medicine_edit, parent, false);
    if (attachToParent) {
      // addView without an index places the root after the parent's existing children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each view of the layout under rootView in a fixed order and builds the binding; rootView
   * must be a ScrollView, or the casts below throw ClassCastException.
   */
  @NonNull
  public static ActivityMedicineEditBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a failed lookup the code below the
    // block still knows which id was missing.
    int id;
    // Any break out of this labeled block means a required view was not found; the only way to
    // finish it without a break is the return at its end.
    missingId: {
      // Optional view: may be absent in some layout variants
      id = R.id.buttonMedicineListAndRegisterMedicineSearch;
      Button buttonMedicineListAndRegisterMedicineSearch = ViewBindings.findChildViewById(rootView, id);

      // Each required view follows the same steps: assign id, look up the view, break on null.
      // Assigning id before the lookup is what makes the error message name the right view.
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

      // Optional view: may be absent in some layout variants
      id = R.id.relativeLayoutMedicineListAndRegisterMedicineSearch;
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

      // The root itself fills this field with no id lookup, so it cannot be missing; the cast
      // fails with ClassCastException if bind is given a root that is not a ScrollView.
      ScrollView scrollViewMedicineListAndRegisterEdit = (ScrollView) rootView;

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

      // Reached only when every required lookup has returned a view; the two optional ones are
      // passed on as found, possibly null.
      return new ActivityMedicineEditBinding((ScrollView) rootView,
          buttonMedicineListAndRegisterMedicineSearch, buttonMedicineListAndRegisterRegister,
          buttonMedicineListAndRegisterTimingOfTaking, buttonMedicineListAndRegisterToday,
          editTextMedicineListAndRegisterDateOfStart, editTextMedicineListAndRegisterDaysOfTaking,
          editTextMedicineListAndRegisterMemo, editTextMedicineListAndRegisterNameOfMedicine,
          relativeLayoutMedicineListAndRegisterDateOfStart,
          relativeLayoutMedicineListAndRegisterDaysOfTaking,
          relativeLayoutMedicineListAndRegisterMedicineSearch,
          relativeLayoutMedicineListAndRegisterMemo,
          relativeLayoutMedicineListAndRegisterNameOfMedicine,
          relativeLayoutMedicineListAndRegisterTimingOfStart,
          relativeLayoutMedicineListAndRegisterTimingOfTaking, scrollViewMedicineListAndRegisterEdit,
          spinnerMedicineListAndRegisterTimingOfStart, textViewDateOfStart, textViewDaysOfTaking,
          textViewMedicineName, textViewMemo, textViewTimingOfStart, textViewTimingOfTaking);
    }
    // Reached only through a break. For example, if the layout lacks
    // buttonMedicineListAndRegisterToday, id still holds R.id.buttonMedicineListAndRegisterToday,
    // and getResourceName turns it into the full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, since the block is left at that
    // point and later ids are not checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
