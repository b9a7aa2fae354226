/*
 * Wraps the views of the popup_message_quick_actions layout in one object with typed, non-null
 * fields. Either inflate method builds the view tree and passes its root to bind. bind looks up
 * five descendants by ID in a fixed order and stops at the first one that is absent. Callers then
 * reach the views through the public fields and the root through getRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.R;

public final class PopupMessageQuickActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flArrowBottomHost;

  @NonNull
  public final FrameLayout flArrowTopHost;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final ImageView viewArrowBottom;

  @NonNull
  public final ImageView viewArrowTop;

  private PopupMessageQuickActionsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flArrowBottomHost, @NonNull FrameLayout flArrowTopHost,
      @NonNull LinearLayout llActions, @NonNull ImageView viewArrowBottom,
      @NonNull ImageView viewArrowTop) {
    this.rootView = rootView;
    this.flArrowBottomHost = flArrowBottomHost;
    this.flArrowTopHost = flArrowTopHost;
    this.llActions = llActions;
    this.viewArrowBottom = viewArrowBottom;
    this.viewArrowTop = viewArrowTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupMessageQuickActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupMessageQuickActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater still builds layout params for the root from parent, but it
    // returns the new root rather than parent; attaching by hand afterwards keeps that root for
    // bind.
    View root = inflater.inflate(R.layout.popup_message_quick_actions, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupMessageQuickActionsBinding bind(@NonNull View rootView) {
    // Overwritten before each lookup, so after a break it holds the ID of the view that was
    // absent.
    int id;
    missingId: {
      id = R.id.fl_arrow_bottom_host;
      FrameLayout flArrowBottomHost = ViewBindings.findChildViewById(rootView, id);
      if (flArrowBottomHost == null) {
        break missingId;
      }

      id = R.id.fl_arrow_top_host;
      FrameLayout flArrowTopHost = ViewBindings.findChildViewById(rootView, id);
      if (flArrowTopHost == null) {
        break missingId;
      }

      id = R.id.ll_actions;
      LinearLayout llActions = ViewBindings.findChildViewById(rootView, id);
      if (llActions == null) {
        break missingId;
      }

      id = R.id.view_arrow_bottom;
      ImageView viewArrowBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewArrowBottom == null) {
        break missingId;
      }

      id = R.id.view_arrow_top;
      ImageView viewArrowTop = ViewBindings.findChildViewById(rootView, id);
      if (viewArrowTop == null) {
        break missingId;
      }

      return new PopupMessageQuickActionsBinding((LinearLayout) rootView, flArrowBottomHost,
          flArrowTopHost, llActions, viewArrowBottom, viewArrowTop);
    }
    // For example, if the bottom host is found but fl_arrow_top_host is absent, id still equals
    // R.id.fl_arrow_top_host, and getResourceName turns it into the full package:type/entry name
    // shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
