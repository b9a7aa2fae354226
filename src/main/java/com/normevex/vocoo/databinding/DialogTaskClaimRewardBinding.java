/*
 * Gives typed access to the claim reward dialog's confirm button container, its label, two images
 * and the reward list container. inflate creates the tree from the layout, and bind resolves the
 * five children by ID. The binding is built only after all five are found; otherwise a
 * NullPointerException names the first missing ID.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 领取奖励弹窗的 ViewBinding
 * 对应布局：dialog_task_claim_reward.xml
 */
public final class DialogTaskClaimRewardBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete ConstraintLayout type, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 确认按钮
   */
  @NonNull
  public final FrameLayout btnConfirm;

  /**
   * 光效背景
   */
  @NonNull
  public final ImageView ivGlow;

  /**
   * 标题图
   */
  @NonNull
  public final ImageView ivTitle;

  /**
   * 奖励列表容器
   */
  @NonNull
  public final LinearLayout rewardContainer;

  /**
   * 确认按钮文字
   */
  @NonNull
  public final TextView tvConfirm;

  /**
   * btnConfirm is a FrameLayout, not a text view, so its text lives in the separate tvConfirm.
   */
  private DialogTaskClaimRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout btnConfirm, @NonNull ImageView ivGlow, @NonNull ImageView ivTitle,
      @NonNull LinearLayout rewardContainer, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.ivGlow = ivGlow;
    this.ivTitle = ivTitle;
    this.rewardContainer = rewardContainer;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskClaimRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskClaimRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout params while
    // bind still receives the layout's own root. attachToParent true requires a non-null parent.
    View root = inflater.inflate(com.normevex.vocoo.AppResources.LayoutIds.dialog_task_claim_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskClaimRewardBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // The ID is spelled btnConfirm rather than in the snake case of the other IDs here, and the
      // task disabled tips binding uses the same ID name. Each binding searches only under its own
      // root, so the two do not collide.
      id = com.normevex.vocoo.AppResources.ViewIds.btnConfirm;
      FrameLayout btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.iv_glow;
      ImageView ivGlow = ViewBindings.findChildViewById(rootView, id);
      if (ivGlow == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.reward_container;
      LinearLayout rewardContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardContainer == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new DialogTaskClaimRewardBinding((ConstraintLayout) rootView, btnConfirm, ivGlow,
          ivTitle, rewardContainer, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
