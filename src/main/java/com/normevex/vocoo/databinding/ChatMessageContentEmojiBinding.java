/*
 * Binds the emoji chat message content. bind requires a content_img child under a LinearLayout
 * root. It stores that root twice: as rootView, returned by getRoot, and as layoutContent for
 * callers.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class ChatMessageContentEmojiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contentImg;

  @NonNull
  public final LinearLayout layoutContent;

  private ChatMessageContentEmojiBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contentImg, @NonNull LinearLayout layoutContent) {
    this.rootView = rootView;
    this.contentImg = contentImg;
    this.layoutContent = layoutContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageContentEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, so the root keeps no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageContentEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.chat_message_content_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageContentEmojiBinding bind(@NonNull View rootView) {
    int id;
    // content_img is the only lookup, so a break here always reports content_img.
    missingId: {
      id = AppResources.ViewIds.content_img;
      ImageView contentImg = ViewBindings.findChildViewById(rootView, id);
      if (contentImg == null) {
        break missingId;
      }

      // The cast happens after the lookup, so a missing content_img is reported first even when
      // the root is not a LinearLayout.
      LinearLayout layoutContent = (LinearLayout) rootView;

      return new ChatMessageContentEmojiBinding((LinearLayout) rootView, contentImg,
          layoutContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
