/*
 * Binds a layout whose root is itself a PhotoView, so rootView and photoView refer to the same
 * object and no child lookup is needed.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.normevex.vocoo.AppResources;

public final class ItemImagePagerBinding implements ViewBinding {
  @NonNull
  private final PhotoView rootView;

  /**
   * The same instance as getRoot(), exposed under its own name.
   */
  @NonNull
  public final PhotoView photoView;

  private ItemImagePagerBinding(@NonNull PhotoView rootView, @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public PhotoView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImagePagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImagePagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_image_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImagePagerBinding bind(@NonNull View rootView) {
    // Without this check, a null root would pass the cast unchecked and produce a binding that
    // holds nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is any other view type; there is no id to report.
    PhotoView photoView = (PhotoView) rootView;

    return new ItemImagePagerBinding((PhotoView) rootView, photoView);
  }
}
