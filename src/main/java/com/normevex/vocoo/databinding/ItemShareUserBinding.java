/*
 * Wraps a ShapeConstraintLayout-rooted user row with typed references to seven child views: an
 * avatar image, a gender-and-age tag, a name text, two ImageViews, a nested ShapeConstraintLayout
 * and a decoration layout. inflate builds the tree and hands the root to bind. bind resolves all
 * seven children in a fixed order and throws at the first one absent, so every field of a returned
 * binding is non-null. The constructor is private, so bind is the only way a binding is created.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ItemShareUserBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout root;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final UserGenderAgeTagView genderAge;

  @NonNull
  public final NameTextView name;

  @NonNull
  public final ImageView selection;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final ShapeConstraintLayout shareLL;

  @NonNull
  public final UserDecorationLayout userDecoration;

  /**
   * The parameter shareLayout is stored in the field shareLL. Call sites that read the field use
   * the shorter name, which matches the id it comes from.
   */
  private ItemShareUserBinding(@NonNull ShapeConstraintLayout root,
      @NonNull ShapeableImageView avatar, @NonNull UserGenderAgeTagView genderAge,
      @NonNull NameTextView name, @NonNull ImageView selection, @NonNull ImageView shareIcon,
      @NonNull ShapeConstraintLayout shareLayout,
      @NonNull UserDecorationLayout userDecoration) {
    this.root = root;
    this.avatar = avatar;
    this.genderAge = genderAge;
    this.name = name;
    this.selection = selection;
    this.shareIcon = shareIcon;
    this.shareLL = shareLayout;
    this.userDecoration = userDecoration;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemShareUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShareUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params. The view is attached afterwards by addView
    // when attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(AppResources.LayoutIds.item_share_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShareUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order is avatar, genderAge, name, selection, shareIcon, shareLL, userDecoration.
      // For example, with avatar and genderAge present but name missing, the block exits after the
      // third lookup. The remaining four ids are then never searched, and the message names name's
      // id.
      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.genderAge;
      UserGenderAgeTagView genderAge = ViewBindings.findChildViewById(rootView, id);
      if (genderAge == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      NameTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.selection;
      ImageView selection = ViewBindings.findChildViewById(rootView, id);
      if (selection == null) {
        break missingId;
      }

      id = AppResources.ViewIds.shareIcon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.shareLL;
      // shareLayout is a descendant found by id, unlike the root; the root and this nested
      // ShapeConstraintLayout are two separate views of the same class.
      ShapeConstraintLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
      if (shareLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userDecoration;
      UserDecorationLayout userDecoration = ViewBindings.findChildViewById(rootView, id);
      if (userDecoration == null) {
        break missingId;
      }

      // The root cast runs only after all seven children are found. A layout whose top element is
      // not a ShapeConstraintLayout throws ClassCastException here rather than the missing-view
      // exception.
      return new ItemShareUserBinding((ShapeConstraintLayout) rootView, avatar, genderAge, name,
          selection, shareIcon, shareLayout, userDecoration);
    }
    // id still holds the value from the step that failed, so the resource name reported is always
    // that of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
