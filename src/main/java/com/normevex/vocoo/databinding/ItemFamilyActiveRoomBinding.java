/*
 * Binds the family active room item layout, exposing its cover image, hot-value text and
 * container, room name text and SVGA image view as typed final fields. Inflating creates the root
 * and passes it to bind. bind looks up the five children under the root and either builds the
 * binding or throws before any object is created, so a returned binding has all five views.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.SVGAItemImageView;

public final class ItemFamilyActiveRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final CustomTextView hotText;

  @NonNull
  public final LinearLayout hotLayout;

  @NonNull
  public final CustomTextView roomNameText;

  @NonNull
  public final SVGAItemImageView svgaImage;

  private ItemFamilyActiveRoomBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ShapeableImageView cover, @NonNull CustomTextView hotText,
      @NonNull LinearLayout hotLayout, @NonNull CustomTextView roomNameText,
      @NonNull SVGAItemImageView svgaImage) {
    this.rootLayout = rootLayout;
    this.cover = cover;
    this.hotText = hotText;
    this.hotLayout = hotLayout;
    this.roomNameText = roomNameText;
    this.svgaImage = svgaImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemFamilyActiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyActiveRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Whether the root is added to it depends on
    // attachToParent, which then requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.item_family_active_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyActiveRoomBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in id order, not field order: iv_cover, ll_hot, svga_image_view, tv_hot,
    // tv_room_name. A break leaves id at the first absent view. If the cover and hot layout exist
    // but svga_image_view does not, the message names svga_image_view and the last two ids are
    // never searched.
    missingId: {
      id = AppResources.ViewIds.iv_cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_hot;
      LinearLayout hotLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.svga_image_view;
      SVGAItemImageView svgaImage = ViewBindings.findChildViewById(rootView, id);
      if (svgaImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_hot;
      CustomTextView hotText = ViewBindings.findChildViewById(rootView, id);
      if (hotText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_room_name;
      CustomTextView roomNameText = ViewBindings.findChildViewById(rootView, id);
      if (roomNameText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout. The constructor's argument
      // order differs from the lookup order, so edits must match the parameter list by position.
      return new ItemFamilyActiveRoomBinding((ConstraintLayout) rootView, cover, hotText, hotLayout,
          roomNameText, svgaImage);
    }
    // getResourceName turns the numeric id into its resource name, so the message identifies the
    // view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
