/*
 * Binds the receive-side message shell, a row that holds the avatar, icon, time label and two
 * ViewStubs where the message content and a reply view are placed later. inflate builds the row
 * from its layout and passes the root to bind. bind looks up each child by ID in a fixed order and
 * throws, naming the first one that is missing. bind only finds the stubs and does not inflate
 * them, so it expects them to still be in the hierarchy. A stub leaves the hierarchy once it is
 * inflated, so binding an already-filled row again would not find it.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.AvatarWidget;

public final class AdapterItemChatMessageShellReceiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWidget avatarFrame;

  @NonNull
  public final ShapeableImageView chatItemIcon;

  @NonNull
  public final LinearLayout contentContainer;

  /**
   * Placeholder for the reply view, kept as a ViewStub; inflating it is left to the caller.
   */
  @NonNull
  public final ViewStub contentReplyStub;

  /**
   * Placeholder for the main message content, handled the same way as the reply stub.
   */
  @NonNull
  public final ViewStub contentStub;

  /**
   * Filled from the lookup of the ID avatarLayout, not an ID named llAvatar.
   */
  @NonNull
  public final FrameLayout llAvatar;

  /**
   * Filled from the lookup of the ID llDefaultMessage.
   */
  @NonNull
  public final LinearLayout defaultMessageLayout;

  @NonNull
  public final CustomTextView timeText;

  private AdapterItemChatMessageShellReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatarFrame, @NonNull ShapeableImageView chatItemIcon,
      @NonNull LinearLayout contentContainer, @NonNull ViewStub contentReplyStub,
      @NonNull ViewStub contentStub, @NonNull FrameLayout llAvatar,
      @NonNull LinearLayout llDefaultMessage, @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.chatItemIcon = chatItemIcon;
    this.contentContainer = contentContainer;
    this.contentReplyStub = contentReplyStub;
    this.contentStub = contentStub;
    this.llAvatar = llAvatar;
    this.defaultMessageLayout = llDefaultMessage;
    this.timeText = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatMessageShellReceiveBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatMessageShellReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater never attaches; attaching happens below only on request, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.adapter_item_chat_message_shell_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatMessageShellReceiveBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is stored before each lookup so a break leaves it naming the missing view; if
      // contentStub and tvTime were both absent, the error would name contentStub, which comes
      // first in this order.
      id = R.id.avatarFrame;
      AvatarWidget avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = R.id.chatItemIcon;
      ShapeableImageView chatItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatItemIcon == null) {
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

      // The ID searched is avatarLayout; the result goes into the llAvatar field.
      id = R.id.avatarLayout;
      FrameLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.llDefaultMessage;
      LinearLayout defaultMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultMessageLayout == null) {
        break missingId;
      }

      id = R.id.tvTime;
      CustomTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The LinearLayout cast comes after every lookup, so a root of another type gives a
      // ClassCastException only once all children were found.
      return new AdapterItemChatMessageShellReceiveBinding((LinearLayout) rootView, avatarFrame,
          chatItemIcon, contentContainer, contentReplyStub, contentStub, avatarLayout,
          defaultMessageLayout, timeText);
    }
    // Reached only through a break; turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
