/*
 * Binds the top-user list item layout to typed view references. inflate builds the view tree from
 * the layout resource and hands the root to bind. bind looks up four child views by id and stores
 * them, with the root, in a holder whose fields cannot be reassigned. itemRoot is the root itself,
 * so it and getRoot return the same ConstraintLayout. If any child is absent, bind throws instead
 * of returning a partial binding.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class AdapterRocketTopUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bgAvatar;

  /**
   * Same object as rootView, because bind casts the root itself rather than looking up a child.
   */
  @NonNull
  public final ConstraintLayout itemRoot;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final AppCompatImageView topBg;

  @NonNull
  public final CustomTextView tvNick;

  private AdapterRocketTopUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bgAvatar, @NonNull ConstraintLayout itemRoot,
      @NonNull ShapeableImageView ivAvatar, @NonNull AppCompatImageView topBg,
      @NonNull CustomTextView tvNick) {
    this.rootView = rootView;
    this.bgAvatar = bgAvatar;
    this.itemRoot = itemRoot;
    this.ivAvatar = ivAvatar;
    this.topBg = topBg;
    this.tvNick = tvNick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterRocketTopUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterRocketTopUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below lets the parent supply layout params while this
    // method decides about attaching. This means attachToParent true needs a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_rocket_top_user_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterRocketTopUserItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break, id names the first view that
    // was absent. For example, if both iv_avatar and tv_nick are missing, the message names
    // iv_avatar, because it is checked first.
    missingId: {
      id = AppResources.ViewIds.bg_avatar;
      FrameLayout bgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (bgAvatar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a ConstraintLayout, and it only
      // runs after bg_avatar has been found.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.iv_avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.top_bg;
      AppCompatImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_nick;
      CustomTextView tvNick = ViewBindings.findChildViewById(rootView, id);
      if (tvNick == null) {
        break missingId;
      }

      return new AdapterRocketTopUserItemBinding((ConstraintLayout) rootView, bgAvatar, itemRoot,
          ivAvatar, topBg, tvNick);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
