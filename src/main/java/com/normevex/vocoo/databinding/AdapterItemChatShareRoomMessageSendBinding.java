/*
 * Holds typed references to the nine child views of the layout
 * adapter_item_chat_share_room_message_send, which has a LinearLayout root. A caller either
 * inflates through one of the inflate overloads or hands an existing row to bind, and both routes
 * end in bind. bind resolves every child by id and either returns a fully populated instance or
 * throws, naming the first view it could not find.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class AdapterItemChatShareRoomMessageSendBinding implements ViewBinding {
  /**
   * Returned by getRoot with its LinearLayout type. bind casts to that type, which throws
   * ClassCastException if the root is some other view class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final AvatarWidget avatarFrame;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final View dividingLine;

  /**
   * Bound from id ivFailed. The other renamed fields are shapeLayout from ll, nameView from name,
   * textView from text and timeView from tvTime.
   */
  @NonNull
  public final ImageView failedIcon;

  @NonNull
  public final ShapeConstraintLayout shapeLayout;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final CustomTextView timeView;

  /**
   * Reached only from bind once all nine lookups have succeeded, so no argument is null; each one
   * is stored unchanged.
   */
  private AdapterItemChatShareRoomMessageSendBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow, @NonNull AvatarWidget avatarFrame,
      @NonNull ShapeableImageView cover, @NonNull View dividingLine, @NonNull ImageView ivFailed,
      @NonNull ShapeConstraintLayout ll, @NonNull TextView name, @NonNull TextView text,
      @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.avatarFrame = avatarFrame;
    this.cover = cover;
    this.dividingLine = dividingLine;
    this.failedIcon = ivFailed;
    this.shapeLayout = ll;
    this.nameView = name;
    this.textView = text;
    this.timeView = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatShareRoomMessageSendBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned row is detached and has no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatShareRoomMessageSendBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when the caller asks to attach, because a true value would make
    // inflate return the parent rather than the row that bind needs.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_share_room_message_send, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException from addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatShareRoomMessageSendBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The lookups run in the order arrow, avatarFrame, cover, dividingLine, ivFailed, ll, name,
    // text, tvTime. The first null lookup breaks here with id left on that view, so if both
    // ivFailed and name are missing, only ivFailed is reported.
    missingId: {
      id = AppResources.ViewIds.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatarFrame;
      AvatarWidget avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividingLine;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivFailed;
      ImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivFailed == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll;
      ShapeConstraintLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new AdapterItemChatShareRoomMessageSendBinding((LinearLayout) rootView, arrow,
          avatarFrame, cover, dividingLine, ivFailed, ll, name, text, tvTime);
    }
    // Converts the saved id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
