/*
 * Gives typed access to the child views of the row layout
 * adapter_item_chat_share_room_message_receive, whose root is a LinearLayout. Both inflate
 * overloads end in bind, and bind can also be called on a row that was inflated elsewhere. bind
 * looks up each of the ten children by id and builds an instance only when all of them were found;
 * otherwise it throws. As a result, every public field of a built instance refers to a real view,
 * and the instance holds those references and nothing else.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class AdapterItemChatShareRoomMessageReceiveBinding implements ViewBinding {
  /**
   * Private and read only through getRoot. bind casts the inflated root to LinearLayout, so a
   * layout whose root is another class fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final AvatarWidget avatarFrame;

  @NonNull
  public final ShapeableImageView chatItemIcon;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final View dividingLine;

  /**
   * Set from the view with id ll. Several public names differ from their layout ids, such as
   * avatarLayout from llAvatar, nameView from name and timeView from tvTime.
   */
  @NonNull
  public final ShapeConstraintLayout shapeLayout;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final CustomTextView timeView;

  /**
   * Private, so bind is the only way to get an instance, and it calls this only after all ten
   * lookups returned non-null views. Each argument is copied to its field with no further checks.
   */
  private AdapterItemChatShareRoomMessageReceiveBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView arrow, @NonNull AvatarWidget avatarFrame,
      @NonNull ShapeableImageView chatItemIcon, @NonNull ShapeableImageView cover,
      @NonNull View dividingLine, @NonNull ShapeConstraintLayout ll,
      @NonNull FrameLayout llAvatar, @NonNull TextView name, @NonNull TextView text,
      @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.avatarFrame = avatarFrame;
    this.chatItemIcon = chatItemIcon;
    this.cover = cover;
    this.dividingLine = dividingLine;
    this.shapeLayout = ll;
    this.avatarLayout = llAvatar;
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
  public static AdapterItemChatShareRoomMessageReceiveBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the row gets no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatShareRoomMessageReceiveBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params are built for it. attachToRoot stays false
    // so that inflate returns the row itself rather than the parent.
    View root = inflater.inflate(AppResources.LayoutIds.adapter_item_chat_share_room_message_receive, parent, false);
    if (attachToParent) {
      // Attaching happens here instead. If attachToParent is true and parent is null, this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatShareRoomMessageReceiveBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks out of this block with id still set to that lookup's id, so the code
    // after the block reports exactly that view. If cover and tvTime were both absent, the break
    // occurs at cover and tvTime is never checked.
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

      id = AppResources.ViewIds.chatItemIcon;
      ShapeableImageView chatItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatItemIcon == null) {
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

      id = AppResources.ViewIds.ll;
      ShapeConstraintLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llAvatar;
      FrameLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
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

      return new AdapterItemChatShareRoomMessageReceiveBinding((LinearLayout) rootView, arrow,
          avatarFrame, chatItemIcon, cover, dividingLine, ll, llAvatar, name, text, tvTime);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message shows
    // the layout entry instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
