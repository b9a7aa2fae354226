/*
 * Wraps the emoji tab item layout so callers reach its tab image and VIP badge icon as typed
 * fields instead of repeated lookups. Both inflate overloads create the layout and pass the new
 * root to bind. bind resolves the two children once and throws if either is absent, so a returned
 * binding holds the root and both views.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeImageView;

public final class ItemEmojiTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ShapeImageView image;

  @NonNull
  public final ImageView vipIcon;

  private ItemEmojiTabBinding(@NonNull ConstraintLayout rootLayout, @NonNull ShapeImageView image,
      @NonNull ImageView vipIcon) {
    this.rootLayout = rootLayout;
    this.image = image;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemEmojiTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout attributes are not applied until some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmojiTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching false lets the inflater build the root's layout params
    // from it, and the next step decides whether to add it. When attachToParent is true, parent
    // must be non-null, or addView throws.
    View root = inflater.inflate(AppResources.LayoutIds.item_emoji_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmojiTabBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break out of this labeled block leaves id naming the
    // first view not found. For example, if image_view resolves but vip_icon does not, the
    // exception reports vip_icon's resource name.
    missingId: {
      id = AppResources.ViewIds.image_view;
      ShapeImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = AppResources.ViewIds.vip_icon;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      return new ItemEmojiTabBinding((ConstraintLayout) rootView, image, vipIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
