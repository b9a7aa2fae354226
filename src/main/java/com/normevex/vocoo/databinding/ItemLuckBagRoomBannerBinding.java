/*
 * Binds a banner item layout: it inflates the layout and finds a plain View, two Guidelines, an
 * AppCompatTextView and a PAGImageView under the ConstraintLayout root. Both inflate overloads end
 * in bind. bind returns a binding only when all five children are present and otherwise throws
 * NullPointerException carrying the resource name of the first missing id.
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

public final class ItemLuckBagRoomBannerBinding implements ViewBinding {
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

  private ItemLuckBagRoomBannerBinding(@NonNull ConstraintLayout rootView, @NonNull View click,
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
  public static ItemLuckBagRoomBannerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    // Order is click, guideline56, guideline_start86, number, svga_view. If both guidelines are
    // absent, only guideline56 is reported.
    missingId: {
      id = AppResources.ViewIds.click;
      // click is typed as View, so any view class under that id satisfies the lookup.
      View click = ViewBindings.findChildViewById(rootView, id);
      if (click == null) {
        break missingId;
      }

      id = AppResources.ViewIds.guideline56;
      Guideline guideline56 = ViewBindings.findChildViewById(rootView, id);
      if (guideline56 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.guideline_start86;
      Guideline guidelineStart86 = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart86 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.number;
      AppCompatTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = AppResources.ViewIds.svga_view;
      // findChildViewById returns an unchecked generic type. A view of another class under
      // svga_view therefore fails here with ClassCastException rather than reaching the null
      // check.
      PAGImageView svgaView = ViewBindings.findChildViewById(rootView, id);
      if (svgaView == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root or the cast throws.
      return new ItemLuckBagRoomBannerBinding((ConstraintLayout) rootView, click, guideline56,
          guidelineStart86, number, svgaView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemLuckBagRoomBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLuckBagRoomBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so bind receives the item root; parent only shapes layout params.
    View root = inflater.inflate(AppResources.LayoutIds.item_luck_bag_room_banner, parent, false);
    // Needs a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
