package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class VItemDownMenuBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView interval;

  /**
   * Refers to the same view as rootView, not to a child; bind fills both from the one root.
   */
  @NonNull
  public final ShapeConstraintLayout main;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final CustomTextView tabText;

  private VItemDownMenuBinding(@NonNull ShapeConstraintLayout rootView, @NonNull Group group,
      @NonNull ImageView interval, @NonNull ShapeConstraintLayout main,
      @NonNull ImageView tabIcon, @NonNull CustomTextView tabText) {
    this.rootView = rootView;
    this.group = group;
    this.interval = interval;
    this.main = main;
    this.tabIcon = tabIcon;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemDownMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemDownMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.v_item_down_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemDownMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the order group, interval, tabIcon, tabText. For example, with interval and
      // tabText both absent, id still holds interval's id when the block is left.
      id = AppResources.ViewIds.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = AppResources.ViewIds.interval;
      ImageView interval = ViewBindings.findChildViewById(rootView, id);
      if (interval == null) {
        break missingId;
      }

      // This cast sits between lookups but does no search, so it cannot leave the block. A root of
      // another type throws ClassCastException instead of the missing-id error.
      ShapeConstraintLayout main = (ShapeConstraintLayout) rootView;

      id = AppResources.ViewIds.tabIcon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tabText;
      CustomTextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      return new VItemDownMenuBinding((ShapeConstraintLayout) rootView, group, interval, main,
          tabIcon, tabText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
