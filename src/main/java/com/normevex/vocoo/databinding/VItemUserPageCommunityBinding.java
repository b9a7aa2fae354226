/*
 * Binds the nineteen child views of an inflated user-page post layout, which hold counts, action
 * icons, text, a media RecyclerView and a sticky container, into a holder with a ConstraintLayout
 * root. Both inflate overloads end in bind, which looks every child up once in a fixed order and
 * throws on the first one absent, naming its id. Only a full set of views reaches the private
 * constructor, so every public field is non-null and fixed once the holder exists.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class VItemUserPageCommunityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserGenderAgeTagView ageAndGender;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView collection;

  @NonNull
  public final CustomTextView collectionCount;

  @NonNull
  public final ImageView comment;

  @NonNull
  public final CustomTextView commentCount;

  @NonNull
  public final CustomTextView content;

  /**
   * Typed as a plain View, so any view type with this id binds without a cast failure.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView like;

  @NonNull
  public final CustomTextView likeCount;

  @NonNull
  public final RecyclerView mediaList;

  @NonNull
  public final ImageView menu;

  @NonNull
  public final NameTextView name;

  @NonNull
  public final ImageView sayHi;

  @NonNull
  public final ImageView show;

  @NonNull
  public final CustomTextView sticky;

  @NonNull
  public final ShapeConstraintLayout stickyCl;

  @NonNull
  public final CustomTextView time;

  @NonNull
  public final CustomTextView title;

  /**
   * Many parameters share a type, CustomTextView and ImageView above all, so swapping two of them
   * in the bind call still compiles but silently wires a field to the wrong view; the argument
   * order here must match the one in bind.
   */
  private VItemUserPageCommunityBinding(@NonNull ConstraintLayout rootView,
      @NonNull UserGenderAgeTagView ageAndGender, @NonNull ShapeableImageView avatar,
      @NonNull ImageView collection, @NonNull CustomTextView collectionCount,
      @NonNull ImageView comment, @NonNull CustomTextView commentCount,
      @NonNull CustomTextView content, @NonNull View divider, @NonNull ImageView like,
      @NonNull CustomTextView likeCount, @NonNull RecyclerView mediaList, @NonNull ImageView menu,
      @NonNull NameTextView name, @NonNull ImageView sayHi, @NonNull ImageView show,
      @NonNull CustomTextView sticky, @NonNull ShapeConstraintLayout stickyCl,
      @NonNull CustomTextView time, @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.ageAndGender = ageAndGender;
    this.avatar = avatar;
    this.collection = collection;
    this.collectionCount = collectionCount;
    this.comment = comment;
    this.commentCount = commentCount;
    this.content = content;
    this.divider = divider;
    this.like = like;
    this.likeCount = likeCount;
    this.mediaList = mediaList;
    this.menu = menu;
    this.name = name;
    this.sayHi = sayHi;
    this.show = show;
    this.sticky = sticky;
    this.stickyCl = stickyCl;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemUserPageCommunityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemUserPageCommunityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the attach is the explicit addView, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(AppResources.LayoutIds.vItemUserPageCommunity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemUserPageCommunityBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure path can report which view is missing.
    int id;
    // The nineteen lookups run in field order and stop at the first null. For example, if only
    // time is absent, the seventeen lookups before it succeed, id ends at ViewIds.time and title
    // is never looked up. A view found with the wrong type fails with ClassCastException instead.
    missingId: {
      id = AppResources.ViewIds.ageAndGender;
      UserGenderAgeTagView ageAndGender = ViewBindings.findChildViewById(rootView, id);
      if (ageAndGender == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.collection;
      ImageView collection = ViewBindings.findChildViewById(rootView, id);
      if (collection == null) {
        break missingId;
      }

      id = AppResources.ViewIds.collectionCount;
      CustomTextView collectionCount = ViewBindings.findChildViewById(rootView, id);
      if (collectionCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.comment;
      ImageView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = AppResources.ViewIds.commentCount;
      CustomTextView commentCount = ViewBindings.findChildViewById(rootView, id);
      if (commentCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.content;
      CustomTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = AppResources.ViewIds.like;
      ImageView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = AppResources.ViewIds.likeCount;
      CustomTextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.mediaList;
      RecyclerView mediaList = ViewBindings.findChildViewById(rootView, id);
      if (mediaList == null) {
        break missingId;
      }

      id = AppResources.ViewIds.menu;
      ImageView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      // The result must be a NameTextView, so a plain text view carrying this id fails with
      // ClassCastException, not the missing-view message.
      NameTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sayHi;
      ImageView sayHi = ViewBindings.findChildViewById(rootView, id);
      if (sayHi == null) {
        break missingId;
      }

      id = AppResources.ViewIds.show;
      ImageView show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sticky;
      CustomTextView sticky = ViewBindings.findChildViewById(rootView, id);
      if (sticky == null) {
        break missingId;
      }

      id = AppResources.ViewIds.stickyCl;
      // stickyCl holds its own type, ShapeConstraintLayout, so a view carrying this id must be
      // that class as well.
      ShapeConstraintLayout stickyCl = ViewBindings.findChildViewById(rootView, id);
      if (stickyCl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.time;
      CustomTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout, and the argument list must keep the
      // constructor's parameter order, since several of them share a type.
      return new VItemUserPageCommunityBinding((ConstraintLayout) rootView, ageAndGender, avatar,
          collection, collectionCount, comment, commentCount, content, divider, like, likeCount,
          mediaList, menu, name, sayHi, show, sticky, stickyCl, time, title);
    }
    // Only a break reaches this point, so id is exactly the first missing view's id, turned into
    // its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
