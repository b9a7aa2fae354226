/*
 * Binds a list item layout with a radio image and a reason text inside a LinearLayout root.
 * inflate builds the tree, then bind casts the root, finds the two children in order and returns
 * the binding, or throws naming the first missing child. The root is exposed twice, through
 * getRoot() and as itemRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class ItemAccountDeleteReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final ImageView radio;

  @NonNull
  public final TextView reason;

  private ItemAccountDeleteReasonBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRoot, @NonNull ImageView radio, @NonNull TextView reason) {
    this.rootView = rootView;
    this.itemRoot = itemRoot;
    this.radio = radio;
    this.reason = reason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountDeleteReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountDeleteReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflated root take layout params that fit the parent; the addView
    // below does the actual attaching.
    View root = inflater.inflate(AppResources.LayoutIds.itemAccountDeleteReason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountDeleteReasonBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out to report its resource name.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException, not with the missing-view message.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.radio;
      ImageView radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      // reason is checked only after radio was found; if both are missing, the message names
      // radio.
      id = AppResources.ViewIds.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      return new ItemAccountDeleteReasonBinding((LinearLayout) rootView, itemRoot, radio, reason);
    }
    // id is always assigned before any break, so it holds a real lookup id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
