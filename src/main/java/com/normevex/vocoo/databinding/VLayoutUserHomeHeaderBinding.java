/*
 * Binds the user home header layout to typed fields. inflate builds the view tree from the layout
 * resource and passes it to bind. bind finds fourteen child views by ID and hands them, with the
 * root, to the private constructor. Every field is final and set once, so an instance is a fixed
 * view of one inflated tree. No instance exists unless bind succeeds: if any required child is
 * absent, it throws instead of returning a partial binding.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.SVGAItemImageView;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.youth.banner.Banner;

public final class VLayoutUserHomeHeaderBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is private and reached only through getRoot, which fulfils the
   * ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final Banner banner;

  @NonNull
  public final SVGAItemImageView findSvga;

  @NonNull
  public final UserGenderAgeTagView genderBg;

  @NonNull
  public final ShapeConstraintLayout joinRoom;

  @NonNull
  public final SVGAItemImageView joinSvga;

  @NonNull
  public final TextView joinText;

  @NonNull
  public final NameTextView nameText;

  @NonNull
  public final TextView onlineStatus;

  @NonNull
  public final ShapeConstraintLayout photoWall;

  @NonNull
  public final ConstraintLayout profileSummary;

  /**
   * A ConstraintLayout helper rather than a visible widget, but it still has an ID in the layout
   * and is required like the others.
   */
  @NonNull
  public final Barrier statusBarrier;

  @NonNull
  public final UserDecorationLayout userDecorations;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null. Note that the parameter name is stored into nameText.
   */
  private VLayoutUserHomeHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView albumList, @NonNull AvatarWidget avatar, @NonNull Banner banner,
      @NonNull SVGAItemImageView findSvga, @NonNull UserGenderAgeTagView genderBg,
      @NonNull ShapeConstraintLayout joinRoom, @NonNull SVGAItemImageView joinSvga,
      @NonNull TextView joinText, @NonNull NameTextView name, @NonNull TextView onlineStatus,
      @NonNull ShapeConstraintLayout photoWall, @NonNull ConstraintLayout profileSummary,
      @NonNull Barrier statusBarrier, @NonNull UserDecorationLayout userDecorations) {
    this.rootView = rootView;
    this.albumList = albumList;
    this.avatar = avatar;
    this.banner = banner;
    this.findSvga = findSvga;
    this.genderBg = genderBg;
    this.joinRoom = joinRoom;
    this.joinSvga = joinSvga;
    this.joinText = joinText;
    this.nameText = name;
    this.onlineStatus = onlineStatus;
    this.photoWall = photoWall;
    this.profileSummary = profileSummary;
    this.statusBarrier = statusBarrier;
    this.userDecorations = userDecorations;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VLayoutUserHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VLayoutUserHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params suit that parent, but the inflater never
    // attaches. That way inflate returns the layout root rather than the parent, which is what
    // bind must receive.
    View root = inflater.inflate(AppResources.LayoutIds.v_layout_user_home_header, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attachment, so a missing child throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static VLayoutUserHomeHeaderBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. After a break it still names the view that failed,
    // which the error message relies on.
    int id;
    // Each break skips the return and falls to the throw below, so the first missing view in this
    // order is the one reported. For example, if album_list and avatar are present but banner is
    // absent, id holds the banner ID when the block exits.
    missingId: {
      id = AppResources.ViewIds.album_list;
      // findChildViewById searches below the root, not the root itself, and returns null when no
      // descendant has the ID.
      RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatar;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = AppResources.ViewIds.find_svga;
      SVGAItemImageView findSvga = ViewBindings.findChildViewById(rootView, id);
      if (findSvga == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gender_bg;
      UserGenderAgeTagView genderBg = ViewBindings.findChildViewById(rootView, id);
      if (genderBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.join_room;
      ShapeConstraintLayout joinRoom = ViewBindings.findChildViewById(rootView, id);
      if (joinRoom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.join_svga;
      SVGAItemImageView joinSvga = ViewBindings.findChildViewById(rootView, id);
      if (joinSvga == null) {
        break missingId;
      }

      id = AppResources.ViewIds.join_text;
      TextView joinText = ViewBindings.findChildViewById(rootView, id);
      if (joinText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      NameTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.online_status;
      TextView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = AppResources.ViewIds.photo_wall;
      ShapeConstraintLayout photoWall = ViewBindings.findChildViewById(rootView, id);
      if (photoWall == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_summary;
      ConstraintLayout profileSummary = ViewBindings.findChildViewById(rootView, id);
      if (profileSummary == null) {
        break missingId;
      }

      id = AppResources.ViewIds.status_barrier;
      Barrier statusBarrier = ViewBindings.findChildViewById(rootView, id);
      if (statusBarrier == null) {
        break missingId;
      }

      id = AppResources.ViewIds.user_decorations;
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. Any other root type throws
      // ClassCastException here, after every lookup has passed.
      return new VLayoutUserHomeHeaderBinding((ConstraintLayout) rootView, albumList, avatar,
          banner, findSvga, genderBg, joinRoom, joinSvga, joinText, nameText, onlineStatus,
          photoWall, profileSummary, statusBarrier, userDecorations);
    }
    // Turns the numeric ID into its resource name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never hold a binding with an unset field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
