/*
 * Wraps one inflated album-thumbnail layout in a holder exposing a ShapeView background, an
 * ImageView icon and a ShapeableImageView thumbnail over a FrameLayout root. Either inflate
 * overload hands the new view to bind, which finds each child once, in a fixed order, and throws
 * on the first one absent. An instance therefore always holds all three views, and they never
 * change.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeView;

public final class VItemUserHomeAlbumThumbBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeView addBg;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ShapeableImageView thumb;

  private VItemUserHomeAlbumThumbBinding(@NonNull FrameLayout rootView, @NonNull ShapeView addBg,
      @NonNull ImageView addIcon, @NonNull ShapeableImageView thumb) {
    this.rootView = rootView;
    this.addBg = addBg;
    this.addIcon = addIcon;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemUserHomeAlbumThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemUserHomeAlbumThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attaching happens through the explicit addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.vItemUserHomeAlbumThumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemUserHomeAlbumThumbBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure path can report which view is missing.
    int id;
    missingId: {
      // The fields addBg and addIcon are read from the ids thumbAddBg and thumbAddIcon, so the
      // field name and the id name differ here and both sides must change together.
      id = AppResources.ViewIds.thumbAddBg;
      ShapeView addBg = ViewBindings.findChildViewById(rootView, id);
      if (addBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.thumbAddIcon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.thumb;
      ShapeableImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; another root type throws
      // ClassCastException.
      return new VItemUserHomeAlbumThumbBinding((FrameLayout) rootView, addBg, addIcon, thumb);
    }
    // Only breaks reach this point. For example, a missing thumb after both earlier lookups
    // succeed leaves id at ViewIds.thumb, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
