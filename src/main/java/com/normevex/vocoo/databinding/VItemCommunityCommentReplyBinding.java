/*
 * Holds typed references to the views of a standalone reply row whose root is a
 * ShapeConstraintLayout. The inflate methods inflate the reply layout and hand its root to bind.
 * bind finds each required view by id and passes them all to the private constructor; a missing
 * view aborts with a NullPointerException naming it. The reply field is not looked up: it is the
 * root itself, the same object getRoot returns.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.NameTextView;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class VItemCommunityCommentReplyBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  /**
   * ConstraintLayout Groups: their visibility applies to all views they reference, so one call
   * toggles several views.
   */
  @NonNull
  public final Group groupNameAvatar;

  @NonNull
  public final Group groupToUser;

  @NonNull
  public final ShapeConstraintLayout reply;

  @NonNull
  public final ShapeableImageView replyAvatar;

  @NonNull
  public final CustomTextView replyContent;

  @NonNull
  public final NameTextView replyFromName;

  @NonNull
  public final ImageView replyLike;

  @NonNull
  public final CustomTextView replyLikeCount;

  @NonNull
  public final CustomTextView replyTime;

  /**
   * Declared as NameTextView here, while the comment item binding exposes replyToName as
   * CustomTextView; the reply layout must supply this type or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final NameTextView replyToName;

  @NonNull
  public final CustomTextView to;

  /**
   * Private, so instances come only from bind with every view already resolved.
   */
  private VItemCommunityCommentReplyBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull Group groupNameAvatar, @NonNull Group groupToUser,
      @NonNull ShapeConstraintLayout reply, @NonNull ShapeableImageView replyAvatar,
      @NonNull CustomTextView replyContent, @NonNull NameTextView replyFromName,
      @NonNull ImageView replyLike, @NonNull CustomTextView replyLikeCount,
      @NonNull CustomTextView replyTime, @NonNull NameTextView replyToName,
      @NonNull CustomTextView to) {
    this.rootView = rootView;
    this.groupNameAvatar = groupNameAvatar;
    this.groupToUser = groupToUser;
    this.reply = reply;
    this.replyAvatar = replyAvatar;
    this.replyContent = replyContent;
    this.replyFromName = replyFromName;
    this.replyLike = replyLike;
    this.replyLikeCount = replyLikeCount;
    this.replyTime = replyTime;
    this.replyToName = replyToName;
    this.to = to;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemCommunityCommentReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and adds the root itself when attachToParent is true, which
   * then needs a non-null parent; bind runs after the add.
   */
  @NonNull
  public static VItemCommunityCommentReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.vItemCommunityCommentReply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemCommunityCommentReplyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If groupNameAvatar and groupToUser are found but replyAvatar is not, the break happens with
    // id holding the replyAvatar id, since the root cast between them does not touch id.
    missingId: {
      id = AppResources.ViewIds.groupNameAvatar;
      Group groupNameAvatar = ViewBindings.findChildViewById(rootView, id);
      if (groupNameAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.groupToUser;
      Group groupToUser = ViewBindings.findChildViewById(rootView, id);
      if (groupToUser == null) {
        break missingId;
      }

      // Cast of the root, not a view lookup; a root of any other type throws ClassCastException
      // here, before the remaining views are checked.
      ShapeConstraintLayout reply = (ShapeConstraintLayout) rootView;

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

      id = AppResources.ViewIds.replyTime;
      CustomTextView replyTime = ViewBindings.findChildViewById(rootView, id);
      if (replyTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.replyToName;
      NameTextView replyToName = ViewBindings.findChildViewById(rootView, id);
      if (replyToName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.to;
      CustomTextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and reply are the same instance.
      return new VItemCommunityCommentReplyBinding((ShapeConstraintLayout) rootView, groupNameAvatar,
          groupToUser, reply, replyAvatar, replyContent, replyFromName, replyLike, replyLikeCount,
          replyTime, replyToName, to);
    }
    // The resource name of the last id assigned becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
