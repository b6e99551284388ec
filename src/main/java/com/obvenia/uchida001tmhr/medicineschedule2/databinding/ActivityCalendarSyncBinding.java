/*
 * Binds the calendar-sync settings layout: the root RelativeLayout plus an EditText, a
 * SwitchMaterial, two TextViews and a nested RelativeLayout. inflate builds the tree from
 * R.layout.activity_calendar_sync and passes it to bind. bind finds the five children by id in
 * declaration order and throws on the first one missing, so a returned instance never carries a
 * null field.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityCalendarSyncBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editTextGoogleAccount;

  /**
   * bind assigns this id's lookup to a RelativeLayout, so the view in the layout must be a
   * RelativeLayout or subclass, or the assignment throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout linearLayoutCalendarSyncSwitch;

  @NonNull
  public final SwitchMaterial switchCalendarSync;

  @NonNull
  public final TextView textViewCalendarSyncSwitch;

  @NonNull
  public final TextView textViewGoogleAccount;

  private ActivityCalendarSyncBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editTextGoogleAccount,
      @NonNull RelativeLayout linearLayoutCalendarSyncSwitch,
      @NonNull SwitchMaterial switchCalendarSync, @NonNull TextView textViewCalendarSyncSwitch,
      @NonNull TextView textViewGoogleAccount) {
    this.rootView = rootView;
    this.editTextGoogleAccount = editTextGoogleAccount;
    this.linearLayoutCalendarSyncSwitch = linearLayoutCalendarSyncSwitch;
    this.switchCalendarSync = switchCalendarSync;
    this.textViewCalendarSyncSwitch = textViewCalendarSyncSwitch;
    this.textViewGoogleAccount = textViewGoogleAccount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarSyncBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching happens in the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_calendar_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarSyncBinding bind(@NonNull View rootView) {
    int id;
    // A break carries id out of this block unchanged, and the code after it turns that id into a
    // resource name for the exception. The error therefore names the first of the five views
    // missing in this order.
    missingId: {
      id = R.id.editTextGoogleAccount;
      EditText editTextGoogleAccount = ViewBindings.findChildViewById(rootView, id);
      if (editTextGoogleAccount == null) {
        break missingId;
      }

      id = R.id.linearLayoutCalendarSyncSwitch;
      RelativeLayout linearLayoutCalendarSyncSwitch = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCalendarSyncSwitch == null) {
        break missingId;
      }

      id = R.id.switchCalendarSync;
      SwitchMaterial switchCalendarSync = ViewBindings.findChildViewById(rootView, id);
      if (switchCalendarSync == null) {
        break missingId;
      }

      id = R.id.textViewCalendarSyncSwitch;
      TextView textViewCalendarSyncSwitch = ViewBindings.findChildViewById(rootView, id);
      if (textViewCalendarSyncSwitch == null) {
        break missingId;
      }

      id = R.id.textViewGoogleAccount;
      TextView textViewGoogleAccount = ViewBindings.findChildViewById(rootView, id);
      if (textViewGoogleAccount == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout throws
      // ClassCastException only after all five lookups have succeeded.
      return new ActivityCalendarSyncBinding((RelativeLayout) rootView, editTextGoogleAccount,
          linearLayoutCalendarSyncSwitch, switchCalendarSync, textViewCalendarSyncSwitch,
          textViewGoogleAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
