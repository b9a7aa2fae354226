/*
 * Binds the family overall top card, a FrameLayout holding three shaped avatar images and a title
 * text. inflate builds the tree and bind looks up each child by id, returning a binding only when
 * all four are present and otherwise throwing with the missing view's resource name.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class ViewFamilyOverallTopCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * The avatar fields are Material ShapeableImageView instances, whose shape comes from their own
   * appearance settings rather than from this binding.
   */
  @NonNull
  public final ShapeableImageView ivAvatarOne;

  @NonNull
  public final ShapeableImageView ivAvatarThree;

  @NonNull
  public final ShapeableImageView ivAvatarTwo;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Parameters order the avatars one, three, two, matching bind's lookup order rather than numeric
   * order, so arguments must be passed in that sequence.
   */
  private ViewFamilyOverallTopCardBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView ivAvatarOne, @NonNull ShapeableImageView ivAvatarThree,
      @NonNull ShapeableImageView ivAvatarTwo, @NonNull CustomTextView tvTitle) {
    this.root = rootView;
    this.ivAvatarOne = ivAvatarOne;
    this.ivAvatarThree = ivAvatarThree;
    this.ivAvatarTwo = ivAvatarTwo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewFamilyOverallTopCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving the root free for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFamilyOverallTopCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.view_family_overall_top_card, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFamilyOverallTopCardBinding bind(@NonNull View rootView) {
    int id;
    // Looking up iv_avatar_three before iv_avatar_two means that if both are missing, the error
    // names iv_avatar_three.
    missingId: {
      id = AppResources.ViewIds.iv_avatar_one;
      ShapeableImageView ivAvatarOne = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarOne == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_avatar_three;
      ShapeableImageView ivAvatarThree = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_avatar_two;
      ShapeableImageView ivAvatarTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; otherwise ClassCastException is thrown after all
      // children were found.
      return new ViewFamilyOverallTopCardBinding((FrameLayout) rootView, ivAvatarOne,
          ivAvatarThree, ivAvatarTwo, tvTitle);
    }
    // Converts the failing id to its resource name so the exception message points at the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
