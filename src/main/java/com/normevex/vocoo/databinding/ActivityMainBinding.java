/*
 * Binds the main screen layout to typed fields. `inflate` builds the view tree from the layout
 * resource, and `bind` finds each required child by ID, wrapping the bottom tab and the floating
 * inspection view in their own bindings. All references are set once through the private
 * constructor. The first absent view ends binding with a `NullPointerException` that names its ID.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeFrameLayout;

import common.widget.BarrageScrollView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BarrageScrollView bannerBarrage;

  /**
   * Looked up under the `bottom` ID, so renaming this field does not change the ID the layout must
   * provide.
   */
  @NonNull
  public final ShapeConstraintLayout bottomContainer;

  @NonNull
  public final ImageView bottomBarBgImage;

  /**
   * Built by `MainTabBottomBinding.bind` from the included view with the `bottomTab` ID; the
   * included view must exist for the nested binding to be made.
   */
  @NonNull
  public final MainTabBottomBinding bottomTab;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout inlineLoadingOverlay;

  @NonNull
  public final ViewInvisibleInspectionFloatingBinding invisibleInspectionFloating;

  @NonNull
  public final ShapeFrameLayout tabLayout;

  /**
   * Looked up under the `topCl` ID and stored under this longer name.
   */
  @NonNull
  public final ConstraintLayout topLayout;

  /**
   * Stored by position, so the order must match the call in `bind`. The two `FrameLayout`
   * parameters in a row can be swapped without any compile error.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BarrageScrollView bannerBarrage, @NonNull ShapeConstraintLayout bottom,
      @NonNull ImageView bottomBarBgImage, @NonNull MainTabBottomBinding bottomTab,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout inlineLoadingOverlay,
      @NonNull ViewInvisibleInspectionFloatingBinding invisibleInspectionFloating,
      @NonNull ShapeFrameLayout tabLayout, @NonNull ConstraintLayout topCl) {
    this.rootView = rootView;
    this.bannerBarrage = bannerBarrage;
    this.bottomContainer = bottom;
    this.bottomBarBgImage = bottomBarBgImage;
    this.bottomTab = bottomTab;
    this.fragmentContainer = fragmentContainer;
    this.inlineLoadingOverlay = inlineLoadingOverlay;
    this.invisibleInspectionFloating = invisibleInspectionFloating;
    this.tabLayout = tabLayout;
    this.topLayout = topCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `parent` with `attachToRoot` false gives the root layout params from `parent` while
    // still returning the layout root itself instead of `parent`.
    View root = inflater.inflate(AppResources.LayoutIds.activity_main, parent, false);
    // True here requires a non-null `parent`, or `addView` throws `NullPointerException`.
    if (attachToParent) {
      parent.addView(root);
    }
	    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with `id` still set to the failed ID, skipping the
    // return and reaching the throw below.
    missingId: {
      id = AppResources.ViewIds.bannerBarrage;
      BarrageScrollView bannerBarrage = ViewBindings.findChildViewById(rootView, id);
      if (bannerBarrage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bottom;
      ShapeConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bottomBarBgImage;
      ImageView bottomBarBgImage = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarBgImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bottomTab;
      View bottomTab = ViewBindings.findChildViewById(rootView, id);
      if (bottomTab == null) {
        break missingId;
      }
      MainTabBottomBinding binding_bottomTab = MainTabBottomBinding.bind(bottomTab);

      id = AppResources.ViewIds.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inlineLoadingOverlay;
      FrameLayout inlineLoadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (inlineLoadingOverlay == null) {
        break missingId;
      }

      id = AppResources.ViewIds.invisibleInspectionFloating;
      // Fetched as a plain `View` because it tops an included layout, then passed to
      // `ViewInvisibleInspectionFloatingBinding.bind` to become `invisibleInspectionFloating`.
      View invisibleInspectionFloating = ViewBindings.findChildViewById(rootView, id);
      if (invisibleInspectionFloating == null) {
        break missingId;
      }
      ViewInvisibleInspectionFloatingBinding binding_invisibleInspectionFloating = ViewInvisibleInspectionFloatingBinding.bind(invisibleInspectionFloating);

      id = AppResources.ViewIds.tabLayout;
      ShapeFrameLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topCl;
      ConstraintLayout topCl = ViewBindings.findChildViewById(rootView, id);
      if (topCl == null) {
        break missingId;
      }

      // The cast requires a `ConstraintLayout` as the layout's root; another root class throws
      // `ClassCastException` here.
      return new ActivityMainBinding((ConstraintLayout) rootView, bannerBarrage, bottom,
          bottomBarBgImage, binding_bottomTab, fragmentContainer, inlineLoadingOverlay,
          binding_invisibleInspectionFloating, tabLayout, topCl);
    }
    // Example: if `tabLayout` is missing, `id` equals `AppResources.ViewIds.tabLayout`, so the
    // message ends with that resource name. `topCl` is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
