/*
 * Gives typed access to the children of the ConstraintLayout inflated from item_task_center_task.
 * These are an action button and a card background from the com.hjq.shape library, a LinearLayout
 * container, a plain View and a title TextView. Callers get an instance from inflate or from bind
 * on an existing root. bind checks all five ids in order and throws on the first one missing, so
 * none of the final fields is null.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

public final class ItemTaskCenterTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView actionBtn;

  @NonNull
  public final ShapeView cardBg;

  @NonNull
  public final LinearLayout rewardContainer;

  /**
   * Typed only as View, so bind accepts a view of any class under this id.
   */
  @NonNull
  public final View rightFadeMask;

  @NonNull
  public final TextView taskTitle;

  private ItemTaskCenterTaskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView actionBtn, @NonNull ShapeView cardBg,
      @NonNull LinearLayout rewardContainer, @NonNull View rightFadeMask,
      @NonNull TextView taskTitle) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.cardBg = cardBg;
    this.rewardContainer = rewardContainer;
    this.rightFadeMask = rightFadeMask;
    this.taskTitle = taskTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskCenterTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCenterTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Passing false leaves the choice of
    // attaching to the lines below.
    View root = inflater.inflate(AppResources.LayoutIds.item_task_center_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskCenterTaskBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing child. If card_bg is absent, reward_container,
    // right_fade_mask and task_title are never searched, and id still holds card_bg for the
    // message.
    missingId: {
      id = AppResources.ViewIds.action_btn;
      ShapeTextView actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.card_bg;
      ShapeView cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reward_container;
      LinearLayout rewardContainer = ViewBindings.findChildViewById(rootView, id);
      if (rewardContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.right_fade_mask;
      View rightFadeMask = ViewBindings.findChildViewById(rootView, id);
      if (rightFadeMask == null) {
        break missingId;
      }

      id = AppResources.ViewIds.task_title;
      TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      return new ItemTaskCenterTaskBinding((ConstraintLayout) rootView, actionBtn, cardBg,
          rewardContainer, rightFadeMask, taskTitle);
    }
    // Reached only through a break, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
