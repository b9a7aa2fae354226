/*
 * Binds item_room_rank_one, whose root is a ConstraintLayout, exposing seven child views found by
 * ID plus the root itself a second time as rankOneMain. inflate builds the tree and passes it to
 * bind. bind looks up avatar, avatar_decoration, coins_icon, gender_age, name, score_number and
 * user_decorations in that order, and constructs the binding only when all are present. A missing
 * ID ends the lookups and throws a NullPointerException carrying its resource name. A root of
 * another type fails at a cast.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;

public final class ItemRoomRankOneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView avatarDecoration;

  @NonNull
  public final ImageView coinsIcon;

  @NonNull
  public final UserGenderAgeTagView genderAge;

  @NonNull
  public final NameTextView name;

  /**
   * Same object as rootView and getRoot(). It is not looked up by ID, so it can never be the cause
   * of a missing-view error.
   */
  @NonNull
  public final ConstraintLayout rankOneMain;

  @NonNull
  public final TextView scoreNumber;

  @NonNull
  public final UserDecorationLayout userDecorations;

  private ItemRoomRankOneBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull ImageView avatarDecoration,
      @NonNull ImageView coinsIcon, @NonNull UserGenderAgeTagView genderAge,
      @NonNull NameTextView name, @NonNull ConstraintLayout rankOneMain,
      @NonNull TextView scoreNumber, @NonNull UserDecorationLayout userDecorations) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.avatarDecoration = avatarDecoration;
    this.coinsIcon = coinsIcon;
    this.genderAge = genderAge;
    this.name = name;
    this.rankOneMain = rankOneMain;
    this.scoreNumber = scoreNumber;
    this.userDecorations = userDecorations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRoomRankOneBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the layout root receives no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomRankOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the parent, when given, only supplies LayoutParams so they match its
    // type.
    View root = inflater.inflate(AppResources.LayoutIds.item_room_rank_one, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomRankOneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatar_decoration;
      ImageView avatarDecoration = ViewBindings.findChildViewById(rootView, id);
      if (avatarDecoration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coins_icon;
      ImageView coinsIcon = ViewBindings.findChildViewById(rootView, id);
      if (coinsIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gender_age;
      UserGenderAgeTagView genderAge = ViewBindings.findChildViewById(rootView, id);
      if (genderAge == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      NameTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Assigned from the cast root between the name and score_number lookups. A root that is a
      // ViewGroup but not a ConstraintLayout, with the first five children present, throws
      // ClassCastException here even if later IDs are also missing.
      ConstraintLayout rankOneMain = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.score_number;
      TextView scoreNumber = ViewBindings.findChildViewById(rootView, id);
      if (scoreNumber == null) {
        break missingId;
      }

      id = AppResources.ViewIds.user_decorations;
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      return new ItemRoomRankOneBinding((ConstraintLayout) rootView, avatar, avatarDecoration,
          coinsIcon, genderAge, name, rankOneMain, scoreNumber, userDecorations);
    }
    // Reached only by a break; id holds the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
