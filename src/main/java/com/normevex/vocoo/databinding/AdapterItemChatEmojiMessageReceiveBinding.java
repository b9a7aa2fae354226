/*
 * Collects typed references to the views of one inflated layout: an AvatarWidget, a
 * ShapeableImageView, an ImageView, an inner LinearLayout, a FrameLayout and a CustomTextView. The
 * inflate overloads produce the view tree and delegate to bind. bind resolves the six children by
 * id in order and throws on the first one missing, so every public field is non-null once
 * construction succeeds. The root has to be a LinearLayout, which bind casts it to.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;

public final class AdapterItemChatEmojiMessageReceiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWidget avatarFrame;

  @NonNull
  public final ShapeableImageView chatItemIcon;

  @NonNull
  public final ImageView contentImg;

  /**
   * Filled from the constructor parameter named ll.
   */
  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final FrameLayout llAvatar;

  @NonNull
  public final CustomTextView tvTime;

  /**
   * Only bind calls this private constructor, and only after every lookup has returned non-null.
   * The ll argument ends up in messageLayout.
   */
  private AdapterItemChatEmojiMessageReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatarFrame, @NonNull ShapeableImageView chatItemIcon,
      @NonNull ImageView contentImg, @NonNull LinearLayout ll, @NonNull FrameLayout llAvatar,
      @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.chatItemIcon = chatItemIcon;
    this.contentImg = contentImg;
    this.messageLayout = ll;
    this.llAvatar = llAvatar;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatEmojiMessageReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatEmojiMessageReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent while passing false for attachToRoot gives the root layout params from
    // that parent without adding it yet. The addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.chatEmojiMessageReceive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatEmojiMessageReceiveBinding bind(@NonNull View rootView) {
    int id;
    // A null result from any lookup jumps past the constructor call to the error code. Because id
    // is assigned before each lookup, it always matches the view that failed.
    missingId: {
      id = AppResources.ViewIds.avatarFrame;
      AvatarWidget avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chatItemIcon;
      ShapeableImageView chatItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatItemIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.contentImg;
      ImageView contentImg = ViewBindings.findChildViewById(rootView, id);
      if (contentImg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.messageLayout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llAvatar;
      FrameLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws a
      // ClassCastException here, after all six lookups have passed.
      return new AdapterItemChatEmojiMessageReceiveBinding((LinearLayout) rootView, avatarFrame,
          chatItemIcon, contentImg, messageLayout, llAvatar, tvTime);
    }
    // Converts the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
