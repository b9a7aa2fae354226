/*
 * Binds a layout that has a tab list and a ViewPager2 to typed references, in the same way as the
 * other bindings. inflate builds the tree; bind looks up each required child by id and either
 * constructs the object or throws, naming the first missing id. The title bar is not flattened
 * into fields here but wrapped in its own nested binding.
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
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;

public final class ActivityBgaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final ConstraintLayout titleContainer;

  @NonNull
  public final VLayoutWidgetTitleBinding titleBarBinding;

  @NonNull
  public final ImageView rewards;

  @NonNull
  public final RecyclerView rvTab;

  @NonNull
  public final ViewPager2 viewPage;

  /**
   * Parameter names differ from some field names: tabRecycler is stored in rvTab and viewPager in
   * viewPage.
   */
  private ActivityBgaBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bottom,
      @NonNull ConstraintLayout titleContainer, @NonNull VLayoutWidgetTitleBinding titleBarBinding,
      @NonNull ImageView rewards, @NonNull RecyclerView tabRecycler,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.titleContainer = titleContainer;
    this.titleBarBinding = titleBarBinding;
    this.rewards = rewards;
    this.rvTab = tabRecycler;
    this.viewPage = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBgaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBgaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added by hand when requested, so root stays the layout's
    // own view; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.activity_bga, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBgaBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      id = AppResources.ViewIds.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // Fetched as a plain View because it is only handed on to build the nested binding, and no
      // field keeps the raw view.
      id = AppResources.ViewIds.lyTitleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind never receives null; the whole nested
      // binding is stored in titleBarBinding.
      VLayoutWidgetTitleBinding titleBarBinding = VLayoutWidgetTitleBinding.bind(titleBar);

      id = AppResources.ViewIds.rewards;
      ImageView rewards = ViewBindings.findChildViewById(rootView, id);
      if (rewards == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rvTab;
      RecyclerView tabRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tabRecycler == null) {
        break missingId;
      }

      id = AppResources.ViewIds.viewPage;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with a different root type fails with a
      // ClassCastException rather than the missing-view message.
      return new ActivityBgaBinding((ConstraintLayout) rootView, bottom, titleContainer,
          titleBarBinding, rewards, tabRecycler, viewPager);
    }
    // Uses the id of the last attempted lookup; for example, if rvTab is missing, bottom through
    // rewards were found and the message names rvTab's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
