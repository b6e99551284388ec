/*
 * Binds the views of the popup_add_hospital layout: a RelativeLayout root with cancel and register
 * buttons, a text field for the hospital, a label and a nested RelativeLayout. inflate builds the
 * layout and passes its root to bind. bind looks up all five children by ID, including the nested
 * layout, and builds the binding only when every one is present. Otherwise it throws, naming the
 * first missing ID.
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

public final class PopupAddHospitalBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot; bind casts the root to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonPopupCancel;

  @NonNull
  public final Button buttonPopupRegister;

  @NonNull
  public final EditText editTextPopupHospital;

  /**
   * A nested container is found by ID like any other child, so it is required and bind fails
   * without it.
   */
  @NonNull
  public final RelativeLayout relativeLayoutHospitalName;

  @NonNull
  public final TextView textViewPopupHospitalLabel;

  /**
   * Private, so every instance has passed the null checks in bind.
   */
  private PopupAddHospitalBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonPopupCancel, @NonNull Button buttonPopupRegister,
      @NonNull EditText editTextPopupHospital,
      @NonNull RelativeLayout relativeLayoutHospitalName,
      @NonNull TextView textViewPopupHospitalLabel) {
    this.rootView = rootView;
    this.buttonPopupCancel = buttonPopupCancel;
    this.buttonPopupRegister = buttonPopupRegister;
    this.editTextPopupHospital = editTextPopupHospital;
    this.relativeLayoutHospitalName = relativeLayoutHospitalName;
    this.textViewPopupHospitalLabel = textViewPopupHospitalLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupAddHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root's layout_ attributes are not applied
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupAddHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params and attaches manually afterwards.
    View root = inflater.inflate(R.layout.popup_add_hospital, parent, false);
    // Passing true for attachToParent needs a non-null parent, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupAddHospitalBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and is reported by ID.
    int id;
    // A null lookup breaks this block, skipping the return, and the throw uses whatever id was set
    // last.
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

      id = R.id.editTextPopupHospital;
      EditText editTextPopupHospital = ViewBindings.findChildViewById(rootView, id);
      if (editTextPopupHospital == null) {
        break missingId;
      }

      id = R.id.relativeLayoutHospitalName;
      RelativeLayout relativeLayoutHospitalName = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutHospitalName == null) {
        break missingId;
      }

      id = R.id.textViewPopupHospitalLabel;
      TextView textViewPopupHospitalLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewPopupHospitalLabel == null) {
        break missingId;
      }

      // ClassCastException if the root is not a RelativeLayout.
      return new PopupAddHospitalBinding((RelativeLayout) rootView, buttonPopupCancel,
          buttonPopupRegister, editTextPopupHospital, relativeLayoutHospitalName,
          textViewPopupHospitalLabel);
    }
    // Produces a package:id/entry name; for example, a missing text field reports
    // ":id/editTextPopupHospital".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
