/*
 * Binds the icon and text children of the LinearLayout inflated from item_task_center_reward.
 * inflate builds the view tree and hands its root to bind. bind looks up reward_icon and then
 * reward_text, and either returns a binding with both set or throws a NullPointerException naming
 * the missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class ItemTaskCenterRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rewardIcon;

  @NonNull
  public final TextView rewardText;

  private ItemTaskCenterRewardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView rewardIcon, @NonNull TextView rewardText) {
    this.rootView = rootView;
    this.rewardIcon = rewardIcon;
    this.rewardText = rewardText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskCenterRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given layout params by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCenterRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_task_center_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskCenterRewardBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so on a break it names the child that was not found.
    // With reward_icon present and reward_text absent, the message names reward_text.
    missingId: {
      id = AppResources.ViewIds.reward_icon;
      ImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reward_text;
      TextView rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after both lookups
      // succeeded.
      return new ItemTaskCenterRewardBinding((LinearLayout) rootView, rewardIcon, rewardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
