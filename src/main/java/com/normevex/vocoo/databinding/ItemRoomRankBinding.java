/*
 * Binds item_room_rank, whose root is a ShapeConstraintLayout, exposing eight child views found by
 * ID: avatar, coins, gender_age, name, rank, score, trophy and user_decoration. inflate creates
 * the tree and passes it to bind. bind resolves the IDs in that order and constructs the binding
 * only if each one is found. The first missing ID stops the lookups and is reported by its
 * resource name in a NullPointerException. A ViewGroup root that is not a ShapeConstraintLayout
 * fails with a ClassCastException at construction.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ItemRoomRankBinding implements ViewBinding {
  /**
   * The inflated root, typed as ShapeConstraintLayout so getRoot hands it back without callers
   * needing a cast.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView coins;

  @NonNull
  public final UserGenderAgeTagView genderAge;

  @NonNull
  public final NameTextView name;

  @NonNull
  public final AppCompatTextView rank;

  @NonNull
  public final TextView score;

  @NonNull
  public final ImageView trophy;

  @NonNull
  public final UserDecorationLayout userDecoration;

  private ItemRoomRankBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull ImageView coins,
      @NonNull UserGenderAgeTagView genderAge, @NonNull NameTextView name,
      @NonNull AppCompatTextView rank, @NonNull TextView score, @NonNull ImageView trophy,
      @NonNull UserDecorationLayout userDecoration) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.coins = coins;
    this.genderAge = genderAge;
    this.name = name;
    this.rank = rank;
    this.score = score;
    this.trophy = trophy;
    this.userDecoration = userDecoration;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The single-argument form inflates with no parent, so the root's layout_* attributes produce no
   * LayoutParams. Pass a parent to the three-argument form when those attributes matter.
   */
  @NonNull
  public static ItemRoomRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRoomRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false regardless of attachToParent, so LayoutInflater returns the item rather than
    // the parent. Attaching happens in the next step, and a null parent with attachToParent true
    // throws there.
    View root = inflater.inflate(AppResources.LayoutIds.item_room_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRoomRankBinding bind(@NonNull View rootView) {
    // Updated before each lookup. For example, if avatar, coins and gender_age resolve but name
    // does not, id still holds the name ID when the throw builds its message.
    int id;
    missingId: {
      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coins;
      ImageView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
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

      id = AppResources.ViewIds.rank;
      AppCompatTextView rank = ViewBindings.findChildViewById(rootView, id);
      if (rank == null) {
        break missingId;
      }

      id = AppResources.ViewIds.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = AppResources.ViewIds.trophy;
      ImageView trophy = ViewBindings.findChildViewById(rootView, id);
      if (trophy == null) {
        break missingId;
      }

      id = AppResources.ViewIds.user_decoration;
      UserDecorationLayout userDecoration = ViewBindings.findChildViewById(rootView, id);
      if (userDecoration == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups pass. A wrong root type is therefore
      // reported only when no child ID is missing.
      return new ItemRoomRankBinding((ShapeConstraintLayout) rootView, avatar, coins, genderAge,
          name, rank, score, trophy, userDecoration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
