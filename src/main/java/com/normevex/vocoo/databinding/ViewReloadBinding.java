/*
 * Wraps the view_reload layout in a holder that keeps its root ConstraintLayout and typed
 * references to a reload icon and a tips text, so callers reach those children without repeated
 * lookups. Both inflate overloads build the tree and hand it to bind, which is the one place where
 * children are found and checked.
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

public final class ViewReloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView reloadIcon;

  @NonNull
  public final TextView tipsText;

  private ViewReloadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView reloadIcon,
      @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.reloadIcon = reloadIcon;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always off here, even when it is requested. The parent only supplies layout
    // params, and the root is added by hand below so that the returned view is the layout's own
    // root.
    View root = inflater.inflate(R.layout.view_reload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReloadBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the missing view's resource, which the
    // code after the block puts into the exception.
    missingId: {
      id = R.id.reload_icon;
      ImageView reloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (reloadIcon == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      return new ViewReloadBinding((ConstraintLayout) rootView, reloadIcon, tipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
