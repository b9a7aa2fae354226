/*
 * Binds the chat-room option bottom dialog layout to typed references for its root and four
 * required children: a cancel text view, a LinearLayoutCompat container, a RecyclerView, and a
 * RealtimeBlurView. Inflation goes through the inflate overloads into bind, and bind alone calls
 * the private constructor. Unlike the other fields, main is not looked up by id; it is the root
 * view itself, so main and getRoot refer to one object. A child id that cannot be found ends bind
 * with a NullPointerException naming that id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

/**
 * 聊天室选项底部对话框的视图绑定类
 * 负责管理聊天室选项对话框相关UI组件的绑定
 */
public final class DialogBottomChatRoomOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RealtimeBlurView blurBg;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final LinearLayoutCompat llDialogRoot;

  /**
   * Holds the same ConstraintLayout that getRoot returns, taken from the cast in bind rather than
   * found by id.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final RecyclerView recycler;

  /**
   * The blur view comes last in the parameter list, although its field is declared first, and it
   * is stored into blurBg.
   */
  private DialogBottomChatRoomOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull LinearLayoutCompat llDialogRoot,
      @NonNull ConstraintLayout main, @NonNull RecyclerView recycler,
      @NonNull RealtimeBlurView xxxBg) {
    this.rootView = rootView;
    this.blurBg = xxxBg;
    this.cancel = cancel;
    this.llDialogRoot = llDialogRoot;
    this.main = main;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatRoomOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatRoomOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params, and attaching is handled by the check below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chat_room_option, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatRoomOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order is cancel, ll_dialog_root, recycler, then xxx_bg, and the first one not found is
    // the id reported.
    missingId: {
      id = AppResources.ViewIds.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_dialog_root;
      LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
        break missingId;
      }

      // No lookup is done here, so this step cannot leave the block. A root that is not a
      // ConstraintLayout throws ClassCastException at this cast.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The blur view is found under the xxx_bg id and is checked last, so every other child is
      // resolved before it.
      id = AppResources.ViewIds.xxx_bg;
      RealtimeBlurView blurBg = ViewBindings.findChildViewById(rootView, id);
      if (blurBg == null) {
        break missingId;
      }

      return new DialogBottomChatRoomOptionBinding((ConstraintLayout) rootView, cancel,
          llDialogRoot, main, recycler, blurBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
