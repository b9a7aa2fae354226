/*
 * Binds the language screen's layout. inflate loads it and passes the root to bind, which resolves
 * the required views in field order and wraps the included title bar in its own
 * VLayoutWidgetTitleBinding. The resulting instance keeps the root plus typed references; a
 * missing id ends bind with a NullPointerException naming that id.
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

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeRecyclerView;

public final class VActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * A nested binding rather than a raw view, so the title bar's own children are reached through
   * it.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding titleBar;

  @NonNull
  public final ShapeRecyclerView recyclerView;

  @NonNull
  public final View topView;

  private VActivityLanguageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull LinearLayout titleLayout,
      @NonNull VLayoutWidgetTitleBinding titleBar, @NonNull ShapeRecyclerView recyclerView,
      @NonNull View topView) {
    this.rootView = rootView;
    this.background = background;
    this.titleLayout = titleLayout;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, when asked for, happens on the next
    // lines and needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VActivityLanguageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      // Field names differ from their ids in this layout: background comes from bg, titleLayout
      // from llTitle and titleBar from lyTitleBar.
      id = AppResources.ViewIds.bg;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind runs its own lookups inside the title bar and throws its own exception for
      // a view missing there, before recyclerView and topView are checked.
      VLayoutWidgetTitleBinding binding_titleBar = VLayoutWidgetTitleBinding.bind(titleBar);

      id = AppResources.ViewIds.recyclerView;
      ShapeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every lookup succeeds, and throws
      // ClassCastException for any other root type.
      return new VActivityLanguageBinding((ConstraintLayout) rootView, background, titleLayout,
          binding_titleBar, recyclerView, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
