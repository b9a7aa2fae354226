/*
 * Binds the relationship card item layout, exposing seventeen typed views: avatar, texts,
 * decorations, and both an empty-state group and a relation content group. The inflate overloads
 * inflate the layout and pass the root to bind, which is also usable directly on an already
 * inflated view. bind resolves the views one by one in a fixed order, treats none of them as
 * optional, and throws naming the first id it cannot find. Unlike the other views, card is not a
 * child lookup but the root view itself, so the root and card fields refer to one object.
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

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ItemRelationshipCardBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout root;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView avatarBadge;

  /**
   * Same object as root, so changing its shape or visibility changes the whole item, not a nested
   * view.
   */
  @NonNull
  public final ShapeConstraintLayout card;

  @NonNull
  public final ImageView cardTexture;

  @NonNull
  public final CustomTextView duration;

  @NonNull
  public final LinearLayout durationContainer;

  @NonNull
  public final LinearLayout emptyContent;

  @NonNull
  public final TextView emptyDesc;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final TextView intimacy;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ConstraintLayout relationContent;

  @NonNull
  public final ImageView relationDivider;

  @NonNull
  public final CustomTextView relationType;

  @NonNull
  public final ImageView titleDecorLeft;

  @NonNull
  public final ImageView titleDecorRight;

  /**
   * rootView and card are expected to be the same instance, as bind passes the cast root for both.
   */
  private ItemRelationshipCardBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull ImageView avatarBadge,
      @NonNull ShapeConstraintLayout card, @NonNull ImageView cardTexture,
      @NonNull CustomTextView duration, @NonNull LinearLayout durationContainer,
      @NonNull LinearLayout emptyContent, @NonNull TextView emptyDesc, @NonNull ImageView emptyIcon,
      @NonNull TextView emptyTitle, @NonNull TextView intimacy, @NonNull TextView nickname,
      @NonNull ConstraintLayout relationContent, @NonNull ImageView relationDivider,
      @NonNull CustomTextView relationType, @NonNull ImageView titleDecorLeft,
      @NonNull ImageView titleDecorRight) {
    this.root = rootView;
    this.avatar = avatar;
    this.avatarBadge = avatarBadge;
    this.card = card;
    this.cardTexture = cardTexture;
    this.duration = duration;
    this.durationContainer = durationContainer;
    this.emptyContent = emptyContent;
    this.emptyDesc = emptyDesc;
    this.emptyIcon = emptyIcon;
    this.emptyTitle = emptyTitle;
    this.intimacy = intimacy;
    this.nickname = nickname;
    this.relationContent = relationContent;
    this.relationDivider = relationDivider;
    this.relationType = relationType;
    this.titleDecorLeft = titleDecorLeft;
    this.titleDecorRight = titleDecorRight;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemRelationshipCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelationshipCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached with the parent used only for layout params. With
    // attachToParent true the root is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(AppResources.layout.item_relationship_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelationshipCardBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and falls through to the exception. Because
    // id is reassigned before each lookup, the message names the view that failed, e.g. if avatar
    // and avatar_badge are present but card_texture is absent, it names card_texture.
    missingId: {
      id = AppResources.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.id.avatar_badge;
      ImageView avatarBadge = ViewBindings.findChildViewById(rootView, id);
      if (avatarBadge == null) {
        break missingId;
      }

      // The root view itself is the card
      ShapeConstraintLayout card = (ShapeConstraintLayout) rootView;

      // rootView has already been cast for card at this point, so a root that is not a
      // ShapeConstraintLayout throws ClassCastException before cardTexture or any later view is
      // looked up.
      id = AppResources.id.card_texture;
      ImageView cardTexture = ViewBindings.findChildViewById(rootView, id);
      if (cardTexture == null) {
        break missingId;
      }

      id = AppResources.id.duration;
      CustomTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = AppResources.id.duration_container;
      LinearLayout durationContainer = ViewBindings.findChildViewById(rootView, id);
      if (durationContainer == null) {
        break missingId;
      }

      // The empty-state group and the relation content group are both required here. A layout
      // missing either one fails to bind rather than yielding a binding with one group left out.
      id = AppResources.id.empty_content;
      LinearLayout emptyContent = ViewBindings.findChildViewById(rootView, id);
      if (emptyContent == null) {
        break missingId;
      }

      id = AppResources.id.empty_desc;
      TextView emptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyDesc == null) {
        break missingId;
      }

      id = AppResources.id.empty_icon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = AppResources.id.empty_title;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = AppResources.id.intimacy;
      TextView intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = AppResources.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = AppResources.id.relation_content;
      // The lookup result is typed by the variable, so an id that resolves to a view of another
      // class fails with ClassCastException rather than a missing-view error.
      ConstraintLayout relationContent = ViewBindings.findChildViewById(rootView, id);
      if (relationContent == null) {
        break missingId;
      }

      id = AppResources.id.relation_divider;
      ImageView relationDivider = ViewBindings.findChildViewById(rootView, id);
      if (relationDivider == null) {
        break missingId;
      }

      id = AppResources.id.relation_type;
      CustomTextView relationType = ViewBindings.findChildViewById(rootView, id);
      if (relationType == null) {
        break missingId;
      }

      id = AppResources.id.title_decor_left;
      ImageView titleDecorLeft = ViewBindings.findChildViewById(rootView, id);
      if (titleDecorLeft == null) {
        break missingId;
      }

      id = AppResources.id.title_decor_right;
      ImageView titleDecorRight = ViewBindings.findChildViewById(rootView, id);
      if (titleDecorRight == null) {
        break missingId;
      }

      // The root is cast a second time here; this cannot fail, because the same cast already
      // succeeded when card was assigned.
      return new ItemRelationshipCardBinding((ShapeConstraintLayout) rootView, avatar, avatarBadge,
          card, cardTexture, duration, durationContainer, emptyContent, emptyDesc, emptyIcon,
          emptyTitle, intimacy, nickname, relationContent, relationDivider, relationType,
          titleDecorLeft, titleDecorRight);
    }
    // Reached only through a break, so id always holds an id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
