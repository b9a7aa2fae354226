/*
 * Binds a tag item whose root is a ShapeConstraintLayout holding an icon and a name text. inflate
 * builds the tree and hands it to bind, which casts the root, finds the two children and returns
 * the binding, or throws a NullPointerException naming the first missing child. The root is stored
 * both privately for getRoot() and publicly as main.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ItemActiveRoomTagBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  /**
   * Holds the same object as rootView; both come from one cast of the bound root in bind.
   */
  @NonNull
  public final ShapeConstraintLayout main;

  @NonNull
  public final ImageView tagIcon;

  @NonNull
  public final CustomTextView tagName;

  private ItemActiveRoomTagBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeConstraintLayout main, @NonNull ImageView tagIcon,
      @NonNull CustomTextView tagName) {
    this.rootView = rootView;
    this.main = main;
    this.tagIcon = tagIcon;
    this.tagName = tagName;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActiveRoomTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActiveRoomTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params at inflation time; attaching waits for the check below.
    View root = inflater.inflate(AppResources.LayoutIds.itemActiveRoomTag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActiveRoomTagBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out to report its resource name.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // and the missing-view message is never built.
      ShapeConstraintLayout main = (ShapeConstraintLayout) rootView;

      id = AppResources.ViewIds.tagIcon;
      ImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      // Checked only once tagIcon was found; if both are missing, the message names tagIcon.
      id = AppResources.ViewIds.tagName;
      CustomTextView tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      return new ItemActiveRoomTagBinding((ShapeConstraintLayout) rootView, main, tagIcon, tagName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
