/*
 * Gives typed access to a month-group item: a header row with a label, a sum, two images and a
 * nested RecyclerView, all under a LinearLayout root. The inflate overloads inflate the layout and
 * hand the root to bind, and bind may also be called on its own with a view inflated elsewhere.
 * bind resolves the six children in a fixed order and throws on the first one it cannot find, so a
 * binding never has a null field.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class ItemRechargeSumMonthGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView arrowSymbol;

  @NonNull
  public final ImageView dayCoinIcon;

  @NonNull
  public final TextView dayLabel;

  @NonNull
  public final TextView daySum;

  @NonNull
  public final LinearLayout groupHeader;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemRechargeSumMonthGroupBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrowSymbol, @NonNull ImageView dayCoinIcon, @NonNull TextView dayLabel,
      @NonNull TextView daySum, @NonNull LinearLayout groupHeader,
      @NonNull RecyclerView recyclerView) {
    this.root = rootView;
    this.arrowSymbol = arrowSymbol;
    this.dayCoinIcon = dayCoinIcon;
    this.dayLabel = dayLabel;
    this.daySum = daySum;
    this.groupHeader = groupHeader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemRechargeSumMonthGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRechargeSumMonthGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens separately and only when
    // attachToParent is true, in which case parent must be non-null or addView throws.
    View root = inflater.inflate(AppResources.layout.item_recharge_sum_month_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRechargeSumMonthGroupBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it holds the id that failed. The error
    // message then reports exactly that view, e.g. a layout lacking day_sum but having the first
    // three views yields a message naming day_sum.
    missingId: {
      id = AppResources.id.arrow_symbol;
      ImageView arrowSymbol = ViewBindings.findChildViewById(rootView, id);
      if (arrowSymbol == null) {
        break missingId;
      }

      id = AppResources.id.day_coin_icon;
      ImageView dayCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (dayCoinIcon == null) {
        break missingId;
      }

      id = AppResources.id.day_label;
      TextView dayLabel = ViewBindings.findChildViewById(rootView, id);
      if (dayLabel == null) {
        break missingId;
      }

      id = AppResources.id.day_sum;
      TextView daySum = ViewBindings.findChildViewById(rootView, id);
      if (daySum == null) {
        break missingId;
      }

      id = AppResources.id.group_header;
      LinearLayout groupHeader = ViewBindings.findChildViewById(rootView, id);
      if (groupHeader == null) {
        break missingId;
      }

      id = AppResources.id.recycler_view;
      // The nested list is only located here; no adapter or layout manager is set, so the caller
      // must configure it before it shows items.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException even though
      // every child lookup succeeded.
      return new ItemRechargeSumMonthGroupBinding((LinearLayout) rootView, arrowSymbol,
          dayCoinIcon, dayLabel, daySum, groupHeader, recyclerView);
    }
    // getResourceName returns the full package:type/entry form of the id, which is what the
    // exception message carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
