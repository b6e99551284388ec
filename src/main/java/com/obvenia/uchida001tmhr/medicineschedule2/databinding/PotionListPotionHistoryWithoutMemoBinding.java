/*
 * Inflates the potion_list_potion_history_without_memo layout, or wraps an existing copy, and
 * exposes its root LinearLayout and four TextViews. The inflate overloads end in bind, which
 * checks each TextView by id and only then builds the binding through the private constructor. A
 * missing id makes bind throw a NullPointerException naming it.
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

public final class PotionListPotionHistoryWithoutMemoBinding implements ViewBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView textViewPotionListAmount;

	@NonNull
	public final TextView textViewPotionListDateTime;

	@NonNull
	public final TextView textViewPotionListMedicineName;

	@NonNull
	public final TextView textViewPotionListUnit;

	/**
	 * Private; reached only from bind after all four views are found.
	 */
	private PotionListPotionHistoryWithoutMemoBinding(@NonNull LinearLayout rootView,
			@NonNull TextView textViewPotionListAmount, @NonNull TextView textViewPotionListDateTime,
			@NonNull TextView textViewPotionListMedicineName,
			@NonNull TextView textViewPotionListUnit) {
		this.rootView = rootView;
		this.textViewPotionListAmount = textViewPotionListAmount;
		this.textViewPotionListDateTime = textViewPotionListDateTime;
		this.textViewPotionListMedicineName = textViewPotionListMedicineName;
		this.textViewPotionListUnit = textViewPotionListUnit;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PotionListPotionHistoryWithoutMemoBinding inflate(
			@NonNull LayoutInflater inflater) {
		// A null parent and false yield a detached root, so the caller must attach getRoot()
		// itself.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PotionListPotionHistoryWithoutMemoBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only shapes layout params here. It is added to below when attachToParent is
		// true, so that case needs a non-null parent.
		View root = inflater.inflate(R.layout.potion_list_potion_history_without_memo, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PotionListPotionHistoryWithoutMemoBinding bind(@NonNull View rootView) {
		// Each lookup stores its id first so that a missing view can be named in the exception.
		int id;
		// The first null lookup breaks out with id still holding its value. If all four succeed,
		// the block returns and the throw below is never reached.
		missingId: {
			id = R.id.textViewPotionListAmount;
			TextView textViewPotionListAmount = ViewBindings.findChildViewById(rootView, id);
			if (textViewPotionListAmount == null) {
				break missingId;
			}

			id = R.id.textViewPotionListDateTime;
			TextView textViewPotionListDateTime = ViewBindings.findChildViewById(rootView, id);
			if (textViewPotionListDateTime == null) {
				break missingId;
			}

			id = R.id.textViewPotionListMedicineName;
			TextView textViewPotionListMedicineName = ViewBindings.findChildViewById(rootView, id);
			if (textViewPotionListMedicineName == null) {
				break missingId;
			}

			id = R.id.textViewPotionListUnit;
			TextView textViewPotionListUnit = ViewBindings.findChildViewById(rootView, id);
			if (textViewPotionListUnit == null) {
				break missingId;
			}

			// Requires the inflated root to be a LinearLayout, or the cast throws
			// ClassCastException.
			return new PotionListPotionHistoryWithoutMemoBinding((LinearLayout) rootView,
					textViewPotionListAmount, textViewPotionListDateTime,
					textViewPotionListMedicineName, textViewPotionListUnit);
		}
		// Names the missing view by its resource name rather than by its number.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
