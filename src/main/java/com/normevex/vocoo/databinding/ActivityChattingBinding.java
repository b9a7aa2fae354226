/*
 * Maps the chat screen's inflated view tree onto typed, final fields so callers can reach each
 * view directly. The inflate methods inflate the layout resource, optionally add the root to a
 * parent, and then hand the root to bind. bind looks up each required view id in a fixed order and
 * wraps the two included sub-layouts in their own binding objects. It calls the private
 * constructor only when every lookup has succeeded. The first id whose view is absent stops the
 * lookups and raises a NullPointerException naming that resource, so a half-filled binding is
 * never returned.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomNumTextView;
import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.ChattingIntimacyView;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.SVGAItemImageView;
import com.normevex.vocoo.widget.TextureVideoView;
import com.normevex.vocoo.widget.VoiceRecordVolumeView;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;
import com.normevex.vocoo.widget.keybord.ChattingInputPanel;
import com.normevex.vocoo.widget.keybord.InputAwareLayout;

/**
 * Instances come only from bind, which null-checks each view before construction, so every public
 * field here is non-null and is never reassigned for the binding's lifetime.
 */
public final class ActivityChattingBinding implements ViewBinding {
  /**
   * This is the layout's root, kept private and exposed through getRoot; it is the view passed to
   * bind, not one found by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AvatarWidget avatarFrame;

  /**
   * ActivityConversationBinding binds the same id constant as a LinearLayout; each binding's field
   * type follows its own layout, so the two fields are not interchangeable.
   */
  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final RecyclerView chatRecyclerview;

  @NonNull
  public final NameTextView chatTitle;

  @NonNull
  public final ChattingIntimacyView chattingIntimacy;

  @NonNull
  public final CustomTextView comboCountView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SVGAItemImageView findSvga;

  @NonNull
  public final UserGenderAgeTagView genderAgeTag;

  @NonNull
  public final FrameLayout giftContainer;

  @NonNull
  public final ChattingInputPanel inputPanel;

  @NonNull
  public final SVGAItemImageView joinSvga;

  @NonNull
  public final LinearLayout llProfile;

  @NonNull
  public final LinearLayout llProfileMore;

  @NonNull
  public final FrameLayout messageAreaContainer;

  @NonNull
  public final ImageView official;

  @NonNull
  public final TextView onlineStatus;

  @NonNull
  public final CustomTextView recordTime;

  @NonNull
  public final VoiceRecordVolumeView recordVolume;

  @NonNull
  public final ConstraintLayout roomState;

  /**
   * This view is found by id among the root's descendants, so it is a different view from
   * rootView, which is the FrameLayout passed to bind.
   */
  @NonNull
  public final InputAwareLayout rootLayout;

  @NonNull
  public final FrameLayout speakingMessageEntryContainer;

  @NonNull
  public final ImageView speakingMessageEntryIcon;

  @NonNull
  public final CustomNumTextView speakingMessageUnreadCount;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final ImageView titleBack;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final ImageView titleMore;

  @NonNull
  public final NameTextView userNick;

  @NonNull
  public final CustomTextView userSignature;

  @NonNull
  public final TextureVideoView voiceCallBgVideo;

  /**
   * This is a nested binding rather than a view: the views of the included overlay layout are
   * reached through its fields.
   */
  @NonNull
  public final IncludeVoiceCallChatOverlayBinding voiceCallOverlay;

  @NonNull
  public final CustomTextView voiceRecordBottomHintTextView;

  @NonNull
  public final FrameLayout voiceRecordBottomPanel;

  @NonNull
  public final LinearLayout voiceRecordBubbleCard;

  @NonNull
  public final CustomTextView voiceRecordBubbleHintTextView;

  @NonNull
  public final ConstraintLayout voiceRecordOverlayLayout;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View voiceRecordOverlayMaskView;

  /**
   * Also a nested binding, for the included banner layout; its id is the last one bind checks.
   */
  @NonNull
  public final IncludeVoiceCallBannerBinding voiceCallBanner;

