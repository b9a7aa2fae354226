/*
 * Binds the adapter_item_chatroom_message_tips layout to a typed holder with a LinearLayout root
 * and one CustomTextView. Both inflate overloads build the view tree and pass it to bind, which
 * finds the text view by id. bind also works on a tree that was inflated elsewhere.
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

public final class AdapterItemChatroomMessageTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final CustomTextView tvMsgContent;

  private AdapterItemChatroomMessageTipsBinding(@NonNull LinearLayout rootView,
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
  public static AdapterItemChatroomMessageTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so this call returns the inflated root rather than parent, and
    // bind needs that root. parent, when given, still shapes the layout params, and attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.adapter_item_chatroom_message_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageTipsBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a LinearLayout fails with ClassCastException
    // before any lookup.
    LinearLayout rootLayout = (LinearLayout) rootView;

    int id;
    // A failed lookup breaks out of this block with id still naming that view, so the exception
    // below reports it.
    missingId: {
      id = R.id.tv_msg_content;
      CustomTextView tvMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgContent == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageTipsBinding((LinearLayout) rootView, rootLayout,
          tvMsgContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
