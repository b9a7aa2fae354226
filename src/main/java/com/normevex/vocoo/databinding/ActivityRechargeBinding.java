/*
 * Gives typed access to the views of the activity_recharge layout. inflate builds the view tree
 * and passes its root to bind, which looks up each required child by id and stops at the first one
 * that is absent. The resulting object holds final references, including a nested
 * VLayoutWidgetTitleBinding for the title bar, and getRoot returns the ConstraintLayout root.
 * Nothing is looked up again after construction, so the fields stay tied to the one tree they were
 * bound from.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.CoinRollingTextView;
import com.hjq.shape.view.ShapeTextView;

public final class ActivityRechargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bgCoins;

  @NonNull
  public final ImageView coinsBottomDecoration;

  @NonNull
  public final ImageView coinsIcon;

  @NonNull
  public final CoinRollingTextView coinsNumber;

  @NonNull
  public final ImageView coinsRechargeTopBg;

  @NonNull
  public final TextView coinsTitle;

  @NonNull
  public final ConstraintLayout llTitle;

  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShapeTextView shapeTextView;

  @NonNull
  public final TextView tips;

  private ActivityRechargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgCoins, @NonNull ImageView coinsBottomDecoration,
      @NonNull ImageView coinsIcon, @NonNull CoinRollingTextView coinsNumber,
      @NonNull ImageView coinsRechargeTopBg, @NonNull TextView coinsTitle,
      @NonNull ConstraintLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull RecyclerView recyclerView, @NonNull ShapeTextView shapeTextView,
      @NonNull TextView tips) {
    this.rootView = rootView;
    this.bgCoins = bgCoins;
    this.coinsBottomDecoration = coinsBottomDecoration;
    this.coinsIcon = coinsIcon;
    this.coinsNumber = coinsNumber;
    this.coinsRechargeTopBg = coinsRechargeTopBg;
    this.coinsTitle = coinsTitle;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.recyclerView = recyclerView;
    this.shapeTextView = shapeTextView;
    this.tips = tips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to turn the root's layout attributes into
    // layout params, and nothing is attached; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, while attaching
    // is always deferred to addView below; attachToParent true therefore requires a non-null
    // parent.
    View root = inflater.inflate(AppResources.LayoutIds.activity_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a required view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The label and the String local further down are both named missingId without clashing,
    // because Java keeps statement labels in a separate namespace from variables.
    missingId: {
      id = AppResources.ViewIds.bg_coins;
      // findChildViewById is generic, so if the id exists but belongs to a view of another class,
      // the assignment throws ClassCastException instead of reaching the null check.
      ConstraintLayout bgCoins = ViewBindings.findChildViewById(rootView, id);
      if (bgCoins == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coins_bottom_decoration;
      ImageView coinsBottomDecoration = ViewBindings.findChildViewById(rootView, id);
      if (coinsBottomDecoration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coins_icon;
      ImageView coinsIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinsIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coins_number;
      CoinRollingTextView coinsNumber = ViewBindings.findChildViewById(rootView, id);
      if (coinsNumber == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coins_recharge_top_bg;
      ImageView coinsRechargeTopBg = ViewBindings.findChildViewById(rootView, id);
      if (coinsRechargeTopBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coins_title;
      TextView coinsTitle = ViewBindings.findChildViewById(rootView, id);
      if (coinsTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_title;
      ConstraintLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ly_title_bar;
      // Fetched as a plain View so that a missing ly_title_bar is reported by this method under
      // its own id; the nested bind then runs only on a view that exists.
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = AppResources.ViewIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.shape_text_view;
      ShapeTextView shapeTextView = ViewBindings.findChildViewById(rootView, id);
      if (shapeTextView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; rootView is cast last, so a root that is not
      // a ConstraintLayout is detected only after every child was found.
      return new ActivityRechargeBinding((ConstraintLayout) rootView, bgCoins,
          coinsBottomDecoration, coinsIcon, coinsNumber, coinsRechargeTopBg, coinsTitle, llTitle,
          binding_lyTitleBar, recyclerView, shapeTextView, tips);
    }
    // For example, if coins_icon and tips are both absent, the block stops at the third check, so
    // id still holds coins_icon, and getResourceName turns it into a name of the form
    // package:id/coins_icon for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
