/*
 * Wraps the views of one inflated layout in typed final fields. inflate builds the view tree and
 * hands it to bind. bind looks up each required child by id and builds the binding only when all
 * of them are found. The title bar child is an included layout, so bind wraps it in its own
 * VLayoutWidgetTitleBinding. The constructor is private, so bind is the only way to get an
 * instance.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class ActivityTest2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout llTitle;

  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityTest2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout llTitle,
      @NonNull VLayoutWidgetTitleBinding lyTitleBar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTest2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTest2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater take layout params from it
    // without adding the view. The add happens below, so attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(AppResources.LayoutIds.activityTest2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTest2Binding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = AppResources.ViewIds.llTitle;
      ConstraintLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = AppResources.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // throws ClassCastException here instead of reaching the missing-id message.
      return new ActivityTest2Binding((ConstraintLayout) rootView, llTitle,
          binding_lyTitleBar, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
