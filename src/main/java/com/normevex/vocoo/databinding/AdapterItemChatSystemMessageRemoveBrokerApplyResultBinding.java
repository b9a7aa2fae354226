/*
 * Gives typed access to the six child views of the
 * adapter_item_chat_system_message_remove_broker_apply_result layout, whose root must be a
 * LinearLayout. inflate builds the tree and passes its root to bind. bind finds each child by id
 * in a fixed order before the private constructor stores them in final fields. A missing child
 * stops the lookups and raises an exception naming that id.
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

public final class AdapterItemChatSystemMessageRemoveBrokerApplyResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  /**
   * Filled from the view with id btnResult.
   */
  @NonNull
  public final CustomTextView resultBtn;

  /**
   * Filled from the view with id llRoomNick.
   */
  @NonNull
  public final LinearLayout roomNickLayout;

  /**
   * Filled from the view with id tvTime.
   */
  @NonNull
  public final CustomTextView timeText;

  @NonNull
  public final CustomTextView tvUserId;

  @NonNull
  public final CustomTextView tvUserName;

  private AdapterItemChatSystemMessageRemoveBrokerApplyResultBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivAvatar, @NonNull CustomTextView resultBtn,
      @NonNull LinearLayout roomNickLayout, @NonNull CustomTextView tvTime,
      @NonNull CustomTextView tvUserId, @NonNull CustomTextView tvUserName) {
    this.rootView = rootView;
    this.avatar = ivAvatar;
    this.resultBtn = resultBtn;
    this.roomNickLayout = roomNickLayout;
    this.timeText = tvTime;
    this.tvUserId = tvUserId;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatSystemMessageRemoveBrokerApplyResultBinding inflate(
      @NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so it carries no container layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatSystemMessageRemoveBrokerApplyResultBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns the layout root itself, which bind requires;
    // parent, when given, still supplies layout params.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_system_message_remove_broker_apply_result, parent, false);
    // addView is called on parent directly, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatSystemMessageRemoveBrokerApplyResultBinding bind(
      @NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // id always holds the id of the lookup in progress. If avatar and btnResult exist but
    // llRoomNick is absent, the break leaves id as llRoomNick, and the three remaining lookups are
    // skipped.
    missingId: {
      id = AppResources.ViewIds.avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnResult;
      CustomTextView resultBtn = ViewBindings.findChildViewById(rootView, id);
      if (resultBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomNick;
      LinearLayout roomNickLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomNickLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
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

      // The cast to LinearLayout runs only after all six lookups pass and fails with
      // ClassCastException for any other root type.
      return new AdapterItemChatSystemMessageRemoveBrokerApplyResultBinding((LinearLayout) rootView,
          ivAvatar, resultBtn, roomNickLayout, tvTime, tvUserId, tvUserName);
    }
    // The message carries the full resource name of the first id, in lookup order, that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
