/*
 * Binds the family home menu item layout, whose root is itself a CustomTextView. getRoot and
 * menuTitleText return the same view object, so text set through either appears on that one view.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class ItemFamilyHomeMenuBinding implements ViewBinding {
  @NonNull
  private final CustomTextView rootText;

  @NonNull
  public final CustomTextView menuTitleText;

  private ItemFamilyHomeMenuBinding(@NonNull CustomTextView rootText,
      @NonNull CustomTextView menuTitleText) {
    this.rootText = rootText;
    this.menuTitleText = menuTitleText;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootText;
  }

  @NonNull
  public static ItemFamilyHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_family_home_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyHomeMenuBinding bind(@NonNull View rootView) {
    // A null root is rejected here with the parameter name. A root that is not a CustomTextView
    // fails at the casts below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search is done: the menu title is the root view cast to its type, so the layout
    // needs no separate id for it.
    CustomTextView menuTitleText = (CustomTextView) rootView;

    return new ItemFamilyHomeMenuBinding((CustomTextView) rootView, menuTitleText);
  }
}
