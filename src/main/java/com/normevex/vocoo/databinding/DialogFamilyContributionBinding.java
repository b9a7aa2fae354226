/*
 * Binds the dialog_family_contribution layout, exposing a MagicIndicator, a divider view and a
 * ViewPager2 found under a ConstraintLayout root. inflate builds the tree and passes it to bind.
 * bind returns a binding only when all three views are present; otherwise it throws a
 * NullPointerException naming the first missing id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class DialogFamilyContributionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Looked up by the magic_indicator id, even though the field is named indicator.
   */
  @NonNull
  public final MagicIndicator indicator;

  /**
   * Typed as a plain View, so it exposes no widget-specific methods.
   */
  @NonNull
  public final View tabDivider;

  @NonNull
  public final ViewPager2 viewPager;

  private DialogFamilyContributionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MagicIndicator magicIndicator, @NonNull View tabDivider,
      @NonNull ViewPager2 viewPager) {
    this.root = rootView;
    this.indicator = magicIndicator;
    this.tabDivider = tabDivider;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogFamilyContributionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyContributionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is needed only for layout params, but addView below requires it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_family_contribution, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyContributionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // Checked in the order magic_indicator, tab_divider, view_pager. If both the divider and the
    // pager are missing, only tab_divider is reported, because the first break ends the search.
    missingId: {
      id = AppResources.ViewIds.magic_indicator;
      MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tab_divider;
      View tabDivider = ViewBindings.findChildViewById(rootView, id);
      if (tabDivider == null) {
        break missingId;
      }

      id = AppResources.ViewIds.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new DialogFamilyContributionBinding((ConstraintLayout) rootView, indicator, tabDivider,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
