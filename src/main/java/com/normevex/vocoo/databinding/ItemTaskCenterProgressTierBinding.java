/*
 * Holds typed references to the five child views of the LinearLayout inflated from
 * item_task_center_progress_tier, so callers reach them without their own lookups. Both inflate
 * overloads end in bind. bind finds each child by id and throws a NullPointerException naming the
 * first child it cannot find, so a returned instance has every field set.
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

public final class ItemTaskCenterProgressTierBinding implements ViewBinding {
  /**
   * Kept private and handed out only by getRoot, whose return type is narrowed from View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView nodeIcon;

  @NonNull
  public final ImageView rewardIcon;

  @NonNull
  public final LinearLayout rewardInfoGroup;

  @NonNull
  public final TextView rewardText;

  @NonNull
  public final TextView targetText;

  private ItemTaskCenterProgressTierBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView nodeIcon, @NonNull ImageView rewardIcon,
      @NonNull LinearLayout rewardInfoGroup, @NonNull TextView rewardText,
      @NonNull TextView targetText) {
    this.rootView = rootView;
    this.nodeIcon = nodeIcon;
    this.rewardIcon = rewardIcon;
    this.rewardInfoGroup = rewardInfoGroup;
    this.rewardText = rewardText;
    this.targetText = targetText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskCenterProgressTierBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCenterProgressTierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. false keeps
    // the inflater from attaching, and the next lines attach by hand only when attachToParent is
    // set.
    View root = inflater.inflate(AppResources.LayoutIds.item_task_center_progress_tier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskCenterProgressTierBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed.
    // Lookups run in field order, so if reward_icon and target_text are both absent, only
    // reward_icon is reported.
    missingId: {
      id = AppResources.ViewIds.node_icon;
      ImageView nodeIcon = ViewBindings.findChildViewById(rootView, id);
      if (nodeIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reward_icon;
      ImageView rewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (rewardIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reward_info_group;
      LinearLayout rewardInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (rewardInfoGroup == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reward_text;
      TextView rewardText = ViewBindings.findChildViewById(rootView, id);
      if (rewardText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.target_text;
      TextView targetText = ViewBindings.findChildViewById(rootView, id);
      if (targetText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a LinearLayout.
      return new ItemTaskCenterProgressTierBinding((LinearLayout) rootView, nodeIcon, rewardIcon,
          rewardInfoGroup, rewardText, targetText);
    }
    // getResourceName gives the package:type/entry form of the id, so the message ends in
    // something like :id/reward_text rather than a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
