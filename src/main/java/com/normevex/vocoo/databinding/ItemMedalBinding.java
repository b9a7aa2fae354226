/*
 * Holds the seven required child views of an inflated item_medal layout: two images, a shape
 * background, two plain texts and two shape texts. Both inflate overloads inflate the layout and
 * hand the root to bind, which can also wrap an existing root. bind checks the children one at a
 * time in a fixed order and constructs the binding only when all seven are found. Otherwise it
 * throws, naming the first absent ID.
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
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

public final class ItemMedalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeView cardBackground;

  @NonNull
  public final ShapeTextView tvAction;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final ImageView medalIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ShapeTextView wearingBadge;

  /**
   * Parameter order differs from the field declaration order, and bind passes its arguments in
   * lookup order. Several parameters share a type (two ImageViews, two TextViews, two
   * ShapeTextViews), so a swapped argument would still compile; keep the two orders matched
   * whenever either one changes.
   */
  private ItemMedalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView lockIcon,
      @NonNull ImageView medalIcon, @NonNull ShapeTextView actionButton, @NonNull TextView descText,
      @NonNull TextView nameText, @NonNull ShapeTextView wearingBadge,
      @NonNull ShapeView cardBackground) {
    this.rootView = rootView;
    this.lockIcon = lockIcon;
    this.medalIcon = medalIcon;
    this.tvAction = actionButton;
    this.tvDesc = descText;
    this.nameText = nameText;
    this.wearingBadge = wearingBadge;
    this.cardBackground = cardBackground;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMedalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMedalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent. The
    // explicit addView then attaches only when asked, which requires parent to be non-null.
    View root = inflater.inflate(AppResources.LayoutIds.item_medal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMedalBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the ID just tried. For example, if
    // tv_desc is absent, iv_lock, iv_medal and tv_action succeed and the message names tv_desc.
    missingId: {
      id = AppResources.ViewIds.iv_lock;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_medal;
      ImageView medalIcon = ViewBindings.findChildViewById(rootView, id);
      if (medalIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_action;
      ShapeTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_desc;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_wearing;
      ShapeTextView wearingBadge = ViewBindings.findChildViewById(rootView, id);
      if (wearingBadge == null) {
        break missingId;
      }

      id = AppResources.ViewIds.v_card_bg;
      ShapeView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws here.
      return new ItemMedalBinding((ConstraintLayout) rootView, lockIcon, medalIcon, actionButton,
          descText, nameText, wearingBadge, cardBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
