/*
 * Holds typed references to three child views of the layout popup_family_home_menu, beneath a
 * LinearLayout root: a FrameLayout, an ImageView and a RecyclerView. Either inflate method builds
 * the tree and calls bind. Bind checks arrow_host, iv_arrow and menu_recycler_view in that order
 * and builds the binding only when all three are present; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

/** Binding for {@code AppResources.LayoutIds.popup_family_home_menu}. */
public final class PopupFamilyHomeMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout arrowHost;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final RecyclerView menuRecyclerView;

  private PopupFamilyHomeMenuBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout arrowHost, @NonNull ImageView ivArrow,
      @NonNull RecyclerView menuRecyclerView) {
    this.rootView = rootView;
    this.arrowHost = arrowHost;
    this.ivArrow = ivArrow;
    this.menuRecyclerView = menuRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFamilyHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFamilyHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params. Attaching is done separately below,
    // so bind always receives this layout's root.
    View root = inflater.inflate(AppResources.LayoutIds.popup_family_home_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFamilyHomeMenuBinding bind(@NonNull View rootView) {
    int id;
    // The id stays set to the lookup that failed when the break leaves the block. For example, if
    // arrow_host is found but iv_arrow is not, the message names iv_arrow even when
    // menu_recycler_view is also absent.
    missingId: {
      id = AppResources.ViewIds.arrow_host;
      FrameLayout arrowHost = ViewBindings.findChildViewById(rootView, id);
      if (arrowHost == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.menu_recycler_view;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      // Reached only with all three views found. The LinearLayout cast throws ClassCastException
      // if the root has another type.
      return new PopupFamilyHomeMenuBinding((LinearLayout) rootView, arrowHost, ivArrow,
          menuRecyclerView);
    }
    // Resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
