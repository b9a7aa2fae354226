/*
 * Binds a bottom menu dialog layout to typed fields for three text views (delete, hide, sticky)
 * and three icon views. The inflate overloads create the view tree from the layout resource and
 * pass its root to bind. Bind finds all six children by id before it builds the binding. Lookups
 * run in field order, and the first missing view stops bind with a NullPointerException that names
 * its resource id, so a layout that lacks any of these ids cannot produce a binding.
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

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class VDialogBottomCommuntiyMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CustomTextView delete;

  @NonNull
  public final CustomTextView hide;

  @NonNull
  public final ImageView icDelete;

  @NonNull
  public final ImageView icHide;

  @NonNull
  public final ImageView icSticky;

  @NonNull
  public final CustomTextView sticky;

  private VDialogBottomCommuntiyMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView delete, @NonNull CustomTextView hide, @NonNull ImageView icDelete,
      @NonNull ImageView icHide, @NonNull ImageView icSticky, @NonNull CustomTextView sticky) {
    this.root = rootView;
    this.delete = delete;
    this.hide = hide;
    this.icDelete = icDelete;
    this.icHide = icHide;
    this.icSticky = icSticky;
    this.sticky = sticky;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VDialogBottomCommuntiyMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VDialogBottomCommuntiyMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached, and addView below attaches it only
    // on request. With attachToParent true, a null parent makes that call throw.
    View root = inflater.inflate(AppResources.LayoutIds.vDialogBottomCommuntiyMenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a root that is a ConstraintLayout. Any other root type makes the final cast throw
   * ClassCastException, even when all six children were found.
   */
  @NonNull
  public static VDialogBottomCommuntiyMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.delete;
      CustomTextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = AppResources.ViewIds.hide;
      CustomTextView hide = ViewBindings.findChildViewById(rootView, id);
      if (hide == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icDelete;
      ImageView icDelete = ViewBindings.findChildViewById(rootView, id);
      if (icDelete == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icHide;
      ImageView icHide = ViewBindings.findChildViewById(rootView, id);
      if (icHide == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icSticky;
      ImageView icSticky = ViewBindings.findChildViewById(rootView, id);
      if (icSticky == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sticky;
      CustomTextView sticky = ViewBindings.findChildViewById(rootView, id);
      if (sticky == null) {
        break missingId;
      }

      return new VDialogBottomCommuntiyMenuBinding((ConstraintLayout) rootView, delete, hide,
          icDelete, icHide, icSticky, sticky);
    }
    // Example: if delete, hide and icDelete are found but icHide is not, id was last set to the
    // icHide id, so that name appears in the message and icSticky and sticky are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
