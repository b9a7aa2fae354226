/*
 * Gives typed access to the root and 31 views of the layout
 * AppResources.LayoutIds.activityUserSearch. inflate builds the view tree and passes it to bind.
 * bind looks up every id under the root in one fixed order, then hands all results to the private
 * constructor, which copies them into public final fields. bind stops at the first id with no view
 * and throws a NullPointerException naming it, so an instance exists only when all 31 views were
 * found, and its fields never change afterwards.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.ui.common.MessageEmptyView;
import com.normevex.vocoo.ui.search.SearchHistoryView;
import com.normevex.vocoo.ui.search.SearchInputView;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.SVGAItemImageView;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ActivityUserSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Looked up under activeUsersLL; the games and popularRooms fields repeat the same
   * ConstraintLayout, RecyclerView and TextView pattern with their own ids.
   */
  @NonNull
  public final ConstraintLayout activeUsersLayout;

  @NonNull
  public final RecyclerView activeUsersRecycler;

  @NonNull
  public final TextView activeUsersTitle;

  /**
   * An AvatarWidget rather than a plain ImageView, so the layout must declare that class under the
   * id avatar.
   */
  @NonNull
  public final AvatarWidget avatar;

  /**
   * Looked up under the id bg.
   */
  @NonNull
  public final ImageView background;

  @NonNull
  public final NestedScrollView contentScrollView;

  /**
   * A ShapeableImageView from the Material library, found under the id cover.
   */
  @NonNull
  public final ShapeableImageView cover;

  /**
   * Typed as the app's MessageEmptyView; like every field here it is required, so a layout without
   * it cannot be bound at all.
   */
  @NonNull
  public final MessageEmptyView emptyView;

  @NonNull
  public final ConstraintLayout gamesLayout;

  @NonNull
  public final RecyclerView gamesRecycler;

  @NonNull
  public final TextView gamesTitle;

  /**
   * Looked up under genderBg.
   */
  @NonNull
  public final UserGenderAgeTagView genderBackground;

  /**
   * Looked up under icRoomLock.
   */
  @NonNull
  public final ImageView roomLockIcon;

  /**
   * joinFindMe and joinMyRoom share the type SVGAItemImageView, so only their ids, not their
   * types, decide which view lands in which field.
   */
  @NonNull
  public final SVGAItemImageView joinFindMe;

  /**
   * Named joinLL while the constructor parameter and bind's local are joinLayout; roomLL and
   * userLL follow the same pattern with roomLayout and userLayout.
   */
  @NonNull
  public final ConstraintLayout joinLL;

  @NonNull
  public final SVGAItemImageView joinMyRoom;

  @NonNull
  public final LinearLayout level;

  @NonNull
  public final NameTextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final ConstraintLayout popularRoomsLayout;

  @NonNull
  public final RecyclerView popularRoomsRecycler;

  @NonNull
  public final TextView popularRoomsTitle;

  @NonNull
  public final ShapeConstraintLayout room;

  @NonNull
  public final ConstraintLayout roomLL;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final TextView roomTitle;

  /**
   * searchHistoryView and searchInputView are the app's own search view types and, like the rest,
   * are required ids.
   */
  @NonNull
  public final SearchHistoryView searchHistoryView;

  @NonNull
  public final SearchInputView searchInputView;

  /**
   * Looked up under userDecorations as a UserDecorationLayout; a view of another class there
   * throws ClassCastException during bind.
   */
  @NonNull
  public final UserDecorationLayout userDecorations;

  @NonNull
  public final ConstraintLayout userLL;

  @NonNull
  public final TextView userTitle;

  /**
   * Private, so instances come only from bind after every view is found; parameters follow the
   * same order as the fields and as bind's lookups, and each goes straight into one field.
   */
  private ActivityUserSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activeUsersLayout, @NonNull RecyclerView activeUsersRecycler,
      @NonNull TextView activeUsersTitle, @NonNull AvatarWidget avatar,
      @NonNull ImageView background, @NonNull NestedScrollView contentScrollView,
      @NonNull ShapeableImageView cover, @NonNull MessageEmptyView emptyView,
      @NonNull ConstraintLayout gamesLayout, @NonNull RecyclerView gamesRecycler,
      @NonNull TextView gamesTitle, @NonNull UserGenderAgeTagView genderBackground,
      @NonNull ImageView roomLockIcon, @NonNull SVGAItemImageView joinFindMe,
      @NonNull ConstraintLayout joinLayout, @NonNull SVGAItemImageView joinMyRoom,
      @NonNull LinearLayout level, @NonNull NameTextView name, @NonNull TextView number,
      @NonNull ConstraintLayout popularRoomsLayout, @NonNull RecyclerView popularRoomsRecycler,
      @NonNull TextView popularRoomsTitle, @NonNull ShapeConstraintLayout room,
      @NonNull ConstraintLayout roomLayout, @NonNull TextView roomName,
      @NonNull TextView roomTitle, @NonNull SearchHistoryView searchHistoryView,
      @NonNull SearchInputView searchInputView, @NonNull UserDecorationLayout userDecorations,
      @NonNull ConstraintLayout userLayout, @NonNull TextView userTitle) {
    this.root = rootView;
    this.activeUsersLayout = activeUsersLayout;
    this.activeUsersRecycler = activeUsersRecycler;
    this.activeUsersTitle = activeUsersTitle;
    this.avatar = avatar;
    this.background = background;
    this.contentScrollView = contentScrollView;
    this.cover = cover;
    this.emptyView = emptyView;
    this.gamesLayout = gamesLayout;
    this.gamesRecycler = gamesRecycler;
    this.gamesTitle = gamesTitle;
    this.genderBackground = genderBackground;
    this.roomLockIcon = roomLockIcon;
    this.joinFindMe = joinFindMe;
    this.joinLL = joinLayout;
    this.joinMyRoom = joinMyRoom;
    this.level = level;
    this.name = name;
    this.number = number;
    this.popularRoomsLayout = popularRoomsLayout;
    this.popularRoomsRecycler = popularRoomsRecycler;
    this.popularRoomsTitle = popularRoomsTitle;
    this.room = room;
    this.roomLL = roomLayout;
    this.roomName = roomName;
    this.roomTitle = roomTitle;
    this.searchHistoryView = searchHistoryView;
    this.searchInputView = searchInputView;
    this.userDecorations = userDecorations;
    this.userLL = userLayout;
    this.userTitle = userTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Always returns the root stored at construction, never null.
    return root;
  }

  @NonNull
  public static ActivityUserSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays unattached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can fit the root to that container
    // while attaching is left to addView below; attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(AppResources.LayoutIds.activityUserSearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSearchBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // Every step assigns id before its search, so a break leaves id on the view that was missing;
    // lookups follow field order, so with both cover and userTitle absent the message names cover.
    missingId: {
      id = AppResources.ViewIds.activeUsersLL;
      ConstraintLayout activeUsersLayout = ViewBindings.findChildViewById(rootView, id);
      if (activeUsersLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.activeUsersRv;
      RecyclerView activeUsersRecycler = ViewBindings.findChildViewById(rootView, id);
      if (activeUsersRecycler == null) {
        break missingId;
      }

      id = AppResources.ViewIds.activeUsersTitle;
      TextView activeUsersTitle = ViewBindings.findChildViewById(rootView, id);
      if (activeUsersTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatar;
      // findChildViewById is generic, so its result is cast to the local's declared type; a view
      // of another class under this id throws ClassCastException instead of breaking out.
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Stored in the field background; the id and field names differ, so search by id bg when
      // tracing it in the layout.
      id = AppResources.ViewIds.bg;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = AppResources.ViewIds.contentScrollView;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.emptyView;
      MessageEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gamesLL;
      ConstraintLayout gamesLayout = ViewBindings.findChildViewById(rootView, id);
      if (gamesLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gamesRv;
      RecyclerView gamesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (gamesRecycler == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gamesTitle;
      TextView gamesTitle = ViewBindings.findChildViewById(rootView, id);
      if (gamesTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.genderBg;
      // The cast to UserGenderAgeTagView at this assignment means the layout must declare that
      // exact class or a subclass under genderBg.
      UserGenderAgeTagView genderBackground = ViewBindings.findChildViewById(rootView, id);
      if (genderBackground == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icRoomLock;
      ImageView roomLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (roomLockIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.joinFindMe;
      SVGAItemImageView joinFindMe = ViewBindings.findChildViewById(rootView, id);
      if (joinFindMe == null) {
        break missingId;
      }

      // Stored in the field joinLL through the constructor's joinLayout parameter.
      id = AppResources.ViewIds.joinLL;
      ConstraintLayout joinLayout = ViewBindings.findChildViewById(rootView, id);
      if (joinLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.joinMyRoom;
      SVGAItemImageView joinMyRoom = ViewBindings.findChildViewById(rootView, id);
      if (joinMyRoom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.level;
      LinearLayout level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      NameTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = AppResources.ViewIds.popularRoomsLL;
      ConstraintLayout popularRoomsLayout = ViewBindings.findChildViewById(rootView, id);
      if (popularRoomsLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.popularRoomsRv;
      RecyclerView popularRoomsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (popularRoomsRecycler == null) {
        break missingId;
      }

      id = AppResources.ViewIds.popularRoomsTitle;
      TextView popularRoomsTitle = ViewBindings.findChildViewById(rootView, id);
      if (popularRoomsTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room;
      // room and roomLL are different views: room must be a ShapeConstraintLayout, while roomLL,
      // looked up next, only needs to be a ConstraintLayout.
      ShapeConstraintLayout room = ViewBindings.findChildViewById(rootView, id);
      if (room == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomLL;
      ConstraintLayout roomLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomName;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomTitle;
      TextView roomTitle = ViewBindings.findChildViewById(rootView, id);
      if (roomTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.searchHistoryView;
      SearchHistoryView searchHistoryView = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.searchInputView;
      SearchInputView searchInputView = ViewBindings.findChildViewById(rootView, id);
      if (searchInputView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userDecorations;
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userLL;
      ConstraintLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means every id resolved.
      id = AppResources.ViewIds.userTitle;
      TextView userTitle = ViewBindings.findChildViewById(rootView, id);
      if (userTitle == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order; several share a type, such as
      // the six ConstraintLayouts and many TextViews, so a swap would still compile but put views
      // in the wrong fields.
      return new ActivityUserSearchBinding((ConstraintLayout) rootView, activeUsersLayout,
          activeUsersRecycler, activeUsersTitle, avatar, background, contentScrollView, cover,
          emptyView, gamesLayout, gamesRecycler, gamesTitle, genderBackground, roomLockIcon,
          joinFindMe, joinLayout, joinMyRoom, level, name, number, popularRoomsLayout,
          popularRoomsRecycler, popularRoomsTitle, room, roomLayout, roomName, roomTitle,
          searchHistoryView, searchInputView, userDecorations, userLayout, userTitle);
    }
    // Reached only through a break; getResourceName renders the id in package:type/entry form for
    // the message, which callers receive as a NullPointerException rather than a resource error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
