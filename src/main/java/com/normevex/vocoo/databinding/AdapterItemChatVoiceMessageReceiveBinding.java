/*
 * Holds the thirteen required child views of a received voice-message chat row, among them the
 * avatar, bubble, icon, wave image and animation, duration and time texts and a loading image.
 * Views reach the object only through bind, which both inflate overloads call after inflating;
 * bind resolves each child once, in a fixed order, and the private constructor stores them in
 * final fields. A layout lacking any of them cannot be bound at all: bind throws naming the first
 * absent id. Compared with the send-side voice binding, this one has chatItemIcon, llAvatar and
 * llDefaultMessage and no ivFailed.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.anim.pag.PagAnimationView;

public final class AdapterItemChatVoiceMessageReceiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final ImageView chatBubble;

  @NonNull
  public final ShapeableImageView chatItemIcon;

  @NonNull
  public final ImageView ivVoiceWave;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final FrameLayout layoutStatus;

  @NonNull
  public final LinearLayout layoutVoiceContent;

  /**
   * A FrameLayout found under its own id llAvatar, separate from the AvatarWidget above; both must
   * exist.
   */
  @NonNull
  public final FrameLayout llAvatar;

  @NonNull
  public final LinearLayout llDefaultMessage;

  /**
   * Required alongside ivVoiceWave, so the layout must define both ids.
   */
  @NonNull
  public final PagAnimationView pagVoiceWave;

  @NonNull
  public final CustomTextView tvDuration;

  @NonNull
  public final CustomTextView tvTime;

  @NonNull
  public final AppCompatImageView voiceLoading;

  private AdapterItemChatVoiceMessageReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull ImageView chatBubble,
      @NonNull ShapeableImageView chatItemIcon, @NonNull ImageView ivVoiceWave,
      @NonNull ConstraintLayout layoutContent, @NonNull FrameLayout layoutStatus,
      @NonNull LinearLayout layoutVoiceContent, @NonNull FrameLayout llAvatar,
      @NonNull LinearLayout llDefaultMessage, @NonNull PagAnimationView pagVoiceWave,
      @NonNull CustomTextView tvDuration, @NonNull CustomTextView tvTime,
      @NonNull AppCompatImageView voiceLoading) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.chatBubble = chatBubble;
    this.chatItemIcon = chatItemIcon;
    this.ivVoiceWave = ivVoiceWave;
    this.layoutContent = layoutContent;
    this.layoutStatus = layoutStatus;
    this.layoutVoiceContent = layoutVoiceContent;
    this.llAvatar = llAvatar;
    this.llDefaultMessage = llDefaultMessage;
    this.pagVoiceWave = pagVoiceWave;
    this.tvDuration = tvDuration;
    this.tvTime = tvTime;
    this.voiceLoading = voiceLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatVoiceMessageReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the root keeps no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatVoiceMessageReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params and false for attaching, so the inflater returns the
    // row root rather than the parent.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatVoiceMessageReceive, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; otherwise addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatVoiceMessageReceiveBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup so that, on a break, it still names the view just found
    // missing. For example, with every view present except tvDuration, the eleventh lookup returns
    // null, id keeps tvDuration's id and the message carries its resource name; tvTime and
    // voiceLoading are never checked.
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

      id = AppResources.ViewIds.chatItemIcon;
      ShapeableImageView chatItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatItemIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivVoiceWave;
      ImageView ivVoiceWave = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceWave == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutContent;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutStatus;
      FrameLayout layoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatus == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutVoiceContent;
      LinearLayout layoutVoiceContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoiceContent == null) {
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

      id = AppResources.ViewIds.pagVoiceWave;
      PagAnimationView pagVoiceWave = ViewBindings.findChildViewById(rootView, id);
      if (pagVoiceWave == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvDuration;
      CustomTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.voiceLoading;
      AppCompatImageView voiceLoading = ViewBindings.findChildViewById(rootView, id);
      if (voiceLoading == null) {
        break missingId;
      }

      // The cast runs only after all thirteen lookups pass, so a non-LinearLayout root yields
      // ClassCastException rather than a missing-view message.
      return new AdapterItemChatVoiceMessageReceiveBinding((LinearLayout) rootView, avatar,
          chatBubble, chatItemIcon, ivVoiceWave, layoutContent, layoutStatus, layoutVoiceContent,
          llAvatar, llDefaultMessage, pagVoiceWave, tvDuration, tvTime, voiceLoading);
    }
    // Only the numeric id survives the block, so it is turned back into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
