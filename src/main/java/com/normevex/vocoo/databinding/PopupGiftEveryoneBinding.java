/*
 * Holds a typed reference to the single RecyclerView, found under recycler_view, in the layout
 * popup_gift_everyone beneath a LinearLayout root. The inflate methods build the tree and call
 * bind, which throws a NullPointerException naming that id when the view is missing.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

/** Binding for {@code AppResources.LayoutIds.popup_gift_everyone}. */
public final class PopupGiftEveryoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private PopupGiftEveryoneBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupGiftEveryoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupGiftEveryoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent shapes the root's layout params. With attachToRoot false, the call returns the layout
    // root that bind needs.
    View root = inflater.inflate(AppResources.LayoutIds.popup_gift_everyone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupGiftEveryoneBinding bind(@NonNull View rootView) {
    // With only one lookup, no labeled block is needed: the null check throws directly, and the
    // message can only ever name recycler_view.
    int id = AppResources.ViewIds.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's top view to be a LinearLayout, or it throws
    // ClassCastException.
    return new PopupGiftEveryoneBinding((LinearLayout) rootView, recyclerView);
  }
}
