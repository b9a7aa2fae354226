/*
 * Binds the chat-room game list dialog layout to typed fields. inflate builds the view tree from
 * the layout resource and passes it to bind, which looks up three child views by ID and hands them
 * to the private constructor. The result exposes the list's RecyclerView, the dialog's inner
 * layout and the blur background.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

public final class DialogBottomChatroomRoomGameListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RealtimeBlurView blurBg;

  @NonNull
  public final LinearLayoutCompat llDialogRoot;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only bind calls this once every lookup has succeeded; xxxBg, found under the xxx_bg ID, is
   * stored in blurBg.
   */
  private DialogBottomChatroomRoomGameListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat llDialogRoot, @NonNull RecyclerView recyclerView,
      @NonNull RealtimeBlurView xxxBg) {
    this.rootView = rootView;
    this.llDialogRoot = llDialogRoot;
    this.recyclerView = recyclerView;
    this.blurBg = xxxBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatroomRoomGameListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomRoomGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, so parent only supplies layout
    // parameters; the addView below attaches, which requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_room_game_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomRoomGameListBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that the first missing view can be reported.
    int id;
    // A failed lookup breaks out with id still set to the missing view's ID. If recycler_view is
    // absent, id holds recycler_view and the lookup of xxx_bg never runs.
    missingId: {
      id = AppResources.ViewIds.ll_dialog_root;
      LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.xxx_bg;
      RealtimeBlurView blurBg = ViewBindings.findChildViewById(rootView, id);
      if (blurBg == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout or this cast throws ClassCastException.
      return new DialogBottomChatroomRoomGameListBinding((ConstraintLayout) rootView, llDialogRoot,
          recyclerView, blurBg);
    }
    // Reached only after a break; the resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
