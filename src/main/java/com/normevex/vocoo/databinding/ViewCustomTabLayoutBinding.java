/*
 * Binds the custom tab layout by inflating its resource straight into a required parent and then
 * treating that parent as the binding root, so the only child reference kept is the tab container
 * found beneath it.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class ViewCustomTabLayoutBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final LinearLayout tabContainer;

  private ViewCustomTabLayoutBinding(@NonNull View rootView,
      @NonNull LinearLayout tabContainer) {
    this.root = rootView;
    this.tabContainer = tabContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ViewCustomTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Turns a null parent into an immediate NullPointerException with the message parent, since
    // the @NonNull annotation alone does not stop a null at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, which is why bind receives
    // parent rather than the return value.
    inflater.inflate(AppResources.LayoutIds.view_custom_tab_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCustomTabLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.tab_container;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // The root stays an untyped View because it is the caller's parent, not a view created from
      // this layout.
      return new ViewCustomTabLayoutBinding(rootView, tabContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
