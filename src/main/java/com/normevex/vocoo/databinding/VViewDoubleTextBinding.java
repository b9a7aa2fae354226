/*
 * Binds a layout of two text views under a LinearLayout root. inflate builds the tree and passes
 * it to bind, which finds both text views and throws, naming the first one missing, if either is
 * absent.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class VViewDoubleTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView tvBottom;

  @NonNull
  public final CustomTextView tvTop;

  private VViewDoubleTextBinding(@NonNull LinearLayout rootView, @NonNull CustomTextView tvBottom,
      @NonNull CustomTextView tvTop) {
    this.rootView = rootView;
    this.tvBottom = tvBottom;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VViewDoubleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VViewDoubleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the returned view is the layout root that bind needs.
    View root = inflater.inflate(AppResources.LayoutIds.v_view_double_text, parent, false);
    // True requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VViewDoubleTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_bottom is checked before tv_top, so when both are missing the message names tv_bottom.
      id = AppResources.ViewIds.tv_bottom;
      CustomTextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_top;
      CustomTextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException. tvBottom precedes
      // tvTop in the constructor, matching the lookup order.
      return new VViewDoubleTextBinding((LinearLayout) rootView, tvBottom, tvTop);
    }
    // id still holds the ID of the failed lookup, and it is turned into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
