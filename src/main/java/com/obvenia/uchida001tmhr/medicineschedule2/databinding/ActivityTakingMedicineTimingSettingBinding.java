/*
 * Binds R.layout.activity_taking_medicine_timing_setting: inflate creates the tree, and bind
 * collects its ListView and guidance TextView by id before building the holder. The root
 * RelativeLayout serves as both getRoot and contentMain, and bind throws NullPointerException
 * naming the first id it cannot find.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityTakingMedicineTimingSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout contentMain;

  @NonNull
  public final ListView listViewTakingMedicineTiming;

  @NonNull
  public final TextView textViewTakingMedicineTimingSettingModifyGuidance;

  /**
   * Only stores its arguments; bind passes the root both as rootView and as contentMain.
   */
  private ActivityTakingMedicineTimingSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentMain, @NonNull ListView listViewTakingMedicineTiming,
      @NonNull TextView textViewTakingMedicineTimingSettingModifyGuidance) {
    this.rootView = rootView;
    this.contentMain = contentMain;
    this.listViewTakingMedicineTiming = listViewTakingMedicineTiming;
    this.textViewTakingMedicineTimingSettingModifyGuidance = textViewTakingMedicineTimingSettingModifyGuidance;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTakingMedicineTimingSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTakingMedicineTimingSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; attaching, if requested,
    // happens next and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_taking_medicine_timing_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTakingMedicineTimingSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another class fails with ClassCastException before
      // any id is checked.
      RelativeLayout contentMain = (RelativeLayout) rootView;

      // The two lookups run in order; if both ids are absent, the message names
      // listViewTakingMedicineTiming, the first one tried.
      id = R.id.listViewTakingMedicineTiming;
      ListView listViewTakingMedicineTiming = ViewBindings.findChildViewById(rootView, id);
      if (listViewTakingMedicineTiming == null) {
        break missingId;
      }

      id = R.id.textViewTakingMedicineTimingSetting_ModifyGuidance;
      TextView textViewTakingMedicineTimingSettingModifyGuidance = ViewBindings.findChildViewById(rootView, id);
      if (textViewTakingMedicineTimingSettingModifyGuidance == null) {
        break missingId;
      }

      return new ActivityTakingMedicineTimingSettingBinding((RelativeLayout) rootView, contentMain,
          listViewTakingMedicineTiming, textViewTakingMedicineTimingSettingModifyGuidance);
    }
    // id is the last value assigned, which is the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
