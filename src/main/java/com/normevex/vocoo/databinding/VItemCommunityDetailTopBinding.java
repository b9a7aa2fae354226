/*
 * Binds a layout with a Banner and four text views under a ConstraintLayout root. The inflate
 * methods load the layout and call bind. bind either finds all five views and builds the binding,
 * or throws a NullPointerException naming the first one it cannot find.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.youth.banner.Banner;

public final class VItemCommunityDetailTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner banner;

  @NonNull
  public final CustomTextView commentCount;

  @NonNull
  public final CustomTextView content;

  @NonNull
  public final CustomTextView time;

  @NonNull
  public final CustomTextView title;

  /**
   * Private; only bind calls it, and only after all five lookups succeed.
   */
  private VItemCommunityDetailTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull Banner banner, @NonNull CustomTextView commentCount,
      @NonNull CustomTextView content, @NonNull CustomTextView time,
      @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.commentCount = commentCount;
    this.content = content;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemCommunityDetailTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the view is added to parent before bind runs, so parent must be
   * non-null, and a failed bind leaves the view attached.
   */
  @NonNull
  public static VItemCommunityDetailTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.vItemCommunityDetailTop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemCommunityDetailTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run banner, commentCount, content, time, title; if content is missing, id holds the
    // content id when the block is left, and time and title are never searched.
    missingId: {
      id = AppResources.ViewIds.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = AppResources.ViewIds.commentCount;
      CustomTextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.content;
      CustomTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.time;
      CustomTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The only cast to ConstraintLayout; a root of another type throws ClassCastException here,
      // after all five lookups succeed.
      return new VItemCommunityDetailTopBinding((ConstraintLayout) rootView, banner, commentCount,
          content, time, title);
    }
    // getResourceName maps the id to its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
