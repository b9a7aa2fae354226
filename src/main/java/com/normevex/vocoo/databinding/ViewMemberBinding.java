/*
 * Gives typed access to the member layout: a FrameLayout root with an avatar image and a mute
 * indicator image. inflate creates the tree, and bind finds both children by id or throws, naming
 * the first one not found.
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

public final class ViewMemberBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeableImageView ivAvatar;

  /**
   * Required like the avatar: bind throws if the layout lacks it, so a built binding never holds
   * null here.
   */
  @NonNull
  public final ImageView ivUserMute;

  private ViewMemberBinding(@NonNull FrameLayout rootView, @NonNull ShapeableImageView ivAvatar,
      @NonNull ImageView ivUserMute) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivUserMute = ivUserMute;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; addView attaches the root when
    // attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.viewMember, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so when both ids are absent the exception names ivAvatar.
      id = AppResources.ViewIds.ivAvatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivUserMute;
      ImageView ivUserMute = ViewBindings.findChildViewById(rootView, id);
      if (ivUserMute == null) {
        break missingId;
      }

      return new ViewMemberBinding((FrameLayout) rootView, ivAvatar, ivUserMute);
    }
    // getResourceName gives the package-qualified name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
