/*
 * Turns the layout AppResources.LayoutIds.dialog_bottom_chatroom_room_kick_record into one object
 * holding a RecyclerView, the views shown when the list is empty, a title and a blur view. Both
 * inflate overloads inflate the layout and pass its root to bind. bind finds each view by id or
 * throws, and only then calls the private constructor. The root must be a ConstraintLayout.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

public final class DialogBottomChatroomRoomKickRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LinearLayoutCompat llDialogRoot;

  @NonNull
  public final RecyclerView memberRecyclerView;

  @NonNull
  public final LinearLayout rootEmpty;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final RealtimeBlurView xxxBg;

  /**
   * The parameter memberRecyclerview is stored in the field memberRecyclerView, so the parameter
   * and field spellings differ by case. Arguments are positional and follow bind's lookup order.
   */
  private DialogBottomChatroomRoomKickRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull LinearLayoutCompat llDialogRoot,
      @NonNull RecyclerView memberRecyclerview, @NonNull LinearLayout rootEmpty,
      @NonNull CustomTextView tvTitle, @NonNull RealtimeBlurView xxxBg) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.llDialogRoot = llDialogRoot;
    this.memberRecyclerView = memberRecyclerview;
    this.rootEmpty = rootEmpty;
    this.tvTitle = tvTitle;
    this.xxxBg = xxxBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatroomRoomKickRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomRoomKickRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the layout's own root, which bind requires.
    // parent only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_room_kick_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomRoomKickRecordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A break jumps past the return to the throw, with id holding the first id not found. An
    // absent ivEmpty is reported even if later views are missing too.
    missingId: {
      id = AppResources.ViewIds.ivEmpty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llDialogRoot;
      LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
        break missingId;
      }

      // The id constant uses the memberRecyclerview spelling. A view of another class under this
      // id throws ClassCastException at this assignment.
      id = AppResources.ViewIds.memberRecyclerview;
      RecyclerView memberRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (memberRecyclerview == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rootEmpty;
      LinearLayout rootEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rootEmpty == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.xxxBg;
      RealtimeBlurView xxxBg = ViewBindings.findChildViewById(rootView, id);
      if (xxxBg == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed. A root that is not a ConstraintLayout fails at
      // this cast.
      return new DialogBottomChatroomRoomKickRecordBinding((ConstraintLayout) rootView, ivEmpty,
          llDialogRoot, memberRecyclerview, rootEmpty, tvTitle, xxxBg);
    }
    // The resource name of the missing id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
