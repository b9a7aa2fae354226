/*
 * Wraps one inflated popular-room list item and holds typed references to its views, so an adapter
 * can fill them without repeated lookups. There are fifteen public view fields: fourteen are found
 * by id and one is the root itself. Callers either use inflate, which inflates the layout and then
 * calls bind, or call bind on a view that was inflated elsewhere. bind checks each required view
 * in a fixed order. It either builds the instance with every field non-null or throws an exception
 * naming the first missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class AdapterItemChatRoomPopularBinding implements ViewBinding {
  /**
   * This is the same object as itemRoot and is exposed only through getRoot.
   */
  @NonNull
  private final ShapeConstraintLayout root;

  @NonNull
  public final ImageView bottomMask;

  /**
   * Bound from the view whose id is icRoomLock; field names here do not always match the layout
   * ids.
   */
  @NonNull
  public final ImageView roomLockIcon;

  /**
   * Not looked up by id: bind casts the inflated root into this field, so it is the same view that
   * getRoot returns.
   */
  @NonNull
  public final ShapeConstraintLayout itemRoot;

  /**
   * Bound from the view whose id is ivUserAvatar.
   */
  @NonNull
  public final ShapeableImageView userAvatar;

  /**
   * Bound from the view whose id is llMembers.
   */
  @NonNull
  public final ShapeLinearLayout membersLayout;

  @NonNull
  public final ImageView luckBag;

  /**
   * The three member avatar fields are bound separately and each is required, so the layout must
   * keep all three ids.
   */
  @NonNull
  public final ShapeableImageView memberAvatar1;

  @NonNull
  public final ShapeableImageView memberAvatar2;

  @NonNull
  public final ShapeableImageView memberAvatar3;

  @NonNull
  public final ConstraintLayout memberContainer;

  @NonNull
  public final ImageView roomTagImage;

  @NonNull
  public final LinearLayout topStatusRow;

  /**
   * hotValue, roomName and welcomeRoom are bound from tvHotValue, tvRoomName and tvWelcomeRoom
   * respectively.
   */
  @NonNull
  public final CustomTextView hotValue;

  @NonNull
  public final CustomTextView roomName;

  @NonNull
  public final CustomTextView welcomeRoom;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null.
   */
  private AdapterItemChatRoomPopularBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView bottomMask, @NonNull ImageView icRoomLock,
      @NonNull ShapeConstraintLayout itemRoot, @NonNull ShapeableImageView ivUserAvatar,
      @NonNull ShapeLinearLayout llMembers, @NonNull ImageView luckBag,
      @NonNull ShapeableImageView memberAvatar1, @NonNull ShapeableImageView memberAvatar2,
      @NonNull ShapeableImageView memberAvatar3, @NonNull ConstraintLayout memberContainer,
      @NonNull ImageView roomTagImage, @NonNull LinearLayout topStatusRow,
      @NonNull CustomTextView tvHotValue, @NonNull CustomTextView tvRoomName,
      @NonNull CustomTextView tvWelcomeRoom) {
    this.root = rootView;
    this.bottomMask = bottomMask;
    this.roomLockIcon = icRoomLock;
    this.itemRoot = itemRoot;
    this.userAvatar = ivUserAvatar;
    this.membersLayout = llMembers;
    this.luckBag = luckBag;
    this.memberAvatar1 = memberAvatar1;
    this.memberAvatar2 = memberAvatar2;
    this.memberAvatar3 = memberAvatar3;
    this.memberContainer = memberContainer;
    this.roomTagImage = roomTagImage;
    this.topStatusRow = topStatusRow;
    this.hotValue = tvHotValue;
    this.roomName = tvRoomName;
    this.welcomeRoom = tvWelcomeRoom;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params generated by a
   * container.
   */
  @NonNull
  public static AdapterItemChatRoomPopularBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because addView is called on it directly.
   */
  @NonNull
  public static AdapterItemChatRoomPopularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater build layout params from
    // parent without adding the view; the add is left to the flag below.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatRoomPopular, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view still throws after the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Binds an already inflated view. Throws ClassCastException if rootView is not a
   * ShapeConstraintLayout, and NullPointerException if any required child id is absent.
   */
  @NonNull
  public static AdapterItemChatRoomPopularBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup sets id first, so after a break id holds the failing view's id. Control only
    // falls out of the block through a break, because success returns from inside it.
    missingId: {
      id = AppResources.ViewIds.bottomMask;
      // findChildViewById is generic, so a view with this id but of another type fails with
      // ClassCastException at this assignment rather than returning null.
      ImageView bottomMask = ViewBindings.findChildViewById(rootView, id);
      if (bottomMask == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icRoomLock;
      ImageView roomLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (roomLockIcon == null) {
        break missingId;
      }

      // The root type is only checked here, after bottomMask and icRoomLock, so an earlier missing
      // child is reported before a wrong root class.
      ShapeConstraintLayout itemRoot = (ShapeConstraintLayout) rootView;

      id = AppResources.ViewIds.ivUserAvatar;
      ShapeableImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llMembers;
      ShapeLinearLayout membersLayout = ViewBindings.findChildViewById(rootView, id);
      if (membersLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.luckBag;
      ImageView luckBag = ViewBindings.findChildViewById(rootView, id);
      if (luckBag == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberAvatar1;
      ShapeableImageView memberAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (memberAvatar1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberAvatar2;
      ShapeableImageView memberAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (memberAvatar2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberAvatar3;
      ShapeableImageView memberAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (memberAvatar3 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberContainer;
      ConstraintLayout memberContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomTagImage;
      ImageView roomTagImage = ViewBindings.findChildViewById(rootView, id);
      if (roomTagImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topStatusRow;
      LinearLayout topStatusRow = ViewBindings.findChildViewById(rootView, id);
      if (topStatusRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvHotValue;
      CustomTextView hotValue = ViewBindings.findChildViewById(rootView, id);
      if (hotValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvRoomName;
      CustomTextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvWelcomeRoom;
      CustomTextView welcomeRoom = ViewBindings.findChildViewById(rootView, id);
      if (welcomeRoom == null) {
        break missingId;
      }

      return new AdapterItemChatRoomPopularBinding((ShapeConstraintLayout) rootView, bottomMask,
          roomLockIcon, itemRoot, userAvatar, membersLayout, luckBag, memberAvatar1, memberAvatar2,
          memberAvatar3, memberContainer, roomTagImage, topStatusRow, hotValue, roomName,
          welcomeRoom);
    }
    // getResourceName turns the int id into its package:type/entry name, so a missing tvRoomName,
    // for example, is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
