/*
 * Wraps the item_pending_list layout so callers reach its seventeen child views through typed
 * fields instead of repeated ID lookups. Both inflate methods build the tree and end in bind. A
 * caller that already has an inflated root can call bind directly. bind checks every required
 * child in a fixed order and either builds the holder or throws an exception naming the first
 * absent ID. After that the holder only keeps references and never re-finds views, so it stays
 * tied to the one root it was bound to.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class ItemPendingListBinding implements ViewBinding {
  /**
   * This is the root of the inflated tree, exposed only through getRoot. bind casts the view it
   * receives to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final CustomTextView content;

  @NonNull
  public final LinearLayout displayContainer;

  @NonNull
  public final FrameLayout guideLayout;

  /**
   * This is bound from the ID guide_owner_user_avatar. Field name and ID differ, so search the
   * layout by the ID.
   */
  @NonNull
  public final ShapeableImageView guideOwnerAvatar;

  /**
   * This is bound from ll_guild_leader_nick. roomNickLayout below comes from ll_room_nick.
   */
  @NonNull
  public final LinearLayout guildLeaderNickLayout;

  @NonNull
  public final LinearLayout roomNickLayout;

  @NonNull
  public final CustomTextView tipText1;

  @NonNull
  public final CustomTextView tipText2;

  @NonNull
  public final CustomTextView title;

  /**
   * guideId through userName are bound from IDs with a tv_ prefix: tv_guide_id, tv_guide_name,
   * tv_time, tv_user_id and tv_user_name.
   */
  @NonNull
  public final CustomTextView guideId;

  @NonNull
  public final CustomTextView guideName;

  @NonNull
  public final CustomTextView time;

  @NonNull
  public final CustomTextView userId;

  @NonNull
  public final CustomTextView userName;

  @NonNull
  public final LinearLayout userLayout;

  /**
   * The constructor is private, so holders come only from bind, which has already checked every
   * argument for null. Arguments are positional and many share a type, so a reordered call would
   * still compile but wire the wrong view to a field.
   */
  private ItemPendingListBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull LinearLayout buttonContainer,
      @NonNull CustomTextView content, @NonNull LinearLayout displayContainer,
      @NonNull FrameLayout guideLayout, @NonNull ShapeableImageView guideOwnerUserAvatar,
      @NonNull LinearLayout llGuildLeaderNick, @NonNull LinearLayout llRoomNick,
      @NonNull CustomTextView tipText1, @NonNull CustomTextView tipText2,
      @NonNull CustomTextView title, @NonNull CustomTextView tvGuideId,
      @NonNull CustomTextView tvGuideName, @NonNull CustomTextView tvTime,
      @NonNull CustomTextView tvUserId, @NonNull CustomTextView tvUserName,
      @NonNull LinearLayout userLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.buttonContainer = buttonContainer;
    this.content = content;
    this.displayContainer = displayContainer;
    this.guideLayout = guideLayout;
    this.guideOwnerAvatar = guideOwnerUserAvatar;
    this.guildLeaderNickLayout = llGuildLeaderNick;
    this.roomNickLayout = llRoomNick;
    this.tipText1 = tipText1;
    this.tipText2 = tipText2;
    this.title = title;
    this.guideId = tvGuideId;
    this.guideName = tvGuideName;
    this.time = tvTime;
    this.userId = tvUserId;
    this.userName = tvUserName;
    this.userLayout = userLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static ItemPendingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPendingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params
    // against parent, while attaching is left to the step below.
    View root = inflater.inflate(AppResources.layout.item_pending_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths converge here, so a layout lacking a required child fails during
    // inflation rather than later, when a field is used.
    return bind(root);
  }

  @NonNull
  public static ItemPendingListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // id is set just before every break. That satisfies Java's definite assignment rule and leaves
    // id holding the ID that failed. For example, if avatar, button_container and content resolve
    // but display_container does not, the break leaves id at display_container, and the message
    // below names that view.
    missingId: {
      id = AppResources.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = AppResources.id.content;
      CustomTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.id.display_container;
      LinearLayout displayContainer = ViewBindings.findChildViewById(rootView, id);
      if (displayContainer == null) {
        break missingId;
      }

      id = AppResources.id.guide_layout;
      FrameLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = AppResources.id.guide_owner_user_avatar;
      ShapeableImageView guideOwnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (guideOwnerAvatar == null) {
        break missingId;
      }

      id = AppResources.id.ll_guild_leader_nick;
      LinearLayout guildLeaderNickLayout = ViewBindings.findChildViewById(rootView, id);
      if (guildLeaderNickLayout == null) {
        break missingId;
      }

      id = AppResources.id.ll_room_nick;
      LinearLayout roomNickLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomNickLayout == null) {
        break missingId;
      }

      id = AppResources.id.tip_text1;
      CustomTextView tipText1 = ViewBindings.findChildViewById(rootView, id);
      if (tipText1 == null) {
        break missingId;
      }

      id = AppResources.id.tip_text2;
      CustomTextView tipText2 = ViewBindings.findChildViewById(rootView, id);
      if (tipText2 == null) {
        break missingId;
      }

      id = AppResources.id.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.id.tv_guide_id;
      CustomTextView guideId = ViewBindings.findChildViewById(rootView, id);
      if (guideId == null) {
        break missingId;
      }

      id = AppResources.id.tv_guide_name;
      CustomTextView guideName = ViewBindings.findChildViewById(rootView, id);
      if (guideName == null) {
        break missingId;
      }

      id = AppResources.id.tv_time;
      CustomTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = AppResources.id.tv_user_id;
      CustomTextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = AppResources.id.tv_user_name;
      CustomTextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      id = AppResources.id.user_layout;
      LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      // This is reached only when all seventeen lookups succeed. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ItemPendingListBinding((LinearLayout) rootView, avatar, buttonContainer, content,
          displayContainer, guideLayout, guideOwnerAvatar, guildLeaderNickLayout, roomNickLayout,
          tipText1, tipText2, title, guideId, guideName, time, userId, userName, userLayout);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view raises an exception instead of producing a null, so no caller ever holds a
    // binding with an absent field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
