/*
 * Binds the text-message content layout to typed fields for the bubble image, the text container
 * and the content text view. inflate builds the layout and passes its root to bind, which finds
 * each child by id and then constructs the binding. The root is returned by getRoot and also
 * published as layoutContent, so both are the same ConstraintLayout.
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

public final class ChatMessageContentTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView chatBubble;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout layoutTextContainer;

  @NonNull
  public final CustomTextView tvContent;

  private ChatMessageContentTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chatBubble, @NonNull ConstraintLayout layoutContent,
      @NonNull LinearLayout layoutTextContainer, @NonNull CustomTextView tvContent) {
    this.root = rootView;
    this.chatBubble = chatBubble;
    this.layoutContent = layoutContent;
    this.layoutTextContainer = layoutTextContainer;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatMessageContentTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageContentTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the return value; the parent,
    // when given, only shapes the layout params until addView attaches it.
    View root = inflater.inflate(AppResources.LayoutIds.chat_message_content_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageContentTextBinding bind(@NonNull View rootView) {
    int id;
    // bind exits this labeled block on the first missing child; the id variable records which
    // lookup failed so the message after the block can name it.
    missingId: {
      id = AppResources.ViewIds.chat_bubble;
      ImageView chatBubble = ViewBindings.findChildViewById(rootView, id);
      if (chatBubble == null) {
        break missingId;
      }

      // layoutContent is not searched for; it is the root view cast to ConstraintLayout, and the
      // cast throws ClassCastException if the root is some other type.
      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.layout_text_container;
      LinearLayout layoutTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_content;
      CustomTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ChatMessageContentTextBinding((ConstraintLayout) rootView, chatBubble,
          layoutContent, layoutTextContainer, tvContent);
    }
    // The exception is raised only after a lookup returned null, so a caller sees either a
    // complete binding or this error, never a partly filled one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
