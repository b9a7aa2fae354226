/*
 * Binds seven children of the ConstraintLayout inflated from item_task_center_task_progress to
 * final fields, among them a ProgressBar, a FrameLayout container and a nested ConstraintLayout.
 * inflate creates the tree, optionally adds its root to a parent and passes it to bind. bind
 * resolves each id in a fixed order. It either builds the binding or throws a NullPointerException
 * carrying the resource name of the first id it could not resolve. The root is kept apart from the
 * children and returned by getRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

public final class ItemTaskCenterTaskProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView actionBtn;

  @NonNull
  public final ShapeView cardBg;

  /**
   * Resolved by id beneath the root, separately from the root held in rootView.
   */
  @NonNull
  public final ConstraintLayout progressLayer;

  @NonNull
  public final FrameLayout progressNodeContainer;

  @NonNull
  public final View rightFadeMask;

  @NonNull
  public final ProgressBar taskProgressBar;

  @NonNull
  public final TextView taskTitle;

  private ItemTaskCenterTaskProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView actionBtn, @NonNull ShapeView cardBg,
      @NonNull ConstraintLayout progressLayer, @NonNull FrameLayout progressNodeContainer,
      @NonNull View rightFadeMask, @NonNull ProgressBar taskProgressBar,
      @NonNull TextView taskTitle) {
    this.rootView = rootView;
    this.actionBtn = actionBtn;
    this.cardBg = cardBg;
    this.progressLayer = progressLayer;
    this.progressNodeContainer = progressNodeContainer;
    this.rightFadeMask = rightFadeMask;
    this.taskProgressBar = taskProgressBar;
    this.taskTitle = taskTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskCenterTaskProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCenterTaskProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_task_center_task_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskCenterTaskProgressBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks here with id unchanged, so the exception reports that
    // exact child. With seven lookups, a layout lacking both task_progress_bar and task_title
    // fails on task_progress_bar, after the first five children have been found.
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

      id = AppResources.ViewIds.progress_layer;
      ConstraintLayout progressLayer = ViewBindings.findChildViewById(rootView, id);
      if (progressLayer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.progress_node_container;
      FrameLayout progressNodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressNodeContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.right_fade_mask;
      View rightFadeMask = ViewBindings.findChildViewById(rootView, id);
      if (rightFadeMask == null) {
        break missingId;
      }

      id = AppResources.ViewIds.task_progress_bar;
      // The found view is cast by this assignment, so a view of another class under
      // task_progress_bar fails with ClassCastException rather than being reported as missing.
      ProgressBar taskProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (taskProgressBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.task_title;
      TextView taskTitle = ViewBindings.findChildViewById(rootView, id);
      if (taskTitle == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemTaskCenterTaskProgressBinding((ConstraintLayout) rootView, actionBtn, cardBg,
          progressLayer, progressNodeContainer, rightFadeMask, taskProgressBar, taskTitle);
    }
    // Resources.getResourceName throws Resources.NotFoundException instead of returning if the id
    // is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
