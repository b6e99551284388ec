/*
 * Gives typed access to the six buttons of the activity_setting layout and to its RelativeLayout
 * root. inflate builds the tree and passes the root to bind. bind finds each button by id in a
 * fixed order and creates the binding only when all six are present. The first button that is
 * missing ends binding with a NullPointerException naming its id.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonCalendarSync;

  @NonNull
  public final Button buttonOtherSetting;

  @NonNull
  public final Button buttonPurchase;

  @NonNull
  public final Button buttonReschedule;

  @NonNull
  public final Button buttonTakingMedicineTimingSetting;

  @NonNull
  public final Button buttonUsersSetting;

  @NonNull
  public final RelativeLayout contentMain;

  /**
   * Only bind calls this, once every button has been found.
   */
  private ActivitySettingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonCalendarSync, @NonNull Button buttonOtherSetting,
      @NonNull Button buttonPurchase, @NonNull Button buttonReschedule,
      @NonNull Button buttonTakingMedicineTimingSetting, @NonNull Button buttonUsersSetting,
      @NonNull RelativeLayout contentMain) {
    this.rootView = rootView;
    this.buttonCalendarSync = buttonCalendarSync;
    this.buttonOtherSetting = buttonOtherSetting;
    this.buttonPurchase = buttonPurchase;
    this.buttonReschedule = buttonReschedule;
    this.buttonTakingMedicineTimingSetting = buttonTakingMedicineTimingSetting;
    this.buttonUsersSetting = buttonUsersSetting;
    this.contentMain = contentMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Buttons are checked in a fixed order and checking stops at the first miss. Example: if
      // buttonCalendarSync and buttonOtherSetting exist but buttonPurchase does not, id keeps
      // R.id.buttonPurchase and the last three buttons are never looked up.
      id = R.id.buttonCalendarSync;
      Button buttonCalendarSync = ViewBindings.findChildViewById(rootView, id);
      if (buttonCalendarSync == null) {
        break missingId;
      }

      id = R.id.buttonOtherSetting;
      Button buttonOtherSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonOtherSetting == null) {
        break missingId;
      }

      id = R.id.buttonPurchase;
      Button buttonPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurchase == null) {
        break missingId;
      }

      id = R.id.buttonReschedule;
      Button buttonReschedule = ViewBindings.findChildViewById(rootView, id);
      if (buttonReschedule == null) {
        break missingId;
      }

      id = R.id.buttonTakingMedicineTimingSetting;
      Button buttonTakingMedicineTimingSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonTakingMedicineTimingSetting == null) {
        break missingId;
      }

      id = R.id.buttonUsersSetting;
      Button buttonUsersSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsersSetting == null) {
        break missingId;
      }

      // The root is cast only after all six buttons are found, so a root that is not a
      // RelativeLayout throws ClassCastException only once every lookup has passed.
      RelativeLayout contentMain = (RelativeLayout) rootView;

      return new ActivitySettingBinding((RelativeLayout) rootView, buttonCalendarSync,
          buttonOtherSetting, buttonPurchase, buttonReschedule, buttonTakingMedicineTimingSetting,
          buttonUsersSetting, contentMain);
    }
    // The kept id becomes a name such as
    // "com.obvenia.uchida001tmhr.medicineschedule2:id/buttonCalendarSync" for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
