/*
 * Binds the send-side message shell, which has an avatar, a content container, two ViewStubs for
 * content and reply, a failure icon and a time label. It has no chatItemIcon or avatar
 * FrameLayout. inflate builds the row from its layout and passes the root to bind. bind finds each
 * child by ID and throws, naming the first one that is missing. bind does not inflate the stubs,
 * so they must still be in place when it runs.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.AvatarWidget;

public final class AdapterItemChatMessageShellSendBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWidget avatarFrame;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Reply placeholder, stored as a ViewStub and not inflated by this class.
   */
  @NonNull
  public final ViewStub contentReplyStub;

  /**
   * Content placeholder, stored as a ViewStub and not inflated by this class.
   */
  @NonNull
  public final ViewStub contentStub;

  @NonNull
  public final ImageView ivFailed;

  @NonNull
  public final CustomTextView timeText;

  private AdapterItemChatMessageShellSendBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatarFrame, @NonNull LinearLayout contentContainer,
      @NonNull ViewStub contentReplyStub, @NonNull ViewStub contentStub,
      @NonNull ImageView ivFailed, @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.contentContainer = contentContainer;
    this.contentReplyStub = contentReplyStub;
    this.contentStub = contentStub;
    this.ivFailed = ivFailed;
    this.timeText = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatMessageShellSendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatMessageShellSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attaching is done by hand below, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_item_chat_message_shell_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatMessageShellSendBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Setting id before each lookup keeps the ID of the failed check once the block is left, in
      // the order avatarFrame, contentContainer, contentReplyStub, contentStub, ivFailed, tvTime.
      id = R.id.avatarFrame;
      AvatarWidget avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentReplyStub;
      ViewStub contentReplyStub = ViewBindings.findChildViewById(rootView, id);
      if (contentReplyStub == null) {
        break missingId;
      }

      id = R.id.contentStub;
      ViewStub contentStub = ViewBindings.findChildViewById(rootView, id);
      if (contentStub == null) {
        break missingId;
      }

      id = R.id.ivFailed;
      ImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivFailed == null) {
        break missingId;
      }

      id = R.id.tvTime;
      CustomTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups succeed, so a root of the
      // wrong type throws a ClassCastException here instead.
      return new AdapterItemChatMessageShellSendBinding((LinearLayout) rootView, avatarFrame,
          contentContainer, contentReplyStub, contentStub, ivFailed, timeText);
    }
    // getResourceName converts the last ID tried into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
