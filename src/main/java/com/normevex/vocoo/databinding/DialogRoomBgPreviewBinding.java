/*
 * Binds the two child views of the dialog_room_bg_preview layout, a ShapeableImageView and an
 * ImageView, to final fields under a ConstraintLayout root. Either inflate method ends in bind.
 * bind returns a binding only when both ids are found and otherwise throws a NullPointerException
 * naming the missing one.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class DialogRoomBgPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView bg;

  @NonNull
  public final ImageView narrow;

  private DialogRoomBgPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView bg, @NonNull ImageView narrow) {
    this.rootView = rootView;
    this.bg = bg;
    this.narrow = narrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomBgPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRoomBgPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes inflate return the layout root rather than parent, so bind
    // receives the view it searches and casts.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_room_bg_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomBgPreviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // bg is checked before narrow, so if both are absent only bg is reported.
    missingId: {
      id = AppResources.ViewIds.bg;
      ShapeableImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.narrow;
      ImageView narrow = ViewBindings.findChildViewById(rootView, id);
      if (narrow == null) {
        break missingId;
      }

      return new DialogRoomBgPreviewBinding((ConstraintLayout) rootView, bg, narrow);
    }
    // The numeric id is turned into its resource name for the message; this line runs only after a
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
