/*
 * Binds the loading dialog layout, whose FrameLayout root holds one SVGAImageView exposed as
 * imageProgress. Either inflate overload ends in bind, which looks up that single view by ID and
 * throws if it is absent.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.opensource.svgaplayer.SVGAImageView;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SVGAImageView imageProgress;

  private DialogLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull SVGAImageView imageProgress) {
    this.rootView = rootView;
    this.imageProgress = imageProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned View is the layout root that bind expects.
    // Attaching happens in the next step.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // Keeps the ID of the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = AppResources.ViewIds.image_progress;
      SVGAImageView imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      // The cast needs the layout root to be a FrameLayout; any other root type fails here with a
      // ClassCastException.
      return new DialogLoadingBinding((FrameLayout) rootView, imageProgress);
    }
    // There is only one lookup, so id always holds the image_progress ID when this line runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
