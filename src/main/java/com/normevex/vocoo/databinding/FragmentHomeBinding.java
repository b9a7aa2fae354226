/*
 * Binds the home screen layout to typed fields: a cover image, a down image, a menu group with its
 * icon and text, and a user widget. inflate hands the created tree to bind, which looks up six
 * children by id and uses the root itself as main. bind then either builds the instance or throws,
 * naming the first absent id. Callers read views through the public fields and take the tree
 * itself from getRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.HomeCircleWidget;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView down;

  /**
   * Holds the same object as rootView; it is never looked up by id, so it is present whenever the
   * root cast succeeds.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final ShapeConstraintLayout menu;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final CustomTextView menuText;

  @NonNull
  public final HomeCircleWidget user;

  /**
   * cover and down are both ImageView parameters side by side, so swapping them in the call from
   * bind would still compile and silently cross the fields.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cover,
      @NonNull ImageView down, @NonNull ConstraintLayout main,
      @NonNull ShapeConstraintLayout menu, @NonNull ImageView menuIcon,
      @NonNull CustomTextView menuText, @NonNull HomeCircleWidget user) {
    this.rootView = rootView;
    this.cover = cover;
    this.down = down;
    this.main = main;
    this.menu = menu;
    this.menuIcon = menuIcon;
    this.menuText = menuText;
    this.user = user;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout params to the inflater; attaching is done by addView afterwards, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.fragmentHome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step overwrites id before its lookup, so the error after the block reports exactly the
    // first child that came back null, in the order written here, and later children are not
    // tried.
    missingId: {
      id = AppResources.ViewIds.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.down;
      ImageView down = ViewBindings.findChildViewById(rootView, id);
      if (down == null) {
        break missingId;
      }

      // The root is used directly through a cast instead of a child lookup, so no break can happen
      // here; a root that is not a ConstraintLayout throws ClassCastException at this point,
      // before menu is tried.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.menu;
      ShapeConstraintLayout menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = AppResources.ViewIds.menuIcon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.menuText;
      CustomTextView menuText = ViewBindings.findChildViewById(rootView, id);
      if (menuText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.user;
      HomeCircleWidget user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      return new FragmentHomeBinding((ConstraintLayout) rootView, cover, down, main, menu, menuIcon,
          menuText, user);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
