package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.youth.banner.Banner;

/**
 * Holds the RecyclerView, AvatarWidget and Banner of an inflated user-home layout whose root is a
 * ShapeConstraintLayout. The inflate overloads both end in bind, which looks the three children up
 * in a fixed order and throws on the first one absent, so a built holder never has a null field.
 */
public final class VItemUserHomeAvatarBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final Banner banner;

  private VItemUserHomeAvatarBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull RecyclerView albumList, @NonNull AvatarWidget avatar, @NonNull Banner banner) {
    this.rootView = rootView;
    this.albumList = albumList;
    this.avatar = avatar;
    this.banner = banner;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemUserHomeAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemUserHomeAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps its layout params; attachToParent true
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(AppResources.LayoutIds.vItemUserHomeAvatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemUserHomeAvatarBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so the failure path can report which view is missing.
    int id;
    missingId: {
      id = AppResources.ViewIds.albumList;
      RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      // ViewIds.avatar is also bound as a ShapeableImageView by the search-user holder. The result
      // type here comes from the assignment, so a view with this id that is not an AvatarWidget
      // throws ClassCastException rather than the missing-view error.
      id = AppResources.ViewIds.avatar;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.banner;
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ShapeConstraintLayout.
      return new VItemUserHomeAvatarBinding((ShapeConstraintLayout) rootView, albumList, avatar,
          banner);
    }
    // id still holds whichever lookup broke out. For example, a missing banner after albumList and
    // avatar are found reports ViewIds.banner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
