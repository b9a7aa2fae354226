/*
 * Binds the chat-room admin-log menu bottom dialog layout to typed references for its
 * ConstraintLayout root and six required children. These are a close icon, three
 * LinearLayoutCompat rows, a title text view, and a RealtimeBlurView. The inflate overloads create
 * the hierarchy and call bind, which resolves the six ids in a fixed sequence. bind throws a
 * NullPointerException naming the first id that is not found, and on success builds the instance
 * through the private constructor.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

/**
 * 聊天室管理员日志菜单底部对话框的视图绑定类
 * 负责管理管理员日志菜单对话框相关UI组件的绑定
 */
public final class DialogBottomChatroomAdminLogMenuBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot; the same object bind received, after casting it to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RealtimeBlurView blurBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayoutCompat kickRecord;

  @NonNull
  public final LinearLayoutCompat llDialogRoot;

  @NonNull
  public final LinearLayoutCompat lockPermission;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Parameters follow the lookup order in bind, with the blur view last. It is assigned to blurBg
   * even though that field is declared first.
   */
  private DialogBottomChatroomAdminLogMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull LinearLayoutCompat kickRecord,
      @NonNull LinearLayoutCompat llDialogRoot, @NonNull LinearLayoutCompat lockPermission,
      @NonNull CustomTextView tvTitle, @NonNull RealtimeBlurView xxxBg) {
    this.rootView = rootView;
    this.blurBg = xxxBg;
    this.ivClose = ivClose;
    this.kickRecord = kickRecord;
    this.llDialogRoot = llDialogRoot;
    this.lockPermission = lockPermission;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatroomAdminLogMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so layout params are not derived from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomAdminLogMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, and the separate addView below runs only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_admin_log_menu,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomAdminLogMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The sequence is iv_close, kick_record, ll_dialog_root, lock_permission, tv_title, xxx_bg.
    // For example, with iv_close and kick_record present but ll_dialog_root absent, the exception
    // names ll_dialog_root.
    missingId: {
      id = AppResources.ViewIds.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = AppResources.ViewIds.kick_record;
      LinearLayoutCompat kickRecord = ViewBindings.findChildViewById(rootView, id);
      if (kickRecord == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_dialog_root;
      LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lock_permission;
      LinearLayoutCompat lockPermission = ViewBindings.findChildViewById(rootView, id);
      if (lockPermission == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The view under xxx_bg is checked last and becomes blurBg. A layout lacking only this id
      // fails after five successful lookups.
      id = AppResources.ViewIds.xxx_bg;
      RealtimeBlurView blurBg = ViewBindings.findChildViewById(rootView, id);
      if (blurBg == null) {
        break missingId;
      }

      // Runs only once all six views are found, and throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new DialogBottomChatroomAdminLogMenuBinding((ConstraintLayout) rootView, ivClose,
          kickRecord, llDialogRoot, lockPermission, tvTitle, blurBg);
    }
    // The id held at the failed step is rendered as its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
