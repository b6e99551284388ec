/*
 * Wraps the billing screen's view tree in an object holding its root ConstraintLayout and six
 * child views: two buttons, two list views and two text views. Callers get an instance from
 * inflate, which builds the tree from R.layout.activity_billing and hands it to bind, or from bind
 * on a tree they already have. bind looks each child up by id in a fixed order and throws on the
 * first one absent, so every instance it returns has all fields set.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityBillingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonDeleteBoughtInfo;

  @NonNull
  public final Button buttonPurchase;

  @NonNull
  public final ListView listViewBoughtItemList;

  @NonNull
  public final ListView listViewBuyableList;

  @NonNull
  public final TextView textViewBoughtItemList;

  @NonNull
  public final TextView textViewItemsBuyable;

  /**
   * Private and called only from bind after every lookup has returned non-null, so each field is
   * assigned once and none is null.
   */
  private ActivityBillingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonDeleteBoughtInfo, @NonNull Button buttonPurchase,
      @NonNull ListView listViewBoughtItemList, @NonNull ListView listViewBuyableList,
      @NonNull TextView textViewBoughtItemList, @NonNull TextView textViewItemsBuyable) {
    this.rootView = rootView;
    this.buttonDeleteBoughtInfo = buttonDeleteBoughtInfo;
    this.buttonPurchase = buttonPurchase;
    this.listViewBoughtItemList = listViewBoughtItemList;
    this.listViewBuyableList = listViewBuyableList;
    this.textViewBoughtItemList = textViewBoughtItemList;
    this.textViewItemsBuyable = textViewItemsBuyable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBillingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it, and
    // attaching is left to the addView below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBillingBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break out of this labeled block leaves id on the
    // view not found. For example, with buttonDeleteBoughtInfo present and buttonPurchase absent,
    // the message names R.id.buttonPurchase.
    missingId: {
      id = R.id.buttonDeleteBoughtInfo;
      // The generic lookup result is cast to Button on assignment, so a view with this id but
      // another class throws ClassCastException here rather than reading as missing.
      Button buttonDeleteBoughtInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteBoughtInfo == null) {
        break missingId;
      }

      id = R.id.buttonPurchase;
      Button buttonPurchase = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurchase == null) {
        break missingId;
      }

      id = R.id.listViewBoughtItemList;
      ListView listViewBoughtItemList = ViewBindings.findChildViewById(rootView, id);
      if (listViewBoughtItemList == null) {
        break missingId;
      }

      id = R.id.listViewBuyableList;
      ListView listViewBuyableList = ViewBindings.findChildViewById(rootView, id);
      if (listViewBuyableList == null) {
        break missingId;
      }

      id = R.id.textViewBoughtItemList;
      TextView textViewBoughtItemList = ViewBindings.findChildViewById(rootView, id);
      if (textViewBoughtItemList == null) {
        break missingId;
      }

      id = R.id.textViewItemsBuyable;
      TextView textViewItemsBuyable = ViewBindings.findChildViewById(rootView, id);
      if (textViewItemsBuyable == null) {
        break missingId;
      }

      return new ActivityBillingBinding((ConstraintLayout) rootView, buttonDeleteBoughtInfo,
          buttonPurchase, listViewBoughtItemList, listViewBuyableList, textViewBoughtItemList,
          textViewItemsBuyable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
