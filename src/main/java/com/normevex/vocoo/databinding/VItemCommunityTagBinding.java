package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class VItemCommunityTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: the layout's root is exposed a second time under this name.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final CustomTextView title;

  private VItemCommunityTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mainLayout, @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemCommunityTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemCommunityTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the new view is not attached there and
    // the parent only supplies layout params. A true flag needs a non-null parent for addView.
    View root = inflater.inflate(AppResources.LayoutIds.v_item_community_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemCommunityTagBinding bind(@NonNull View rootView) {
    // Holds the id of the most recent lookup, so when a lookup returns null and the block is left,
    // it names exactly the view that was missing.
    int id;
    missingId: {
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new VItemCommunityTagBinding((ConstraintLayout) rootView, mainLayout, title);
    }
    // getResourceName turns the int id into its full resource name, such as package:id/title, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
