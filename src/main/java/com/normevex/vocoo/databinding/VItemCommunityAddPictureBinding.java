/*
 * Binds the add-picture item layout: inflate builds the view tree, and bind resolves its four
 * child views by ID and passes them, with the root, to the private constructor. The root must be a
 * ShapeConstraintLayout, and any missing child stops binding with an exception that names its ID.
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

public final class VItemCommunityAddPictureBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final ShapeView bg;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ShapeableImageView picture;

  /**
   * Only bind calls this, after every argument has been checked for null.
   */
  private VItemCommunityAddPictureBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView add, @NonNull ShapeView bg, @NonNull ImageView delete,
      @NonNull ShapeableImageView picture) {
    this.rootView = rootView;
    this.add = add;
    this.bg = bg;
    this.delete = delete;
    this.picture = picture;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemCommunityAddPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemCommunityAddPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can build layout parameters for the root, while false keeps
    // the returned view the item root; attaching is left to the check below.
    View root = inflater.inflate(AppResources.LayoutIds.v_item_community_add_picture, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemCommunityAddPictureBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the ID that failed; a full success returns from inside the block.
    missingId: {
      id = AppResources.ViewIds.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bg;
      ShapeView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = AppResources.ViewIds.picture;
      ShapeableImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found and throws ClassCastException if
      // the root is not a ShapeConstraintLayout.
      return new VItemCommunityAddPictureBinding((ShapeConstraintLayout) rootView, add, bg, delete,
          picture);
    }
    // Worked case: if delete is absent, add and bg resolve, id becomes delete, and the message
    // ends with its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
