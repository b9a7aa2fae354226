/*
 * Holds typed references to the views of the community comment item layout, so callers can fill
 * them without repeated id lookups. Instances are only made by bind, which both inflate methods
 * reach after inflating the layout resource. bind looks up each required view by id, in a fixed
 * order, and the private constructor stores the results in final fields. The root must be a
 * ConstraintLayout, and the main field is that same root object. The layout also carries a reply
 * row, whose views are exposed here directly through the reply-prefixed fields.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class VItemCommunityCommentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as the main field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final CustomTextView content;

  @NonNull
  public final UserGenderAgeTagView gender;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so each
   * Group field here shows or hides several views at once.
   */
  @NonNull
  public final Group groupNameAvatar;

  @NonNull
  public final Group groupReplyCount;

  @NonNull
  public final Group groupToUser;

  @NonNull
  public final ImageView like;

  @NonNull
  public final CustomTextView likeCount;

  @NonNull
  public final Group likeGroup;

  /**
   * Not looked up by id in bind: it is the root view cast to ConstraintLayout, so it is the same
   * instance getRoot returns.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final NameTextView name;

  /**
   * Container for the reply row; bind finds it like any other view, by id under the item root.
   */
  @NonNull
  public final ShapeConstraintLayout reply;

  @NonNull
  public final ShapeableImageView replyAvatar;

  @NonNull
  public final CustomTextView replyContent;

  @NonNull
  public final CustomTextView replyCount;

  @NonNull
  public final ImageView replyCountIcon;

  @NonNull
  public final NameTextView replyFromName;

  @NonNull
  public final ImageView replyLike;

  @NonNull
  public final CustomTextView replyLikeCount;

  @NonNull
  public final Group replyLikeGroup;

  @NonNull
  public final CustomTextView replyTime;

  /**
   * Typed as CustomTextView here, while the standalone reply binding types its replyToName as
   * NameTextView; each binding casts to its own declared type, so the layout must declare a
   * matching view or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CustomTextView replyToName;

  @NonNull
  public final CustomTextView time;

  @NonNull
  public final CustomTextView to;

  @NonNull
  public final UserDecorationLayout userDecoration;

  /**
   * Private, so only bind creates instances, and only after every view has been found; it copies
   * references and does no checks.
   */
  private VItemCommunityCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull CustomTextView content,
      @NonNull UserGenderAgeTagView gender, @NonNull Group groupNameAvatar,
      @NonNull Group groupReplyCount, @NonNull Group groupToUser, @NonNull ImageView like,
      @NonNull CustomTextView likeCount, @NonNull Group likeGroup, @NonNull ConstraintLayout main,
      @NonNull NameTextView name, @NonNull ShapeConstraintLayout reply,
      @NonNull ShapeableImageView replyAvatar, @NonNull CustomTextView replyContent,
      @NonNull CustomTextView replyCount, @NonNull ImageView replyCountIcon,
      @NonNull NameTextView replyFromName, @NonNull ImageView replyLike,
      @NonNull CustomTextView replyLikeCount, @NonNull Group replyLikeGroup,
      @NonNull CustomTextView replyTime, @NonNull CustomTextView replyToName,
      @NonNull CustomTextView time, @NonNull CustomTextView to,
      @NonNull UserDecorationLayout userDecoration) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.content = content;
    this.gender = gender;
    this.groupNameAvatar = groupNameAvatar;
    this.groupReplyCount = groupReplyCount;
    this.groupToUser = groupToUser;
    this.like = like;
    this.likeCount = likeCount;
    this.likeGroup = likeGroup;
    this.main = main;
    this.name = name;
    this.reply = reply;
    this.replyAvatar = replyAvatar;
    this.replyContent = replyContent;
    this.replyCount = replyCount;
    this.replyCountIcon = replyCountIcon;
    this.replyFromName = replyFromName;
    this.replyLike = replyLike;
    this.replyLikeCount = replyLikeCount;
    this.replyLikeGroup = replyLikeGroup;
    this.replyTime = replyTime;
    this.replyToName = replyToName;
    this.time = time;
    this.to = to;
    this.userDecoration = userDecoration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout's root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static VItemCommunityCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and then adds the view itself; a non-null parent still lets
   * the inflater build layout params for the root. When attachToParent is true the parent must be
   * non-null, since parent.addView is called on it.
   */
  @NonNull
  public static VItemCommunityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.vItemCommunityComment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the add, so a failed lookup throws with the view already attached to the
    // parent.
    return bind(root);
  }

  /**
   * Resolves every required view and returns only when all are found; the root must be a
   * ConstraintLayout or the casts throw ClassCastException.
   */
  @NonNull
  public static VItemCommunityCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup stores its id in id first, so a break leaves id naming the view that was not
    // found; for example, if avatar, content and gender exist but groupNameAvatar does not, the
    // block exits with id equal to the groupNameAvatar id and no later views are searched.
    missingId: {
      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.content;
      CustomTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gender;
      UserGenderAgeTagView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = AppResources.ViewIds.groupNameAvatar;
      Group groupNameAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupNameAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.groupReplyCount;
      Group groupReplyCount = ViewBindings.findChildViewById(rootView, id);
      if (groupReplyCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.groupToUser;
      Group groupToUser = ViewBindings.findChildViewById(rootView, id);
      if (groupToUser == null) {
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

      id = AppResources.ViewIds.likeGroup;
      Group likeGroup = ViewBindings.findChildViewById(rootView, id);
      if (likeGroup == null) {
        break missingId;
      }

      // Cast without a lookup and without updating id; a root of another type throws
      // ClassCastException here, not the NullPointerException below.
      ConstraintLayout main = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.name;
      NameTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reply;
      ShapeConstraintLayout reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = AppResources.ViewIds.replyAvatar;
      ShapeableImageView replyAvatar = ViewBindings.findChildViewById(rootView, id);
      if (replyAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.replyContent;
      CustomTextView replyContent = ViewBindings.findChildViewById(rootView, id);
      if (replyContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.replyCount;
      CustomTextView replyCount = ViewBindings.findChildViewById(rootView, id);
      if (replyCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.replyCountIcon;
      ImageView replyCountIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyCountIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.replyFromName;
      NameTextView replyFromName = ViewBindings.findChildViewById(rootView, id);
      if (replyFromName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.replyLike;
      ImageView replyLike = ViewBindings.findChildViewById(rootView, id);
      if (replyLike == null) {
        break missingId;
      }

      id = AppResources.ViewIds.replyLikeCount;
      CustomTextView replyLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (replyLikeCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.replyLikeGroup;
      Group replyLikeGroup = ViewBindings.findChildViewById(rootView, id);
      if (replyLikeGroup == null) {
        break missingId;
      }

      id = AppResources.ViewIds.replyTime;
      CustomTextView replyTime = ViewBindings.findChildViewById(rootView, id);
      if (replyTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.replyToName;
      CustomTextView replyToName = ViewBindings.findChildViewById(rootView, id);
      if (replyToName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.time;
      CustomTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = AppResources.ViewIds.to;
      CustomTextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userDecoration;
      UserDecorationLayout userDecoration = ViewBindings.findChildViewById(rootView, id);
      if (userDecoration == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the root is cast again for the private
      // rootView field, giving the same object as main.
      return new VItemCommunityCommentBinding((ConstraintLayout) rootView, avatar, content, gender,
          groupNameAvatar, groupReplyCount, groupToUser, like, likeCount, likeGroup, main, name,
          reply, replyAvatar, replyContent, replyCount, replyCountIcon, replyFromName, replyLike,
          replyLikeCount, replyLikeGroup, replyTime, replyToName, time, to, userDecoration);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns a partly filled binding; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
