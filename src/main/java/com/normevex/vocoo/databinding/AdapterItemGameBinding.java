/*
 * Binds the adapter_item_game layout, a FrameLayout root with a game icon and a name text, to a
 * typed holder. inflate builds the tree and calls bind, which looks up both children and fails on
 * the first one absent. itemRoot is the root itself.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.R;

public final class AdapterItemGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout itemRoot;

  @NonNull
  public final ShapeableImageView ivGameIcon;

  @NonNull
  public final CustomTextView tvGameName;

  private AdapterItemGameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemRoot,
      @NonNull ShapeableImageView ivGameIcon, @NonNull CustomTextView tvGameName) {
    this.root = rootView;
    this.itemRoot = itemRoot;
    this.ivGameIcon = ivGameIcon;
    this.tvGameName = tvGameName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the item root instead of parent. Attaching is done
    // by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_item_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemGameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException. The same object later fills both root and itemRoot.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.iv_game_icon;
      ShapeableImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
      // Breaking here, with id set to iv_game_icon, makes the message name that view. If the icon
      // exists but the name text does not, id has already moved on to tv_game_name.
      if (ivGameIcon == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      CustomTextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      return new AdapterItemGameBinding((FrameLayout) rootView, rootLayout, ivGameIcon, tvGameName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
