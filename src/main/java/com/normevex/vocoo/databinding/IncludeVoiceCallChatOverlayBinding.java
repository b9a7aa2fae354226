/*
 * Binds the voice call overlay layout, exposing its avatar, toolbar, duration, follow, hangup and
 * nickname views as public final fields. inflate creates the tree and delegates to bind, which
 * looks up six children in a fixed order and stops at the first missing one, throwing a
 * NullPointerException that names it. The binding holds only view references, and the root is also
 * exposed as voiceCallOverlayRoot.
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

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class IncludeVoiceCallChatOverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ConstraintLayout callToolbar;

  @NonNull
  public final CustomTextView duration;

  @NonNull
  public final ShapeTextView follow;

  @NonNull
  public final ImageView hangup;

  @NonNull
  public final CustomTextView nickname;

  @NonNull
  public final ConstraintLayout voiceCallOverlayRoot;

  /**
   * Private, so instances come only from bind, after every view was found non-null.
   */
  private IncludeVoiceCallChatOverlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull ConstraintLayout callToolbar,
      @NonNull CustomTextView duration, @NonNull ShapeTextView follow, @NonNull ImageView hangup,
      @NonNull CustomTextView nickname, @NonNull ConstraintLayout voiceCallOverlayRoot) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.callToolbar = callToolbar;
    this.duration = duration;
    this.follow = follow;
    this.hangup = hangup;
    this.nickname = nickname;
    this.voiceCallOverlayRoot = voiceCallOverlayRoot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeVoiceCallChatOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeVoiceCallChatOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attachToRoot false keeps the inflater from adding
    // the view, so the addView below attaches it at most once.
    View root = inflater.inflate(AppResources.LayoutIds.includeVoiceCallChatOverlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeVoiceCallChatOverlayBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out to report its resource name.
    int id;
    // Each step assigns id before its lookup, so after a break id names the view that failed.
    // Example: avatar is found and callToolbar is missing, so id holds callToolbar and the message
    // names it; the later views are never checked, so only the first missing one is reported.
    missingId: {
      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.callToolbar;
      ConstraintLayout callToolbar = ViewBindings.findChildViewById(rootView, id);
      if (callToolbar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.duration;
      CustomTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.follow;
      ShapeTextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.hangup;
      ImageView hangup = ViewBindings.findChildViewById(rootView, id);
      if (hangup == null) {
        break missingId;
      }

      id = AppResources.ViewIds.nickname;
      CustomTextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      // Unlike the children, the root needs no lookup; it is cast, so a root of another type
      // throws ClassCastException here instead of the missing-view error.
      ConstraintLayout voiceCallOverlayRoot = (ConstraintLayout) rootView;

      return new IncludeVoiceCallChatOverlayBinding((ConstraintLayout) rootView, avatar, callToolbar,
          duration, follow, hangup, nickname, voiceCallOverlayRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
