/*
 * Wraps the views of one inflated layout in typed fields: an AvatarWidget, three ImageViews named
 * chatBubble, ivFailed and ivGift, a ConstraintLayout and two CustomTextViews. The inflate
 * overloads inflate the tree and forward it to bind. bind checks seven children by id in sequence
 * and returns a binding only if none is missing. The root is cast to a LinearLayout, so the layout
 * must use one at the top.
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

public final class AdapterItemChatGiftMessageSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWidget avatarFrame;

  @NonNull
  public final ImageView chatBubble;

  @NonNull
  public final ImageView ivFailed;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final CustomTextView tvContent;

  @NonNull
  public final CustomTextView tvTime;

  /**
   * Only bind calls this, passing views it has already checked for null, in the same order as the
   * fields.
   */
  private AdapterItemChatGiftMessageSendBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatarFrame, @NonNull ImageView chatBubble,
      @NonNull ImageView ivFailed, @NonNull ImageView ivGift,
      @NonNull ConstraintLayout layoutContent, @NonNull CustomTextView tvContent,
      @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.chatBubble = chatBubble;
    this.ivFailed = ivFailed;
    this.ivGift = ivGift;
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
  public static AdapterItemChatGiftMessageSendBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatGiftMessageSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout params, but attachment waits for the check
    // below. When attachToParent is true, parent must be non-null or addView cannot run.
    View root = inflater.inflate(AppResources.LayoutIds.chatGiftMessageSend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatGiftMessageSendBinding bind(@NonNull View rootView) {
    int id;
    // A null from any of the seven lookups breaks here. Since id was set right before that lookup,
    // the error path reports the first view the layout lacks, and later views are not checked.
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

      id = AppResources.ViewIds.ivFailed;
      ImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivFailed == null) {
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

      // Runs only after every lookup has found its view. The root must be a LinearLayout, or this
      // cast throws a ClassCastException.
      return new AdapterItemChatGiftMessageSendBinding((LinearLayout) rootView, avatarFrame,
          chatBubble, ivFailed, ivGift, layoutContent, tvContent, tvTime);
    }
    // Looks up the resource name for the id of the failed lookup, so the exception states which
    // required view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
