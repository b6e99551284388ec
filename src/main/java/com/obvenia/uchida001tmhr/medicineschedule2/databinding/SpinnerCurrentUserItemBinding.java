/*
 * Wraps the spinner_current_user_item layout, whose root is itself a TextView, so getRoot returns
 * that TextView and there are no child fields; inflate delegates to bind, which only checks for
 * null and casts.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class SpinnerCurrentUserItemBinding implements ViewBinding {

	@NonNull
	private final TextView rootView;

	private SpinnerCurrentUserItemBinding(@NonNull TextView rootView) {
		this.rootView = rootView;
	}

	@Override
	@NonNull
	public TextView getRoot() {
		return rootView;
	}

	@NonNull
	public static SpinnerCurrentUserItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SpinnerCurrentUserItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		View root = inflater.inflate(R.layout.spinner_current_user_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static SpinnerCurrentUserItemBinding bind(@NonNull View rootView) {
		// This explicit check is needed because no child lookup runs that would fail first; a null
		// root gives a NullPointerException with the message rootView.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// Throws ClassCastException if the root is not a TextView.
		return new SpinnerCurrentUserItemBinding((TextView) rootView);
	}
}
