/*
 * Binds the activity_privacy layout, a ConstraintLayout root, to a background image, a
 * ProfileOptionView, a title LinearLayout, an included title bar and a top view. bind resolves
 * these in order. The title bar is first found as a plain View and then wrapped by
 * VLayoutWidgetTitleBinding.bind, so it is exposed as a nested binding rather than a raw view. A
 * missing id stops bind, which throws a NullPointerException carrying that id's resource name.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.ProfileOptionView;

public final class ActivityPrivacyBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull
  public final ImageView background;

  @androidx.annotation.NonNull
  public final ProfileOptionView blocked;

  @androidx.annotation.NonNull
  public final LinearLayout titleLayout;

  /**
   * Holds a nested binding for the included title bar layout, so its child views are reached
   * through this object.
   */
  @androidx.annotation.NonNull
  public final VLayoutWidgetTitleBinding titleBar;

  @androidx.annotation.NonNull
  public final View topView;

  /**
   * The parameter names follow the resource ids and the fields follow readable names. bg becomes
   * background, llTitle becomes titleLayout and lyTitleBar becomes titleBar.
   */
  private ActivityPrivacyBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull ImageView bg, @androidx.annotation.NonNull ProfileOptionView blocked,
      @androidx.annotation.NonNull LinearLayout llTitle, @androidx.annotation.NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @androidx.annotation.NonNull View topView) {
    this.rootView = rootView;
    this.background = bg;
    this.blocked = blocked;
    this.titleLayout = llTitle;
    this.titleBar = lyTitleBar;
    this.topView = topView;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static ActivityPrivacyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static ActivityPrivacyBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root. It is added to parent below only on request, so
    // parent must then be non-null.
    View root = inflater.inflate(AppResources.LayoutIds.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static ActivityPrivacyBinding bind(@androidx.annotation.NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id pointing at the missing resource.
    missingId: {
      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.blocked;
      ProfileOptionView blocked = ViewBindings.findChildViewById(rootView, id);
      if (blocked == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ly_title_bar;
      // Found as a plain View because its children are resolved by the nested binding instead of
      // here.
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      // The nested bind runs before top_view is checked. If the title bar lacks one of its own
      // children, that bind throws first, with its own message.
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = AppResources.ViewIds.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if the layout root has another
      // type.
      return new ActivityPrivacyBinding((ConstraintLayout) rootView, bg, blocked, llTitle,
          binding_lyTitleBar, topView);
    }
    // Reached only through a break. The resource name of the missing id becomes part of the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
