/*
 * Binds the animation layout, which holds a PAG view and a pausable SVGA view side by side under a
 * ConstraintLayout root. `inflate` loads the layout and passes its root to `bind`. `bind` requires
 * both children and stops at the first missing one, naming it in a NullPointerException.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.PausableSVGAItemImageView;

import org.libpag.PAGImageView;

/**
 * 动画视图（视图绑定）
 */
public final class ViewAnimationBinding implements ViewBinding {
  /**
   * 根布局
   */
  @NonNull private final ConstraintLayout rootView;

  /**
   * PAG动画
   */
  @NonNull  public final PAGImageView pagImageView;

  /**
   * SVGA动画
   */
  @NonNull  public final PausableSVGAItemImageView svgaItemImageView;

  /**
   * Only `bind` calls this, after both lookups have returned non-null views.
   */
  private ViewAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull PAGImageView pagImage, @NonNull PausableSVGAItemImageView svgaImage) {
    this.rootView = rootView;
    this.pagImageView = pagImage;
    this.svgaItemImageView = svgaImage;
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
  public static ViewAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  /**
   * 加载XML生成视图对象
   */
  @NonNull
  public static ViewAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false; attaching is done only by the attachToParent branch below.
    View root = inflater.inflate(AppResources.LayoutIds.viewAnimation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 查找子视图并创建视图对象
   */
  @NonNull
  public static ViewAnimationBinding bind(@NonNull View rootView) {
    // 直接查找所有子视图
    int id ;
    // The label marks the block that a failed lookup exits, with id holding that lookup's id for
    // the message after it.
    missingId:
    {
      // pagImageView binds pagImage, and svgaItemImageView binds svgaImage, which must be an
      // PausableSVGAItemImageView or the assignment throws ClassCastException.
      id = AppResources.ViewIds.pagImageView;
      PAGImageView pagImage = ViewBindings.findChildViewById(rootView, id);
      if (pagImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.svgaItemImageView;
      PausableSVGAItemImageView svgaImage = ViewBindings.findChildViewById(rootView, id);
      if (svgaImage == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, otherwise ClassCastException.
      return new ViewAnimationBinding((ConstraintLayout) rootView, pagImage, svgaImage);
    }
    // Runs only after a break, turning the id into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
