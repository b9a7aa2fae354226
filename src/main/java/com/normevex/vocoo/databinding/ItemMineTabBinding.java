/*
 * Holds the icon, relationship dot and title views of an inflated item_mine_tab layout. The
 * inflate overloads create the view tree and pass its root to bind. bind looks up the three
 * children by ID in that order and builds the binding only if each one is present; otherwise it
 * throws, naming the first one that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class ItemMineTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Typed as a plain View, so any view class under relationship_dot satisfies the lookup.
   */
  @NonNull
  public final View relationshipDot;

  @NonNull
  public final TextView title;

  private ItemMineTabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull View relationshipDot, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.relationshipDot = relationshipDot;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so it gets parent's layout params.
    // addView attaches it only when requested, and parent must then be non-null.
    View root = inflater.inflate(AppResources.LayoutIds.item_mine_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineTabBinding bind(@NonNull View rootView) {
    int id;
    // For example, if title is absent, icon and relationship_dot are found first, so id ends at
    // title and the message names it.
    missingId: {
      id = AppResources.ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relationship_dot;
      View relationshipDot = ViewBindings.findChildViewById(rootView, id);
      if (relationshipDot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemMineTabBinding((ConstraintLayout) rootView, icon, relationshipDot, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
