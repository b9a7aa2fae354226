/*
 * Binds the vertical action dialog layout to typed fields for its title, content and countdown
 * texts and two ShapeTextView buttons, primaryBtn and secondaryBtn. inflate builds the tree, and
 * bind looks up the five children under the root in the order content, countdown, primaryBtn,
 * secondaryBtn, title, failing on the first one that is absent. Nothing is cached or shared
 * between instances; each bind call creates a new binding over the given root.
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

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class DialogVerticalActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView countdown;

  @NonNull
  public final ShapeTextView primaryBtn;

  @NonNull
  public final ShapeTextView secondaryBtn;

  @NonNull
  public final TextView title;

  private DialogVerticalActionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull TextView countdown, @NonNull ShapeTextView primaryBtn,
      @NonNull ShapeTextView secondaryBtn, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.countdown = countdown;
    this.primaryBtn = primaryBtn;
    this.secondaryBtn = secondaryBtn;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVerticalActionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes are not turned into layout params, and the
    // view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVerticalActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.dialog_vertical_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVerticalActionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = AppResources.ViewIds.content;
      // findChildViewById returns a generic type, so the cast to TextView happens at this
      // assignment. A view of another class under this id throws ClassCastException rather than
      // the missing-view error below.
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.countdown;
      TextView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = AppResources.ViewIds.primaryBtn;
      ShapeTextView primaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (primaryBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.secondaryBtn;
      ShapeTextView secondaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondaryBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogVerticalActionBinding((ConstraintLayout) rootView, content, countdown,
          primaryBtn, secondaryBtn, title);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message names the
    // view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
