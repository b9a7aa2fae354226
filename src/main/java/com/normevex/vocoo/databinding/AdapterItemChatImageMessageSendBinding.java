/*
 * Binds the sent-image chat row to typed references, including a progress bar, a failure icon and
 * a mask view that the received-image row does not have. inflate builds the row from its layout
 * and hands the root to bind. bind looks up each child by ID in a fixed order and throws, naming
 * the first one that is absent. The private constructor leaves bind as the only way to get an
 * instance.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.AvatarWidget;
import com.hjq.shape.view.ShapeView;

public final class AdapterItemChatImageMessageSendBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarWidget avatarFrame;

  @NonNull
  public final ShapeableImageView contentImg;

  @NonNull
  public final ProgressBar imageProgress;

  @NonNull
  public final ImageView ivFailed;

  /**
   * Filled from the lookup of the ID ll.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  /**
   * Looked up by the ID maskView, though the constructor calls this parameter mask.
   */
  @NonNull
  public final ShapeView maskView;

  @NonNull
  public final CustomTextView timeText;

  private AdapterItemChatImageMessageSendBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatarFrame, @NonNull ShapeableImageView contentImg,
      @NonNull ProgressBar imageProgress, @NonNull ImageView ivFailed,
      @NonNull LinearLayout ll, @NonNull ShapeView mask,
      @NonNull CustomTextView tvTime) {
    this.rootView = rootView;
    this.avatarFrame = avatarFrame;
    this.contentImg = contentImg;
    this.imageProgress = imageProgress;
    this.ivFailed = ivFailed;
    this.layoutContainer = ll;
    this.maskView = mask;
    this.timeText = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatImageMessageSendBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatImageMessageSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done below, and only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.adapter_item_chat_image_message_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatImageMessageSendBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup, so the exception below reports the ID of whichever check
      // broke out first, following the order avatarFrame, contentImg, imageProgress, ivFailed, ll,
      // maskView, tvTime.
      id = R.id.avatarFrame;
      AvatarWidget avatarFrame = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrame == null) {
        break missingId;
      }

      id = R.id.contentImg;
      ShapeableImageView contentImg = ViewBindings.findChildViewById(rootView, id);
      if (contentImg == null) {
        break missingId;
      }

      id = R.id.imageProgress;
      ProgressBar imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = R.id.ivFailed;
      ImageView ivFailed = ViewBindings.findChildViewById(rootView, id);
      if (ivFailed == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = R.id.maskView;
      ShapeView maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.tvTime;
      CustomTextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a root that is not a
      // LinearLayout throws a ClassCastException here, not the missing-view exception.
      return new AdapterItemChatImageMessageSendBinding((LinearLayout) rootView, avatarFrame,
          contentImg, imageProgress, ivFailed, layoutContainer, maskView, timeText);
    }
    // getResourceName turns the last ID tried into its resource name, which is used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
