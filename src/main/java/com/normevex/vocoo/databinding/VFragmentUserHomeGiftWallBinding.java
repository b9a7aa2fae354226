package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.ui.common.MessageEmptyView;
import com.normevex.vocoo.widget.NestedScrollableHost;

public final class VFragmentUserHomeGiftWallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MessageEmptyView emptyView;

  @NonNull
  public final FrameLayout giftContentContainer;

  @NonNull
  public final ViewPager2 giftViewPager;

  @NonNull
  public final NestedScrollableHost giftViewPagerHost;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final CustomTextView progressTitle;

  @NonNull
  public final CustomTextView progressValue;

  @NonNull
  public final RecyclerView tabRecyclerView;

  /**
   * Only bind calls this constructor, after checking every argument for null.
   */
  private VFragmentUserHomeGiftWallBinding(@NonNull LinearLayout rootView,
      @NonNull MessageEmptyView emptyView, @NonNull FrameLayout giftContentContainer,
      @NonNull ViewPager2 giftViewPager, @NonNull NestedScrollableHost giftViewPagerHost,
      @NonNull LinearLayout progressContainer, @NonNull CustomTextView progressTitle,
      @NonNull CustomTextView progressValue, @NonNull RecyclerView tabRecyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.giftContentContainer = giftContentContainer;
    this.giftViewPager = giftViewPager;
    this.giftViewPagerHost = giftViewPagerHost;
    this.progressContainer = progressContainer;
    this.progressTitle = progressTitle;
    this.progressValue = progressValue;
    this.tabRecyclerView = tabRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VFragmentUserHomeGiftWallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VFragmentUserHomeGiftWallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. attachToParent set to true needs a non-null
    // parent, because addView is called on it afterwards.
    View root = inflater.inflate(AppResources.LayoutIds.v_fragment_user_home_gift_wall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VFragmentUserHomeGiftWallBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, if progress_title is
      // absent, id holds progress_title at the break, the message names it, and progress_value and
      // tab_recycler_view are never searched.
      id = AppResources.ViewIds.empty_view;
      MessageEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gift_content_container;
      FrameLayout giftContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftContentContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gift_view_pager;
      ViewPager2 giftViewPager = ViewBindings.findChildViewById(rootView, id);
      if (giftViewPager == null) {
        break missingId;
      }

      // The host and the pager are each found by searching the root's descendants, so whether one
      // is nested inside the other does not affect the lookup.
      id = AppResources.ViewIds.gift_view_pager_host;
      NestedScrollableHost giftViewPagerHost = ViewBindings.findChildViewById(rootView, id);
      if (giftViewPagerHost == null) {
        break missingId;
      }

      id = AppResources.ViewIds.progress_container;
      LinearLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.progress_title;
      CustomTextView progressTitle = ViewBindings.findChildViewById(rootView, id);
      if (progressTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.progress_value;
      CustomTextView progressValue = ViewBindings.findChildViewById(rootView, id);
      if (progressValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tab_recycler_view;
      RecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new VFragmentUserHomeGiftWallBinding((LinearLayout) rootView, emptyView,
          giftContentContainer, giftViewPager, giftViewPagerHost, progressContainer, progressTitle,
          progressValue, tabRecyclerView);
    }
    // This line is reached only through a break, with id naming the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
