/*
 * Binds the message-pending confirmation dialog layout: cancel and confirm ShapeTextViews, a
 * LinearLayoutCompat and two CustomTextViews under a ConstraintLayout root. The inflate overloads
 * create the view tree and delegate to bind, which resolves each view by ID in declaration order.
 * The resulting binding only stores the five references. Any text, visibility or click handling
 * lives in the code that uses it.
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

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class DialogMessagePendingConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView btnCancel;

  @NonNull
  public final ShapeTextView btnConfirm;

  @NonNull
  public final LinearLayoutCompat muteBtnLayout;

  @NonNull
  public final CustomTextView tvTips;

  @NonNull
  public final CustomTextView tvTitle;

  private DialogMessagePendingConfirmBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView btnCancel, @NonNull ShapeTextView btnConfirm,
      @NonNull LinearLayoutCompat muteBtnLayout, @NonNull CustomTextView tvTips,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.muteBtnLayout = muteBtnLayout;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessagePendingConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessagePendingConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached. When attachToParent is true it is added to parent in the
    // next step, which throws a NullPointerException if parent is null.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_message_pending_confirm, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessagePendingConfirmBinding bind(@NonNull View rootView) {
    // Keeps the ID of the view being looked up so a missing one can be named in the error.
    int id;
    // The five lookups share one exit: the first null result breaks to the throw and later views
    // are never searched. Fixing one missing ID can therefore reveal another on the next run.
    missingId: {
      id = AppResources.ViewIds.btn_cancel;
      ShapeTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btn_confirm;
      ShapeTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = AppResources.ViewIds.mute_btn_layout;
      LinearLayoutCompat muteBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (muteBtnLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_tips;
      // The generic lookup result is cast to the declared type on assignment. A view with this ID
      // that is not a CustomTextView therefore fails with a ClassCastException before reaching the
      // null check.
      CustomTextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogMessagePendingConfirmBinding((ConstraintLayout) rootView, btnCancel,
          btnConfirm, muteBtnLayout, tvTips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
