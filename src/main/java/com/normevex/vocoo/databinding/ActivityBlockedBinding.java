/*
 * Binds a layout with a text input, clear, cancel and edit controls, and a RecyclerView to typed
 * references. inflate builds the tree and calls bind. bind looks up nine children in a fixed
 * order, wraps the title bar in its own nested binding, and then constructs the object. The first
 * id that cannot be found stops the process with an exception naming it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeEditText;

public final class ActivityBlockedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final TextView edit;

  @NonNull
  public final ShapeEditText input;

  @NonNull
  public final ConstraintLayout recyclerContainer;

  @NonNull
  public final ConstraintLayout titleContainer;

  @NonNull
  public final VLayoutWidgetTitleBinding titleBarBinding;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Arguments are stored as given; the cancel, edit and input fields receive parameters with
   * different names.
   */
  private ActivityBlockedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView background, @NonNull TextView cancelButton,
      @NonNull ImageView clearButton, @NonNull TextView editButton,
      @NonNull ShapeEditText inputField, @NonNull ConstraintLayout recyclerContainer,
      @NonNull ConstraintLayout titleContainer, @NonNull VLayoutWidgetTitleBinding titleBarBinding,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.background = background;
    this.cancel = cancelButton;
    this.clearButton = clearButton;
    this.edit = editButton;
    this.input = inputField;
    this.recyclerContainer = recyclerContainer;
    this.titleContainer = titleContainer;
    this.titleBarBinding = titleBarBinding;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout's own root; when attachToParent is
    // true it is then added to parent, which must not be null in that case.
    View root = inflater.inflate(AppResources.LayoutIds.activity_blocked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlockedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    missingId: {
      // Field names do not always match ids: bg fills background, clear fills clearButton,
      // llRecyclerView fills recyclerContainer and llTitle fills titleContainer.
      id = AppResources.ViewIds.bg;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.clear;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.edit;
      TextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.input;
      ShapeEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRecyclerView;
      ConstraintLayout recyclerContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      ConstraintLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      // This view is needed only to build the nested binding below, so no field holds the raw
      // view.
      id = AppResources.ViewIds.lyTitleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Called after the null check, so the nested bind always gets a view that was found.
      VLayoutWidgetTitleBinding titleBarBinding = VLayoutWidgetTitleBinding.bind(titleBar);

      id = AppResources.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the root is cast to ConstraintLayout, so a
      // different root type raises a ClassCastException instead of the missing-view message.
      return new ActivityBlockedBinding((ConstraintLayout) rootView, background, cancelButton,
          clearButton, editButton, inputField, recyclerContainer, titleContainer, titleBarBinding,
          recyclerView);
    }
    // id holds the last attempted lookup; for example, if input is missing, bg through edit were
    // found and the message names input's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
