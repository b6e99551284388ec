/*
 * Binds the views of the popup_add_hospital_google layout: a RelativeLayout root with cancel and
 * register buttons, four text fields for a hospital name, a date and a from and to pair, two
 * nested RelativeLayouts and two text views. inflate builds the layout and passes its root to
 * bind. bind looks up all ten children by ID in a fixed order and builds the binding only when
 * every one is found, so no field of a returned binding is null. The two button IDs are the same
 * R.id names used by the simpler hospital popup, so code that handles those buttons can rely on
 * the same IDs in both layouts.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class PopupAddHospitalGoogleBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot and typed to match the RelativeLayout cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonPopupCancel;

  @NonNull
  public final Button buttonPopupRegister;

  @NonNull
  public final EditText editTextPopupHospitalGoogle;

  /**
   * The date, from and to fields are separate EditTexts, so any combining of their text is left to
   * the code that reads them.
   */
  @NonNull
  public final EditText editTextPopupHospitalGoogleDate;

  @NonNull
  public final EditText editTextPopupHospitalGoogleFrom;

  @NonNull
  public final EditText editTextPopupHospitalGoogleTo;

  /**
   * Both nested RelativeLayouts are looked up and required like the leaf views, so a layout that
   * drops either one makes bind throw.
   */
  @NonNull
  public final RelativeLayout relativeLayoutHospitalGoogleName;

  @NonNull
  public final RelativeLayout relativeLayoutPopupHospitalGoogleTime;

  @NonNull
  public final TextView textViewPopupHospitalGoogleFromTo;

  @NonNull
  public final TextView textViewPopupHospitalGoogleLabel;

  /**
   * Private, with all ten views already checked by bind before it runs; the arguments arrive in
   * the same order as the lookups.
   */
  private PopupAddHospitalGoogleBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonPopupCancel, @NonNull Button buttonPopupRegister,
      @NonNull EditText editTextPopupHospitalGoogle,
      @NonNull EditText editTextPopupHospitalGoogleDate,
      @NonNull EditText editTextPopupHospitalGoogleFrom,
      @NonNull EditText editTextPopupHospitalGoogleTo,
      @NonNull RelativeLayout relativeLayoutHospitalGoogleName,
      @NonNull RelativeLayout relativeLayoutPopupHospitalGoogleTime,
      @NonNull TextView textViewPopupHospitalGoogleFromTo,
      @NonNull TextView textViewPopupHospitalGoogleLabel) {
    this.rootView = rootView;
    this.buttonPopupCancel = buttonPopupCancel;
    this.buttonPopupRegister = buttonPopupRegister;
    this.editTextPopupHospitalGoogle = editTextPopupHospitalGoogle;
    this.editTextPopupHospitalGoogleDate = editTextPopupHospitalGoogleDate;
    this.editTextPopupHospitalGoogleFrom = editTextPopupHospitalGoogleFrom;
    this.editTextPopupHospitalGoogleTo = editTextPopupHospitalGoogleTo;
    this.relativeLayoutHospitalGoogleName = relativeLayoutHospitalGoogleName;
    this.relativeLayoutPopupHospitalGoogleTime = relativeLayoutPopupHospitalGoogleTime;
    this.textViewPopupHospitalGoogleFromTo = textViewPopupHospitalGoogleFromTo;
    this.textViewPopupHospitalGoogleLabel = textViewPopupHospitalGoogleLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddHospitalGoogleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root stays detached and its layout_ attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddHospitalGoogleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, and parent is used only for layout params;
    // attachment, if asked for, happens below.
    View root = inflater.inflate(R.layout.popup_add_hospital_google, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException here, so callers that
    // attach must supply the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddHospitalGoogleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // Ten lookups run in sequence, and the first null breaks out of the block to the throw below.
    // id always holds the ID of the lookup being tried, so the error names that view; views
    // checked after it are not reported.
    missingId: {
      id = R.id.buttonPopupCancel;
      Button buttonPopupCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPopupCancel == null) {
        break missingId;
      }

      id = R.id.buttonPopupRegister;
      Button buttonPopupRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonPopupRegister == null) {
        break missingId;
      }

      id = R.id.editTextPopupHospitalGoogle;
      EditText editTextPopupHospitalGoogle = ViewBindings.findChildViewById(rootView, id);
      if (editTextPopupHospitalGoogle == null) {
        break missingId;
      }

      id = R.id.editTextPopupHospitalGoogleDate;
      EditText editTextPopupHospitalGoogleDate = ViewBindings.findChildViewById(rootView, id);
      if (editTextPopupHospitalGoogleDate == null) {
        break missingId;
      }

      id = R.id.editTextPopupHospitalGoogleFrom;
      EditText editTextPopupHospitalGoogleFrom = ViewBindings.findChildViewById(rootView, id);
      if (editTextPopupHospitalGoogleFrom == null) {
        break missingId;
      }

      id = R.id.editTextPopupHospitalGoogleTo;
      EditText editTextPopupHospitalGoogleTo = ViewBindings.findChildViewById(rootView, id);
      if (editTextPopupHospitalGoogleTo == null) {
        break missingId;
      }

      id = R.id.relativeLayoutHospitalGoogleName;
      RelativeLayout relativeLayoutHospitalGoogleName = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutHospitalGoogleName == null) {
        break missingId;
      }

      id = R.id.relativeLayoutPopupHospitalGoogleTime;
      RelativeLayout relativeLayoutPopupHospitalGoogleTime = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutPopupHospitalGoogleTime == null) {
        break missingId;
      }

      id = R.id.textViewPopupHospitalGoogleFromTo;
      TextView textViewPopupHospitalGoogleFromTo = ViewBindings.findChildViewById(rootView, id);
      if (textViewPopupHospitalGoogleFromTo == null) {
        break missingId;
      }

      id = R.id.textViewPopupHospitalGoogleLabel;
      TextView textViewPopupHospitalGoogleLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPopupHospitalGoogleLabel == null) {
        break missingId;
      }

      // If rootView is not a RelativeLayout, the cast throws ClassCastException after all ten
      // lookups have passed.
      return new PopupAddHospitalGoogleBinding((RelativeLayout) rootView, buttonPopupCancel,
          buttonPopupRegister, editTextPopupHospitalGoogle, editTextPopupHospitalGoogleDate,
          editTextPopupHospitalGoogleFrom, editTextPopupHospitalGoogleTo,
          relativeLayoutHospitalGoogleName, relativeLayoutPopupHospitalGoogleTime,
          textViewPopupHospitalGoogleFromTo, textViewPopupHospitalGoogleLabel);
    }
    // getResourceName gives the form package:id/entry. For example, if only the to field is
    // missing, the message ends with ":id/editTextPopupHospitalGoogleTo"; if the date and to
    // fields are both missing, only the date field is named, because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
