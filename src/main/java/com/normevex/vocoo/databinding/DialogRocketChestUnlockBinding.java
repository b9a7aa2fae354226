/*
 * Binds the seven child views of the dialog_rocket_chest_unlock layout, including a
 * PagAnimationView and two CustomTextViews, to final fields under a ConstraintLayout root. Both
 * inflate methods end in bind. bind looks up each id in a fixed order and throws a
 * NullPointerException naming the first missing one, so a returned binding always has every field
 * set.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.anim.pag.PagAnimationView;

public final class DialogRocketChestUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bgRocketTop;

  @NonNull
  public final CustomTextView btnTurnOn;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final AppCompatImageView imageBg;

  /**
   * This field is held like the others; the binding only finds this view and does not start, stop
   * or release any animation on it, so that lifecycle is left to its users.
   */
  @NonNull
  public final PagAnimationView pagView;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final CustomTextView tvLevel;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private DialogRocketChestUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgRocketTop, @NonNull CustomTextView btnTurnOn,
      @NonNull ImageView icClose, @NonNull AppCompatImageView imageBg,
      @NonNull PagAnimationView pagView, @NonNull FrameLayout titleLayout,
      @NonNull CustomTextView tvLevel) {
    this.rootView = rootView;
    this.bgRocketTop = bgRocketTop;
    this.btnTurnOn = btnTurnOn;
    this.icClose = icClose;
    this.imageBg = imageBg;
    this.pagView = pagView;
    this.titleLayout = titleLayout;
    this.tvLevel = tvLevel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRocketChestUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it only supplies LayoutParams during inflation; the root is attached by
   * an explicit addView, and only when attachToParent is true.
   */
  @NonNull
  public static DialogRocketChestUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that the inflater returns the layout root itself, which bind needs
    // as its argument and casts to ConstraintLayout.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_rocket_chest_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRocketChestUnlockBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup first records its id, so a break leaves the failing id in place; with
    // bg_rocket_top present and btn_turn_on absent, the message names btn_turn_on.
    missingId: {
      id = AppResources.ViewIds.bg_rocket_top;
      AppCompatImageView bgRocketTop = ViewBindings.findChildViewById(rootView, id);
      if (bgRocketTop == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btn_turn_on;
      CustomTextView btnTurnOn = ViewBindings.findChildViewById(rootView, id);
      if (btnTurnOn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = AppResources.ViewIds.image_bg;
      AppCompatImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.pag_view;
      PagAnimationView pagView = ViewBindings.findChildViewById(rootView, id);
      if (pagView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_level;
      CustomTextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout; binding some other root fails here with
      // ClassCastException even if all seven children were found.
      return new DialogRocketChestUnlockBinding((ConstraintLayout) rootView, bgRocketTop, btnTurnOn,
          icClose, imageBg, pagView, titleLayout, tvLevel);
    }
    // Converts the id to its full resource name so that the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
