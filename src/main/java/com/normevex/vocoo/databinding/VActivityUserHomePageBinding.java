/*
 * Gives typed access to the views of the user home page layout, so callers do not look them up one
 * by one. Either inflate overload builds the layout and hands its root to bind. bind finds each
 * required view by id under the root, wraps three included sub-layouts in their own bindings, and
 * passes everything to the private constructor. If any lookup returns null, bind stops at that
 * point and throws a NullPointerException that names the missing id. An instance therefore exists
 * only when every listed view was found, and its final fields stay fixed after that.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class VActivityUserHomePageBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; it is private and reached only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final ShapeLinearLayout follow;

  /**
   * Built by VLayoutUserHomeHeaderBinding.bind from the view with id header during this class's
   * bind, so the child views of that included layout are already resolved when this field is set.
   */
  @NonNull
  public final VLayoutUserHomeHeaderBinding profileHeader;

  @NonNull
  public final FrameLayout headerContainer;

  /**
   * Comes from the view with id infoBg; the field name does not match that id, so search for
   * infoBg when changing the layout.
   */
  @NonNull
  public final ItemUserHomeInfoBgBinding profileOverlay;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView relation;

  @NonNull
  public final ImageView relationIcon;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ShapeLinearLayout sendMsg;

  @NonNull
  public final ImageView sendMsgIcon;

  @NonNull
  public final TextView sendMessageText;

  @NonNull
  public final ConstraintLayout llTitle;

  /**
   * Built from the view with id lyTitleBar; the view with id llTitle is held separately in
   * llTitle.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding titleBar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView followIcon;

  @NonNull
  public final TextView followText;

  /**
   * Arguments are positional and several share a type (four ImageViews, three TextViews, two
   * ShapeLinearLayouts), so swapping two of them in the call from bind still compiles but binds
   * the wrong views.
   */
  private VActivityUserHomePageBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ConstraintLayout bottom,
      @NonNull CoordinatorLayout coordinator, @NonNull ImageView edit,
      @NonNull ShapeLinearLayout follow, @NonNull VLayoutUserHomeHeaderBinding header,
      @NonNull FrameLayout headerContainer, @NonNull ItemUserHomeInfoBgBinding infoBg,
      @NonNull MagicIndicator magicIndicator, @NonNull TextView relation,
      @NonNull ImageView relationIcon, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull ShapeLinearLayout sendMessage, @NonNull ImageView sendMessageIcon,
      @NonNull TextView sendMessageText, @NonNull ConstraintLayout titleLayout,
      @NonNull VLayoutWidgetTitleBinding titleBar, @NonNull ViewPager2 viewPager, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView followIcon, @NonNull TextView followText) {
    // The assignments do not follow the parameter order, and their order has no effect; each field
    // is set exactly once.
    this.followText = followText;
    this.followIcon = followIcon;
    this.collapsingToolbar = collapsingToolbar;
    this.rootView = rootView;
    this.appBarLayout = appBar;
    this.bottom = bottom;
    this.coordinator = coordinator;
    this.edit = edit;
    this.follow = follow;
    this.profileHeader = header;
    this.headerContainer = headerContainer;
    this.profileOverlay = infoBg;
    this.magicIndicator = magicIndicator;
    this.relation = relation;
    this.relationIcon = relationIcon;
    this.refreshLayout = refreshLayout;
    this.sendMsg = sendMessage;
    this.sendMsgIcon = sendMessageIcon;
    this.sendMessageText = sendMessageText;
    this.llTitle = titleLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivityUserHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivityUserHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater with attachToRoot false, so layout params are built from it
    // but attaching happens only in addView below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_user_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static VActivityUserHomePageBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // The labeled block works as an early exit. Each step stores its id before the lookup, so
    // after a break, id names exactly the view that was not found. For example, if appBarLayout is
    // present but bottom is missing, the second check breaks with bottom's id, and no later id is
    // looked up.
    missingId: {
      id = AppResources.ViewIds.appBarLayout;
      // findChildViewById searches the root's descendants and returns null when none has the id. A
      // view with the right id but an incompatible class fails with ClassCastException on this
      // assignment, not with the missing-view message.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coordinatorLayout;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = AppResources.ViewIds.follow;
      ShapeLinearLayout follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested bind runs at once, so a view missing inside the header fails here with that
      // binding's own error before the outer ids that follow are checked.
      VLayoutUserHomeHeaderBinding headerBinding = VLayoutUserHomeHeaderBinding.bind(header);

      id = AppResources.ViewIds.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.infoBg;
      View infoBg = ViewBindings.findChildViewById(rootView, id);
      if (infoBg == null) {
        break missingId;
      }
      ItemUserHomeInfoBgBinding infoBgBinding = ItemUserHomeInfoBgBinding.bind(infoBg);

      id = AppResources.ViewIds.llTitle;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      VLayoutWidgetTitleBinding titleBarBinding = VLayoutWidgetTitleBinding.bind(titleBar);

      id = AppResources.ViewIds.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relation;
      TextView relation = ViewBindings.findChildViewById(rootView, id);
      if (relation == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relationIcon;
      ImageView relationIcon = ViewBindings.findChildViewById(rootView, id);
      if (relationIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sendMsg;
      ShapeLinearLayout sendMessage = ViewBindings.findChildViewById(rootView, id);
      if (sendMessage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sendMsgIcon;
      ImageView sendMessageIcon = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sendMsgText;
      TextView sendMessageText = ViewBindings.findChildViewById(rootView, id);
      if (sendMessageText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.smartRefreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = AppResources.ViewIds.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.followIcon;
      ImageView followIcon = ViewBindings.findChildViewById(rootView, id);
      if (followIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.followText;
      TextView followText = ViewBindings.findChildViewById(rootView, id);
      if (followText == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded; a root that is not a
      // ConstraintLayout throws ClassCastException here instead of the missing-view error.
      return new VActivityUserHomePageBinding((ConstraintLayout) rootView, appBar, bottom,
          coordinator, edit, follow, headerBinding, headerContainer, infoBgBinding, magicIndicator,
          relation, relationIcon, refreshLayout, sendMessage, sendMessageIcon, sendMessageText,
          titleLayout, titleBarBinding, viewPager, collapsingToolbar, followIcon, followText);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
