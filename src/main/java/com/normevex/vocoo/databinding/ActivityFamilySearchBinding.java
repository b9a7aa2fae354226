/*
 * Binds the family search screen's layout to typed view references. inflate builds the view tree
 * from the layout resource without attaching it, optionally adds it to a parent, and passes the
 * root to bind. bind looks up six required views by id in a fixed order. It then either stores
 * them with the root in final fields or throws, naming the first one that is absent. Callers
 * install getRoot and reach the views through the public fields.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.ui.common.MessageEmptyView;
import com.normevex.vocoo.ui.search.SearchHistoryView;
import com.normevex.vocoo.ui.search.SearchInputView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityFamilySearchBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to ConstraintLayout, so passing a root of
   * another type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final MessageEmptyView emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SearchHistoryView searchHistoryView;

  @NonNull
  public final SearchInputView searchInputView;

  private ActivityFamilySearchBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull MessageEmptyView emptyView, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull SearchHistoryView searchHistoryView,
      @NonNull SearchInputView searchInputView) {
    this.rootView = rootView;
    this.bg = bg;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchHistoryView = searchHistoryView;
    this.searchInputView = searchInputView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the result is the layout's own root, not the parent.
    // Attachment is done by addView below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(AppResources.LayoutIds.activityFamilySearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilySearchBinding bind(@NonNull View rootView) {
    // Set before each lookup so that after a break it still holds the id of the view that was not
    // found.
    int id;
    missingId: {
      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.emptyView;
      MessageEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.searchHistoryView;
      SearchHistoryView searchHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.searchInputView;
      SearchInputView searchInputView = ViewBindings.findChildViewById(rootView, id);
      if (searchInputView == null) {
        break missingId;
      }

      return new ActivityFamilySearchBinding((ConstraintLayout) rootView, bg, emptyView,
          recyclerView, refreshLayout, searchHistoryView, searchInputView);
    }
    // Runs only after a break. For example, if bg and emptyView are found but recyclerView is not,
    // id holds the recyclerView id and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
