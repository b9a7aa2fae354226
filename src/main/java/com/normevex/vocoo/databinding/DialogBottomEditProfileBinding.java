/*
 * Gives typed access to the views of the dialog_bottom_edit_profile layout, whose root is a
 * LinearLayoutCompat rather than a ConstraintLayout. inflate builds the tree and passes its root
 * to bind. bind looks up two CustomTextView buttons, an EditText, a second LinearLayoutCompat and
 * a count text view by ID, then builds the binding. Any missing ID aborts with a
 * NullPointerException naming it.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class DialogBottomEditProfileBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat to match the layout's root, and returned as that type by getRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootLayout;

  @NonNull
  public final CustomTextView cancelButton;

  @NonNull
  public final CustomTextView confirmButton;

  @NonNull
  public final EditText profileEditText;

  /**
   * Bound from the mute_btn_layout ID; it is a child below the root, a different view from
   * rootLayout.
   */
  @NonNull
  public final LinearLayoutCompat muteButtonLayout;

  @NonNull
  public final CustomTextView profileCountText;

  private DialogBottomEditProfileBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull CustomTextView btnCancel, @NonNull CustomTextView btnConfirm,
      @NonNull EditText editProfile, @NonNull LinearLayoutCompat muteBtnLayout,
      @NonNull CustomTextView tvProfileCount) {
    this.rootLayout = rootView;
    this.cancelButton = btnCancel;
    this.confirmButton = btnConfirm;
    this.profileEditText = editProfile;
    this.muteButtonLayout = muteBtnLayout;
    this.profileCountText = tvProfileCount;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogBottomEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root, which bind casts
    // to LinearLayoutCompat.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomEditProfileBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any null lookup leaves this block via break, bypassing the constructor call, so no binding
    // with a null field is ever returned.
    missingId: {
      id = AppResources.ViewIds.btn_cancel;
      CustomTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btn_confirm;
      CustomTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = AppResources.ViewIds.edit_profile;
      EditText editProfile = ViewBindings.findChildViewById(rootView, id);
      if (editProfile == null) {
        break missingId;
      }

      id = AppResources.ViewIds.mute_btn_layout;
      LinearLayoutCompat muteBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (muteBtnLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_profile_count;
      CustomTextView tvProfileCount = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileCount == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayoutCompat; a different root type
      // throws ClassCastException here.
      return new DialogBottomEditProfileBinding((LinearLayoutCompat) rootView, btnCancel,
          btnConfirm, editProfile, muteBtnLayout, tvProfileCount);
    }
    // getResourceName gives the package:type/entry form of the missing ID, e.g. a name ending in
    // id/edit_profile if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
