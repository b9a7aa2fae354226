/*
 * Binds the view_rescan_load layout, exposing a load icon, a rescan button of type ShapeTextView
 * and a load text next to the root ConstraintLayout. inflate builds the tree and delegates to
 * bind, which checks the three children in a fixed order and creates the holder only when all of
 * them are found.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.R;
import com.hjq.shape.view.ShapeTextView;

public final class ViewRescanLoadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loadIcon;

  @NonNull
  public final ShapeTextView rescanButton;

  @NonNull
  public final TextView loadText;

  private ViewRescanLoadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView loadIcon,
      @NonNull ShapeTextView rescanButton, @NonNull TextView loadText) {
    this.rootView = rootView;
    this.loadIcon = loadIcon;
    this.rescanButton = rescanButton;
    this.loadText = loadText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRescanLoadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent and is
    // left for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRescanLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_rescan_load, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRescanLoadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order load icon, rescan button, load text. When two are absent, the error
    // names only the first one in this order.
    missingId: {
      id = R.id.load_icon;
      ImageView loadIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadIcon == null) {
        break missingId;
      }

      id = R.id.rescan_button;
      ShapeTextView rescanButton = ViewBindings.findChildViewById(rootView, id);
      if (rescanButton == null) {
        break missingId;
      }

      id = R.id.load_text;
      TextView loadText = ViewBindings.findChildViewById(rootView, id);
      if (loadText == null) {
        break missingId;
      }

      return new ViewRescanLoadBinding((ConstraintLayout) rootView, loadIcon, rescanButton,
          loadText);
    }
    // Reached only by a break. getResourceName turns the int id into its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
