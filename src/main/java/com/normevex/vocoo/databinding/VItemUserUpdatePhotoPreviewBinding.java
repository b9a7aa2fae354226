/*
 * Wraps a layout whose root is itself the ShapeableImageView, so no child lookup takes place. Both
 * inflate overloads hand the view to bind, which casts it and stores the same object as both root
 * and photo.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class VItemUserUpdatePhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final ShapeableImageView rootView;

  @NonNull
  public final ShapeableImageView photo;

  private VItemUserUpdatePhotoPreviewBinding(@NonNull ShapeableImageView rootView,
      @NonNull ShapeableImageView photo) {
    this.rootView = rootView;
    this.photo = photo;
  }

  @Override
  @NonNull
  public ShapeableImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemUserUpdatePhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemUserUpdatePhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params; attachToParent true with a null parent makes addView
    // throw NullPointerException.
    View root = inflater.inflate(AppResources.LayoutIds.vItemUserUpdatePhotoPreview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemUserUpdatePhotoPreviewBinding bind(@NonNull View rootView) {
    // There are no children to search, so a null root is the only failure checked, and it is
    // reported under the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // photo and the root are the same object, so a change made through either field shows on both.
    // A root of any other type throws ClassCastException.
    ShapeableImageView photo = (ShapeableImageView) rootView;

    return new VItemUserUpdatePhotoPreviewBinding((ShapeableImageView) rootView, photo);
  }
}
