/*
 * Inflates a list-item layout with a ConstraintLayout root and keeps typed references to that root
 * and ten descendant views found by id. The single-argument inflate delegates with no parent. The
 * three-argument inflate creates the view tree, optionally attaches it, and hands it to bind. bind
 * checks each required id in a fixed order and either constructs the binding through the private
 * constructor or throws naming the first absent view. Because construction happens only after
 * every lookup succeeds, all public fields are non-null once an instance exists.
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
import com.hjq.shape.view.ShapeTextView;

public final class AdapterItemChatroomMessageComboLuckJackpotBinding implements ViewBinding {
  /**
   * The same object as itemRoot, since bind passes rootView for both. getRoot() returns it.
   */
  @NonNull private final ConstraintLayout root;

  @NonNull public final CustomTextView btnPlay;

  @NonNull public final ConstraintLayout itemRoot;

  @NonNull public final ImageView ivLuckGiftIcon;

  @NonNull public final ImageView ivLuckWinCoin;

  /**
   * Declared as ConstraintLayout here. The lookup result is assigned to this declared type, so if
   * the layout puts another widget type under this id, bind fails with ClassCastException, not the
   * missing-view exception.
   */
  @NonNull public final ConstraintLayout layoutLuckGiftContent;

  @NonNull public final LinearLayoutCompat layoutLuckRoomLine;

  @NonNull public final CustomTextView tvLuckInRoom;

  @NonNull public final CustomTextView tvLuckInText;

  @NonNull public final ShapeTextView tvLuckMultiplier;

  @NonNull public final CustomTextView tvLuckSenderNick;

  @NonNull public final CustomTextView tvLuckWinValue;

  private AdapterItemChatroomMessageComboLuckJackpotBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView btnPlay, @NonNull ConstraintLayout itemRoot,
      @NonNull ImageView ivLuckGiftIcon, @NonNull ImageView ivLuckWinCoin,
      @NonNull ConstraintLayout layoutLuckGiftContent,
      @NonNull LinearLayoutCompat layoutLuckRoomLine, @NonNull CustomTextView tvLuckInRoom,
      @NonNull CustomTextView tvLuckInText, @NonNull ShapeTextView tvLuckMultiplier,
      @NonNull CustomTextView tvLuckSenderNick, @NonNull CustomTextView tvLuckWinValue) {
    this.root = rootView;
    this.btnPlay = btnPlay;
    this.itemRoot = itemRoot;
    this.ivLuckGiftIcon = ivLuckGiftIcon;
    this.ivLuckWinCoin = ivLuckWinCoin;
    this.layoutLuckGiftContent = layoutLuckGiftContent;
    this.layoutLuckRoomLine = layoutLuckRoomLine;
    this.tvLuckInRoom = tvLuckInRoom;
    this.tvLuckInText = tvLuckInText;
    this.tvLuckMultiplier = tvLuckMultiplier;
    this.tvLuckSenderNick = tvLuckSenderNick;
    this.tvLuckWinValue = tvLuckWinValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatroomMessageComboLuckJackpotBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageComboLuckJackpotBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, because attachToRoot is false. Attaching happens
    // below when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.adapter_item_chatroom_message_combo_luck_jackpot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageComboLuckJackpotBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block used as a structured early exit. id is set before every lookup so that, after
    // any break, it names the view that was not found.
    missingId: {
      id = R.id.btn_play;
      CustomTextView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      // No lookup is needed, because the item root is rootView itself cast to ConstraintLayout. A
      // root of another type throws ClassCastException here, after the btn_play check has already
      // passed.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = R.id.iv_luck_gift_icon;
      ImageView ivLuckGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLuckGiftIcon == null) {
        break missingId;
      }

      id = R.id.iv_luck_win_coin;
      ImageView ivLuckWinCoin = ViewBindings.findChildViewById(rootView, id);
      if (ivLuckWinCoin == null) {
        break missingId;
      }

      id = R.id.layout_luck_gift_content;
      ConstraintLayout layoutLuckGiftContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutLuckGiftContent == null) {
        break missingId;
      }

      id = R.id.layout_luck_room_line;
      LinearLayoutCompat layoutLuckRoomLine = ViewBindings.findChildViewById(rootView, id);
      if (layoutLuckRoomLine == null) {
        break missingId;
      }

      id = R.id.tv_luck_in_room;
      CustomTextView tvLuckInRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvLuckInRoom == null) {
        break missingId;
      }

      id = R.id.tv_luck_in_text;
      CustomTextView tvLuckInText = ViewBindings.findChildViewById(rootView, id);
      if (tvLuckInText == null) {
        break missingId;
      }

      id = R.id.tv_luck_multiplier;
      // The view under this id must be a ShapeTextView, not a plain text view. A mismatch fails at
      // this assignment with ClassCastException.
      ShapeTextView tvLuckMultiplier = ViewBindings.findChildViewById(rootView, id);
      if (tvLuckMultiplier == null) {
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

      return new AdapterItemChatroomMessageComboLuckJackpotBinding((ConstraintLayout) rootView,
          btnPlay, itemRoot, ivLuckGiftIcon, ivLuckWinCoin, layoutLuckGiftContent,
          layoutLuckRoomLine, tvLuckInRoom, tvLuckInText, tvLuckMultiplier, tvLuckSenderNick,
          tvLuckWinValue);
    }
    // Runs only after a break. For example, if the first eight lookups succeed and
    // tv_luck_sender_nick is absent, id equals R.id.tv_luck_sender_nick. The exception text then
    // ends with its full resource name, such as "<package>:id/tv_luck_sender_nick".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
