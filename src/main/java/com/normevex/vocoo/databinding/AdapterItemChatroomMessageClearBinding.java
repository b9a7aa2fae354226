/*
 * Binds the chatroom clear-message row, whose LinearLayout root is also exposed as itemRoot and
 * which has one required child, tvMsgContent. inflate defers to bind, which casts the root, looks
 * up the text view and throws naming its id if absent.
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

public final class AdapterItemChatroomMessageClearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, not a separate child, since bind assigns the cast root to it.
   */
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final CustomTextView tvMsgContent;

  private AdapterItemChatroomMessageClearBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRoot, @NonNull CustomTextView tvMsgContent) {
    this.rootView = rootView;
    this.itemRoot = itemRoot;
    this.tvMsgContent = tvMsgContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatroomMessageClearBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatroomMessageClear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageClearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting first means a root that is not a LinearLayout throws ClassCastException before any
      // lookup; it also needs no id, so it can never be the reported missing view.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.tvMsgContent;
      CustomTextView tvMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgContent == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageClearBinding((LinearLayout) rootView, itemRoot,
          tvMsgContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
