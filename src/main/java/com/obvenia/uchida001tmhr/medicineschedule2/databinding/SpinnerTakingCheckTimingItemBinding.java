/*
 * Wraps the spinner_taking_check_timing_item layout, whose root view is a TextView with no
 * children bound, so getRoot hands back that TextView; both inflate overloads reach bind, which
 * checks for null and casts.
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

public final class SpinnerTakingCheckTimingItemBinding implements ViewBinding {

	@NonNull
	private final TextView rootView;

	private SpinnerTakingCheckTimingItemBinding(@NonNull TextView rootView) {
		this.rootView = rootView;
	}

	@Override
	@NonNull
	public TextView getRoot() {
		return rootView;
	}

	@NonNull
	public static SpinnerTakingCheckTimingItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static SpinnerTakingCheckTimingItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// A parent, when given, supplies layout params only. With attachToParent true it must be
		// non-null, because it is then added to below.
		View root = inflater.inflate(R.layout.spinner_taking_check_timing_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static SpinnerTakingCheckTimingItemBinding bind(@NonNull View rootView) {
		// A null root fails here with the message rootView, since there is no id lookup to report.
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		return new SpinnerTakingCheckTimingItemBinding((TextView) rootView);
	}
}
