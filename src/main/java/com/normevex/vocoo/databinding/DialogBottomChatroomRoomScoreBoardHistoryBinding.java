/*
 * Binds the score board history dialog layout to typed fields: an image view, a
 * LinearLayoutCompat, a RecyclerView, a LinearLayout, title text and a RealtimeBlurView. Both
 * inflate overloads end in bind, which searches six ids in a fixed order under the root. It
 * returns an instance only when every one of them is found; otherwise it throws a
 * NullPointerException naming the first missing id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

public final class DialogBottomChatroomRoomScoreBoardHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final LinearLayoutCompat dialogRoot;

  @NonNull
  public final RecyclerView memberList;

  @NonNull
  public final LinearLayout emptyContainer;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final RealtimeBlurView blurBackground;

  /**
   * Parameters keep the layout id names and map in order to the fields, for example
   * memberRecyclerview to memberList, rootEmpty to emptyContainer and xxxBg to blurBackground.
   */
  private DialogBottomChatroomRoomScoreBoardHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull LinearLayoutCompat llDialogRoot,
      @NonNull RecyclerView memberRecyclerview, @NonNull LinearLayout rootEmpty,
      @NonNull CustomTextView tvTitle, @NonNull RealtimeBlurView xxxBg) {
    this.rootView = rootView;
    this.emptyIcon = ivEmpty;
    this.dialogRoot = llDialogRoot;
    this.memberList = memberRecyclerview;
    this.emptyContainer = rootEmpty;
    this.titleText = tvTitle;
    this.blurBackground = xxxBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatroomRoomScoreBoardHistoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent and no attaching: the returned root has no parent layout params and is not
    // added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomRoomScoreBoardHistoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added to the parent below only when
    // attachToParent is true, and that case then needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_room_score_board_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomRoomScoreBoardHistoryBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the exception can name the first missing view.
    int id;
    // A null result at any step breaks out with id set to that step's id; for example, if
    // root_empty is absent, the three earlier lookups succeed, the later ones are skipped, and the
    // message names root_empty.
    missingId: {
      id = AppResources.ViewIds.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_dialog_root;
      LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
        break missingId;
      }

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

      id = AppResources.ViewIds.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.xxx_bg;
      RealtimeBlurView xxxBg = ViewBindings.findChildViewById(rootView, id);
      if (xxxBg == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout with another root type throws
      // ClassCastException here.
      return new DialogBottomChatroomRoomScoreBoardHistoryBinding((ConstraintLayout) rootView,
          ivEmpty, llDialogRoot, memberRecyclerview, rootEmpty, tvTitle, xxxBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
