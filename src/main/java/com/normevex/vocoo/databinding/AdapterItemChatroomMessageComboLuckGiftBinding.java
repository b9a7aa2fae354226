/*
 * Inflates one list-item layout and holds typed references to its ConstraintLayout root and six
 * child views found by id. Both inflate overloads end in bind, and bind is the only caller of the
 * private constructor, so every instance is built by one validated path. Callers either inflate a
 * fresh row or pass an existing view to bind. bind looks up every child before any instance
 * exists, so a returned binding never holds a null field.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.R;

public final class AdapterItemChatroomMessageComboLuckGiftBinding implements ViewBinding {
  /**
   * Holds the same object as itemRoot, because bind passes rootView for both, so getRoot() and
   * itemRoot return the one top-level layout.
   */
  @NonNull private final ConstraintLayout root;

  @NonNull public final CustomTextView btnPlay;

  @NonNull public final ConstraintLayout itemRoot;

  @NonNull public final ImageView ivLuckWinCoin;

  @NonNull public final LinearLayoutCompat layoutLuckGiftContent;

  @NonNull public final CustomTextView tvLuckSenderNick;

  @NonNull public final CustomTextView tvLuckWinValue;

  @NonNull public final CustomTextView tvLuckWonText;

  private AdapterItemChatroomMessageComboLuckGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView btnPlay, @NonNull ConstraintLayout itemRoot,
      @NonNull ImageView ivLuckWinCoin, @NonNull LinearLayoutCompat layoutLuckGiftContent,
      @NonNull CustomTextView tvLuckSenderNick, @NonNull CustomTextView tvLuckWinValue,
      @NonNull CustomTextView tvLuckWonText) {
    this.root = rootView;
    this.btnPlay = btnPlay;
    this.itemRoot = itemRoot;
    this.ivLuckWinCoin = ivLuckWinCoin;
    this.layoutLuckGiftContent = layoutLuckGiftContent;
    this.tvLuckSenderNick = tvLuckSenderNick;
    this.tvLuckWinValue = tvLuckWinValue;
    this.tvLuckWonText = tvLuckWonText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatroomMessageComboLuckGiftBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageComboLuckGiftBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it, while
    // attachToRoot stays false. Attaching is done explicitly below instead. When attachToParent is
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.adapter_item_chatroom_message_combo_luck_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageComboLuckGiftBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id holding the first view that was
    // not found. Lookups run in a fixed order, so only that first absence is reported.
    missingId: {
      id = R.id.btn_play;
      CustomTextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      // The item root is the passed view itself cast to ConstraintLayout, not a lookup, so it
      // needs no id check. A root of another type fails here with ClassCastException.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = R.id.iv_luck_win_coin;
      ImageView ivLuckWinCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivLuckWinCoin == null) {
        break missingId;
      }

      id = R.id.layout_luck_gift_content;
      LinearLayoutCompat layoutLuckGiftContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutLuckGiftContent == null) {
        break missingId;
      }

      id = R.id.tv_luck_sender_nick;
      CustomTextView tvLuckSenderNick = ViewBindings.findChildViewById(rootView, id);
      if (tvLuckSenderNick == null) {
        break missingId;
      }

      id = R.id.tv_luck_win_value;
      CustomTextView tvLuckWinValue = ViewBindings.findChildViewById(rootView, id);
      if (tvLuckWinValue == null) {
        break missingId;
      }

      id = R.id.tv_luck_won_text;
      CustomTextView tvLuckWonText = ViewBindings.findChildViewById(rootView, id);
      if (tvLuckWonText == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageComboLuckGiftBinding((ConstraintLayout) rootView,
          btnPlay, itemRoot, ivLuckWinCoin, layoutLuckGiftContent, tvLuckSenderNick, tvLuckWinValue,
          tvLuckWonText);
    }
    // Reached only through a break. For example, if every lookup succeeds until tv_luck_won_text
    // is absent, id still holds R.id.tv_luck_won_text. getResourceName turns it into a name such
    // as "<package>:id/tv_luck_won_text" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
