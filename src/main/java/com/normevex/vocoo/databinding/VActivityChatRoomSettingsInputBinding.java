/*
 * Gives typed access to the views of the layout v_activity_chat_room_settings_input, a single text
 * input with a count label and an included title bar. inflate creates the root unattached and
 * optionally adds it to a parent before calling bind. bind checks four ids, binds the title bar
 * through VLayoutWidgetTitleBinding, and returns an immutable binding or throws a
 * NullPointerException naming the first missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class VActivityChatRoomSettingsInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText contentInput;

  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final LinearLayout titleBar;

  /**
   * Nested binding for the included title bar; its inner views are reached through this object.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding titleBarBinding;

  @NonNull
  public final CustomTextView totalCountText;

  @NonNull
  public final View topView;

  /**
   * Only bind calls this; contentRoot receives the same object as rootView.
   */
  private VActivityChatRoomSettingsInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editTextContent, @NonNull ConstraintLayout llRoot,
      @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull CustomTextView textTotalCount, @NonNull View topView) {
    this.rootView = rootView;
    this.contentInput = editTextContent;
    this.contentRoot = llRoot;
    this.titleBar = llTitle;
    this.titleBarBinding = lyTitleBar;
    this.totalCountText = textTotalCount;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivityChatRoomSettingsInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivityChatRoomSettingsInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; when attaching, parent must
    // be non-null because addView is called on it.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_chat_room_settings_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VActivityChatRoomSettingsInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.editTextContent;
      EditText contentInput = ViewBindings.findChildViewById(rootView, id);
      if (contentInput == null) {
        break missingId;
      }

      // Runs only if editTextContent was found; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.llTitle;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      View titleBarBinding = ViewBindings.findChildViewById(rootView, id);
      if (titleBarBinding == null) {
        break missingId;
      }
      // Any failure inside the nested bind comes from VLayoutWidgetTitleBinding, not from this
      // block's missing-id path.
      VLayoutWidgetTitleBinding binding_titleBarBinding = VLayoutWidgetTitleBinding.bind(titleBarBinding);

      id = AppResources.ViewIds.textTotalCount;
      CustomTextView totalCountText = ViewBindings.findChildViewById(rootView, id);
      if (totalCountText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The root is passed as both rootView and contentRoot.
      return new VActivityChatRoomSettingsInputBinding((ConstraintLayout) rootView, contentInput,
          rootLayout, titleBar, binding_titleBarBinding, totalCountText, topView);
    }
    // id still holds the id that failed the lookup, so the message names the first missing view by
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
