/*
 * Binds the adapter_item_gift layout to a typed holder. The holder has a FrameLayout root with the
 * gift image, a luck-multiple container and its text, a price text and an icon list view. inflate
 * builds the tree and hands it to bind, which fetches the five children in order and throws on the
 * first one absent. The constructor receives the already cast rootLayout for both root and
 * itemRoot, so they are one object.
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

import base.widget.text.CustomTextView;

import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.ViewIconListView;

public final class AdapterItemGiftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout itemRoot;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final LinearLayout layoutGiftLuckMultiple;

  @NonNull
  public final CustomTextView tvGiftLuckMultiple;

  @NonNull
  public final CustomTextView tvGiftPrice;

  @NonNull
  public final ViewIconListView viewIconList;

  private AdapterItemGiftBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemRoot,
      @NonNull ImageView ivGift, @NonNull LinearLayout layoutGiftLuckMultiple,
      @NonNull CustomTextView tvGiftLuckMultiple, @NonNull CustomTextView tvGiftPrice,
      @NonNull ViewIconListView viewIconList) {
    this.root = rootView;
    this.itemRoot = itemRoot;
    this.ivGift = ivGift;
    this.layoutGiftLuckMultiple = layoutGiftLuckMultiple;
    this.tvGiftLuckMultiple = tvGiftLuckMultiple;
    this.tvGiftPrice = tvGiftPrice;
    this.viewIconList = viewIconList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than parent because attachToRoot is false. attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.adapter_item_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemGiftBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so a break leaves id on the missing view. For
    // example, if iv_gift and layout_gift_luck_multiple are found but tv_gift_luck_multiple is
    // not, the message names tv_gift_luck_multiple and the last two ids are never searched.
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException first.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.iv_gift;
      ImageView ivGift = ViewBindings.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.layout_gift_luck_multiple;
      LinearLayout layoutGiftLuckMultiple = ViewBindings.findChildViewById(rootView, id);
      if (layoutGiftLuckMultiple == null) {
        break missingId;
      }

      id = R.id.tv_gift_luck_multiple;
      CustomTextView tvGiftLuckMultiple = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftLuckMultiple == null) {
        break missingId;
      }

      id = R.id.tv_gift_price;
      CustomTextView tvGiftPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftPrice == null) {
        break missingId;
      }

      id = R.id.view_icon_list;
      ViewIconListView viewIconList = ViewBindings.findChildViewById(rootView, id);
      if (viewIconList == null) {
        break missingId;
      }

      return new AdapterItemGiftBinding(rootLayout, rootLayout, ivGift, layoutGiftLuckMultiple,
          tvGiftLuckMultiple, tvGiftPrice, viewIconList);
    }
    // Resolves the stored id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
