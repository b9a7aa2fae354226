/*
 * Gives typed access to the views of the dialog_bottom_chatroom_score_board_picker layout. Its
 * central view is a NumberPickerView bound from the np_view_d ID, alongside a btn_save text view,
 * a divider, an inner LinearLayoutCompat, a title and a blur view. The inflate overloads produce
 * the root and delegate to bind. bind requires all six child IDs and throws a NullPointerException
 * naming the first one missing.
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

import base.widget.numberpickerview.NumberPickerView;
import base.widget.text.CustomTextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

public final class DialogBottomChatroomScoreBoardPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CustomTextView saveButton;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final LinearLayoutCompat dialogRoot;

  /**
   * Bound from the np_view_d ID; bind fails if the layout has no view with that ID.
   */
  @NonNull
  public final NumberPickerView numberPicker;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final RealtimeBlurView blurBackground;

  private DialogBottomChatroomScoreBoardPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView btnSave, @NonNull View dividingLine,
      @NonNull LinearLayoutCompat llDialogRoot, @NonNull NumberPickerView npViewD,
      @NonNull CustomTextView tvTitle, @NonNull RealtimeBlurView xxxBg) {
    this.rootLayout = rootView;
    this.saveButton = btnSave;
    this.dividingLine = dividingLine;
    this.dialogRoot = llDialogRoot;
    this.numberPicker = npViewD;
    this.titleText = tvTitle;
    this.blurBackground = xxxBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogBottomChatroomScoreBoardPickerBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with a null parent, so the root is created without
    // parent layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomScoreBoardPickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_score_board_picker, parent, false);
    // Attaching happens only here, after inflation, and needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomScoreBoardPickerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // id is reassigned before every lookup, so when a lookup breaks out, the throw below reports
    // exactly that lookup's ID; e.g. a missing np_view_d leaves id at that ID and the message
    // names it.
    missingId: {
      id = AppResources.ViewIds.btn_save;
      CustomTextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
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

      id = AppResources.ViewIds.np_view_d;
      // findChildViewById returns the found view cast to the expected type, so a view with this ID
      // of another class would fail with ClassCastException rather than trigger the break.
      NumberPickerView npViewD = ViewBindings.findChildViewById(rootView, id);
      if (npViewD == null) {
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

      return new DialogBottomChatroomScoreBoardPickerBinding((ConstraintLayout) rootView, btnSave,
          dividingLine, llDialogRoot, npViewD, tvTitle, xxxBg);
    }
    // Only reached through a break, so id always holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
