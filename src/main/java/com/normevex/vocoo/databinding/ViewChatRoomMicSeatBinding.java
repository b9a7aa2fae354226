/*
 * Holds typed references to the views of the chat room mic seat layout so callers can reach them
 * without repeated lookups. Either inflate overload turns the layout resource into a view tree and
 * hands its root to bind. bind looks up each of seventeen required child views by id and passes
 * them, with the root cast to ConstraintLayout, to the private constructor. A binding can only be
 * obtained through these static methods, and its fields are final, so each keeps pointing at the
 * views found when it was bound.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomNumTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.anim.pag.PagAnimationView;
import com.normevex.vocoo.widget.business.PropEmojiResultView;

public final class ViewChatRoomMicSeatBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final ImageView avatarBg;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View avatarOccupancy;

  @NonNull
  public final ConstraintLayout contentMic;

  @NonNull
  public final ImageView emoji;

  /**
   * A Guideline is a ConstraintLayout helper that positions constraints and draws nothing itself,
   * yet bind still requires it to be present like any other view.
   */
  @NonNull
  public final Guideline guidelineScoreValue;

  @NonNull
  public final ImageView ivMicStatus;

  @NonNull
  public final ImageView ivMicrophoneStatus;

  @NonNull
  public final ImageView ivRoleFlag;

  @NonNull
  public final ConstraintLayout llScoreValue;

  @NonNull
  public final LinearLayout llUserInfo;

  @NonNull
  public final PropEmojiResultView propEmojiResult;

  @NonNull
  public final ImageView scoreBg;

  @NonNull
  public final PagAnimationView sound;

  @NonNull
  public final CustomNumTextView tvMicNum;

  @NonNull
  public final AppCompatTextView tvScoreValue;

  @NonNull
  public final NameTextView tvUserNick;

  /**
   * Reached only from bind after every lookup has succeeded, so no argument is null; it stores
   * references and does no lookups of its own.
   */
  private ViewChatRoomMicSeatBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull ImageView avatarBg, @NonNull View avatarOccupancy,
      @NonNull ConstraintLayout contentMic, @NonNull ImageView emoji,
      @NonNull Guideline guidelineScoreValue, @NonNull ImageView ivMicStatus,
      @NonNull ImageView ivMicrophoneStatus, @NonNull ImageView ivRoleFlag,
      @NonNull ConstraintLayout llScoreValue, @NonNull LinearLayout llUserInfo,
      @NonNull PropEmojiResultView propEmojiResult, @NonNull ImageView scoreBg,
      @NonNull PagAnimationView sound, @NonNull CustomNumTextView tvMicNum,
      @NonNull AppCompatTextView tvScoreValue, @NonNull NameTextView tvUserNick) {
    this.root = rootView;
    this.avatar = avatar;
    this.avatarBg = avatarBg;
    this.avatarOccupancy = avatarOccupancy;
    this.contentMic = contentMic;
    this.emoji = emoji;
    this.guidelineScoreValue = guidelineScoreValue;
    this.ivMicStatus = ivMicStatus;
    this.ivMicrophoneStatus = ivMicrophoneStatus;
    this.ivRoleFlag = ivRoleFlag;
    this.llScoreValue = llScoreValue;
    this.llUserInfo = llUserInfo;
    this.propEmojiResult = propEmojiResult;
    this.scoreBg = scoreBg;
    this.sound = sound;
    this.tvMicNum = tvMicNum;
    this.tvScoreValue = tvScoreValue;
    this.tvUserNick = tvUserNick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ViewChatRoomMicSeatBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent, so the root gets no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChatRoomMicSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params suited to
    // parent, while the check below decides attachment.
    View root = inflater.inflate(AppResources.LayoutIds.view_chat_room_mic_seat, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binds to the inflated root itself, whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ViewChatRoomMicSeatBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each lookup sets id first and breaks out on a null result, so the first missing view in this
    // order is the one reported; for example, if avatar is found but avatar_bg is not, id is left
    // at avatar_bg and no later ids are looked up.
    missingId: {
      id = AppResources.ViewIds.avatar;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when no match exists.
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatar_bg;
      ImageView avatarBg = ViewBindings.findChildViewById(rootView, id);
      if (avatarBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatar_occupancy;
      View avatarOccupancy = ViewBindings.findChildViewById(rootView, id);
      if (avatarOccupancy == null) {
        break missingId;
      }

      id = AppResources.ViewIds.content_mic;
      ConstraintLayout contentMic = ViewBindings.findChildViewById(rootView, id);
      if (contentMic == null) {
        break missingId;
      }

      id = AppResources.ViewIds.emoji;
      ImageView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = AppResources.ViewIds.guideline_score_value;
      Guideline guidelineScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (guidelineScoreValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_mic_status;
      ImageView ivMicStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMicStatus == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_microphone_status;
      ImageView ivMicrophoneStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMicrophoneStatus == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_role_flag;
      ImageView ivRoleFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivRoleFlag == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_score_value;
      ConstraintLayout llScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (llScoreValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_user_info;
      LinearLayout llUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.prop_emoji_result;
      PropEmojiResultView propEmojiResult = ViewBindings.findChildViewById(rootView, id);
      if (propEmojiResult == null) {
        break missingId;
      }

      id = AppResources.ViewIds.score_bg;
      ImageView scoreBg = ViewBindings.findChildViewById(rootView, id);
      if (scoreBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sound;
      PagAnimationView sound = ViewBindings.findChildViewById(rootView, id);
      if (sound == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_mic_num;
      CustomNumTextView tvMicNum = ViewBindings.findChildViewById(rootView, id);
      if (tvMicNum == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_score_value;
      AppCompatTextView tvScoreValue = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_user_nick;
      NameTextView tvUserNick = ViewBindings.findChildViewById(rootView, id);
      if (tvUserNick == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout, even
      // after every child was found.
      return new ViewChatRoomMicSeatBinding((ConstraintLayout) rootView, avatar, avatarBg,
          avatarOccupancy, contentMic, emoji, guidelineScoreValue, ivMicStatus, ivMicrophoneStatus,
          ivRoleFlag, llScoreValue, llUserInfo, propEmojiResult, scoreBg, sound, tvMicNum,
          tvScoreValue, tvUserNick);
    }
    // getResourceName turns the numeric id into a readable resource name for the message, and can
    // itself throw if the id names no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing view ends binding here, so callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
