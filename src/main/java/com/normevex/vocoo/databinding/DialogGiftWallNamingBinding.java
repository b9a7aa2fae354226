/*
 * Binds the dialog_gift_wall_naming layout, whose FrameLayout root holds a card, its background, a
 * ShapeTextView, two images and three CustomTextView labels. inflate builds the tree and delegates
 * to bind. bind looks up eight ids in field order and returns a binding only when all are present,
 * otherwise throwing a NullPointerException naming the first missing id. getRoot returns the
 * FrameLayout root rather than the card.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class DialogGiftWallNamingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Found as a descendant of the root, so it is a different view from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout card;

  /**
   * A plain View, exposing only View methods.
   */
  @NonNull
  public final View cardBg;

  @NonNull
  public final ShapeTextView claimNaming;

  @NonNull
  public final ImageView crownAvatar;

  @NonNull
  public final ImageView giftIcon;

  /**
   * These field names add a Text suffix to the gift_name, need_count and received_count ids they
   * come from.
   */
  @NonNull
  public final CustomTextView giftNameText;

  @NonNull
  public final CustomTextView needCountText;

  @NonNull
  public final CustomTextView receivedCountText;

  /**
   * Parameters follow the lookup order. The three CustomTextView and two ImageView parameters
   * share types, so a reordered call would compile yet bind views to the wrong fields.
   */
  private DialogGiftWallNamingBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout card, @NonNull View cardBg, @NonNull ShapeTextView claimNaming,
      @NonNull ImageView crownAvatar, @NonNull ImageView giftIcon, @NonNull CustomTextView giftName,
      @NonNull CustomTextView needCount, @NonNull CustomTextView receivedCount) {
    this.root = rootView;
    this.card = card;
    this.cardBg = cardBg;
    this.claimNaming = claimNaming;
    this.crownAvatar = crownAvatar;
    this.giftIcon = giftIcon;
    this.giftNameText = giftName;
    this.needCountText = needCount;
    this.receivedCountText = receivedCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogGiftWallNamingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiftWallNamingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params. It must be non-null if attachToParent is true, because
    // addView is called on it.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_gift_wall_naming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGiftWallNamingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // Lookups run card, card_bg, claim_naming, crown_avatar, gift_icon, gift_name, need_count,
    // received_count, and a break at any step leaves id at that step. For example, a missing
    // gift_icon after four found views gives a message naming gift_icon.
    missingId: {
      id = AppResources.ViewIds.card;
      ConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = AppResources.ViewIds.card_bg;
      View cardBg = ViewBindings.findChildViewById(rootView, id);
      if (cardBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.claim_naming;
      ShapeTextView claimNaming = ViewBindings.findChildViewById(rootView, id);
      if (claimNaming == null) {
        break missingId;
      }

      id = AppResources.ViewIds.crown_avatar;
      ImageView crownAvatar = ViewBindings.findChildViewById(rootView, id);
      if (crownAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gift_name;
      CustomTextView giftName = ViewBindings.findChildViewById(rootView, id);
      if (giftName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.need_count;
      CustomTextView needCount = ViewBindings.findChildViewById(rootView, id);
      if (needCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.received_count;
      CustomTextView receivedCount = ViewBindings.findChildViewById(rootView, id);
      if (receivedCount == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new DialogGiftWallNamingBinding((FrameLayout) rootView, card, cardBg, claimNaming,
          crownAvatar, giftIcon, giftName, needCount, receivedCount);
    }
    // Reached only through a break, so id is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
