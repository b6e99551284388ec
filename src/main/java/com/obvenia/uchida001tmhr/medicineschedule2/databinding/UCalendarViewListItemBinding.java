/*
 * Binds the u_calendar_view_list_item layout, a RelativeLayout root with one text view, to typed
 * fields. The inflate overloads build the layout and call bind, which either finds the text view
 * and returns a new instance or throws, naming its ID.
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
 * The private constructor means instances come only from bind or inflate, both of which check the
 * text view first.
 */
public final class UCalendarViewListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textViewListContent;

  private UCalendarViewListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView textViewListContent) {
    this.rootView = rootView;
    this.textViewListContent = textViewListContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UCalendarViewListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root is not attached and gets no parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UCalendarViewListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters; addView below needs it to be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.u_calendar_view_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UCalendarViewListItemBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view ID so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.textViewListContent;
      TextView textViewListContent = ViewBindings.findChildViewById(rootView, id);
      if (textViewListContent == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root, or it throws ClassCastException.
      return new UCalendarViewListItemBinding((RelativeLayout) rootView, textViewListContent);
    }
    // With only one lookup, id here is always the list-content ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
