/*
 * Binds the share-activity card layout to typed view fields. inflate builds the view tree from the
 * layout resource and passes its root to bind. bind looks up each required child by id and hands
 * the results to the private constructor. The root view is stored twice: privately as root and
 * publicly as card, so both name the same object. A binding is produced only when every lookup
 * succeeds; otherwise bind throws and names the first id it could not find.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class ChatMessageContentShareActivityBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout root;

  @NonNull
  public final ShapeLinearLayout action;

  @NonNull
  public final ShapeConstraintLayout card;

  @NonNull
  public final ShapeableImageView cover;

  @NonNull
  public final TextView description;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after every lookup has succeeded, so rootView and card always arrive as
   * the same view.
   */
  private ChatMessageContentShareActivityBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeLinearLayout action, @NonNull ShapeConstraintLayout card,
      @NonNull ShapeableImageView cover, @NonNull TextView description, @NonNull View dividingLine,
      @NonNull TextView title) {
    this.root = rootView;
    this.action = action;
    this.card = card;
    this.cover = cover;
    this.description = description;
    this.dividingLine = dividingLine;
    this.title = title;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatMessageContentShareActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatMessageContentShareActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so the parent only supplies layout
    // params and the returned view is the layout's own root; addView below then does the
    // attaching.
    View root = inflater.inflate(AppResources.LayoutIds.chat_message_content_share_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatMessageContentShareActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id that failed, and the
    // code after the block builds the error from it.
    missingId: {
      id = AppResources.ViewIds.action;
      ShapeLinearLayout action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // card is the root itself, not a child lookup. The cast is reached only after action has
      // been found, and it throws ClassCastException if the layout's root is not a
      // ShapeConstraintLayout.
      ShapeConstraintLayout card = (ShapeConstraintLayout) rootView;

      id = AppResources.ViewIds.cover;
      ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividing_line;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ChatMessageContentShareActivityBinding((ShapeConstraintLayout) rootView, action,
          card, cover, description, dividingLine, title);
    }
    // For example, if cover is absent, id still holds AppResources.ViewIds.cover and the message
    // ends with that id's full resource name as getResourceName returns it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
