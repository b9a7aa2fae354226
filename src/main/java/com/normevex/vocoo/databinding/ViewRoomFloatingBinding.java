/*
 * Binds the view_room_floating layout, whose FrameLayout root holds a close button, a
 * ShapeableImageView icon and an SVGAItemImageView. The inflate overloads create the tree, and
 * bind resolves each child by id and throws if one is absent, so every public field is non-null
 * once an instance exists. All fields are final and set once in the private constructor.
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
import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.SVGAItemImageView;

public final class ViewRoomFloatingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnFloatingClose;

  @NonNull
  public final ShapeableImageView floatingIcon;

  @NonNull
  public final SVGAItemImageView svgaImage;

  /**
   * Private so that instances come only from bind, which has already checked every argument. The
   * closeButton argument is stored as btnFloatingClose.
   */
  private ViewRoomFloatingBinding(@NonNull FrameLayout rootView, @NonNull ImageView closeButton,
      @NonNull ShapeableImageView floatingIcon, @NonNull SVGAItemImageView svgaImage) {
    this.rootView = rootView;
    this.btnFloatingClose = closeButton;
    this.floatingIcon = floatingIcon;
    this.svgaImage = svgaImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRoomFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRoomFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_room_floating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRoomFloatingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_floating_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Field names do not match ids here: ivFloatingIcon is stored as floatingIcon, and
      // btn_floating_close is stored as btnFloatingClose.
      id = R.id.ivFloatingIcon;
      ShapeableImageView floatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (floatingIcon == null) {
        break missingId;
      }

      id = R.id.svga_image;
      SVGAItemImageView svgaImage = ViewBindings.findChildViewById(rootView, id);
      if (svgaImage == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails on this cast with ClassCastException, not through
      // the missing-view path.
      return new ViewRoomFloatingBinding((FrameLayout) rootView, closeButton, floatingIcon,
          svgaImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
