/*
 * Binds a VIP theme list item: the ConstraintLayout root, stored as both root and itemRoot, and
 * four child views looked up by id. inflate produces the view tree and passes it to bind. bind
 * checks the ids in order and throws for the first one that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class AdapterItemChatRoomThemeVipBinding implements ViewBinding {
  /**
   * This is the same object as itemRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final ConstraintLayout itemRoot;

  /**
   * Bound from the view whose id is ivUpload.
   */
  @NonNull
  public final ImageView uploadIcon;

  @NonNull
  public final TextView text;

  /**
   * Bound from the view whose id is vipCL; bind requires that view to be an ImageView.
   */
  @NonNull
  public final ImageView vipIcon;

  private AdapterItemChatRoomThemeVipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemContainer, @NonNull ConstraintLayout itemRoot,
      @NonNull ImageView ivUpload, @NonNull TextView text, @NonNull ImageView vipCL) {
    this.root = rootView;
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.uploadIcon = ivUpload;
    this.text = text;
    this.vipIcon = vipCL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatRoomThemeVipBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true and parent is null, the call throws from addView.
   */
  @NonNull
  public static AdapterItemChatRoomThemeVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatRoomThemeVip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a failed bind leaves the root already attached.
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatRoomThemeVipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // itemContainer is checked before the root cast, so a missing itemContainer is reported even
      // when the root type is also wrong.
      id = AppResources.ViewIds.itemContainer;
      ConstraintLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      // A cast instead of a lookup: itemRoot cannot be missing, only of the wrong class.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.ivUpload;
      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = AppResources.ViewIds.vipCL;
      // The lookup result is cast to ImageView here, so a non-image view with id vipCL throws
      // ClassCastException.
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      return new AdapterItemChatRoomThemeVipBinding((ConstraintLayout) rootView, itemContainer,
          itemRoot, uploadIcon, text, vipIcon);
    }
    // Reached only through a break, with id holding the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
