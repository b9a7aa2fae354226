/*
 * Binds the chatroom person-card bottom dialog layout to thirty-four final, non-null view fields
 * plus its ConstraintLayout root. The inflate overloads create the layout and pass its root to
 * bind. bind resolves every child by resource id in one fixed sequence and calls the private
 * constructor only after all thirty-four are found. A missing view aborts binding with a
 * NullPointerException naming that view's resource, so holders of an instance never see a null
 * field. The instance keeps no other state, and getRoot hands back the same root that bind
 * received.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomNumTextView;
import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.anim.AnimationView;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;
import com.normevex.vocoo.widget.user.IdView;

/**
 * View Binding 类 - DialogBottomChatroomRoomPersonCard
 * 用于类型安全的视图访问，替代 findViewById
 */
public final class DialogBottomChatroomRoomPersonCardBinding implements ViewBinding {
  /**
   * Unlike every other field this one is private and read only through getRoot; it holds the root
   * passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AvatarWidget avatarWidget;

  @NonNull
  public final AnimationView cardDecorativeView;

  @NonNull
  public final ImageView chatActionIcon;

  @NonNull
  public final CustomTextView chatActionText;

  @NonNull
  public final FrameLayout emptyLayout;

  /**
   * Found under the flMedalWall id; the three medal wall icons below are bound from their own ids
   * and checked separately, not read out of this layout.
   */
  @NonNull
  public final FrameLayout medalWallLayout;

  @NonNull
  public final ImageView giftActionIcon;

  @NonNull
  public final CustomTextView giftActionText;

  @NonNull
  public final ImageView followStateIcon;

  @NonNull
  public final ImageView medalWallIcon1;

  @NonNull
  public final ImageView medalWallIcon2;

  @NonNull
  public final ImageView medalWallIcon3;

  @NonNull
  public final ImageView roleOwnerIcon;

  @NonNull
  public final LinearLayout levelLayout;

  /**
   * Found with findChildViewById, which searches only the root's descendants, so this is always a
   * separate view from the root returned by getRoot.
   */
  @NonNull
  public final LinearLayoutCompat dialogRootLayout;

  @NonNull
  public final LinearLayout menuChatLayout;

  @NonNull
  public final LinearLayout menuFollowLayout;

  @NonNull
  public final LinearLayout menuSendGiftLayout;

  /**
   * Typed as plain View, so only View methods are available on it without a cast; the two
   * pair-profile click areas below are typed the same way.
   */
  @NonNull
  public final View operaLineView;

  @NonNull
  public final LinearLayout roomOwnerLayout;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final View pairProfileLeftClickArea;

  @NonNull
  public final View pairProfileRightClickArea;

  /**
   * This list and relationshipRecyclerView come from two distinct ids; neither has an adapter or
   * layout manager set by this class.
   */
  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final RecyclerView relationshipRecyclerView;

  @NonNull
  public final ImageView titleMentionButton;

  @NonNull
  public final ImageView titleReportButton;

  @NonNull
  public final CustomTextView followText;

  @NonNull
  public final CustomTextView regionText;

  @NonNull
  public final CustomNumTextView roleOwnerText;

  @NonNull
  public final IdView userIdView;

  @NonNull
  public final NameTextView userNickView;

  @NonNull
  public final UserDecorationLayout userDecorationsLayout;

  @NonNull
  public final UserGenderAgeTagView genderAgeTagView;

