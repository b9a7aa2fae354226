/*
 * Binds the room-admin list item: an avatar, a remove button, a flag icon, the member name, a
 * decoration layout and a gender icon, all under a LinearLayoutCompat root. inflate builds the
 * item from its layout and passes the root to bind. bind looks up six children by ID and throws,
 * naming the first one that is missing. The itemRoot field is not a separate child; it is the root
 * view itself, so itemRoot and getRoot return the same object.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.UserDecorationLayout;

public final class AdapterItemChatRoomAdminBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as itemRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final ImageView btnRemove;

  @NonNull
  public final ImageView icFlag;

  /**
   * Not looked up by ID; bind fills it by casting the root view.
   */
  @NonNull
  public final LinearLayoutCompat itemRoot;

  @NonNull
  public final CustomTextView memberName;

  /**
   * Filled from the lookup of the ID user_decorations.
   */
  @NonNull
  public final UserDecorationLayout userDecorations;

  @NonNull
  public final ImageView viewGender;

  private AdapterItemChatRoomAdminBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AvatarWidget avatar, @NonNull ImageView btnRemove, @NonNull ImageView icFlag,
      @NonNull LinearLayoutCompat itemRoot, @NonNull CustomTextView memberName,
      @NonNull UserDecorationLayout userDecorations, @NonNull ImageView viewGender) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnRemove = btnRemove;
    this.icFlag = icFlag;
    this.itemRoot = itemRoot;
    this.memberName = memberName;
    this.userDecorations = userDecorations;
    this.viewGender = viewGender;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatRoomAdminBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatRoomAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; attaching happens below on request, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.adapter_item_chat_room_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatRoomAdminBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the missing view; if both icFlag
      // and viewGender were absent, the error would name icFlag.
      id = R.id.avatar;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      ImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.icFlag;
      ImageView icFlag = ViewBindings.findChildViewById(rootView, id);
      if (icFlag == null) {
        break missingId;
      }

      // The root view itself is the item root.
      LinearLayoutCompat itemRoot = (LinearLayoutCompat) rootView;

      // Because the cast above runs before this lookup, a root that is not a LinearLayoutCompat
      // fails there with a ClassCastException, before memberName or any later view is checked.
      id = R.id.memberName;
      CustomTextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = R.id.user_decorations;
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      id = R.id.viewGender;
      ImageView viewGender = ViewBindings.findChildViewById(rootView, id);
      if (viewGender == null) {
        break missingId;
      }

      // Casts the same root a second time, so the rootView and itemRoot fields refer to one
      // object.
      return new AdapterItemChatRoomAdminBinding((LinearLayoutCompat) rootView, avatar, btnRemove,
          icFlag, itemRoot, memberName, userDecorations, viewGender);
    }
    // Turns the ID that failed into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
