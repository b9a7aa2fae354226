/*
 * Binds the private photo chat message content. inflate builds the layout, and bind fetches nine
 * child views by id. These are the image and its mask, the label, a price group with its coin icon
 * and text, and an action group with two buttons. bind wraps them with the ConstraintLayout root,
 * which also serves as layoutContent. Every child is required, and the first one found absent
 * stops binding with a NullPointerException naming its id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

public final class ChatMessageContentPrivatePhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionGroup;

  @NonNull
  public final ImageView coinIcon;

  @NonNull
  public final ShapeableImageView contentImg;

  /**
   * Holds the root itself, not a child, so it never triggers the missing-view error.
   */
  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ShapeView mask;

  @NonNull
  public final LinearLayout priceGroup;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ShapeTextView privateLabel;

  @NonNull
  public final ShapeTextView unlockButton;

  @NonNull
  public final ShapeTextView viewButton;

  /**
   * Private, so instances come only from bind, which passes a found view for every child field.
   */
  private ChatMessageContentPrivatePhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionGroup, @NonNull ImageView coinIcon,
      @NonNull ShapeableImageView contentImg, @NonNull ConstraintLayout layoutContent,
      @NonNull ShapeView mask, @NonNull LinearLayout priceGroup, @NonNull TextView priceText,
      @NonNull ShapeTextView privateLabel, @NonNull ShapeTextView unlockButton,
      @NonNull ShapeTextView viewButton) {
    this.rootView = rootView;
    this.actionGroup = actionGroup;
    this.coinIcon = coinIcon;
    this.contentImg = contentImg;
    this.layoutContent = layoutContent;
    this.mask = mask;
    this.priceGroup = priceGroup;
    this.priceText = priceText;
    this.privateLabel = privateLabel;
    this.unlockButton = unlockButton;
    this.viewButton = viewButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatMessageContentPrivatePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageContentPrivatePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent here only informs layout params. Attaching is done by hand below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.chat_message_content_private_photo, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageContentPrivatePhotoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the fields. id is reassigned before each one, so after a
    // break it names the view that failed.
    missingId: {
      id = AppResources.ViewIds.action_group;
      LinearLayout actionGroup = ViewBindings.findChildViewById(rootView, id);
      if (actionGroup == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coin_icon;
      ImageView coinIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.content_img;
      ShapeableImageView contentImg = ViewBindings.findChildViewById(rootView, id);
      if (contentImg == null) {
        break missingId;
      }

      // This cast runs after three lookups. A root that is not a ConstraintLayout but has
      // action_group, coin_icon and content_img throws ClassCastException here. A root missing
      // action_group throws the missing-view error first.
      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.mask;
      ShapeView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = AppResources.ViewIds.price_group;
      LinearLayout priceGroup = ViewBindings.findChildViewById(rootView, id);
      if (priceGroup == null) {
        break missingId;
      }

      id = AppResources.ViewIds.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.private_label;
      ShapeTextView privateLabel = ViewBindings.findChildViewById(rootView, id);
      if (privateLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.unlock_button;
      ShapeTextView unlockButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockButton == null) {
        break missingId;
      }

      // Last check: reaching the return means all nine children were found.
      id = AppResources.ViewIds.view_button;
      ShapeTextView viewButton = ViewBindings.findChildViewById(rootView, id);
      if (viewButton == null) {
        break missingId;
      }

      return new ChatMessageContentPrivatePhotoBinding((ConstraintLayout) rootView, actionGroup,
          coinIcon, contentImg, layoutContent, mask, priceGroup, priceText, privateLabel,
          unlockButton, viewButton);
    }
    // Example: a layout that lacks price_text but has the other eight children passes the first
    // five checks and breaks at price_text. The message then ends with id/price_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
