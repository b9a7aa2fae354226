/*
 * Binds the adapter_item_chatroom_message_notice row, with msgContent as its single required
 * child. inflate creates the layout and gives the root to bind. bind casts the root to
 * LinearLayout, looks up the text view and returns the binding, or throws a NullPointerException
 * naming the missing id. itemRoot and getRoot are one object.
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

public final class AdapterItemChatroomMessageNoticeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final CustomTextView msgContent;

  private AdapterItemChatroomMessageNoticeBinding(@NonNull LinearLayout rootView,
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
  public static AdapterItemChatroomMessageNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller attaches getRoot, and the row has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only provides layout params and the row remains the
    // bound view. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chatroom_message_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageNoticeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The root doubles as itemRoot. The cast throws ClassCastException when the root is not a
      // LinearLayout, before any lookup.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.tv_msg_content;
      CustomTextView msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageNoticeBinding((LinearLayout) rootView, itemRoot,
          msgContent);
    }
    // The tv_msg_content lookup is the only break, so that id is the one named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
