/*
 * Binds the adapter_item_chatroom_message_kick_user row, which needs one child, the msgContent
 * text view. inflate creates the layout and passes its root to bind. bind casts the root to
 * LinearLayout, finds the text view and returns the binding. When the view is absent, bind throws
 * a NullPointerException with the resource name instead. getRoot and itemRoot return one shared
 * object.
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

public final class AdapterItemChatroomMessageKickUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final CustomTextView msgContent;

  private AdapterItemChatroomMessageKickUserBinding(@NonNull LinearLayout rootView,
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
  public static AdapterItemChatroomMessageKickUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach getRoot and gets no parent-generated
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageKickUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false: the parent only shapes the layout params, and adding happens below. A
    // null parent combined with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chatroom_message_kick_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageKickUserBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The root is reused as itemRoot. The cast fails with ClassCastException if the layout's
      // root is not a LinearLayout.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.tv_msg_content;
      CustomTextView msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageKickUserBinding((LinearLayout) rootView, itemRoot,
          msgContent);
    }
    // tv_msg_content is the only lookup that can break, so it is the only id this message can
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
