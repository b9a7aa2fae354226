/*
 * Binds the received-image chat row to typed view references, so callers reach its avatar, icon,
 * image, container, avatar frame and time label without repeated lookups. The inflate methods
 * build the row from its layout resource and pass the root to bind, which looks up every child by
 * ID and fails at once if any is absent. The constructor is private, so bind is the only way to
 * get an instance.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.AvatarWidget;

public final class AdapterItemChatImageMessageReceiveBinding implements ViewBinding {
  /**
   * Root of the row and the value getRoot returns; bind casts the given view to LinearLayout, so a
   * layout with another root type fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWidget avatarFrame;

  @NonNull
  public final ShapeableImageView chatItemIcon;

  @NonNull
  public final ShapeableImageView contentImg;

  /**
   * Filled from the lookup of the ID ll.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final CustomTextView timeText;

  private AdapterItemChatImageMessageReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatarFrame, @NonNull ShapeableImageView chatItemIcon,
      @NonNull ShapeableImageView contentImg, @NonNull LinearLayout ll,
      @NonNull FrameLayout llAvatar, @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.chatItemIcon = chatItemIcon;
    this.contentImg = contentImg;
    this.layoutContainer = ll;
    this.avatarLayout = llAvatar;
    this.timeText = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatImageMessageReceiveBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatImageMessageReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below, so here the parent only supplies layout
    // params; attachToParent true with a null parent throws at parent.addView.
    View root = inflater.inflate(R.layout.adapter_item_chat_image_message_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatImageMessageReceiveBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Each step stores its ID in id before the lookup, so after a break id still names the view
      // that was not found; if both chatItemIcon and tvTime were missing, the error would name
      // chatItemIcon because it is checked first.
      id = R.id.avatarFrame;
      AvatarWidget avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = R.id.chatItemIcon;
      ShapeableImageView chatItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatItemIcon == null) {
        break missingId;
      }

      id = R.id.contentImg;
      ShapeableImageView contentImg = ViewBindings.findChildViewById(rootView, id);
      if (contentImg == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.avatarLayout;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.tvTime;
      CustomTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      return new AdapterItemChatImageMessageReceiveBinding((LinearLayout) rootView, avatarFrame,
          chatItemIcon, contentImg, layoutContainer, avatarLayout, timeText);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
