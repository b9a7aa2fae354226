/*
 * Gives typed access to the views of one inflated layout: a CustomNumTextView for the count, an
 * ImageView, a LinearLayout, two CustomTextViews and a ViewIconListView. The inflate overloads
 * create the view tree and hand it to bind. bind checks the required children by id, in a fixed
 * order, and stops at the first one it cannot find. The root must be a FrameLayout. It is exposed
 * both through getRoot and through the public itemRoot field.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomNumTextView;
import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.ViewIconListView;

public final class AdapterItemBagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomNumTextView giftCount;

  /**
   * Refers to the same view object as rootView. bind takes it from the root itself, not from a
   * child lookup.
   */
  @NonNull
  public final FrameLayout itemRoot;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final LinearLayout llGiftTime;

  @NonNull
  public final CustomTextView tvGiftPrice;

  @NonNull
  public final CustomTextView tvGiftTime;

  @NonNull
  public final ViewIconListView viewIconList;

  private AdapterItemBagBinding(@NonNull FrameLayout rootView,
      @NonNull CustomNumTextView giftCount, @NonNull FrameLayout itemRoot,
      @NonNull ImageView ivGift, @NonNull LinearLayout llGiftTime,
      @NonNull CustomTextView tvGiftPrice, @NonNull CustomTextView tvGiftTime,
      @NonNull ViewIconListView viewIconList) {
    this.rootView = rootView;
    this.giftCount = giftCount;
    this.itemRoot = itemRoot;
    this.ivGift = ivGift;
    this.llGiftTime = llGiftTime;
    this.tvGiftPrice = tvGiftPrice;
    this.tvGiftTime = tvGiftTime;
    this.viewIconList = viewIconList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemBagBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and no attachment, then binds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so the parent's layout params still apply to it. It is
    // added to the parent only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.itemBag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemBagBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block. The id variable keeps the last id tried, so the
    // error after the block names the missing view. For example, if ivGift is absent, giftCount
    // has already passed and id holds ivGift's id.
    missingId: {
      id = AppResources.ViewIds.giftCount;
      CustomNumTextView giftCount = ViewBindings.findChildViewById(rootView, id);
      if (giftCount == null) {
        break missingId;
      }

      // There is no lookup or null check here, because the root itself is the item container. A
      // root that is not a FrameLayout fails this cast with a ClassCastException before any later
      // lookup runs.
      FrameLayout itemRoot = (FrameLayout) rootView;

      id = AppResources.ViewIds.ivGift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llGiftTime;
      LinearLayout llGiftTime = ViewBindings.findChildViewById(rootView, id);
      if (llGiftTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvGiftPrice;
      CustomTextView tvGiftPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftPrice == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvGiftTime;
      CustomTextView tvGiftTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.viewIconList;
      ViewIconListView viewIconList = ViewBindings.findChildViewById(rootView, id);
      if (viewIconList == null) {
        break missingId;
      }

      // The root is cast again for the private field. Both references point to the same view as
      // itemRoot.
      return new AdapterItemBagBinding((FrameLayout) rootView, giftCount, itemRoot, ivGift,
          llGiftTime, tvGiftPrice, tvGiftTime, viewIconList);
    }
    // This is reached only through a break. getResourceName converts the stored id into a readable
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
