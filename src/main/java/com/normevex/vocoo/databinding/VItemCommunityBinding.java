/*
 * Binds the community item layout to typed fields: inflate builds the tree and bind looks up seven
 * child views by resource ID in a fixed order. Only when all seven are found does bind call the
 * private constructor, with the root cast to ShapeConstraintLayout. The first missing ID stops the
 * search and raises an exception naming it, so a built binding never holds a null view.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.NameTextView;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class VItemCommunityBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final ImageView like;

  /**
   * Typed as the CustomTextView widget, so a layout that places a plain TextView under this ID
   * fails the typed assignment in bind.
   */
  @NonNull
  public final CustomTextView likeNumber;

  /**
   * Must be a NameTextView; the lookup in bind checks both the ID and this class.
   */
  @NonNull
  public final NameTextView name;

  @NonNull
  public final ImageView sayHi;

  @NonNull
  public final CustomTextView title;

  /**
   * avatar and cover share a type, as do like and sayHi, and likeNumber and title, so swapped
   * arguments would compile; the order must match the call in bind.
   */
  private VItemCommunityBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull ShapeableImageView cover, @NonNull ImageView like,
      @NonNull CustomTextView likeNumber, @NonNull NameTextView name, @NonNull ImageView sayHi,
      @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cover = cover;
    this.like = like;
    this.likeNumber = likeNumber;
    this.name = name;
    this.sayHi = sayHi;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the item root, which bind casts; passing the
    // parent still lets it build layout parameters for the root.
    View root = inflater.inflate(AppResources.LayoutIds.v_item_community, parent, false);
    // parent must be non-null whenever attachToParent is true; the view is added before bind, so
    // it stays attached even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemCommunityBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so that after a break it still names the lookup that failed.
    int id;
    missingId: {
      id = AppResources.ViewIds.avatar;
      // Searches the views under rootView; a view with this ID but an incompatible class throws
      // ClassCastException at this assignment instead of breaking out.
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.like;
      ImageView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = AppResources.ViewIds.like_number;
      CustomTextView likeNumber = ViewBindings.findChildViewById(rootView, id);
      if (likeNumber == null) {
        break missingId;
      }

      // Worked case: if name is absent, avatar, cover, like and likeNumber resolve, id becomes
      // name, the lookup returns null, and control jumps to the throw.
      id = AppResources.ViewIds.name;
      NameTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.say_hi;
      ImageView sayHi = ViewBindings.findChildViewById(rootView, id);
      if (sayHi == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the root cast throws ClassCastException if
      // rootView is not a ShapeConstraintLayout.
      return new VItemCommunityBinding((ShapeConstraintLayout) rootView, avatar, cover, like,
          likeNumber, name, sayHi, title);
    }
    // The message appends the resource name in package:type/entry form; getResourceName throws
    // Resources.NotFoundException if id is not a valid resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
