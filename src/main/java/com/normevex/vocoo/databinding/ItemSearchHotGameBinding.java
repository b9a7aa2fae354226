/*
 * Wraps a LinearLayout-rooted item with typed references to a ShapeableImageView and a TextView.
 * inflate creates the views and forwards the root to bind. bind resolves gameIcon before gameName
 * and builds the binding only when both exist; otherwise it throws an exception naming the first
 * absent id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class ItemSearchHotGameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ShapeableImageView gameIcon;

  @NonNull
  public final TextView gameName;

  private ItemSearchHotGameBinding(@NonNull LinearLayout root,
      @NonNull ShapeableImageView gameIcon, @NonNull TextView gameName) {
    this.root = root;
    this.gameIcon = gameIcon;
    this.gameName = gameName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSearchHotGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHotGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params while attach stays false. addView then attaches on
    // request, which fails if parent is null.
    View root = inflater.inflate(AppResources.LayoutIds.item_search_hot_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHotGameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = AppResources.ViewIds.gameIcon;
      // The search covers only descendants of rootView. For example, if gameIcon is missing,
      // gameName is never looked up and the message names gameIcon's id.
      ShapeableImageView gameIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gameName;
      TextView gameName = ViewBindings.findChildViewById(rootView, id);
      if (gameName == null) {
        break missingId;
      }

      // The LinearLayout cast is checked only after both children are found. A different root type
      // throws ClassCastException rather than the missing-view exception.
      return new ItemSearchHotGameBinding((LinearLayout) rootView, gameIcon, gameName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
