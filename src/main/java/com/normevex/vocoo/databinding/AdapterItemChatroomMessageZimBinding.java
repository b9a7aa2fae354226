/*
 * Binds the adapter_item_chatroom_message_zim layout to a typed holder that exposes its avatar,
 * bubble image, content ConstraintLayout, message text and decoration views. The inflate overloads
 * build the tree and defer to bind. bind checks the required children in a fixed order and stops
 * at the first one that is absent. itemRoot and the private root field end up as the same
 * LinearLayout object, the root of the inflated tree.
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

import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.UserDecorationLayout;

public final class AdapterItemChatroomMessageZimBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final ImageView chatBubble;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final CustomTextView tvMsgContent;

  @NonNull
  public final UserDecorationLayout userDecorations;

  private AdapterItemChatroomMessageZimBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull ImageView chatBubble, @NonNull LinearLayout itemRoot,
      @NonNull ConstraintLayout layoutContent, @NonNull CustomTextView tvMsgContent,
      @NonNull UserDecorationLayout userDecorations) {
    this.root = rootView;
    this.avatar = avatar;
    this.chatBubble = chatBubble;
    this.itemRoot = itemRoot;
    this.layoutContent = layoutContent;
    this.tvMsgContent = tvMsgContent;
    this.userDecorations = userDecorations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatroomMessageZimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageZimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, this returns the inflated root rather than parent. parent, if
    // given, only supplies layout params until the addView below.
    View root = inflater.inflate(R.layout.adapter_item_chatroom_message_zim, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageZimBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the id it is about to look up into id, so breaking out leaves id on the
    // first missing view. For example, with avatar present but chat_bubble absent, the exception
    // names chat_bubble.
    missingId: {
      id = R.id.avatar;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.chat_bubble;
      ImageView chatBubble = ViewBindings.findChildViewById(rootView, id);
      if (chatBubble == null) {
        break missingId;
      }

      // The cast happens only after avatar and chat_bubble are found. So a missing one of those is
      // reported before a wrong root type raises ClassCastException.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_msg_content;
      CustomTextView tvMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgContent == null) {
        break missingId;
      }

      id = R.id.user_decorations;
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageZimBinding((LinearLayout) rootView, avatar, chatBubble,
          rootLayout, layoutContent, tvMsgContent, userDecorations);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
