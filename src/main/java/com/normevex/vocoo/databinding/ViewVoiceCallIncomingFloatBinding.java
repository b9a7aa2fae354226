/*
 * Binds the view_voice_call_incoming_float layout, whose ShapeConstraintLayout root holds an
 * avatar image, answer and decline image buttons, and nickname and subtitle texts of type
 * CustomTextView. The inflate overloads build the tree and call bind, which finds the five
 * children in a fixed order and builds the holder only when all are present. getRoot() and the
 * rootLayout field hold the same object.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.R;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ViewVoiceCallIncomingFloatBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  /**
   * Filled from the answer_button id; btnDecline below comes from decline_button.
   */
  @NonNull
  public final ImageView btnAnswer;

  @NonNull
  public final ImageView btnDecline;

  @NonNull
  public final CustomTextView nicknameText;

  @NonNull
  public final ShapeConstraintLayout rootLayout;

  @NonNull
  public final CustomTextView subtitleText;

  private ViewVoiceCallIncomingFloatBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull ImageView answerButton,
      @NonNull ImageView declineButton, @NonNull CustomTextView nicknameText,
      @NonNull ShapeConstraintLayout rootLayout, @NonNull CustomTextView subtitleText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.btnAnswer = answerButton;
    this.btnDecline = declineButton;
    this.nicknameText = nicknameText;
    this.rootLayout = rootLayout;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVoiceCallIncomingFloatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVoiceCallIncomingFloatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays off even when requested, so inflate returns the layout root itself. The root
    // is added to parent below when attachToParent is true.
    View root = inflater.inflate(R.layout.view_voice_call_incoming_float, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVoiceCallIncomingFloatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_image;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.answer_button;
      ImageView answerButton = ViewBindings.findChildViewById(rootView, id);
      if (answerButton == null) {
        break missingId;
      }

      id = R.id.decline_button;
      ImageView declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.nickname_text;
      CustomTextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      // rootLayout comes from casting the root, not from a lookup, so id is not updated. A root of
      // another type throws ClassCastException here.
      ShapeConstraintLayout rootLayout = (ShapeConstraintLayout) rootView;

      id = R.id.subtitle_text;
      CustomTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ViewVoiceCallIncomingFloatBinding((ShapeConstraintLayout) rootView, avatarImage,
          answerButton, declineButton, nicknameText, rootLayout, subtitleText);
    }
    // id is whatever was last assigned before the break. For example, if answer_button is found
    // but decline_button is not, id is decline_button and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
