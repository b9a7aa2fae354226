/*
 * Gives typed access to the views of the room password dialog: inflate builds the view tree and
 * passes its root to bind, which looks up six required child views by ID and stores them, with the
 * root, in final fields. The constructor is private, so bind is the only path to an instance, and
 * every field is non-null once one exists. A layout lacking any of the six IDs ends in a
 * NullPointerException instead of a binding.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.code.VerificationCodeView;
import base.widget.text.CustomTextView;

import com.hjq.shape.view.ShapeTextView;

public final class DialogRoomPasswordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ShapeTextView btnCancel;

  @NonNull
  public final ShapeTextView btnConfirm;

  @NonNull
  public final VerificationCodeView verificationCode;

  @NonNull
  public final CustomTextView inputTips;

  @NonNull
  public final LinearLayoutCompat muteBtnLayout;

  @NonNull
  public final CustomTextView title;

  /**
   * Parameters are named after the layout IDs but three fields are not: verificationCode holds the
   * view with ID icv, inputTips the one with input_tv_tips, and title the one with tvTitle.
   */
  private DialogRoomPasswordBinding(@NonNull RelativeLayout rootView,
      @NonNull ShapeTextView btnCancel, @NonNull ShapeTextView btnConfirm,
      @NonNull VerificationCodeView icv, @NonNull CustomTextView inputTvTips,
      @NonNull LinearLayoutCompat muteBtnLayout, @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.verificationCode = icv;
    this.inputTips = inputTvTips;
    this.muteBtnLayout = muteBtnLayout;
    this.title = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params and the
    // root is added by hand below. Passing attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(com.normevex.vocoo.AppResources.LayoutIds.dialog_room_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups run in the fixed order below and stop at the first failure. When several views are
    // missing, only the earliest in this order is named, and no later lookup runs.
    missingId: {
      id = com.normevex.vocoo.AppResources.ViewIds.btn_cancel;
      ShapeTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.btn_confirm;
      ShapeTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.icv;
      VerificationCodeView icv = ViewBindings.findChildViewById(rootView, id);
      if (icv == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.input_tv_tips;
      CustomTextView inputTvTips = ViewBindings.findChildViewById(rootView, id);
      if (inputTvTips == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.mute_btn_layout;
      LinearLayoutCompat muteBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (muteBtnLayout == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new DialogRoomPasswordBinding((RelativeLayout) rootView, btnCancel, btnConfirm, icv,
          inputTvTips, muteBtnLayout, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
