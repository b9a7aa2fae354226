/*
 * Exposes the views of one inflated layout as typed fields: an AvatarWidget, two ImageViews named
 * contentImg and ivFailed, an inner LinearLayout and a CustomTextView. Inflation goes through the
 * inflate overloads into bind. bind verifies each of the five children by id in declaration order
 * and builds the binding only when all are found. The root is cast to a LinearLayout, so the
 * layout's top element must be one.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;

public final class AdapterItemChatEmojiMessageSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWidget avatarFrame;

  @NonNull
  public final ImageView contentImg;

  @NonNull
  public final ImageView ivFailed;

  @NonNull
  public final LinearLayout messageLayout;

  @NonNull
  public final CustomTextView tvTime;

  /**
   * This constructor is reached only from bind, once every argument has been checked for null. The
   * ll parameter is stored as messageLayout.
   */
  private AdapterItemChatEmojiMessageSendBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatarFrame, @NonNull ImageView contentImg,
      @NonNull ImageView ivFailed, @NonNull LinearLayout ll, @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.contentImg = contentImg;
    this.ivFailed = ivFailed;
    this.messageLayout = ll;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatEmojiMessageSendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, then binds the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatEmojiMessageSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but not attaching keeps the parent's layout params on the root.
    // Attachment happens only through addView, and only when attachToParent is true and the parent
    // is non-null.
    View root = inflater.inflate(AppResources.LayoutIds.chatEmojiMessageSend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatEmojiMessageSendBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block on a null lookup skips the return. id then still holds
    // the identifier of the child that could not be found.
    missingId: {
      id = AppResources.ViewIds.avatarFrame;
      AvatarWidget avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = AppResources.ViewIds.contentImg;
      ImageView contentImg = ViewBindings.findChildViewById(rootView, id);
      if (contentImg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivFailed;
      ImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivFailed == null) {
        break missingId;
      }

      id = AppResources.ViewIds.messageLayout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Runs only after all five lookups have succeeded. The root must be a LinearLayout, or this
      // cast throws.
      return new AdapterItemChatEmojiMessageSendBinding((LinearLayout) rootView, avatarFrame,
          contentImg, ivFailed, messageLayout, tvTime);
    }
    // The missing id is turned into its resource name so the NullPointerException message
    // identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
