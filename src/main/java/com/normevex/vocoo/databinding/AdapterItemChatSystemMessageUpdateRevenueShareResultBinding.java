/*
 * Holds the views of the revenue-share result list item: an avatar image, six custom text views
 * and a nested linear layout, plus the LinearLayout root. Callers either inflate the layout
 * resource through one of the two inflate overloads or pass an existing view to bind. Both paths
 * end in bind, which checks the eight children one at a time and throws a NullPointerException
 * naming the first missing one. Each field is set once in the private constructor and cannot be
 * reassigned.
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

public final class AdapterItemChatSystemMessageUpdateRevenueShareResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final CustomTextView result;

  @NonNull
  public final CustomTextView resultTips;

  @NonNull
  public final LinearLayout roomNick;

  @NonNull
  public final CustomTextView inviteDesc;

  @NonNull
  public final CustomTextView time;

  @NonNull
  public final CustomTextView userId;

  @NonNull
  public final CustomTextView userName;

  /**
   * The btnResult and btnResultTips ids map to result and resultTips, and tvGuildInviteDesc lands
   * in inviteDesc. Only bind calls this, and it passes views already checked for null.
   */
  private AdapterItemChatSystemMessageUpdateRevenueShareResultBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull CustomTextView btnResult,
      @NonNull CustomTextView btnResultTips, @NonNull LinearLayout llRoomNick,
      @NonNull CustomTextView tvGuildInviteDesc, @NonNull CustomTextView tvTime,
      @NonNull CustomTextView tvUserId, @NonNull CustomTextView tvUserName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.result = btnResult;
    this.resultTips = btnResultTips;
    this.roomNick = llRoomNick;
    this.inviteDesc = tvGuildInviteDesc;
    this.time = tvTime;
    this.userId = tvUserId;
    this.userName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatSystemMessageUpdateRevenueShareResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for callers with no parent: nothing is attached, and the caller adds the root where
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatSystemMessageUpdateRevenueShareResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the item view. The parent only
    // shapes its layout params.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_system_message_update_revenue_share_result, parent, false);
    // When attaching is requested, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatSystemMessageUpdateRevenueShareResultBinding bind(
      @NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    // Falling out of this block only happens through a break, which means the view for the current
    // id was not found.
    missingId: {
      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnResult;
      CustomTextView result = ViewBindings.findChildViewById(rootView, id);
      if (result == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnResultTips;
      CustomTextView resultTips = ViewBindings.findChildViewById(rootView, id);
      if (resultTips == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomNick;
      LinearLayout roomNick = ViewBindings.findChildViewById(rootView, id);
      if (roomNick == null) {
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

      // Runs only after all eight lookups return views. A root that is not a LinearLayout fails
      // here with ClassCastException.
      return new AdapterItemChatSystemMessageUpdateRevenueShareResultBinding((LinearLayout) rootView,
          avatar, result, resultTips, roomNick, inviteDesc, time, userId, userName);
    }
    // Example: with btnResultTips absent, avatar and btnResult were found, id holds btnResultTips,
    // and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
