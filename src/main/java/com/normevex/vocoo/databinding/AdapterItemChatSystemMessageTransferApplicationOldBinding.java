/*
 * Wraps the inflated transfer-application list item and exposes ten required child views as public
 * final fields: one shapeable image, eight custom text views and one nested linear layout. Both
 * inflate overloads build the view tree from the layout resource and pass it to bind. Callers that
 * already hold an inflated view can call bind directly. bind looks up each child by id in a fixed
 * order and calls the private constructor only after all of them are found, so a partial binding
 * is never returned.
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

public final class AdapterItemChatSystemMessageTransferApplicationOldBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. It is the exact view handed to bind, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final CustomTextView inviteAccept;

  @NonNull
  public final CustomTextView inviteReject;

  @NonNull
  public final CustomTextView inviteResult;

  @NonNull
  public final LinearLayout roomNick;

  @NonNull
  public final CustomTextView desc;

  @NonNull
  public final CustomTextView time;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final CustomTextView userId;

  @NonNull
  public final CustomTextView userName;

  /**
   * Arguments are stored without checks because bind has already rejected every null. The btn-,
   * ll- and tv-prefixed ids land in shorter field names, for example btnInviteAccept becomes
   * inviteAccept.
   */
  private AdapterItemChatSystemMessageTransferApplicationOldBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull CustomTextView btnInviteAccept,
      @NonNull CustomTextView btnInviteReject, @NonNull CustomTextView btnInviteResult,
      @NonNull LinearLayout llRoomNick, @NonNull CustomTextView tvDesc,
      @NonNull CustomTextView tvTime, @NonNull CustomTextView tvTitle,
      @NonNull CustomTextView tvUserId, @NonNull CustomTextView tvUserName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.inviteAccept = btnInviteAccept;
    this.inviteReject = btnInviteReject;
    this.inviteResult = btnInviteResult;
    this.roomNick = llRoomNick;
    this.desc = tvDesc;
    this.time = tvTime;
    this.title = tvTitle;
    this.userId = tvUserId;
    this.userName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatSystemMessageTransferApplicationOldBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no parent layout params and the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatSystemMessageTransferApplicationOldBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. attachToRoot
    // stays false so the inflater returns the item's own view rather than the parent.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_system_message_transfer_application_old, parent, false);
    // Precondition: parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatSystemMessageTransferApplicationOldBinding bind(
      @NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnInviteAccept;
      CustomTextView inviteAccept = ViewBindings.findChildViewById(rootView, id);
      if (inviteAccept == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnInviteReject;
      CustomTextView inviteReject = ViewBindings.findChildViewById(rootView, id);
      if (inviteReject == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnInviteResult;
      CustomTextView inviteResult = ViewBindings.findChildViewById(rootView, id);
      if (inviteResult == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomNick;
      LinearLayout roomNick = ViewBindings.findChildViewById(rootView, id);
      if (roomNick == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvDesc;
      CustomTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTitle;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvUserId;
      CustomTextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvUserName;
      CustomTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AdapterItemChatSystemMessageTransferApplicationOldBinding((LinearLayout) rootView,
          avatar, inviteAccept, inviteReject, inviteResult, roomNick, desc, time, title, userId,
          userName);
    }
    // id still holds the value set just before the failed lookup. For example, if tvTitle is
    // absent, the seven earlier views were found, id is tvTitle's id, and the message ends with
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
