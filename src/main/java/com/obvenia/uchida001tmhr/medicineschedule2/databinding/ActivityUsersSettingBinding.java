/*
 * Binds R.layout.activity_users_setting. bind finds an add Button, a ListView, a RelativeLayout
 * and a guidance TextView by id, takes the root RelativeLayout as contentMain, and passes them all
 * to the private constructor. inflate builds the tree unattached, adds it to a parent if asked,
 * then calls bind, which throws NullPointerException naming the first id it does not find.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityUsersSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonUsersSettingAdd;

  @NonNull
  public final RelativeLayout contentMain;

  @NonNull
  public final ListView listViewUsers;

  /**
   * Found by id beneath the root, unlike contentMain, which is the root itself.
   */
  @NonNull
  public final RelativeLayout relativeLayoutButton;

  @NonNull
  public final TextView textViewDeleteGuidance;

  private ActivityUsersSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonUsersSettingAdd, @NonNull RelativeLayout contentMain,
      @NonNull ListView listViewUsers, @NonNull RelativeLayout relativeLayoutButton,
      @NonNull TextView textViewDeleteGuidance) {
    this.rootView = rootView;
    this.buttonUsersSettingAdd = buttonUsersSettingAdd;
    this.contentMain = contentMain;
    this.listViewUsers = listViewUsers;
    this.relativeLayoutButton = relativeLayoutButton;
    this.textViewDeleteGuidance = textViewDeleteGuidance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUsersSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUsersSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_users_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUsersSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonUsersSettingAdd;
      Button buttonUsersSettingAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsersSettingAdd == null) {
        break missingId;
      }

      // Placing the root cast after the button lookup means a missing button is reported before a
      // root of the wrong class.
      RelativeLayout contentMain = (RelativeLayout) rootView;

      id = R.id.listViewUsers;
      ListView listViewUsers = ViewBindings.findChildViewById(rootView, id);
      if (listViewUsers == null) {
        break missingId;
      }

      id = R.id.relativeLayoutButton;
      RelativeLayout relativeLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutButton == null) {
        break missingId;
      }

      id = R.id.textViewDeleteGuidance;
      TextView textViewDeleteGuidance = ViewBindings.findChildViewById(rootView, id);
      if (textViewDeleteGuidance == null) {
        break missingId;
      }

      // All four lookups succeeded; the root is passed as both rootView and contentMain.
      return new ActivityUsersSettingBinding((RelativeLayout) rootView, buttonUsersSettingAdd,
          contentMain, listViewUsers, relativeLayoutButton, textViewDeleteGuidance);
    }
    // id holds the last lookup tried. For example, it is R.id.listViewUsers when the button was
    // found but the list was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
