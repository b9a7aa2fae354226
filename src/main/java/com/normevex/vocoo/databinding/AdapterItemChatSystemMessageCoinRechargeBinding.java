/*
 * Binds the seven CustomTextView children of the layout
 * adapter_item_chat_system_message_coin_recharge, whose root is a LinearLayout, to typed fields.
 * Either inflate overload inflates the layout and passes it to bind, and bind can also be used
 * directly on an existing row. bind requires all seven ids to resolve and throws on the first one
 * that does not, so a built instance has no null fields.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class AdapterItemChatSystemMessageCoinRechargeBinding implements ViewBinding {
  /**
   * Given out by getRoot. bind casts the supplied view to LinearLayout, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView receiverIdView;

  @NonNull
  public final CustomTextView receiverNameView;

  @NonNull
  public final CustomTextView senderIdView;

  @NonNull
  public final CustomTextView senderNameView;

  @NonNull
  public final CustomTextView timeView;

  /**
   * Bound from id tvTransferAmount. Every field here drops the tv prefix of its id, such as
   * receiverIdView from tvReceiverId and transferTimeView from tvTransferTime.
   */
  @NonNull
  public final CustomTextView transferAmountView;

  @NonNull
  public final CustomTextView transferTimeView;

  /**
   * Called only by bind after all seven lookups succeed. It stores each argument without checks.
   */
  private AdapterItemChatSystemMessageCoinRechargeBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView tvReceiverId, @NonNull CustomTextView tvReceiverName,
      @NonNull CustomTextView tvSenderId, @NonNull CustomTextView tvSenderName,
      @NonNull CustomTextView tvTime, @NonNull CustomTextView tvTransferAmount,
      @NonNull CustomTextView tvTransferTime) {
    this.rootView = rootView;
    this.receiverIdView = tvReceiverId;
    this.receiverNameView = tvReceiverName;
    this.senderIdView = tvSenderId;
    this.senderNameView = tvSenderName;
    this.timeView = tvTime;
    this.transferAmountView = tvTransferAmount;
    this.transferTimeView = tvTransferTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatSystemMessageCoinRechargeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the row is returned detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatSystemMessageCoinRechargeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching is deferred, since a true
    // attachToRoot would make inflate return the parent instead of the row.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_system_message_coin_recharge, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatSystemMessageCoinRechargeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A null lookup leaves the block with id on that view. Since tvReceiverId is checked first, a
    // row missing both it and tvTime reports only tvReceiverId.
    missingId: {
      id = AppResources.ViewIds.tvReceiverId;
      CustomTextView tvReceiverId = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverId == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvReceiverName;
      CustomTextView tvReceiverName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvSenderId;
      CustomTextView tvSenderId = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderId == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvSenderName;
      CustomTextView tvSenderName = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTransferAmount;
      CustomTextView tvTransferAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferAmount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTransferTime;
      CustomTextView tvTransferTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferTime == null) {
        break missingId;
      }

      return new AdapterItemChatSystemMessageCoinRechargeBinding((LinearLayout) rootView,
          tvReceiverId, tvReceiverName, tvSenderId, tvSenderName, tvTime, tvTransferAmount,
          tvTransferTime);
    }
    // Resolves the saved id to its package:type/entry name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
