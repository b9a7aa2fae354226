/*
 * Binds the invisible inspection records screen: a background, three filter tabs (all, seven days,
 * today), a title row, an included title bar, a refreshable record list and a top view. inflate
 * builds the tree and passes its root to bind. bind resolves sixteen children by id in a fixed
 * order and wraps the title bar include in its own binding. If every lookup succeeds, bind returns
 * a holder with all seventeen references set, counting the root. Otherwise it throws, naming the
 * first id it could not find.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityInvisibleInspectionRecordsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  /**
   * Each filter has three required views: a TextView label, a ConstraintLayout container and a
   * ShapeView indicator. bind resolves them as a group per filter in the order all, seven days,
   * today, with filterTabs looked up between the last two groups.
   */
  @NonNull
  public final TextView filterAll;

  @NonNull
  public final ConstraintLayout filterAllContainer;

  @NonNull
  public final ShapeView filterAllIndicator;

  @NonNull
  public final TextView filterSevenDays;

  @NonNull
  public final ConstraintLayout filterSevenDaysContainer;

  @NonNull
  public final ShapeView filterSevenDaysIndicator;

  @NonNull
  public final LinearLayout filterTabs;

  @NonNull
  public final TextView filterToday;

  @NonNull
  public final ConstraintLayout filterTodayContainer;

  @NonNull
  public final ShapeView filterTodayIndicator;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  /**
   * Holds the view found under the recordRecyclerView id. The field name differs from the id.
   */
  @NonNull
  public final RecyclerView recordList;

  /**
   * Holds the view found under the smartRefreshLayout id.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final View topView;

  /**
   * Parameter names follow the view ids, not the field names. The constructor maps
   * recordRecyclerView to recordList and smartRefreshLayout to refreshLayout.
   */
  private ActivityInvisibleInspectionRecordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bg, @NonNull TextView filterAll,
      @NonNull ConstraintLayout filterAllContainer, @NonNull ShapeView filterAllIndicator,
      @NonNull TextView filterSevenDays, @NonNull ConstraintLayout filterSevenDaysContainer,
      @NonNull ShapeView filterSevenDaysIndicator, @NonNull LinearLayout filterTabs,
      @NonNull TextView filterToday, @NonNull ConstraintLayout filterTodayContainer,
      @NonNull ShapeView filterTodayIndicator, @NonNull LinearLayout llTitle,
      @NonNull VLayoutWidgetTitleBinding lyTitleBar, @NonNull RecyclerView recordRecyclerView,
      @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull View topView) {
    this.rootView = rootView;
    this.bg = bg;
    this.filterAll = filterAll;
    this.filterAllContainer = filterAllContainer;
    this.filterAllIndicator = filterAllIndicator;
    this.filterSevenDays = filterSevenDays;
    this.filterSevenDaysContainer = filterSevenDaysContainer;
    this.filterSevenDaysIndicator = filterSevenDaysIndicator;
    this.filterTabs = filterTabs;
    this.filterToday = filterToday;
    this.filterTodayContainer = filterTodayContainer;
    this.filterTodayIndicator = filterTodayIndicator;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.recordList = recordRecyclerView;
    this.refreshLayout = smartRefreshLayout;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvisibleInspectionRecordsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvisibleInspectionRecordsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the layout's root is returned. parent must be non-null
    // when attachToParent is true because addView is called on it.
    View root = inflater.inflate(AppResources.LayoutIds.activityInvisibleInspectionRecords, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvisibleInspectionRecordsBinding bind(@NonNull View rootView) {
    // Overwritten before every lookup, so after a break it names the view that was missing, not
    // the last one found.
    int id;
    missingId: {
      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.filterAll;
      TextView filterAll = ViewBindings.findChildViewById(rootView, id);
      if (filterAll == null) {
        break missingId;
      }

      id = AppResources.ViewIds.filterAllContainer;
      ConstraintLayout filterAllContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterAllContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.filterAllIndicator;
      ShapeView filterAllIndicator = ViewBindings.findChildViewById(rootView, id);
      if (filterAllIndicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.filterSevenDays;
      TextView filterSevenDays = ViewBindings.findChildViewById(rootView, id);
      if (filterSevenDays == null) {
        break missingId;
      }

      id = AppResources.ViewIds.filterSevenDaysContainer;
      ConstraintLayout filterSevenDaysContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterSevenDaysContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.filterSevenDaysIndicator;
      ShapeView filterSevenDaysIndicator = ViewBindings.findChildViewById(rootView, id);
      if (filterSevenDaysIndicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.filterTabs;
      LinearLayout filterTabs = ViewBindings.findChildViewById(rootView, id);
      if (filterTabs == null) {
        break missingId;
      }

      id = AppResources.ViewIds.filterToday;
      TextView filterToday = ViewBindings.findChildViewById(rootView, id);
      if (filterToday == null) {
        break missingId;
      }

      id = AppResources.ViewIds.filterTodayContainer;
      ConstraintLayout filterTodayContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterTodayContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.filterTodayIndicator;
      ShapeView filterTodayIndicator = ViewBindings.findChildViewById(rootView, id);
      if (filterTodayIndicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      // Looked up as a plain View and null-checked before VLayoutWidgetTitleBinding.bind wraps it.
      // A missing title bar therefore exits through the same break as the plain views.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      VLayoutWidgetTitleBinding lyTitleBar = VLayoutWidgetTitleBinding.bind(titleBar);

      id = AppResources.ViewIds.recordRecyclerView;
      RecyclerView recordRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recordRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // topView is the last lookup. It is typed as plain View, so any view type under that id is
      // accepted.
      id = AppResources.ViewIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Argument order must match the constructor. Several arguments share a type, such as the
      // three filter TextViews and the three ShapeView indicators, so a swap would compile yet
      // bind the wrong views.
      return new ActivityInvisibleInspectionRecordsBinding((ConstraintLayout) rootView, bg,
          filterAll, filterAllContainer, filterAllIndicator, filterSevenDays,
          filterSevenDaysContainer, filterSevenDaysIndicator, filterTabs, filterToday,
          filterTodayContainer, filterTodayIndicator, llTitle, lyTitleBar, recordRecyclerView,
          smartRefreshLayout, topView);
    }
    // Example: if bg and the whole all-filter group are found but filterSevenDays is not, id holds
    // the filterSevenDays id and the message ends with its resource name. No later lookups run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
