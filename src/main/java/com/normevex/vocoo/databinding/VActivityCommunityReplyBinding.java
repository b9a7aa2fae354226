/*
 * Binds the community reply screen's layout to typed view references. inflate loads the layout and
 * hands its root to bind. bind looks up each of the seventeen required views by id and builds one
 * holder of final fields, or throws, naming the first id it cannot find. Callers reach the views
 * through the public fields and the root through getRoot. Nothing is cached, so each inflate or
 * bind call creates a new instance over the given tree.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class VActivityCommunityReplyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; bind fills it with the view it was given, cast
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id avatar2, not from an id named avatar.
   */
  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final ConstraintLayout bottom;

  @NonNull
  public final CustomTextView commentContent;

  @NonNull
  public final ImageView commentLike;

  @NonNull
  public final NameTextView commentName;

  @NonNull
  public final ImageView commentSend;

  @NonNull
  public final CustomTextView commentTime;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final ConstraintLayout inputPanel;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final NameTextView name;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CustomTextView replyLikeCount;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final AvatarWidget topBarAvatar;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; each argument is
   * stored unchanged in the field of the same name.
   */
  private VActivityCommunityReplyBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull ConstraintLayout bottom,
      @NonNull CustomTextView commentContent, @NonNull ImageView commentLike,
      @NonNull NameTextView commentName, @NonNull ImageView commentSend,
      @NonNull CustomTextView commentTime, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull EditText inputEdit, @NonNull ConstraintLayout inputPanel,
      @NonNull ImageView ivBack, @NonNull NameTextView name, @NonNull RecyclerView recyclerView,
      @NonNull CustomTextView replyLikeCount, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull ConstraintLayout topBar, @NonNull AvatarWidget topBarAvatar) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bottom = bottom;
    this.commentContent = commentContent;
    this.commentLike = commentLike;
    this.commentName = commentName;
    this.commentSend = commentSend;
    this.commentTime = commentTime;
    this.coordinatorLayout = coordinatorLayout;
    this.inputEdit = inputEdit;
    this.inputPanel = inputPanel;
    this.ivBack = ivBack;
    this.name = name;
    this.recyclerView = recyclerView;
    this.replyLikeCount = replyLikeCount;
    this.smartRefreshLayout = smartRefreshLayout;
    this.topBar = topBar;
    this.topBarAvatar = topBarAvatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere,
   * so the caller must place getRoot() itself, for example with setContentView.
   */
  @NonNull
  public static VActivityCommunityReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivityCommunityReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflated root itself is returned rather than the
    // parent. The parent, when given, only supplies layout params, and attaching happens
    // separately below.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_community_reply, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run after any attach, so a missing view throws after the root is already added to
    // the parent.
    return bind(root);
  }

  /**
   * Works on any already inflated tree, not only ones from inflate. Lookups run in field order, so
   * the reported id is the first missing one in that order: if avatar2 is found but bottom is not,
   * id holds bottom's id when the block is left.
   */
  @NonNull
  public static VActivityCommunityReplyBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id so the error below can name it.
    int id;
    missingId: {
      id = AppResources.ViewIds.avatar2;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bottom;
      ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.commentContent;
      CustomTextView commentContent = ViewBindings.findChildViewById(rootView, id);
      if (commentContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.commentLike;
      ImageView commentLike = ViewBindings.findChildViewById(rootView, id);
      if (commentLike == null) {
        break missingId;
      }

      id = AppResources.ViewIds.commentName;
      NameTextView commentName = ViewBindings.findChildViewById(rootView, id);
      if (commentName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.commentSend;
      ImageView commentSend = ViewBindings.findChildViewById(rootView, id);
      if (commentSend == null) {
        break missingId;
      }

      id = AppResources.ViewIds.commentTime;
      CustomTextView commentTime = ViewBindings.findChildViewById(rootView, id);
      if (commentTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputEdit;
      EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputPanel;
      ConstraintLayout inputPanel = ViewBindings.findChildViewById(rootView, id);
      if (inputPanel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      NameTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.replyLikeCount;
      CustomTextView replyLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (replyLikeCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topBarAvatar;
      AvatarWidget topBarAvatar = ViewBindings.findChildViewById(rootView, id);
      if (topBarAvatar == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null; the cast then throws
      // ClassCastException if the root is not a ConstraintLayout, a check made only after every
      // child is found.
      return new VActivityCommunityReplyBinding((ConstraintLayout) rootView, avatar, bottom,
          commentContent, commentLike, commentName, commentSend, commentTime, coordinatorLayout,
          inputEdit, inputPanel, ivBack, name, recyclerView, replyLikeCount, smartRefreshLayout,
          topBar, topBarAvatar);
    }
    // id still holds the value assigned just before the failed lookup, and getResourceName turns
    // it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Being unchecked, this needs no throws clause and propagates to whoever called bind or either
    // inflate overload.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
