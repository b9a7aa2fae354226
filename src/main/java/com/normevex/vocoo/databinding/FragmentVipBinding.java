/*
 * Binds the layout AppResources.LayoutIds.fragmentVip to fifteen view fields. The inflate
 * overloads inflate the layout and pass its root to bind, which resolves fourteen children by id
 * in field order and takes vipMain from the root itself. Only when every lookup succeeds does bind
 * call the private constructor, so a returned instance has all fields set and never changes them.
 * A missing child aborts the whole bind with an exception naming that child.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.anim.AnimationView;
import com.hjq.shape.layout.ShapeRecyclerView;
import com.hjq.shape.view.ShapeTextView;

public final class FragmentVipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView bgBottom;

  @NonNull
  public final ConstraintLayout bgCl;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final ShapeTextView buy;

  @NonNull
  public final ShapeTextView expire;

  @NonNull
  public final ImageView gem;

  /**
   * Typed as AnimationView, so the view under this id must be that class or a subclass for the
   * lookup to succeed without ClassCastException.
   */
  @NonNull
  public final AnimationView gemSvga;

  @NonNull
  public final ImageView gold;

  @NonNull
  public final ImageView more;

  @NonNull
  public final ShapeTextView price;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView sharpCorners;

  /**
   * A ShapeRecyclerView is required here, while recyclerView accepts any RecyclerView.
   */
  @NonNull
  public final ShapeRecyclerView userVipRecyclerView;

  /**
   * The root view itself, so vipMain and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout vipMain;

  /**
   * Private: instances come only from bind, which passes rootView twice, once as the root and once
   * as vipMain.
   */
  private FragmentVipBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg, @NonNull ImageView bgBottom,
      @NonNull ConstraintLayout bgCl, @NonNull ConstraintLayout bottom, @NonNull ShapeTextView buy,
      @NonNull ShapeTextView expire, @NonNull ImageView gem, @NonNull AnimationView gemSvga,
      @NonNull ImageView gold, @NonNull ImageView more, @NonNull ShapeTextView price,
      @NonNull RecyclerView recyclerView, @NonNull ImageView sharpCorners, @NonNull ShapeRecyclerView userVipRecyclerView,
      @NonNull ConstraintLayout vipMain) {
    this.rootView = rootView;
    this.bg = bg;
    this.bgBottom = bgBottom;
    this.bgCl = bgCl;
    this.bottom = bottom;
    this.buy = buy;
    this.expire = expire;
    this.gem = gem;
    this.gemSvga = gemSvga;
    this.gold = gold;
    this.more = more;
    this.price = price;
    this.recyclerView = recyclerView;
    this.sharpCorners = sharpCorners;
    this.userVipRecyclerView = userVipRecyclerView;
    this.vipMain = vipMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are not turned into
    // LayoutParams; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the inflated root, which is what bind
    // needs; attaching, when requested, is done by addView and then requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.fragmentVip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The fourteen lookups run in field order; the first null breaks out with id set to that
    // view's id, and later views are not searched.
    missingId: {
      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bgBottom;
      ImageView bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bgCl;
      ConstraintLayout bgCl = ViewBindings.findChildViewById(rootView, id);
      if (bgCl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buy;
      ShapeTextView buy = ViewBindings.findChildViewById(rootView, id);
      if (buy == null) {
        break missingId;
      }

      id = AppResources.ViewIds.expire;
      ShapeTextView expire = ViewBindings.findChildViewById(rootView, id);
      if (expire == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gem;
      ImageView gem = ViewBindings.findChildViewById(rootView, id);
      if (gem == null) {
        break missingId;
      }

      // Example: if gemSvga is missing, bg through gem were found, id holds
      // AppResources.ViewIds.gemSvga, and gold, more, price and the rest are skipped.
      id = AppResources.ViewIds.gemSvga;
      AnimationView gemSvga = ViewBindings.findChildViewById(rootView, id);
      if (gemSvga == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gold;
      ImageView gold = ViewBindings.findChildViewById(rootView, id);
      if (gold == null) {
        break missingId;
      }

      id = AppResources.ViewIds.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = AppResources.ViewIds.price;
      ShapeTextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sharpCorners;
      ImageView sharpCorners = ViewBindings.findChildViewById(rootView, id);
      if (sharpCorners == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userVipRecyclerView;
      ShapeRecyclerView userVipRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userVipRecyclerView == null) {
        break missingId;
      }

      // The cast runs after all lookups, so a root that is not a ConstraintLayout fails here with
      // ClassCastException only once every child was found.
      ConstraintLayout vipMain = (ConstraintLayout) rootView;

      return new FragmentVipBinding((ConstraintLayout) rootView, bg, bgBottom, bgCl, bottom, buy, expire, gem,
          gemSvga, gold, more, price, recyclerView, sharpCorners, userVipRecyclerView, vipMain);
    }
    // getResourceName turns the failed id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
