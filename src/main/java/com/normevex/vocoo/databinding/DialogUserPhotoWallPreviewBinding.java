/*
 * Gives typed access to the views of the photo-wall preview dialog layout: a back button, a
 * counter text, a delete icon, a top bar and a ViewPager2 for the photos. Both inflate overloads
 * build the tree from the layout resource and pass its root to bind. bind resolves the five
 * children by id and constructs the binding only when every one is found. The object holds nothing
 * but these view references, and getRoot returns the same root that bind received.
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
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;

public final class DialogUserPhotoWallPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView countText;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final ViewPager2 photoPager;

  private DialogUserPhotoWallPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView countText, @NonNull ImageView deleteButton,
      @NonNull ConstraintLayout topBar, @NonNull ViewPager2 photoPager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.countText = countText;
    this.delete = deleteButton;
    this.topBar = topBar;
    this.photoPager = photoPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserPhotoWallPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserPhotoWallPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params. attachToRoot stays
    // false so inflate returns the layout's own root instead of the parent, and that root is the
    // view bind needs.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_user_photo_wall_preview, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserPhotoWallPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = AppResources.ViewIds.back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.delete;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topBar;
      ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.viewPager;
      ViewPager2 photoPager = ViewBindings.findChildViewById(rootView, id);
      if (photoPager == null) {
        break missingId;
      }

      return new DialogUserPhotoWallPreviewBinding((ConstraintLayout) rootView, backButton,
          countText, deleteButton, topBar, photoPager);
    }
    // Reached only by break, with id still set to the failed lookup. If count and delete are both
    // absent, the block stops at count, so only count is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
