/*
 * Binds a family search-result item whose root is a ShapeConstraintLayout, exposing a cover image
 * and the text views tvName, tvMemberCount and tvView. inflate creates the layout and delegates to
 * bind, which resolves the four children by id in order and throws, naming the first one that is
 * missing.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ItemFamilySearchResultBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout root;

  @NonNull
  public final ShapeableImageView ivCover;

  @NonNull
  public final CustomTextView tvMemberCount;

  @NonNull
  public final CustomTextView tvName;

  @NonNull
  public final CustomTextView tvView;

  private ItemFamilySearchResultBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeableImageView ivCover, @NonNull CustomTextView tvMemberCount,
      @NonNull CustomTextView tvName, @NonNull CustomTextView tvView) {
    this.root = rootView;
    this.ivCover = ivCover;
    this.tvMemberCount = tvMemberCount;
    this.tvName = tvName;
    this.tvView = tvView;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFamilySearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilySearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here, and attaching happens through addView,
    // which needs a non-null parent when attachToParent is true.
    View view = inflater.inflate(AppResources.LayoutIds.item_family_search_result, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Precondition: rootView is a ShapeConstraintLayout whose descendants carry iv_cover,
   * tv_member_count, tv_name and tv_view.
   */
  @NonNull
  public static ItemFamilySearchResultBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is updated before each lookup, so when tv_name is absent the break leaves id
    // at tv_name and the message names it.
    missingId: {
      id = AppResources.ViewIds.iv_cover;
      ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_member_count;
      CustomTextView tvMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_name;
      CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_view;
      CustomTextView tvView = ViewBindings.findChildViewById(rootView, id);
      if (tvView == null) {
        break missingId;
      }

      // This cast runs only after all four lookups pass, so a root of the wrong type shows up as
      // ClassCastException rather than a missing-view error.
      return new ItemFamilySearchResultBinding((ShapeConstraintLayout) rootView, ivCover,
          tvMemberCount, tvName, tvView);
    }
    // Resolving the name can itself throw Resources.NotFoundException if the id is unknown to the
    // view's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
