/*
 * Gives typed access to the views of the activity_purchase layout, whose root is a RelativeLayout.
 * inflate creates the tree and hands it to bind, which finds six views by id in order and builds
 * the binding only if all six exist. The first missing view ends binding with a
 * NullPointerException that names it.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityPurchaseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonPurchaseBuy;

  @NonNull
  public final Button buttonPurchaseConsume;

  @NonNull
  public final LinearLayout linearLayoutBought;

  @NonNull
  public final LinearLayout linearLayoutCanBuy;

  @NonNull
  public final RelativeLayout relativeViewPurchase;

  @NonNull
  public final TextView textViewPurchaseContentBought;

  @NonNull
  public final TextView textViewPurchaseContentCanBuy;

  /**
   * Reached only through bind, which has checked that each view is present.
   */
  private ActivityPurchaseBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonPurchaseBuy, @NonNull Button buttonPurchaseConsume,
      @NonNull LinearLayout linearLayoutBought, @NonNull LinearLayout linearLayoutCanBuy,
      @NonNull RelativeLayout relativeViewPurchase,
      @NonNull TextView textViewPurchaseContentBought,
      @NonNull TextView textViewPurchaseContentCanBuy) {
    this.rootView = rootView;
    this.buttonPurchaseBuy = buttonPurchaseBuy;
    this.buttonPurchaseConsume = buttonPurchaseConsume;
    this.linearLayoutBought = linearLayoutBought;
    this.linearLayoutCanBuy = linearLayoutCanBuy;
    this.relativeViewPurchase = relativeViewPurchase;
    this.textViewPurchaseContentBought = textViewPurchaseContentBought;
    this.textViewPurchaseContentCanBuy = textViewPurchaseContentCanBuy;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root receives no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that inflate returns the layout's root and not the parent;
    // attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves in id the view that failed.
      // Example: if both buttons are found but linearLayoutBought is not, id holds
      // R.id.linearLayoutBought.
      id = R.id.buttonPurchaseBuy;
      Button buttonPurchaseBuy = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurchaseBuy == null) {
        break missingId;
      }

      id = R.id.buttonPurchaseConsume;
      Button buttonPurchaseConsume = ViewBindings.findChildViewById(rootView, id);
      if (buttonPurchaseConsume == null) {
        break missingId;
      }

      id = R.id.linearLayoutBought;
      LinearLayout linearLayoutBought = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutBought == null) {
        break missingId;
      }

      id = R.id.linearLayoutCanBuy;
      LinearLayout linearLayoutCanBuy = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCanBuy == null) {
        break missingId;
      }

      // The root is cast after the four lookups above, so a missing button or linear layout is
      // reported before a root that is not a RelativeLayout can cause a ClassCastException.
      RelativeLayout relativeViewPurchase = (RelativeLayout) rootView;

      id = R.id.textViewPurchaseContentBought;
      TextView textViewPurchaseContentBought = ViewBindings.findChildViewById(rootView, id);
      if (textViewPurchaseContentBought == null) {
        break missingId;
      }

      id = R.id.textViewPurchaseContentCanBuy;
      TextView textViewPurchaseContentCanBuy = ViewBindings.findChildViewById(rootView, id);
      if (textViewPurchaseContentCanBuy == null) {
        break missingId;
      }

      // Reached only when all six lookups have succeeded.
      return new ActivityPurchaseBinding((RelativeLayout) rootView, buttonPurchaseBuy,
          buttonPurchaseConsume, linearLayoutBought, linearLayoutCanBuy, relativeViewPurchase,
          textViewPurchaseContentBought, textViewPurchaseContentCanBuy);
    }
    // The first missing id becomes a name such as
    // "com.obvenia.uchida001tmhr.medicineschedule2:id/buttonPurchaseBuy". Lookups stop there, so no
    // later view is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
