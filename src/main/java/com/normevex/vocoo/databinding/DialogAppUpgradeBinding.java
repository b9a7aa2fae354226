/*
 * Binds the app-upgrade dialog layout to typed references for its ConstraintLayout root and five
 * required child views. The two inflate overloads build the view hierarchy and pass it to bind,
 * and code that already holds an inflated view can call bind directly. bind looks up each child by
 * id in a fixed order and throws a NullPointerException naming the first id it cannot find. The
 * constructor is private, so every instance bind returns has all six references set.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

/**
 * 应用升级对话框的视图绑定类
 * 负责管理升级对话框相关UI组件的绑定
 */
public final class DialogAppUpgradeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final AppCompatImageView btnUpgrade;

  @NonNull
  public final LinearLayoutCompat llContent;

  @NonNull
  public final CustomTextView tvNotesContent;

  @NonNull
  public final AppCompatImageView upgradeIcon;

  private DialogAppUpgradeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull AppCompatImageView btnUpgrade, @NonNull LinearLayoutCompat llContent,
      @NonNull CustomTextView tvNotesContent, @NonNull AppCompatImageView upgradeIcon) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnUpgrade = btnUpgrade;
    this.llContent = llContent;
    this.tvNotesContent = tvNotesContent;
    this.upgradeIcon = upgradeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not
    // attached, as if attachToParent were false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attach is always
    // false here and is done by hand below. A true attachToParent with a null parent therefore
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_app_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in declaration order. If btn_close is found but btn_upgrade is not, id still
    // holds btn_upgrade when the block is left, and the later lookups are skipped.
    missingId: {
      id = AppResources.ViewIds.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btn_upgrade;
      AppCompatImageView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_content;
      LinearLayoutCompat llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_notes_content;
      CustomTextView tvNotesContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNotesContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.upgrade_icon;
      AppCompatImageView upgradeIcon = ViewBindings.findChildViewById(rootView, id);
      if (upgradeIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a ConstraintLayout,
      // even after all five children were found.
      return new DialogAppUpgradeBinding((ConstraintLayout) rootView, btnClose, btnUpgrade,
          llContent, tvNotesContent, upgradeIcon);
    }
    // getResourceName turns the numeric id into its package:type/entry text, so the message names
    // the layout id rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
