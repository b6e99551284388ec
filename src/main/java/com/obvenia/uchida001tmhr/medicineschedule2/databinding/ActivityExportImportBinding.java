/*
 * Binds the export/import screen's layout: the root RelativeLayout, also exposed as contentMain,
 * and two buttons. inflate builds the tree from R.layout.activity_export_import and passes it to
 * bind, which looks up both buttons by id and throws, naming the first one absent.
 */
package com.obvenia.uchida001tmhr.medicineschedule2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvenia.uchida001tmhr.medicineschedule2.R;

public final class ActivityExportImportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonExport;

  @NonNull
  public final Button buttonImport;

  @NonNull
  public final RelativeLayout contentMain;

  private ActivityExportImportBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonExport, @NonNull Button buttonImport,
      @NonNull RelativeLayout contentMain) {
    this.rootView = rootView;
    this.buttonExport = buttonExport;
    this.buttonImport = buttonImport;
    this.contentMain = contentMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExportImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_export_import, parent, false);
    // The inflate call above never attaches, so attaching happens only here, and parent must be
    // non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExportImportBinding bind(@NonNull View rootView) {
    int id;
    // Here the two button lookups come before the root cast, so a missing button is reported by id
    // before a wrong root type could raise ClassCastException.
    missingId: {
      id = R.id.buttonExport;
      Button buttonExport = ViewBindings.findChildViewById(rootView, id);
      if (buttonExport == null) {
        break missingId;
      }

      id = R.id.buttonImport;
      Button buttonImport = ViewBindings.findChildViewById(rootView, id);
      if (buttonImport == null) {
        break missingId;
      }

      // contentMain is the root itself rather than a child, which is why no lookup or null check
      // guards it.
      RelativeLayout contentMain = (RelativeLayout) rootView;

      return new ActivityExportImportBinding((RelativeLayout) rootView, buttonExport, buttonImport,
          contentMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
