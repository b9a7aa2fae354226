/*
 * Binds the post interactions layout to typed references for a back button, a MagicIndicator, a
 * title, a top bar and a ViewPager2. inflate loads the layout and hands its root to bind. bind
 * resolves the five views in that order and returns one holder of final fields, or throws, naming
 * the first missing id.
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

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class VActivityPostInteractionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id ivBack, so the field name and the id differ.
   */
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Reachable only from bind, so every constructed instance has all five views resolved.
   */
  private VActivityPostInteractionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull MagicIndicator magicIndicator,
      @NonNull CustomTextView title, @NonNull ConstraintLayout topBar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.magicIndicator = magicIndicator;
    this.title = title;
    this.topBar = topBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivityPostInteractionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivityPostInteractionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated root itself; attaching is done by
    // hand below when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_post_interactions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VActivityPostInteractionsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      // Order matters only for the error: the first null among these five lookups decides which id
      // is reported.
      id = AppResources.ViewIds.ivBack;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new VActivityPostInteractionsBinding((ConstraintLayout) rootView, backButton,
          magicIndicator, title, topBar, viewPager);
    }
    // Resolves the id set just before the failed lookup into its resource name: for example,
    // viewPager's id when the other four views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