  /**
   * The constructor is private so that bind is the only path to an instance, and every argument
   * has already passed its null check.
   */
  private ActivityChattingBinding(@NonNull FrameLayout rootView,
      @NonNull AvatarWidget avatarFrame, @NonNull ConstraintLayout bottomView,
      @NonNull RecyclerView chatRecyclerview, @NonNull NameTextView chatTitle,
      @NonNull ChattingIntimacyView chattingIntimacy, @NonNull CustomTextView comboCountView,
      @NonNull LinearLayout contentLayout, @NonNull SVGAItemImageView findSvga,
      @NonNull UserGenderAgeTagView genderAgeTag, @NonNull FrameLayout giftContainer,
      @NonNull ChattingInputPanel inputPanel, @NonNull SVGAItemImageView joinSvga,
      @NonNull LinearLayout llProfile, @NonNull LinearLayout llProfileMore,
      @NonNull FrameLayout messageAreaContainer, @NonNull ImageView official,
      @NonNull TextView onlineStatus, @NonNull CustomTextView recordTime,
      @NonNull VoiceRecordVolumeView recordVolume, @NonNull ConstraintLayout roomState,
      @NonNull InputAwareLayout rootLayout, @NonNull FrameLayout speakingMessageEntryContainer,
      @NonNull ImageView speakingMessageEntryIcon,
      @NonNull CustomNumTextView speakingMessageUnreadCount,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ImageView titleBack,
      @NonNull ConstraintLayout titleBar, @NonNull ImageView titleMore,
      @NonNull NameTextView userNick, @NonNull CustomTextView userSignature,
      @NonNull TextureVideoView voiceCallBgVideo,
      @NonNull IncludeVoiceCallChatOverlayBinding voiceCallOverlay,
      @NonNull CustomTextView voiceRecordBottomHintTextView,
      @NonNull FrameLayout voiceRecordBottomPanel, @NonNull LinearLayout voiceRecordBubbleCard,
      @NonNull CustomTextView voiceRecordBubbleHintTextView,
      @NonNull ConstraintLayout voiceRecordOverlayLayout, @NonNull View voiceRecordOverlayMaskView, @NonNull IncludeVoiceCallBannerBinding voiceCallBanner) {
    // Each final field is assigned exactly once, and the fields do not depend on each other, so
    // assigning voiceCallBanner first changes nothing.
    this.voiceCallBanner = voiceCallBanner;
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.bottomView = bottomView;
    this.chatRecyclerview = chatRecyclerview;
    this.chatTitle = chatTitle;
    this.chattingIntimacy = chattingIntimacy;
    this.comboCountView = comboCountView;
    this.contentLayout = contentLayout;
    this.findSvga = findSvga;
    this.genderAgeTag = genderAgeTag;
    this.giftContainer = giftContainer;
    this.inputPanel = inputPanel;
    this.joinSvga = joinSvga;
    this.llProfile = llProfile;
    this.llProfileMore = llProfileMore;
    this.messageAreaContainer = messageAreaContainer;
    this.official = official;
    this.onlineStatus = onlineStatus;
    this.recordTime = recordTime;
    this.recordVolume = recordVolume;
    this.roomState = roomState;
    this.rootLayout = rootLayout;
    this.speakingMessageEntryContainer = speakingMessageEntryContainer;
    this.speakingMessageEntryIcon = speakingMessageEntryIcon;
    this.speakingMessageUnreadCount = speakingMessageUnreadCount;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleBack = titleBack;
    this.titleBar = titleBar;
    this.titleMore = titleMore;
    this.userNick = userNick;
    this.userSignature = userSignature;
    this.voiceCallBgVideo = voiceCallBgVideo;
    this.voiceCallOverlay = voiceCallOverlay;
    this.voiceRecordBottomHintTextView = voiceRecordBottomHintTextView;
    this.voiceRecordBottomPanel = voiceRecordBottomPanel;
    this.voiceRecordBubbleCard = voiceRecordBubbleCard;
    this.voiceRecordBubbleHintTextView = voiceRecordBubbleHintTextView;
    this.voiceRecordOverlayLayout = voiceRecordOverlayLayout;
    this.voiceRecordOverlayMaskView = voiceRecordOverlayMaskView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the view that bind received, already cast to FrameLayout there.
    return rootView;
  }

