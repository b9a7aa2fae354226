/*
 * Binds a layout with a background image, title bar, flexbox container and page title text to
 * typed final fields. inflate builds the tree and passes it to bind. bind resolves each child by
 * id, wraps the title bar include in VLayoutWidgetTitleBinding, and throws naming the first
 * missing id. The root is exposed twice, through getRoot() and through rootLayout.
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

import base.widget.text.CustomTextView;

import com.google.android.flexbox.FlexboxLayout;
import com.normevex.vocoo.AppResources;

public final class ActivityUpdateRoomTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  /**
   * The same object as rootView, set from the cast root rather than from an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FlexboxLayout tagFlexbox;

  @NonNull
  public final View topView;

  @NonNull
  public final CustomTextView tvPageTitle;

  private ActivityUpdateRoomTagBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull ConstraintLayout root, @NonNull FlexboxLayout tagFlexbox, @NonNull View topView,
      @NonNull CustomTextView tvPageTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.rootLayout = root;
    this.tagFlexbox = tagFlexbox;
    this.topView = topView;
    this.tvPageTitle = tvPageTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateRoomTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateRoomTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens in addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.activityUpdateRoomTag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateRoomTagBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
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
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      // findChildViewById searches only the descendants of rootView, so the root cannot be found
      // by id. It is taken from rootView directly and can never trigger the missing-view path; a
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.tagFlexbox;
      // A view of another class under this id throws ClassCastException at this assignment rather
      // than reaching the missing-id message.
      FlexboxLayout tagFlexbox = ViewBindings.findChildViewById(rootView, id);
      if (tagFlexbox == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvPageTitle;
      CustomTextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      // rootView is passed both as the root and as rootLayout, so the two fields refer to one
      // view.
      return new ActivityUpdateRoomTagBinding((ConstraintLayout) rootView, bg, llTitle,
          binding_lyTitleBar, rootLayout, tagFlexbox, topView, tvPageTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
