/*
 * Binds the revenue-share list-item layout to nine required child views, held as public final
 * fields beside a private LinearLayout root. Either inflate overload builds the tree and then
 * defers to bind. bind resolves each id in turn with ViewBindings.findChildViewById and builds the
 * object only after every view is found; otherwise it throws with the missing view's resource
 * name. Lookup starts with the three invite buttons, so when several views are absent the error
 * names whichever of them comes first in that order.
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

public final class AdapterItemChatSystemMessageUpdateRevenueShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final LinearLayout guildLeaderNick;

  @NonNull
  public final CustomTextView guideId;

  @NonNull
  public final CustomTextView guideName;

  @NonNull
  public final CustomTextView inviteAccept;

  @NonNull
  public final CustomTextView inviteDesc;

  @NonNull
  public final CustomTextView inviteReject;

  @NonNull
  public final CustomTextView inviteResult;

  @NonNull
  public final CustomTextView time;

  /**
   * The argument order differs from the field declaration order: the buttons come first, then the
   * avatar. Any change to this list must be mirrored in the new call at the end of bind, because
   * same-typed arguments would otherwise be silently swapped.
   */
  private AdapterItemChatSystemMessageUpdateRevenueShareBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView btnInviteAccept, @NonNull CustomTextView btnInviteReject,
      @NonNull CustomTextView btnInviteResult, @NonNull ShapeableImageView guideOwnerUserAvatar,
      @NonNull LinearLayout llGuildLeaderNick, @NonNull CustomTextView tvGuideId,
      @NonNull CustomTextView tvGuideName, @NonNull CustomTextView tvGuildInviteDesc,
      @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.inviteAccept = btnInviteAccept;
    this.inviteReject = btnInviteReject;
    this.inviteResult = btnInviteResult;
    // The avatar field is filled from the view with id guideOwnerUserAvatar, not from an id named
    // avatar.
    this.avatar = guideOwnerUserAvatar;
    this.guildLeaderNick = llGuildLeaderNick;
    this.guideId = tvGuideId;
    this.guideName = tvGuideName;
    this.inviteDesc = tvGuildInviteDesc;
    this.time = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatSystemMessageUpdateRevenueShareBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the returned root is not attached
    // to anything yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatSystemMessageUpdateRevenueShareBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent without attaching yields layout params suited to that parent
    // while still returning the inflated item view itself.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_system_message_update_revenue_share, parent, false);
    // Attaching by hand here needs a non-null parent. A true flag with a null parent ends in a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatSystemMessageUpdateRevenueShareBinding bind(
      @NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below with id left set.
    // Normal exit from the block cannot happen because its last statement returns.
    missingId: {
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

      id = AppResources.ViewIds.guideOwnerUserAvatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llGuildLeaderNick;
      LinearLayout guildLeaderNick = ViewBindings.findChildViewById(rootView, id);
      if (guildLeaderNick == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvGuideId;
      CustomTextView guideId = ViewBindings.findChildViewById(rootView, id);
      if (guideId == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvGuideName;
      CustomTextView guideName = ViewBindings.findChildViewById(rootView, id);
      if (guideName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvGuildInviteDesc;
      CustomTextView inviteDesc = ViewBindings.findChildViewById(rootView, id);
      if (inviteDesc == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new AdapterItemChatSystemMessageUpdateRevenueShareBinding((LinearLayout) rootView,
          inviteAccept, inviteReject, inviteResult, avatar, guildLeaderNick, guideId, guideName,
          inviteDesc, time);
    }
    // Example: if guideOwnerUserAvatar is missing, the three buttons were already found, id holds
    // guideOwnerUserAvatar's value, and the exception text is the fixed prefix followed by that
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
