/*
 * Binds seven children of the ConstraintLayout inflated from item_user_home_gift_wall_gift: six
 * ImageViews and one CustomTextView. Each inflate overload ends in bind. bind resolves the ids in
 * field order and builds the binding only when all seven are present. The first absent id is
 * turned into its resource name and thrown in a NullPointerException. The returned object keeps
 * the root private and exposes the children as public final fields.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class ItemUserHomeGiftWallGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView centerLine;

  @NonNull
  public final ImageView crownAvatar;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final ImageView leftLineIcon;

  @NonNull
  public final ImageView lockIcon;

  /**
   * The only child that is not an ImageView.
   */
  @NonNull
  public final CustomTextView receivedCount;

  @NonNull
  public final ImageView rightLineIcon;

  private ItemUserHomeGiftWallGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView centerLine, @NonNull ImageView crownAvatar, @NonNull ImageView giftIcon,
      @NonNull ImageView leftLineIcon, @NonNull ImageView lockIcon,
      @NonNull CustomTextView receivedCount, @NonNull ImageView rightLineIcon) {
    this.rootView = rootView;
    this.centerLine = centerLine;
    this.crownAvatar = crownAvatar;
    this.giftIcon = giftIcon;
    this.leftLineIcon = leftLineIcon;
    this.lockIcon = lockIcon;
    this.receivedCount = receivedCount;
    this.rightLineIcon = rightLineIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserHomeGiftWallGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserHomeGiftWallGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. The parent only supplies layout params, and attaching
    // happens on the next lines.
    View root = inflater.inflate(AppResources.LayoutIds.item_user_home_gift_wall_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserHomeGiftWallGiftBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups share one exit, and whichever returns null breaks out with id still set to
    // it. For a layout lacking lock_icon, center_line through left_line_icon are found, the
    // lock_icon lookup fails, and received_count and right_line_icon are never searched.
    missingId: {
      id = AppResources.ViewIds.center_line;
      ImageView centerLine = ViewBindings.findChildViewById(rootView, id);
      if (centerLine == null) {
        break missingId;
      }

      id = AppResources.ViewIds.crown_avatar;
      ImageView crownAvatar = ViewBindings.findChildViewById(rootView, id);
      if (crownAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.left_line_icon;
      ImageView leftLineIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftLineIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.received_count;
      // If the view under received_count is not a CustomTextView, this assignment throws
      // ClassCastException instead of reaching the missing-view path.
      CustomTextView receivedCount = ViewBindings.findChildViewById(rootView, id);
      if (receivedCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.right_line_icon;
      ImageView rightLineIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightLineIcon == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Since six of them are ImageViews,
      // swapping two would still compile but bind the wrong views.
      return new ItemUserHomeGiftWallGiftBinding((ConstraintLayout) rootView, centerLine,
          crownAvatar, giftIcon, leftLineIcon, lockIcon, receivedCount, rightLineIcon);
    }
    // The message carries the id's package:type/entry name from getResourceName, not the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
