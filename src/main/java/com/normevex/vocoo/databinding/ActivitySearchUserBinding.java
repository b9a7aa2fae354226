/*
 * Binds the user-search activity layout: nine required children, among them a background, a bottom
 * area, a clear icon, a ShapeEditText, a back icon, a RecyclerView inside a SmartRefreshLayout, a
 * search CustomTextView and a top bar. The inflate overloads build the tree and hand its root to
 * bind. bind resolves every child by id before constructing the binding. Several fields are named
 * differently from the ids they come from, so the layout must be searched by id name, not field
 * name.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources.Layouts;
import com.normevex.vocoo.AppResources.ViewIds;
import com.hjq.shape.view.ShapeEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivitySearchUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final ImageView clear;

  /**
   * Filled from the view with id edContent.
   */
  @NonNull
  public final ShapeEditText editText;

  @NonNull
  public final ImageView icBack;

  /**
   * Filled from the view with id rvList.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled from the view with id refreshLayout; the error message for a missing one therefore
   * names refreshLayout, not sfl.
   */
  @NonNull
  public final SmartRefreshLayout sfl;

  @NonNull
  public final CustomTextView tvSearch;

  /**
   * The top bar must be a ConstraintLayout; a plain View with this id would fail the typed
   * assignment in bind.
   */
  @NonNull
  public final ConstraintLayout vTop;

  private ActivitySearchUserBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull ConstraintLayout bottom, @NonNull ImageView clear, @NonNull ShapeEditText edContent,
      @NonNull ImageView icBack, @NonNull RecyclerView rvList, @NonNull SmartRefreshLayout sfl,
      @NonNull CustomTextView tvSearch, @NonNull ConstraintLayout vTop) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottom = bottom;
    this.clear = clear;
    this.editText = edContent;
    this.icBack = icBack;
    this.recyclerView = rvList;
    this.sfl = sfl;
    this.tvSearch = tvSearch;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind always sees the layout root; the parent is only used for layout
    // params until addView below.
    View root = inflater.inflate(Layouts.activitySearchUser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchUserBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Nine lookups in field order. The first that returns null ends the block, and the throw below
    // reports only that one.
    missingId: {
      id = ViewIds.bg;
      ImageView bg =  ViewBindings.findChildViewById(rootView,ViewIds.bg);
      if (bg == null) {
        break missingId;
      }

      id = ViewIds.bottom;
      ConstraintLayout bottom =  ViewBindings.findChildViewById(rootView,ViewIds.bottom);
      if (bottom == null) {
        break missingId;
      }

      id = ViewIds.clear;
      ImageView clear =  ViewBindings.findChildViewById(rootView,ViewIds.clear);
      if (clear == null) {
        break missingId;
      }

      id = ViewIds.edContent;
      ShapeEditText edContent =  ViewBindings.findChildViewById(rootView,ViewIds.edContent);
      if (edContent == null) {
        break missingId;
      }

      id =ViewIds.icBack;
      ImageView icBack =  ViewBindings.findChildViewById(rootView,ViewIds.icBack);
      if (icBack == null) {
        break missingId;
      }

      id = ViewIds.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView,ViewIds.rvList);
      if (rvList == null) {
        break missingId;
      }

      // id is set to the refreshLayout id so that a missing refresh layout is reported under that
      // name.
      id =ViewIds.refreshLayout;
      SmartRefreshLayout sfl =  ViewBindings.findChildViewById(rootView,ViewIds.refreshLayout);
      if (sfl == null) {
        break missingId;
      }

      id =ViewIds.tvSearch;
      CustomTextView tvSearch =  ViewBindings.findChildViewById(rootView,ViewIds.tvSearch);
      if (tvSearch == null) {
        break missingId;
      }

      id =ViewIds.vTop;
      ConstraintLayout vTop =  ViewBindings.findChildViewById(rootView,ViewIds.vTop);
      if (vTop == null) {
        break missingId;
      }

      // The constructor takes edContent and rvList positionally and stores them as editText and
      // recyclerView; the argument order must match the parameter list exactly.
      return new ActivitySearchUserBinding((ConstraintLayout) rootView, bg, bottom, clear,
          edContent, icBack, rvList, sfl, tvSearch, vTop);
    }
    // Reached only through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
