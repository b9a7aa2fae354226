/*
 * Binds an inflated item_new_user_gift_package_reward layout to its display text, gift icon and
 * icon background. Inflation runs through bind, which checks display_text, gift_icon and icon_bg
 * under the root in that order. It builds the binding only when all three exist, and a missing one
 * raises a NullPointerException carrying its resource name.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeView;

public final class ItemNewUserGiftPackageRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView displayText;

  @NonNull
  public final AppCompatImageView giftIcon;

  @NonNull
  public final ShapeView iconBg;

  private ItemNewUserGiftPackageRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView displayText, @NonNull AppCompatImageView giftIcon,
      @NonNull ShapeView iconBg) {
    this.rootView = rootView;
    this.displayText = displayText;
    this.giftIcon = giftIcon;
    this.iconBg = iconBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewUserGiftPackageRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewUserGiftPackageRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params. The explicit addView below attaches the root when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.item_new_user_gift_package_reward, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewUserGiftPackageRewardBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup exits the block with id still at the ID just tried, so only the first
    // absent view is reported even when more are missing.
    missingId: {
      id = AppResources.ViewIds.display_text;
      AppCompatTextView displayText = ViewBindings.findChildViewById(rootView, id);
      if (displayText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gift_icon;
      AppCompatImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icon_bg;
      ShapeView iconBg = ViewBindings.findChildViewById(rootView, id);
      if (iconBg == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new ItemNewUserGiftPackageRewardBinding((ConstraintLayout) rootView, displayText,
          giftIcon, iconBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
