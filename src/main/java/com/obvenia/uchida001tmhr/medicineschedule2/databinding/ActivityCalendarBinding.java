/*
 * Binds the calendar screen's layout, whose root RelativeLayout is the only view it exposes, under
 * both rootView and contentMain.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityCalendarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentMain;

  private ActivityCalendarBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentMain) {
    this.rootView = rootView;
    this.contentMain = contentMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the layout take params from it; the
    // later addView requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCalendarBinding bind(@NonNull View rootView) {
    // No child lookups follow, so this check is the only null failure here. The casts below throw
    // ClassCastException if the root is not a RelativeLayout, and both fields end up holding the
    // same object.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RelativeLayout contentMain = (RelativeLayout) rootView;

    return new ActivityCalendarBinding((RelativeLayout) rootView, contentMain);
  }
}
