/*
 * Binds the family contribution item layout: avatar, family role icon, text and container, name
 * text, score text and container, a right-side info container and a user decoration layout.
 * Inflation hands the root to bind, which searches for nine children in turn. It returns a binding
 * only when every one is present, and otherwise throws with the missing view's resource name.
 * Callers read the public final fields directly, while the private root is reached through
 * getRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.UserDecorationLayout;

public final class ItemFamilyContributionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView familyRoleIcon;

  @NonNull
  public final LinearLayout familyRoleLayout;

  @NonNull
  public final LinearLayout rightInfoContainer;

  @NonNull
  public final CustomTextView familyRoleText;

  @NonNull
  public final NameTextView nameText;

  @NonNull
  public final CustomTextView scoreText;

  @NonNull
  public final LinearLayout scoreLayout;

  @NonNull
  public final UserDecorationLayout userDecoration;

  private ItemFamilyContributionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ShapeableImageView avatar, @NonNull ImageView familyRoleIcon,
      @NonNull LinearLayout familyRoleLayout, @NonNull LinearLayout rightInfoContainer,
      @NonNull CustomTextView familyRoleText, @NonNull NameTextView nameText,
      @NonNull CustomTextView scoreText, @NonNull LinearLayout scoreLayout,
      @NonNull UserDecorationLayout userDecoration) {
    this.rootLayout = rootLayout;
    this.avatar = avatar;
    this.familyRoleIcon = familyRoleIcon;
    this.familyRoleLayout = familyRoleLayout;
    this.rightInfoContainer = rightInfoContainer;
    this.familyRoleText = familyRoleText;
    this.nameText = nameText;
    this.scoreText = scoreText;
    this.scoreLayout = scoreLayout;
    this.userDecoration = userDecoration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemFamilyContributionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyContributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent decides whether the new root is added to parent. When it is true, parent must
    // be non-null.
    View root = inflater.inflate(AppResources.LayoutIds.item_family_contribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyContributionBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in id order, each storing its id first. Example: if iv_avatar,
    // iv_family_role and ll_family_role resolve but ll_score is absent, the break leaves id at
    // ll_score. right_info_container through user_decoration are then never searched, and the
    // message names ll_score.
    missingId: {
      id = AppResources.ViewIds.iv_avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_family_role;
      ImageView familyRoleIcon = ViewBindings.findChildViewById(rootView, id);
      if (familyRoleIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_family_role;
      LinearLayout familyRoleLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyRoleLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_score;
      LinearLayout scoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.right_info_container;
      LinearLayout rightInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightInfoContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_family_role;
      CustomTextView familyRoleText = ViewBindings.findChildViewById(rootView, id);
      if (familyRoleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_name;
      NameTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_score;
      CustomTextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.user_decoration;
      // The generic lookup's result is checked against UserDecorationLayout at this assignment, so
      // a view of another type under this id throws ClassCastException here rather than returning
      // null.
      UserDecorationLayout userDecoration = ViewBindings.findChildViewById(rootView, id);
      if (userDecoration == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. Arguments follow the constructor's
      // order, not the lookup order above, so adding a view means updating both the parameter list
      // and this call.
      return new ItemFamilyContributionBinding((ConstraintLayout) rootView, avatar, familyRoleIcon,
          familyRoleLayout, rightInfoContainer, familyRoleText, nameText, scoreText, scoreLayout,
          userDecoration);
    }
    // A missing view is reported as a NullPointerException, so code handling a mismatched layout
    // must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