  /**
   * Parameter names follow the resource ids while fields use longer names, e.g. imageFollowState
   * becomes followStateIcon and relationshipList becomes relationshipRecyclerView. The order here
   * must match the argument order in bind exactly, because many neighbouring parameters share a
   * type and a swap would still compile.
   */
  private DialogBottomChatroomRoomPersonCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull AnimationView cardDecorative,
      @NonNull ImageView chatActionIcon, @NonNull CustomTextView chatActionText,
      @NonNull FrameLayout emptyLayout, @NonNull FrameLayout flMedalWall,
      @NonNull ImageView giftActionIcon, @NonNull CustomTextView giftActionText,
      @NonNull ImageView imageFollowState, @NonNull ImageView ivMedalWall1,
      @NonNull ImageView ivMedalWall2, @NonNull ImageView ivMedalWall3,
      @NonNull ImageView ivRoleOwner, @NonNull LinearLayout level,
      @NonNull LinearLayoutCompat llDialogRoot, @NonNull LinearLayout llMenuChat,
      @NonNull LinearLayout llMenuFollow, @NonNull LinearLayout llMenuSendGift,
      @NonNull View llOperaLine, @NonNull LinearLayout llRoomOwner, @NonNull ConstraintLayout llTitle,
      @NonNull View pairProfileLeftClickArea, @NonNull View pairProfileRightClickArea,
      @NonNull RecyclerView recyclerviewMenu, @NonNull RecyclerView relationshipList,
      @NonNull ImageView titleBtnMention, @NonNull ImageView titleBtnReport,
      @NonNull CustomTextView tvFollow, @NonNull CustomTextView tvRegion,
      @NonNull CustomNumTextView tvRoleOwner, @NonNull IdView tvUserId,
      @NonNull NameTextView tvUserNick, @NonNull UserDecorationLayout userDecorations,
      @NonNull UserGenderAgeTagView viewGender) {
    // The root is stored under rootLayout, so getRoot reads that field and not any view-named
    // field.
    this.rootLayout = rootView;
    this.avatarWidget = avatar;
    this.cardDecorativeView = cardDecorative;
    this.chatActionIcon = chatActionIcon;
    this.chatActionText = chatActionText;
    this.emptyLayout = emptyLayout;
    this.medalWallLayout = flMedalWall;
    this.giftActionIcon = giftActionIcon;
    this.giftActionText = giftActionText;
    this.followStateIcon = imageFollowState;
    this.medalWallIcon1 = ivMedalWall1;
    this.medalWallIcon2 = ivMedalWall2;
    this.medalWallIcon3 = ivMedalWall3;
    this.roleOwnerIcon = ivRoleOwner;
    this.levelLayout = level;
    this.dialogRootLayout = llDialogRoot;
    this.menuChatLayout = llMenuChat;
    this.menuFollowLayout = llMenuFollow;
    this.menuSendGiftLayout = llMenuSendGift;
    this.operaLineView = llOperaLine;
    this.roomOwnerLayout = llRoomOwner;
    this.titleLayout = llTitle;
    this.pairProfileLeftClickArea = pairProfileLeftClickArea;
    this.pairProfileRightClickArea = pairProfileRightClickArea;
    this.menuRecyclerView = recyclerviewMenu;
    this.relationshipRecyclerView = relationshipList;
    this.titleMentionButton = titleBtnMention;
    this.titleReportButton = titleBtnReport;
    this.followText = tvFollow;
    this.regionText = tvRegion;
    this.roleOwnerText = tvRoleOwner;
    this.userIdView = tvUserId;
    this.userNickView = tvUserNick;
    this.userDecorationsLayout = userDecorations;
    this.genderAgeTagView = viewGender;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the object bind was given, after its cast, and not a view looked up again.
    return rootLayout;
  }

  @NonNull
  public static DialogBottomChatroomRoomPersonCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a container: the root's layout attributes have no parent to resolve against
    // and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomRoomPersonCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root and not the parent. addView then
    // attaches it when asked, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialogBottomChatroomRoomPersonCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a view throws only after its root is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomRoomPersonCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Every lookup assigns id before searching, so when a break leaves the block, id names the
    // failed view. For example, if the first thirteen lookups succeed and the level id finds
    // nothing, the error names the level resource and none of the later twenty lookups run.
    missingId: {
      id = AppResources.ViewIds.avatar;
      // findChildViewById returns a generic type inferred from this variable, so a view of the
      // wrong class under an id throws ClassCastException at the assignment. Only an absent id
      // reaches the null check.
      AvatarWidget avatarWidget = ViewBindings.findChildViewById(rootView, id);
      if (avatarWidget == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cardDecorative;
      AnimationView cardDecorativeView = ViewBindings.findChildViewById(rootView, id);
      if (cardDecorativeView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chatActionIcon;
      ImageView chatActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatActionIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chatActionText;
      CustomTextView chatActionText = ViewBindings.findChildViewById(rootView, id);
      if (chatActionText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.emptyLayout;
      FrameLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.flMedalWall;
      FrameLayout medalWallLayout = ViewBindings.findChildViewById(rootView, id);
      if (medalWallLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.giftActionIcon;
      ImageView giftActionIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftActionIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.giftActionText;
      CustomTextView giftActionText = ViewBindings.findChildViewById(rootView, id);
      if (giftActionText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.imageFollowState;
      ImageView followStateIcon = ViewBindings.findChildViewById(rootView, id);
      if (followStateIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivMedalWall1;
      ImageView medalWallIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (medalWallIcon1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivMedalWall2;
      ImageView medalWallIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (medalWallIcon2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivMedalWall3;
      ImageView medalWallIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (medalWallIcon3 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivRoleOwner;
      ImageView roleOwnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (roleOwnerIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.level;
      // Requires a LinearLayout under the level id; a view of another class here throws
      // ClassCastException before the null check.
      LinearLayout levelLayout = ViewBindings.findChildViewById(rootView, id);
      if (levelLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llDialogRoot;
      LinearLayoutCompat dialogRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogRootLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llMenuChat;
      LinearLayout menuChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuChatLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llMenuFollow;
      LinearLayout menuFollowLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuFollowLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llMenuSendGift;
      LinearLayout menuSendGiftLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuSendGiftLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llOperaLine;
      // Looked up as plain View, so any widget class under this id satisfies the check; only its
      // absence fails.
      View operaLineView = ViewBindings.findChildViewById(rootView, id);
      if (operaLineView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomOwner;
      LinearLayout roomOwnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomOwnerLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      // Requires a ConstraintLayout under this id; any other class under it fails with
      // ClassCastException instead of the missing-view error.
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.pairProfileLeftClickArea;
      // The two pair-profile click areas are separate ids checked left then right; both accept any
      // View class, so only a missing id fails here.
      View pairProfileLeftClickArea = ViewBindings.findChildViewById(rootView, id);
      if (pairProfileLeftClickArea == null) {
        break missingId;
      }

      id = AppResources.ViewIds.pairProfileRightClickArea;
      View pairProfileRightClickArea = ViewBindings.findChildViewById(rootView, id);
      if (pairProfileRightClickArea == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recyclerviewMenu;
      // The menu list and the relationship list are looked up one after the other; if the menu id
      // is absent, the relationship lookup and everything after it never run.
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relationshipList;
      RecyclerView relationshipRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (relationshipRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.titleBtnMention;
      ImageView titleMentionButton = ViewBindings.findChildViewById(rootView, id);
      if (titleMentionButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.titleBtnReport;
      ImageView titleReportButton = ViewBindings.findChildViewById(rootView, id);
      if (titleReportButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvFollow;
      CustomTextView followText = ViewBindings.findChildViewById(rootView, id);
      if (followText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvRegion;
      CustomTextView regionText = ViewBindings.findChildViewById(rootView, id);
      if (regionText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvRoleOwner;
      // The only lookup typed CustomNumTextView; the follow and region texts above require
      // CustomTextView, so these ids cannot be swapped between text views of differing classes.
      CustomNumTextView roleOwnerText = ViewBindings.findChildViewById(rootView, id);
      if (roleOwnerText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvUserId;
      // The last four lookups require app widget classes, and each succeeds only if the view under
      // its id is that class or a subclass.
      IdView userIdView = ViewBindings.findChildViewById(rootView, id);
      if (userIdView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvUserNick;
      NameTextView userNickView = ViewBindings.findChildViewById(rootView, id);
      if (userNickView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userDecorations;
      UserDecorationLayout userDecorationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (userDecorationsLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.viewGender;
      UserGenderAgeTagView genderAgeTagView = ViewBindings.findChildViewById(rootView, id);
      if (genderAgeTagView == null) {
        break missingId;
      }

      // Reached only after all thirty-four lookups succeed. The root is cast to ConstraintLayout
      // only here, so a root of another type is reported only once every child has been found.
      return new DialogBottomChatroomRoomPersonCardBinding((ConstraintLayout) rootView,
          avatarWidget, cardDecorativeView, chatActionIcon, chatActionText, emptyLayout,
          medalWallLayout, giftActionIcon, giftActionText, followStateIcon, medalWallIcon1,
          medalWallIcon2, medalWallIcon3, roleOwnerIcon, levelLayout, dialogRootLayout,
          menuChatLayout, menuFollowLayout, menuSendGiftLayout, operaLineView, roomOwnerLayout,
          titleLayout, pairProfileLeftClickArea, pairProfileRightClickArea, menuRecyclerView,
          relationshipRecyclerView, titleMentionButton, titleReportButton, followText, regionText,
          roleOwnerText, userIdView, userNickView, userDecorationsLayout, genderAgeTagView);
    }
    // getResourceName gives the id's package:type/entry form, so the message identifies the exact
    // layout entry that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
