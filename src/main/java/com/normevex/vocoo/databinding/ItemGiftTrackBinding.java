/*
 * Exposes a LinearLayout-rooted layout as fourteen final, typed references: four text views, four
 * image views, a PagAnimationView, two LinearLayout and two FrameLayout containers, and one plain
 * View. The static inflate methods create the tree and pass its root to bind. bind resolves each
 * child by id in the order the fields are declared and stops at the first one it cannot find. Each
 * lookup searches below the root however deep the view sits, so nesting in the layout does not
 * change how a field is reached. A successful bind leaves no field null.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.anim.pag.PagAnimationView;

public final class ItemGiftTrackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView comboCountText;

  @NonNull
  public final AppCompatTextView giftNum;

  /**
   * Plain View type: only View methods can be reached without a cast.
   */
  @NonNull
  public final View giftTrackBackground;

  @NonNull
  public final LinearLayout giftTrackContent;

  /**
   * Stored as found; the binding calls no methods on it.
   */
  @NonNull
  public final PagAnimationView giftTrackPagEffect;

  @NonNull
  public final LinearLayout giftTrackTextContainer;

  /**
   * Both FrameLayout fields are bound as FrameLayout, so the layout must declare that class or a
   * subclass for their ids.
   */
  @NonNull
  public final FrameLayout giftTrackVisualContainer;

  /**
   * ivAvatar and both relationship avatars share the ShapeableImageView type, so a mix-up among
   * them still compiles; they differ only by id.
   */
  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final AppCompatImageView ivGiftIcon;

  @NonNull
  public final ShapeableImageView ivRelationshipReceiverAvatar;

  @NonNull
  public final ShapeableImageView ivRelationshipSenderAvatar;

  @NonNull
  public final FrameLayout relationshipAvatarContainer;

  @NonNull
  public final CustomTextView tvDesc;

  @NonNull
  public final CustomTextView tvName;

  /**
   * Takes the root plus the fourteen children in field order. It is private, so only bind calls
   * it, with values already checked non-null.
   */
  private ItemGiftTrackBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView comboCountText, @NonNull AppCompatTextView giftNum,
      @NonNull View giftTrackBackground, @NonNull LinearLayout giftTrackContent,
      @NonNull PagAnimationView giftTrackPagEffect,
      @NonNull LinearLayout giftTrackTextContainer,
      @NonNull FrameLayout giftTrackVisualContainer, @NonNull ShapeableImageView ivAvatar,
      @NonNull AppCompatImageView ivGiftIcon,
      @NonNull ShapeableImageView ivRelationshipReceiverAvatar,
      @NonNull ShapeableImageView ivRelationshipSenderAvatar,
      @NonNull FrameLayout relationshipAvatarContainer, @NonNull CustomTextView tvDesc,
      @NonNull CustomTextView tvName) {
    this.rootView = rootView;
    this.comboCountText = comboCountText;
    this.giftNum = giftNum;
    this.giftTrackBackground = giftTrackBackground;
    this.giftTrackContent = giftTrackContent;
    this.giftTrackPagEffect = giftTrackPagEffect;
    this.giftTrackTextContainer = giftTrackTextContainer;
    this.giftTrackVisualContainer = giftTrackVisualContainer;
    this.ivAvatar = ivAvatar;
    this.ivGiftIcon = ivGiftIcon;
    this.ivRelationshipReceiverAvatar = ivRelationshipReceiverAvatar;
    this.ivRelationshipSenderAvatar = ivRelationshipSenderAvatar;
    this.relationshipAvatarContainer = relationshipAvatarContainer;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGiftTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGiftTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is not forwarded. The inflater uses parent only for LayoutParams, and addView below
    // does any attaching before bind runs.
    View root = inflater.inflate(AppResources.LayoutIds.item_gift_track, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before any
      // lookup.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGiftTrackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // Lookup order follows field order, which decides which id is reported when several are
      // absent.
      id = AppResources.ViewIds.comboCountText;
      AppCompatTextView comboCountText = ViewBindings.findChildViewById(rootView, id);
      if (comboCountText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.giftNum;
      AppCompatTextView giftNum = ViewBindings.findChildViewById(rootView, id);
      if (giftNum == null) {
        break missingId;
      }

      id = AppResources.ViewIds.giftTrackBackground;
      // The result is assigned to a plain View, so no class check happens here. The typed lookups
      // throw ClassCastException on assignment if they find a view of the wrong class.
      View giftTrackBackground = ViewBindings.findChildViewById(rootView, id);
      if (giftTrackBackground == null) {
        break missingId;
      }

      id = AppResources.ViewIds.giftTrackContent;
      LinearLayout giftTrackContent = ViewBindings.findChildViewById(rootView, id);
      if (giftTrackContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.giftTrackPagEffect;
      PagAnimationView giftTrackPagEffect = ViewBindings.findChildViewById(rootView, id);
      if (giftTrackPagEffect == null) {
        break missingId;
      }

      id = AppResources.ViewIds.giftTrackTextContainer;
      LinearLayout giftTrackTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftTrackTextContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.giftTrackVisualContainer;
      FrameLayout giftTrackVisualContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftTrackVisualContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivAvatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivGiftIcon;
      AppCompatImageView ivGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivRelationshipReceiverAvatar;
      ShapeableImageView ivRelationshipReceiverAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivRelationshipReceiverAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivRelationshipSenderAvatar;
      ShapeableImageView ivRelationshipSenderAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivRelationshipSenderAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relationshipAvatarContainer;
      FrameLayout relationshipAvatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (relationshipAvatarContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvDesc;
      CustomTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvName;
      CustomTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // All fourteen references have passed their null checks at this point. The root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new ItemGiftTrackBinding((LinearLayout) rootView, comboCountText, giftNum,
          giftTrackBackground, giftTrackContent, giftTrackPagEffect, giftTrackTextContainer,
          giftTrackVisualContainer, ivAvatar, ivGiftIcon, ivRelationshipReceiverAvatar,
          ivRelationshipSenderAvatar, relationshipAvatarContainer, tvDesc, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if giftNum and tvName are both absent, the scan stops at giftNum, the second
    // lookup, and only its name reaches the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
