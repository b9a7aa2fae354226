/*
 * Gives an adapter typed, ready-found references to the views of one chat-room list row. Both
 * inflate overloads inflate the row layout and pass its root to bind. bind looks up fourteen child
 * ids in a fixed order and either builds the holder or throws, naming the first id it could not
 * find. Every field is final and set once in the private constructor, so a holder stays tied to
 * one view tree; itemRoot and the private rootView are the same root object.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.business.UsersAvatarView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class AdapterItemChatRoomListBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView icRoomLock;

  /**
   * Holds the same object as rootView, because bind casts the root itself instead of searching for
   * a child with this id.
   */
  @NonNull
  public final ShapeConstraintLayout itemRoot;

  @NonNull
  public final ShapeableImageView ivUserAvatar;

  @NonNull
  public final ImageView luckBag;

  @NonNull
  public final ShapeLinearLayout memberCountContainer;

  @NonNull
  public final LinearLayout memberCountRow;

  @NonNull
  public final ImageView memberEmptyIcon;

  @NonNull
  public final UsersAvatarView memberView;

  @NonNull
  public final ConstraintLayout roomInfoContainer;

  @NonNull
  public final LinearLayout roomNameRow;

  @NonNull
  public final ImageView roomTagImage;

  @NonNull
  public final LinearLayout tagWelcomeRow;

  @NonNull
  public final CustomTextView tvHotValue;

  @NonNull
  public final CustomTextView tvRoomName;

  @NonNull
  public final CustomTextView tvWelcomeRoom;

  private AdapterItemChatRoomListBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView icRoomLock, @NonNull ShapeConstraintLayout itemRoot,
      @NonNull ShapeableImageView ivUserAvatar, @NonNull ImageView luckBag,
      @NonNull ShapeLinearLayout memberCountContainer, @NonNull LinearLayout memberCountRow,
      @NonNull ImageView memberEmptyIcon, @NonNull UsersAvatarView memberView,
      @NonNull ConstraintLayout roomInfoContainer, @NonNull LinearLayout roomNameRow,
      @NonNull ImageView roomTagImage, @NonNull LinearLayout tagWelcomeRow,
      @NonNull CustomTextView tvHotValue, @NonNull CustomTextView tvRoomName,
      @NonNull CustomTextView tvWelcomeRoom) {
    this.rootView = rootView;
    this.icRoomLock = icRoomLock;
    this.itemRoot = itemRoot;
    this.ivUserAvatar = ivUserAvatar;
    this.luckBag = luckBag;
    this.memberCountContainer = memberCountContainer;
    this.memberCountRow = memberCountRow;
    this.memberEmptyIcon = memberEmptyIcon;
    this.memberView = memberView;
    this.roomInfoContainer = roomInfoContainer;
    this.roomNameRow = roomNameRow;
    this.roomTagImage = roomTagImage;
    this.tagWelcomeRow = tagWelcomeRow;
    this.tvHotValue = tvHotValue;
    this.tvRoomName = tvRoomName;
    this.tvWelcomeRoom = tvWelcomeRoom;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent type, while attaching is left to the caller's flag.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatRoomList, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatRoomListBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up, so that after a failed lookup breaks out of the
    // block, the exception below names exactly that id.
    int id;
    // Any break from this labelled block skips the return and falls through to the throw; the
    // return at the end of the block is the only normal exit.
    missingId: {
      id = AppResources.ViewIds.icRoomLock;
      // findChildViewById searches only the root's descendants, not the root itself, and returns
      // null when no view has the id; that is why every result is null-checked.
      ImageView icRoomLock = ViewBindings.findChildViewById(rootView, id);
      if (icRoomLock == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another class fails here with
      // ClassCastException before the remaining lookups run.
      ShapeConstraintLayout itemRoot = (ShapeConstraintLayout) rootView;

      id = AppResources.ViewIds.ivUserAvatar;
      ShapeableImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      // Lookups stop at the first miss: if both luckBag and tvHotValue were absent, only luckBag's
      // resource name would appear in the exception.
      id = AppResources.ViewIds.luckBag;
      ImageView luckBag = ViewBindings.findChildViewById(rootView, id);
      if (luckBag == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberCountContainer;
      ShapeLinearLayout memberCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberCountContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberCountRow;
      LinearLayout memberCountRow = ViewBindings.findChildViewById(rootView, id);
      if (memberCountRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberEmptyIcon;
      ImageView memberEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (memberEmptyIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberView;
      UsersAvatarView memberView = ViewBindings.findChildViewById(rootView, id);
      if (memberView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomInfoContainer;
      ConstraintLayout roomInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (roomInfoContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomNameRow;
      LinearLayout roomNameRow = ViewBindings.findChildViewById(rootView, id);
      if (roomNameRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomTagImage;
      ImageView roomTagImage = ViewBindings.findChildViewById(rootView, id);
      if (roomTagImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tagWelcomeRow;
      LinearLayout tagWelcomeRow = ViewBindings.findChildViewById(rootView, id);
      if (tagWelcomeRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvHotValue;
      CustomTextView tvHotValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHotValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvRoomName;
      CustomTextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvWelcomeRoom;
      CustomTextView tvWelcomeRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeRoom == null) {
        break missingId;
      }

      return new AdapterItemChatRoomListBinding((ShapeConstraintLayout) rootView, icRoomLock,
          itemRoot, ivUserAvatar, luckBag, memberCountContainer, memberCountRow, memberEmptyIcon,
          memberView, roomInfoContainer, roomNameRow, roomTagImage, tagWelcomeRow, tvHotValue,
          tvRoomName, tvWelcomeRoom);
    }
    // Converts the failing id into its full package:type/entry resource name, so the message
    // points at the view entry in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
