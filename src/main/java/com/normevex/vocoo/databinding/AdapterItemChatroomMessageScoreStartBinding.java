/*
 * Binds the adapter_item_chatroom_message_score_start row, whose one required child is the
 * msgContent text view. inflate creates the layout and hands the root to bind. bind casts the root
 * to LinearLayout, finds the text view and returns the binding. If the text view is missing, bind
 * throws a NullPointerException with its resource name. itemRoot is the same object as getRoot.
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

public final class AdapterItemChatroomMessageScoreStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final CustomTextView msgContent;

  private AdapterItemChatroomMessageScoreStartBinding(@NonNull LinearLayout rootView,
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
  public static AdapterItemChatroomMessageScoreStartBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, leaving the row detached and without container-derived layout params for
    // the caller to handle.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageScoreStartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes layout params, and the row stays the bound
    // view. A null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chatroom_message_score_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageScoreStartBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // itemRoot is the cast root, not a child. A non-LinearLayout root throws ClassCastException
      // here before the lookup.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.tv_msg_content;
      CustomTextView msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageScoreStartBinding((LinearLayout) rootView, itemRoot,
          msgContent);
    }
    // Only the tv_msg_content lookup breaks out, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
