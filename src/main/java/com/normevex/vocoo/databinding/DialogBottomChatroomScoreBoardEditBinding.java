/*
 * Gives typed access to the views of the dialog_bottom_chatroom_score_board_edit layout: the
 * btn_close and btn_edit text views, a divider, an inner LinearLayoutCompat, a title and a blur
 * view. inflate produces the root and delegates to bind. bind resolves the six child IDs in a
 * fixed order and builds the binding through the private constructor, or throws naming the first
 * ID it cannot find.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

public final class DialogBottomChatroomScoreBoardEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CustomTextView closeButton;

  @NonNull
  public final CustomTextView btnEdit;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final LinearLayoutCompat dialogRoot;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final RealtimeBlurView blurBackground;

  private DialogBottomChatroomScoreBoardEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView btnClose, @NonNull CustomTextView btnEdit,
      @NonNull View dividingLine, @NonNull LinearLayoutCompat llDialogRoot,
      @NonNull CustomTextView tvTitle, @NonNull RealtimeBlurView xxxBg) {
    this.rootLayout = rootView;
    this.closeButton = btnClose;
    this.btnEdit = btnEdit;
    this.dividingLine = dividingLine;
    this.dialogRoot = llDialogRoot;
    this.titleText = tvTitle;
    this.blurBackground = xxxBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogBottomChatroomScoreBoardEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the returned root is standalone
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomScoreBoardEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when non-null, is used only to build the root's layout params, since attachment
    // is left to the branch below.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_score_board_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomScoreBoardEditBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null result from any lookup breaks to the throw after this block; reaching the return
    // means all six views were found.
    missingId: {
      id = AppResources.ViewIds.btn_close;
      // findChildViewById searches only among rootView's descendants and yields null when the ID
      // is absent, which is what triggers the break.
      CustomTextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btn_edit;
      CustomTextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividing_line;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_dialog_root;
      LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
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

      // rootView itself becomes the root field, cast to ConstraintLayout, so the layout's top
      // element must be of that type.
      return new DialogBottomChatroomScoreBoardEditBinding((ConstraintLayout) rootView, btnClose,
          btnEdit, dividingLine, llDialogRoot, tvTitle, xxxBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
