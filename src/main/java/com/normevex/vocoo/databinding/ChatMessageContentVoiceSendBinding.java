/*
 * Binds the outgoing voice-message layout to typed fields. These are the bubble image, a static
 * wave image, a status frame, the voice content row, an animated wave view, a duration label and a
 * loading image. inflate builds the layout from its own resource and passes the root to bind. bind
 * resolves seven children by id in a fixed order and then calls the private constructor. The root
 * is also published as layoutContent, and the field voiceWave holds the view found under the
 * iv_voice_wave id. A binding is returned only when every required child is present.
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
import com.normevex.vocoo.widget.anim.pag.PagAnimationView;

public final class ChatMessageContentVoiceSendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView chatBubble;

  @NonNull
  public final ImageView voiceWave;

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
  public final AppCompatImageView voiceLoading;

  /**
   * rootView and layoutContent are the same view when bind calls this, and ivVoiceWave is stored
   * in the field voiceWave.
   */
  private ChatMessageContentVoiceSendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chatBubble, @NonNull ImageView ivVoiceWave,
      @NonNull ConstraintLayout layoutContent, @NonNull FrameLayout layoutStatus,
      @NonNull LinearLayout layoutVoiceContent, @NonNull PagAnimationView pagVoiceWave,
      @NonNull CustomTextView tvDuration, @NonNull AppCompatImageView voiceLoading) {
    this.root = rootView;
    this.chatBubble = chatBubble;
    this.voiceWave = ivVoiceWave;
    this.layoutContent = layoutContent;
    this.layoutStatus = layoutStatus;
    this.layoutVoiceContent = layoutVoiceContent;
    this.pagVoiceWave = pagVoiceWave;
    this.tvDuration = tvDuration;
    this.voiceLoading = voiceLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatMessageContentVoiceSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageContentVoiceSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the root comes back as-is; the parent, if any, is
    // used for layout params, and addView performs the attach only when asked.
    View root = inflater.inflate(AppResources.LayoutIds.chat_message_content_voice_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageContentVoiceSendBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order chat_bubble, iv_voice_wave, layout_status, layout_voice_content,
    // pag_voice_wave, tv_duration, voice_loading. The first null breaks out with id holding that
    // failing id.
    missingId: {
      id = AppResources.ViewIds.chat_bubble;
      ImageView chatBubble = ViewBindings.findChildViewById(rootView, id);
      if (chatBubble == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_voice_wave;
      ImageView ivVoiceWave = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceWave == null) {
        break missingId;
      }

      // layoutContent reuses the root rather than searching for it; the cast is reached only after
      // the first two lookups succeed, and it throws ClassCastException for a root of another
      // type.
      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.layout_status;
      FrameLayout layoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatus == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layout_voice_content;
      LinearLayout layoutVoiceContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutVoiceContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.pag_voice_wave;
      PagAnimationView pagVoiceWave = ViewBindings.findChildViewById(rootView, id);
      if (pagVoiceWave == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_duration;
      CustomTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.voice_loading;
      AppCompatImageView voiceLoading = ViewBindings.findChildViewById(rootView, id);
      if (voiceLoading == null) {
        break missingId;
      }

      return new ChatMessageContentVoiceSendBinding((ConstraintLayout) rootView, chatBubble,
          ivVoiceWave, layoutContent, layoutStatus, layoutVoiceContent, pagVoiceWave, tvDuration,
          voiceLoading);
    }
    // For example, a layout without tv_duration passes the first five lookups, stops at
    // tv_duration, and produces a message naming that resource, so voice_loading is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
