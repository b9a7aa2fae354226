/*
 * Inflates a list-item layout rooted in a LinearLayout and keeps references to that root and the
 * one text view it requires. inflate delegates to bind, which checks that single id and throws if
 * it is absent, so every binding holds non-null fields.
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

import com.normevex.vocoo.R;

public final class AdapterItemChatroomMessageFollowBinding implements ViewBinding {
  @NonNull private final LinearLayout root;

  @NonNull public final LinearLayout itemRoot;

  @NonNull public final CustomTextView tvMsgContent;

  private AdapterItemChatroomMessageFollowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRoot, @NonNull CustomTextView tvMsgContent) {
    this.root = rootView;
    this.itemRoot = itemRoot;
    this.tvMsgContent = tvMsgContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatroomMessageFollowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.adapter_item_chatroom_message_follow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageFollowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast rather than looked up. A non-LinearLayout root throws ClassCastException
      // before the text lookup runs.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = R.id.tv_msg_content;
      CustomTextView tvMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgContent == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageFollowBinding((LinearLayout) rootView, itemRoot,
          tvMsgContent);
    }
    // The only required lookup is tv_msg_content, so this message can only name that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
