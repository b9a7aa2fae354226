/*
 * Binds the task disabled tips dialog, which has two required views: a ShapeTextView confirm
 * button and a TextView for the message. inflate builds the tree and hands it to bind. bind either
 * returns a binding holding both views or throws a NullPointerException naming the ID it could not
 * find.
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

import com.hjq.shape.view.ShapeTextView;

/**
 * 任务禁用提示弹窗的 ViewBinding
 * 对应布局：dialog_task_disabled_tips.xml
 */
public final class DialogTaskDisabledTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 确定按钮
   */
  @NonNull
  public final ShapeTextView btnConfirm;

  /**
   * 提示内容
   */
  @NonNull
  public final TextView tvContent;

  private DialogTaskDisabledTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView btnConfirm, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskDisabledTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the layout_ attributes on the root element get no parent layout params
    // until the root is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskDisabledTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.normevex.vocoo.AppResources.LayoutIds.dialog_task_disabled_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskDisabledTipsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Here btnConfirm must be a ShapeTextView, while the same ID is a FrameLayout in the claim
      // reward binding, so the two bindings' btnConfirm fields are not interchangeable.
      id = com.normevex.vocoo.AppResources.ViewIds.btnConfirm;
      ShapeTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Throws ClassCastException when rootView is not a ConstraintLayout.
      return new DialogTaskDisabledTipsBinding((ConstraintLayout) rootView, btnConfirm, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
