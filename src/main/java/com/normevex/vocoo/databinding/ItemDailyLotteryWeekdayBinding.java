/*
 * Binds the item_daily_lottery_weekday layout, whose FrameLayout root holds an image view and a
 * text view. inflate builds the tree and sends the root to bind; bind finds iv_bg then tv_weekday
 * below the root and throws with the resource name of the first absent one.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class ItemDailyLotteryWeekdayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final TextView tvWeekday;

  /**
   * The background parameter fills ivBg and weekday fills tvWeekday; only bind calls this, after
   * both lookups succeed.
   */
  private ItemDailyLotteryWeekdayBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView background, @NonNull TextView weekday) {
    this.rootView = rootView;
    this.ivBg = background;
    this.tvWeekday = weekday;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDailyLotteryWeekdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false the root stays detached but still gets layout params from parent;
   * with true, parent must be non-null for addView.
   */
  @NonNull
  public static ItemDailyLotteryWeekdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_daily_lottery_weekday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDailyLotteryWeekdayBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block always comes from a failed lookup, and id at that point is the ID
    // that failed.
    missingId: {
      id = AppResources.ViewIds.iv_bg;
      AppCompatImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_weekday;
      TextView weekday = ViewBindings.findChildViewById(rootView, id);
      if (weekday == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException instead of the
      // missing-view exception below.
      return new ItemDailyLotteryWeekdayBinding((FrameLayout) rootView, background, weekday);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
