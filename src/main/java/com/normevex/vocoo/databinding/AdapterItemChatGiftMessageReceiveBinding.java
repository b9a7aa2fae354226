/*
 * Maps the views of one inflated layout to nine typed fields, among them an AvatarWidget, a
 * ShapeableImageView, two ImageViews, a ConstraintLayout, a FrameLayout, an inner LinearLayout and
 * two CustomTextViews. The inflate overloads build the tree and call bind. bind looks up the nine
 * children by id in the order listed and throws at the first gap, so a returned binding has every
 * view present. The root must be a LinearLayout for bind's cast to succeed.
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

public final class AdapterItemChatGiftMessageReceiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWidget avatarFrame;

  @NonNull
  public final ImageView chatBubble;

  @NonNull
  public final ShapeableImageView chatItemIcon;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final FrameLayout llAvatar;

  @NonNull
  public final LinearLayout llDefaultMessage;

  @NonNull
  public final CustomTextView tvContent;

  @NonNull
  public final CustomTextView tvTime;

  /**
   * Private, so bind is the only way to obtain an instance. That guarantees each argument has
   * already been found and is non-null.
   */
  private AdapterItemChatGiftMessageReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatarFrame, @NonNull ImageView chatBubble,
      @NonNull ShapeableImageView chatItemIcon, @NonNull ImageView ivGift,
      @NonNull ConstraintLayout layoutContent, @NonNull FrameLayout llAvatar,
      @NonNull LinearLayout llDefaultMessage, @NonNull CustomTextView tvContent,
      @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.chatBubble = chatBubble;
    this.chatItemIcon = chatItemIcon;
    this.ivGift = ivGift;
    this.layoutContent = layoutContent;
    this.llAvatar = llAvatar;
    this.llDefaultMessage = llDefaultMessage;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatGiftMessageReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, which leaves the root without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatGiftMessageReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false for attachToRoot lets the inflater size the root for that parent
    // without adding it. attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(AppResources.LayoutIds.chatGiftMessageReceive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatGiftMessageReceiveBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first and breaks on null. For example, if layoutContent is missing, the
    // checks for avatarFrame through ivGift pass, id is set to layoutContent's id, and the break
    // sends control to the error path with that id.
    missingId: {
      id = AppResources.ViewIds.avatarFrame;
      AvatarWidget avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chatBubble;
      ImageView chatBubble = ViewBindings.findChildViewById(rootView, id);
      if (chatBubble == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chatItemIcon;
      ShapeableImageView chatItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatItemIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivGift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llAvatar;
      FrameLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llDefaultMessage;
      LinearLayout llDefaultMessage = ViewBindings.findChildViewById(rootView, id);
      if (llDefaultMessage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvContent;
      CustomTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view. A root of any type other than
      // LinearLayout fails this cast with a ClassCastException.
      return new AdapterItemChatGiftMessageReceiveBinding((LinearLayout) rootView, avatarFrame,
          chatBubble, chatItemIcon, ivGift, layoutContent, llAvatar, llDefaultMessage, tvContent,
          tvTime);
    }
    // Converts the id of the failed lookup into its resource name so the thrown message points at
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
