/*
 * Binds the adapter_item_chatroom_message_room_lock_state row, which needs two children:
 * msgContent and userName. inflate creates the layout and passes its root to bind. bind casts the
 * root to LinearLayout and looks up both text views in order, returning the binding only when both
 * are found. itemRoot and getRoot refer to the same object.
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

public final class AdapterItemChatroomMessageRoomLockStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final CustomTextView msgContent;

  @NonNull
  public final CustomTextView userName;

  private AdapterItemChatroomMessageRoomLockStateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRoot, @NonNull CustomTextView tvMsgContent,
      @NonNull CustomTextView tvUserName) {
    this.root = rootView;
    this.itemRoot = itemRoot;
    this.msgContent = tvMsgContent;
    this.userName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatroomMessageRoomLockStateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add getRoot to a container and no parent layout params
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageRoomLockStateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the parent supplies layout params only, keeping the row as the view
    // bind receives. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chatroom_message_room_lock_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageRoomLockStateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // This cast runs before either lookup, so a root that is not a LinearLayout throws
      // ClassCastException first.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.tv_msg_content;
      CustomTextView msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      // Checked after msgContent, so when both views are absent the error names tv_msg_content,
      // not tv_user_name.
      id = AppResources.ViewIds.tv_user_name;
      CustomTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageRoomLockStateBinding((LinearLayout) rootView, itemRoot,
          msgContent, userName);
    }
    // id holds whichever of the two ids failed first, and getResourceName turns it into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
