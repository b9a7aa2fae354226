/*
 * Inflates a list-item layout rooted in a LinearLayout and holds typed references to the root and
 * three descendant views found by id: an avatar widget, an image and a text view. Both inflate
 * overloads pass the new tree to bind, which looks up each required id in order. It throws naming
 * the first one absent, or otherwise builds the binding through the private constructor. Every
 * returned instance therefore has non-null fields.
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
import com.normevex.vocoo.widget.AvatarWidget;

public final class AdapterItemChatroomMessageFollowRoomOwnerBinding implements ViewBinding {
  /**
   * Same object as itemRoot, because bind passes rootView for both.
   */
  @NonNull private final LinearLayout root;

  @NonNull public final AvatarWidget avatar;

  @NonNull public final LinearLayout itemRoot;

  @NonNull public final ImageView ivFollow;

  @NonNull public final CustomTextView tvMsgContent;

  private AdapterItemChatroomMessageFollowRoomOwnerBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull LinearLayout itemRoot, @NonNull ImageView ivFollow,
      @NonNull CustomTextView tvMsgContent) {
    this.root = rootView;
    this.avatar = avatar;
    this.itemRoot = itemRoot;
    this.ivFollow = ivFollow;
    this.tvMsgContent = tvMsgContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatroomMessageFollowRoomOwnerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageFollowRoomOwnerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only, because attachToRoot is false. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_item_chatroom_message_follow_room_owner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageFollowRoomOwnerBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so when a lookup breaks out of the block, id names that
    // absent view for the exception below.
    missingId: {
      id = R.id.avatar;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The cast comes after the avatar check. A missing avatar is therefore reported before a
      // wrong root type could throw ClassCastException.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = R.id.iv_follow;
      ImageView ivFollow = ViewBindings.findChildViewById(rootView, id);
      if (ivFollow == null) {
        break missingId;
      }

      id = R.id.tv_msg_content;
      CustomTextView tvMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgContent == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageFollowRoomOwnerBinding((LinearLayout) rootView, avatar,
          itemRoot, ivFollow, tvMsgContent);
    }
    // For example, if avatar exists but iv_follow does not, id is still R.id.iv_follow, and the
    // message ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
