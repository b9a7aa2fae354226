/*
 * Binds the image chat message content. bind locates the image, its progress bar and the mask
 * overlay by id. It keeps them with the ConstraintLayout root, which is also exposed as
 * layoutContent. Callers then reach these views through the fields instead of repeating the
 * lookups. A missing child stops bind with an exception naming that child's id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeView;

public final class ChatMessageContentImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView contentImg;

  @NonNull
  public final ProgressBar imageProgress;

  /**
   * Same ConstraintLayout as the root; no separate child view is looked up for it.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ShapeView mask;

  private ChatMessageContentImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView contentImg, @NonNull ProgressBar imageProgress,
      @NonNull ConstraintLayout layoutContent, @NonNull ShapeView mask) {
    this.rootView = rootView;
    this.contentImg = contentImg;
    this.imageProgress = imageProgress;
    this.layoutContent = layoutContent;
    this.mask = mask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageContentImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageContentImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view, and attaching happens only through addView
    // below.
    View root = inflater.inflate(AppResources.LayoutIds.chat_message_content_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageContentImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order content_img, image_progress, mask. id is reassigned before each
    // one, so a break reports the earliest missing view. For example, with both image_progress and
    // mask missing, image_progress is reported.
    missingId: {
      id = AppResources.ViewIds.content_img;
      ShapeableImageView contentImg = ViewBindings.findChildViewById(rootView, id);
      if (contentImg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.image_progress;
      ProgressBar imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.mask;
      ShapeView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      // The root is cast twice, once for layoutContent and once here. Both casts yield the same
      // object.
      return new ChatMessageContentImageBinding((ConstraintLayout) rootView, contentImg,
          imageProgress, layoutContent, mask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
