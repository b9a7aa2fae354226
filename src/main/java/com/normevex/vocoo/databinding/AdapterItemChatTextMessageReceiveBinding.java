/*
 * Binds the received text-message chat row: an AvatarWidget inside a FrameLayout, a bubble image,
 * a shapeable icon, a ConstraintLayout content area, a default-message LinearLayout and two custom
 * text views for content and time. Both inflate overloads produce the view tree and pass it to
 * bind. bind fetches the eight children in a fixed order with ViewBindings.findChildViewById and
 * constructs the binding only when none is null. A missing child aborts with a
 * NullPointerException carrying its resource name, and the root view must be a LinearLayout for
 * the final cast.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;

public final class AdapterItemChatTextMessageReceiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final ImageView bubble;

  @NonNull
  public final ShapeableImageView icon;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final LinearLayout defaultMessage;

  @NonNull
  public final CustomTextView content;

  @NonNull
  public final CustomTextView time;

  /**
   * Ids map to renamed fields: avatarFrame to avatar, chatBubble to bubble, chatItemIcon to icon,
   * layoutContent to layout, llAvatar to avatarLayout and llDefaultMessage to defaultMessage.
   */
  private AdapterItemChatTextMessageReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatarFrame, @NonNull ImageView chatBubble,
      @NonNull ShapeableImageView chatItemIcon, @NonNull ConstraintLayout layoutContent,
      @NonNull FrameLayout llAvatar, @NonNull LinearLayout llDefaultMessage,
      @NonNull CustomTextView tvContent, @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.avatar = avatarFrame;
    this.bubble = chatBubble;
    this.icon = chatItemIcon;
    this.layout = layoutContent;
    this.avatarLayout = llAvatar;
    this.defaultMessage = llDefaultMessage;
    this.content = tvContent;
    this.time = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatTextMessageReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root carries no parent-derived layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatTextMessageReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching returns the row view itself while still
    // letting the inflater build layout params for that parent.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_text_message_receive, parent, false);
    // parent must be non-null when this flag is true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatTextMessageReceiveBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // Each break leaves id pointing at the lookup that failed, so only the first missing child is
    // ever reported.
    missingId: {
      id = AppResources.ViewIds.avatarFrame;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chatBubble;
      ImageView bubble = ViewBindings.findChildViewById(rootView, id);
      if (bubble == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chatItemIcon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutContent;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llAvatar;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llDefaultMessage;
      LinearLayout defaultMessage = ViewBindings.findChildViewById(rootView, id);
      if (defaultMessage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvContent;
      CustomTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Only reached when all eight views exist. A root of any type other than LinearLayout throws
      // ClassCastException here.
      return new AdapterItemChatTextMessageReceiveBinding((LinearLayout) rootView, avatar, bubble,
          icon, layout, avatarLayout, defaultMessage, content, time);
    }
    // Example: if llAvatar is absent, the first four lookups passed, id holds llAvatar, and the
    // message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
