/*
 * Gives typed access to the views of the adapter_item_chat_system_message_remove_broker_apply
 * layout, whose root must be a LinearLayout. Both inflate overloads build the view tree and hand
 * its root to bind. bind looks up nine children by id in a fixed order and calls the private
 * constructor only when all nine are found. That constructor stores them in final fields, so a
 * caller reads the fields and getRoot and nothing changes after construction.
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

public final class AdapterItemChatSystemMessageRemoveBrokerApplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id btnInviteAccept; the reject and result buttons likewise come from
   * btnInviteReject and btnInviteResult, so search by those ids when editing the layout.
   */
  @NonNull
  public final CustomTextView inviteAcceptBtn;

  @NonNull
  public final CustomTextView inviteRejectBtn;

  @NonNull
  public final CustomTextView inviteResultBtn;

  @NonNull
  public final ShapeableImageView guideOwnerUserAvatar;

  @NonNull
  public final LinearLayout llGuildLeaderNick;

  @NonNull
  public final CustomTextView tvGuideId;

  @NonNull
  public final CustomTextView tvGuideName;

  @NonNull
  public final CustomTextView tvGuildInviteDesc;

  /**
   * Filled from the view with id tvTime, not from an id matching this field name.
   */
  @NonNull
  public final CustomTextView timeText;

  private AdapterItemChatSystemMessageRemoveBrokerApplyBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView btnInviteAccept, @NonNull CustomTextView btnInviteReject,
      @NonNull CustomTextView btnInviteResult, @NonNull ShapeableImageView guideOwnerUserAvatar,
      @NonNull LinearLayout llGuildLeaderNick, @NonNull CustomTextView tvGuideId,
      @NonNull CustomTextView tvGuideName, @NonNull CustomTextView tvGuildInviteDesc,
      @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.inviteAcceptBtn = btnInviteAccept;
    this.inviteRejectBtn = btnInviteReject;
    this.inviteResultBtn = btnInviteResult;
    this.guideOwnerUserAvatar = guideOwnerUserAvatar;
    this.llGuildLeaderNick = llGuildLeaderNick;
    this.tvGuideId = tvGuideId;
    this.tvGuideName = tvGuideName;
    this.tvGuildInviteDesc = tvGuildInviteDesc;
    this.timeText = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatSystemMessageRemoveBrokerApplyBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached for
    // the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatSystemMessageRemoveBrokerApplyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's layout params from
    // parent, while inflate still returns the layout's own root rather than parent, which is what
    // bind needs.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_system_message_remove_broker_apply, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatSystemMessageRemoveBrokerApplyBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the missing view. For
    // example, if btnInviteAccept is found but btnInviteReject is absent, id holds btnInviteReject
    // on exit and the later seven lookups never run.
    missingId: {
      id = AppResources.ViewIds.btnInviteAccept;
      CustomTextView btnInviteAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteAccept == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnInviteReject;
      CustomTextView btnInviteReject = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteReject == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnInviteResult;
      CustomTextView btnInviteResult = ViewBindings.findChildViewById(rootView, id);
      if (btnInviteResult == null) {
        break missingId;
      }

      id = AppResources.ViewIds.guideOwnerUserAvatar;
      ShapeableImageView guideOwnerUserAvatar = ViewBindings.findChildViewById(rootView, id);
      if (guideOwnerUserAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llGuildLeaderNick;
      LinearLayout llGuildLeaderNick = ViewBindings.findChildViewById(rootView, id);
      if (llGuildLeaderNick == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvGuideId;
      CustomTextView tvGuideId = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideId == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvGuideName;
      CustomTextView tvGuideName = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvGuildInviteDesc;
      CustomTextView tvGuildInviteDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvGuildInviteDesc == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new AdapterItemChatSystemMessageRemoveBrokerApplyBinding((LinearLayout) rootView,
          btnInviteAccept, btnInviteReject, btnInviteResult, guideOwnerUserAvatar, llGuildLeaderNick,
          tvGuideId, tvGuideName, tvGuildInviteDesc, tvTime);
    }
    // getResourceName returns the full package:type/entry name, so the message points at the exact
    // view; it throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
