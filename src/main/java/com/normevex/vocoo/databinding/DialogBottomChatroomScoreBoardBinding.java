/*
 * Gives typed access to the views of the dialog_bottom_chatroom_score_board layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind finds all eight required child
 * views by ID and hands them to the private constructor, and it can also be called on a tree
 * inflated elsewhere. If any ID is absent, bind throws before an instance exists, so every field
 * of a returned binding refers to a real view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

public final class DialogBottomChatroomScoreBoardBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout, so callers need no cast to use layout-specific
   * methods.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CustomTextView startButton;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final ImageView historyIcon;

  @NonNull
  public final LinearLayoutCompat dialogRoot;

  @NonNull
  public final LinearLayout durationSelector;

  @NonNull
  public final CustomTextView durationText;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final RealtimeBlurView blurBackground;

  private DialogBottomChatroomScoreBoardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView btnStart, @NonNull View dividingLine,
      @NonNull ImageView iconHistory, @NonNull LinearLayoutCompat llDialogRoot,
      @NonNull LinearLayout llSelectDuration, @NonNull CustomTextView tvDuration,
      @NonNull CustomTextView tvTitle, @NonNull RealtimeBlurView xxxBg) {
    this.rootLayout = rootView;
    this.startButton = btnStart;
    this.dividingLine = dividingLine;
    this.historyIcon = iconHistory;
    this.dialogRoot = llDialogRoot;
    this.durationSelector = llSelectDuration;
    this.durationText = tvDuration;
    this.titleText = tvTitle;
    this.blurBackground = xxxBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogBottomChatroomScoreBoardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomScoreBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout's own root, which bind
    // needs; with true it would return the parent instead, so attaching is done by addView below.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_score_board, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomScoreBoardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return, so control falls
    // to the exception with id still holding the missing view's ID; lookups run in the order
    // written, so only the first absent view is reported.
    missingId: {
      id = AppResources.ViewIds.btn_start;
      CustomTextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividing_line;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icon_history;
      ImageView iconHistory = ViewBindings.findChildViewById(rootView, id);
      if (iconHistory == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_dialog_root;
      LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_select_duration;
      LinearLayout llSelectDuration = ViewBindings.findChildViewById(rootView, id);
      if (llSelectDuration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_duration;
      CustomTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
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

      // The cast requires the inflated root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new DialogBottomChatroomScoreBoardBinding((ConstraintLayout) rootView, btnStart,
          dividingLine, iconHistory, llDialogRoot, llSelectDuration, tvDuration, tvTitle, xxxBg);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing divider
    // yields a message ending in id/dividing_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
