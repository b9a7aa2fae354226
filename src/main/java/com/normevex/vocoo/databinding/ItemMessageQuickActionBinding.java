/*
 * Binds an inflated item_message_quick_action layout, whose root is a LinearLayout, to its icon
 * image and label text. Inflation goes through bind, which resolves both children by ID and throws
 * a NullPointerException naming the first one it cannot find.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class ItemMessageQuickActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final CustomTextView actionLabel;

  private ItemMessageQuickActionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView actionIcon, @NonNull CustomTextView actionLabel) {
    this.rootView = rootView;
    this.actionIcon = actionIcon;
    this.actionLabel = actionLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageQuickActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageQuickActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater create layout params suited to
    // parent without adding the view. The addView below does the attaching, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.item_message_quick_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageQuickActionBinding bind(@NonNull View rootView) {
    int id;
    // The icon is checked before the label, so if both are absent the exception reports
    // iv_action_icon.
    missingId: {
      id = AppResources.ViewIds.iv_action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_action_label;
      CustomTextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw, even though both children were
      // found.
      return new ItemMessageQuickActionBinding((LinearLayout) rootView, actionIcon, actionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
