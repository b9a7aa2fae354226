/*
 * Binds the splash screen's layout to typed view references: an image, a skip button and a top
 * container, plus the root. Both inflate overloads build the tree and pass it to bind, which looks
 * up the three views by id and stops with a NullPointerException naming the first id it cannot
 * find.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class VActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id imager.
   */
  @NonNull
  public final ImageView splashImage;

  /**
   * Same object as rootView, because bind casts the root rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ShapeTextView skipButton;

  @NonNull
  public final LinearLayout topLayout;

  private VActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imager,
      @NonNull ConstraintLayout lyRoot, @NonNull ShapeTextView skip, @NonNull LinearLayout top) {
    this.rootView = rootView;
    this.splashImage = imager;
    this.rootLayout = lyRoot;
    this.skipButton = skip;
    this.topLayout = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only for layout params; attachToRoot is false so the call returns the layout's
    // root, which is attached below if requested.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_splash, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break leaves it naming the missing view.
    missingId: {
      id = AppResources.ViewIds.imager;
      ImageView imager = ViewBindings.findChildViewById(rootView, id);
      if (imager == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout lyRoot = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.skip;
      ShapeTextView skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      id = AppResources.ViewIds.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      return new VActivitySplashBinding((ConstraintLayout) rootView, imager, lyRoot, skip, top);
    }
    // The id's resource name goes into the message so the missing view can be identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
