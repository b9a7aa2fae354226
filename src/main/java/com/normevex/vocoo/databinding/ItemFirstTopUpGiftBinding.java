/*
 * Binds a first top-up gift item whose root is a ConstraintLayout, exposing giftIcon and the text
 * views giftName and expireTime. inflate creates the layout and passes it to bind, which resolves
 * the three children by id in order and throws, naming the first one missing.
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

public final class ItemFirstTopUpGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CustomTextView expireTime;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final CustomTextView giftName;

  private ItemFirstTopUpGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView expireTime, @NonNull ImageView giftIcon,
      @NonNull CustomTextView giftName) {
    this.root = rootView;
    this.expireTime = expireTime;
    this.giftIcon = giftIcon;
    this.giftName = giftName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Without a parent, the root's layout_ attributes produce no LayoutParams until the view is
   * added to a container.
   */
  @NonNull
  public static ItemFirstTopUpGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirstTopUpGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attaching off yields correct LayoutParams; addView below then
    // attaches it, so attachToParent true needs a non-null parent.
    View view = inflater.inflate(AppResources.LayoutIds.item_first_top_up_gift, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Precondition: rootView is a ConstraintLayout whose descendants include expire_time, gift_icon
   * and gift_name.
   */
  @NonNull
  public static ItemFirstTopUpGiftBinding bind(@NonNull View rootView) {
    int id;
    // With gift_icon missing, the break leaves id at gift_icon, and gift_name is never looked up.
    missingId: {
      id = AppResources.ViewIds.expire_time;
      CustomTextView expireTime = ViewBindings.findChildViewById(rootView, id);
      if (expireTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gift_name;
      CustomTextView giftName = ViewBindings.findChildViewById(rootView, id);
      if (giftName == null) {
        break missingId;
      }

      // Only reached after all three views resolve; the cast then requires the root to be a
      // ConstraintLayout.
      return new ItemFirstTopUpGiftBinding((ConstraintLayout) rootView, expireTime, giftIcon,
          giftName);
    }
    // getResourceName gives the package:type/entry form of the missing id, and throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
