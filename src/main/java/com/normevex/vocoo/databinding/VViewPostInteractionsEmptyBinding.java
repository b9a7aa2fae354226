/*
 * Binds the empty-state layout for post interactions, which holds an icon and a text. `inflate`
 * loads the layout and hands its root to `bind`, which requires both children to exist and the
 * root to be a ConstraintLayout.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

/**
 * 帖子互动空状态视图（视图绑定）
 */
public final class VViewPostInteractionsEmptyBinding implements ViewBinding {
  /**
   * 根布局
   */
  @NonNull private final ConstraintLayout rootView;

  /**
   * 空状态图标
   */
  @NonNull  public final ImageView emptyIcon;

  /**
   * 空状态文本
   */
  @NonNull  public final CustomTextView emptyText;

  /**
   * Only `bind` calls this, after both lookups have returned non-null views.
   */
  private VViewPostInteractionsEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emptyIcon, @NonNull CustomTextView emptyText) {
    this.rootView = rootView;
    this.emptyIcon = emptyIcon;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * 加载XML生成视图对象
   */
  @NonNull
  public static VViewPostInteractionsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  /**
   * 加载XML生成视图对象
   */
  @NonNull
  public static VViewPostInteractionsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attaching is controlled only by the attachToParent flag
    // below; a non-null parent still provides the root's LayoutParams.
    View root = inflater.inflate(AppResources.LayoutIds.vViewPostInteractionsEmpty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 查找子视图并创建视图对象
   */
  @NonNull
  public static VViewPostInteractionsEmptyBinding bind(@NonNull View rootView) {
    // 直接查找所有子视图
    int id ;
    // A failed lookup breaks out with id set to the view just tried. If ivEmpty is found but
    // tvEmpty is not, the exception names tvEmpty.
    missingId:
    {
      // The field names differ from the ids: emptyIcon is read from ivEmpty and emptyText from
      // tvEmpty.
      id = AppResources.ViewIds.ivEmpty;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvEmpty;
      CustomTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise ClassCastException.
      return new VViewPostInteractionsEmptyBinding((ConstraintLayout) rootView, emptyIcon,
          emptyText);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
