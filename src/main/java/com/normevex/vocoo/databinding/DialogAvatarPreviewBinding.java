/*
 * Binds the avatar-preview dialog layout to typed references for its ConstraintLayout root and
 * nine required child views. These include two ShapeConstraintLayout sections, two ShapeTextView
 * actions, and plain image and text views. Either inflate overload creates the hierarchy and
 * delegates to bind, and bind is the only place instances are built. It resolves the nine ids one
 * after another and, on the first null lookup, stops and throws a NullPointerException carrying
 * that id's resource name. No binding is ever returned with a partly filled set of views.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

/**
 * 头像预览对话框的视图绑定类
 * 负责管理头像预览对话框相关UI组件的绑定
 */
public final class DialogAvatarPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout container;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ShapeConstraintLayout expire;

  @NonNull
  public final ImageView iconTime;

  @NonNull
  public final TextView name;

  @NonNull
  public final ShapeTextView remove;

  @NonNull
  public final TextView time;

  @NonNull
  public final ShapeTextView use;

  @NonNull
  public final ImageView using;

  private DialogAvatarPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout container, @NonNull FrameLayout content,
      @NonNull ShapeConstraintLayout expire, @NonNull ImageView iconTime, @NonNull TextView name,
      @NonNull ShapeTextView remove, @NonNull TextView time, @NonNull ShapeTextView use,
      @NonNull ImageView using) {
    this.rootView = rootView;
    this.container = container;
    this.content = content;
    this.expire = expire;
    this.iconTime = iconTime;
    this.name = name;
    this.remove = remove;
    this.time = time;
    this.use = use;
    this.using = using;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAvatarPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAvatarPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and attaching happens separately
    // below. Passing true with a null parent makes addView throw a NullPointerException before
    // bind runs.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_avatar_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAvatarPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The nine lookups run in field order. For example, if container and content exist but expire
    // does not, id is left holding expire, and the six lookups after it never run.
    missingId: {
      id = AppResources.ViewIds.container;
      ShapeConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = AppResources.ViewIds.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.expire;
      ShapeConstraintLayout expire = ViewBindings.findChildViewById(rootView, id);
      if (expire == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icon_time;
      ImageView iconTime = ViewBindings.findChildViewById(rootView, id);
      if (iconTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.remove;
      ShapeTextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = AppResources.ViewIds.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = AppResources.ViewIds.use;
      ShapeTextView use = ViewBindings.findChildViewById(rootView, id);
      if (use == null) {
        break missingId;
      }

      id = AppResources.ViewIds.using;
      ImageView using = ViewBindings.findChildViewById(rootView, id);
      if (using == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. It then throws ClassCastException if the root
      // view is not a ConstraintLayout.
      return new DialogAvatarPreviewBinding((ConstraintLayout) rootView, container, content,
          expire, iconTime, name, remove, time, use, using);
    }
    // The id kept from the failed step is converted to its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
