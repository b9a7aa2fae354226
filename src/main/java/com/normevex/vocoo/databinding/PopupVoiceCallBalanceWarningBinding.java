/*
 * Binds the popup_voice_call_balance_warning layout to typed fields for its card, close image,
 * content text and recharge text view. Inflation is always detached, and bind then finds the four
 * views under the root in the order card, close, content, recharge. The first missing view stops
 * the search and raises a NullPointerException carrying its resource name.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.R;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class PopupVoiceCallBalanceWarningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeConstraintLayout card;

  @NonNull
  public final ImageView close;

  @NonNull
  public final CustomTextView content;

  @NonNull
  public final ShapeTextView recharge;

  private PopupVoiceCallBalanceWarningBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeConstraintLayout card, @NonNull ImageView close,
      @NonNull CustomTextView content, @NonNull ShapeTextView recharge) {
    this.rootView = rootView;
    this.card = card;
    this.close = close;
    this.content = content;
    this.recharge = recharge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupVoiceCallBalanceWarningBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no container; the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupVoiceCallBalanceWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; with attach false it returns the new root,
    // which bind needs, rather than the parent.
    View root = inflater.inflate(R.layout.popup_voice_call_balance_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupVoiceCallBalanceWarningBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the constructor and jumps to the error path, so no
    // binding is ever built with a null field.
    missingId: {
      id = R.id.card;
      ShapeConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content;
      CustomTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.recharge;
      ShapeTextView recharge = ViewBindings.findChildViewById(rootView, id);
      if (recharge == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four lookups succeed; a root of
      // another type throws ClassCastException here.
      return new PopupVoiceCallBalanceWarningBinding((ConstraintLayout) rootView, card, close,
          content, recharge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
