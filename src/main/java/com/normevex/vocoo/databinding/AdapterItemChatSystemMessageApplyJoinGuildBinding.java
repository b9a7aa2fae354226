/*
 * Binds the ten child views of the layout adapter_item_chat_system_message_apply_join_guild to
 * typed fields: one ShapeableImageView, one nested LinearLayout and eight CustomTextViews under a
 * LinearLayout root. Inflation goes through either inflate overload and then bind. bind can also
 * take a view that is already inflated. It succeeds only when every child id resolves, so callers
 * never see a partially filled binding.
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

public final class AdapterItemChatSystemMessageApplyJoinGuildBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind's cast requires this root to be a LinearLayout, and any other
   * root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final CustomTextView acceptButton;

  @NonNull
  public final CustomTextView rejectButton;

  @NonNull
  public final CustomTextView resultButton;

  /**
   * Field names here differ from the ids they come from. joinNameView and joinTitleView are bound
   * from guidJoinName and guidJoinTitle, and acceptButton, rejectButton and resultButton from
   * btnAccept, btnReject and btnResult.
   */
  @NonNull
  public final CustomTextView joinNameView;

  @NonNull
  public final CustomTextView joinTitleView;

  /**
   * A LinearLayout bound from id llRoomNick. It is a child of the root, not the root itself.
   */
  @NonNull
  public final LinearLayout roomNickLayout;

  @NonNull
  public final CustomTextView timeView;

  @NonNull
  public final CustomTextView userIdView;

  @NonNull
  public final CustomTextView userNameView;

  /**
   * Only bind calls this, after checking that all ten views exist. The assignments do no
   * validation of their own.
   */
  private AdapterItemChatSystemMessageApplyJoinGuildBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull CustomTextView btnAccept,
      @NonNull CustomTextView btnReject, @NonNull CustomTextView btnResult,
      @NonNull CustomTextView guidJoinName, @NonNull CustomTextView guidJoinTitle,
      @NonNull LinearLayout llRoomNick, @NonNull CustomTextView tvTime,
      @NonNull CustomTextView tvUserId, @NonNull CustomTextView tvUserName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.acceptButton = btnAccept;
    this.rejectButton = btnReject;
    this.resultButton = btnResult;
    this.joinNameView = guidJoinName;
    this.joinTitleView = guidJoinTitle;
    this.roomNickLayout = llRoomNick;
    this.timeView = tvTime;
    this.userIdView = tvUserId;
    this.userNameView = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatSystemMessageApplyJoinGuildBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the row detached and without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatSystemMessageApplyJoinGuildBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attachment is always false here. With true, inflate
    // would return the parent, and bind would receive the parent instead of the row.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_system_message_apply_join_guild, parent, false);
    if (attachToParent) {
      // Attaching is done manually after inflation, so passing true with a null parent fails with
      // NullPointerException on addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatSystemMessageApplyJoinGuildBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Any lookup returning null jumps past the constructor call with id holding the failed view's
    // id. For example, if btnReject is missing, the break comes right after btnAccept succeeds,
    // and the later views are not checked.
    missingId: {
      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnAccept;
      CustomTextView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnReject;
      CustomTextView btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnResult;
      CustomTextView btnResult = ViewBindings.findChildViewById(rootView, id);
      if (btnResult == null) {
        break missingId;
      }

      id = AppResources.ViewIds.guidJoinName;
      CustomTextView guidJoinName = ViewBindings.findChildViewById(rootView, id);
      if (guidJoinName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.guidJoinTitle;
      CustomTextView guidJoinTitle = ViewBindings.findChildViewById(rootView, id);
      if (guidJoinTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomNick;
      LinearLayout llRoomNick = ViewBindings.findChildViewById(rootView, id);
      if (llRoomNick == null) {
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

      // Reached only when all ten lookups returned a view.
      return new AdapterItemChatSystemMessageApplyJoinGuildBinding((LinearLayout) rootView, avatar,
          btnAccept, btnReject, btnResult, guidJoinName, guidJoinTitle, llRoomNick, tvTime,
          tvUserId, tvUserName);
    }
    // The integer id becomes its package:type/entry resource name, so the exception names the
    // absent view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
