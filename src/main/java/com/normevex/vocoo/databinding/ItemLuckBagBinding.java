/*
 * Binds a luck-bag item layout: it inflates the layout and finds six required children under the
 * ConstraintLayout root, namely a ShapeableImageView, an ImageView, three ShapeTextViews and a
 * Guideline. bind is the only path to the private constructor, so each returned binding holds
 * every view. Any absent id ends in a NullPointerException that names it.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class ItemLuckBagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ShapeTextView claim;

  @NonNull
  public final ShapeTextView mask;

  @NonNull
  public final ShapeTextView time;

  @NonNull
  public final Guideline topGuide;

  private ItemLuckBagBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView avatar,
      @NonNull ImageView bg, @NonNull ShapeTextView claim, @NonNull ShapeTextView mask,
      @NonNull ShapeTextView time, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bg = bg;
    this.claim = claim;
    this.mask = mask;
    this.time = time;
    this.topGuide = topGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLuckBagBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    // Checks run avatar, bg, claim, mask, time, top_guide. If claim and time are both absent,
    // claim is reported and the later ids are not looked up.
    missingId: {
      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.claim;
      ShapeTextView claim = ViewBindings.findChildViewById(rootView, id);
      if (claim == null) {
        break missingId;
      }

      id = AppResources.ViewIds.mask;
      ShapeTextView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = AppResources.ViewIds.time;
      ShapeTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The Guideline counts as a required view like the others. A layout that drops top_guide
      // fails bind even though nothing else in this class reads it.
      id = AppResources.ViewIds.top_guide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; another root type throws ClassCastException.
      return new ItemLuckBagBinding((ConstraintLayout) rootView, avatar, bg, claim, mask, time,
          topGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemLuckBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLuckBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the item root; parent is used only for layout
    // params.
    View root = inflater.inflate(AppResources.LayoutIds.item_luck_bag, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
