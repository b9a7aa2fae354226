/*
 * Inflates a list-item layout rooted in a LinearLayout and keeps typed references to the root and
 * four descendant views found by id. Both inflate overloads funnel into bind, the only caller of
 * the private constructor. bind validates every id in order and throws on the first one absent.
 * Any binding returned therefore has all fields non-null.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.R;

public final class AdapterItemChatroomMessageEnterBinding implements ViewBinding {
  /**
   * Same object as itemRoot, since bind passes rootView for both.
   */
  @NonNull private final LinearLayout root;

  @NonNull public final LinearLayout itemRoot;

  @NonNull public final LinearLayout joinText;

  @NonNull public final ImageView newUserIcon;

  @NonNull public final CustomTextView tvMsgContent;

  @NonNull public final CustomTextView tvUserName;

  private AdapterItemChatroomMessageEnterBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRoot, @NonNull LinearLayout joinText,
      @NonNull ImageView newUserIcon, @NonNull CustomTextView tvMsgContent,
      @NonNull CustomTextView tvUserName) {
    this.root = rootView;
    this.itemRoot = itemRoot;
    this.joinText = joinText;
    this.newUserIcon = newUserIcon;
    this.tvMsgContent = tvMsgContent;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatroomMessageEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params, because attachToRoot is false. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.adapter_item_chatroom_message_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageEnterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs first, before any id is checked. A root that is not a LinearLayout therefore
      // fails with ClassCastException before any missing child could be reported.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = R.id.join_text;
      LinearLayout joinText = ViewBindings.findChildViewById(rootView, id);
      if (joinText == null) {
        break missingId;
      }

      id = R.id.new_user_icon;
      ImageView newUserIcon = ViewBindings.findChildViewById(rootView, id);
      if (newUserIcon == null) {
        break missingId;
      }

      id = R.id.tv_msg_content;
      CustomTextView tvMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgContent == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      CustomTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageEnterBinding((LinearLayout) rootView, itemRoot, joinText,
          newUserIcon, tvMsgContent, tvUserName);
    }
    // Reached only via break with id holding the first absent view. For example, if join_text and
    // new_user_icon exist but tv_msg_content does not, the message ends with the resource name of
    // R.id.tv_msg_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
