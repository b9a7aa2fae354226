/*
 * Binds the floating panel layout, rooted in a RoundedClipConstraintLayout, to seven required
 * child views. inflate creates the view tree from the layout resource without attaching it,
 * optionally adds it to the given parent, then passes the root to bind. bind resolves the children
 * in declaration order. It either returns a fully populated binding or throws naming the first
 * child it could not find, so callers never see a binding with a null field.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.RoundedClipConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ViewInvisibleInspectionFloatingBinding implements ViewBinding {
  @NonNull
  private final RoundedClipConstraintLayout rootView;

  @NonNull
  public final RealtimeBlurView blurBackground;

  @NonNull
  public final ShapeTextView closeModeButton;

  /**
   * Held as a plain View, so only View members are available here without a cast.
   */
  @NonNull
  public final View dragArea;

  @NonNull
  public final TextView modeDescription;

  @NonNull
  public final ImageView modeIcon;

  @NonNull
  public final ShapeTextView modeStatus;

  @NonNull
  public final TextView modeTitle;

  private ViewInvisibleInspectionFloatingBinding(@NonNull RoundedClipConstraintLayout rootView,
      @NonNull RealtimeBlurView blurBackground, @NonNull ShapeTextView closeModeButton,
      @NonNull View dragArea, @NonNull TextView modeDescription, @NonNull ImageView modeIcon,
      @NonNull ShapeTextView modeStatus, @NonNull TextView modeTitle) {
    this.rootView = rootView;
    this.blurBackground = blurBackground;
    this.closeModeButton = closeModeButton;
    this.dragArea = dragArea;
    this.modeDescription = modeDescription;
    this.modeIcon = modeIcon;
    this.modeStatus = modeStatus;
    this.modeTitle = modeTitle;
  }

  @Override
  @NonNull
  public RoundedClipConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInvisibleInspectionFloatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInvisibleInspectionFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root itself, so the explicit addView
    // below is the only place the root joins the parent. With attachToParent true, a null parent
    // would fail there.
    View root = inflater.inflate(AppResources.LayoutIds.view_invisible_inspection_floating, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInvisibleInspectionFloatingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one shared exit. Because id is reassigned just
    // before each search, the value left after a break identifies the missing view. For example, a
    // missing modeIcon leaves id at the modeIcon ID even though four earlier lookups succeeded.
    missingId: {
      id = AppResources.ViewIds.blurBackground;
      RealtimeBlurView blurBackground = ViewBindings.findChildViewById(rootView, id);
      if (blurBackground == null) {
        break missingId;
      }

      id = AppResources.ViewIds.closeModeButton;
      ShapeTextView closeModeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeModeButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dragArea;
      View dragArea = ViewBindings.findChildViewById(rootView, id);
      if (dragArea == null) {
        break missingId;
      }

      id = AppResources.ViewIds.modeDescription;
      TextView modeDescription = ViewBindings.findChildViewById(rootView, id);
      if (modeDescription == null) {
        break missingId;
      }

      id = AppResources.ViewIds.modeIcon;
      ImageView modeIcon = ViewBindings.findChildViewById(rootView, id);
      if (modeIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.modeStatus;
      ShapeTextView modeStatus = ViewBindings.findChildViewById(rootView, id);
      if (modeStatus == null) {
        break missingId;
      }

      id = AppResources.ViewIds.modeTitle;
      TextView modeTitle = ViewBindings.findChildViewById(rootView, id);
      if (modeTitle == null) {
        break missingId;
      }

      // The root itself is never looked up, only cast, so it must be a
      // RoundedClipConstraintLayout.
      return new ViewInvisibleInspectionFloatingBinding((RoundedClipConstraintLayout) rootView,
          blurBackground, closeModeButton, dragArea, modeDescription, modeIcon, modeStatus,
          modeTitle);
    }
    // getResourceName turns the numeric ID into its package:type/name form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
