/*
 * Binds the views of the timing_of_taking_list_item layout, with a RelativeLayout root and three
 * text views for amount, timing and unit, into one object with typed fields. Both inflate
 * overloads build the layout and pass its root to bind. bind looks up each text view by ID under
 * the root and, if all are found, creates the instance through the private constructor. Otherwise
 * it throws, naming the first ID it could not find.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

/**
 * Fields are final and assigned only in the constructor, and every one is checked for non-null in
 * bind before the constructor runs.
 */
public final class TimingOfTakingListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewTimingOfTakingListItemAmountOfTaking;

  @NonNull
  public final TextView textViewTimingOfTakingListItemTimingOfTaking;

  @NonNull
  public final TextView textViewTimingOfTakingListItemUnitOfTaking;

  private TimingOfTakingListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textViewTimingOfTakingListItemAmountOfTaking,
      @NonNull TextView textViewTimingOfTakingListItemTimingOfTaking,
      @NonNull TextView textViewTimingOfTakingListItemUnitOfTaking) {
    this.rootView = rootView;
    this.textViewTimingOfTakingListItemAmountOfTaking = textViewTimingOfTakingListItemAmountOfTaking;
    this.textViewTimingOfTakingListItemTimingOfTaking = textViewTimingOfTakingListItemTimingOfTaking;
    this.textViewTimingOfTakingListItemUnitOfTaking = textViewTimingOfTakingListItemUnitOfTaking;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimingOfTakingListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container supplies layout parameters and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimingOfTakingListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false to the inflater, and the root is added by hand only when
    // asked for. A null parent with attachToParent true therefore throws at addView.
    View root = inflater.inflate(R.layout.timing_of_taking_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimingOfTakingListItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    missingId: {
      // Lookups run in the order amount, timing, unit. The first missing one ends the block, and
      // the later ones are never tried. For example, if amount and unit are both missing, only the
      // amount ID is reported.
      id = R.id.textViewTimingOfTaking_ListItem_AmountOfTaking;
      TextView textViewTimingOfTakingListItemAmountOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimingOfTakingListItemAmountOfTaking == null) {
        break missingId;
      }

      id = R.id.textViewTimingOfTaking_ListItem_TimingOfTaking;
      TextView textViewTimingOfTakingListItemTimingOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimingOfTakingListItemTimingOfTaking == null) {
        break missingId;
      }

      id = R.id.textViewTimingOfTaking_ListItem_UnitOfTaking;
      TextView textViewTimingOfTakingListItemUnitOfTaking = ViewBindings.findChildViewById(rootView, id);
      if (textViewTimingOfTakingListItemUnitOfTaking == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException even though all
      // three children were found.
      return new TimingOfTakingListItemBinding((RelativeLayout) rootView,
          textViewTimingOfTakingListItemAmountOfTaking, textViewTimingOfTakingListItemTimingOfTaking,
          textViewTimingOfTakingListItemUnitOfTaking);
    }
    // Only a break reaches this point. id then holds the ID whose lookup returned null, and its
    // resource name is used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
