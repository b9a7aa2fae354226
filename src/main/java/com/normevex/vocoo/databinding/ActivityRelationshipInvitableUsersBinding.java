/*
 * Binds the activity_relationship_invitable_users layout: inflate builds the tree, and bind
 * resolves five required children (an ImageView, a MagicIndicator, a LinearLayout, a plain View
 * and a ViewPager2) into final fields. Binding fails with a NullPointerException naming the first
 * missing id, and getRoot returns the ConstraintLayout root.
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
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityRelationshipInvitableUsersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final LinearLayout titleContainer;

  /**
   * Typed as plain View, so its lookup accepts any view class.
   */
  @NonNull
  public final View titlePlaceholder;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityRelationshipInvitableUsersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull MagicIndicator magicIndicator,
      @NonNull LinearLayout titleContainer, @NonNull View titlePlaceholder,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.magicIndicator = magicIndicator;
    this.titleContainer = titleContainer;
    this.titlePlaceholder = titlePlaceholder;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelationshipInvitableUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelationshipInvitableUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params created here; attaching is done by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.activity_relationship_invitable_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed bind leaves the root inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRelationshipInvitableUsersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = AppResources.ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The ids magic_indicator and view_pager are distinct constants from the magicIndicator and
      // viewPager used by the sum record binding, so this layout must declare the snake_case
      // names.
      id = AppResources.ViewIds.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title_placeholder;
      View titlePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (titlePlaceholder == null) {
        break missingId;
      }

      id = AppResources.ViewIds.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast last, so a root that is not a ConstraintLayout surfaces as
      // ClassCastException only once every child was found.
      return new ActivityRelationshipInvitableUsersBinding((ConstraintLayout) rootView, ivBack,
          magicIndicator, titleContainer, titlePlaceholder, viewPager);
    }
    // If only view_pager is missing, the four earlier checks pass, id holds view_pager, and
    // getResourceName supplies its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
