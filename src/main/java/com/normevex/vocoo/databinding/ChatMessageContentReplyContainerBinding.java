/*
 * Binds the reply container layout, which has no required children. bind just casts the root to
 * ConstraintLayout and exposes it both through getRoot and as replyContentContainer. Because
 * nothing is looked up, bind cannot fail with a missing-view error, only with a null or wrongly
 * typed root.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.normevex.vocoo.AppResources;

public final class ChatMessageContentReplyContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout replyContentContainer;

  private ChatMessageContentReplyContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout replyContentContainer) {
    this.rootView = rootView;
    this.replyContentContainer = replyContentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageContentReplyContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageContentReplyContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.chat_message_content_reply_container,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageContentReplyContainerBinding bind(@NonNull View rootView) {
    // The NonNull annotation is not enforced at run time. Without this check, a null would pass
    // both casts, since casting null succeeds, and yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException. There is no labeled block here, because
    // no id is looked up or reported.
    ConstraintLayout replyContentContainer = (ConstraintLayout) rootView;

    return new ChatMessageContentReplyContainerBinding((ConstraintLayout) rootView,
        replyContentContainer);
  }
}
