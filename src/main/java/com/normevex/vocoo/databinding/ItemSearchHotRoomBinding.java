/*
 * Wraps a FrameLayout-rooted item with typed references to a ShapeableImageView cover and a
 * TextView name. inflate turns the layout resource into views and passes the root to bind. bind
 * finds roomCover and then roomName, returning a binding only when both are present and otherwise
 * throwing with the first absent id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class ItemSearchHotRoomBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ShapeableImageView roomCover;

  @NonNull
  public final TextView roomName;

  private ItemSearchHotRoomBinding(@NonNull FrameLayout root,
      @NonNull ShapeableImageView roomCover, @NonNull TextView roomName) {
    this.root = root;
    this.roomCover = roomCover;
    this.roomName = roomName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSearchHotRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHotRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches. The addView below does
    // that only when asked, and it needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.item_search_hot_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHotRoomBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = AppResources.ViewIds.roomCover;
      // Lookups run only among the descendants of rootView. A missing roomCover skips the roomName
      // lookup, and the exception then names roomCover.
      ShapeableImageView roomCover = ViewBindings.findChildViewById(rootView, id);
      if (roomCover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomName;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      // The FrameLayout cast runs after both lookups succeed, so a wrong root type surfaces as
      // ClassCastException at this point.
      return new ItemSearchHotRoomBinding((FrameLayout) rootView, roomCover, roomName);
    }
    // The numeric id left over from the failed step is converted into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
