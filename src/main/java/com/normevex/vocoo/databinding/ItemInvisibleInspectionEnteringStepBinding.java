/*
 * Binds a LinearLayout row to its ImageView and TextView children, each found by id. The inflate
 * overloads build the row from its layout and pass the root to bind. bind checks the icon first
 * and then the text, so if both are missing, the icon's id is the one reported.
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

public final class ItemInvisibleInspectionEnteringStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView stepIcon;

  @NonNull
  public final TextView stepText;

  /**
   * Private; callers get instances from bind or inflate, never with a null child.
   */
  private ItemInvisibleInspectionEnteringStepBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView stepIcon, @NonNull TextView stepText) {
    this.rootView = rootView;
    this.stepIcon = stepIcon;
    this.stepText = stepText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvisibleInspectionEnteringStepBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvisibleInspectionEnteringStepBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept out of this call; a non-null parent only lends its LayoutParams type.
    View root = inflater.inflate(AppResources.LayoutIds.item_invisible_inspection_entering_step,
        parent, false);
    if (attachToParent) {
      // This runs before bind, so if a child is missing, the error is reported after the row is
      // already in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvisibleInspectionEnteringStepBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = AppResources.ViewIds.stepIcon;
      ImageView stepIcon = ViewBindings.findChildViewById(rootView, id);
      if (stepIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.stepText;
      TextView stepText = ViewBindings.findChildViewById(rootView, id);
      if (stepText == null) {
        break missingId;
      }

      // Throws ClassCastException here if the layout's root is not a LinearLayout.
      return new ItemInvisibleInspectionEnteringStepBinding((LinearLayout) rootView, stepIcon,
          stepText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
