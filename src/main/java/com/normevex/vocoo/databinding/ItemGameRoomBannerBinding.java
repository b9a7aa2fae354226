/*
 * Wraps a ConstraintLayout-rooted layout with final, typed references to five children found by
 * id: a plain View, two Guidelines, an AppCompatTextView and a PAGImageView. Both inflate
 * overloads funnel into bind, which also serves views inflated elsewhere. bind looks the children
 * up in a fixed order and either builds the binding or throws for the first absent id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

import org.libpag.PAGImageView;

public final class ItemGameRoomBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View click;

  @NonNull
  public final Guideline guideline56;

  @NonNull
  public final Guideline guidelineStart86;

  @NonNull
  public final AppCompatTextView number;

  @NonNull
  public final PAGImageView svgaView;

  private ItemGameRoomBannerBinding(@NonNull ConstraintLayout rootView, @NonNull View click,
      @NonNull Guideline guideline56, @NonNull Guideline guidelineStart86,
      @NonNull AppCompatTextView number, @NonNull PAGImageView svgaView) {
    this.rootView = rootView;
    this.click = click;
    this.guideline56 = guideline56;
    this.guidelineStart86 = guidelineStart86;
    this.number = number;
    this.svgaView = svgaView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameRoomBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams built from a parent, and it stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameRoomBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; a given parent only supplies LayoutParams.
    View root = inflater.inflate(AppResources.LayoutIds.item_game_room_banner, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameRoomBannerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = AppResources.ViewIds.click;
      View click = ViewBindings.findChildViewById(rootView, id);
      if (click == null) {
        break missingId;
      }

      id = AppResources.ViewIds.guideline56;
      Guideline guideline56 = ViewBindings.findChildViewById(rootView, id);
      if (guideline56 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.guidelineStart86;
      Guideline guidelineStart86 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart86 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.number;
      AppCompatTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = AppResources.ViewIds.svgaView;
      PAGImageView svgaView = ViewBindings.findChildViewById(rootView, id);
      if (svgaView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemGameRoomBannerBinding((ConstraintLayout) rootView, click, guideline56,
          guidelineStart86, number, svgaView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if only number is absent, the first three lookups pass and the message ends in
    // id/number.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
