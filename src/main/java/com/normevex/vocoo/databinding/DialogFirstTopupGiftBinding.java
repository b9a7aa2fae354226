/*
 * Binds the dialog_first_topup_gift layout, giving typed access to its close button, background
 * image, content area, recharge button, list and two price labels. inflate builds the view tree
 * and hands it to bind, which looks up seven ids in a fixed order. bind either returns a binding
 * with every field set or throws a NullPointerException naming the first id it could not find.
 * getRoot returns the layout's top-level ConstraintLayout.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class DialogFirstTopupGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final AppCompatImageView imageBg;

  /**
   * Found by the layout_content id.
   */
  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Typed as a LinearLayout, so only container and View methods apply to it without a cast.
   */
  @NonNull
  public final LinearLayout rechargeButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTextView originalPriceText;

  @NonNull
  public final CustomTextView priceText;

  /**
   * Parameter order matches the lookup order in bind. The two CustomTextView and two LinearLayout
   * parameters could be swapped without a compile error, so the call and the constructor must stay
   * in step.
   */
  private DialogFirstTopupGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnClose, @NonNull AppCompatImageView imageBg,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout rechargeButton,
      @NonNull RecyclerView recyclerView, @NonNull CustomTextView tvOriginalPrice,
      @NonNull CustomTextView tvPrice) {
    this.root = rootView;
    this.closeButton = btnClose;
    this.imageBg = imageBg;
    this.contentLayout = layoutContent;
    this.rechargeButton = rechargeButton;
    this.recyclerView = recyclerView;
    this.originalPriceText = tvOriginalPrice;
    this.priceText = tvPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogFirstTopupGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields a detached root that the caller must place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirstTopupGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, but addView below needs it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_first_topup_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirstTopupGiftBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // Each step records its id before the lookup, so after a break id names the absent view. For
    // example, if recycler_view is missing, the four earlier views have passed and the message
    // names recycler_view.
    missingId: {
      id = AppResources.ViewIds.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = AppResources.ViewIds.image_bg;
      AppCompatImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recharge_button;
      LinearLayout rechargeButton = ViewBindings.findChildViewById(rootView, id);
      if (rechargeButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_original_price;
      CustomTextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_price;
      CustomTextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. A root that is not a ConstraintLayout makes
      // the cast throw ClassCastException.
      return new DialogFirstTopupGiftBinding((ConstraintLayout) rootView, btnClose, imageBg,
          layoutContent, rechargeButton, recyclerView, tvOriginalPrice, tvPrice);
    }
    // getResourceName gives the full resource name of id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
