/*
 * Holds the eleven required child views of a sent voice-message chat row: avatar, bubble, failure
 * icon, wave image and animation, three containers, duration and time texts and a loading image.
 * Each inflate overload ends in bind, which resolves the children once in a fixed order and passes
 * them to the private constructor; the fields are final, so the references never change after
 * binding. bind throws as soon as one lookup fails, naming that id. It matches the received voice
 * binding except that it adds ivFailed and lacks chatItemIcon, llAvatar and llDefaultMessage.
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

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.anim.pag.PagAnimationView;

public final class AdapterItemChatVoiceMessageSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up with the id avatarFrame, the same id the text-send and voice-receive bindings use
   * for their avatar.
   */
  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final ImageView chatBubble;

  /**
   * Required like every other field, so the layout must include this view whatever its visibility.
   */
  @NonNull
  public final ImageView ivFailed;

  @NonNull
  public final ImageView ivVoiceWave;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final FrameLayout layoutStatus;

  @NonNull
  public final LinearLayout layoutVoiceContent;

  @NonNull
  public final PagAnimationView pagVoiceWave;

  @NonNull
  public final CustomTextView tvDuration;

  @NonNull
  public final CustomTextView tvTime;

  @NonNull
  public final AppCompatImageView voiceLoading;

  private AdapterItemChatVoiceMessageSendBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull ImageView chatBubble, @NonNull ImageView ivFailed,
      @NonNull ImageView ivVoiceWave, @NonNull ConstraintLayout layoutContent,
      @NonNull FrameLayout layoutStatus, @NonNull LinearLayout layoutVoiceContent,
      @NonNull PagAnimationView pagVoiceWave, @NonNull CustomTextView tvDuration,
      @NonNull CustomTextView tvTime, @NonNull AppCompatImageView voiceLoading) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.chatBubble = chatBubble;
    this.ivFailed = ivFailed;
    this.ivVoiceWave = ivVoiceWave;
    this.layoutContent = layoutContent;
    this.layoutStatus = layoutStatus;
    this.layoutVoiceContent = layoutVoiceContent;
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
  public static AdapterItemChatVoiceMessageSendBinding inflate(@NonNull LayoutInflater inflater) {
    // Omitting the parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatVoiceMessageSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the row root; parent only supplies layout params
    // here.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatVoiceMessageSend, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatVoiceMessageSendBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its id, so the break leaves id at the first missing view. If
    // ivFailed were absent, the third lookup returns null, bind stops there and the message names
    // ivFailed, even when later views such as tvTime are also missing.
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

      // The LinearLayout cast comes last, after the eleven lookups, so a root of another type
      // surfaces as ClassCastException.
      return new AdapterItemChatVoiceMessageSendBinding((LinearLayout) rootView, avatar, chatBubble,
          ivFailed, ivVoiceWave, layoutContent, layoutStatus, layoutVoiceContent, pagVoiceWave,
          tvDuration, tvTime, voiceLoading);
    }
    // Reached only through a break; resolves id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
