/*
 * Collects typed references to the ten children of the layout
 * adapter_item_chat_system_message_broker_guild_master_invite, whose root is a LinearLayout. The
 * flow runs from an inflate overload, or from an externally inflated view, into bind, which
 * resolves each child by id in a fixed order. bind returns a new instance only when every lookup
 * succeeds; otherwise it throws on the first gap. Instances do nothing beyond holding these
 * references and returning the root.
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

public final class AdapterItemChatSystemMessageBrokerGuildMasterInviteBinding implements ViewBinding {
  /**
   * The root is kept private and given out by getRoot. bind's cast means a root that is not a
   * LinearLayout throws ClassCastException before any instance exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView acceptButton;

  @NonNull
  public final CustomTextView rejectButton;

  @NonNull
  public final CustomTextView resultButton;

  /**
   * Bound from id guideOwnerUserAvatar. The field names are shortened from their ids, for example
   * leaderNickLayout from llGuildLeaderNick, agreeTipsView from tvGuildInviteAgreeTips and
   * descView from tvGuildInviteDesc.
   */
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final LinearLayout leaderNickLayout;

  @NonNull
  public final CustomTextView guideIdView;

  @NonNull
  public final CustomTextView guideNameView;

  @NonNull
  public final CustomTextView agreeTipsView;

  @NonNull
  public final CustomTextView descView;

  @NonNull
  public final CustomTextView timeView;

  /**
   * Private, so every instance passes through bind's checks first. Each of the ten arguments maps
   * to one field, in the same order as the lookups.
   */
  private AdapterItemChatSystemMessageBrokerGuildMasterInviteBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView btnInviteAccept, @NonNull CustomTextView btnInviteReject,
      @NonNull CustomTextView btnInviteResult, @NonNull ShapeableImageView guideOwnerUserAvatar,
      @NonNull LinearLayout llGuildLeaderNick, @NonNull CustomTextView tvGuideId,
      @NonNull CustomTextView tvGuideName, @NonNull CustomTextView tvGuildInviteAgreeTips,
      @NonNull CustomTextView tvGuildInviteDesc, @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.acceptButton = btnInviteAccept;
    this.rejectButton = btnInviteReject;
    this.resultButton = btnInviteResult;
    this.avatar = guideOwnerUserAvatar;
    this.leaderNickLayout = llGuildLeaderNick;
    this.guideIdView = tvGuideId;
    this.guideNameView = tvGuideName;
    this.agreeTipsView = tvGuildInviteAgreeTips;
    this.descView = tvGuildInviteDesc;
    this.timeView = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatSystemMessageBrokerGuildMasterInviteBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false. The row comes back detached and with no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatSystemMessageBrokerGuildMasterInviteBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets inflation compute layout params for it. attachToRoot remains false
    // because true would make inflate hand back the parent instead of the inflated row.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_system_message_broker_guild_master_invite, parent, false);
    if (attachToParent) {
      // When attaching is requested, the row is added here. A null parent combined with true
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatSystemMessageBrokerGuildMasterInviteBinding bind(
      @NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups go in the order btnInviteAccept, btnInviteReject, btnInviteResult,
    // guideOwnerUserAvatar, llGuildLeaderNick, tvGuideId, tvGuideName, tvGuildInviteAgreeTips,
    // tvGuildInviteDesc, tvTime. The first null breaks here with id still on that view, so if
    // tvGuideId and tvTime were both absent, only tvGuideId would be named.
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

      id = AppResources.ViewIds.tvGuildInviteAgreeTips;
      CustomTextView tvGuildInviteAgreeTips = ViewBindings.findChildViewById(rootView, id);
      if (tvGuildInviteAgreeTips == null) {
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

      // All ten views were found, so the constructor receives no nulls.
      return new AdapterItemChatSystemMessageBrokerGuildMasterInviteBinding((LinearLayout) rootView,
          btnInviteAccept, btnInviteReject, btnInviteResult, guideOwnerUserAvatar,
          llGuildLeaderNick, tvGuideId, tvGuideName, tvGuildInviteAgreeTips, tvGuildInviteDesc,
          tvTime);
    }
    // getResourceName gives the package:type/entry form of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
