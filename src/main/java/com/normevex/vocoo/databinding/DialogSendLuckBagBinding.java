/*
 * Binds the send luck bag dialog layout, exposing two RecyclerViews, an inner ConstraintLayout,
 * two image views and three text views as final fields. inflate builds the tree and defers to
 * bind, which resolves all eight IDs in a fixed order and only then calls the private constructor.
 * The first ID that is not found produces a NullPointerException naming it, and no binding is
 * returned.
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

import base.widget.text.CustomTextView;

public final class DialogSendLuckBagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView coinsRecyclerView;

  @NonNull
  public final ConstraintLayout dialogMain;

  @NonNull
  public final RecyclerView numberRecyclerView;

  @NonNull
  public final ImageView rule;

  @NonNull
  public final ImageView send;

  @NonNull
  public final CustomTextView grabWaitTime;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title2;

  /**
   * Three field names drop the tv prefix of their IDs: grabWaitTime comes from tv_grab_wait_time,
   * title from tv_title and title2 from tv_title2. A search by ID name will not find these fields.
   */
  private DialogSendLuckBagBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView coinsRecyclerView, @NonNull ConstraintLayout dialogMain,
      @NonNull RecyclerView numberRecyclerView, @NonNull ImageView rule,
      @NonNull ImageView send, @NonNull CustomTextView tvGrabWaitTime,
      @NonNull TextView tvTitle, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.coinsRecyclerView = coinsRecyclerView;
    this.dialogMain = dialogMain;
    this.numberRecyclerView = numberRecyclerView;
    this.rule = rule;
    this.send = send;
    this.grabWaitTime = tvGrabWaitTime;
    this.title = tvTitle;
    this.title2 = tvTitle2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSendLuckBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSendLuckBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and the attach happens in the next step. This way
    // bind receives the inflated root rather than the parent, which is what LayoutInflater returns
    // when attachToRoot is true.
    View root = inflater.inflate(com.normevex.vocoo.AppResources.LayoutIds.dialog_send_luck_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSendLuckBagBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // If two views are missing, for example send and tv_title, id is left at send's ID because its
    // lookup comes first, so the message names send.
    missingId: {
      id = com.normevex.vocoo.AppResources.ViewIds.coins_recycler_view;
      RecyclerView coinsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (coinsRecyclerView == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.dialog_main;
      ConstraintLayout dialogMain = ViewBindings.findChildViewById(rootView, id);
      if (dialogMain == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.number_recycler_view;
      RecyclerView numberRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (numberRecyclerView == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.rule;
      ImageView rule = ViewBindings.findChildViewById(rootView, id);
      if (rule == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.send;
      ImageView send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.tv_grab_wait_time;
      // The lookup is generic, so the found view is cast to the declared type of the local. A view
      // with this ID that is not a CustomTextView fails with ClassCastException.
      CustomTextView tvGrabWaitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvGrabWaitTime == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // Requires the inflated or supplied root to be a ConstraintLayout.
      return new DialogSendLuckBagBinding((ConstraintLayout) rootView, coinsRecyclerView,
          dialogMain, numberRecyclerView, rule, send, tvGrabWaitTime, tvTitle, tvTitle2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
