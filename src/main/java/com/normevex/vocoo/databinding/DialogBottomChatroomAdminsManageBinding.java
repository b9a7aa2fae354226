/*
 * Binds the chat-room admins-manage bottom dialog layout to typed references for its
 * ConstraintLayout root and twelve required children. These include back, arrow and lock icons,
 * two ShapeTextView toggles, each with a content container, lock count and title text views, and a
 * RealtimeBlurView. The inflate overloads build the hierarchy and pass it to bind, which is the
 * only caller of the private constructor. bind checks the twelve ids in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. A returned binding therefore never
 * holds a null reference.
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
import com.hjq.shape.view.ShapeTextView;

/**
 * 聊天室管理员管理底部对话框的视图绑定类
 * 负责管理管理员管理对话框相关UI组件的绑定
 */
public final class DialogBottomChatroomAdminsManageBinding implements ViewBinding {
  /**
   * This is the view bind casts directly. It is distinct from roomLockPermissionContent, a
   * ConstraintLayout found by id inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view whose id is xxx_bg, which is the last lookup in bind.
   */
  @NonNull
  public final RealtimeBlurView blurBg;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final LinearLayoutCompat llDialogRoot;

  @NonNull
  public final ShapeTextView morePermission;

  @NonNull
  public final LinearLayoutCompat morePermissionContent;

  @NonNull
  public final ShapeTextView roomLockPermission;

  @NonNull
  public final ConstraintLayout roomLockPermissionContent;

  @NonNull
  public final CustomTextView tvLockCount;

  @NonNull
  public final CustomTextView tvLockTitle;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Parameters follow the lookup order in bind. The blur view comes last and is stored into
   * blurBg, while the other arguments map to the field of the same name.
   */
  private DialogBottomChatroomAdminsManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull ImageView ivArrow, @NonNull ImageView ivLock,
      @NonNull LinearLayoutCompat llDialogRoot, @NonNull ShapeTextView morePermission,
      @NonNull LinearLayoutCompat morePermissionContent,
      @NonNull ShapeTextView roomLockPermission,
      @NonNull ConstraintLayout roomLockPermissionContent, @NonNull CustomTextView tvLockCount,
      @NonNull CustomTextView tvLockTitle, @NonNull CustomTextView tvTitle,
      @NonNull RealtimeBlurView xxxBg) {
    this.rootView = rootView;
    this.blurBg = xxxBg;
    this.btnBack = btnBack;
    this.ivArrow = ivArrow;
    this.ivLock = ivLock;
    this.llDialogRoot = llDialogRoot;
    this.morePermission = morePermission;
    this.morePermissionContent = morePermissionContent;
    this.roomLockPermission = roomLockPermission;
    this.roomLockPermissionContent = roomLockPermissionContent;
    this.tvLockCount = tvLockCount;
    this.tvLockTitle = tvLockTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatroomAdminsManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and false, so the root is neither attached
    // nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomAdminsManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the layout params; attaching is done afterwards by addView. That
    // call requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_admins_manage,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomAdminsManageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Twelve lookups run in field order, from btn_back through tv_title and then xxx_bg. For
    // example, if the first eight succeed and tv_lock_count is absent, id holds tv_lock_count when
    // the block is left, and the last three lookups are skipped.
    missingId: {
      id = AppResources.ViewIds.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_dialog_root;
      LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.more_permission;
      ShapeTextView morePermission = ViewBindings.findChildViewById(rootView, id);
      if (morePermission == null) {
        break missingId;
      }

      id = AppResources.ViewIds.more_permission_content;
      LinearLayoutCompat morePermissionContent = ViewBindings.findChildViewById(rootView, id);
      if (morePermissionContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_lock_permission;
      ShapeTextView roomLockPermission = ViewBindings.findChildViewById(rootView, id);
      if (roomLockPermission == null) {
        break missingId;
      }

      // Looked up by id among the root's descendants like the other children, so a layout must
      // give this nested ConstraintLayout its own id.
      id = AppResources.ViewIds.room_lock_permission_content;
      ConstraintLayout roomLockPermissionContent = ViewBindings.findChildViewById(rootView, id);
      if (roomLockPermissionContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_lock_count;
      CustomTextView tvLockCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLockCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_lock_title;
      CustomTextView tvLockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLockTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Checked last, so a layout lacking only xxx_bg fails after eleven successful lookups. The
      // found view is passed on as blurBg.
      id = AppResources.ViewIds.xxx_bg;
      RealtimeBlurView blurBg = ViewBindings.findChildViewById(rootView, id);
      if (blurBg == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed, and throws ClassCastException if the root
      // view is not a ConstraintLayout.
      return new DialogBottomChatroomAdminsManageBinding((ConstraintLayout) rootView, btnBack,
          ivArrow, ivLock, llDialogRoot, morePermission, morePermissionContent, roomLockPermission,
          roomLockPermissionContent, tvLockCount, tvLockTitle, tvTitle, blurBg);
    }
    // The numeric id from the failed step becomes its package:type/entry name, so the message
    // points to the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
