/*
 * Binds the u_calendar_view layout to typed fields: month and day navigation buttons, an addition
 * button and its container, month and week rows, a view flipper, a list view and date text views.
 * Both inflate overloads build the layout and pass its root to bind. bind checks twelve children
 * by ID and takes the thirteenth field, calendarView, from the root itself. Once every lookup
 * succeeds it calls the private constructor. If any lookup fails, the block is left at that point
 * and a NullPointerException names the first ID that could not be found.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

/**
 * Holds one reference per view, set once in the constructor. Since calendarView and rootView are
 * the same object, changes made through either field affect the same root.
 */
public final class UCalendarViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonAddition;

  @NonNull
  public final Button buttonNextMonth;

  @NonNull
  public final Button buttonPreviousMonth;

  @NonNull
  public final Button buttonToday;

  /**
   * Points to the root view itself; bind fills it by casting rootView, not by a child lookup.
   */
  @NonNull
  public final RelativeLayout calendarView;

  /**
   * Typed as RelativeLayout, so the view with this ID must be a RelativeLayout, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout linearLayoutButtonAddition;

  @NonNull
  public final LinearLayout linearLayoutMonth;

  @NonNull
  public final LinearLayout linearLayoutWeek;

  @NonNull
  public final ListView listViewContent;

  @NonNull
  public final TextView textViewTargetDate;

  @NonNull
  public final TextView textViewTargetHoliday;

  @NonNull
  public final TextView textViewYearMonth;

  @NonNull
  public final ViewFlipper viewFlipper;

  private UCalendarViewBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonAddition,
      @NonNull Button buttonNextMonth, @NonNull Button buttonPreviousMonth,
      @NonNull Button buttonToday, @NonNull RelativeLayout calendarView,
      @NonNull RelativeLayout linearLayoutButtonAddition, @NonNull LinearLayout linearLayoutMonth,
      @NonNull LinearLayout linearLayoutWeek, @NonNull ListView listViewContent,
      @NonNull TextView textViewTargetDate, @NonNull TextView textViewTargetHoliday,
      @NonNull TextView textViewYearMonth, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.buttonAddition = buttonAddition;
    this.buttonNextMonth = buttonNextMonth;
    this.buttonPreviousMonth = buttonPreviousMonth;
    this.buttonToday = buttonToday;
    this.calendarView = calendarView;
    this.linearLayoutButtonAddition = linearLayoutButtonAddition;
    this.linearLayoutMonth = linearLayoutMonth;
    this.linearLayoutWeek = linearLayoutWeek;
    this.listViewContent = listViewContent;
    this.textViewTargetDate = textViewTargetDate;
    this.textViewTargetHoliday = textViewTargetHoliday;
    this.textViewYearMonth = textViewYearMonth;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UCalendarViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attaching, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UCalendarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is handled separately from inflation. The parent only supplies layout parameters,
    // and attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.u_calendar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UCalendarViewBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    missingId: {
      // The four buttons are looked up first, in the order addition, next month, previous month,
      // today. If the addition button and a later view are both missing, the addition button's ID
      // is the one reported.
      id = R.id.buttonAddition;
      Button buttonAddition = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddition == null) {
        break missingId;
      }

      id = R.id.buttonNextMonth;
      Button buttonNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (buttonNextMonth == null) {
        break missingId;
      }

      id = R.id.buttonPreviousMonth;
      Button buttonPreviousMonth = ViewBindings.findChildViewById(rootView, id);
      if (buttonPreviousMonth == null) {
        break missingId;
      }

      id = R.id.buttonToday;
      Button buttonToday = ViewBindings.findChildViewById(rootView, id);
      if (buttonToday == null) {
        break missingId;
      }

      // This step uses the root instead of searching, so it leaves id unchanged and never breaks.
      // The next lookup sets id again before it is used.
      RelativeLayout calendarView = (RelativeLayout) rootView;

      id = R.id.linearLayoutButtonAddition;
      RelativeLayout linearLayoutButtonAddition = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtonAddition == null) {
        break missingId;
      }

      id = R.id.linearLayoutMonth;
      LinearLayout linearLayoutMonth = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMonth == null) {
        break missingId;
      }

      id = R.id.linearLayoutWeek;
      LinearLayout linearLayoutWeek = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutWeek == null) {
        break missingId;
      }

      // The list view is found here but not filled; its content is left to the calling code.
      id = R.id.listViewContent;
      ListView listViewContent = ViewBindings.findChildViewById(rootView, id);
      if (listViewContent == null) {
        break missingId;
      }

      id = R.id.textViewTargetDate;
      TextView textViewTargetDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewTargetDate == null) {
        break missingId;
      }

      id = R.id.textViewTargetHoliday;
      TextView textViewTargetHoliday = ViewBindings.findChildViewById(rootView, id);
      if (textViewTargetHoliday == null) {
        break missingId;
      }

      id = R.id.textViewYearMonth;
      TextView textViewYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (textViewYearMonth == null) {
        break missingId;
      }

      // The view flipper is the last lookup, so its ID is reported only when every earlier view
      // was found.
      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as calendarView. A root that is
      // not a RelativeLayout throws ClassCastException, both here and in the earlier cast.
      return new UCalendarViewBinding((RelativeLayout) rootView, buttonAddition, buttonNextMonth,
          buttonPreviousMonth, buttonToday, calendarView, linearLayoutButtonAddition,
          linearLayoutMonth, linearLayoutWeek, listViewContent, textViewTargetDate,
          textViewTargetHoliday, textViewYearMonth, viewFlipper);
    }
    // Reached only by a break. id then holds the ID of the lookup that returned null, and its
    // resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
