/*
 * Binds the chat room theme list item layout to typed fields, so an adapter can reach its image,
 * container and selected-mark views without repeated lookups. Both inflate methods build the view
 * tree from the layout resource and end in bind. Bind looks up each required child by id and
 * builds the binding only when every child is present. If a child is missing, bind throws a
 * NullPointerException that names that id, so a layout that drops or renames one of these ids
 * fails as soon as it is bound.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class VAdapterItemChatRoomThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final ConstraintLayout itemContainer;

  /**
   * This is the same object as root: bind takes it by casting the root view, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout itemRoot;

  @NonNull
  public final ImageView tvSelectedTag;

  private VAdapterItemChatRoomThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView, @NonNull ConstraintLayout itemContainer,
      @NonNull ConstraintLayout itemRoot, @NonNull ImageView tvSelectedTag) {
    this.root = rootView;
    this.imageView = imageView;
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.tvSelectedTag = tvSelectedTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VAdapterItemChatRoomThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VAdapterItemChatRoomThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params that suit that parent, while
    // false keeps the root detached. Attaching is done by hand below only when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.vAdapterItemChatRoomTheme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VAdapterItemChatRoomThemeBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the exception below names the exact
    // view that was not found.
    int id;
    missingId: {
      id = AppResources.ViewIds.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.itemContainer;
      ConstraintLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.tvSelectedTag;
      ImageView tvSelectedTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTag == null) {
        break missingId;
      }

      return new VAdapterItemChatRoomThemeBinding((ConstraintLayout) rootView, imageView,
          itemContainer, itemRoot, tvSelectedTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
