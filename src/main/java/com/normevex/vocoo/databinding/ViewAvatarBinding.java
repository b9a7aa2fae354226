/*
 * Binds the avatar layout, which layers an image, a PAG view and an animation view under a
 * ConstraintLayout root. `inflate` loads the layout and hands its root to `bind`, which looks up
 * the three children in order. The first one missing is reported in a NullPointerException. The
 * same ids used here also appear in other bindings with different view types.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.anim.AnimationView;

import org.libpag.PAGImageView;

/**
 * Avatar视图（视图绑定）
 */
public final class ViewAvatarBinding implements ViewBinding {
  /**
   * 根布局
   */
  @NonNull private final ConstraintLayout rootView;

  /**
   * 头像
   */
  @NonNull  public final ShapeableImageView avatarImage;

  /**
   * PAG动画
   */
  @NonNull  public final PAGImageView pagImage;

  /**
   * SVGA动画
   */
  @NonNull  public final AnimationView svgaImage;

  /**
   * Only `bind` calls this, once all three views are known to be non-null.
   */
  private ViewAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull PAGImageView pagImage,
      @NonNull AnimationView svgaImage) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.pagImage = pagImage;
    this.svgaImage = svgaImage;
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
  public static ViewAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment; the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  /**
   * 加载XML生成视图对象
   */
  @NonNull
  public static ViewAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only supplies the root's LayoutParams.
    View root = inflater.inflate(AppResources.LayoutIds.viewAvatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 查找子视图并创建视图对象
   */
  @NonNull
  public static ViewAvatarBinding bind(@NonNull View rootView) {
    // 直接查找所有子视图
    int id ;
    // A break leaves id at the view just tried. If avatar and pagImageView are found but
    // svgaItemImageView is not, the message names svgaItemImageView.
    missingId:
    {
      // The avatar id is read as a ShapeableImageView here but as an AvatarWidget in
      // VViewHomeUserBinding, so each layout must declare the type its binding expects.
      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      // pagImageView has the same PAGImageView type as in ViewAnimationBinding.
      id = AppResources.ViewIds.pagImageView;
      PAGImageView pagImage = ViewBindings.findChildViewById(rootView, id);
      if (pagImage == null) {
        break missingId;
      }

      // svgaItemImageView is read as an AnimationView here but as a PausableSVGAItemImageView in
      // ViewAnimationBinding, so the view in this layout must match AnimationView.
      id = AppResources.ViewIds.svgaItemImageView;
      AnimationView svgaImage = ViewBindings.findChildViewById(rootView, id);
      if (svgaImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ViewAvatarBinding((ConstraintLayout) rootView, avatarImage, pagImage, svgaImage);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
