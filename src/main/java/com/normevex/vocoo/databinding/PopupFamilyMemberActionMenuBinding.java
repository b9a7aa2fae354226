/*
 * Holds typed references to five child views of the layout popup_family_member_action_menu,
 * beneath a LinearLayout root: top and bottom arrow hosts, their arrow images, and a RecyclerView.
 * The inflate methods build the tree and pass its root to bind. Bind looks up bottom_arrow_host,
 * iv_bottom_arrow, iv_top_arrow, menu_recycler_view and top_arrow_host in that order, and calls
 * the private constructor only when all five exist. A missing view produces a NullPointerException
 * naming the first absent id.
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

/** Binding for {@code AppResources.LayoutIds.popup_family_member_action_menu}. */
public final class PopupFamilyMemberActionMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bind requires both arrow hosts and both arrow images, so the layout must contain the top set
   * and the bottom set for binding to succeed.
   */
  @NonNull
  public final FrameLayout bottomArrowHost;

  @NonNull
  public final ImageView ivBottomArrow;

  @NonNull
  public final ImageView ivTopArrow;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final FrameLayout topArrowHost;

  /**
   * The two FrameLayout parameters and the two ImageView parameters share types, so swapping them
   * in the call from bind would still compile. The argument order there must match this parameter
   * order.
   */
  private PopupFamilyMemberActionMenuBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomArrowHost, @NonNull ImageView ivBottomArrow,
      @NonNull ImageView ivTopArrow, @NonNull RecyclerView menuRecyclerView,
      @NonNull FrameLayout topArrowHost) {
    this.rootView = rootView;
    this.bottomArrowHost = bottomArrowHost;
    this.ivBottomArrow = ivBottomArrow;
    this.ivTopArrow = ivTopArrow;
    this.menuRecyclerView = menuRecyclerView;
    this.topArrowHost = topArrowHost;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFamilyMemberActionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFamilyMemberActionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; the view is added explicitly below when
    // attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.popup_family_member_action_menu, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFamilyMemberActionMenuBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order shown, and a null breaks out with id naming that view. Since
    // top_arrow_host is checked last, it is reported only when the four earlier lookups succeeded.
    missingId: {
      id = AppResources.ViewIds.bottom_arrow_host;
      FrameLayout bottomArrowHost = ViewBindings.findChildViewById(rootView, id);
      if (bottomArrowHost == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_bottom_arrow;
      ImageView ivBottomArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_top_arrow;
      ImageView ivTopArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivTopArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.menu_recycler_view;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.top_arrow_host;
      FrameLayout topArrowHost = ViewBindings.findChildViewById(rootView, id);
      if (topArrowHost == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PopupFamilyMemberActionMenuBinding((LinearLayout) rootView, bottomArrowHost,
          ivBottomArrow, ivTopArrow, menuRecyclerView, topArrowHost);
    }
    // Turns the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
