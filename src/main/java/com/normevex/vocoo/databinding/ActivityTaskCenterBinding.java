/*
 * Binds the task-center activity layout: a bottom area made of a ConstraintLayout, a background
 * image, an inner ConstraintLayout and a text view; a title ConstraintLayout; two wheel images; an
 * included title bar; and a RecyclerView with a SmartRefreshLayout. The inflate overloads create
 * the tree and pass its root to bind. bind checks ten ids in field order and builds the binding
 * only if every one resolves. Otherwise it throws naming the first absent id. The title bar is
 * wrapped in a nested VLayoutWidgetTitleBinding.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources.Layouts;
import com.normevex.vocoo.AppResources.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityTaskCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final ImageView bottomBg;

  @NonNull
  public final ConstraintLayout bottomLl;

  @NonNull
  public final TextView bottomTv;

  @NonNull
  public final ConstraintLayout llTitle;

  @NonNull
  public final ImageView luckyDrawWheel;

  /**
   * A second, separate ImageView, required just like luckyDrawWheel; bind fails if either is
   * absent.
   */
  @NonNull
  public final ImageView luckyDrawWheelOccupySpace;

  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  /**
   * Filled from the view with id rvList.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Filled from the view with id smartRefreshLayout, a different id name from the one the
   * search-user binding uses for its own sfl.
   */
  @NonNull
  public final SmartRefreshLayout sfl;

  /**
   * Private, so instances come only from bind, which guarantees that every argument is non-null.
   */
  private ActivityTaskCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottom, @NonNull ImageView bottomBg,
      @NonNull ConstraintLayout bottomLl, @NonNull TextView bottomTv,
      @NonNull ConstraintLayout llTitle, @NonNull ImageView luckyDrawWheel,
      @NonNull ImageView luckyDrawWheelOccupySpace, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull RecyclerView rvList, @NonNull SmartRefreshLayout sfl) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.bottomBg = bottomBg;
    this.bottomLl = bottomLl;
    this.bottomTv = bottomTv;
    this.llTitle = llTitle;
    this.luckyDrawWheel = luckyDrawWheel;
    this.luckyDrawWheelOccupySpace = luckyDrawWheelOccupySpace;
    this.lyTitleBar = lyTitleBar;
    this.recyclerView = rvList;
    this.sfl = sfl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below instead of by the inflater, so the value handed to bind is
    // always the inflated layout root and not the parent.
    View root = inflater.inflate(Layouts.activityTaskCenter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Check order: bottom, bottomBg, bottomLl, bottomTv, llTitle, luckyDrawWheel,
    // luckyDrawWheelOccupySpace, lyTitleBar, rvList, smartRefreshLayout. For example, if bottomTv
    // and rvList are both absent, only bottomTv is reported, because the block exits at the fourth
    // check.
    missingId: {
      id = ViewIds.bottom;
      ConstraintLayout bottom =  ViewBindings.findChildViewById(rootView,ViewIds.bottom);
      if (bottom == null) {
        break missingId;
      }

      id = ViewIds.bottomBg;
      ImageView bottomBg =  ViewBindings.findChildViewById(rootView,ViewIds.bottomBg);
      if (bottomBg == null) {
        break missingId;
      }

      id= ViewIds.bottomLl;
      ConstraintLayout bottomLl =  ViewBindings.findChildViewById(rootView,ViewIds.bottomLl);
      if (bottomLl == null) {
        break missingId;
      }

      id = ViewIds.bottomTv;
      TextView bottomTv =  ViewBindings.findChildViewById(rootView,ViewIds.bottomTv);
      if (bottomTv == null) {
        break missingId;
      }

      id = ViewIds.llTitle;
      ConstraintLayout llTitle =  ViewBindings.findChildViewById(rootView,ViewIds.llTitle);
      if (llTitle == null) {
        break missingId;
      }

      id = ViewIds.luckyDrawWheel;
      ImageView luckyDrawWheel =  ViewBindings.findChildViewById(rootView,ViewIds.luckyDrawWheel);
      if (luckyDrawWheel == null) {
        break missingId;
      }

      id = ViewIds.luckyDrawWheelOccupySpace;
      ImageView luckyDrawWheelOccupySpace =  ViewBindings.findChildViewById(rootView,ViewIds.luckyDrawWheelOccupySpace);
      if (luckyDrawWheelOccupySpace == null) {
        break missingId;
      }

      id =ViewIds.lyTitleBar;
      View lyTitleBar =  ViewBindings.findChildViewById(rootView,ViewIds.lyTitleBar);
      if (lyTitleBar == null) {
        break missingId;
      }
      // Called only after the null check. If it throws, rvList and smartRefreshLayout are not
      // looked up, and this method's own missing-view message is not produced.
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = ViewIds.rvList;
      RecyclerView rvList =  ViewBindings.findChildViewById(rootView,ViewIds.rvList);
      if (rvList == null) {
        break missingId;
      }

      // id is updated before each lookup so that the throw below can name this view if it is
      // absent.
      id = ViewIds.smartRefreshLayout;
      SmartRefreshLayout sfl =  ViewBindings.findChildViewById(rootView,ViewIds.smartRefreshLayout);
      if (sfl == null) {
        break missingId;
      }

      // Arguments are positional. Three ImageViews and three ConstraintLayouts share types, so a
      // reordering here would compile but bind the wrong views.
      return new ActivityTaskCenterBinding((ConstraintLayout) rootView, bottom, bottomBg, bottomLl,
          bottomTv, llTitle, luckyDrawWheel, luckyDrawWheelOccupySpace, binding_lyTitleBar, rvList,
          sfl);
    }
    // Only a break reaches this point. The cast of rootView happens after all lookups, so a
    // wrongly typed root fails with ClassCastException rather than here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
