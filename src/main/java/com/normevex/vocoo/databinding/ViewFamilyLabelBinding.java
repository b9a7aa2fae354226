/*
 * Holds references to the family label layout: an icon, a label container and a label text beneath
 * a FrameLayout root. Inflation produces the root, bind looks each child up by id, and the private
 * constructor stores them, so a caller receives a binding only when all three views exist.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class ViewFamilyLabelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView ivFamilyIcon;

  @NonNull
  public final LinearLayout layoutFamilyLabel;

  @NonNull
  public final CustomTextView tvFamilyLabel;

  private ViewFamilyLabelBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivFamilyIcon,
      @NonNull LinearLayout layoutFamilyLabel, @NonNull CustomTextView tvFamilyLabel) {
    this.root = rootView;
    this.ivFamilyIcon = ivFamilyIcon;
    this.layoutFamilyLabel = layoutFamilyLabel;
    this.tvFamilyLabel = tvFamilyLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewFamilyLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root is neither attached nor given parent-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFamilyLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.view_family_label, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFamilyLabelBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run icon, container, then text; the first that returns null leaves its id in id and
    // skips straight to the exception.
    missingId: {
      id = AppResources.ViewIds.iv_family_icon;
      ImageView ivFamilyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layout_family_label;
      LinearLayout layoutFamilyLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_family_label;
      CustomTextView tvFamilyLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyLabel == null) {
        break missingId;
      }

      // Casting requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ViewFamilyLabelBinding((FrameLayout) rootView, ivFamilyIcon, layoutFamilyLabel,
          tvFamilyLabel);
    }
    // The message carries the resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
