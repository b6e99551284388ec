/*
 * Binds the views of the taking_medicine_timing_setting_list_item layout to typed fields, so
 * callers reach its two text views without looking them up again. Both inflate overloads build the
 * layout and pass its root to bind. bind finds each child by ID in a fixed order and either
 * returns a fully filled instance or throws at the first view it cannot find.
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
 * Every field is final and set once in the private constructor, so an instance keeps the same
 * views for its whole life, and instances come only from bind.
 */
public final class TakingMedicineTimingSettingListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textViewTakingMedicineTimingSettingTakingTiming;

  @NonNull
  public final TextView textViewTakingMedicineTimingSettingTime;

  private TakingMedicineTimingSettingListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewTakingMedicineTimingSettingTakingTiming,
      @NonNull TextView textViewTakingMedicineTimingSettingTime) {
    this.rootView = rootView;
    this.textViewTakingMedicineTimingSettingTakingTiming = textViewTakingMedicineTimingSettingTakingTiming;
    this.textViewTakingMedicineTimingSettingTime = textViewTakingMedicineTimingSettingTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TakingMedicineTimingSettingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a container, so attachToParent
    // has to stay false here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TakingMedicineTimingSettingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so the root gets layout parameters that suit it;
    // attaching happens separately below. As a result, attachToParent set to true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.taking_medicine_timing_setting_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TakingMedicineTimingSettingListItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    missingId: {
      // The TakingTiming view is looked up first, so if both views are missing, its ID is the one
      // reported.
      id = R.id.textViewTakingMedicineTimingSetting_TakingTiming;
      TextView textViewTakingMedicineTimingSettingTakingTiming = ViewBindings.findChildViewById(rootView, id);
      if (textViewTakingMedicineTimingSettingTakingTiming == null) {
        break missingId;
      }

      id = R.id.textViewTakingMedicineTimingSetting_Time;
      TextView textViewTakingMedicineTimingSettingTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewTakingMedicineTimingSettingTime == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new TakingMedicineTimingSettingListItemBinding((LinearLayout) rootView,
          textViewTakingMedicineTimingSettingTakingTiming, textViewTakingMedicineTimingSettingTime);
    }
    // This line is reached only through a break, so id holds the ID that was not found, and its
    // resource name becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
