/*
 * Binds the users_setting_user_edit_popup layout, a LinearLayout root with cancel and register
 * buttons and one edit text, to typed fields. It uses the same view IDs and field names as the
 * user addition popup binding. Both inflate overloads inflate the layout and call bind, which
 * finds the three children in order. bind returns an instance only when all three are found and
 * otherwise throws at the first missing one.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

/**
 * Fields are final and set only by the private constructor, after bind has found every view.
 */
public final class UsersSettingUserEditPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonUsersSettingPopupCancel;

  @NonNull
  public final Button buttonUsersSettingPopupRegister;

  @NonNull
  public final EditText editTextUsersSettingPopUp;

  private UsersSettingUserEditPopupBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonUsersSettingPopupCancel,
      @NonNull Button buttonUsersSettingPopupRegister, @NonNull EditText editTextUsersSettingPopUp) {
    this.rootView = rootView;
    this.buttonUsersSettingPopupCancel = buttonUsersSettingPopupCancel;
    this.buttonUsersSettingPopupRegister = buttonUsersSettingPopupRegister;
    this.editTextUsersSettingPopUp = editTextUsersSettingPopUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersSettingUserEditPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersSettingUserEditPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters at inflation. The root is attached only if
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.users_setting_user_edit_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersSettingUserEditPopupBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    missingId: {
      // The cancel button is looked up first, so its ID is reported whenever it is missing,
      // whatever else is missing too.
      id = R.id.buttonUsersSettingPopupCancel;
      Button buttonUsersSettingPopupCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsersSettingPopupCancel == null) {
        break missingId;
      }

      id = R.id.buttonUsersSettingPopupRegister;
      Button buttonUsersSettingPopupRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsersSettingPopupRegister == null) {
        break missingId;
      }

      id = R.id.editTextUsersSettingPopUp;
      EditText editTextUsersSettingPopUp = ViewBindings.findChildViewById(rootView, id);
      if (editTextUsersSettingPopUp == null) {
        break missingId;
      }

      // The cast requires the edit popup layout's root to be a LinearLayout, or it throws
      // ClassCastException.
      return new UsersSettingUserEditPopupBinding((LinearLayout) rootView,
          buttonUsersSettingPopupCancel, buttonUsersSettingPopupRegister, editTextUsersSettingPopUp);
    }
    // Only a failed lookup reaches this line. id then holds that lookup's ID, for example the
    // register button's ID if only that button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
