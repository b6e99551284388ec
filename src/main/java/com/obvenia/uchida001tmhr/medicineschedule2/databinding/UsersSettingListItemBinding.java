/*
 * Binds the users_setting_list_item layout, a LinearLayout root holding a single user-name text
 * view, to typed fields. Both inflate overloads build the layout and pass its root to bind. bind
 * returns an instance when that text view is found and otherwise throws, naming the missing ID.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

/**
 * Fields are final and assigned only by the private constructor, which runs only after bind has
 * found the text view.
 */
public final class UsersSettingListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewUsersSettingUserName;

  private UsersSettingListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewUsersSettingUserName) {
    this.rootView = rootView;
    this.textViewUsersSettingUserName = textViewUsersSettingUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersSettingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller adds the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersSettingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout parameters at inflation; attachToParent true then needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.users_setting_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersSettingListItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.textViewUsersSettingUserName;
      TextView textViewUsersSettingUserName = ViewBindings.findChildViewById(rootView, id);
      if (textViewUsersSettingUserName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; other types throw ClassCastException.
      return new UsersSettingListItemBinding((LinearLayout) rootView, textViewUsersSettingUserName);
    }
    // Reached only if the single lookup fails, so the reported ID is always the user-name text
    // view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
