/*
 * Binds the adapter_item_chatroom_message_guide_send_gift row, whose only required child is the
 * msgContent text view. inflate creates the layout and passes its root to bind. bind casts the
 * root to LinearLayout, finds the text view and returns the binding, or throws a
 * NullPointerException naming the missing id. itemRoot and getRoot are the same object.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class AdapterItemChatroomMessageGuideSendGiftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final CustomTextView msgContent;

  private AdapterItemChatroomMessageGuideSendGiftBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRoot, @NonNull CustomTextView tvMsgContent) {
    this.root = rootView;
    this.itemRoot = itemRoot;
    this.msgContent = tvMsgContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatroomMessageGuideSendGiftBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, no layout params come from a container, and the caller attaches getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageGuideSendGiftBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params, and the row stays the bound
    // view. Passing true for attachToParent with a null parent fails at addView.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chatroom_message_guide_send_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageGuideSendGiftBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The root itself becomes itemRoot. For any other root type the cast throws
      // ClassCastException before the text view is looked up.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.tv_msg_content;
      CustomTextView msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageGuideSendGiftBinding((LinearLayout) rootView, itemRoot,
          msgContent);
    }
    // Only the tv_msg_content lookup can break, so this message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
