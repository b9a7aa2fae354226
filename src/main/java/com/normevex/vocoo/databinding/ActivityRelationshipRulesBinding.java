/*
 * Binds the relationship-rules activity layout: a ConstraintLayout root holding an included title
 * bar, a NestedScrollView and a status-bar placeholder. Both inflate methods end in bind, which
 * resolves each child by id and throws if one is absent. The title bar is kept as its own
 * VLayoutWidgetTitleBinding, built from the included layout's root view, rather than as a plain
 * View.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources.Layouts;
import com.normevex.vocoo.AppResources.ViewIds;

public final class ActivityRelationshipRulesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included title bar. Its inner views are resolved by
   * VLayoutWidgetTitleBinding.bind, not by this class.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  @NonNull
  public final NestedScrollView rulesScroll;

  @NonNull
  public final LinearLayout statusBarPlaceholder;

  private ActivityRelationshipRulesBinding(@NonNull ConstraintLayout rootView,
      @NonNull VLayoutWidgetTitleBinding lyTitleBar, @NonNull NestedScrollView rulesScroll,
      @NonNull LinearLayout statusBarPlaceholder) {
    this.rootView = rootView;
    this.lyTitleBar = lyTitleBar;
    this.rulesScroll = rulesScroll;
    this.statusBarPlaceholder = statusBarPlaceholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelationshipRulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelationshipRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added to parent only on request, so bind gets the
    // layout's own root in both cases.
    View root = inflater.inflate(Layouts.activityRelationshipRules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelationshipRulesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.lyTitleBar;
      View lyTitleBar = ViewBindings.findChildViewById(rootView,ViewIds.lyTitleBar);
      if (lyTitleBar == null) {
        break missingId;
      }
      // Runs only after the null check above, so it never receives null. Any exception it throws
      // leaves this method before rulesScroll is looked up.
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = ViewIds.rulesScroll;
      NestedScrollView rulesScroll = ViewBindings.findChildViewById(rootView,ViewIds.rulesScroll);
      if (rulesScroll == null) {
        break missingId;
      }

      id =ViewIds.statusBarPlaceholder;
      LinearLayout statusBarPlaceholder = ViewBindings.findChildViewById(rootView,ViewIds.statusBarPlaceholder);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      return new ActivityRelationshipRulesBinding((ConstraintLayout) rootView, binding_lyTitleBar,
          rulesScroll, statusBarPlaceholder);
    }
    // Only a break reaches here, with id naming the first view found missing in lookup order:
    // lyTitleBar, then rulesScroll, then statusBarPlaceholder.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
