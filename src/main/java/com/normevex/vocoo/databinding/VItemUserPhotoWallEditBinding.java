/*
 * Wraps an inflated photo-wall edit cell, with a ShapeConstraintLayout root, an add background, an
 * add icon and a photo image, in a holder. Both inflate overloads end in bind, which looks the
 * three children up in a fixed order and throws on the first one absent, so any built holder has
 * every field set for good.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeView;

public final class VItemUserPhotoWallEditBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeView addBg;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ShapeableImageView photo;

  private VItemUserPhotoWallEditBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeView addBg, @NonNull ImageView addIcon, @NonNull ShapeableImageView photo) {
    this.rootView = rootView;
    this.addBg = addBg;
    this.addIcon = addIcon;
    this.photo = photo;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemUserPhotoWallEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemUserPhotoWallEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; with attachToParent true, a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(AppResources.LayoutIds.vItemUserPhotoWallEdit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemUserPhotoWallEditBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure path can report which view is missing.
    int id;
    missingId: {
      // addBg and addIcon come from the ids photoWallAddBg and photoWallAddIcon, not from
      // thumbAddBg and thumbAddIcon, which the album-thumb holder reads into fields with the same
      // names.
      id = AppResources.ViewIds.photoWallAddBg;
      ShapeView addBg = ViewBindings.findChildViewById(rootView, id);
      if (addBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.photoWallAddIcon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.photo;
      ShapeableImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // The cast requires a ShapeConstraintLayout root.
      return new VItemUserPhotoWallEditBinding((ShapeConstraintLayout) rootView, addBg, addIcon,
          photo);
    }
    // For example, if photo is the only view not found, both add lookups succeed first and id is
    // left at ViewIds.photo for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
