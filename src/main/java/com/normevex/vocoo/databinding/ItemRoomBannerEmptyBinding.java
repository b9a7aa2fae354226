/*
 * Binds item_room_banner_empty, a layout whose child views are not referenced by ID, so the
 * binding holds only its ConstraintLayout root. bind performs no lookups and fails only on a null
 * root or a root of another type.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.normevex.vocoo.AppResources;

public final class ItemRoomBannerEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemRoomBannerEmptyBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomBannerEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomBannerEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_room_banner_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomBannerEmptyBinding bind(@NonNull View rootView) {
    // Explicit null check. With no child lookups, nothing else dereferences rootView, and casting
    // null would succeed silently and store null in the @NonNull field.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemRoomBannerEmptyBinding((ConstraintLayout) rootView);
  }
}
