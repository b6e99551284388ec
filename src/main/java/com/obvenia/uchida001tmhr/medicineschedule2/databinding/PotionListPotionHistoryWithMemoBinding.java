/*
 * Inflates the potion_list_potion_history_with_memo layout, or wraps an existing copy, and exposes
 * its root LinearLayout and six TextViews as final fields. Both inflate overloads lead into bind,
 * which finds each TextView by id in turn and builds the binding only once all six are present. It
 * carries the memo and memo-label views that the without-memo binding lacks. A missing id ends
 * bind with a NullPointerException that names it.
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

public final class PotionListPotionHistoryWithMemoBinding implements ViewBinding {

	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final TextView textViewPotionListAmount;

	@NonNull
	public final TextView textViewPotionListDateTime;

	@NonNull
	public final TextView textViewPotionListMedicineName;

	@NonNull
	public final TextView textViewPotionListMemo;

	@NonNull
	public final TextView textViewPotionListMemoLabel;

	@NonNull
	public final TextView textViewPotionListUnit;

	/**
	 * Private; bind is the only caller and passes only non-null views.
	 */
	private PotionListPotionHistoryWithMemoBinding(@NonNull LinearLayout rootView,
			@NonNull TextView textViewPotionListAmount, @NonNull TextView textViewPotionListDateTime,
			@NonNull TextView textViewPotionListMedicineName,
			@NonNull TextView textViewPotionListMemo,
			@NonNull TextView textViewPotionListMemoLabel,
			@NonNull TextView textViewPotionListUnit) {
		this.rootView = rootView;
		this.textViewPotionListAmount = textViewPotionListAmount;
		this.textViewPotionListDateTime = textViewPotionListDateTime;
		this.textViewPotionListMedicineName = textViewPotionListMedicineName;
		this.textViewPotionListMemo = textViewPotionListMemo;
		this.textViewPotionListMemoLabel = textViewPotionListMemoLabel;
		this.textViewPotionListUnit = textViewPotionListUnit;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PotionListPotionHistoryWithMemoBinding inflate(
			@NonNull LayoutInflater inflater) {
		// Gives a detached root with no layout params derived from a parent, so the caller
		// attaches it.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PotionListPotionHistoryWithMemoBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// parent supplies layout params only. Attachment happens below when attachToParent is
		// true, and that case requires a non-null parent.
		View root = inflater.inflate(R.layout.potion_list_potion_history_with_memo, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PotionListPotionHistoryWithMemoBinding bind(@NonNull View rootView) {
		// Each lookup stores its id first so that a missing view can be named in the exception.
		int id;
		// Lookups run in field order and stop at the first null. The break leaves id set to that
		// lookup, so if only textViewPotionListMemoLabel is absent, the first four succeed and the
		// exception names that id.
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

			id = R.id.textViewPotionListMemo;
			TextView textViewPotionListMemo = ViewBindings.findChildViewById(rootView, id);
			if (textViewPotionListMemo == null) {
				break missingId;
			}

			id = R.id.textViewPotionListMemoLabel;
			TextView textViewPotionListMemoLabel = ViewBindings.findChildViewById(rootView, id);
			if (textViewPotionListMemoLabel == null) {
				break missingId;
			}

			id = R.id.textViewPotionListUnit;
			TextView textViewPotionListUnit = ViewBindings.findChildViewById(rootView, id);
			if (textViewPotionListUnit == null) {
				break missingId;
			}

			// The cast needs the layout root to be a LinearLayout, or it throws
			// ClassCastException.
			return new PotionListPotionHistoryWithMemoBinding((LinearLayout) rootView,
					textViewPotionListAmount, textViewPotionListDateTime,
					textViewPotionListMedicineName, textViewPotionListMemo,
					textViewPotionListMemoLabel, textViewPotionListUnit);
		}
		// Converts the id saved before the failed lookup into its resource name for the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
