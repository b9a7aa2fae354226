/*
 * Holds typed references to a RecyclerView and a CustomTextView in the layout popup_gift_number,
 * beneath a LinearLayout root. The inflate methods create the tree and pass its root to bind. Bind
 * looks up recycler_view and then tv_other, building the binding only when both exist; otherwise
 * it throws a NullPointerException naming the first absent id.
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

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

/** Binding for {@code AppResources.LayoutIds.popup_gift_number}. */
public final class PopupGiftNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTextView tvOther;

  private PopupGiftNumberBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull CustomTextView tvOther) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvOther = tvOther;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupGiftNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupGiftNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies its layout params without adding the view, so
    // bind receives this layout's root.
    View root = inflater.inflate(AppResources.LayoutIds.popup_gift_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupGiftNumberBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set to the failing id. If recycler_view is missing,
    // the message names it and tv_other is never searched for; tv_other is reported only when
    // recycler_view was found.
    missingId: {
      id = AppResources.ViewIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_other;
      CustomTextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      // Reached only when both views exist. The LinearLayout cast throws ClassCastException for
      // any other root type.
      return new PopupGiftNumberBinding((LinearLayout) rootView, recyclerView, tvOther);
    }
    // Converts the failing id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
