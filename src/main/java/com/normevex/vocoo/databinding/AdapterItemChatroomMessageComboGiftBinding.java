/*
 * Binds the chatroom combo-gift row: a LinearLayout root, also exposed as itemRoot, plus five
 * required children for the avatar, gift icon, gift count, message text and user decorations. Both
 * inflate overloads call bind, which looks the children up once and stores them in final fields,
 * or throws naming the first one missing.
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
import com.normevex.vocoo.widget.UserDecorationLayout;

public final class AdapterItemChatroomMessageComboGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by the id avatar, unlike the chat-message rows, which use avatarFrame.
   */
  @NonNull
  public final AvatarWidget avatar;

  /**
   * Same object as the root view; bind assigns the cast root rather than searching for it.
   */
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final ImageView ivGiftIcon;

  @NonNull
  public final CustomTextView tvGiftNumber;

  @NonNull
  public final CustomTextView tvMsgContent;

  @NonNull
  public final UserDecorationLayout userDecorations;

  private AdapterItemChatroomMessageComboGiftBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull LinearLayout itemRoot, @NonNull ImageView ivGiftIcon,
      @NonNull CustomTextView tvGiftNumber, @NonNull CustomTextView tvMsgContent,
      @NonNull UserDecorationLayout userDecorations) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.itemRoot = itemRoot;
    this.ivGiftIcon = ivGiftIcon;
    this.tvGiftNumber = tvGiftNumber;
    this.tvMsgContent = tvMsgContent;
    this.userDecorations = userDecorations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatroomMessageComboGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageComboGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater returning the row root; parent only supplies layout params, and
    // attaching follows by hand.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatroomMessageComboGift, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageComboGiftBinding bind(@NonNull View rootView) {
    int id;
    // id is written before each lookup, so a break leaves it naming the first missing child; with
    // tvGiftNumber absent, the third lookup fails and tvMsgContent and userDecorations are never
    // checked.
    missingId: {
      id = AppResources.ViewIds.avatar;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The cast sits after the avatar lookup, so a non-LinearLayout root missing its avatar
      // reports the missing view, while one with an avatar throws ClassCastException here.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.ivGiftIcon;
      ImageView ivGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvGiftNumber;
      CustomTextView tvGiftNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftNumber == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvMsgContent;
      CustomTextView tvMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userDecorations;
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageComboGiftBinding((LinearLayout) rootView, avatar,
          itemRoot, ivGiftIcon, tvGiftNumber, tvMsgContent, userDecorations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
