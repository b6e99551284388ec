/*
 * Inflates the popup_modification_hospital_google layout, or wraps a copy that is already
 * inflated, and exposes its root RelativeLayout and eleven child views as final fields. Both
 * inflate overloads end in bind. bind looks up every child by id in a fixed order and calls the
 * private constructor only after that, so a binding never exists with a view missing. The
 * one-argument inflate passes a null parent and false, which produces a detached tree. If any id
 * is absent, bind throws a NullPointerException naming that id instead of returning.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class PopupModificationHospitalGoogleBinding implements ViewBinding {

	@NonNull
	private final RelativeLayout rootView;

	@NonNull
	public final Button buttonPopupCancel;

	@NonNull
	public final Button buttonPopupDelete;

	@NonNull
	public final Button buttonPopupRegister;

	@NonNull
	public final EditText editTextPopupHospitalGoogle;

	@NonNull
	public final EditText editTextPopupHospitalGoogleDate;

	@NonNull
	public final EditText editTextPopupHospitalGoogleFrom;

	@NonNull
	public final EditText editTextPopupHospitalGoogleTo;

	@NonNull
	public final RelativeLayout relativeLayoutHospitalGoogleName;

	@NonNull
	public final RelativeLayout relativeLayoutPopupHospitalGoogleTime;

	@NonNull
	public final TextView textViewPopupHospitalGoogleFromTo;

	@NonNull
	public final TextView textViewPopupHospitalGoogleLabel;

	/**
	 * Private, so bind is the only way to get an instance, and bind has already checked that every
	 * argument is non-null.
	 */
	private PopupModificationHospitalGoogleBinding(@NonNull RelativeLayout rootView,
			@NonNull Button buttonPopupCancel, @NonNull Button buttonPopupDelete,
			@NonNull Button buttonPopupRegister, @NonNull EditText editTextPopupHospitalGoogle,
			@NonNull EditText editTextPopupHospitalGoogleDate,
			@NonNull EditText editTextPopupHospitalGoogleFrom,
			@NonNull EditText editTextPopupHospitalGoogleTo,
			@NonNull RelativeLayout relativeLayoutHospitalGoogleName,
			@NonNull RelativeLayout relativeLayoutPopupHospitalGoogleTime,
			@NonNull TextView textViewPopupHospitalGoogleFromTo,
			@NonNull TextView textViewPopupHospitalGoogleLabel) {
		this.rootView = rootView;
		this.buttonPopupCancel = buttonPopupCancel;
		this.buttonPopupDelete = buttonPopupDelete;
		this.buttonPopupRegister = buttonPopupRegister;
		this.editTextPopupHospitalGoogle = editTextPopupHospitalGoogle;
		this.editTextPopupHospitalGoogleDate = editTextPopupHospitalGoogleDate;
		this.editTextPopupHospitalGoogleFrom = editTextPopupHospitalGoogleFrom;
		this.editTextPopupHospitalGoogleTo = editTextPopupHospitalGoogleTo;
		this.relativeLayoutHospitalGoogleName = relativeLayoutHospitalGoogleName;
		this.relativeLayoutPopupHospitalGoogleTime = relativeLayoutPopupHospitalGoogleTime;
		this.textViewPopupHospitalGoogleFromTo = textViewPopupHospitalGoogleFromTo;
		this.textViewPopupHospitalGoogleLabel = textViewPopupHospitalGoogleLabel;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PopupModificationHospitalGoogleBinding inflate(
			@NonNull LayoutInflater inflater) {
		// Delegates with no parent and no attach, so the caller must add getRoot() to a hierarchy
		// itself.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PopupModificationHospitalGoogleBinding inflate(
			@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed with attachToRoot false so that LayoutInflater can build layout
		// params from it without adding the view; the view is added below only when asked.
		View root = inflater.inflate(R.layout.popup_modification_hospital_google, parent, false);
		// When attachToParent is true, parent must be non-null or the addView call throws. A null
		// parent with false just yields a root without parent-derived layout params.
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PopupModificationHospitalGoogleBinding bind(@NonNull View rootView) {
		// Each lookup stores its id first so that a missing view can be named in the exception.
		int id;
		// A break out of this labeled block skips the return and lands on the exception below,
		// with id still holding the failed lookup. For example, if cancel and delete are found but
		// buttonPopupRegister is not, id is R.id.buttonPopupRegister when the block exits.
		missingId: {
			id = R.id.buttonPopupCancel;
			Button buttonPopupCancel = ViewBindings.findChildViewById(rootView, id);
			if (buttonPopupCancel == null) {
				break missingId;
			}

			id = R.id.buttonPopupDelete;
			Button buttonPopupDelete = ViewBindings.findChildViewById(rootView, id);
			if (buttonPopupDelete == null) {
				break missingId;
			}

			id = R.id.buttonPopupRegister;
			Button buttonPopupRegister = ViewBindings.findChildViewById(rootView, id);
			if (buttonPopupRegister == null) {
				break missingId;
			}

			id = R.id.editTextPopupHospitalGoogle;
			EditText editTextPopupHospitalGoogle = ViewBindings.findChildViewById(rootView, id);
			if (editTextPopupHospitalGoogle == null) {
				break missingId;
			}

			id = R.id.editTextPopupHospitalGoogleDate;
			EditText editTextPopupHospitalGoogleDate = ViewBindings.findChildViewById(rootView, id);
			if (editTextPopupHospitalGoogleDate == null) {
				break missingId;
			}

			id = R.id.editTextPopupHospitalGoogleFrom;
			EditText editTextPopupHospitalGoogleFrom = ViewBindings.findChildViewById(rootView, id);
			if (editTextPopupHospitalGoogleFrom == null) {
				break missingId;
			}

			id = R.id.editTextPopupHospitalGoogleTo;
			EditText editTextPopupHospitalGoogleTo = ViewBindings.findChildViewById(rootView, id);
			if (editTextPopupHospitalGoogleTo == null) {
				break missingId;
			}

			id = R.id.relativeLayoutHospitalGoogleName;
			RelativeLayout relativeLayoutHospitalGoogleName = ViewBindings.findChildViewById(rootView, id);
			if (relativeLayoutHospitalGoogleName == null) {
				break missingId;
			}

			id = R.id.relativeLayoutPopupHospitalGoogleTime;
			RelativeLayout relativeLayoutPopupHospitalGoogleTime = ViewBindings.findChildViewById(rootView, id);
			if (relativeLayoutPopupHospitalGoogleTime == null) {
				break missingId;
			}

			id = R.id.textViewPopupHospitalGoogleFromTo;
			TextView textViewPopupHospitalGoogleFromTo = ViewBindings.findChildViewById(rootView, id);
			if (textViewPopupHospitalGoogleFromTo == null) {
				break missingId;
			}

			id = R.id.textViewPopupHospitalGoogleLabel;
			TextView textViewPopupHospitalGoogleLabel = ViewBindings.findChildViewById(rootView, id);
			if (textViewPopupHospitalGoogleLabel == null) {
				break missingId;
			}

			// Reached only when all eleven lookups succeeded. The cast requires the layout's root
			// to be a RelativeLayout and throws ClassCastException otherwise.
			return new PopupModificationHospitalGoogleBinding((RelativeLayout) rootView,
					buttonPopupCancel, buttonPopupDelete, buttonPopupRegister,
					editTextPopupHospitalGoogle, editTextPopupHospitalGoogleDate,
					editTextPopupHospitalGoogleFrom, editTextPopupHospitalGoogleTo,
					relativeLayoutHospitalGoogleName, relativeLayoutPopupHospitalGoogleTime,
					textViewPopupHospitalGoogleFromTo, textViewPopupHospitalGoogleLabel);
		}
		// getResourceName turns the numeric id into its package:type/entry form, so the message
		// names the view rather than a number.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
