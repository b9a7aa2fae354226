/*
 * Binds the music-scanner activity layout: a background image, a title ConstraintLayout, an
 * included title bar, a rescan text view and a RecyclerView under a ConstraintLayout root. The
 * inflate overloads create the view tree and pass its root to bind. bind resolves the children in
 * a fixed order and either returns a complete binding or throws naming the first absent view. The
 * included title bar becomes a nested VLayoutWidgetTitleBinding, so its inner views are reached
 * through lyTitleBar.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources.Layouts;
import com.normevex.vocoo.AppResources.ViewIds;

public final class ActivityScannerMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  /**
   * A ConstraintLayout found by id inside the root; it is a separate object from rootView, even
   * though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout llTitle;

  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  @NonNull
  public final TextView reScan;

  @NonNull
  public final RecyclerView rvList;

  private ActivityScannerMusicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull ConstraintLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull TextView reScan, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.bg = bg;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.reScan = reScan;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so layout params come from parent while the
    // returned root is the layout itself, which is what bind expects.
    View root = inflater.inflate(Layouts.activityScannerMusic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerMusicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Order of checks: bg, llTitle, lyTitleBar, reScan, rvList. The first null breaks out, and
    // later views are not checked.
    missingId: {
      id = ViewIds.bg;
      ImageView bg =  ViewBindings.findChildViewById(rootView,ViewIds.bg);
      if (bg == null) {
        break missingId;
      }

      id = ViewIds.llTitle;
      ConstraintLayout llTitle =   ViewBindings.findChildViewById(rootView,ViewIds.llTitle);
      if (llTitle == null) {
        break missingId;
      }

      id = ViewIds.lyTitleBar ;
      View lyTitleBar =   ViewBindings.findChildViewById(rootView,ViewIds.lyTitleBar);
      if (lyTitleBar == null) {
        break missingId;
      }

      // The nested bind runs between lookups. If it throws, reScan and rvList are never looked up,
      // and the exception comes from the title bar rather than from the missing-view message
      // below.
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = ViewIds.reScan;
      TextView reScan =  ViewBindings.findChildViewById(rootView,ViewIds.reScan);
      if (reScan == null) {
        break missingId;
      }

      id = ViewIds.rvList;
      RecyclerView rvList =  ViewBindings.findChildViewById(rootView,ViewIds.rvList);
      if (rvList == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; swapping two same-typed views here
      // would compile but bind the wrong fields.
      return new ActivityScannerMusicBinding((ConstraintLayout) rootView, bg, llTitle,
          binding_lyTitleBar, reScan, rvList);
    }
    // id holds the last value assigned before the break, which is always the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
