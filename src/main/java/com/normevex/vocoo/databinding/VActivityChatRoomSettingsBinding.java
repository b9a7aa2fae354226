/*
 * Gives typed access to the views of the layout v_activity_chat_room_settings, including a nested
 * binding for its included title bar. The inflate overloads inflate the root unattached,
 * optionally add it to a parent, and call bind. bind looks up each required id in order, binds the
 * title bar view through VLayoutWidgetTitleBinding, and either returns a complete immutable
 * binding or throws a NullPointerException naming the first missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

/**
 * All fields are final and the constructor is private, so instances come only from bind or
 * inflate.
 */
public final class VActivityChatRoomSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText announcementInput;

  @NonNull
  public final EditText roomNameInput;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ShapeableImageView roomCoverImage;

  @NonNull
  public final ConstraintLayout roomCoverLayout;

  /**
   * Same object as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final LinearLayout titleBar;

  /**
   * Wraps the included title bar view with its own binding, so its inner views are reached through
   * this field and not through ids on this layout.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding titleBarBinding;

  @NonNull
  public final RecyclerView themeRecyclerView;

  @NonNull
  public final View topView;

  @NonNull
  public final CustomTextView announcementText;

  @NonNull
  public final CustomTextView nameCountText;

  @NonNull
  public final CustomTextView roomIdText;

  @NonNull
  public final CustomTextView roomNameText;

  @NonNull
  public final CustomTextView announcementCountText;

  /**
   * The parameter announcementCountText comes last, matching the order of the tvAnnouncementCount
   * lookup, which is the last lookup in bind; the order of the field assignments has no effect.
   */
  private VActivityChatRoomSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editRoomAnnouncement, @NonNull EditText editRoomName,
      @NonNull ImageView icArrow, @NonNull ShapeableImageView ivRoomCover,
      @NonNull ConstraintLayout llRoomCover, @NonNull ConstraintLayout llRoot,
      @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull RecyclerView themeRecycler, @NonNull View topView,
      @NonNull CustomTextView tvAnnouncement, @NonNull CustomTextView tvNameCount,
      @NonNull CustomTextView tvRoomId, @NonNull CustomTextView tvRoomName, @NonNull CustomTextView announcementCountText) {
    this.announcementCountText = announcementCountText;
    this.rootView = rootView;
    this.announcementInput = editRoomAnnouncement;
    this.roomNameInput = editRoomName;
    this.arrowIcon = icArrow;
    this.roomCoverImage = ivRoomCover;
    this.roomCoverLayout = llRoomCover;
    this.contentRoot = llRoot;
    this.titleBar = llTitle;
    this.titleBarBinding = lyTitleBar;
    this.themeRecyclerView = themeRecycler;
    this.topView = topView;
    this.announcementText = tvAnnouncement;
    this.nameCountText = tvNameCount;
    this.roomIdText = tvRoomId;
    this.roomNameText = tvRoomName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivityChatRoomSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivityChatRoomSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself, while the parent, if
    // given, still supplies its layout params.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_chat_room_settings, parent, false);
    // Attaching requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root that is a ConstraintLayout and holds all 14 required ids.
   */
  @NonNull
  public static VActivityChatRoomSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to the id that failed, which the throw below
    // turns into a resource name.
    missingId: {
      id = AppResources.ViewIds.editRoomAnnouncement;
      EditText announcementInput = ViewBindings.findChildViewById(rootView, id);
      if (announcementInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editRoomName;
      EditText roomNameInput = ViewBindings.findChildViewById(rootView, id);
      if (roomNameInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icArrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivRoomCover;
      ShapeableImageView roomCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (roomCoverImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRoomCover;
      ConstraintLayout roomCoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (roomCoverLayout == null) {
        break missingId;
      }

      // Runs after the first five lookups succeed; a root of another type throws
      // ClassCastException here rather than the missing-view exception.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.llTitle;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      // Looked up as a plain View, because only its existence is checked here; its inner views are
      // checked by the nested bind call.
      View titleBarBinding = ViewBindings.findChildViewById(rootView, id);
      if (titleBarBinding == null) {
        break missingId;
      }
      // The nested bind may fail on its own inner views; that happens inside
      // VLayoutWidgetTitleBinding, outside this block's missing-id handling.
      VLayoutWidgetTitleBinding binding_titleBarBinding = VLayoutWidgetTitleBinding.bind(titleBarBinding);

      id = AppResources.ViewIds.themeRecycler;
      RecyclerView themeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (themeRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvAnnouncement;
      CustomTextView announcementText = ViewBindings.findChildViewById(rootView, id);
      if (announcementText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvNameCount;
      CustomTextView nameCountText = ViewBindings.findChildViewById(rootView, id);
      if (nameCountText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvRoomId;
      CustomTextView roomIdText = ViewBindings.findChildViewById(rootView, id);
      if (roomIdText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvRoomName;
      CustomTextView roomNameText = ViewBindings.findChildViewById(rootView, id);
      if (roomNameText == null) {
        break missingId;
      }

      // The id is tvAnnouncementCount, while the field is named announcementCountText.
      id = AppResources.ViewIds.tvAnnouncementCount;
      CustomTextView announcementCountText = ViewBindings.findChildViewById(rootView, id);
      if (announcementCountText == null) {
        break missingId;
      }

      return new VActivityChatRoomSettingsBinding((ConstraintLayout) rootView, announcementInput,
          roomNameInput, arrowIcon, roomCoverImage, roomCoverLayout, rootLayout, titleBar,
          binding_titleBarBinding, themeRecyclerView, topView, announcementText, nameCountText,
          roomIdText, roomNameText, announcementCountText);
    }
    // Example: if tvRoomId is missing, id holds tvRoomId's id and the message carries its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
