/*
 * Binds a gift-reward item layout: it inflates the layout and finds a ShapeView background, a
 * TextView and an AppCompatImageView icon by id under the ConstraintLayout root. Every inflate
 * path ends in bind, which either returns a binding holding all three views or throws
 * NullPointerException naming the first missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeView;

public final class ItemLoginNewUserGiftRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeView bg;

  @NonNull
  public final TextView displayText;

  @NonNull
  public final AppCompatImageView giftIcon;

  private ItemLoginNewUserGiftRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeView bg, @NonNull TextView displayText, @NonNull AppCompatImageView giftIcon) {
    this.rootView = rootView;
    this.bg = bg;
    this.displayText = displayText;
    this.giftIcon = giftIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoginNewUserGiftRewardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    // Lookups follow the order bg, display_text, gift_icon. With display_text and gift_icon both
    // missing, the message names display_text only, since the block is left at the first miss.
    missingId: {
      id = AppResources.ViewIds.bg;
      ShapeView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.display_text;
      TextView displayText = ViewBindings.findChildViewById(rootView, id);
      if (displayText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gift_icon;
      AppCompatImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new ItemLoginNewUserGiftRewardBinding((ConstraintLayout) rootView, bg, displayText,
          giftIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemLoginNewUserGiftRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoginNewUserGiftRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the item root, while parent still supplies layout
    // params.
    View root = inflater.inflate(AppResources.LayoutIds.item_login_new_user_gift_reward, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
