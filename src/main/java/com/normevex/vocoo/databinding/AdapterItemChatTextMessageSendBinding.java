/*
 * Gives typed, final references to the six required child views of a sent text-message chat row,
 * which has a LinearLayout root. Both inflate overloads end in bind. bind resolves every child
 * once and either builds the object through the private constructor or throws, naming the first
 * view it could not find. Callers then reach the views through the public fields and the row
 * itself through getRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;

public final class AdapterItemChatTextMessageSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final ImageView chatBubble;

  @NonNull
  public final ImageView ivFailed;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final CustomTextView tvContent;

  @NonNull
  public final CustomTextView tvTime;

  private AdapterItemChatTextMessageSendBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull ImageView chatBubble, @NonNull ImageView ivFailed,
      @NonNull ConstraintLayout layoutContent, @NonNull CustomTextView tvContent,
      @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.chatBubble = chatBubble;
    this.ivFailed = ivFailed;
    this.layoutContent = layoutContent;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatTextMessageSendBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no container layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatTextMessageSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets its layout params apply, while passing false keeps inflate
    // returning this layout's root instead of the parent; attaching is done by hand below.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatTextMessageSend, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatTextMessageSendBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before the lookup, so a break leaves id holding the first required
    // view that is missing; with several absent, only the earliest in this order, avatarFrame
    // through tvTime, is named.
    missingId: {
      id = AppResources.ViewIds.avatarFrame;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chatBubble;
      ImageView chatBubble = ViewBindings.findChildViewById(rootView, id);
      if (chatBubble == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivFailed;
      ImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivFailed == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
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

      // Throws ClassCastException instead of the missing-view error if the root is not a
      // LinearLayout.
      return new AdapterItemChatTextMessageSendBinding((LinearLayout) rootView, avatar, chatBubble,
          ivFailed, layoutContent, tvContent, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
