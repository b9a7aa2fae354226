/*
 * Binds a banner item whose FrameLayout root holds a single cover image. inflate inflates the
 * layout and passes the root to bind, which requires the cover child and returns the binding, or
 * throws a NullPointerException naming the missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class ItemActivityCenterBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView cover;

  private ItemActivityCenterBannerBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeableImageView cover) {
    this.rootView = rootView;
    this.cover = cover;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActivityCenterBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActivityCenterBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only takes layout params from parent; the addView
    // below attaches when asked and needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.itemActivityCenterBanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActivityCenterBannerBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out to report its resource name.
    int id;
    missingId: {
      // There is only one lookup, so a break always reports the cover id.
      id = AppResources.ViewIds.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The root is cast only after the cover was found, so a FrameLayout root is required but
      // checked last.
      return new ItemActivityCenterBannerBinding((FrameLayout) rootView, cover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
