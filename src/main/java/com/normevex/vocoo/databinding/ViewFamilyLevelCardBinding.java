/*
 * Collects the views of the family level card, a FrameLayout whose thirteen required children
 * include a level progress bar, two images, a nested FrameLayout, two linear groups and seven text
 * views. inflate creates the tree from its resource and passes the root to bind. bind looks up
 * every child by id in a fixed order and builds the binding only if none is missing. The fields
 * are final and public, so callers read the views directly after binding, and the references stay
 * fixed for the binding's lifetime.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.FamilyLevelProgressBar;

public final class ViewFamilyLevelCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FamilyLevelProgressBar familyProgress;

  @NonNull
  public final ImageView ivFamilyIcon;

  @NonNull
  public final ImageView ivFamilyInfoBg;

  /**
   * A FrameLayout nested inside the FrameLayout root; the root is held privately and this one
   * publicly.
   */
  @NonNull
  public final FrameLayout layoutEnterRank;

  @NonNull
  public final LinearLayout llFamilyInfo;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final CustomTextView tvCurrentMineScore;

  @NonNull
  public final CustomTextView tvCurrentPoints;

  @NonNull
  public final CustomTextView tvFamilyLevelName;

  @NonNull
  public final CustomTextView tvLevelTitle;

  @NonNull
  public final CustomTextView tvNextMinScore;

  @NonNull
  public final CustomTextView tvProgressLevel;

  @NonNull
  public final CustomTextView tvRankText;

  /**
   * Called only from bind once every lookup has produced a non-null view; it copies references and
   * performs no further checks.
   */
  private ViewFamilyLevelCardBinding(@NonNull FrameLayout rootView,
      @NonNull FamilyLevelProgressBar familyProgress, @NonNull ImageView ivFamilyIcon,
      @NonNull ImageView ivFamilyInfoBg, @NonNull FrameLayout layoutEnterRank,
      @NonNull LinearLayout llFamilyInfo, @NonNull LinearLayout llProgress,
      @NonNull CustomTextView tvCurrentMineScore, @NonNull CustomTextView tvCurrentPoints,
      @NonNull CustomTextView tvFamilyLevelName, @NonNull CustomTextView tvLevelTitle,
      @NonNull CustomTextView tvNextMinScore, @NonNull CustomTextView tvProgressLevel,
      @NonNull CustomTextView tvRankText) {
    this.root = rootView;
    this.familyProgress = familyProgress;
    this.ivFamilyIcon = ivFamilyIcon;
    this.ivFamilyInfoBg = ivFamilyInfoBg;
    this.layoutEnterRank = layoutEnterRank;
    this.llFamilyInfo = llFamilyInfo;
    this.llProgress = llProgress;
    this.tvCurrentMineScore = tvCurrentMineScore;
    this.tvCurrentPoints = tvCurrentPoints;
    this.tvFamilyLevelName = tvFamilyLevelName;
    this.tvLevelTitle = tvLevelTitle;
    this.tvNextMinScore = tvNextMinScore;
    this.tvProgressLevel = tvProgressLevel;
    this.tvRankText = tvRankText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewFamilyLevelCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the card root is returned unattached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFamilyLevelCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, with attachment off, lets the inflater build layout params for parent
    // while the addView below decides attachment.
    View root = inflater.inflate(AppResources.LayoutIds.view_family_level_card, parent, false);
    // attachToParent true with a null parent fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFamilyLevelCardBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the exception path after a break can read the id that
    // failed.
    int id;
    // The thirteen lookups run in declaration order; for example, if family_progress through
    // tv_current_points all resolve but tv_family_level_name does not, id holds
    // tv_family_level_name and the later ids are never looked up.
    missingId: {
      id = AppResources.ViewIds.family_progress;
      // findChildViewById returns null when no descendant of rootView carries the id, and only
      // that null result leaves the block early.
      FamilyLevelProgressBar familyProgress = ViewBindings.findChildViewById(rootView, id);
      if (familyProgress == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_family_icon;
      ImageView ivFamilyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_family_info_bg;
      ImageView ivFamilyInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyInfoBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layout_enter_rank;
      FrameLayout layoutEnterRank = ViewBindings.findChildViewById(rootView, id);
      if (layoutEnterRank == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_family_info;
      LinearLayout llFamilyInfo = ViewBindings.findChildViewById(rootView, id);
      if (llFamilyInfo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_progress;
      LinearLayout llProgress = ViewBindings.findChildViewById(rootView, id);
      if (llProgress == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_current_mine_score;
      CustomTextView tvCurrentMineScore = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentMineScore == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_current_points;
      CustomTextView tvCurrentPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentPoints == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_family_level_name;
      CustomTextView tvFamilyLevelName = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyLevelName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_level_title;
      CustomTextView tvLevelTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLevelTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_next_min_score;
      CustomTextView tvNextMinScore = ViewBindings.findChildViewById(rootView, id);
      if (tvNextMinScore == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_progress_level;
      CustomTextView tvProgressLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressLevel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_rank_text;
      CustomTextView tvRankText = ViewBindings.findChildViewById(rootView, id);
      if (tvRankText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout root is not a FrameLayout, even if
      // every child was found.
      return new ViewFamilyLevelCardBinding((FrameLayout) rootView, familyProgress, ivFamilyIcon,
          ivFamilyInfoBg, layoutEnterRank, llFamilyInfo, llProgress, tvCurrentMineScore,
          tvCurrentPoints, tvFamilyLevelName, tvLevelTitle, tvNextMinScore, tvProgressLevel,
          tvRankText);
    }
    // Resolves the failing id to its resource name so the message identifies the view in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
