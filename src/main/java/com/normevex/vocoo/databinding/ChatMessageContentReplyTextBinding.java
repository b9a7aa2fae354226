/*
 * Binds the reply preview text layout. bind takes the ConstraintLayout root as layoutReply and
 * requires two text views under it, the reply content and the reply title. If either is absent,
 * binding stops with an exception naming that id. The returned holder gives callers fixed
 * references to both text views and to the root.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class ChatMessageContentReplyTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final ConstraintLayout layoutReply;

  @NonNull
  public final CustomTextView tvReplyContent;

  @NonNull
  public final CustomTextView tvReplyTitle;

  private ChatMessageContentReplyTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutReply, @NonNull CustomTextView tvReplyContent,
      @NonNull CustomTextView tvReplyTitle) {
    this.rootView = rootView;
    this.layoutReply = layoutReply;
    this.tvReplyContent = tvReplyContent;
    this.tvReplyTitle = tvReplyTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageContentReplyTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageContentReplyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.chat_message_content_reply_text, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageContentReplyTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type fails with ClassCastException
      // before any ids are checked.
      ConstraintLayout layoutReply = (ConstraintLayout) rootView;

      // tv_reply_content is checked before tv_reply_title, so if both are missing, the message
      // names tv_reply_content.
      id = AppResources.ViewIds.tv_reply_content;
      CustomTextView tvReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_reply_title;
      CustomTextView tvReplyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyTitle == null) {
        break missingId;
      }

      return new ChatMessageContentReplyTextBinding((ConstraintLayout) rootView, layoutReply,
          tvReplyContent, tvReplyTitle);
    }
    // On this path, id is the one assigned just before the break: either tv_reply_content or
    // tv_reply_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
