/*
 * Wraps a view tree from the item_conversation_shortcut layout and exposes its four child views
 * plus the root as final fields. inflate builds the tree, attaches it only when asked, and passes
 * the root to bind. bind looks up badge_container, icon, label and unread_count in that order,
 * throws on the first one absent with its resource name, and the root must be a LinearLayout for
 * the final cast to succeed.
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

import base.widget.text.CustomNumTextView;
import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class ItemConversationShortcutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout badgeContainer;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CustomTextView label;

  @NonNull
  public final CustomNumTextView unreadCount;

  /**
   * Called only from bind after every lookup returned non-null, so no field here is null.
   */
  private ItemConversationShortcutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout badgeContainer, @NonNull ImageView icon, @NonNull CustomTextView label,
      @NonNull CustomNumTextView unreadCount) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.icon = icon;
    this.label = label;
    this.unreadCount = unreadCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConversationShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout params; attachment happens through
   * addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ItemConversationShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_conversation_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConversationShortcutBinding bind(@NonNull View rootView) {
    // Tracks the last ID looked up so the throw after the block can name the missing view; a
    // layout without label, for example, leaves id at label's value.
    int id;
    missingId: {
      id = AppResources.ViewIds.badge_container;
      LinearLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.label;
      CustomTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = AppResources.ViewIds.unread_count;
      CustomNumTextView unreadCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadCount == null) {
        break missingId;
      }

      // The root is cast rather than searched, and a root of another class throws
      // ClassCastException here.
      return new ItemConversationShortcutBinding((LinearLayout) rootView, badgeContainer, icon,
          label, unreadCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
