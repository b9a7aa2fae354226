/*
 * Wraps a ConstraintLayout-rooted row layout with typed references to a ShapeTextView and two
 * TextViews. inflate creates the views from the layout resource and hands the root to bind. bind
 * resolves the children in order: button, then time, then title. It stops at the first child that
 * is absent and throws instead of returning a partial binding.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class ItemScannerMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ShapeTextView button;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private ItemScannerMusicBinding(@NonNull ConstraintLayout root, @NonNull ShapeTextView button,
      @NonNull TextView time, @NonNull TextView title) {
    this.root = root;
    this.button = button;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemScannerMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScannerMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation while attachment is deferred. As a
    // result, addView runs only when requested, and a true attachToParent with a null parent
    // cannot succeed.
    View root = inflater.inflate(AppResources.LayoutIds.item_scanner_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScannerMusicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The button field is resolved through the id named btn, not one named button, so the two
      // names must stay paired.
      id = AppResources.ViewIds.btn;
      ShapeTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = AppResources.ViewIds.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a ConstraintLayout. A different root type
      // would throw ClassCastException here, even after all three lookups succeed.
      return new ItemScannerMusicBinding((ConstraintLayout) rootView, button, time, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
