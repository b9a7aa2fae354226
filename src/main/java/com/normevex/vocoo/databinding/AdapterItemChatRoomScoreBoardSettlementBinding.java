/*
 * Holds typed references to a score board settlement row: the root, which doubles as itemRoot, and
 * three children found by id. inflate builds the row and delegates to bind. bind either returns a
 * fully populated binding or throws, naming the first missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class AdapterItemChatRoomScoreBoardSettlementBinding implements ViewBinding {
  /**
   * This is the same object as itemRoot.
   */
  @NonNull
  private final LinearLayoutCompat root;

  @NonNull
  public final LinearLayoutCompat itemRoot;

  /**
   * Bound from the view whose id is tvScore.
   */
  @NonNull
  public final CustomTextView score;

  @NonNull
  public final ShapeableImageView userAvatar;

  @NonNull
  public final CustomTextView userNick;

  /**
   * Private; bind supplies the non-null arguments after its checks.
   */
  private AdapterItemChatRoomScoreBoardSettlementBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat itemRoot, @NonNull CustomTextView tvScore,
      @NonNull ShapeableImageView userAvatar, @NonNull CustomTextView userNick) {
    this.root = rootView;
    this.itemRoot = itemRoot;
    this.score = tvScore;
    this.userAvatar = userAvatar;
    this.userNick = userNick;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatRoomScoreBoardSettlementBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it.
   */
  @NonNull
  public static AdapterItemChatRoomScoreBoardSettlementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatRoomScoreBoardSettlement,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a failed bind leaves the row already attached.
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatRoomScoreBoardSettlementBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Unlike the other steps, this is a cast and it runs first, so a root of another type throws
      // ClassCastException before any child id is checked.
      LinearLayoutCompat itemRoot = (LinearLayoutCompat) rootView;

      // Setting id before each lookup keeps it pointing at the view that broke out of the block.
      id = AppResources.ViewIds.tvScore;
      CustomTextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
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

      return new AdapterItemChatRoomScoreBoardSettlementBinding((LinearLayoutCompat) rootView,
          itemRoot, score, userAvatar, userNick);
    }
    // Only reached after a break; the resource name of the missing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
