/*
 * Binds the adapter_rocket_item_reward_gift layout to a typed holder. The holder has a
 * LinearLayout root with a background image, a reward icon, and name, time and subscript texts.
 * inflate builds the tree and calls bind, which requires all five children and throws on the first
 * one absent. itemRoot and root are the same object.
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

import com.normevex.vocoo.R;

public final class AdapterRocketItemRewardGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView imageBg;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final ImageView ivRewardIcon;

  @NonNull
  public final CustomTextView tvRewardName;

  @NonNull
  public final CustomTextView tvRewardTime;

  @NonNull
  public final CustomTextView tvSubscript;

  private AdapterRocketItemRewardGiftBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageBg, @NonNull LinearLayout itemRoot, @NonNull ImageView ivRewardIcon,
      @NonNull CustomTextView tvRewardName, @NonNull CustomTextView tvRewardTime,
      @NonNull CustomTextView tvSubscript) {
    this.root = rootView;
    this.imageBg = imageBg;
    this.itemRoot = itemRoot;
    this.ivRewardIcon = ivRewardIcon;
    this.tvRewardName = tvRewardName;
    this.tvRewardTime = tvRewardTime;
    this.tvSubscript = tvSubscript;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterRocketItemRewardGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRocketItemRewardGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent since attachToRoot is false. attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.adapter_rocket_item_reward_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRocketItemRewardGiftBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the view whose lookup returned null. The lookups run in the order
    // image_bg, iv_reward_icon, tv_reward_name, tv_reward_time, tv_subscript.
    missingId: {
      id = R.id.image_bg;
      ImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      // The cast sits after the image_bg lookup, so a missing image_bg is reported before a wrong
      // root type could raise ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.iv_reward_icon;
      ImageView ivRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardIcon == null) {
        break missingId;
      }

      id = R.id.tv_reward_name;
      CustomTextView tvRewardName = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardName == null) {
        break missingId;
      }

      id = R.id.tv_reward_time;
      CustomTextView tvRewardTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardTime == null) {
        break missingId;
      }

      id = R.id.tv_subscript;
      CustomTextView tvSubscript = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscript == null) {
        break missingId;
      }

      // Argument order follows the constructor: imageBg comes before itemRoot, and both root and
      // itemRoot receive the same LinearLayout.
      return new AdapterRocketItemRewardGiftBinding((LinearLayout) rootView, imageBg, rootLayout,
          ivRewardIcon, tvRewardName, tvRewardTime, tvSubscript);
    }
    // Resolves the stored id to a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
