/*
 * Gives typed access to the ten child views of the
 * adapter_item_chat_system_message_transfer_application_new layout, whose root must be a
 * LinearLayout. inflate builds the tree and passes its root to bind. bind checks the children one
 * by one in a fixed order. The private constructor runs only when all ten are present and stores
 * them in final fields. The first absent child ends the lookups with an exception naming its id.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class AdapterItemChatSystemMessageTransferApplicationNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  /**
   * Filled from the view with id btnInviteAccept; the two fields below come from btnInviteReject
   * and btnInviteResult, so the names differ from the ids.
   */
  @NonNull
  public final CustomTextView inviteAcceptBtn;

  @NonNull
  public final CustomTextView inviteRejectBtn;

  @NonNull
  public final CustomTextView inviteResultBtn;

  /**
   * Filled from the view with id llRoomNick.
   */
  @NonNull
  public final LinearLayout roomNickLayout;

  @NonNull
  public final CustomTextView tvDesc;

  /**
   * Filled from the view with id tvTime; tvDesc, tvTitle, tvUserId and tvUserName use their ids as
   * names.
   */
  @NonNull
  public final CustomTextView timeText;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView tvUserId;

  @NonNull
  public final CustomTextView tvUserName;

  private AdapterItemChatSystemMessageTransferApplicationNewBinding(
      @NonNull LinearLayout rootView, @NonNull ShapeableImageView ivAvatar,
      @NonNull CustomTextView inviteAcceptBtn, @NonNull CustomTextView inviteRejectBtn,
      @NonNull CustomTextView inviteResultBtn, @NonNull LinearLayout roomNickLayout,
      @NonNull CustomTextView tvDesc, @NonNull CustomTextView tvTime,
      @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvUserId,
      @NonNull CustomTextView tvUserName) {
    this.rootView = rootView;
    this.avatar = ivAvatar;
    this.inviteAcceptBtn = inviteAcceptBtn;
    this.inviteRejectBtn = inviteRejectBtn;
    this.inviteResultBtn = inviteResultBtn;
    this.roomNickLayout = roomNickLayout;
    this.tvDesc = tvDesc;
    this.timeText = tvTime;
    this.tvTitle = tvTitle;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatSystemMessageTransferApplicationNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatSystemMessageTransferApplicationNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the layout root that bind expects, while
    // parent, if present, still shapes its layout params.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_system_message_transfer_application_new, parent, false);
    // Because addView is called on parent here, attaching requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatSystemMessageTransferApplicationNewBinding bind(
      @NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // Every step records its id before searching, so a break always reports the step that failed.
    // For example, if avatar and btnInviteAccept are found but btnInviteReject is absent, id holds
    // btnInviteReject and the remaining seven lookups never run. Reordering these steps changes
    // which id is reported when several are missing.
    missingId: {
      id = AppResources.ViewIds.avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnInviteAccept;
      CustomTextView inviteAcceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (inviteAcceptBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnInviteReject;
      CustomTextView inviteRejectBtn = ViewBindings.findChildViewById(rootView, id);
      if (inviteRejectBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnInviteResult;
      CustomTextView inviteResultBtn = ViewBindings.findChildViewById(rootView, id);
      if (inviteResultBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomNick;
      LinearLayout roomNickLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomNickLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvDesc;
      CustomTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvUserId;
      CustomTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvUserName;
      CustomTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new AdapterItemChatSystemMessageTransferApplicationNewBinding((LinearLayout) rootView,
          ivAvatar, inviteAcceptBtn, inviteRejectBtn, inviteResultBtn, roomNickLayout, tvDesc,
          tvTime, tvTitle, tvUserId, tvUserName);
    }
    // getResourceName expands id into its full package:type/entry name for the message; it throws
    // Resources.NotFoundException for an id these resources do not define.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
