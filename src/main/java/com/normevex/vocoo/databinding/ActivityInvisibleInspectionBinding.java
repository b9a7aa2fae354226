/*
 * Binds the invisible inspection screen layout: a background, a title row, an included title bar,
 * a menu card with a mode switch and two titles, a divider and a top view. inflate creates the
 * tree and passes its root to bind, which resolves nine children by id in turn. The included title
 * bar is found as a plain view and wrapped in its own binding, so it is exposed as a nested
 * binding rather than a view. Any missing child stops binding with an exception naming it.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ActivityInvisibleInspectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Nested binding created by VLayoutWidgetTitleBinding.bind from the view found under the
   * lyTitleBar id.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  @NonNull
  public final ShapeConstraintLayout menuCard;

  @NonNull
  public final Switch modeSwitch;

  @NonNull
  public final TextView modeTitle;

  @NonNull
  public final TextView recordsTitle;

  /**
   * Declared as plain View, so bind accepts any view type found under the rowDivider id. topView
   * below is typed the same way.
   */
  @NonNull
  public final View rowDivider;

  @NonNull
  public final View topView;

  private ActivityInvisibleInspectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bg, @NonNull LinearLayout llTitle,
      @NonNull VLayoutWidgetTitleBinding lyTitleBar, @NonNull ShapeConstraintLayout menuCard,
      @NonNull Switch modeSwitch, @NonNull TextView modeTitle, @NonNull TextView recordsTitle,
      @NonNull View rowDivider, @NonNull View topView) {
    this.rootView = rootView;
    this.bg = bg;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.menuCard = menuCard;
    this.modeSwitch = modeSwitch;
    this.modeTitle = modeTitle;
    this.recordsTitle = recordsTitle;
    this.rowDivider = rowDivider;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvisibleInspectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvisibleInspectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout root is returned. parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(AppResources.LayoutIds.activityInvisibleInspection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvisibleInspectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      // The include is null-checked as a plain View before VLayoutWidgetTitleBinding.bind is
      // called. Its absence is therefore reported through the same missing-id path as the other
      // views.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      VLayoutWidgetTitleBinding lyTitleBar = VLayoutWidgetTitleBinding.bind(titleBar);

      id = AppResources.ViewIds.menuCard;
      ShapeConstraintLayout menuCard = ViewBindings.findChildViewById(rootView, id);
      if (menuCard == null) {
        break missingId;
      }

      id = AppResources.ViewIds.modeSwitch;
      Switch modeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (modeSwitch == null) {
        break missingId;
      }

      id = AppResources.ViewIds.modeTitle;
      TextView modeTitle = ViewBindings.findChildViewById(rootView, id);
      if (modeTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recordsTitle;
      TextView recordsTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordsTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rowDivider;
      View rowDivider = ViewBindings.findChildViewById(rootView, id);
      if (rowDivider == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The root cast needs a ConstraintLayout at
      // the top of the layout.
      return new ActivityInvisibleInspectionBinding((ConstraintLayout) rootView, bg, llTitle,
          lyTitleBar, menuCard, modeSwitch, modeTitle, recordsTitle, rowDivider, topView);
    }
    // Example: with bg and llTitle present but no lyTitleBar view, id holds the lyTitleBar id and
    // the nested bind is never called.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
