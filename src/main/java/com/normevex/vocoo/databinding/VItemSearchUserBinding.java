/*
 * Wraps one inflated search-result layout in a holder whose public final fields reach a gender/age
 * tag view, an avatar image and two text views under a ConstraintLayout root. Both inflate
 * overloads end in bind, which does every lookup once and either builds the holder or throws.
 * Because the constructor is private and bind checks each view, any instance has all fields
 * non-null and fixed for its lifetime.
 */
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

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;

public final class VItemSearchUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserGenderAgeTagView ageAndSex;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final CustomTextView name;

  @NonNull
  public final CustomTextView signature;

  private VItemSearchUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserGenderAgeTagView ageAndSex, @NonNull ShapeableImageView avatar,
      @NonNull CustomTextView name, @NonNull CustomTextView signature) {
    this.rootView = rootView;
    this.ageAndSex = ageAndSex;
    this.avatar = avatar;
    this.name = name;
    this.signature = signature;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent layout params and stays detached.
   */
  @NonNull
  public static VItemSearchUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemSearchUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to supply layout params and the attach is done by hand below, so
    // attachToParent true needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(AppResources.LayoutIds.vItemSearchUser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemSearchUserBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure path can report which view is missing.
    int id;
    // The lookups run in field order and the first null jumps past the return to the throw. For
    // example, if ageAndSex is found but avatar is not, id still holds ViewIds.avatar and the name
    // and signature lookups never run.
    missingId: {
      id = AppResources.ViewIds.ageAndSex;
      UserGenderAgeTagView ageAndSex = ViewBindings.findChildViewById(rootView, id);
      if (ageAndSex == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      CustomTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signature;
      CustomTextView signature = ViewBindings.findChildViewById(rootView, id);
      if (signature == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new VItemSearchUserBinding((ConstraintLayout) rootView, ageAndSex, avatar, name,
          signature);
    }
    // Reached only through a break, so id is the first missing view's id, turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
