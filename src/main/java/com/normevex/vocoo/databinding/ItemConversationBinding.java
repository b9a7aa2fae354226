/*
 * Wraps a view tree inflated from the item_conversation layout and exposes its children as typed
 * final fields, so holders can reach them without further lookups. Both inflate overloads build
 * the tree, attach it to a parent only when asked, and pass the root to bind, which is the only
 * caller of the private constructor. bind resolves twenty-four child IDs in a fixed order and
 * stops at the first one that is absent, throwing with that ID's resource name. The root itself
 * fills both rootView and listRoot. Each binding holds references into one inflated tree and
 * shares no state with other instances.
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

import base.widget.text.CustomNumTextView;
import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.SVGAItemImageView;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.anim.pag.PagAnimationView;

/**
 * Every field is assigned once in the constructor and is non-null once bind returns, because bind
 * does not construct the object while any lookup is missing.
 */
public final class ItemConversationBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; it is the same object stored in listRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout avatarContainer;

  @NonNull
  public final ConstraintLayout avatarCore;

  @NonNull
  public final AvatarWidget avatarFrame;

  @NonNull
  public final ConstraintLayout constraintCl;

  @NonNull
  public final CustomTextView content;

  @NonNull
  public final SVGAItemImageView conversationFindSvga;

  @NonNull
  public final LinearLayout conversationIntimacy;

  @NonNull
  public final ImageView conversationIntimacyIcon;

  @NonNull
  public final TextView conversationIntimacyText;

  @NonNull
  public final SVGAItemImageView conversationJoinSvga;

  @NonNull
  public final ConstraintLayout conversationRoomState;

  @NonNull
  public final CustomTextView conversationRoomText;

  @NonNull
  public final ImageView empty;

  @NonNull
  public final ImageView iconOnline;

  @NonNull
  public final PagAnimationView inRoomAnim;

  @NonNull
  public final ImageView ivFailed;

  @NonNull
  public final ShapeableImageView ivUserAvatar;

  /**
   * Holds the root view rather than a child found by ID, because bind casts rootView instead of
   * searching for it.
   */
  @NonNull
  public final LinearLayout listRoot;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final LinearLayout normal;

  @NonNull
  public final CustomTextView time;

  @NonNull
  public final TextView title;

  @NonNull
  public final CustomNumTextView tvCount;

  @NonNull
  public final NameTextView userName;

  @NonNull
  public final UserDecorationLayout vip;

  /**
   * Arguments are stored by position, and several share a type (four ConstraintLayouts, four
   * ImageViews, five LinearLayouts counting the root), so the order in bind's call must match this
   * list or views would land in the wrong fields without a compile error.
   */
  private ItemConversationBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout avatarContainer, @NonNull ConstraintLayout avatarCore,
      @NonNull AvatarWidget avatarFrame, @NonNull ConstraintLayout constraintContainer,
      @NonNull CustomTextView content, @NonNull SVGAItemImageView findSvga,
      @NonNull LinearLayout intimacy, @NonNull ImageView intimacyIcon,
      @NonNull TextView intimacyText, @NonNull SVGAItemImageView joinSvga,
      @NonNull ConstraintLayout roomState, @NonNull CustomTextView roomText, @NonNull ImageView empty,
      @NonNull ImageView iconOnline, @NonNull PagAnimationView inRoomAnim,
      @NonNull ImageView failedIcon, @NonNull ShapeableImageView userAvatar,
      @NonNull LinearLayout listRoot, @NonNull LinearLayout countContainer,
      @NonNull LinearLayout normal, @NonNull CustomTextView time, @NonNull TextView title,
      @NonNull CustomNumTextView count, @NonNull NameTextView userName,
      @NonNull UserDecorationLayout vip) {
    this.rootView = rootView;
    this.avatarContainer = avatarContainer;
    this.avatarCore = avatarCore;
    this.avatarFrame = avatarFrame;
    // Parameter and field names differ here and at several other assignments (findSvga,
    // failedIcon, countContainer, count), so match them by position rather than by name when
    // editing.
    this.constraintCl = constraintContainer;
    this.content = content;
    this.conversationFindSvga = findSvga;
    this.conversationIntimacy = intimacy;
    this.conversationIntimacyIcon = intimacyIcon;
    this.conversationIntimacyText = intimacyText;
    this.conversationJoinSvga = joinSvga;
    this.conversationRoomState = roomState;
    this.conversationRoomText = roomText;
    this.empty = empty;
    this.iconOnline = iconOnline;
    this.inRoomAnim = inRoomAnim;
    this.ivFailed = failedIcon;
    this.ivUserAvatar = userAvatar;
    this.listRoot = listRoot;
    this.llCount = countContainer;
    this.normal = normal;
    this.time = time;
    this.title = title;
    this.tvCount = count;
    this.userName = userName;
    this.vip = vip;
  }

  /**
   * Returns the LinearLayout root, narrowing the View type declared by ViewBinding so callers need
   * no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only so the root can take layout params from it;
    // attachToRoot is false so attachment is decided by the flag below.
    View root = inflater.inflate(AppResources.LayoutIds.item_conversation, parent, false);
    if (attachToParent) {
      // Attaching is done here when requested, so attachToParent true with a null parent fails at
      // this call; callers must supply a parent in that case.
      parent.addView(root);
    }
    // bind runs in both cases, so a layout missing a required view fails after the root may
    // already have been added to the parent.
    return bind(root);
  }

  @NonNull
  public static ItemConversationBinding bind(@NonNull View rootView) {
    // id holds the ID of the lookup in progress, so when control leaves the block the throw below
    // can report which view was missing.
    int id;
    // Breaking out of this labeled block skips the constructor call and lands on the throw;
    // reaching the return means all twenty-four lookups succeeded.
    missingId: {
      id = AppResources.ViewIds.avatar_container;
      // findChildViewById searches the views below the root rather than the root itself; a view
      // that exists with this ID but a different class fails here with ClassCastException instead
      // of the missing-view exception.
      ConstraintLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      // Lookups run in this order, so if avatar_core is absent, id is left at avatar_core's value
      // and the message names it even when later views are missing too.
      id = AppResources.ViewIds.avatar_core;
      ConstraintLayout avatarCore = ViewBindings.findChildViewById(rootView, id);
      if (avatarCore == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatar_frame;
      AvatarWidget avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = AppResources.ViewIds.constraint_cl;
      ConstraintLayout constraintContainer = ViewBindings.findChildViewById(rootView, id);
      if (constraintContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.content;
      CustomTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.conversation_find_svga;
      SVGAItemImageView findSvga = ViewBindings.findChildViewById(rootView, id);
      if (findSvga == null) {
        break missingId;
      }

      id = AppResources.ViewIds.conversation_intimacy;
      LinearLayout intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = AppResources.ViewIds.conversation_intimacy_icon;
      ImageView intimacyIcon = ViewBindings.findChildViewById(rootView, id);
      if (intimacyIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.conversation_intimacy_text;
      TextView intimacyText = ViewBindings.findChildViewById(rootView, id);
      if (intimacyText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.conversation_join_svga;
      SVGAItemImageView joinSvga = ViewBindings.findChildViewById(rootView, id);
      if (joinSvga == null) {
        break missingId;
      }

      id = AppResources.ViewIds.conversation_room_state;
      ConstraintLayout roomState = ViewBindings.findChildViewById(rootView, id);
      if (roomState == null) {
        break missingId;
      }

      id = AppResources.ViewIds.conversation_room_text;
      CustomTextView roomText = ViewBindings.findChildViewById(rootView, id);
      if (roomText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.empty;
      ImageView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icon_online;
      ImageView iconOnline = ViewBindings.findChildViewById(rootView, id);
      if (iconOnline == null) {
        break missingId;
      }

      id = AppResources.ViewIds.in_room_anim;
      PagAnimationView inRoomAnim = ViewBindings.findChildViewById(rootView, id);
      if (inRoomAnim == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_failed;
      ImageView failedIcon = ViewBindings.findChildViewById(rootView, id);
      if (failedIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_user_avatar;
      ShapeableImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById does not match the view it starts
      // from; the cast throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout listRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.ll_count;
      LinearLayout countContainer = ViewBindings.findChildViewById(rootView, id);
      if (countContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.normal;
      LinearLayout normal = ViewBindings.findChildViewById(rootView, id);
      if (normal == null) {
        break missingId;
      }

      id = AppResources.ViewIds.time;
      CustomTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_count;
      CustomNumTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = AppResources.ViewIds.user_name;
      NameTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.vip;
      UserDecorationLayout vip = ViewBindings.findChildViewById(rootView, id);
      if (vip == null) {
        break missingId;
      }

      // The same cast is repeated for rootView, so rootView and listRoot end up as one object.
      return new ItemConversationBinding((LinearLayout) rootView, avatarContainer, avatarCore,
          avatarFrame, constraintContainer, content, findSvga, intimacy, intimacyIcon, intimacyText,
          joinSvga, roomState, roomText, empty, iconOnline, inRoomAnim, failedIcon, userAvatar,
          listRoot, countContainer, normal, time, title, count, userName, vip);
    }
    // Reached only after a break; getResourceName turns the numeric id into its readable resource
    // name, and the NullPointerException signals a layout lacking a required view rather than a
    // null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
