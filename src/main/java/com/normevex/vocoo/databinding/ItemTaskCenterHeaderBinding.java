/*
 * Wraps a ConstraintLayout-rooted header with typed references to two ImageViews and a TextView.
 * inflate creates the views from the layout resource and passes the root to bind. bind resolves
 * headerBg, headerTitle and luckyDrawWheel in that order and returns a binding only when all three
 * exist. Otherwise it throws an exception naming the first id that could not be found.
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

import com.normevex.vocoo.AppResources;

public final class ItemTaskCenterHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView headerBg;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView luckyDrawWheel;

  private ItemTaskCenterHeaderBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView headerBg, @NonNull TextView headerTitle,
      @NonNull ImageView luckyDrawWheel) {
    this.root = root;
    this.headerBg = headerBg;
    this.headerTitle = headerTitle;
    this.luckyDrawWheel = luckyDrawWheel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemTaskCenterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCenterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets matching layout params, while attach stays false.
    // addView attaches afterwards on request and fails when parent is null.
    View root = inflater.inflate(AppResources.LayoutIds.item_task_center_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskCenterHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = AppResources.ViewIds.headerBg;
      // The search covers the descendants of rootView, not the root itself. If headerBg is absent,
      // the later two lookups are skipped.
      ImageView headerBg = ViewBindings.findChildViewById(rootView, id);
      if (headerBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.luckyDrawWheel;
      // For example, with headerBg and headerTitle found but luckyDrawWheel missing, control
      // leaves the block here. The exception then names luckyDrawWheel's id.
      ImageView luckyDrawWheel = ViewBindings.findChildViewById(rootView, id);
      if (luckyDrawWheel == null) {
        break missingId;
      }

      // The ConstraintLayout cast is applied only after every child is found. A different root
      // type therefore throws ClassCastException at this point instead of the missing-view
      // exception.
      return new ItemTaskCenterHeaderBinding((ConstraintLayout) rootView, headerBg, headerTitle,
          luckyDrawWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
