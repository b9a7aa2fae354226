/*
 * Wraps a ConstraintLayout-rooted layout that exposes no child views, only its root. inflate
 * builds the view and passes it to bind, which checks for null and casts.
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

public final class ItemSystemBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  private ItemSystemBottomBinding(@NonNull ConstraintLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSystemBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSystemBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching waits for addView, which needs parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.item_system_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSystemBottomBinding bind(@NonNull View rootView) {
    // No child lookup follows, and casting null succeeds, so without this check a null rootView
    // would yield a binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSystemBottomBinding((ConstraintLayout) rootView);
  }
}
