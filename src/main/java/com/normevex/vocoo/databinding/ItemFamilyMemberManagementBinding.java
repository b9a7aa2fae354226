/*
 * Binds the family member management item layout: avatar, role icon, role text and container, name
 * text, user decoration, a more icon, and the content, user info, right action and divider views.
 * Inflation leads to bind, which resolves eleven children under the root in id order and builds
 * the binding only once all are found. The first missing one ends the search with an exception
 * naming it. A returned binding therefore holds non-null references to every child through public
 * final fields, with the root reached through getRoot.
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

public final class ItemFamilyMemberManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView familyRoleIcon;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final LinearLayout familyRoleLayout;

  @NonNull
  public final LinearLayout rightActionContainer;

  @NonNull
  public final CustomTextView familyRoleText;

  @NonNull
  public final NameTextView nameText;

  @NonNull
  public final UserDecorationLayout userDecoration;

  @NonNull
  public final LinearLayout userInfoContainer;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final View divider;

  private ItemFamilyMemberManagementBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ShapeableImageView avatar, @NonNull ImageView familyRoleIcon,
      @NonNull ImageView moreIcon, @NonNull LinearLayout familyRoleLayout,
      @NonNull LinearLayout rightActionContainer, @NonNull CustomTextView familyRoleText,
      @NonNull NameTextView nameText, @NonNull UserDecorationLayout userDecoration,
      @NonNull LinearLayout userInfoContainer, @NonNull ConstraintLayout contentContainer,
      @NonNull View divider) {
    this.rootLayout = rootLayout;
    this.avatar = avatar;
    this.familyRoleIcon = familyRoleIcon;
    // The more icon arrives as parameter moreIcon but is stored under the field ivMore, which is
    // the name callers must use.
    this.ivMore = moreIcon;
    this.familyRoleLayout = familyRoleLayout;
    this.rightActionContainer = rightActionContainer;
    this.familyRoleText = familyRoleText;
    this.nameText = nameText;
    this.userDecoration = userDecoration;
    this.userInfoContainer = userInfoContainer;
    this.contentContainer = contentContainer;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemFamilyMemberManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyMemberManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the inflated root is added to parent, so parent must be
    // non-null in that case.
    View root = inflater.inflate(AppResources.LayoutIds.item_family_member_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyMemberManagementBinding bind(@NonNull View rootView) {
    int id;
    // findChildViewById searches beneath the root, not the root itself. So content_container must
    // be a descendant ConstraintLayout, separate from the root ConstraintLayout.
    missingId: {
      id = AppResources.ViewIds.content_container;
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.divider;
      // divider is only required to be a View, so any widget under that id satisfies the lookup,
      // and the stored field offers only View methods.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      // Example of the failure path: if the five ids up to iv_family_role resolve but iv_more does
      // not, id stays at iv_more. The remaining six ids are then skipped, and the message names
      // iv_more.
      id = AppResources.ViewIds.iv_more;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_family_role;
      LinearLayout familyRoleLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyRoleLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.right_action_container;
      LinearLayout rightActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightActionContainer == null) {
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

      id = AppResources.ViewIds.user_decoration;
      UserDecorationLayout userDecoration = ViewBindings.findChildViewById(rootView, id);
      if (userDecoration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.user_info_container;
      LinearLayout userInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (userInfoContainer == null) {
        break missingId;
      }

      // The constructor takes the more icon fourth and the content and divider views last, unlike
      // the lookup order. New arguments must therefore be placed by position in the parameter
      // list.
      return new ItemFamilyMemberManagementBinding((ConstraintLayout) rootView, avatar,
          familyRoleIcon, moreIcon, familyRoleLayout, rightActionContainer, familyRoleText, nameText,
          userDecoration, userInfoContainer, contentContainer, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
