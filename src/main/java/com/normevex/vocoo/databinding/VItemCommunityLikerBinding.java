/*
 * Binds a layout with a ConstraintLayout root and eleven required views, among them an avatar, a
 * name, a gender tag, decorations, location and country views, a time text, and the chat, follow
 * and hi views. The inflate methods load the layout and call bind. bind looks up every view by id
 * in a fixed order and passes them to the private constructor. The first view it cannot find ends
 * the method with a NullPointerException that names that view.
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

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;
import com.hjq.shape.view.ShapeTextView;

public final class VItemCommunityLikerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found by id under the root; unlike the comment binding's main field, it is
   * not the root itself.
   */
  @NonNull
  public final ConstraintLayout actionContainer;

  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final ImageView chat;

  @NonNull
  public final CustomTextView country;

  /**
   * follow and hi are ShapeTextView instances, so the layout must declare views of that type at
   * these ids or bind throws ClassCastException.
   */
  @NonNull
  public final ShapeTextView follow;

  @NonNull
  public final UserGenderAgeTagView genderBg;

  @NonNull
  public final ShapeTextView hi;

  @NonNull
  public final CustomTextView likedTime;

  @NonNull
  public final ImageView location;

  @NonNull
  public final NameTextView name;

  @NonNull
  public final UserDecorationLayout userDecorations;

  /**
   * Private, so every instance holds eleven non-null views resolved by bind.
   */
  private VItemCommunityLikerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionContainer, @NonNull AvatarWidget avatar,
      @NonNull ImageView chat, @NonNull CustomTextView country, @NonNull ShapeTextView follow,
      @NonNull UserGenderAgeTagView genderBg, @NonNull ShapeTextView hi,
      @NonNull CustomTextView likedTime, @NonNull ImageView location, @NonNull NameTextView name,
      @NonNull UserDecorationLayout userDecorations) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.avatar = avatar;
    this.chat = chat;
    this.country = country;
    this.follow = follow;
    this.genderBg = genderBg;
    this.hi = hi;
    this.likedTime = likedTime;
    this.location = location;
    this.name = name;
    this.userDecorations = userDecorations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemCommunityLikerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root manually when attachToParent is true, which
   * then requires a non-null parent; bind runs after the add.
   */
  @NonNull
  public static VItemCommunityLikerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.vItemCommunityLiker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemCommunityLikerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If actionContainer, avatar and chat are found but country is not, the block exits with id
    // holding the country id, and none of the seven later views are looked up.
    missingId: {
      id = AppResources.ViewIds.actionContainer;
      ConstraintLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatar;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chat;
      ImageView chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }

      id = AppResources.ViewIds.country;
      CustomTextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = AppResources.ViewIds.follow;
      ShapeTextView follow = ViewBindings.findChildViewById(rootView, id);
      if (follow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.genderBg;
      UserGenderAgeTagView genderBg = ViewBindings.findChildViewById(rootView, id);
      if (genderBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.hi;
      ShapeTextView hi = ViewBindings.findChildViewById(rootView, id);
      if (hi == null) {
        break missingId;
      }

      id = AppResources.ViewIds.likedTime;
      CustomTextView likedTime = ViewBindings.findChildViewById(rootView, id);
      if (likedTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.location;
      ImageView location = ViewBindings.findChildViewById(rootView, id);
      if (location == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      NameTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userDecorations;
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      // The root is cast here only after all lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException.
      return new VItemCommunityLikerBinding((ConstraintLayout) rootView, actionContainer, avatar,
          chat, country, follow, genderBg, hi, likedTime, location, name, userDecorations);
    }
    // The missing id is turned into its package:type/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
