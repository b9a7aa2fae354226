/*
 * Wraps the LinearLayout root inflated from item_task_claim_reward together with its reward_icon
 * ImageView and reward_text TextView. Both inflate and bind lead to a single constructor call,
 * made only after the two lookups succeed. Otherwise bind throws a NullPointerException whose
 * message holds the missing id's resource name.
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

public final class ItemTaskClaimRewardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView rewardIcon;

  @NonNull
  public final TextView rewardText;

  private ItemTaskClaimRewardBinding(@NonNull LinearLayout rootView,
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
  public static ItemTaskClaimRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskClaimRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and the parent only shapes the root's layout
    // params. addView below attaches when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.item_task_claim_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskClaimRewardBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump to the error path with id naming it. A
    // missing reward_icon is reported even if reward_text is also absent.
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

      return new ItemTaskClaimRewardBinding((LinearLayout) rootView, rewardIcon, rewardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
