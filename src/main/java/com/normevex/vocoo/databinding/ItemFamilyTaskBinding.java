/*
 * Binds a family task item whose root is a ConstraintLayout and exposes an icon, a points row and
 * three text views for title, points and action. inflate creates the view and passes it to bind;
 * bind finds the five children by id in a fixed order. It returns a fully populated binding or
 * throws for the first id it cannot resolve.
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

import com.normevex.vocoo.AppResources;

public final class ItemFamilyTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Holds tvPoints among its children if the layout nests them; only the id lookups below are
   * enforced, not the nesting.
   */
  @NonNull
  public final LinearLayout llPoints;

  @NonNull
  public final CustomTextView tvAction;

  @NonNull
  public final CustomTextView tvPoints;

  @NonNull
  public final CustomTextView tvTitle;

  private ItemFamilyTaskBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llPoints, @NonNull CustomTextView tvAction,
      @NonNull CustomTextView tvPoints, @NonNull CustomTextView tvTitle) {
    this.root = rootView;
    this.ivIcon = ivIcon;
    this.llPoints = llPoints;
    this.tvAction = tvAction;
    this.tvPoints = tvPoints;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFamilyTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only supplies LayoutParams, and the explicit addView
    // below does the attaching.
    View view = inflater.inflate(AppResources.LayoutIds.item_family_task, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Precondition: rootView is a ConstraintLayout with iv_icon, ll_points, tv_action, tv_points and
   * tv_title somewhere beneath it.
   */
  @NonNull
  public static ItemFamilyTaskBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for reporting: with ll_points and tv_title both absent, the first break
    // happens at ll_points, so that is the id named in the exception.
    missingId: {
      id = AppResources.ViewIds.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_points;
      LinearLayout llPoints = ViewBindings.findChildViewById(rootView, id);
      if (llPoints == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_action;
      CustomTextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_points;
      CustomTextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups return non-null views; the cast then requires the root
      // itself to be a ConstraintLayout.
      return new ItemFamilyTaskBinding((ConstraintLayout) rootView, ivIcon, llPoints, tvAction,
          tvPoints, tvTitle);
    }
    // The resource name is looked up only on this failure path, so a successful bind never touches
    // the Resources table.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
