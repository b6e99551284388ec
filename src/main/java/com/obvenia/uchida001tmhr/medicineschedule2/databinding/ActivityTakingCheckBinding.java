/*
 * Binds the layout R.layout.activity_taking_check to typed view fields. inflate builds the view
 * tree and passes its root to bind. bind looks up each required child by id and hands every view
 * to the private constructor. Callers get a holder with all fields set, or a NullPointerException
 * that names the first id bind could not find. The root also serves as contentMain, so getRoot and
 * contentMain return the same RelativeLayout.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is final once
 * built.
 */
public final class ActivityTakingCheckBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; bind casts it to RelativeLayout, so the layout's root
   * must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonTakingCheckNext;

  @NonNull
  public final Button buttonTakingCheckPrevious;

  @NonNull
  public final Button buttonTakingCheckToday;

  @NonNull
  public final CheckBox checkboxAllCheck;

  /**
   * Not found by id: this is the root view itself, the same object rootView holds.
   */
  @NonNull
  public final RelativeLayout contentMain;

  @NonNull
  public final LinearLayout linearLayoutTakingCheckButton;

  @NonNull
  public final LinearLayout linearLayoutTakingCheckDate;

  @NonNull
  public final ListView listViewTakingCheck;

  @NonNull
  public final RadioButton radioButtonTakingCheckMorning;

  @NonNull
  public final RadioButton radioButtonTakingCheckNight;

  @NonNull
  public final RadioButton radioButtonTakingCheckNoon;

  @NonNull
  public final RadioGroup radioGroupTakingCheck;

  @NonNull
  public final RelativeLayout relativeLayoutCheckAll;

  @NonNull
  public final Spinner spinnerTiming;

  @NonNull
  public final TextView textViewCheckAllLabel;

  @NonNull
  public final TextView textViewTakingCheckDate;

  @NonNull
  public final TextView textViewTakingCheckMonth;

  @NonNull
  public final TextView textViewTakingCheckStrDate;

  @NonNull
  public final TextView textViewTakingCheckStrMonth;

  @NonNull
  public final TextView textViewTakingCheckStrYear;

  @NonNull
  public final TextView textViewTakingCheckYear;

  /**
   * Only stores its arguments; bind calls it only after every lookup returned a view, so none of
   * the values is null.
   */
  private ActivityTakingCheckBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonTakingCheckNext, @NonNull Button buttonTakingCheckPrevious,
      @NonNull Button buttonTakingCheckToday, @NonNull CheckBox checkboxAllCheck,
      @NonNull RelativeLayout contentMain, @NonNull LinearLayout linearLayoutTakingCheckButton,
      @NonNull LinearLayout linearLayoutTakingCheckDate, @NonNull ListView listViewTakingCheck,
      @NonNull RadioButton radioButtonTakingCheckMorning,
      @NonNull RadioButton radioButtonTakingCheckNight,
      @NonNull RadioButton radioButtonTakingCheckNoon, @NonNull RadioGroup radioGroupTakingCheck,
      @NonNull RelativeLayout relativeLayoutCheckAll, @NonNull Spinner spinnerTiming,
      @NonNull TextView textViewCheckAllLabel, @NonNull TextView textViewTakingCheckDate,
      @NonNull TextView textViewTakingCheckMonth, @NonNull TextView textViewTakingCheckStrDate,
      @NonNull TextView textViewTakingCheckStrMonth, @NonNull TextView textViewTakingCheckStrYear,
      @NonNull TextView textViewTakingCheckYear) {
    this.rootView = rootView;
    this.buttonTakingCheckNext = buttonTakingCheckNext;
    this.buttonTakingCheckPrevious = buttonTakingCheckPrevious;
    this.buttonTakingCheckToday = buttonTakingCheckToday;
    this.checkboxAllCheck = checkboxAllCheck;
    this.contentMain = contentMain;
    this.linearLayoutTakingCheckButton = linearLayoutTakingCheckButton;
    this.linearLayoutTakingCheckDate = linearLayoutTakingCheckDate;
    this.listViewTakingCheck = listViewTakingCheck;
    this.radioButtonTakingCheckMorning = radioButtonTakingCheckMorning;
    this.radioButtonTakingCheckNight = radioButtonTakingCheckNight;
    this.radioButtonTakingCheckNoon = radioButtonTakingCheckNoon;
    this.radioGroupTakingCheck = radioGroupTakingCheck;
    this.relativeLayoutCheckAll = relativeLayoutCheckAll;
    this.spinnerTiming = spinnerTiming;
    this.textViewCheckAllLabel = textViewCheckAllLabel;
    this.textViewTakingCheckDate = textViewTakingCheckDate;
    this.textViewTakingCheckMonth = textViewTakingCheckMonth;
    this.textViewTakingCheckStrDate = textViewTakingCheckStrDate;
    this.textViewTakingCheckStrMonth = textViewTakingCheckStrMonth;
    this.textViewTakingCheckStrYear = textViewTakingCheckStrYear;
    this.textViewTakingCheckYear = textViewTakingCheckYear;
  }

  /**
   * Returns the view that was passed to bind, typed as RelativeLayout by the cast made there.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityTakingCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is called on it.
   */
  @NonNull
  public static ActivityTakingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind needs. The parent, if given, still supplies layout params for that root, and
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_taking_check, parent, false);
    if (attachToParent) {
      // Attached only after inflation, so the root handed to bind is still the layout root and not
      // the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required id in a fixed order and stops at the first one that yields null, so a
   * partly filled holder is never returned.
   */
  @NonNull
  public static ActivityTakingCheckBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup assigns id just before searching, so when a break leaves the block, id holds the
    // value of the view that was not found.
    missingId: {
      id = R.id.buttonTakingCheck_Next;
      // The found view is cast to Button at this assignment, so a view of another class under this
      // id throws ClassCastException instead of taking the null path.
      Button buttonTakingCheckNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonTakingCheckNext == null) {
        break missingId;
      }

      id = R.id.buttonTakingCheck_Previous;
      // Lookups run in this order, so if Next and Previous are both missing, only Next is
      // reported.
      Button buttonTakingCheckPrevious = ViewBindings.findChildViewById(rootView, id);
      if (buttonTakingCheckPrevious == null) {
        break missingId;
      }

      id = R.id.buttonTakingCheck_Today;
      Button buttonTakingCheckToday = ViewBindings.findChildViewById(rootView, id);
      if (buttonTakingCheckToday == null) {
        break missingId;
      }

      id = R.id.checkboxAllCheck;
      CheckBox checkboxAllCheck = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAllCheck == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it cannot be missing and id is left
      // unchanged. A root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout contentMain = (RelativeLayout) rootView;

      id = R.id.linearLayoutTakingCheck_Button;
      LinearLayout linearLayoutTakingCheckButton = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTakingCheckButton == null) {
        break missingId;
      }

      id = R.id.linearLayoutTakingCheck_Date;
      LinearLayout linearLayoutTakingCheckDate = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTakingCheckDate == null) {
        break missingId;
      }

      id = R.id.listViewTakingCheck;
      ListView listViewTakingCheck = ViewBindings.findChildViewById(rootView, id);
      if (listViewTakingCheck == null) {
        break missingId;
      }

      id = R.id.radioButtonTakingCheck_Morning;
      RadioButton radioButtonTakingCheckMorning = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonTakingCheckMorning == null) {
        break missingId;
      }

      id = R.id.radioButtonTakingCheck_Night;
      RadioButton radioButtonTakingCheckNight = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonTakingCheckNight == null) {
        break missingId;
      }

      id = R.id.radioButtonTakingCheck_Noon;
      RadioButton radioButtonTakingCheckNoon = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonTakingCheckNoon == null) {
        break missingId;
      }

      id = R.id.radioGroupTakingCheck;
      RadioGroup radioGroupTakingCheck = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupTakingCheck == null) {
        break missingId;
      }

      id = R.id.relativeLayoutCheckAll;
      RelativeLayout relativeLayoutCheckAll = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutCheckAll == null) {
        break missingId;
      }

      id = R.id.spinnerTiming;
      Spinner spinnerTiming = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTiming == null) {
        break missingId;
      }

      id = R.id.textViewCheckAllLabel;
      TextView textViewCheckAllLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewCheckAllLabel == null) {
        break missingId;
      }

      id = R.id.textViewTakingCheck_Date;
      TextView textViewTakingCheckDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewTakingCheckDate == null) {
        break missingId;
      }

      id = R.id.textViewTakingCheck_Month;
      TextView textViewTakingCheckMonth = ViewBindings.findChildViewById(rootView, id);
      if (textViewTakingCheckMonth == null) {
        break missingId;
      }

      id = R.id.textViewTakingCheck_StrDate;
      TextView textViewTakingCheckStrDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewTakingCheckStrDate == null) {
        break missingId;
      }

      id = R.id.textViewTakingCheck_StrMonth;
      TextView textViewTakingCheckStrMonth = ViewBindings.findChildViewById(rootView, id);
      if (textViewTakingCheckStrMonth == null) {
        break missingId;
      }

      id = R.id.textViewTakingCheck_StrYear;
      TextView textViewTakingCheckStrYear = ViewBindings.findChildViewById(rootView, id);
      if (textViewTakingCheckStrYear == null) {
        break missingId;
      }

      id = R.id.textViewTakingCheck_Year;
      TextView textViewTakingCheckYear = ViewBindings.findChildViewById(rootView, id);
      if (textViewTakingCheckYear == null) {
        break missingId;
      }

      // Reached only when all 20 lookups returned a view; the root is passed twice, once as
      // rootView and once as contentMain.
      return new ActivityTakingCheckBinding((RelativeLayout) rootView, buttonTakingCheckNext,
          buttonTakingCheckPrevious, buttonTakingCheckToday, checkboxAllCheck, contentMain,
          linearLayoutTakingCheckButton, linearLayoutTakingCheckDate, listViewTakingCheck,
          radioButtonTakingCheckMorning, radioButtonTakingCheckNight, radioButtonTakingCheckNoon,
          radioGroupTakingCheck, relativeLayoutCheckAll, spinnerTiming, textViewCheckAllLabel,
          textViewTakingCheckDate, textViewTakingCheckMonth, textViewTakingCheckStrDate,
          textViewTakingCheckStrMonth, textViewTakingCheckStrYear, textViewTakingCheckYear);
    }
    // getResourceName turns the numeric id into the resource's name, so the message names the view
    // instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if the layout lacks textViewTakingCheck_Year, the 19 lookups before it pass, id
    // equals R.id.textViewTakingCheck_Year, and the exception's message ends with that resource's
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
