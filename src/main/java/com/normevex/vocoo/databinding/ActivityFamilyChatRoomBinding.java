/*
 * Binds the family chat room layout's title bar, back button, refresh container, list and title
 * text to typed final fields. inflate builds the tree and passes its root to bind. bind finds each
 * child by ID in a fixed order, casts it and hands all five to the private constructor, or throws
 * naming the first ID it could not find. The root must be a ConstraintLayout and is kept privately
 * for getRoot.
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

import com.normevex.vocoo.AppResources;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityFamilyChatRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed as ConstraintLayout here, whereas the field of the same name in the create-family
   * binding is a LinearLayout, so each binding casts this ID to the type its own layout uses.
   */
  @NonNull
  public final ConstraintLayout llTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final CustomTextView tvTitle;

  private ActivityFamilyChatRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull ConstraintLayout llTitle,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyChatRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and then added by hand, so the returned binding
    // always wraps the inflated root. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(AppResources.LayoutIds.activityFamilyChatRoom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyChatRoomBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the failure path below reports the exact ID that was not
    // found.
    int id;
    missingId: {
      id = AppResources.ViewIds.ivBack;
      ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      ConstraintLayout llTitle = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.refreshLayout;
      // A view with this ID but of another class throws ClassCastException at this cast instead of
      // being reported as missing.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTitle;
      CustomTextView tvTitle = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; a root that is not a ConstraintLayout fails at
      // this cast.
      return new ActivityFamilyChatRoomBinding((ConstraintLayout) rootView, ivBack, llTitle,
          recyclerView, refreshLayout, tvTitle);
    }
    // Turns the last ID tried into its resource name for the exception message, so only the first
    // missing view in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
