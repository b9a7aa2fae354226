/*
 * Turns the layout AppResources.LayoutIds.dialog_bottom_chatroom_room_info into one object that
 * holds a typed reference to each view the layout must contain. Both inflate overloads build the
 * view tree and then hand its root to bind, so every path to an instance runs through bind. bind
 * looks up each required descendant by id and passes the results to the private constructor. Only
 * then does the object hold the views as final public fields. bind either returns an object with
 * every field filled or throws, so callers never receive a partly bound object. The root must be a
 * ConstraintLayout, and callers reach it through getRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.ui.family.widget.FamilyLabelView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeView;

public final class DialogBottomChatroomRoomInfoBinding implements ViewBinding {
  /**
   * Holds the view that was passed to bind, cast to ConstraintLayout. getRoot returns it, and it
   * is the one view field kept private.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is final and is assigned once, in the constructor. The fields are
   * non-null in practice because bind calls the constructor only after every lookup has returned a
   * view.
   */
  @NonNull
  public final CustomTextView btnFamilySummon;

  @NonNull
  public final CustomTextView btnFollow;

  @NonNull
  public final ImageView icArrowAnnouncement;

  @NonNull
  public final ImageView icArrowInfoName;

  @NonNull
  public final ImageView icArrowNick;

  @NonNull
  public final ImageView icArrowTag;

  @NonNull
  public final ImageView ivRole;

  @NonNull
  public final ShapeableImageView ivRoomCover;

  @NonNull
  public final ImageView ivSetCover;

  @NonNull
  public final ImageView layoutCurrentRoomTag;

  /**
   * Holds a project FamilyLabelView. Its type is enforced when bind assigns the lookup result, so
   * the view with this id in the layout must be that class or a subclass.
   */
  @NonNull
  public final FamilyLabelView layoutFamilyLabel;

  @NonNull
  public final LinearLayout layoutFamilySummon;

  @NonNull
  public final LinearLayout layoutFamilySummonTitle;

  @NonNull
  public final LinearLayout layoutRoomInformation;

  @NonNull
  public final ShapeLinearLayout layoutRoomInformationContent;

  @NonNull
  public final LinearLayout layoutRoomInformationTitle;

  /**
   * Found by searching the descendants of the root, never the root itself. It is therefore a
   * separate view nested inside rootView, not another reference to rootView.
   */
  @NonNull
  public final LinearLayoutCompat llDialogRoot;

  @NonNull
  public final LinearLayout llOwnerSettings;

  @NonNull
  public final ShapeLinearLayout llRoomAnnouncement;

  @NonNull
  public final LinearLayout llRoomInfo;

  @NonNull
  public final LinearLayout llRoomLock;

  @NonNull
  public final ShapeLinearLayout llRoomNameInfo;

  @NonNull
  public final LinearLayout llRoomNick;

  @NonNull
  public final LinearLayout llRoomSettingReport;

  @NonNull
  public final ShapeLinearLayout llRoomTag;

  @NonNull
  public final LinearLayout llSettingsMenu;

  @NonNull
  public final ShapeableImageView ownerAvatar;

  @NonNull
  public final CustomTextView ownerName;

  /**
   * A ConstraintLayout nested inside the root. The roomLevel-prefixed fields after it are each
   * looked up from rootView on their own, not from inside this view.
   */
  @NonNull
  public final ConstraintLayout roomLevel;

  @NonNull
  public final ImageView roomLevelArrow;

  @NonNull
  public final FrameLayout roomLevelBadgeContainer;

  @NonNull
  public final CustomTextView roomLevelFallbackText;

  @NonNull
  public final ImageView roomLevelIcon;

  @NonNull
  public final FrameLayout roomLevelProgressContainer;

  @NonNull
  public final CustomTextView roomLevelProgressText;

  @NonNull
  public final ShapeView roomLevelProgressTrack;

  @NonNull
  public final ShapeView roomLevelProgressValue;

  @NonNull
  public final LinearLayout roomOwnerLayout;

  /**
   * Typed as the platform android.widget.Switch. The view with this id in the layout must be that
   * class or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final Switch switchPassword;

  @NonNull
  public final CustomTextView tvAnnouncent;

  @NonNull
  public final CustomTextView tvFamilySummonDesc;

  @NonNull
  public final CustomTextView tvFamilySummonTitle;

  @NonNull
  public final CustomTextView tvPassword;

  @NonNull
  public final CustomTextView tvRoomId;

  @NonNull
  public final CustomTextView tvRoomInfoName;

  @NonNull
  public final CustomTextView tvRoomName;

  @NonNull
  public final CustomTextView tvRoomTagNotSet;

  /**
   * A RealtimeBlurView from the mmin18 widget library. It is required like every other field here,
   * so removing it from the layout makes bind throw.
   */
  @NonNull
  public final RealtimeBlurView xxxBg;

  /**
   * Private, so bind is the only way to create an instance. The arguments are positional and many
   * share a type, such as CustomTextView, ImageView or LinearLayout. Swapping two of them in
   * bind's call would still compile but would wire fields to the wrong views, so that call must
   * keep this parameter order.
   */
  private DialogBottomChatroomRoomInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView btnFamilySummon, @NonNull CustomTextView btnFollow,
      @NonNull ImageView icArrowAnnouncement, @NonNull ImageView icArrowInfoName,
      @NonNull ImageView icArrowNick, @NonNull ImageView icArrowTag, @NonNull ImageView ivRole,
      @NonNull ShapeableImageView ivRoomCover, @NonNull ImageView ivSetCover,
      @NonNull ImageView layoutCurrentRoomTag, @NonNull FamilyLabelView layoutFamilyLabel,
      @NonNull LinearLayout layoutFamilySummon, @NonNull LinearLayout layoutFamilySummonTitle,
      @NonNull LinearLayout layoutRoomInformation,
      @NonNull ShapeLinearLayout layoutRoomInformationContent,
      @NonNull LinearLayout layoutRoomInformationTitle, @NonNull LinearLayoutCompat llDialogRoot,
      @NonNull LinearLayout llOwnerSettings, @NonNull ShapeLinearLayout llRoomAnnouncement,
      @NonNull LinearLayout llRoomInfo, @NonNull LinearLayout llRoomLock,
      @NonNull ShapeLinearLayout llRoomNameInfo, @NonNull LinearLayout llRoomNick,
      @NonNull LinearLayout llRoomSettingReport, @NonNull ShapeLinearLayout llRoomTag,
      @NonNull LinearLayout llSettingsMenu, @NonNull ShapeableImageView ownerAvatar,
      @NonNull CustomTextView ownerName, @NonNull ConstraintLayout roomLevel,
      @NonNull ImageView roomLevelArrow, @NonNull FrameLayout roomLevelBadgeContainer,
      @NonNull CustomTextView roomLevelFallbackText, @NonNull ImageView roomLevelIcon,
      @NonNull FrameLayout roomLevelProgressContainer,
      @NonNull CustomTextView roomLevelProgressText, @NonNull ShapeView roomLevelProgressTrack,
      @NonNull ShapeView roomLevelProgressValue, @NonNull LinearLayout roomOwnerLayout,
      @NonNull Switch switchPassword, @NonNull CustomTextView tvAnnouncent,
      @NonNull CustomTextView tvFamilySummonDesc, @NonNull CustomTextView tvFamilySummonTitle,
      @NonNull CustomTextView tvPassword, @NonNull CustomTextView tvRoomId,
      @NonNull CustomTextView tvRoomInfoName, @NonNull CustomTextView tvRoomName,
      @NonNull CustomTextView tvRoomTagNotSet, @NonNull RealtimeBlurView xxxBg) {
    // Plain assignments with no checks. Non-null values come from bind's lookups, not from
    // anything done here.
    this.rootView = rootView;
    this.btnFamilySummon = btnFamilySummon;
    this.btnFollow = btnFollow;
    this.icArrowAnnouncement = icArrowAnnouncement;
    this.icArrowInfoName = icArrowInfoName;
    this.icArrowNick = icArrowNick;
    this.icArrowTag = icArrowTag;
    this.ivRole = ivRole;
    this.ivRoomCover = ivRoomCover;
    this.ivSetCover = ivSetCover;
    this.layoutCurrentRoomTag = layoutCurrentRoomTag;
    this.layoutFamilyLabel = layoutFamilyLabel;
    this.layoutFamilySummon = layoutFamilySummon;
    this.layoutFamilySummonTitle = layoutFamilySummonTitle;
    this.layoutRoomInformation = layoutRoomInformation;
    this.layoutRoomInformationContent = layoutRoomInformationContent;
    this.layoutRoomInformationTitle = layoutRoomInformationTitle;
    this.llDialogRoot = llDialogRoot;
    this.llOwnerSettings = llOwnerSettings;
    this.llRoomAnnouncement = llRoomAnnouncement;
    this.llRoomInfo = llRoomInfo;
    this.llRoomLock = llRoomLock;
    this.llRoomNameInfo = llRoomNameInfo;
    this.llRoomNick = llRoomNick;
    this.llRoomSettingReport = llRoomSettingReport;
    this.llRoomTag = llRoomTag;
    this.llSettingsMenu = llSettingsMenu;
    this.ownerAvatar = ownerAvatar;
    this.ownerName = ownerName;
    this.roomLevel = roomLevel;
    this.roomLevelArrow = roomLevelArrow;
    this.roomLevelBadgeContainer = roomLevelBadgeContainer;
    this.roomLevelFallbackText = roomLevelFallbackText;
    this.roomLevelIcon = roomLevelIcon;
    this.roomLevelProgressContainer = roomLevelProgressContainer;
    this.roomLevelProgressText = roomLevelProgressText;
    this.roomLevelProgressTrack = roomLevelProgressTrack;
    this.roomLevelProgressValue = roomLevelProgressValue;
    this.roomOwnerLayout = roomOwnerLayout;
    this.switchPassword = switchPassword;
    this.tvAnnouncent = tvAnnouncent;
    this.tvFamilySummonDesc = tvFamilySummonDesc;
    this.tvFamilySummonTitle = tvFamilySummonTitle;
    this.tvPassword = tvPassword;
    this.tvRoomId = tvRoomId;
    this.tvRoomInfoName = tvRoomInfoName;
    this.tvRoomName = tvRoomName;
    this.tvRoomTagNotSet = tvRoomTagNotSet;
    this.xxxBg = xxxBg;
  }

  /**
   * Returns the same ConstraintLayout that bind received. This lets the caller use it as dialog
   * content or add it to a hierarchy, as the ViewBinding interface expects.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attach. With a null root, LayoutInflater ignores the layout_
   * attributes on the layout's root element, so whatever container later holds the view must
   * supply its layout params.
   */
  @NonNull
  public static DialogBottomChatroomRoomInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomRoomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater would return parent
    // instead of the inflated root, and bind would then search and cast the wrong view. Passing
    // parent still lets the root's layout_ attributes resolve against it.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_room_info, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it. Adding
    // the view here after inflation gives the same hierarchy as attaching during inflate.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens only after any attach, so a failed lookup throws with the view already added
    // to parent.
    return bind(root);
  }

  /**
   * Resolves every required view by id beneath rootView, in a fixed order, then builds the
   * binding. The result is a complete binding or an exception, never a partial object. It also
   * works on a view tree inflated elsewhere, as long as that tree has every id and a
   * ConstraintLayout at its root.
   */
  @NonNull
  public static DialogBottomChatroomRoomInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // Any break leaves this labelled block, skips the return at its end and falls through to the
    // throw below. At that point id still holds the id whose lookup came back null.
    missingId: {
      // Only the first missing view is reported. For example, if both btnFollow and ivRole are
      // absent, the loop breaks at btnFollow, the message names it, and ivRole is never searched.
      id = AppResources.ViewIds.btnFamilySummon;
      CustomTextView btnFamilySummon = ViewBindings.findChildViewById(rootView, id);
      if (btnFamilySummon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnFollow;
      CustomTextView btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icArrowAnnouncement;
      ImageView icArrowAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (icArrowAnnouncement == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icArrowInfoName;
      ImageView icArrowInfoName = ViewBindings.findChildViewById(rootView, id);
      if (icArrowInfoName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icArrowNick;
      ImageView icArrowNick = ViewBindings.findChildViewById(rootView, id);
      if (icArrowNick == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icArrowTag;
      ImageView icArrowTag = ViewBindings.findChildViewById(rootView, id);
      if (icArrowTag == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivRole;
      ImageView ivRole = ViewBindings.findChildViewById(rootView, id);
      if (ivRole == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivRoomCover;
      ShapeableImageView ivRoomCover = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomCover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivSetCover;
      ImageView ivSetCover = ViewBindings.findChildViewById(rootView, id);
      if (ivSetCover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutCurrentRoomTag;
      ImageView layoutCurrentRoomTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentRoomTag == null) {
        break missingId;
      }

      // findChildViewById is generic, so the type check happens at this assignment. A view with
      // the right id but the wrong class throws ClassCastException rather than reaching the
      // missing-view message.
      id = AppResources.ViewIds.layoutFamilyLabel;
      FamilyLabelView layoutFamilyLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutFamilySummon;
      LinearLayout layoutFamilySummon = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilySummon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutFamilySummonTitle;
      LinearLayout layoutFamilySummonTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilySummonTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutRoomInformation;
      LinearLayout layoutRoomInformation = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoomInformation == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutRoomInformationContent;
      ShapeLinearLayout layoutRoomInformationContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoomInformationContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutRoomInformationTitle;
      LinearLayout layoutRoomInformationTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutRoomInformationTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llDialogRoot;
      LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llOwnerSettings;
      LinearLayout llOwnerSettings = ViewBindings.findChildViewById(rootView, id);
      if (llOwnerSettings == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomAnnouncement;
      ShapeLinearLayout llRoomAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (llRoomAnnouncement == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomInfo;
      LinearLayout llRoomInfo = ViewBindings.findChildViewById(rootView, id);
      if (llRoomInfo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomLock;
      LinearLayout llRoomLock = ViewBindings.findChildViewById(rootView, id);
      if (llRoomLock == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomNameInfo;
      ShapeLinearLayout llRoomNameInfo = ViewBindings.findChildViewById(rootView, id);
      if (llRoomNameInfo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomNick;
      LinearLayout llRoomNick = ViewBindings.findChildViewById(rootView, id);
      if (llRoomNick == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomSettingReport;
      LinearLayout llRoomSettingReport = ViewBindings.findChildViewById(rootView, id);
      if (llRoomSettingReport == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomTag;
      ShapeLinearLayout llRoomTag = ViewBindings.findChildViewById(rootView, id);
      if (llRoomTag == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llSettingsMenu;
      LinearLayout llSettingsMenu = ViewBindings.findChildViewById(rootView, id);
      if (llSettingsMenu == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ownerAvatar;
      ShapeableImageView ownerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ownerAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ownerName;
      CustomTextView ownerName = ViewBindings.findChildViewById(rootView, id);
      if (ownerName == null) {
        break missingId;
      }

      // Returns the nested ConstraintLayout. The lookups that follow still search from rootView,
      // so their ids only need to be unique beneath the root.
      id = AppResources.ViewIds.roomLevel;
      ConstraintLayout roomLevel = ViewBindings.findChildViewById(rootView, id);
      if (roomLevel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomLevelArrow;
      ImageView roomLevelArrow = ViewBindings.findChildViewById(rootView, id);
      if (roomLevelArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomLevelBadgeContainer;
      FrameLayout roomLevelBadgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (roomLevelBadgeContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomLevelFallbackText;
      CustomTextView roomLevelFallbackText = ViewBindings.findChildViewById(rootView, id);
      if (roomLevelFallbackText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomLevelIcon;
      ImageView roomLevelIcon = ViewBindings.findChildViewById(rootView, id);
      if (roomLevelIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomLevelProgressContainer;
      FrameLayout roomLevelProgressContainer = ViewBindings.findChildViewById(rootView, id);
      if (roomLevelProgressContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomLevelProgressText;
      CustomTextView roomLevelProgressText = ViewBindings.findChildViewById(rootView, id);
      if (roomLevelProgressText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomLevelProgressTrack;
      ShapeView roomLevelProgressTrack = ViewBindings.findChildViewById(rootView, id);
      if (roomLevelProgressTrack == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomLevelProgressValue;
      ShapeView roomLevelProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (roomLevelProgressValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomOwnerLayout;
      LinearLayout roomOwnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomOwnerLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.switchPassword;
      Switch switchPassword = ViewBindings.findChildViewById(rootView, id);
      if (switchPassword == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvAnnouncent;
      CustomTextView tvAnnouncent = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvFamilySummonDesc;
      CustomTextView tvFamilySummonDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilySummonDesc == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvFamilySummonTitle;
      CustomTextView tvFamilySummonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilySummonTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvPassword;
      CustomTextView tvPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvRoomId;
      CustomTextView tvRoomId = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomId == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvRoomInfoName;
      CustomTextView tvRoomInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomInfoName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvRoomName;
      CustomTextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvRoomTagNotSet;
      CustomTextView tvRoomTagNotSet = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTagNotSet == null) {
        break missingId;
      }

      // Last lookup. If it succeeds, control reaches the return, so the throw after the block is
      // reached only through a break.
      id = AppResources.ViewIds.xxxBg;
      RealtimeBlurView xxxBg = ViewBindings.findChildViewById(rootView, id);
      if (xxxBg == null) {
        break missingId;
      }

      // Casts rootView only after every lookup has succeeded. A root of any other type throws
      // ClassCastException here instead of the missing-view message.
      return new DialogBottomChatroomRoomInfoBinding((ConstraintLayout) rootView, btnFamilySummon,
          btnFollow, icArrowAnnouncement, icArrowInfoName, icArrowNick, icArrowTag, ivRole,
          ivRoomCover, ivSetCover, layoutCurrentRoomTag, layoutFamilyLabel, layoutFamilySummon,
          layoutFamilySummonTitle, layoutRoomInformation, layoutRoomInformationContent,
          layoutRoomInformationTitle, llDialogRoot, llOwnerSettings, llRoomAnnouncement, llRoomInfo,
          llRoomLock, llRoomNameInfo, llRoomNick, llRoomSettingReport, llRoomTag, llSettingsMenu,
          ownerAvatar, ownerName, roomLevel, roomLevelArrow, roomLevelBadgeContainer,
          roomLevelFallbackText, roomLevelIcon, roomLevelProgressContainer,
          roomLevelProgressText, roomLevelProgressTrack, roomLevelProgressValue, roomOwnerLayout,
          switchPassword, tvAnnouncent, tvFamilySummonDesc, tvFamilySummonTitle, tvPassword,
          tvRoomId, tvRoomInfoName, tvRoomName, tvRoomTagNotSet, xxxBg);
    }
    // Converts the failing id into its package:type/entry resource name for the message. This call
    // itself throws Resources.NotFoundException if rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as an unchecked NullPointerException, so callers of either inflate
    // overload get it too and receive no binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
