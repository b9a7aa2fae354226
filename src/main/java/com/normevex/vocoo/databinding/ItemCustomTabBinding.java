/*
 * Binds the item_custom_tab layout to a ConstraintLayout root with two typed children, tabBg and
 * tabText. inflate creates the tree, attaches it to the parent only when requested, and hands the
 * root to bind, which is the only caller of the private constructor.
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

import com.normevex.vocoo.AppResources;

public final class ItemCustomTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tabBg;

  @NonNull
  public final CustomTextView tabText;

  private ItemCustomTabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView tabBg,
      @NonNull CustomTextView tabText) {
    this.rootView = rootView;
    this.tabBg = tabBg;
    this.tabText = tabText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCustomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent with attachToRoot false gives the root the parent's layout params without
   * adding it; a null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static ItemCustomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_custom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCustomTabBinding bind(@NonNull View rootView) {
    // If tab_bg is missing, id still holds tab_bg's value when the block is left, so the message
    // names it; tab_text is checked only once tab_bg has been found.
    int id;
    missingId: {
      id = AppResources.ViewIds.tab_bg;
      ImageView tabBg = ViewBindings.findChildViewById(rootView, id);
      if (tabBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tab_text;
      CustomTextView tabText = ViewBindings.findChildViewById(rootView, id);
      if (tabText == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException when the layout's top element is not a
      // ConstraintLayout.
      return new ItemCustomTabBinding((ConstraintLayout) rootView, tabBg, tabText);
    }
    // getResourceName turns the int ID into its readable resource name, so the message identifies
    // the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
