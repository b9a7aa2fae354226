/*
 * Binds a notice message item with back and divider images, a picture, title, content and time
 * texts, a detail link text and a Group. inflate creates the tree and passes it to bind, which
 * looks up eight children in a fixed order, stops at the first missing one and throws naming it,
 * and otherwise builds the binding. The view with id tvTime is stored in the field time.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class ItemActiveNoticeMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView dividingLine;

  @NonNull
  public final ShapeableImageView image;

  /**
   * A ConstraintLayout Group is a helper view whose visibility applies to the views it references,
   * so linkGroup can show or hide several views at once.
   */
  @NonNull
  public final Group linkGroup;

  @NonNull
  public final TextView seeDetail;

  @NonNull
  public final TextView title;

  /**
   * Filled from the view with id tvTime; the field name differs from the id.
   */
  @NonNull
  public final CustomTextView time;

  /**
   * The parameter order must match the call in bind; the last argument, tvTime, is assigned to
   * time.
   */
  private ItemActiveNoticeMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView back, @NonNull TextView content, @NonNull ImageView dividingLine,
      @NonNull ShapeableImageView image, @NonNull Group linkGroup, @NonNull TextView seeDetail,
      @NonNull TextView title, @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.back = back;
    this.content = content;
    this.dividingLine = dividingLine;
    this.image = image;
    this.linkGroup = linkGroup;
    this.seeDetail = seeDetail;
    this.title = title;
    this.time = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemActiveNoticeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemActiveNoticeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent and attachToRoot false, then calls addView only if asked, so the root
    // is attached at most once; attachToParent true with a null parent throws.
    View root = inflater.inflate(AppResources.LayoutIds.itemActiveNoticeMessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActiveNoticeMessageBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out to report its resource name.
    int id;
    // Lookups run back, content, dividingLine, image, linkGroup, seeDetail, title, tvTime, and id
    // is overwritten before each one. Example: the first five are found and seeDetail is missing,
    // so id holds seeDetail, title and tvTime are never looked up, and the message names
    // seeDetail.
    missingId: {
      id = AppResources.ViewIds.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = AppResources.ViewIds.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividingLine;
      ImageView dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = AppResources.ViewIds.image;
      ShapeableImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = AppResources.ViewIds.linkGroup;
      Group linkGroup = ViewBindings.findChildViewById(rootView, id);
      if (linkGroup == null) {
        break missingId;
      }

      id = AppResources.ViewIds.seeDetail;
      TextView seeDetail = ViewBindings.findChildViewById(rootView, id);
      if (seeDetail == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTime;
      CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root cast comes last, so every missing child is reported before a wrong root type
      // would throw ClassCastException.
      return new ItemActiveNoticeMessageBinding((ConstraintLayout) rootView, back, content,
          dividingLine, image, linkGroup, seeDetail, title, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
