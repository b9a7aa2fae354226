/*
 * Binds the rocket description dialog layout to typed fields, including a nested binding for the
 * title bar. inflate builds the view tree and hands it to bind, which checks five ids in order and
 * throws a NullPointerException naming the first one that is absent.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class DialogBottomChatroomRoomRocketDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final VLayoutWidgetTitleBinding titleBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View topView;

  @NonNull
  public final CustomTextView descriptionText;

  /**
   * Parameters follow the layout ids and map in order to the fields: llTitle becomes
   * titleContainer, lyTitleBar becomes titleBar and tvDescription becomes descriptionText.
   */
  private DialogBottomChatroomRoomRocketDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull ScrollView scrollView, @NonNull View topView,
      @NonNull CustomTextView tvDescription) {
    this.rootView = rootView;
    this.titleContainer = llTitle;
    this.titleBar = lyTitleBar;
    this.scrollView = scrollView;
    this.topView = topView;
    this.descriptionText = tvDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatroomRoomRocketDescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomRoomRocketDescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below, and attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_room_rocket_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomRoomRocketDescriptionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the exception can name the first missing view.
    int id;
    missingId: {
      id = AppResources.ViewIds.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ly_title_bar;
      // Looked up as a plain View because its typed access comes from its own binding class rather
      // than from this one.
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      // The found view is wrapped by VLayoutWidgetTitleBinding.bind before the remaining lookups,
      // so the titleBar field exposes that nested binding, and any exception that call raises
      // comes ahead of the checks for scroll_view and later ids.
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = AppResources.ViewIds.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_description;
      CustomTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a different root type throws
      // ClassCastException at this point.
      return new DialogBottomChatroomRoomRocketDescriptionBinding((ConstraintLayout) rootView,
          llTitle, binding_lyTitleBar, scrollView, topView, tvDescription);
    }
    // Only reached by a break, with id naming the lookup that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
