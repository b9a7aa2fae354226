/*
 * Inflates a list-item layout whose root is a LinearLayout and exposes that root plus four
 * descendant views found by id, including custom avatar, decoration and result widgets. inflate
 * creates the view tree and delegates to bind. bind either returns a fully populated binding or
 * throws naming the first required id it could not find. The private constructor is called only
 * from bind, so no instance exists with a null field.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.business.PropEmojiResultView;

public final class AdapterItemChatroomMessageEmojiBinding implements ViewBinding {
  /**
   * Always the same object as itemRoot, since bind passes rootView for both.
   */
  @NonNull private final LinearLayout root;

  @NonNull public final AvatarWidget avatar;

  @NonNull public final ImageView emoji;

  @NonNull public final LinearLayout itemRoot;

  @NonNull public final PropEmojiResultView propEmojiResult;

  @NonNull public final UserDecorationLayout userDecorations;

  private AdapterItemChatroomMessageEmojiBinding(@NonNull LinearLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull ImageView emoji, @NonNull LinearLayout itemRoot,
      @NonNull PropEmojiResultView propEmojiResult, @NonNull UserDecorationLayout userDecorations) {
    this.root = rootView;
    this.avatar = avatar;
    this.emoji = emoji;
    this.itemRoot = itemRoot;
    this.propEmojiResult = propEmojiResult;
    this.userDecorations = userDecorations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatroomMessageEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatroomMessageEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only, because attachToRoot is false. A true attachToParent
    // needs a non-null parent to add the row to.
    View root = inflater.inflate(R.layout.adapter_item_chatroom_message_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatroomMessageEmojiBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break exits with id naming the missing view. The order
    // is avatar, emoji, prop_emoji_result, user_decorations, and the first absence wins.
    missingId: {
      id = R.id.avatar;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.emoji;
      ImageView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      // The root is cast, not looked up, and the cast comes after two lookups. So a layout lacking
      // avatar reports that id before a wrong root type could raise ClassCastException.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = R.id.prop_emoji_result;
      PropEmojiResultView propEmojiResult = ViewBindings.findChildViewById(rootView, id);
      if (propEmojiResult == null) {
        break missingId;
      }

      id = R.id.user_decorations;
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      return new AdapterItemChatroomMessageEmojiBinding((LinearLayout) rootView, avatar, emoji,
          itemRoot, propEmojiResult, userDecorations);
    }
    // Only reachable by break. For example, if avatar and emoji exist but prop_emoji_result does
    // not, the message ends with the resource name for R.id.prop_emoji_result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
