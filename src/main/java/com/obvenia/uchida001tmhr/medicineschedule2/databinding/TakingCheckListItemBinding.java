/*
 * Inflates the taking_check_list_item layout, or wraps an existing copy, and exposes its root
 * RelativeLayout, one CheckBox and four TextViews. Both inflate overloads end in bind, which finds
 * the views by id in a fixed order and calls the private constructor only once all five are
 * present. The ids contain underscores, such as checkBoxTakingCheck_ListItem_Check, while the
 * field names drop them. A missing id makes bind throw a NullPointerException naming it.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class TakingCheckListItemBinding implements ViewBinding {

	@NonNull
	private final RelativeLayout rootView;

	@NonNull
	public final CheckBox checkBoxTakingCheckListItemCheck;

	@NonNull
	public final TextView textViewTakingCheckListItemAmountOfTaking;

	@NonNull
	public final TextView textViewTakingCheckListItemNameOfMedicine;

	@NonNull
	public final TextView textViewTakingCheckListItemTimingOfTaking;

	@NonNull
	public final TextView textViewTakingCheckListItemUnitOfTaking;

	/**
	 * Private; only bind calls it, with views already checked non-null.
	 */
	private TakingCheckListItemBinding(@NonNull RelativeLayout rootView,
			@NonNull CheckBox checkBoxTakingCheckListItemCheck,
			@NonNull TextView textViewTakingCheckListItemAmountOfTaking,
			@NonNull TextView textViewTakingCheckListItemNameOfMedicine,
			@NonNull TextView textViewTakingCheckListItemTimingOfTaking,
			@NonNull TextView textViewTakingCheckListItemUnitOfTaking) {
		this.rootView = rootView;
		this.checkBoxTakingCheckListItemCheck = checkBoxTakingCheckListItemCheck;
		this.textViewTakingCheckListItemAmountOfTaking = textViewTakingCheckListItemAmountOfTaking;
		this.textViewTakingCheckListItemNameOfMedicine = textViewTakingCheckListItemNameOfMedicine;
		this.textViewTakingCheckListItemTimingOfTaking = textViewTakingCheckListItemTimingOfTaking;
		this.textViewTakingCheckListItemUnitOfTaking = textViewTakingCheckListItemUnitOfTaking;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static TakingCheckListItemBinding inflate(@NonNull LayoutInflater inflater) {
		// Gives a detached root with no parent, so the caller attaches getRoot() itself.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static TakingCheckListItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only supplies layout params here. Attachment happens below when
		// attachToParent is true, which then requires a non-null parent.
		View root = inflater.inflate(R.layout.taking_check_list_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static TakingCheckListItemBinding bind(@NonNull View rootView) {
		// Each lookup stores its id first so that a missing view can be named in the exception.
		int id;
		// Lookups stop at the first null. For example, if the check box and amount view are found
		// but textViewTakingCheck_ListItem_NameOfMedicine is not, id holds that id when the break
		// jumps past the return.
		missingId: {
			id = R.id.checkBoxTakingCheck_ListItem_Check;
			CheckBox checkBoxTakingCheckListItemCheck = ViewBindings.findChildViewById(rootView, id);
			if (checkBoxTakingCheckListItemCheck == null) {
				break missingId;
			}

			id = R.id.textViewTakingCheck_ListItem_AmountOfTaking;
			TextView textViewTakingCheckListItemAmountOfTaking = ViewBindings.findChildViewById(rootView, id);
			if (textViewTakingCheckListItemAmountOfTaking == null) {
				break missingId;
			}

			id = R.id.textViewTakingCheck_ListItem_NameOfMedicine;
			TextView textViewTakingCheckListItemNameOfMedicine = ViewBindings.findChildViewById(rootView, id);
			if (textViewTakingCheckListItemNameOfMedicine == null) {
				break missingId;
			}

			id = R.id.textViewTakingCheck_ListItem_TimingOfTaking;
			TextView textViewTakingCheckListItemTimingOfTaking = ViewBindings.findChildViewById(rootView, id);
			if (textViewTakingCheckListItemTimingOfTaking == null) {
				break missingId;
			}

			id = R.id.textViewTakingCheck_ListItem_UnitOfTaking;
			TextView textViewTakingCheckListItemUnitOfTaking = ViewBindings.findChildViewById(rootView, id);
			if (textViewTakingCheckListItemUnitOfTaking == null) {
				break missingId;
			}

			// The cast requires a RelativeLayout root, or it throws ClassCastException.
			return new TakingCheckListItemBinding((RelativeLayout) rootView,
					checkBoxTakingCheckListItemCheck, textViewTakingCheckListItemAmountOfTaking,
					textViewTakingCheckListItemNameOfMedicine, textViewTakingCheckListItemTimingOfTaking,
					textViewTakingCheckListItemUnitOfTaking);
		}
		// Turns the saved id into its resource name, so the message shows the underscored id
		// rather than a number.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
