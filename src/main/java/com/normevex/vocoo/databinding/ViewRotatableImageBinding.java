/*
 * Binds the view_rotatable_image layout, holding its root ConstraintLayout and one ShapeImageView
 * child. inflate creates the tree and delegates to bind, which finds the image by id and throws
 * NullPointerException naming that id if it is absent.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.R;
import com.hjq.shape.view.ShapeImageView;

public final class ViewRotatableImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the root. bind fills it by casting rootView rather than by a
   * lookup, so mainLayout and getRoot() return one instance.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final ShapeImageView rotatableImage;

  private ViewRotatableImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainLayout, @NonNull ShapeImageView rotatableImage) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.rotatableImage = rotatableImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRotatableImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRotatableImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_rotatable_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRotatableImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is no lookup here, so this line cannot reach the missing-view error. A root of
      // another type throws ClassCastException before any child is searched.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.rotatable_image;
      ShapeImageView rotatableImage = ViewBindings.findChildViewById(rootView, id);
      if (rotatableImage == null) {
        break missingId;
      }

      // rootView is cast a second time for the constructor, and both casts yield the same
      // reference.
      return new ViewRotatableImageBinding((ConstraintLayout) rootView, mainLayout, rotatableImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
