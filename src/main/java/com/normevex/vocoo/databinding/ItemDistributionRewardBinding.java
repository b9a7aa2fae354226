/*
 * Binds the item_distribution_reward layout, exposing a LinearLayout root with one ImageView and
 * two CustomTextViews. inflate builds the tree and delegates to bind, which resolves iv_icon,
 * tv_suffix and tv_text in that order and stops at the first absent view, naming its resource in
 * the exception.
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

public final class ItemDistributionRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final CustomTextView tvSuffix;

  @NonNull
  public final CustomTextView tvText;

  /**
   * tvSuffix and tvText share a type, so swapping suffix and text in bind's call would compile yet
   * wire each field to the other view.
   */
  private ItemDistributionRewardBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull CustomTextView suffix, @NonNull CustomTextView text) {
    this.rootView = rootView;
    this.ivIcon = icon;
    this.tvSuffix = suffix;
    this.tvText = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDistributionRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater for layout params only; addView attaches the root when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ItemDistributionRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_distribution_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDistributionRewardBinding bind(@NonNull View rootView) {
    // Because lookups stop at the first failure, a layout missing both tv_suffix and tv_text
    // reports only tv_suffix.
    int id;
    missingId: {
      id = AppResources.ViewIds.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_suffix;
      CustomTextView suffix = ViewBindings.findChildViewById(rootView, id);
      if (suffix == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_text;
      CustomTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the root cast requires a
      // LinearLayout.
      return new ItemDistributionRewardBinding((LinearLayout) rootView, icon, suffix, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
