/*
 * Holds typed references to the views of the adapter_item_chatroom_message_gift row, so callers
 * read fields instead of looking views up by id. Both inflate overloads create the layout and pass
 * its root to bind. bind checks the nine required children in a fixed order, casts the root to
 * LinearLayout and builds the instance through the private constructor. A caller that already has
 * an inflated root can call bind directly. Every field is final once built, and getRoot and
 * itemRoot return the same LinearLayout object.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.UserDecorationLayout;

public final class AdapterItemChatroomMessageGiftBinding implements ViewBinding {
  /**
   * Backing field for getRoot; it is the exact view that was passed to bind.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AvatarWidget avatar;

  /**
   * Not a child view: bind assigns it from the cast root, so it is the same object as root.
   */
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final ImageView luckGiftIcon;

  @NonNull
  public final ConstraintLayout luckGiftContent;

  @NonNull
  public final CustomTextView giftNumber;

  @NonNull
  public final CustomTextView luckSenderNick;

  @NonNull
  public final CustomTextView luckWinValue;

  @NonNull
  public final CustomTextView msgContent;

  @NonNull
  public final UserDecorationLayout userDecorations;

  /**
   * Private, so instances come only from bind, which has already rejected any missing view before
   * calling this.
   */
  private AdapterItemChatroomMessageGiftBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull LinearLayout itemRoot, @NonNull ImageView ivGiftIcon,
      @NonNull ImageView ivLuckGiftIcon, @NonNull ConstraintLayout layoutLuckGiftContent,
      @NonNull CustomTextView tvGiftNumber, @NonNull CustomTextView tvLuckSenderNick,
      @NonNull CustomTextView tvLuckWinValue, @NonNull CustomTextView tvMsgContent,
      @NonNull UserDecorationLayout userDecorations) {
    this.root = rootView;
    this.avatar = avatar;
    this.itemRoot = itemRoot;
    this.giftIcon = ivGiftIcon;
    this.luckGiftIcon = ivLuckGiftIcon;
    this.luckGiftContent = layoutLuckGiftContent;
    this.giftNumber = tvGiftNumber;
    this.luckSenderNick = tvLuckSenderNick;
    this.luckWinValue = tvLuckWinValue;
    this.msgContent = tvMsgContent;
    this.userDecorations = userDecorations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatroomMessageGiftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no parent-derived layout params and the caller must
    // add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it can still supply layout params while
    // adding is left to the next step. This keeps the inflated row, rather than the parent, as the
    // view handed to bind.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chatroom_message_gift, parent, false);
    // If attachToParent is true while parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageGiftBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the first view not
    // found. The block ends only by the return or by a break.
    missingId: {
      id = AppResources.ViewIds.avatar;
      // The generic result is cast to AvatarWidget on assignment, so a view with this id but
      // another type throws ClassCastException instead of reaching the null check.
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // This cast throws ClassCastException for a root that is not a LinearLayout. It runs after
      // the avatar check, so a missing avatar is reported first.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.iv_gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_luck_gift_icon;
      ImageView luckGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (luckGiftIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layout_luck_gift_content;
      ConstraintLayout luckGiftContent = ViewBindings.findChildViewById(rootView, id);
      if (luckGiftContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_gift_number;
      CustomTextView giftNumber = ViewBindings.findChildViewById(rootView, id);
      if (giftNumber == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_luck_sender_nick;
      CustomTextView luckSenderNick = ViewBindings.findChildViewById(rootView, id);
      if (luckSenderNick == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_luck_win_value;
      CustomTextView luckWinValue = ViewBindings.findChildViewById(rootView, id);
      if (luckWinValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_msg_content;
      CustomTextView msgContent = ViewBindings.findChildViewById(rootView, id);
      if (msgContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.user_decorations;
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageGiftBinding((LinearLayout) rootView, avatar, itemRoot,
          giftIcon, luckGiftIcon, luckGiftContent, giftNumber, luckSenderNick, luckWinValue,
          msgContent, userDecorations);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a returned binding never holds a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
