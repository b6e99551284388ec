/*
 * Binds R.layout.popup_modification_hospital, a RelativeLayout holding a hospital-name input with
 * its label and container, plus Cancel, Delete and Register buttons. Both inflate overloads
 * inflate the layout and pass the root to bind, and bind resolves all six views by id before
 * building an instance. The resulting object holds only final references into that view tree.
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

public final class PopupModificationHospitalBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout; bind casts the given root to it, so any other root type throws
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The six public view fields are non-null after construction, because bind stops on the first
   * missing id.
   */
  @NonNull
  public final Button buttonPopupCancel;

  @NonNull
  public final Button buttonPopupDelete;

  @NonNull
  public final Button buttonPopupRegister;

  @NonNull
  public final EditText editTextPopupHospital;

  /**
   * This container is a RelativeLayout found by id inside the tree, distinct from the root stored
   * above.
   */
  @NonNull
  public final RelativeLayout relativeLayoutHospitalName;

  @NonNull
  public final TextView textViewPopupHospitalLabel;

  /**
   * Invoked only from bind, after every argument has been found.
   */
  private PopupModificationHospitalBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonPopupCancel, @NonNull Button buttonPopupDelete,
      @NonNull Button buttonPopupRegister, @NonNull EditText editTextPopupHospital,
      @NonNull RelativeLayout relativeLayoutHospitalName,
      @NonNull TextView textViewPopupHospitalLabel) {
    this.rootView = rootView;
    this.buttonPopupCancel = buttonPopupCancel;
    this.buttonPopupDelete = buttonPopupDelete;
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

  /**
   * No parent and no attaching, so the caller places getRoot in a container itself.
   */
  @NonNull
  public static PopupModificationHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static PopupModificationHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root, not parent, which bind needs.
    View root = inflater.inflate(R.layout.popup_modification_hospital, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is three buttons, then the input, the container and the label. The first id
   * that resolves to null is the one reported.
   */
  @NonNull
  public static PopupModificationHospitalBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // A break leaves this block with id still naming the view that was not found.
    missingId: {
      id = R.id.buttonPopupCancel;
      Button buttonPopupCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonPopupCancel == null) {
        break missingId;
      }

      id = R.id.buttonPopupDelete;
      Button buttonPopupDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonPopupDelete == null) {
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

      return new PopupModificationHospitalBinding((RelativeLayout) rootView, buttonPopupCancel,
          buttonPopupDelete, buttonPopupRegister, editTextPopupHospital,
          relativeLayoutHospitalName, textViewPopupHospitalLabel);
    }
    // Example: if buttonPopupDelete is absent, the second lookup fails, and the message names
    // package:id/buttonPopupDelete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
