/*
 * Binds the activity_recharge_sum_record layout: inflate creates the view tree, and bind resolves
 * five required children into final fields, wrapping one of them as a nested
 * VLayoutWidgetTitleBinding. A missing child stops binding with a NullPointerException that names
 * its id, and getRoot returns the ConstraintLayout root.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityRechargeSumRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ConstraintLayout llTitle;

  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityRechargeSumRecordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull ConstraintLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull MagicIndicator magicIndicator, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bg = bg;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeSumRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeSumRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater, so parent only shapes the layout params;
    // attaching happens through addView, which needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.activity_recharge_sum_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind throws here, a root already attached stays in parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeSumRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_title;
      ConstraintLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ly_title_bar;
      // Kept as a plain View for the null check, then handed to VLayoutWidgetTitleBinding.bind, so
      // the field exposes the nested binding.
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      // The ids magicIndicator and viewPager are distinct constants from the magic_indicator and
      // view_pager used by the invitable-users binding, so this layout must declare these exact
      // names.
      id = AppResources.ViewIds.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is cast only after all five lookups succeed, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new ActivityRechargeSumRecordBinding((ConstraintLayout) rootView, bg, llTitle,
          binding_lyTitleBar, magicIndicator, viewPager);
    }
    // If bg is present but ll_title is missing, id holds ll_title when the block is left, and the
    // message ends with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
