/*
 * Binds the item_daily_lottery_slot layout, exposing its ConstraintLayout root, an
 * AppCompatImageView and a TextView as final fields. inflate builds the tree and forwards the root
 * to bind, which resolves iv_reward_icon and then tv_reward_count and does not build the binding
 * if either is absent.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class ItemDailyLotterySlotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivRewardIcon;

  @NonNull
  public final TextView tvRewardCount;

  /**
   * Parameter names differ from the fields they fill (rewardIcon goes to ivRewardIcon, rewardCount
   * to tvRewardCount), so assignments follow position, not name.
   */
  private ItemDailyLotterySlotBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView rewardIcon, @NonNull TextView rewardCount) {
    this.rootView = rootView;
    this.ivRewardIcon = rewardIcon;
    this.tvRewardCount = rewardCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyLotterySlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only; attachToParent decides whether addView attaches the
   * root, and a null parent there fails.
   */
  @NonNull
  public static ItemDailyLotterySlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_daily_lottery_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyLotterySlotBinding bind(@NonNull View rootView) {
    // id keeps the last attempted ID so the throw can name whichever of the two views was missing
    // first.
    int id;
    missingId: {
      id = AppResources.ViewIds.iv_reward_icon;
      AppCompatImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_reward_count;
      TextView rewardCount = ViewBindings.findChildViewById(rootView, id);
      if (rewardCount == null) {
        break missingId;
      }

      return new ItemDailyLotterySlotBinding((ConstraintLayout) rootView, rewardIcon, rewardCount);
    }
    // getResourceName converts the int ID into its resource name for the message; the exception
    // type is NullPointerException even though nothing null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
