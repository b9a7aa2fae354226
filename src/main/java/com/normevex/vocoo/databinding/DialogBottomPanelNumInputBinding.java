/*
 * Binds a small layout holding a number entry field and a confirm button. inflate inflates it
 * unattached, adds it to the parent if asked, and passes the root to bind. bind looks up both
 * views and hands them to the private constructor. If either view is missing, bind throws a
 * NullPointerException naming its resource id.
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

public final class DialogBottomPanelNumInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final EditText numInput;

  @NonNull
  public final CustomTextView confirmButton;

  /**
   * The parameter names follow the layout ids, editText and sendButton, while the fields are
   * numInput and confirmButton. They are matched by position only.
   */
  private DialogBottomPanelNumInputBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull EditText editText, @NonNull CustomTextView sendButton) {
    this.rootView = rootView;
    this.numInput = editText;
    this.confirmButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomPanelNumInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomPanelNumInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the layout root, not the parent, is returned.
    // Attaching is done by addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(AppResources.LayoutIds.dialogBottomPanelNumInput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomPanelNumInputBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = AppResources.ViewIds.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sendButton;
      CustomTextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat. The cast happens only after both lookups succeed.
      return new DialogBottomPanelNumInputBinding((LinearLayoutCompat) rootView, editText,
          sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
