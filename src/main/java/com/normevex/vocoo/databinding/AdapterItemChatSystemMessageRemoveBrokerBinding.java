/*
 * Gives typed access to the six child views of the adapter_item_chat_system_message_remove_broker
 * layout, whose root must be a LinearLayout. inflate creates the tree and hands its root to bind.
 * bind resolves each child by id, stopping at the first one that is absent. Only when all are
 * present does the private constructor store them in final fields, which callers then read
 * directly.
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

public final class AdapterItemChatSystemMessageRemoveBrokerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the view with id guideOwnerUserAvatar, not from an id named avatar, so a layout
   * edit to that id affects this field.
   */
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final LinearLayout llGuildLeaderNick;

  @NonNull
  public final CustomTextView tvGuideId;

  @NonNull
  public final CustomTextView tvGuideName;

  @NonNull
  public final CustomTextView tvGuildInviteDesc;

  /**
   * Filled from the view with id tvTime.
   */
  @NonNull
  public final CustomTextView timeText;

  private AdapterItemChatSystemMessageRemoveBrokerBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivAvatar, @NonNull LinearLayout llGuildLeaderNick,
      @NonNull CustomTextView tvGuideId, @NonNull CustomTextView tvGuideName,
      @NonNull CustomTextView tvGuildInviteDesc, @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.avatar = ivAvatar;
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
  public static AdapterItemChatSystemMessageRemoveBrokerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflating with no parent yields a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatSystemMessageRemoveBrokerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the returned view is the layout root passed on to bind, while a
    // given parent still shapes its layout params.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_system_message_remove_broker, parent, false);
    // parent is dereferenced when this flag is true, so it must not be null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatSystemMessageRemoveBrokerBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // Lookups run in declaration order, and each writes its id first. If guideOwnerUserAvatar and
    // llGuildLeaderNick are found but tvGuideId is missing, id ends as tvGuideId and the block
    // exits with three lookups unrun.
    missingId: {
      id = AppResources.ViewIds.guideOwnerUserAvatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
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

      // Runs only once all six children are found; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new AdapterItemChatSystemMessageRemoveBrokerBinding((LinearLayout) rootView, ivAvatar,
          llGuildLeaderNick, tvGuideId, tvGuideName, tvGuildInviteDesc, tvTime);
    }
    // The full resource name of the id left in id goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
