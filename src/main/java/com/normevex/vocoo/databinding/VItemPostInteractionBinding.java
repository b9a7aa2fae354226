package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.NameTextView;

public final class VItemPostInteractionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView actionText;

  @NonNull
  public final ShapeableImageView avatar;

  /**
   * Looked up by its own id, separately from avatar; bind does not derive one from the other.
   */
  @NonNull
  public final FrameLayout avatarContainer;

  @NonNull
  public final CustomTextView excerpt;

  @NonNull
  public final NameTextView name;

  @NonNull
  public final ShapeableImageView thumbnail;

  @NonNull
  public final CustomTextView time;

  private VItemPostInteractionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView actionText, @NonNull ShapeableImageView avatar,
      @NonNull FrameLayout avatarContainer, @NonNull CustomTextView excerpt,
      @NonNull NameTextView name, @NonNull ShapeableImageView thumbnail,
      @NonNull CustomTextView time) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.avatar = avatar;
    this.avatarContainer = avatarContainer;
    this.excerpt = excerpt;
    this.name = name;
    this.thumbnail = thumbnail;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemPostInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemPostInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout params, and addView then
    // attaches once. A true attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.v_item_post_interaction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemPostInteractionBinding bind(@NonNull View rootView) {
    // Each step sets id first and then searches, so a null result leaves id pointing at the view
    // that failed. For example, if excerpt is absent, actionText, avatar and avatarContainer were
    // found and the message names excerpt.
    int id;
    missingId: {
      id = AppResources.ViewIds.actionText;
      CustomTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatarContainer;
      FrameLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.excerpt;
      CustomTextView excerpt = ViewBindings.findChildViewById(rootView, id);
      if (excerpt == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      NameTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.thumbnail;
      ShapeableImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = AppResources.ViewIds.time;
      CustomTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null, which is what lets every field be
      // declared NonNull. The root cast here throws ClassCastException for a root of another type.
      return new VItemPostInteractionBinding((ConstraintLayout) rootView, actionText, avatar,
          avatarContainer, excerpt, name, thumbnail, time);
    }
    // Converts the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
