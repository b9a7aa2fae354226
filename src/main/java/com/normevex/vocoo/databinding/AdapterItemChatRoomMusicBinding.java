/*
 * Binds one music row layout to typed references: two image views, two text views, and the
 * LinearLayoutCompat root exposed as itemRoot. Both inflate overloads pass the inflated root to
 * bind. bind resolves four child ids in order, casts the root after the first two, and either
 * builds the holder or throws naming the first id not found.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class AdapterItemChatRoomMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * deleteIcon is filled from the layout id delete, and playerIcon from icPlayer, so changes to
   * the layout must keep those ids.
   */
  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView playerIcon;

  @NonNull
  public final LinearLayoutCompat itemRoot;

  @NonNull
  public final CustomTextView tvDuration;

  @NonNull
  public final CustomTextView tvTitle;

  private AdapterItemChatRoomMusicBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView delete, @NonNull ImageView icPlayer,
      @NonNull LinearLayoutCompat itemRoot, @NonNull CustomTextView tvDuration,
      @NonNull CustomTextView tvTitle) {
    this.rootView = rootView;
    this.deleteIcon = delete;
    this.playerIcon = icPlayer;
    this.itemRoot = itemRoot;
    this.tvDuration = tvDuration;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatRoomMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatRoomMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root correct layout params and
    // leaves attachment to the flag.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatRoomMusic, parent, false);
    // Requires parent to be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatRoomMusicBinding bind(@NonNull View rootView) {
    int id;
    // Any break exits to the throw with id set to the failed lookup; the return inside the block
    // is the only normal exit.
    missingId: {
      id = AppResources.ViewIds.delete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icPlayer;
      ImageView playerIcon = ViewBindings.findChildViewById(rootView, id);
      if (playerIcon == null) {
        break missingId;
      }

      // Because the cast follows the delete and icPlayer lookups, a missing delete view is
      // reported by its id even when the root class is also wrong.
      LinearLayoutCompat itemRoot = (LinearLayoutCompat) rootView;

      id = AppResources.ViewIds.tvDuration;
      CustomTextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new AdapterItemChatRoomMusicBinding((LinearLayoutCompat) rootView, deleteIcon,
          playerIcon, itemRoot, tvDuration, tvTitle);
    }
    // Resolves the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
