/*
 * Binds the withdrawal-notification list item, exposing a shaped card container, a content
 * container and two plain TextViews for title and time. inflate builds the layout and defers to
 * bind, which resolves the four ids in order. It either returns the binding or throws a
 * NullPointerException naming the first absent view.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class AdapterItemChatSystemMessageWithdrawalNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeLinearLayout card;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView time;

  /**
   * cardContainer is stored as card and contentContainer as content. The views under title and
   * tvTime must be TextView or a subclass, or the assignment in bind throws ClassCastException.
   */
  private AdapterItemChatSystemMessageWithdrawalNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeLinearLayout cardContainer, @NonNull LinearLayout contentContainer,
      @NonNull TextView title, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.card = cardContainer;
    this.content = contentContainer;
    this.title = title;
    this.time = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatSystemMessageWithdrawalNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatSystemMessageWithdrawalNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. The inflated view, not the parent, is what
    // reaches bind.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_system_message_withdrawal_notification, parent, false);
    // A true attachToParent needs a real parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatSystemMessageWithdrawalNotificationBinding bind(
      @NonNull View rootView) {
    // Each lookup breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = AppResources.ViewIds.cardContainer;
      ShapeLinearLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = AppResources.ViewIds.contentContainer;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached once all four lookups succeed. The cast requires the root to be a LinearLayout.
      return new AdapterItemChatSystemMessageWithdrawalNotificationBinding((LinearLayout) rootView,
          card, content, title, time);
    }
    // Example: if contentContainer is missing, the card was found, id now holds contentContainer,
    // and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
