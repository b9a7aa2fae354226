/*
 * Binds the gift chat message content. The layout is inflated, then bind fetches the bubble image,
 * the gift image and the text view by id. It bundles them with the ConstraintLayout root, which is
 * also exposed as layoutContent. The lookups run in a fixed order and stop at the first absent
 * view.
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

import com.normevex.vocoo.AppResources;

public final class ChatMessageContentGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chatBubble;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final CustomTextView tvContent;

  private ChatMessageContentGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chatBubble, @NonNull ImageView ivGift,
      @NonNull ConstraintLayout layoutContent, @NonNull CustomTextView tvContent) {
    this.rootView = rootView;
    this.chatBubble = chatBubble;
    this.ivGift = ivGift;
    this.layoutContent = layoutContent;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageContentGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageContentGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below, not by the inflater, so the parent only shapes
    // the root's layout params unless attaching is requested.
    View root = inflater.inflate(AppResources.LayoutIds.chat_message_content_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageContentGiftBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order chat_bubble, iv_gift, tv_content. If iv_gift and tv_content are
    // both absent, the exception names iv_gift, because the block stops at the first failure.
    missingId: {
      id = AppResources.ViewIds.chat_bubble;
      ImageView chatBubble = ViewBindings.findChildViewById(rootView, id);
      if (chatBubble == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_gift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      // Because this cast sits between lookups, it can throw ClassCastException only after
      // chat_bubble and iv_gift have been found.
      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.tv_content;
      CustomTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ChatMessageContentGiftBinding((ConstraintLayout) rootView, chatBubble, ivGift,
          layoutContent, tvContent);
    }
    // Reached only through a break, with id set by the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
