/*
 * Exposes the avatar, name, using and wealth child views of an inflated item_mic_mode layout. Each
 * inflate overload inflates the layout and defers to bind. bind returns a binding only after all
 * four children are found under the given root, checking them in the order image, name, using,
 * wealth.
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
import com.hjq.shape.view.ShapeImageView;

public final class ItemMicModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView usingIcon;

  @NonNull
  public final ImageView wealthIcon;

  private ItemMicModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeImageView avatarImage, @NonNull TextView nameText,
      @NonNull ImageView usingIcon, @NonNull ImageView wealthIcon) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
    this.usingIcon = usingIcon;
    this.wealthIcon = wealthIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMicModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root is not attached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMicModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent only shapes the root's layout params. Attachment happens through addView
    // below, and then parent must be non-null.
    View root = inflater.inflate(AppResources.LayoutIds.item_mic_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMicModeBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup jumps past the return with id left at the failing ID, which
    // getResourceName turns into a readable name for the message. If that ID is not a known
    // resource, getResourceName itself throws instead.
    missingId: {
      id = AppResources.ViewIds.image;
      ShapeImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.using;
      ImageView usingIcon = ViewBindings.findChildViewById(rootView, id);
      if (usingIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.wealth;
      ImageView wealthIcon = ViewBindings.findChildViewById(rootView, id);
      if (wealthIcon == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; any other root type fails here after all four
      // children were found.
      return new ItemMicModeBinding((ConstraintLayout) rootView, avatarImage, nameText, usingIcon,
          wealthIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
