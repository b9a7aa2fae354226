/*
 * Binds the views of the dialog_relationship_expand_slots layout to typed final fields, so callers
 * can reach each child without doing their own lookups. Callers either inflate the layout through
 * one of the inflate methods, both of which end in bind, or pass an already inflated root to bind
 * directly. bind looks up twenty-five child ids one at a time in a fixed order. It calls the
 * private constructor only once every lookup has returned a view, so an instance never holds a
 * null field; if any id is absent it throws instead of returning a partial binding.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

public final class DialogRelationshipExpandSlotsBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, which returns it as
   * ShapeConstraintLayout rather than plain View so that callers keep the specific type.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  /**
   * Each public field below is final and is filled from the lookup of its matching id in bind, so
   * a binding stays tied to the one view tree it was built from.
   */
  @NonNull
  public final ShapeTextView cancelButton;

  @NonNull
  public final ConstraintLayout content;

  @NonNull
  public final ShapeLinearLayout infoPanel;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final TextView maxExtraValue;

  @NonNull
  public final ShapeFrameLayout maxIconBg;

  @NonNull
  public final ImageView minusButton;

  @NonNull
  public final ImageView plusButton;

  @NonNull
  public final ImageView priceIcon;

  @NonNull
  public final TextView pricePerSlot;

  @NonNull
  public final LinearLayout priceValueRow;

  @NonNull
  public final ShapeLinearLayout quantityPanel;

  @NonNull
  public final LinearLayout quantityStepper;

  @NonNull
  public final TextView quantityValue;

  @NonNull
  public final TextView selectQuantityLabel;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LinearLayout tipsRow;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView title;

  @NonNull
  public final ShapeView topGlow;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final LinearLayout totalPriceRow;

  @NonNull
  public final ShapeTextView unlockNowButton;

  @NonNull
  public final ImageView unlockableIcon;

  @NonNull
  public final TextView unlockableValue;

  /**
   * Private so that bind is the only way to get an instance; it stores its twenty-six arguments as
   * given and checks nothing itself, relying on bind to have rejected nulls.
   */
  private DialogRelationshipExpandSlotsBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeTextView cancelButton, @NonNull ConstraintLayout content,
      @NonNull ShapeLinearLayout infoPanel, @NonNull ImageView lockIcon,
      @NonNull TextView maxExtraValue, @NonNull ShapeFrameLayout maxIconBg,
      @NonNull ImageView minusButton, @NonNull ImageView plusButton, @NonNull ImageView priceIcon,
      @NonNull TextView pricePerSlot, @NonNull LinearLayout priceValueRow,
      @NonNull ShapeLinearLayout quantityPanel, @NonNull LinearLayout quantityStepper,
      @NonNull TextView quantityValue, @NonNull TextView selectQuantityLabel,
      @NonNull TextView subtitle, @NonNull LinearLayout tipsRow, @NonNull TextView tipsText,
      @NonNull TextView title, @NonNull ShapeView topGlow, @NonNull TextView totalPrice,
      @NonNull LinearLayout totalPriceRow, @NonNull ShapeTextView unlockNowButton,
      @NonNull ImageView unlockableIcon, @NonNull TextView unlockableValue) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.content = content;
    this.infoPanel = infoPanel;
    this.lockIcon = lockIcon;
    this.maxExtraValue = maxExtraValue;
    this.maxIconBg = maxIconBg;
    this.minusButton = minusButton;
    this.plusButton = plusButton;
    this.priceIcon = priceIcon;
    this.pricePerSlot = pricePerSlot;
    this.priceValueRow = priceValueRow;
    this.quantityPanel = quantityPanel;
    this.quantityStepper = quantityStepper;
    this.quantityValue = quantityValue;
    this.selectQuantityLabel = selectQuantityLabel;
    this.subtitle = subtitle;
    this.tipsRow = tipsRow;
    this.tipsText = tipsText;
    this.title = title;
    this.topGlow = topGlow;
    this.totalPrice = totalPrice;
    this.totalPriceRow = totalPriceRow;
    this.unlockNowButton = unlockNowButton;
    this.unlockableIcon = unlockableIcon;
    this.unlockableValue = unlockableValue;
  }

  /**
   * Returns the same root reference that was passed to bind, so changes made through it affect the
   * live view tree.
   */
  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no LayoutParams from a container and stays unattached until a
   * caller places it.
   */
  @NonNull
  public static DialogRelationshipExpandSlotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is handed to LayoutInflater only so that the root gets LayoutParams generated by that
   * parent; attaching is done separately below, so a true attachToParent needs a non-null parent.
   */
  @NonNull
  public static DialogRelationshipExpandSlotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so that LayoutInflater returns the layout's own root rather than
    // the parent, which is the view bind expects and casts.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_relationship_expand_slots, parent, false);
    if (attachToParent) {
      // The view is added after inflation and before bind; bind searches only under root, so
      // attaching first does not change what it finds.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of this layout, because the lookups search the views below it and
   * the final cast to ShapeConstraintLayout throws ClassCastException for any other root type.
   */
  @NonNull
  public static DialogRelationshipExpandSlotsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so when a lookup returns null and control breaks out, id still
    // holds the failing value; for example, if cancel_button is found but content is not, the
    // message is built from content.
    missingId: {
      // The lookups run in this fixed order, so when several views are missing only the first in
      // the sequence is reported.
      id = AppResources.ViewIds.cancel_button;
      ShapeTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.content;
      ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.info_panel;
      ShapeLinearLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.max_extra_value;
      TextView maxExtraValue = ViewBindings.findChildViewById(rootView, id);
      if (maxExtraValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.max_icon_bg;
      ShapeFrameLayout maxIconBg = ViewBindings.findChildViewById(rootView, id);
      if (maxIconBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.minus_button;
      ImageView minusButton = ViewBindings.findChildViewById(rootView, id);
      if (minusButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.plus_button;
      ImageView plusButton = ViewBindings.findChildViewById(rootView, id);
      if (plusButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.price_icon;
      ImageView priceIcon = ViewBindings.findChildViewById(rootView, id);
      if (priceIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.price_per_slot;
      TextView pricePerSlot = ViewBindings.findChildViewById(rootView, id);
      if (pricePerSlot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.price_value_row;
      LinearLayout priceValueRow = ViewBindings.findChildViewById(rootView, id);
      if (priceValueRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.quantity_panel;
      ShapeLinearLayout quantityPanel = ViewBindings.findChildViewById(rootView, id);
      if (quantityPanel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.quantity_stepper;
      LinearLayout quantityStepper = ViewBindings.findChildViewById(rootView, id);
      if (quantityStepper == null) {
        break missingId;
      }

      id = AppResources.ViewIds.quantity_value;
      TextView quantityValue = ViewBindings.findChildViewById(rootView, id);
      if (quantityValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.select_quantity_label;
      TextView selectQuantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectQuantityLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tips_row;
      LinearLayout tipsRow = ViewBindings.findChildViewById(rootView, id);
      if (tipsRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.top_glow;
      ShapeView topGlow = ViewBindings.findChildViewById(rootView, id);
      if (topGlow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.total_price;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = AppResources.ViewIds.total_price_row;
      LinearLayout totalPriceRow = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.unlock_now_button;
      ShapeTextView unlockNowButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockNowButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.unlockable_icon;
      ImageView unlockableIcon = ViewBindings.findChildViewById(rootView, id);
      if (unlockableIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.unlockable_value;
      TextView unlockableValue = ViewBindings.findChildViewById(rootView, id);
      if (unlockableValue == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded; this is the single place where a
      // binding of this type is created.
      return new DialogRelationshipExpandSlotsBinding((ShapeConstraintLayout) rootView,
          cancelButton, content, infoPanel, lockIcon, maxExtraValue, maxIconBg, minusButton,
          plusButton, priceIcon, pricePerSlot, priceValueRow, quantityPanel, quantityStepper,
          quantityValue, selectQuantityLabel, subtitle, tipsRow, tipsText, title, topGlow,
          totalPrice, totalPriceRow, unlockNowButton, unlockableIcon, unlockableValue);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry;
    // for example, the message ends in id/quantity_value if that lookup was the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is treated as a layout mismatch and thrown as an error rather than returned
    // as null, so callers never get a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
