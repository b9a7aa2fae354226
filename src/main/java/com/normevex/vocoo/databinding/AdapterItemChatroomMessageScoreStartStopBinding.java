/*
 * Binds the adapter_item_chatroom_message_score_start_stop row, which has a single required child,
 * the msgContent text view. inflate creates the layout and passes its root to bind. bind casts the
 * root to LinearLayout, finds the text view and returns the binding, or throws a
 * NullPointerException naming the missing id. getRoot and itemRoot return one shared LinearLayout.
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

public final class AdapterItemChatroomMessageScoreStartStopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final CustomTextView msgContent;

  private AdapterItemChatroomMessageScoreStartStopBinding(@NonNull LinearLayout rootView,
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
  public static AdapterItemChatroomMessageScoreStartStopBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is used, so the caller must attach getRoot and the row gets no parent-generated
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageScoreStartStopBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false, and adding happens
    // below so the row is what bind gets. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chatroom_message_score_start_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageScoreStartStopBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // The root is reused as itemRoot. The cast throws ClassCastException when the root is not a
      // LinearLayout.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.tv_msg_content;
      CustomTextView msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageScoreStartStopBinding((LinearLayout) rootView, itemRoot,
          msgContent);
    }
    // tv_msg_content is the only id that can reach this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
