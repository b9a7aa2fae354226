/*
 * Binds the adapter_item_gift_panel_mic_users layout to a typed holder. The holder has a
 * RelativeLayout root with an avatar image, an owner image, an avatar container, a number
 * background layout and a number text. inflate builds the tree and calls bind, which looks up the
 * five children in order and throws on the first one absent. itemRoot and root are both the cast
 * root view, one object under two names.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.R;

public final class AdapterItemGiftPanelMicUsersBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout itemRoot;

  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivOwner;

  @NonNull
  public final ConstraintLayout llAvatar;

  @NonNull
  public final LinearLayout llNumBg;

  @NonNull
  public final CustomTextView tvNum;

  private AdapterItemGiftPanelMicUsersBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemRoot, @NonNull ShapeableImageView ivAvatar,
      @NonNull ImageView ivOwner, @NonNull ConstraintLayout llAvatar,
      @NonNull LinearLayout llNumBg, @NonNull CustomTextView tvNum) {
    this.root = rootView;
    this.itemRoot = itemRoot;
    this.ivAvatar = ivAvatar;
    this.ivOwner = ivOwner;
    this.llAvatar = llAvatar;
    this.llNumBg = llNumBg;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemGiftPanelMicUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemGiftPanelMicUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the inflated root rather than parent. parent
    // supplies the layout params, and attaching by hand needs it to be non-null.
    View root = inflater.inflate(R.layout.adapter_item_gift_panel_mic_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemGiftPanelMicUsersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any id is checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // Each id is written before its lookup, so a break leaves it on the missing view. For
      // example, with iv_avatar, iv_owner and ll_avatar present but ll_num_bg absent, the message
      // names ll_num_bg and tv_num is never searched.
      id = R.id.iv_avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_owner;
      ImageView ivOwner = ViewBindings.findChildViewById(rootView, id);
      if (ivOwner == null) {
        break missingId;
      }

      id = R.id.ll_avatar;
      ConstraintLayout llAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llAvatar == null) {
        break missingId;
      }

      id = R.id.ll_num_bg;
      LinearLayout llNumBg = ViewBindings.findChildViewById(rootView, id);
      if (llNumBg == null) {
        break missingId;
      }

      id = R.id.tv_num;
      CustomTextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      return new AdapterItemGiftPanelMicUsersBinding((RelativeLayout) rootView, rootLayout, ivAvatar,
          ivOwner, llAvatar, llNumBg, tvNum);
    }
    // The numeric id becomes its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
