/*
 * Binds the ShapeConstraintLayout root inflated from item_update_room_tag and its tag icon and tag
 * text views. bind takes the root itself as main and looks up tag_icon and tag_name beneath it. It
 * throws a NullPointerException naming the first of these that is absent.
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

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ItemUpdateRoomTagBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  /**
   * Holds the same object as rootView, since bind passes the root cast twice. Unlike rootView, it
   * is public.
   */
  @NonNull
  public final ShapeConstraintLayout main;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final CustomTextView tagName;

  private ItemUpdateRoomTagBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeConstraintLayout main, @NonNull ImageView tagIcon,
      @NonNull CustomTextView tagName) {
    this.rootView = rootView;
    this.main = main;
    this.tagIcon = tagIcon;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUpdateRoomTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUpdateRoomTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_update_room_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUpdateRoomTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // main is taken from the root by a cast rather than by a lookup, so it can never be the
      // missing view. A root of another class fails here with ClassCastException before any
      // lookup.
      ShapeConstraintLayout main = (ShapeConstraintLayout) rootView;

      id = AppResources.ViewIds.tag_icon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tag_name;
      // A view under tag_name that is not a CustomTextView throws ClassCastException at this
      // assignment.
      CustomTextView tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      return new ItemUpdateRoomTagBinding((ShapeConstraintLayout) rootView, main, tagIcon, tagName);
    }
    // Each break follows an assignment to id, so id always names the lookup that just failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
