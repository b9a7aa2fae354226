/*
 * Wraps an inflated ranking item layout whose root is a FrameLayout and holds typed references to
 * a frame, avatar, container, layout, member, name and score view for each of three ranks,
 * labelled one, two and three. Callers either pass a LayoutInflater to inflate, which inflates the
 * layout and hands the new view to bind, or pass an existing view straight to bind. bind looks up
 * each child by id in a fixed order. It either returns a binding with every field set or throws,
 * naming the first id it could not find, so a returned instance never holds a null view.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;
import base.widget.text.OverflowScrollTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

/**
 * Instances come only from bind, because the constructor is private, and every field is final, so
 * a binding stays tied to the views of one layout instance.
 */
public final class ItemFamilyRankingTopThreeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the ViewBinding return type to FrameLayout.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout frameTopOne;

  @NonNull
  public final FrameLayout frameTopThree;

  @NonNull
  public final FrameLayout frameTopTwo;

  @NonNull
  public final ShapeableImageView ivTopOneAvatar;

  @NonNull
  public final ShapeableImageView ivTopThreeAvatar;

  @NonNull
  public final ShapeableImageView ivTopTwoAvatar;

  /**
   * Rank one uses a plain LinearLayout while ranks two and three use LinearLayoutCompat, so code
   * handling all three together can only treat them as ViewGroup.
   */
  @NonNull
  public final LinearLayout layoutTopOne;

  @NonNull
  public final FrameLayout layoutTopOneContainer;

  @NonNull
  public final LinearLayoutCompat layoutTopThree;

  @NonNull
  public final FrameLayout layoutTopThreeContainer;

  @NonNull
  public final LinearLayoutCompat layoutTopTwo;

  @NonNull
  public final FrameLayout layoutTopTwoContainer;

  @NonNull
  public final CustomTextView tvTopOneMember;

  @NonNull
  public final OverflowScrollTextView tvTopOneName;

  @NonNull
  public final CustomTextView tvTopOneScore;

  @NonNull
  public final CustomTextView tvTopThreeMember;

  @NonNull
  public final OverflowScrollTextView tvTopThreeName;

  @NonNull
  public final CustomTextView tvTopThreeScore;

  @NonNull
  public final CustomTextView tvTopTwoMember;

  @NonNull
  public final OverflowScrollTextView tvTopTwoName;

  @NonNull
  public final CustomTextView tvTopTwoScore;

  /**
   * Stores the views as bind found them and does no checking of its own, so the non-null guarantee
   * on every field rests entirely on bind.
   */
  private ItemFamilyRankingTopThreeBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameTopOne, @NonNull FrameLayout frameTopThree,
      @NonNull FrameLayout frameTopTwo, @NonNull ShapeableImageView ivTopOneAvatar,
      @NonNull ShapeableImageView ivTopThreeAvatar, @NonNull ShapeableImageView ivTopTwoAvatar,
      @NonNull LinearLayout layoutTopOne, @NonNull FrameLayout layoutTopOneContainer,
      @NonNull LinearLayoutCompat layoutTopThree, @NonNull FrameLayout layoutTopThreeContainer,
      @NonNull LinearLayoutCompat layoutTopTwo, @NonNull FrameLayout layoutTopTwoContainer,
      @NonNull CustomTextView tvTopOneMember, @NonNull OverflowScrollTextView tvTopOneName,
      @NonNull CustomTextView tvTopOneScore, @NonNull CustomTextView tvTopThreeMember,
      @NonNull OverflowScrollTextView tvTopThreeName, @NonNull CustomTextView tvTopThreeScore,
      @NonNull CustomTextView tvTopTwoMember, @NonNull OverflowScrollTextView tvTopTwoName,
      @NonNull CustomTextView tvTopTwoScore) {
    this.root = rootView;
    this.frameTopOne = frameTopOne;
    this.frameTopThree = frameTopThree;
    this.frameTopTwo = frameTopTwo;
    this.ivTopOneAvatar = ivTopOneAvatar;
    this.ivTopThreeAvatar = ivTopThreeAvatar;
    this.ivTopTwoAvatar = ivTopTwoAvatar;
    this.layoutTopOne = layoutTopOne;
    this.layoutTopOneContainer = layoutTopOneContainer;
    this.layoutTopThree = layoutTopThree;
    this.layoutTopThreeContainer = layoutTopThreeContainer;
    this.layoutTopTwo = layoutTopTwo;
    this.layoutTopTwoContainer = layoutTopTwoContainer;
    this.tvTopOneMember = tvTopOneMember;
    this.tvTopOneName = tvTopOneName;
    this.tvTopOneScore = tvTopOneScore;
    this.tvTopThreeMember = tvTopThreeMember;
    this.tvTopThreeName = tvTopThreeName;
    this.tvTopThreeScore = tvTopThreeScore;
    this.tvTopTwoMember = tvTopTwoMember;
    this.tvTopTwoName = tvTopTwoName;
    this.tvTopTwoScore = tvTopTwoScore;
  }

  /**
   * Returns the same view that was given to bind; after the one-argument inflate, the caller still
   * has to add it to a container.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * Passes no parent, so layout_ attributes on the item's root are not turned into LayoutParams
   * until the caller adds the view somewhere.
   */
  @NonNull
  public static ItemFamilyRankingTopThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyRankingTopThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given but attaching is off, so a non-null parent only supplies LayoutParams
    // for the root, and the attaching is left to the explicit addView below.
    View view = inflater.inflate(AppResources.LayoutIds.item_family_ranking_top_three, parent, false);
    // If attachToParent is true, parent must not be null, because parent.addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Precondition: rootView has all twenty-one listed ids among its descendants and is itself a
   * FrameLayout; a missing id ends in the throw below, and a root of another type fails at the
   * cast.
   */
  @NonNull
  public static ItemFamilyRankingTopThreeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it still names the view that was not
    // found, and that is the id the error message reports.
    int id;
    // Every failed lookup breaks out of this labelled block to the error path, so the return
    // inside it is reached only when all twenty-one lookups have succeeded.
    missingId: {
      id = AppResources.ViewIds.frame_top_one;
      // ViewBindings.findChildViewById searches the root's children and their descendants, not the
      // root itself, and returns null when nothing matches.
      FrameLayout frameTopOne = ViewBindings.findChildViewById(rootView, id);
      if (frameTopOne == null) {
        break missingId;
      }

      // Lookups run in this fixed order: if both frame_top_three and tv_top_two_score were
      // missing, id would equal frame_top_three at the break, and only that one would be reported.
      id = AppResources.ViewIds.frame_top_three;
      FrameLayout frameTopThree = ViewBindings.findChildViewById(rootView, id);
      if (frameTopThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.frame_top_two;
      FrameLayout frameTopTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTopTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_top_one_avatar;
      ShapeableImageView ivTopOneAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTopOneAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_top_three_avatar;
      ShapeableImageView ivTopThreeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTopThreeAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_top_two_avatar;
      ShapeableImageView ivTopTwoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTopTwoAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layout_top_one;
      LinearLayout layoutTopOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopOne == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layout_top_one_container;
      FrameLayout layoutTopOneContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopOneContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layout_top_three;
      LinearLayoutCompat layoutTopThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layout_top_three_container;
      FrameLayout layoutTopThreeContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopThreeContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layout_top_two;
      LinearLayoutCompat layoutTopTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layout_top_two_container;
      FrameLayout layoutTopTwoContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopTwoContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_top_one_member;
      CustomTextView tvTopOneMember = ViewBindings.findChildViewById(rootView, id);
      if (tvTopOneMember == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_top_one_name;
      OverflowScrollTextView tvTopOneName = ViewBindings.findChildViewById(rootView, id);
      if (tvTopOneName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_top_one_score;
      CustomTextView tvTopOneScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTopOneScore == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_top_three_member;
      CustomTextView tvTopThreeMember = ViewBindings.findChildViewById(rootView, id);
      if (tvTopThreeMember == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_top_three_name;
      OverflowScrollTextView tvTopThreeName = ViewBindings.findChildViewById(rootView, id);
      if (tvTopThreeName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_top_three_score;
      CustomTextView tvTopThreeScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTopThreeScore == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_top_two_member;
      CustomTextView tvTopTwoMember = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTwoMember == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_top_two_name;
      OverflowScrollTextView tvTopTwoName = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTwoName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_top_two_score;
      CustomTextView tvTopTwoScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTwoScore == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order, which lists frames and avatars as
      // one, three, two, so keep both lists in step when adding a view.
      return new ItemFamilyRankingTopThreeBinding((FrameLayout) rootView, frameTopOne,
          frameTopThree, frameTopTwo, ivTopOneAvatar, ivTopThreeAvatar, ivTopTwoAvatar,
          layoutTopOne, layoutTopOneContainer, layoutTopThree, layoutTopThreeContainer, layoutTopTwo,
          layoutTopTwoContainer, tvTopOneMember, tvTopOneName, tvTopOneScore, tvTopThreeMember,
          tvTopThreeName, tvTopThreeScore, tvTopTwoMember, tvTopTwoName, tvTopTwoScore);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; callers that want to recover from a missing view must
    // catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
