/*
 * Binds the ShapeConstraintLayout root inflated from item_user_deregistered with its avatar_empty
 * ImageView and not_show ShapeTextView. The inflate overloads funnel into bind. bind returns a
 * binding only when both children are found and otherwise throws a NullPointerException naming the
 * first missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ItemUserDeregisteredBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView avatarEmpty;

  @NonNull
  public final ShapeTextView notShow;

  private ItemUserDeregisteredBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView avatarEmpty, @NonNull ShapeTextView notShow) {
    this.rootView = rootView;
    this.avatarEmpty = avatarEmpty;
    this.notShow = notShow;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserDeregisteredBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserDeregisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_user_deregistered, parent, false);
    // Attaching here, after inflating with false, means the root is added to the parent before
    // bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserDeregisteredBinding bind(@NonNull View rootView) {
    int id;
    // avatar_empty is searched first, so if both children are missing the message names
    // avatar_empty.
    missingId: {
      id = AppResources.ViewIds.avatar_empty;
      ImageView avatarEmpty = ViewBindings.findChildViewById(rootView, id);
      if (avatarEmpty == null) {
        break missingId;
      }

      id = AppResources.ViewIds.not_show;
      ShapeTextView notShow = ViewBindings.findChildViewById(rootView, id);
      if (notShow == null) {
        break missingId;
      }

      // A root that is not a ShapeConstraintLayout fails with ClassCastException here, after both
      // lookups have succeeded.
      return new ItemUserDeregisteredBinding((ShapeConstraintLayout) rootView, avatarEmpty, notShow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
