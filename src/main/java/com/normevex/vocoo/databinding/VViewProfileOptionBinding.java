/*
 * Binds one profile option row: a leading icon, a label, a right-side text and image, and an
 * arrow. `inflate` loads the layout and passes its root to `bind`, which looks up all five
 * children in a fixed order. The first one missing stops the lookup and is named in a
 * NullPointerException. The root must be a ConstraintLayout.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

/**
 * 个人资料选项行布局（视图绑定）
 */
public final class VViewProfileOptionBinding implements ViewBinding {
  /**
   * 根布局
   */
  @NonNull private final ConstraintLayout rootView;

  /**
   * 箭头图标
   */
  @NonNull  public final ImageView arrowIcon;

  /**
   * 图标
   */
  @NonNull  public final ImageView icon;

  /**
   * A ShapeableImageView, unlike the plain ImageView icons, so the view in the layout under
   * rightIcon must be of that type or a subclass.
   */
  @NonNull  public final ShapeableImageView rightIcon;

  @NonNull  public final CustomTextView rightText;

  /**
   * 文本
   */
  @NonNull  public final CustomTextView text;

  /**
   * Constructor arguments follow the same order as the lookups in `bind`.
   */
  private VViewProfileOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowIcon, @NonNull ImageView icon, @NonNull ShapeableImageView rightIcon,
      @NonNull CustomTextView rightText, @NonNull CustomTextView text) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.icon = icon;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.text = text;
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
  public static VViewProfileOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment; the caller adds the returned root to a container.
    return inflate(inflater, null, false);
  }

  /**
   * 加载XML生成视图对象
   */
  @NonNull
  public static VViewProfileOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, when given, only supplies the root's LayoutParams.
    View root = inflater.inflate(AppResources.LayoutIds.vViewProfileOption, parent, false);
    // A true flag with a null parent fails at addView, so callers asking for attachment must pass
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 查找子视图并创建视图对象
   */
  @NonNull
  public static VViewProfileOptionBinding bind(@NonNull View rootView) {
    // 直接查找所有子视图
    int id ;
    // Each lookup stores its id in id before searching. A break therefore leaves id pointing at
    // the first missing view, and the code after the block reports it.
    missingId:
    {
      // The ids differ from the field names: arrowIcon uses ivArrow, icon uses ivIcon and text
      // uses tvText, while rightIcon and rightText match their ids.
      id = AppResources.ViewIds.ivArrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rightIcon;
      ShapeableImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rightText;
      CustomTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvText;
      CustomTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Reached only when all five views are found. A non-ConstraintLayout root throws
      // ClassCastException here.
      return new VViewProfileOptionBinding((ConstraintLayout) rootView, arrowIcon, icon, rightIcon,
          rightText, text);
    }
    // Runs only after a break; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
