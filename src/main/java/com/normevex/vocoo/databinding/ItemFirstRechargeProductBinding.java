/*
 * Binds a first-recharge product item whose root is a ConstraintLayout, holding image views bg,
 * icon and tag, the coinsNumber text, and a price ShapeTextView inside priceLayout. Both inflate
 * overloads end in bind, which looks up the six children by id in declaration order. It returns a
 * binding only when all six are found and otherwise throws, naming the first missing id.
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

public final class ItemFirstRechargeProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Field names match the layout ids minus underscores, so bg maps to the id bg and coinsNumber to
   * coins_number.
   */
  @NonNull
  public final ImageView bg;

  @NonNull
  public final AppCompatTextView coinsNumber;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ShapeTextView price;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final ImageView tag;

  private ItemFirstRechargeProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bg, @NonNull AppCompatTextView coinsNumber, @NonNull ImageView icon,
      @NonNull ShapeTextView price, @NonNull ConstraintLayout priceLayout, @NonNull ImageView tag) {
    this.root = rootView;
    this.bg = bg;
    this.coinsNumber = coinsNumber;
    this.icon = icon;
    this.price = price;
    this.priceLayout = priceLayout;
    this.tag = tag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemFirstRechargeProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirstRechargeProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; attaching is done by addView and
    // requires a non-null parent.
    View view = inflater.inflate(AppResources.LayoutIds.item_first_recharge_product, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  /**
   * Precondition: rootView is a ConstraintLayout with bg, coins_number, icon, price, price_layout
   * and tag among its descendants.
   */
  @NonNull
  public static ItemFirstRechargeProductBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first writes its id into id, so the break for any null view leaves exactly that
    // view's id for the error path.
    missingId: {
      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coins_number;
      AppCompatTextView coinsNumber = ViewBindings.findChildViewById(rootView, id);
      if (coinsNumber == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // If a view with the id price exists but is not a ShapeTextView, findChildViewById's generic
      // return fails with ClassCastException here rather than taking the missing-view path.
      id = AppResources.ViewIds.price;
      ShapeTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = AppResources.ViewIds.price_layout;
      ConstraintLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tag;
      ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // Argument order matches the constructor's parameter order, so a view added to the layout
      // needs a new field, a new parameter and a new lookup.
      return new ItemFirstRechargeProductBinding((ConstraintLayout) rootView, bg, coinsNumber, icon,
          price, priceLayout, tag);
    }
    // For example, if tag is the only id missing, id still equals the tag id, and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
