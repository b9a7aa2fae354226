/*
 * Gives typed access to the views of the dialog_bottom_emojis layout: a buy ShapeTextView, an
 * inner dialog_main ConstraintLayout, a divider, a RecyclerView and a ViewPager2. bind looks these
 * up by ID below the root and passes them with the root to the private constructor. The root is
 * passed twice, as rootLayout and as mainLayout, so both fields refer to the same
 * ConstraintLayout. A missing child ID ends bind with a NullPointerException naming it.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class DialogBottomEmojisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ShapeTextView buyButton;

  /**
   * Bound from the dialog_main ID, a child ConstraintLayout inside the root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout dialogMainLayout;

  @NonNull
  public final View dividingLine;

  /**
   * Same object as rootLayout, not a separate child view.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final RecyclerView tabList;

  @NonNull
  public final ViewPager2 viewPager;

  private DialogBottomEmojisBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeTextView buy,
      @NonNull ConstraintLayout dialogMain, @NonNull View dividingLine,
      @NonNull ConstraintLayout main, @NonNull RecyclerView tabList,
      @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootView;
    this.buyButton = buy;
    this.dialogMainLayout = dialogMain;
    this.dividingLine = dividingLine;
    this.mainLayout = main;
    this.tabList = tabList;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogBottomEmojisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomEmojisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout's ConstraintLayout root,
    // which bind casts and stores twice.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_emojis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomEmojisBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The five lookups run in the order written, and the first null breaks to the throw; e.g. a
    // layout missing both tab_list and view_pager reports only tab_list.
    missingId: {
      id = AppResources.ViewIds.buy;
      ShapeTextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialog_main;
      ConstraintLayout dialogMain = ViewBindings.findChildViewById(rootView, id);
      if (dialogMain == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividing_line;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      // The root view itself is the main layout.
      ConstraintLayout main = (ConstraintLayout) rootView;

      // main needs no lookup or null check, since it is the root cast above; the remaining two
      // children are still required.
      id = AppResources.ViewIds.tab_list;
      RecyclerView tabList = ViewBindings.findChildViewById(rootView, id);
      if (tabList == null) {
        break missingId;
      }

      id = AppResources.ViewIds.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DialogBottomEmojisBinding((ConstraintLayout) rootView, buy, dialogMain, dividingLine,
          main, tabList, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
