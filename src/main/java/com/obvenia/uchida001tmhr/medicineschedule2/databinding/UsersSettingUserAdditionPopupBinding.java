/*
 * Binds the users_setting_user_addition_popup layout, a LinearLayout root with cancel and register
 * buttons and one edit text, to typed fields. The inflate overloads build the layout and hand its
 * root to bind. bind looks up the three children in the order cancel, register, edit text, and
 * returns an instance only if all three are found. At the first missing one it throws, naming that
 * ID.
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
 * Each view field is final and non-null once construction finishes, since bind checks all three
 * before calling the constructor.
 */
public final class UsersSettingUserAdditionPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonUsersSettingPopupCancel;

  @NonNull
  public final Button buttonUsersSettingPopupRegister;

  @NonNull
  public final EditText editTextUsersSettingPopUp;

  private UsersSettingUserAdditionPopupBinding(@NonNull LinearLayout rootView,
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
  public static UsersSettingUserAdditionPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, so the caller chooses where to show the returned
    // root, for example in a popup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersSettingUserAdditionPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at inflation; the root is added to it only when
    // attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.users_setting_user_addition_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersSettingUserAdditionPopupBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    missingId: {
      // Lookup order decides the reported ID. If the cancel button and the edit text are both
      // missing, only the cancel button's ID appears in the message.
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
      // The assignment expects an EditText; a view of another type with this ID throws
      // ClassCastException rather than taking the missing-view path.
      EditText editTextUsersSettingPopUp = ViewBindings.findChildViewById(rootView, id);
      if (editTextUsersSettingPopUp == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or it throws ClassCastException.
      return new UsersSettingUserAdditionPopupBinding((LinearLayout) rootView,
          buttonUsersSettingPopupCancel, buttonUsersSettingPopupRegister, editTextUsersSettingPopUp);
    }
    // Reached only by a break, so id holds the ID of the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
