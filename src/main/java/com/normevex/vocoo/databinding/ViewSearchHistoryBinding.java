/*
 * Binds the view_search_history layout, exposing a delete icon, an expand toggle icon, a history
 * text and a FlexboxLayout next to the root ConstraintLayout. The inflate overloads create the
 * tree and call bind. bind resolves the four children in order and builds the holder only when
 * none is missing; otherwise it throws a NullPointerException that names the first absent id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.normevex.vocoo.R;

public final class ViewSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final ImageView expandToggle;

  @NonNull
  public final TextView historyText;

  @NonNull
  public final FlexboxLayout historyFlexbox;

  private ViewSearchHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView deleteButton, @NonNull ImageView expandToggle,
      @NonNull TextView historyText, @NonNull FlexboxLayout historyFlexbox) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.expandToggle = expandToggle;
    this.historyText = historyText;
    this.historyFlexbox = historyFlexbox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind receives the inflated layout root, so the binding's getRoot() is that view and never
    // the parent, whether or not it gets attached.
    View root = inflater.inflate(R.layout.view_search_history, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent at this point throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSearchHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_delete;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.iv_expand_toggle;
      ImageView expandToggle = ViewBindings.findChildViewById(rootView, id);
      if (expandToggle == null) {
        break missingId;
      }

      // iv_history_text is taken as a TextView. If the layout puts a different view type under
      // that id, this assignment throws ClassCastException.
      id = R.id.iv_history_text;
      TextView historyText = ViewBindings.findChildViewById(rootView, id);
      if (historyText == null) {
        break missingId;
      }

      // This is the last lookup, so a layout missing both the flexbox and an earlier child reports
      // the earlier one.
      id = R.id.search_history_flexbox;
      FlexboxLayout historyFlexbox = ViewBindings.findChildViewById(rootView, id);
      if (historyFlexbox == null) {
        break missingId;
      }

      return new ViewSearchHistoryBinding((ConstraintLayout) rootView, deleteButton, expandToggle,
          historyText, historyFlexbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
