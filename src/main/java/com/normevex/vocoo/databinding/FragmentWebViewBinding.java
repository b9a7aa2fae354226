/*
 * Binds a fragment layout whose root ConstraintLayout holds one web view widget, giving callers
 * typed references instead of repeated lookups. Either inflate overload builds the view tree and
 * hands it to bind, which checks the single required child and builds the immutable binding. bind
 * can also be called directly on a tree inflated elsewhere.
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

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.CustomWebViewWidget;

public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root once and stores it under both names.
   */
  @NonNull
  public final ConstraintLayout fragmentWebViewMain;

  @NonNull
  public final CustomWebViewWidget webView;

  private FragmentWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentWebViewMain, @NonNull CustomWebViewWidget webView) {
    this.rootView = rootView;
    this.fragmentWebViewMain = fragmentWebViewMain;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only takes layout params from parent; attaching is
    // done separately below.
    View root = inflater.inflate(AppResources.LayoutIds.fragmentWebView, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out to report its resource name.
    int id;
    missingId: {
      // The root must itself be a ConstraintLayout, otherwise this cast throws ClassCastException
      // before any lookup runs.
      ConstraintLayout fragmentWebViewMain = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.webView;
      CustomWebViewWidget webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentWebViewBinding((ConstraintLayout) rootView, fragmentWebViewMain, webView);
    }
    // Reached only by a break, with id holding the failed lookup; getResourceName yields the
    // package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
