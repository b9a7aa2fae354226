/*
 * Binds the system-settings activity layout: a logout row, a title LinearLayout, an included title
 * bar and a top view, plus the root ConstraintLayout. Both inflate methods end in bind. bind looks
 * up each child by id and throws with the missing view's name on the first one absent. Unlike the
 * other children, llRoot is not looked up; it is the root itself, so llRoot and getRoot() return
 * the same object.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources.Layouts;
import com.normevex.vocoo.AppResources.ViewIds;

public final class ActivitySettingSystemSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llMyLogout;

  /**
   * Same object as rootView; bind assigns it from the root instead of a lookup.
   */
  @NonNull
  public final ConstraintLayout llRoot;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  /**
   * Filled from the view with id topView, not one named vTop.
   */
  @NonNull
  public final View vTop;

  private ActivitySettingSystemSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llMyLogout, @NonNull ConstraintLayout llRoot,
      @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull View vTop) {
    this.rootView = rootView;
    this.llMyLogout = llMyLogout;
    this.llRoot = llRoot;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingSystemSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingSystemSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added to parent only when asked, so bind receives the
    // layout root either way.
    View root = inflater.inflate(Layouts.activitySettingSystemSet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingSystemSetBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = ViewIds.llMyLogout;
      LinearLayout llMyLogout =  ViewBindings.findChildViewById(rootView,ViewIds.llMyLogout);
      if (llMyLogout == null) {
        break missingId;
      }

      // No lookup and no null check: the root is cast directly, so this step never breaks. A root
      // that is not a ConstraintLayout throws ClassCastException here, before llTitle is looked
      // up.
      ConstraintLayout llRoot = (ConstraintLayout) rootView;

      id = ViewIds.llTitle;
      LinearLayout llTitle =  ViewBindings.findChildViewById(rootView,ViewIds.llTitle);
      if (llTitle == null) {
        break missingId;
      }

      id= ViewIds.lyTitleBar;
      View lyTitleBar =   ViewBindings.findChildViewById(rootView,ViewIds.lyTitleBar);
      if (lyTitleBar == null) {
        break missingId;
      }
      // Runs only once lyTitleBar is known to be non-null. An exception from it skips the topView
      // lookup.
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      // The error message for a missing view names topView, matching the id rather than the field.
      id = ViewIds.topView;
      View vTop =  ViewBindings.findChildViewById(rootView,ViewIds.topView);
      if (vTop == null) {
        break missingId;
      }

      // rootView is cast again here and passed both as the root and as llRoot, so both fields hold
      // the same reference.
      return new ActivitySettingSystemSetBinding((ConstraintLayout) rootView, llMyLogout, llRoot,
          llTitle, binding_lyTitleBar, vTop);
    }
    // id holds the id of the first view that was not found; llRoot never sets it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
