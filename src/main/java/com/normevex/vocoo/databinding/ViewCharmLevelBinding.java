/*
 * Binds the charm level layout differently from the other bindings. `inflateInto` inflates the
 * layout directly into a caller-supplied parent and then binds that parent. As a result, the
 * binding's root is the parent, not a view created from the layout. `bind` needs only the icon
 * child.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

/**
 * 魅力 LV 展示视图（view_charm_level）
 */
public final class ViewCharmLevelBinding implements ViewBinding {
  /**
   * Typed as a plain View because it may be the caller's parent from `inflateInto`, whatever its
   * class.
   */
  @NonNull private final View rootView;

  @NonNull  public final ImageView icon;

  private ViewCharmLevelBinding(@NonNull View rootView, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.icon = icon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * 将 view_charm_level 布局内联到 parent 中并返回 binding
   */
  @NonNull
  public static ViewCharmLevelBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at runtime, so this check throws a
    // NullPointerException naming parent before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // The two-argument inflate attaches the layout's views to parent, and its return value is not
    // used.
    inflater.inflate(AppResources.LayoutIds.viewCharmLevel, parent);
    // Binds the parent itself, so the icon is searched for among all of the parent's descendants.
    return bind(parent);
  }

  /**
   * 绑定已存在的 view_charm_level 根 View
   */
  @NonNull
  public static ViewCharmLevelBinding bind(@NonNull View rootView) {
    int id = AppResources.ViewIds.icon;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // No cast is done, so any View works as the root as long as an icon child is found.
    return new ViewCharmLevelBinding(rootView, icon);
  }
}
