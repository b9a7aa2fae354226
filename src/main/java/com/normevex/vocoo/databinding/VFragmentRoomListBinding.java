/*
 * Binds the room-list layout to typed fields. inflate builds the view tree and passes it to bind,
 * which finds the RecyclerView and the SmartRefreshLayout under the ConstraintLayout root and
 * stores them. A binding is only created once every required view is found, so its public fields
 * are never null. A missing view ends in a NullPointerException that names that view's resource.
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

import com.normevex.vocoo.AppResources;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class VFragmentRoomListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView roomList;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private VFragmentRoomListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView roomListRecyclerview, @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.roomList = roomListRecyclerview;
    this.refreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VFragmentRoomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VFragmentRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params that match it, but attaching is left to
    // the next step. parent must be non-null when attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(AppResources.LayoutIds.v_fragment_room_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VFragmentRoomListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break it still holds the ID that failed. Lookups
      // stop at the first missing view.
      id = AppResources.ViewIds.room_list_recyclerview;
      RecyclerView roomListRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (roomListRecyclerview == null) {
        break missingId;
      }

      id = AppResources.ViewIds.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new VFragmentRoomListBinding((ConstraintLayout) rootView, roomListRecyclerview,
          smartRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
