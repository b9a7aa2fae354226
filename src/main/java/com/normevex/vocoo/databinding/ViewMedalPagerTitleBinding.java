/*
 * Gives typed access to the medal pager title layout: a LinearLayout root holding a title view and
 * start and end decoration images. inflate builds the tree, and bind resolves the three children
 * by id before the private constructor stores them.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class ViewMedalPagerTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEndDecor;

  @NonNull
  public final ImageView ivStartDecor;

  /**
   * This is the shape library's ShapeTextView, not a plain TextView, so the view with this id must
   * be of that class for bind's assignment to succeed.
   */
  @NonNull
  public final ShapeTextView tvTitle;

  private ViewMedalPagerTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEndDecor, @NonNull ImageView ivStartDecor,
      @NonNull ShapeTextView tvTitle) {
    this.rootView = rootView;
    this.ivEndDecor = ivEndDecor;
    this.ivStartDecor = ivStartDecor;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMedalPagerTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMedalPagerTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root's XML layout params resolve for
    // that parent. Attaching happens by addView only on request, which needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.viewMedalPagerTitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMedalPagerTitleBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the exception after the block reports whichever of the three
    // ids was missing first.
    int id;
    missingId: {
      id = AppResources.ViewIds.ivEndDecor;
      ImageView ivEndDecor = ViewBindings.findChildViewById(rootView, id);
      if (ivEndDecor == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivStartDecor;
      ImageView ivStartDecor = ViewBindings.findChildViewById(rootView, id);
      if (ivStartDecor == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTitle;
      ShapeTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast comes after the lookups, so a root other than a LinearLayout fails with
      // ClassCastException, not the missing-view message.
      return new ViewMedalPagerTitleBinding((LinearLayout) rootView, ivEndDecor, ivStartDecor,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
