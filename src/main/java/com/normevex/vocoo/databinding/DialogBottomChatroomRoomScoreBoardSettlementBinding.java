/*
 * Binds the score board settlement dialog layout, whose root is a LinearLayoutCompat, to typed
 * fields: a close image, a member RecyclerView, an empty-state container, and a top image, two
 * texts and an avatar. inflate passes the inflated tree to bind, which checks seven child ids in
 * order and throws a NullPointerException with the name of the first missing one. Unlike the other
 * fields, dialogRoot is not looked up; it refers to the same view as the root.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class DialogBottomChatroomRoomScoreBoardSettlementBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that bind also passes in as dialogRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootLayout;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final LinearLayoutCompat dialogRoot;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final ImageView topBackground;

  @NonNull
  public final CustomTextView topNickText;

  @NonNull
  public final CustomTextView topScoreText;

  @NonNull
  public final ShapeableImageView userAvatar;

  /**
   * In practice it receives the root twice, once as rootView and once as llDialogRoot, since bind
   * passes the same view for both.
   */
  private DialogBottomChatroomRoomScoreBoardSettlementBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView btnClose, @NonNull LinearLayoutCompat llDialogRoot,
      @NonNull RecyclerView memberRecyclerview, @NonNull LinearLayout rootEmpty,
      @NonNull ImageView topBg, @NonNull CustomTextView tvTopNick,
      @NonNull CustomTextView tvTopScore, @NonNull ShapeableImageView userAvatar) {
    this.rootLayout = rootView;
    this.closeButton = btnClose;
    this.dialogRoot = llDialogRoot;
    this.memberList = memberRecyclerview;
    this.emptyContainer = rootEmpty;
    this.topBackground = topBg;
    this.topNickText = tvTopNick;
    this.topScoreText = tvTopScore;
    this.userAvatar = userAvatar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogBottomChatroomRoomScoreBoardSettlementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomRoomScoreBoardSettlementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens below, and attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_room_score_board_settlement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomRoomScoreBoardSettlementBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the exception can name the first missing view.
    int id;
    // Every break leaves id set to the id of the lookup that returned null; ids later in the order
    // are not searched.
    missingId: {
      id = AppResources.ViewIds.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The dialog root is the inflated root itself, so it is cast instead of searched;
      // findChildViewById looks among the root's children and would not return the root. A root
      // that is not a LinearLayoutCompat throws ClassCastException here, before the remaining
      // lookups.
      LinearLayoutCompat llDialogRoot = (LinearLayoutCompat) rootView;

      id = AppResources.ViewIds.member_recyclerview;
      RecyclerView memberRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (memberRecyclerview == null) {
        break missingId;
      }

      id = AppResources.ViewIds.root_empty;
      LinearLayout rootEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rootEmpty == null) {
        break missingId;
      }

      id = AppResources.ViewIds.top_bg;
      ImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_top_nick;
      CustomTextView tvTopNick = ViewBindings.findChildViewById(rootView, id);
      if (tvTopNick == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_top_score;
      CustomTextView tvTopScore = ViewBindings.findChildViewById(rootView, id);
      if (tvTopScore == null) {
        break missingId;
      }

      id = AppResources.ViewIds.user_avatar;
      ShapeableImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // Same cast as for llDialogRoot, so both the root field and dialogRoot hold one view.
      return new DialogBottomChatroomRoomScoreBoardSettlementBinding((LinearLayoutCompat) rootView,
          btnClose, llDialogRoot, memberRecyclerview, rootEmpty, topBg, tvTopNick, tvTopScore,
          userAvatar);
    }
    // Reached only after a break; the resource name of id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
