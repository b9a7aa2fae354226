/*
 * Binds the empty-state layout of a user's posts list, which has a single required text view.
 * `inflate` loads the layout and passes its root to `bind`, which needs no labeled block because
 * there is only one lookup.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

/**
 * 用户主页帖子列表为空状态视图（视图绑定）
 */
public final class VViewUserHomePostsEmptyBinding implements ViewBinding {
  /**
   * 根布局
   */
  @NonNull private final ConstraintLayout rootView;

  /**
   * 无帖子提示文本
   */
  @NonNull  public final TextView noPosts;

  /**
   * Only `bind` calls this, with a noPosts view already checked as non-null.
   */
  private VViewUserHomePostsEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView noPosts) {
    this.rootView = rootView;
    this.noPosts = noPosts;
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
  public static VViewUserHomePostsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment; placing the root is left to the caller.
    return inflate(inflater, null, false);
  }

  /**
   * 加载XML生成视图对象
   */
  @NonNull
  public static VViewUserHomePostsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, so attaching depends only on attachToParent below.
    View root = inflater.inflate(AppResources.LayoutIds.vViewUserHomePostsEmpty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 查找子视图并创建视图对象
   */
  @NonNull
  public static VViewUserHomePostsEmptyBinding bind(@NonNull View rootView) {
    // The field is noPosts but the id is tvNoPosts. A missing view throws at once with the
    // resource name.
    int id = AppResources.ViewIds.tvNoPosts;
    TextView noPosts = ViewBindings.findChildViewById(rootView, id);
    if (noPosts == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout root to be a ConstraintLayout.
    return new VViewUserHomePostsEmptyBinding((ConstraintLayout) rootView, noPosts);
  }
}
