/*
 * Binds the search bar widget layout: an input field, a delete icon and a cancel text under a
 * LinearLayout root. `inflate` loads the layout and passes the root to `bind`. Lookups run in a
 * fixed order, and the first missing child is reported in a NullPointerException.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

/**
 * 搜索栏组件视图（视图绑定）
 */
public final class VWidgetSearchBarBinding implements ViewBinding {
  /**
   * 根布局
   */
  @NonNull private final LinearLayout rootView;

  /**
   * 取消文本按钮
   */
  @NonNull  public final CustomTextView cancelText;

  /**
   * 删除图标
   */
  @NonNull  public final ImageView deleteIcon;

  /**
   * 搜索输入框
   */
  @NonNull  public final EditText editSearch;

  /**
   * Parameters come in lookup order (input, delete, cancel), which is not the field declaration
   * order. The searchEdit parameter is stored in editSearch.
   */
  private VWidgetSearchBarBinding(@NonNull LinearLayout rootView,
      @NonNull EditText searchEdit, @NonNull ImageView deleteIcon,
      @NonNull CustomTextView cancelText) {
    this.rootView = rootView;
    this.editSearch = searchEdit;
    this.deleteIcon = deleteIcon;
    this.cancelText = cancelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * 加载XML生成视图对象
   */
  @NonNull
  public static VWidgetSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment; the caller must add the root.
    return inflate(inflater, null, false);
  }

  /**
   * 加载XML生成视图对象
   */
  @NonNull
  public static VWidgetSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only supplies LayoutParams until the flag below
    // attaches the root.
    View root = inflater.inflate(AppResources.LayoutIds.vWidgetSearchBar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 查找子视图并创建视图对象
   */
  @NonNull
  public static VWidgetSearchBarBinding bind(@NonNull View rootView) {
    // 直接查找所有子视图
    int id ;
    // A break leaves id holding the view just tried. If editSearch is found but icDelete is
    // missing, the message names icDelete.
    missingId:
    {
      // Ids icDelete and tvCancel feed deleteIcon and cancelText, while editSearch matches its
      // field name.
      id = AppResources.ViewIds.editSearch;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icDelete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvCancel;
      CustomTextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      // Unlike most bindings here, the root is cast to LinearLayout, so the layout root must be a
      // LinearLayout.
      return new VWidgetSearchBarBinding((LinearLayout) rootView, searchEdit, deleteIcon,
          cancelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
