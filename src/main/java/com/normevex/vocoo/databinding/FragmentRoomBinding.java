/*
 * Binds the views of the layout AppResources.LayoutIds.fragmentRoom into final fields: inflate
 * inflates it and forwards the root to bind, which looks up five children by id and builds the
 * instance through the private constructor. The main field is not looked up; it is the root view
 * itself cast to ConstraintLayout, so main and getRoot() return the same object. If any lookup
 * fails, no instance is created and bind throws.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentRoomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconHouse;

  @NonNull
  public final ImageView iconSearch;

  @NonNull
  public final MagicIndicator magicIndicator;

  /**
   * Same object as rootView and the value returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final LinearLayout state;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentRoomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconHouse,
      @NonNull ImageView iconSearch, @NonNull MagicIndicator magicIndicator, @NonNull ConstraintLayout main,
      @NonNull LinearLayout state, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.iconHouse = iconHouse;
    this.iconSearch = iconSearch;
    this.magicIndicator = magicIndicator;
    this.main = main;
    this.state = state;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): there is no parent, so the root's layout_
    // attributes get no LayoutParams, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.fragmentRoom, parent, false);
    // Requires a non-null parent when true; the root is added here rather than by the inflater, so
    // the inflated root, not the parent, is the view that gets bound.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = AppResources.ViewIds.iconHouse;
      ImageView iconHouse = ViewBindings.findChildViewById(rootView, id);
      if (iconHouse == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iconSearch;
      ImageView iconSearch = ViewBindings.findChildViewById(rootView, id);
      if (iconSearch == null) {
        break missingId;
      }

      id = AppResources.ViewIds.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // Taken from the root itself instead of a lookup, so this step cannot fail by absence; a
      // root that is not a ConstraintLayout throws ClassCastException here, before state and
      // viewPager are looked up.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.state;
      LinearLayout state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = AppResources.ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentRoomBinding((ConstraintLayout) rootView, iconHouse, iconSearch, magicIndicator, main,
          state, viewPager);
    }
    // id is the last one tried, so the message names the first missing view; for example, a
    // missing viewPager yields its resource name after iconHouse, iconSearch, magicIndicator and
    // state were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
