/*
 * Binds the music-option dialog layout: two buttons, a divider and a title, plus the root
 * ConstraintLayout, which is exposed both through getRoot and as dialogMain. inflate produces the
 * view tree and delegates to bind. bind resolves the children by id one after another and stops at
 * the first absent one, reporting its resource name in a NullPointerException.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class DialogMusicOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView btnReload;

  @NonNull
  public final CustomTextView btnScanner;

  /**
   * This is the same object as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout dialogMain;

  @NonNull
  public final View dividingLine;

  @NonNull
  public final TextView title;

  private DialogMusicOptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView btnReload, @NonNull CustomTextView btnScanner,
      @NonNull ConstraintLayout dialogMain, @NonNull View dividingLine, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnReload = btnReload;
    this.btnScanner = btnScanner;
    this.dialogMain = dialogMain;
    this.dividingLine = dividingLine;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMusicOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMusicOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Adding the view to parent is done separately below and
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialogMusicOption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMusicOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.btnReload;
      ShapeTextView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnScanner;
      CustomTextView btnScanner = ViewBindings.findChildViewById(rootView, id);
      if (btnScanner == null) {
        break missingId;
      }

      // The root view itself is the dialog's main layout.
      ConstraintLayout dialogMain = (ConstraintLayout) rootView;

      // dialogMain needed no lookup, so only four ids can end up in the error message: btnReload,
      // btnScanner, dividingLine or title.
      id = AppResources.ViewIds.dividingLine;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Requires rootView to be a ConstraintLayout; otherwise the unchecked cast throws
      // ClassCastException.
      return new DialogMusicOptionBinding((ConstraintLayout) rootView, btnReload, btnScanner,
          dialogMain, dividingLine, title);
    }
    // Reached only by a break, with id set to the first lookup, in the order above, that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
