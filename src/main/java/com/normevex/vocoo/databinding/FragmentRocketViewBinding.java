/*
 * Gives typed access to the views of an inflated layout, so callers need no findViewById calls of
 * their own. Either inflate overload inflates AppResources.LayoutIds.fragmentRocketView and hands
 * the root to bind, or a caller passes an already inflated root straight to bind. bind resolves
 * twelve child views by id and passes them with the root to the private constructor, so a finished
 * instance exists only when every view was found. The object holds no other state, and its fields
 * never change after construction.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.RocketProgressBar;
import com.normevex.vocoo.widget.anim.pag.PagAnimationView;

public final class FragmentRocketViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type is narrowed to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView btnTurnOn;

  @NonNull
  public final LinearLayout layoutReward;

  @NonNull
  public final PagAnimationView pagView;

  @NonNull
  public final RecyclerView rewardRecyclerView;

  @NonNull
  public final RocketProgressBar rocketProgress;

  @NonNull
  public final AppCompatImageView rocketReward;

  @NonNull
  public final LinearLayoutCompat titleRewardDetail;

  @NonNull
  public final RecyclerView topUserRecyclerView;

  @NonNull
  public final CustomTextView tvLevel;

  @NonNull
  public final CustomTextView tvLotteryTime;

  @NonNull
  public final CustomTextView tvProgress;

  @NonNull
  public final RecyclerView userRecyclerView;

  /**
   * Private, so bind is the single way to build an instance; it stores each argument as given
   * without checking it again.
   */
  private FragmentRocketViewBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView btnTurnOn,
      @NonNull LinearLayout layoutReward, @NonNull PagAnimationView pagView, @NonNull RecyclerView rewardRecyclerView,
      @NonNull RocketProgressBar rocketProgress, @NonNull AppCompatImageView rocketReward,
      @NonNull LinearLayoutCompat titleRewardDetail, @NonNull RecyclerView topUserRecyclerView, @NonNull CustomTextView tvLevel,
      @NonNull CustomTextView tvLotteryTime, @NonNull CustomTextView tvProgress, @NonNull RecyclerView userRecyclerView) {
    this.rootView = rootView;
    this.btnTurnOn = btnTurnOn;
    this.layoutReward = layoutReward;
    this.pagView = pagView;
    this.rewardRecyclerView = rewardRecyclerView;
    this.rocketProgress = rocketProgress;
    this.rocketReward = rocketReward;
    this.titleRewardDetail = titleRewardDetail;
    this.topUserRecyclerView = topUserRecyclerView;
    this.tvLevel = tvLevel;
    this.tvLotteryTime = tvLotteryTime;
    this.tvProgress = tvProgress;
    this.userRecyclerView = userRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRocketViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build LayoutParams from, so the layout_
    // attributes on the layout's root element are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRocketViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so LayoutParams can be generated; attaching is left to the addView
    // call below, so the inflated root, not the parent, is what reaches bind.
    View root = inflater.inflate(AppResources.LayoutIds.fragmentRocketView, parent, false);
    // A true attachToParent needs a non-null parent, since parent.addView would otherwise throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRocketViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Labeled block: any break skips the return and falls through to the throw below, with id
    // still holding the id whose lookup failed.
    missingId: {
      id = AppResources.ViewIds.btnTurnOn;
      // findChildViewById is generic, so the declared variable type acts as the cast; a view of
      // another class under this id fails with ClassCastException rather than returning null.
      CustomTextView btnTurnOn = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutReward;
      LinearLayout layoutReward = ViewBindings.findChildViewById(rootView, id);
      if (layoutReward == null) {
        break missingId;
      }

      id = AppResources.ViewIds.pagView;
      PagAnimationView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rewardRecyclerView;
      RecyclerView rewardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rocketProgress;
      // Example: if rocketProgress is missing, id holds AppResources.ViewIds.rocketProgress when
      // the break runs, the message names that resource, and rocketReward through userRecyclerView
      // are never looked up.
      RocketProgressBar rocketProgress = ViewBindings.findChildViewById(rootView, id);
      if (rocketProgress == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rocketReward;
      AppCompatImageView rocketReward = ViewBindings.findChildViewById(rootView, id);
      if (rocketReward == null) {
        break missingId;
      }

      id = AppResources.ViewIds.titleRewardDetail;
      LinearLayoutCompat titleRewardDetail = ViewBindings.findChildViewById(rootView, id);
      if (titleRewardDetail == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topUserRecyclerView;
      RecyclerView topUserRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (topUserRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvLevel;
      CustomTextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvLotteryTime;
      CustomTextView tvLotteryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLotteryTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvProgress;
      CustomTextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userRecyclerView;
      RecyclerView userRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userRecyclerView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast expects the root to be a
      // ConstraintLayout and throws ClassCastException for any other root type.
      return new FragmentRocketViewBinding((ConstraintLayout) rootView, btnTurnOn, layoutReward, pagView,
          rewardRecyclerView, rocketProgress, rocketReward, titleRewardDetail, topUserRecyclerView, tvLevel,
          tvLotteryTime, tvProgress, userRecyclerView);
    }
    // getResourceName gives the full package:type/entry form of the failed id, which is appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
