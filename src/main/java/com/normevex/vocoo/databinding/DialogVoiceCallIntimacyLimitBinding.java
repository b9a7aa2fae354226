/*
 * Maps the voice-call intimacy limit dialog layout to three typed views: a CustomTextView for the
 * content and two ShapeTextView buttons, gotIt and increaseIntimacy. Both inflate overloads end in
 * bind, which requires all three ids under the root and throws NullPointerException naming the
 * first one missing.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class DialogVoiceCallIntimacyLimitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomTextView content;

  @NonNull
  public final ShapeTextView gotIt;

  @NonNull
  public final ShapeTextView increaseIntimacy;

  private DialogVoiceCallIntimacyLimitBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView content, @NonNull ShapeTextView gotIt,
      @NonNull ShapeTextView increaseIntimacy) {
    this.rootView = rootView;
    this.content = content;
    this.gotIt = gotIt;
    this.increaseIntimacy = increaseIntimacy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceCallIntimacyLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceCallIntimacyLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching, when asked, is done by the separate addView
    // call, so the value passed to bind is still the layout root.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_voice_call_intimacy_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceCallIntimacyLimitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = AppResources.ViewIds.content;
      // The found view is cast to CustomTextView at this assignment, so a different class under
      // the content id throws ClassCastException.
      CustomTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gotIt;
      ShapeTextView gotIt = ViewBindings.findChildViewById(rootView, id);
      if (gotIt == null) {
        break missingId;
      }

      id = AppResources.ViewIds.increaseIntimacy;
      ShapeTextView increaseIntimacy = ViewBindings.findChildViewById(rootView, id);
      if (increaseIntimacy == null) {
        break missingId;
      }

      // Reached only once all three lookups have succeeded. The root cast needs the layout's top
      // element to be a ConstraintLayout.
      return new DialogVoiceCallIntimacyLimitBinding((ConstraintLayout) rootView, content, gotIt,
          increaseIntimacy);
    }
    // Example: if gotIt and increaseIntimacy are both missing, id holds gotIt's value when the
    // break fires, so only gotIt's resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
