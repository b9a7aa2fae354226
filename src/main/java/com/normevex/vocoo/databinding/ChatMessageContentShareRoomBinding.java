/*
 * Binds the share-room card layout to typed view fields. inflate builds the view tree and passes
 * its root to bind, which resolves the arrow, cover, dividing line, name and text children by id
 * before constructing the binding. The root is exposed twice, as the private root and the public
 * card, so both refer to one view. A missing child stops the binding and raises an exception that
 * names the id that failed.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ChatMessageContentShareRoomBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout root;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ShapeConstraintLayout card;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView text;

  private ChatMessageContentShareRoomBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull ShapeConstraintLayout card,
      @NonNull ShapeableImageView cover, @NonNull View dividingLine, @NonNull TextView name,
      @NonNull TextView text) {
    this.root = rootView;
    this.arrow = arrow;
    this.card = card;
    this.cover = cover;
    this.dividingLine = dividingLine;
    this.name = name;
    this.text = text;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatMessageContentShareRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageContentShareRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its own root; when attachToParent
    // is true, the parent is supplied for layout params and the root is added by hand.
    View root = inflater.inflate(AppResources.LayoutIds.chat_message_content_share_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageContentShareRoomBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, and the first null breaks out of this block; id then holds
    // only that failing id, so any later children go unchecked.
    missingId: {
      id = AppResources.ViewIds.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // No lookup is done for card; it reuses the root, and the cast fails with ClassCastException
      // if the root is not a ShapeConstraintLayout.
      ShapeConstraintLayout card = (ShapeConstraintLayout) rootView;

      id = AppResources.ViewIds.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividing_line;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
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

      return new ChatMessageContentShareRoomBinding((ShapeConstraintLayout) rootView, arrow, card,
          cover, dividingLine, name, text);
    }
    // getResourceName turns the leftover numeric id into a readable resource name for the
    // exception message, e.g. the name for text when only text is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
