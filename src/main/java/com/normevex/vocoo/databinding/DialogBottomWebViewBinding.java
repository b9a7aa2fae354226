/*
 * Binds a layout with a web view widget and a progress bar under a ConstraintLayout root. inflate
 * inflates it unattached, adds it to the parent if asked, then passes the root to bind. bind looks
 * up the two child views and builds the binding, and it throws a NullPointerException naming the
 * first id that is missing.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.CustomWebViewWidget;

public final class DialogBottomWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * main and the private rootView are the same object, since bind fills both from the root view.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final CustomWebViewWidget webView;

  private DialogBottomWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingView, @NonNull ConstraintLayout main,
      @NonNull CustomWebViewWidget webView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.main = main;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root is returned. A non-null parent is needed when
    // attachToParent is true, because addView is called on it directly.
    View root = inflater.inflate(AppResources.LayoutIds.dialogBottomWebView, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = AppResources.ViewIds.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // main needs no id lookup because it is the root itself, which findChildViewById would never
      // match since that method searches only children. The cast happens here, before the webView
      // lookup. So when loadingView is present, a root that is not a ConstraintLayout fails with a
      // ClassCastException even if webView is also missing.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.webView;
      CustomWebViewWidget webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // rootView and main are passed as the same instance. The cast repeats the one made for main
      // and cannot fail at this point.
      return new DialogBottomWebViewBinding((ConstraintLayout) rootView, loadingView, main,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
