/*
 * Binds the main screen's layout, whose root is a ScrollView, exposing seven buttons, a Spinner, a
 * LinearLayout and a RelativeLayout. inflate builds the tree from R.layout.activity_main and
 * passes it to bind. bind looks up all ten children by id in a fixed order and throws
 * NullPointerException naming the first one missing, so every returned instance has all fields
 * set.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button buttonCalendar;

  @NonNull
  public final Button buttonCompleteMedicine;

  @NonNull
  public final Button buttonExportImport;

  @NonNull
  public final Button buttonMedicineListAndRegister;

  @NonNull
  public final Button buttonPotionHistory;

  @NonNull
  public final Button buttonSetting;

  @NonNull
  public final Button buttonTakingCheck;

  /**
   * Here contentMain is a child of the ScrollView root, found by the id content_main, not the root
   * itself as in the RelativeLayout-rooted bindings.
   */
  @NonNull
  public final RelativeLayout contentMain;

  @NonNull
  public final LinearLayout linearLayoutPersons;

  @NonNull
  public final Spinner spinnerPerson;

  /**
   * Reached only from bind after all ten lookups succeed; each final field is assigned once and
   * holds a non-null view.
   */
  private ActivityMainBinding(@NonNull ScrollView rootView, @NonNull Button buttonCalendar,
      @NonNull Button buttonCompleteMedicine, @NonNull Button buttonExportImport,
      @NonNull Button buttonMedicineListAndRegister, @NonNull Button buttonPotionHistory,
      @NonNull Button buttonSetting, @NonNull Button buttonTakingCheck,
      @NonNull RelativeLayout contentMain, @NonNull LinearLayout linearLayoutPersons,
      @NonNull Spinner spinnerPerson) {
    this.rootView = rootView;
    this.buttonCalendar = buttonCalendar;
    this.buttonCompleteMedicine = buttonCompleteMedicine;
    this.buttonExportImport = buttonExportImport;
    this.buttonMedicineListAndRegister = buttonMedicineListAndRegister;
    this.buttonPotionHistory = buttonPotionHistory;
    this.buttonSetting = buttonSetting;
    this.buttonTakingCheck = buttonTakingCheck;
    this.contentMain = contentMain;
    this.linearLayoutPersons = linearLayoutPersons;
    this.spinnerPerson = spinnerPerson;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params during inflation. Attaching is done by addView
    // below, so a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before its lookup, so a break leaves id on the missing view. For
    // example, with the first six buttons present and buttonTakingCheck absent, id is
    // R.id.buttonTakingCheck when the block exits.
    missingId: {
      id = R.id.buttonCalendar;
      Button buttonCalendar = ViewBindings.findChildViewById(rootView, id);
      if (buttonCalendar == null) {
        break missingId;
      }

      id = R.id.buttonCompleteMedicine;
      Button buttonCompleteMedicine = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompleteMedicine == null) {
        break missingId;
      }

      id = R.id.buttonExportImport;
      Button buttonExportImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonExportImport == null) {
        break missingId;
      }

      id = R.id.buttonMedicineListAndRegister;
      Button buttonMedicineListAndRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonMedicineListAndRegister == null) {
        break missingId;
      }

      id = R.id.buttonPotionHistory;
      Button buttonPotionHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonPotionHistory == null) {
        break missingId;
      }

      id = R.id.buttonSetting;
      Button buttonSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetting == null) {
        break missingId;
      }

      id = R.id.buttonTakingCheck;
      Button buttonTakingCheck = ViewBindings.findChildViewById(rootView, id);
      if (buttonTakingCheck == null) {
        break missingId;
      }

      id = R.id.content_main;
      // Found through the same child lookup as the buttons, so a layout without the content_main
      // id fails here with a missing-id error naming it.
      RelativeLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      id = R.id.linearLayoutPersons;
      LinearLayout linearLayoutPersons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPersons == null) {
        break missingId;
      }

      id = R.id.spinnerPerson;
      Spinner spinnerPerson = ViewBindings.findChildViewById(rootView, id);
      if (spinnerPerson == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a root of another type raises ClassCastException only
      // after every child has been found.
      return new ActivityMainBinding((ScrollView) rootView, buttonCalendar, buttonCompleteMedicine,
          buttonExportImport, buttonMedicineListAndRegister, buttonPotionHistory, buttonSetting,
          buttonTakingCheck, contentMain, linearLayoutPersons, spinnerPerson);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
