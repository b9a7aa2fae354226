/*
 * Binds the country selection layout. inflate loads it and passes the root to bind. bind looks up
 * the search field, title row, included title bar, list, search row and top view, then returns a
 * holder of final references, or throws, naming the first missing id. rootLayout is not looked up
 * but taken from the root itself, so it and getRoot() return the same object.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class VActivitySelectCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the constructor's searchEdit argument, which bind finds by id editSearch.
   */
  @NonNull
  public final EditText editSearch;

  /**
   * The same object as rootView; no separate view is found for it.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final VLayoutWidgetTitleBinding titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final View topView;

  private VActivitySelectCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText searchEdit, @NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout titleLayout, @NonNull VLayoutWidgetTitleBinding titleBar,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout searchLayout,
      @NonNull View topView) {
    this.rootView = rootView;
    this.editSearch = searchEdit;
    this.rootLayout = rootLayout;
    this.titleLayout = titleLayout;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.searchLayout = searchLayout;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivitySelectCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached below only when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_select_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VActivitySelectCountryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = AppResources.ViewIds.editSearch;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      // The root is cast here, after the first lookup but before the rest, so a root that is not a
      // ConstraintLayout throws ClassCastException as soon as editSearch is found, ahead of any
      // missing-view error for later ids.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.llTitle;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind does its own lookups inside the title bar and throws for a view missing
      // there before recyclerView, searchLayout and topView are checked.
      VLayoutWidgetTitleBinding binding_titleBar = VLayoutWidgetTitleBinding.bind(titleBar);

      id = AppResources.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.searchLayout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and rootLayout end up as one reference.
      return new VActivitySelectCountryBinding((ConstraintLayout) rootView, searchEdit, rootLayout,
          titleLayout, binding_titleBar, recyclerView, searchLayout, topView);
    }
    // Names the id from the failed step: for example, topView's id when every earlier lookup
    // succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
