/*
 * Gives typed access to a LinearLayout-rooted row holding one ShapeableImageView, one
 * AppCompatImageView and two CustomTextViews, each found by id beneath the root. inflate builds
 * the view tree and hands it to bind. bind can equally take a row that was inflated some other
 * way, as long as all four ids are present under it. The references are final, so binding another
 * row means calling bind again for a fresh object.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class ItemGiftLuckTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivGiftIcon;

  @NonNull
  public final CustomTextView tvName;

  @NonNull
  public final CustomTextView tvWinCoinCount;

  /**
   * Only bind calls this, so every field is known to be non-null once an instance exists.
   */
  private ItemGiftLuckTrackBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView ivAvatar, @NonNull AppCompatImageView ivGiftIcon,
      @NonNull CustomTextView tvName, @NonNull CustomTextView tvWinCoinCount) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivGiftIcon = ivGiftIcon;
    this.tvName = tvName;
    this.tvWinCoinCount = tvWinCoinCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftLuckTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the row gets no LayoutParams from a parent and is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftLuckTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here with false lets the inflater turn the root's layout_ attributes into the
    // parent's LayoutParams type without adding the root.
    View root = inflater.inflate(AppResources.LayoutIds.item_gift_luck_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftLuckTrackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = AppResources.ViewIds.ivAvatar;
      // Lookups run in declaration order, so if ivAvatar and tvName are both absent, only ivAvatar
      // is reported.
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivGiftIcon;
      AppCompatImageView ivGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvName;
      CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvWinCoinCount;
      CustomTextView tvWinCoinCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWinCoinCount == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root of the inflated layout is not a LinearLayout.
      return new ItemGiftLuckTrackBinding((LinearLayout) rootView, ivAvatar, ivGiftIcon, tvName,
          tvWinCoinCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
