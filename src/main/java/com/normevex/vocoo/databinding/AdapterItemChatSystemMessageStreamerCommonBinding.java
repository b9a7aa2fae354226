/*
 * Gives typed access to the eight child views of the
 * adapter_item_chat_system_message_streamer_common layout, whose root must be a LinearLayout. The
 * inflate overloads build the tree and pass its root to bind. bind finds every child by id in a
 * fixed order, and the private constructor keeps them in final fields. A caller uses the fields
 * and getRoot, and the references stay the same for the object's life.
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

public final class AdapterItemChatSystemMessageStreamerCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  /**
   * Filled from the view with id llRoomNick.
   */
  @NonNull
  public final LinearLayout roomNickLayout;

  /**
   * Filled from the view with id tvContent.
   */
  @NonNull
  public final CustomTextView contentText;

  /**
   * Filled from the view with id tvDesc.
   */
  @NonNull
  public final CustomTextView descText;

  /**
   * Filled from the view with id tvTime; tvTitle, tvUserId and tvUserName below keep their ids as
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

  private AdapterItemChatSystemMessageStreamerCommonBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivAvatar, @NonNull LinearLayout roomNickLayout,
      @NonNull CustomTextView tvContent, @NonNull CustomTextView tvDesc,
      @NonNull CustomTextView tvTime, @NonNull CustomTextView tvTitle,
      @NonNull CustomTextView tvUserId, @NonNull CustomTextView tvUserName) {
    this.rootView = rootView;
    this.avatar = ivAvatar;
    this.roomNickLayout = roomNickLayout;
    this.contentText = tvContent;
    this.descText = tvDesc;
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
  public static AdapterItemChatSystemMessageStreamerCommonBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means no layout params are derived from a container and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatSystemMessageStreamerCommonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so inflate returns this layout's root for bind rather than parent;
    // a non-null parent still supplies layout params.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_system_message_streamer_common, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatSystemMessageStreamerCommonBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // id is reassigned before every search, so after a break it names the failed lookup. If
    // avatar, llRoomNick and tvContent are found but tvDesc is not, id is tvDesc and the last four
    // lookups are skipped.
    missingId: {
      id = AppResources.ViewIds.avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomNick;
      LinearLayout roomNickLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomNickLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvContent;
      CustomTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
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

      // Reached only after all eight children are found; a root that is not a LinearLayout throws
      // ClassCastException at the cast.
      return new AdapterItemChatSystemMessageStreamerCommonBinding((LinearLayout) rootView, ivAvatar,
          roomNickLayout, tvContent, tvDesc, tvTime, tvTitle, tvUserId, tvUserName);
    }
    // The exception text carries the full resource name of the first missing id, in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
