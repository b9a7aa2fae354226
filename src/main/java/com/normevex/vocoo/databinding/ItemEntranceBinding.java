/*
 * Wraps the entrance item layout, whose root is a single ShapeLinearLayout with no child views
 * bound. Inflation goes straight to bind, which only checks the root and casts it.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class ItemEntranceBinding implements ViewBinding {
  @NonNull
  private final ShapeLinearLayout rootLayout;

  private ItemEntranceBinding(@NonNull ShapeLinearLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ShapeLinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEntranceBinding bind(@NonNull View rootView) {
    // A null root is turned into an exception carrying the parameter name. A root of any other
    // type fails at the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemEntranceBinding((ShapeLinearLayout) rootView);
  }
}
