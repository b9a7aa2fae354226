/*
 * Wraps a FrameLayout-rooted layout whose only required child is a ShapeableImageView named
 * avatar. inflate creates the views and forwards the root to bind, which either returns a binding
 * holding that child or throws.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class ItemSearchActiveUserBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ShapeableImageView avatar;

  private ItemSearchActiveUserBinding(@NonNull FrameLayout root,
      @NonNull ShapeableImageView avatar) {
    this.root = root;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSearchActiveUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchActiveUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout params. Attaching is left to the explicit
    // addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.item_search_active_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchActiveUserBinding bind(@NonNull View rootView) {
    // With just one child to find, no labelled block is needed. A null result leads straight to
    // the exception. The lookup covers only views below rootView, never rootView itself.
    int id = AppResources.ViewIds.avatar;
    ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
    if (avatar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casting to FrameLayout fails with ClassCastException if the layout's root is another type.
    return new ItemSearchActiveUserBinding((FrameLayout) rootView, avatar);
  }
}
