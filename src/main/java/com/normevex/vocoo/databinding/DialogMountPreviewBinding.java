/*
 * Binds the mount preview dialog layout, exposing an ImageView and a VapAnimView under a
 * ConstraintLayout root. Both inflate overloads follow the same route: the unattached root is
 * optionally added to a parent, then bind resolves the two views by ID and either constructs the
 * binding or throws.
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

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.anim.VapAnimView;

public final class DialogMountPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final VapAnimView vapAnimView;

  private DialogMountPreviewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull VapAnimView vapAnimView) {
    this.rootView = rootView;
    this.bg = bg;
    this.vapAnimView = vapAnimView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMountPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false). The result is detached and has to be added to
    // a window or container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMountPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.dialog_mount_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMountPreviewBinding bind(@NonNull View rootView) {
    // Keeps the ID of the view being looked up so a missing one can be named in the error.
    int id;
    // If both views are missing, only the first ID, bg, appears in the error, because the first
    // break skips the second lookup.
    missingId: {
      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.vap_anim_view;
      VapAnimView vapAnimView = ViewBindings.findChildViewById(rootView, id);
      if (vapAnimView == null) {
        break missingId;
      }

      return new DialogMountPreviewBinding((ConstraintLayout) rootView, bg, vapAnimView);
    }
    // Reached only when a lookup returned null, with id holding that lookup's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
