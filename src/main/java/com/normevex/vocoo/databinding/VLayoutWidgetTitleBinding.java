/*
 * Binds the title bar layout. inflate builds the tree, and bind requires three child views by ID,
 * then wraps them with the root. The root is also exposed as guideSubscribeLayout, so that field
 * and getRoot return the same view.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class VLayoutWidgetTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout guideSubscribeLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final CustomTextView rightText;

  @NonNull
  public final CustomTextView tvTitle;

  private VLayoutWidgetTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout guideSubscribeLayout, @NonNull ImageView ivBack,
      @NonNull CustomTextView rightText, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.guideSubscribeLayout = guideSubscribeLayout;
    this.ivBack = ivBack;
    this.rightText = rightText;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VLayoutWidgetTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VLayoutWidgetTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root, which is what bind
    // expects.
    View root = inflater.inflate(AppResources.LayoutIds.v_layout_widget_title, parent, false);
    // True requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VLayoutWidgetTitleBinding bind(@NonNull View rootView) {
    int id;
    // guideSubscribeLayout is taken by casting the root rather than by lookup, because
    // findChildViewById searches only below the root and would not find it.
    missingId: {
      // The root view itself is the guide subscribe layout.
      ConstraintLayout guideSubscribeLayout = (ConstraintLayout) rootView;

      // Lookups run in this order, so if both iv_back and tv_title are missing, the error names
      // iv_back.
      id = AppResources.ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.ViewIds.right_text;
      CustomTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as guideSubscribeLayout. Both rely on the root
      // being a ConstraintLayout, or the cast throws ClassCastException.
      return new VLayoutWidgetTitleBinding((ConstraintLayout) rootView, guideSubscribeLayout,
          ivBack, rightText, tvTitle);
    }
    // id still holds the ID of the lookup that failed, and it is turned into a resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
