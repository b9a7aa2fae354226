/*
 * Binds the voice-call-record card layout to typed fields for its content text and icon. inflate
 * builds the layout and passes its root to bind, which resolves the two children by id and then
 * constructs the binding. The root is exposed both as root and as card, so the two are the same
 * view.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ChatMessageContentVoiceCallRecordBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout root;

  @NonNull
  public final ShapeConstraintLayout card;

  @NonNull
  public final CustomTextView content;

  @NonNull
  public final ImageView icon;

  private ChatMessageContentVoiceCallRecordBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeConstraintLayout card, @NonNull CustomTextView content,
      @NonNull ImageView icon) {
    this.root = rootView;
    this.card = card;
    this.content = content;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatMessageContentVoiceCallRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageContentVoiceCallRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the layout root itself; addView attaches it
    // when the caller asks for that.
    View root = inflater.inflate(AppResources.LayoutIds.chat_message_content_voice_call_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageContentVoiceCallRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the other lookups, this cast runs before any id is assigned. A root that is not a
      // ShapeConstraintLayout throws ClassCastException here, before content or icon are checked.
      ShapeConstraintLayout card = (ShapeConstraintLayout) rootView;

      id = AppResources.ViewIds.content;
      CustomTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new ChatMessageContentVoiceCallRecordBinding((ShapeConstraintLayout) rootView, card,
          content, icon);
    }
    // id is only read here after a break, and each break follows an assignment, so it always names
    // the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
