/*
 * Gives typed access to the two views of the dialog_bottom_example layout, a ShapeableImageView
 * and an SVGAImageView, under a ConstraintLayout root. inflate builds the tree and passes its root
 * to bind, which requires both IDs and throws a NullPointerException naming whichever is found
 * missing first.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.opensource.svgaplayer.SVGAImageView;

public final class DialogBottomExampleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ShapeableImageView chatItemIcon;

  @NonNull
  public final SVGAImageView svgaImage;

  private DialogBottomExampleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView chatItemIcon, @NonNull SVGAImageView svgaImageView) {
    this.rootLayout = rootView;
    this.chatItemIcon = chatItemIcon;
    this.svgaImage = svgaImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogBottomExampleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated standalone and left for the caller to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomExampleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // chat_item_icon is checked before svga_image_view, so if both are absent the exception names
    // chat_item_icon.
    missingId: {
      id = AppResources.ViewIds.chat_item_icon;
      ShapeableImageView chatItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatItemIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.svga_image_view;
      SVGAImageView svgaImage = ViewBindings.findChildViewById(rootView, id);
      if (svgaImage == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout.
      return new DialogBottomExampleBinding((ConstraintLayout) rootView, chatItemIcon, svgaImage);
    }
    // Reached only via break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
