/*
 * Binds the item_recharge_product layout: its root plus seven children found by ID, including a
 * nested price row. inflate builds the tree, and bind either wraps it or throws an exception
 * naming the first ID it could not find. The holder only stores references; setting icons, amounts
 * or the price text is left to its callers.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class ItemRechargeProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is bound from the ID bg.
   */
  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView coinsIcon;

  @NonNull
  public final AppCompatTextView coinsNumber;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ShapeTextView price;

  /**
   * This is a nested ConstraintLayout found by ID price_layout. It is a different view from the
   * root even though both have the same type.
   */
  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final ImageView tag;

  private ItemRechargeProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bg, @NonNull ImageView coinsIcon,
      @NonNull AppCompatTextView coinsNumber, @NonNull ImageView icon,
      @NonNull ShapeTextView price, @NonNull ConstraintLayout priceLayout,
      @NonNull ImageView tag) {
    this.rootView = rootView;
    this.background = bg;
    this.coinsIcon = coinsIcon;
    this.coinsNumber = coinsNumber;
    this.icon = icon;
    this.price = price;
    this.priceLayout = priceLayout;
    this.tag = tag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRechargeProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRechargeProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.item_recharge_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargeProductBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order of the fields. For example, if bg and coins_icon are found but
    // coins_number is not, the break leaves id at coins_number and the message names it.
    missingId: {
      id = AppResources.id.bg;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = AppResources.id.coins_icon;
      ImageView coinsIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinsIcon == null) {
        break missingId;
      }

      id = AppResources.id.coins_number;
      AppCompatTextView coinsNumber = ViewBindings.findChildViewById(rootView, id);
      if (coinsNumber == null) {
        break missingId;
      }

      id = AppResources.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppResources.id.price;
      ShapeTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = AppResources.id.price_layout;
      // findChildViewById is generic and returns whatever view has the ID. If that view is not a
      // ConstraintLayout, this assignment throws ClassCastException instead of reaching the
      // missing-view path.
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = AppResources.id.tag;
      ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // This is reached only when all seven lookups succeed. The root itself must be a
      // ConstraintLayout for this cast.
      return new ItemRechargeProductBinding((ConstraintLayout) rootView, background, coinsIcon,
          coinsNumber, icon, price, priceLayout, tag);
    }
    // getResourceName gives the package:type/entry name of the ID that failed, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
