/*
 * Binds the ID badge layout, whose root is a ShapeConstraintLayout, to four required child views.
 * inflate builds the tree and delegates to bind. bind looks the children up in a fixed order and
 * stops at the first one not found, turning its resource ID into a readable name for the
 * exception. A successful bind always yields a binding with every field set.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ViewIdBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageView idDecorationIcon;

  @NonNull
  public final ShapeConstraintLayout idLL;

  @NonNull
  public final ImageView skinIcon;

  @NonNull
  public final ShapeTextView userIdText;

  private ViewIdBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView idDecorationIcon, @NonNull ShapeConstraintLayout idLayout,
      @NonNull ImageView skinIcon, @NonNull ShapeTextView userIdText) {
    this.rootView = rootView;
    this.idDecorationIcon = idDecorationIcon;
    // The constructor parameter idLayout is stored under the public name idLL.
    this.idLL = idLayout;
    this.skinIcon = skinIcon;
    this.userIdText = userIdText;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewIdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewIdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.view_id, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewIdBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching, so a break leaves id pointing at the missing view.
    // For example, if idDecoration and idLL are found but skin is not, the message names skin.
    missingId: {
      id = AppResources.ViewIds.idDecoration;
      ImageView idDecorationIcon = ViewBindings.findChildViewById(rootView, id);
      if (idDecorationIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.idLL;
      ShapeConstraintLayout idLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.skin;
      ImageView skinIcon = ViewBindings.findChildViewById(rootView, id);
      if (skinIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userId;
      ShapeTextView userIdText = ViewBindings.findChildViewById(rootView, id);
      if (userIdText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ShapeConstraintLayout. Any other root type
      // raises ClassCastException here rather than a missing-ID error.
      return new ViewIdBinding((ShapeConstraintLayout) rootView, idDecorationIcon, idLayout,
          skinIcon, userIdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