  @NonNull
  public static ActivityChattingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build the root's layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. The parent, when given, only supplies layout params, and attaching is done
    // separately below.
    View root = inflater.inflate(AppResources.LayoutIds.activityChatting, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the root is added, so if a required view is missing, the exception is
    // thrown with the root already inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry this layout's ids, not only one that came from
   * inflate; the view itself must be a FrameLayout for the cast before construction.
   */
  @NonNull
  public static ActivityChattingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id before looking it up, so a break leaves id naming the view that
    // failed. The return at the end of the block is reached only when all lookups succeed, so the
    // lines after the block run only on failure.
    missingId: {
      id = AppResources.ViewIds.avatarFrame;
      // findChildViewById searches the root's descendants and returns null instead of throwing
      // when the id is absent. Its generic result is cast to the local's type, so a view with the
      // right id but the wrong class throws ClassCastException here instead of being reported as
      // missing.
      AvatarWidget avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      // The order of these lookups matters only for which missing id gets reported; the views
      // found do not depend on one another.
      id = AppResources.ViewIds.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chatRecyclerview;
      RecyclerView chatRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (chatRecyclerview == null) {
        break missingId;
      }

      // Example: suppose avatarFrame, bottomView and chatRecyclerview are found but no view has
      // this id. Then id keeps this value when the block is left, the remaining lookups are
      // skipped, and the message names only this view, even if later ones are missing too.
      id = AppResources.ViewIds.chatTitle;
      NameTextView chatTitle = ViewBindings.findChildViewById(rootView, id);
      if (chatTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chattingIntimacy;
      ChattingIntimacyView chattingIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (chattingIntimacy == null) {
        break missingId;
      }

      id = AppResources.ViewIds.comboCountView;
      CustomTextView comboCountView = ViewBindings.findChildViewById(rootView, id);
      if (comboCountView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.findSvga;
      SVGAItemImageView findSvga = ViewBindings.findChildViewById(rootView, id);
      if (findSvga == null) {
        break missingId;
      }

      id = AppResources.ViewIds.genderAgeTag;
      UserGenderAgeTagView genderAgeTag = ViewBindings.findChildViewById(rootView, id);
      if (genderAgeTag == null) {
        break missingId;
      }

      id = AppResources.ViewIds.giftContainer;
      FrameLayout giftContainer = ViewBindings.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputPanel;
      ChattingInputPanel inputPanel = ViewBindings.findChildViewById(rootView, id);
      if (inputPanel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.joinSvga;
      SVGAItemImageView joinSvga = ViewBindings.findChildViewById(rootView, id);
      if (joinSvga == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llProfile;
      LinearLayout llProfile = ViewBindings.findChildViewById(rootView, id);
      if (llProfile == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llProfileMore;
      LinearLayout llProfileMore = ViewBindings.findChildViewById(rootView, id);
      if (llProfileMore == null) {
        break missingId;
      }

      id = AppResources.ViewIds.messageAreaContainer;
      FrameLayout messageAreaContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageAreaContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.official;
      ImageView official = ViewBindings.findChildViewById(rootView, id);
      if (official == null) {
        break missingId;
      }

      id = AppResources.ViewIds.onlineStatus;
      TextView onlineStatus = ViewBindings.findChildViewById(rootView, id);
      if (onlineStatus == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recordTime;
      CustomTextView recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recordVolume;
      VoiceRecordVolumeView recordVolume = ViewBindings.findChildViewById(rootView, id);
      if (recordVolume == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomState;
      ConstraintLayout roomState = ViewBindings.findChildViewById(rootView, id);
      if (roomState == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rootLayout;
      InputAwareLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.speakingMessageEntryContainer;
      FrameLayout speakingMessageEntryContainer = ViewBindings.findChildViewById(rootView, id);
      if (speakingMessageEntryContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.speakingMessageEntryIcon;
      ImageView speakingMessageEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (speakingMessageEntryIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.speakingMessageUnreadCount;
      CustomNumTextView speakingMessageUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (speakingMessageUnreadCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.titleBack;
      ImageView titleBack = ViewBindings.findChildViewById(rootView, id);
      if (titleBack == null) {
        break missingId;
      }

      id = AppResources.ViewIds.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.titleMore;
      ImageView titleMore = ViewBindings.findChildViewById(rootView, id);
      if (titleMore == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userNick;
      NameTextView userNick = ViewBindings.findChildViewById(rootView, id);
      if (userNick == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userSignature;
      CustomTextView userSignature = ViewBindings.findChildViewById(rootView, id);
      if (userSignature == null) {
        break missingId;
      }

      id = AppResources.ViewIds.voiceCallBgVideo;
      TextureVideoView voiceCallBgVideo = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallBgVideo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.voiceCallOverlay;
      // The include's id is looked up as a plain View. The included layout's root takes this id,
      // and its contents are mapped by the nested binding below rather than by fields of this
      // class.
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }
      // Only the found view is passed on, so the nested binding works within the included subtree.
      IncludeVoiceCallChatOverlayBinding voiceCallOverlay = IncludeVoiceCallChatOverlayBinding.bind(overlayView);

      id = AppResources.ViewIds.voiceRecordBottomHintTextView;
      CustomTextView voiceRecordBottomHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordBottomHintTextView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.voiceRecordBottomPanel;
      FrameLayout voiceRecordBottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordBottomPanel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.voiceRecordBubbleCard;
      LinearLayout voiceRecordBubbleCard = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordBubbleCard == null) {
        break missingId;
      }

      id = AppResources.ViewIds.voiceRecordBubbleHintTextView;
      CustomTextView voiceRecordBubbleHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordBubbleHintTextView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.voiceRecordOverlayLayout;
      ConstraintLayout voiceRecordOverlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordOverlayLayout == null) {
        break missingId;
      }

      // Looked up as a plain View to match the field, so a view of any class with this id
      // satisfies the check.
      id = AppResources.ViewIds.voiceRecordOverlayMaskView;
      View voiceRecordOverlayMaskView = ViewBindings.findChildViewById(rootView, id);
      if (voiceRecordOverlayMaskView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.voiceCallBanner;
      // Handled like voiceCallOverlay; because it is checked last, its absence is reported only
      // when every earlier view exists.
      View voiceCallBannerView = ViewBindings.findChildViewById(rootView, id);
      if (voiceCallBannerView == null) {
        break missingId;
      }
      IncludeVoiceCallBannerBinding voiceCallBanner = IncludeVoiceCallBannerBinding.bind(voiceCallBannerView);

      // Reached only when every lookup above succeeded. The cast throws ClassCastException if the
      // root passed to bind is not a FrameLayout.
      return new ActivityChattingBinding((FrameLayout) rootView, avatarFrame, bottomView,
          chatRecyclerview, chatTitle, chattingIntimacy, comboCountView, contentLayout, findSvga,
          genderAgeTag, giftContainer, inputPanel, joinSvga, llProfile, llProfileMore,
          messageAreaContainer, official, onlineStatus, recordTime, recordVolume, roomState,
          rootLayout, speakingMessageEntryContainer, speakingMessageEntryIcon,
          speakingMessageUnreadCount, swipeRefreshLayout, titleBack, titleBar, titleMore, userNick,
          userSignature, voiceCallBgVideo, voiceCallOverlay, voiceRecordBottomHintTextView,
          voiceRecordBottomPanel, voiceRecordBubbleCard, voiceRecordBubbleHintTextView,
          voiceRecordOverlayLayout, voiceRecordOverlayMaskView, voiceCallBanner);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // it runs only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // The constructor never ran, so the caller gets this exception and no partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
