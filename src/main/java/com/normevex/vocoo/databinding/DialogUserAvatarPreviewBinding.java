/*
 * Wraps the avatar preview dialog layout, whose only required child is one ImageView. inflate
 * builds the tree, and bind finds that view by ID and pairs it with the root.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogUserAvatarPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 大图头像预览
   */
  @NonNull
  public final ImageView avatarPreview;

  private DialogUserAvatarPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatarPreview) {
    this.rootView = rootView;
    this.avatarPreview = avatarPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserAvatarPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserAvatarPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.normevex.vocoo.AppResources.LayoutIds.dialog_user_avatar_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserAvatarPreviewBinding bind(@NonNull View rootView) {
    // With a single view to find, the missing ID is reported directly instead of through a labeled
    // block. The message and exception type match the other bindings.
    int id = com.normevex.vocoo.AppResources.ViewIds.avatar_preview;
    ImageView avatarPreview = ViewBindings.findChildViewById(rootView, id);
    if (avatarPreview == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout or the cast throws ClassCastException. The avatar view
    // is found among the root's descendants, never as the root itself.
    return new DialogUserAvatarPreviewBinding((ConstraintLayout) rootView, avatarPreview);
  }
}
