/*
 * Binds one score board history list item. Given the inflated row, it resolves six child views by
 * id plus the root and exposes them as final fields for an adapter to fill. inflate creates the
 * row and hands it to bind; bind can also be called directly on a row inflated elsewhere. Lookups
 * run in a fixed order, and the first absent id aborts binding with a NullPointerException that
 * names it.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class AdapterItemChatRoomScoreBoardHistoryBinding implements ViewBinding {
  /**
   * This is the same object as itemRoot.
   */
  @NonNull
  private final LinearLayoutCompat root;

  /**
   * Bound from the view whose id is iconMore.
   */
  @NonNull
  public final ImageView moreIcon;

  /**
   * Filled by casting the root rather than by an id lookup, so it can never be reported missing.
   */
  @NonNull
  public final LinearLayoutCompat itemRoot;

  /**
   * historyTopLayout, historyScore and historyStartTime come from the ids llHistoryTop,
   * tvHistoryScore and tvHistoryStartTime.
   */
  @NonNull
  public final LinearLayout historyTopLayout;

  @NonNull
  public final CustomTextView historyScore;

  @NonNull
  public final CustomTextView historyStartTime;

  @NonNull
  public final ShapeableImageView userAvatar;

  @NonNull
  public final CustomTextView userNick;

  /**
   * Only bind calls this, after every view has been found.
   */
  private AdapterItemChatRoomScoreBoardHistoryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView iconMore, @NonNull LinearLayoutCompat itemRoot,
      @NonNull LinearLayout llHistoryTop, @NonNull CustomTextView tvHistoryScore,
      @NonNull CustomTextView tvHistoryStartTime, @NonNull ShapeableImageView userAvatar,
      @NonNull CustomTextView userNick) {
    this.root = rootView;
    this.moreIcon = iconMore;
    this.itemRoot = itemRoot;
    this.historyTopLayout = llHistoryTop;
    this.historyScore = tvHistoryScore;
    this.historyStartTime = tvHistoryStartTime;
    this.userAvatar = userAvatar;
    this.userNick = userNick;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatRoomScoreBoardHistoryBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent there are no parent-generated layout params and no attachment.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true and parent is null, the call throws from parent.addView.
   */
  @NonNull
  public static AdapterItemChatRoomScoreBoardHistoryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatRoomScoreBoardHistory,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view throws here even after the root was added to parent.
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatRoomScoreBoardHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that was not
    // found.
    missingId: {
      id = AppResources.ViewIds.iconMore;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      // This cast runs after iconMore is checked; a root that is not a LinearLayoutCompat throws
      // ClassCastException here.
      LinearLayoutCompat itemRoot = (LinearLayoutCompat) rootView;

      id = AppResources.ViewIds.llHistoryTop;
      LinearLayout historyTopLayout = ViewBindings.findChildViewById(rootView, id);
      if (historyTopLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvHistoryScore;
      CustomTextView historyScore = ViewBindings.findChildViewById(rootView, id);
      if (historyScore == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvHistoryStartTime;
      CustomTextView historyStartTime = ViewBindings.findChildViewById(rootView, id);
      if (historyStartTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userAvatar;
      ShapeableImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userNick;
      CustomTextView userNick = ViewBindings.findChildViewById(rootView, id);
      if (userNick == null) {
        break missingId;
      }

      return new AdapterItemChatRoomScoreBoardHistoryBinding((LinearLayoutCompat) rootView, moreIcon,
          itemRoot, historyTopLayout, historyScore, historyStartTime, userAvatar, userNick);
    }
    // Reached only through a break; getResourceName converts the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
