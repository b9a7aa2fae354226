/*
 * Binds the chatting-menu bottom dialog layout to a RelativeLayout root and three required
 * CustomTextView entries. Either inflate overload inflates the layout and passes it to bind. bind
 * looks up the three views in order and throws a NullPointerException naming the first id that is
 * absent. Each field named menuX is filled from the view whose id is tv_menu_X.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

/**
 * 聊天菜单底部对话框的视图绑定类
 * 负责管理聊天菜单对话框相关UI组件的绑定
 */
public final class DialogBottomChatingMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the view found under tv_menu_black; the field name drops the tv_ prefix used by the id
   * and by the constructor parameter.
   */
  @NonNull
  public final CustomTextView menuBlack;

  @NonNull
  public final CustomTextView menuCancel;

  @NonNull
  public final CustomTextView menuReport;

  private DialogBottomChatingMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView tvMenuBlack, @NonNull CustomTextView tvMenuCancel,
      @NonNull CustomTextView tvMenuReport) {
    this.rootView = rootView;
    this.menuBlack = tvMenuBlack;
    this.menuCancel = tvMenuCancel;
    this.menuReport = tvMenuReport;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatingMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatingMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root the parent's layout params without adding it.
    // The optional addView below requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chating_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatingMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The check order is tv_menu_black, tv_menu_cancel, tv_menu_report. If only tv_menu_report is
    // absent, the first two lookups succeed and id ends as tv_menu_report.
    missingId: {
      id = AppResources.ViewIds.tv_menu_black;
      CustomTextView menuBlack = ViewBindings.findChildViewById(rootView, id);
      if (menuBlack == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_menu_cancel;
      CustomTextView menuCancel = ViewBindings.findChildViewById(rootView, id);
      if (menuCancel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_menu_report;
      CustomTextView menuReport = ViewBindings.findChildViewById(rootView, id);
      if (menuReport == null) {
        break missingId;
      }

      // This cast requires the bound root to be a RelativeLayout, not the ConstraintLayout used by
      // the neighbouring dialog bindings, or it throws ClassCastException.
      return new DialogBottomChatingMenuBinding((RelativeLayout) rootView, menuBlack, menuCancel,
          menuReport);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
