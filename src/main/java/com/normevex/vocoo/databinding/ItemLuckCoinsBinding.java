/*
 * Binds a luck-coins item layout: it inflates the layout and finds three ImageViews and an
 * AppCompatTextView under the ConstraintLayout root. Both inflate overloads end in bind. bind
 * returns the binding only when all four ids resolve, and otherwise throws NullPointerException
 * naming the first one missing.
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

public final class ItemLuckCoinsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView coins;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatTextView text;

  private ItemLuckCoinsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull ImageView coins, @NonNull ImageView icon, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.bg = bg;
    this.coins = coins;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLuckCoinsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    // Order is bg, coins, icon, text. With coins and text both absent, the message names coins and
    // text is never looked up.
    missingId: {
      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coins;
      ImageView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.text;
      AppCompatTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root or the cast throws ClassCastException.
      return new ItemLuckCoinsBinding((ConstraintLayout) rootView, bg, coins, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemLuckCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the view stays detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLuckCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot false keeps the result as the item root
    // that bind expects.
    View root = inflater.inflate(AppResources.LayoutIds.item_luck_coins, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
