/*
 * Binds the other-settings screen, whose only bound view is its ConstraintLayout root. inflate
 * builds R.layout.activity_other_setting, and bind wraps the root without looking up any ids.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityOtherSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root by a cast rather than found by id.
   */
  @NonNull
  public final ConstraintLayout settingsContainer;

  private ActivityOtherSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout settingsContainer) {
    this.rootView = rootView;
    this.settingsContainer = settingsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtherSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_other_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherSettingBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts and be stored, since casting null does
    // not throw; here it fails at once with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    ConstraintLayout settingsContainer = (ConstraintLayout) rootView;

    return new ActivityOtherSettingBinding((ConstraintLayout) rootView, settingsContainer);
  }
}
