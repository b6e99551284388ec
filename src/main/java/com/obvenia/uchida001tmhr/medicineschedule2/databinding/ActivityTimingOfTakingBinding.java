/*
 * Binds R.layout.activity_timing_of_taking to 16 typed view fields. inflate creates the tree from
 * that layout, and bind finds 15 views by id beneath the root and adds the root itself as
 * contentMain. Lookups run in a fixed order, and the first null ends the search with a
 * NullPointerException naming that id, so no holder is built with gaps. Each found view is cast to
 * its field type, which includes AndroidX SwitchCompat and RelativeLayout for several fields whose
 * ids begin with linearLayout.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

/**
 * Instances exist only through bind, since the constructor is private, and every field is final.
 */
public final class ActivityTimingOfTakingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonTimingOfTakingRegister;

  @NonNull
  public final RelativeLayout contentMain;

  @NonNull
  public final EditText editTextInterval;

  @NonNull
  public final EditText editTextTimingOfTakingUnitOfTaking;

  /**
   * Declared as RelativeLayout, so the view under R.id.linearLayoutInterval must be a
   * RelativeLayout or bind fails with ClassCastException. The same holds for
   * linearLayoutNotification and linearLayoutTimingOfTakingUnitOfTaking.
   */
  @NonNull
  public final RelativeLayout linearLayoutInterval;

  /**
   * Unlike the neighbouring linearLayout fields, this one is typed LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayoutNameOfMedicine;

  @NonNull
  public final RelativeLayout linearLayoutNotification;

  @NonNull
  public final RelativeLayout linearLayoutTimingOfTakingUnitOfTaking;

  @NonNull
  public final ListView listViewTimingOfTaking;

  @NonNull
  public final RelativeLayout relativeLayoutButton;

  /**
   * Typed as AndroidX SwitchCompat, so the layout must declare that class for the cast in bind to
   * pass.
   */
  @NonNull
  public final SwitchCompat switchNotification;

  @NonNull
  public final TextView textViewInterval1;

  @NonNull
  public final TextView textViewInterval2;

  @NonNull
  public final TextView textViewInterval3;

  @NonNull
  public final TextView textViewTimingOfTakingGuidance;

  @NonNull
  public final TextView textViewTimingOfTakingNameOfMedicine;

  /**
   * Stores the views as given; bind passes the root twice, once as rootView and once as
   * contentMain.
   */
  private ActivityTimingOfTakingBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonTimingOfTakingRegister, @NonNull RelativeLayout contentMain,
      @NonNull EditText editTextInterval, @NonNull EditText editTextTimingOfTakingUnitOfTaking,
      @NonNull RelativeLayout linearLayoutInterval,
      @NonNull LinearLayout linearLayoutNameOfMedicine,
      @NonNull RelativeLayout linearLayoutNotification,
      @NonNull RelativeLayout linearLayoutTimingOfTakingUnitOfTaking,
      @NonNull ListView listViewTimingOfTaking, @NonNull RelativeLayout relativeLayoutButton,
      @NonNull SwitchCompat switchNotification, @NonNull TextView textViewInterval1,
      @NonNull TextView textViewInterval2, @NonNull TextView textViewInterval3,
      @NonNull TextView textViewTimingOfTakingGuidance,
      @NonNull TextView textViewTimingOfTakingNameOfMedicine) {
    this.rootView = rootView;
    this.buttonTimingOfTakingRegister = buttonTimingOfTakingRegister;
    this.contentMain = contentMain;
    this.editTextInterval = editTextInterval;
    this.editTextTimingOfTakingUnitOfTaking = editTextTimingOfTakingUnitOfTaking;
    this.linearLayoutInterval = linearLayoutInterval;
    this.linearLayoutNameOfMedicine = linearLayoutNameOfMedicine;
    this.linearLayoutNotification = linearLayoutNotification;
    this.linearLayoutTimingOfTakingUnitOfTaking = linearLayoutTimingOfTakingUnitOfTaking;
    this.listViewTimingOfTaking = listViewTimingOfTaking;
    this.relativeLayoutButton = relativeLayoutButton;
    this.switchNotification = switchNotification;
    this.textViewInterval1 = textViewInterval1;
    this.textViewInterval2 = textViewInterval2;
    this.textViewInterval3 = textViewInterval3;
    this.textViewTimingOfTakingGuidance = textViewTimingOfTakingGuidance;
    this.textViewTimingOfTakingNameOfMedicine = textViewTimingOfTakingNameOfMedicine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimingOfTakingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root keeps no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimingOfTakingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root instead of parent; the parent only supplies
    // layout params until addView attaches the root below.
    View root = inflater.inflate(R.layout.activity_timing_of_taking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimingOfTakingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so if several ids are missing, the exception names
      // R.id.buttonTimingOfTakingRegister.
      id = R.id.buttonTimingOfTakingRegister;
      Button buttonTimingOfTakingRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonTimingOfTakingRegister == null) {
        break missingId;
      }

      // No lookup and no change to id: contentMain is the root. A root that is not a
      // RelativeLayout throws ClassCastException here, after the button check has passed.
      RelativeLayout contentMain = (RelativeLayout) rootView;

      id = R.id.editTextInterval;
      EditText editTextInterval = ViewBindings.findChildViewById(rootView, id);
      if (editTextInterval == null) {
        break missingId;
      }

      id = R.id.editTextTimingOfTaking_UnitOfTaking;
      EditText editTextTimingOfTakingUnitOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (editTextTimingOfTakingUnitOfTaking == null) {
        break missingId;
      }

      id = R.id.linearLayoutInterval;
      RelativeLayout linearLayoutInterval = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutInterval == null) {
        break missingId;
      }

      id = R.id.linearLayoutNameOfMedicine;
      LinearLayout linearLayoutNameOfMedicine = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNameOfMedicine == null) {
        break missingId;
      }

      id = R.id.linearLayoutNotification;
      RelativeLayout linearLayoutNotification = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNotification == null) {
        break missingId;
      }

      id = R.id.linearLayoutTimingOfTaking_UnitOfTaking;
      RelativeLayout linearLayoutTimingOfTakingUnitOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTimingOfTakingUnitOfTaking == null) {
        break missingId;
      }

      id = R.id.listViewTimingOfTaking;
      ListView listViewTimingOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (listViewTimingOfTaking == null) {
        break missingId;
      }

      id = R.id.relativeLayoutButton;
      RelativeLayout relativeLayoutButton = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutButton == null) {
        break missingId;
      }

      id = R.id.switchNotification;
      // Cast to SwitchCompat at this assignment; a different class under this id throws
      // ClassCastException rather than taking the null path.
      SwitchCompat switchNotification = ViewBindings.findChildViewById(rootView, id);
      if (switchNotification == null) {
        break missingId;
      }

      // The three interval labels are checked in order 1, 2, 3, so a missing label 2 is reported
      // even if label 3 is also absent.
      id = R.id.textViewInterval_1;
      TextView textViewInterval1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewInterval1 == null) {
        break missingId;
      }

      id = R.id.textViewInterval_2;
      TextView textViewInterval2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewInterval2 == null) {
        break missingId;
      }

      id = R.id.textViewInterval_3;
      TextView textViewInterval3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewInterval3 == null) {
        break missingId;
      }

      id = R.id.textViewTimingOfTaking_Guidance;
      TextView textViewTimingOfTakingGuidance = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimingOfTakingGuidance == null) {
        break missingId;
      }

      id = R.id.textViewTimingOfTaking_NameOfMedicine;
      TextView textViewTimingOfTakingNameOfMedicine = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimingOfTakingNameOfMedicine == null) {
        break missingId;
      }

      // Reached only after all 15 lookups succeed.
      return new ActivityTimingOfTakingBinding((RelativeLayout) rootView,
          buttonTimingOfTakingRegister, contentMain, editTextInterval,
          editTextTimingOfTakingUnitOfTaking, linearLayoutInterval, linearLayoutNameOfMedicine,
          linearLayoutNotification, linearLayoutTimingOfTakingUnitOfTaking, listViewTimingOfTaking,
          relativeLayoutButton, switchNotification, textViewInterval1, textViewInterval2,
          textViewInterval3, textViewTimingOfTakingGuidance, textViewTimingOfTakingNameOfMedicine);
    }
    // Converts the failing id into its resource name. For example, if switchNotification is
    // absent, the lookups before it pass, id equals R.id.switchNotification, and the message ends
    // with that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
