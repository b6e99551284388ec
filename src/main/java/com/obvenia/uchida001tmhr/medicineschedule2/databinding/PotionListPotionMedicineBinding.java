/*
 * Inflates the potion_list_potion_medicine layout, or wraps an existing copy, and exposes its root
 * RelativeLayout and six TextViews. One of these is found under the id drag_handle and stored as
 * dragHandle. Both inflate overloads lead to bind, which checks each view by id and builds the
 * binding through the private constructor only when all of them are present. A missing id ends
 * bind with a NullPointerException naming it.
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

public final class PotionListPotionMedicineBinding implements ViewBinding {

	@NonNull
	private final RelativeLayout rootView;

	@NonNull
	public final TextView dragHandle;

	@NonNull
	public final TextView textViewPotionListMedicineName;

	@NonNull
	public final TextView textViewPotionListMemo;

	@NonNull
	public final TextView textViewPotionListMemoLabel;

	@NonNull
	public final TextView textViewPotionListUnit;

	@NonNull
	public final TextView textViewPotionListUnitLabel;

	/**
	 * Private; only bind calls it, after every view has been found.
	 */
	private PotionListPotionMedicineBinding(@NonNull RelativeLayout rootView,
			@NonNull TextView dragHandle, @NonNull TextView textViewPotionListMedicineName,
			@NonNull TextView textViewPotionListMemo,
			@NonNull TextView textViewPotionListMemoLabel,
			@NonNull TextView textViewPotionListUnit,
			@NonNull TextView textViewPotionListUnitLabel) {
		this.rootView = rootView;
		this.dragHandle = dragHandle;
		this.textViewPotionListMedicineName = textViewPotionListMedicineName;
		this.textViewPotionListMemo = textViewPotionListMemo;
		this.textViewPotionListMemoLabel = textViewPotionListMemoLabel;
		this.textViewPotionListUnit = textViewPotionListUnit;
		this.textViewPotionListUnitLabel = textViewPotionListUnitLabel;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PotionListPotionMedicineBinding inflate(@NonNull LayoutInflater inflater) {
		// Gives a detached root with no parent layout params, so the caller attaches it.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PotionListPotionMedicineBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Layout params come from parent when one is given. The view is added below only when
		// attachToParent is true, and that case needs a non-null parent.
		View root = inflater.inflate(R.layout.potion_list_potion_medicine, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PotionListPotionMedicineBinding bind(@NonNull View rootView) {
		// Each lookup stores its id first so that a missing view can be named in the exception.
		int id;
		// drag_handle is looked up first, so if it is absent the exception names it even when
		// later views are missing too.
		missingId: {
			id = R.id.drag_handle;
			TextView dragHandle = ViewBindings.findChildViewById(rootView, id);
			if (dragHandle == null) {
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

			id = R.id.textViewPotionListUnitLabel;
			TextView textViewPotionListUnitLabel = ViewBindings.findChildViewById(rootView, id);
			if (textViewPotionListUnitLabel == null) {
				break missingId;
			}

			// The cast requires a RelativeLayout root, or it throws ClassCastException.
			return new PotionListPotionMedicineBinding((RelativeLayout) rootView, dragHandle,
					textViewPotionListMedicineName, textViewPotionListMemo,
					textViewPotionListMemoLabel, textViewPotionListUnit, textViewPotionListUnitLabel);
		}
		// Builds the message from the resource name of the id saved before the failed lookup.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
