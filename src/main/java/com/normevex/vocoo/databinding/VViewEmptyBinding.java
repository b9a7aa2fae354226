/*
 * Binds an empty-state layout with a content text, a tips text, an icon and two decoration images
 * under a ConstraintLayout root. inflate builds the tree and passes it to bind. bind requires all
 * five children in a fixed order and throws, naming the first one missing, instead of returning a
 * partial binding.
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

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class VViewEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView content;

  @NonNull
  public final ImageView decorationEnd;

  @NonNull
  public final ImageView decorationStart;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView tips;

  private VViewEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull CustomTextView content,
      @NonNull ImageView decorationEnd, @NonNull ImageView decorationStart, @NonNull ImageView icon,
      @NonNull CustomTextView tips) {
    this.rootView = rootView;
    this.content = content;
    this.decorationEnd = decorationEnd;
    this.decorationStart = decorationStart;
    this.icon = icon;
    this.tips = tips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VViewEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VViewEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params but never attached by the inflater, so the
    // layout root is returned.
    View root = inflater.inflate(AppResources.LayoutIds.v_view_empty, parent, false);
    // True requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VViewEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run content, decoration_end, decoration_start, icon, tips. If both decorations are
      // missing, the error names decoration_end.
      id = AppResources.ViewIds.content;
      CustomTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Both decorations are ImageView, so only the constructor's argument order keeps end and
      // start in their matching fields.
      id = AppResources.ViewIds.decoration_end;
      ImageView decorationEnd = ViewBindings.findChildViewById(rootView, id);
      if (decorationEnd == null) {
        break missingId;
      }

      id = AppResources.ViewIds.decoration_start;
      ImageView decorationStart = ViewBindings.findChildViewById(rootView, id);
      if (decorationStart == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tips;
      CustomTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. The root must be a ConstraintLayout or the
      // cast throws ClassCastException.
      return new VViewEmptyBinding((ConstraintLayout) rootView, content, decorationEnd,
          decorationStart, icon, tips);
    }
    // id holds the ID of the lookup that broke out, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
