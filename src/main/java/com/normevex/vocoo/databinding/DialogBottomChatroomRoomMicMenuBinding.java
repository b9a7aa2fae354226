/*
 * Binds the chatroom mic-menu bottom dialog layout to a cancel text, a dialog root, a menu list
 * and a blur background, plus the ConstraintLayout root. Both inflate overloads end in bind. bind
 * looks up the four child views in order and constructs the binding only when every one is
 * present; otherwise it throws with the first missing id's resource name.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

/**
 * View Binding 类 - DialogBottomChatroomRoomMicMenu
 * 用于类型安全的视图访问，替代 findViewById
 */
public final class DialogBottomChatroomRoomMicMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root view to ConstraintLayout, so a root of any other type
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final LinearLayoutCompat dialogRootLayout;

  @NonNull
  public final RecyclerView menuRecyclerView;

  @NonNull
  public final RealtimeBlurView blurBackground;

  /**
   * Only bind calls this, and only after every lookup has returned a view.
   */
  private DialogBottomChatroomRoomMicMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull LinearLayoutCompat llDialogRoot,
      @NonNull RecyclerView menuRecyclerview, @NonNull RealtimeBlurView xxxBg) {
    this.rootView = rootView;
    this.cancelText = cancel;
    this.dialogRootLayout = llDialogRoot;
    this.menuRecyclerView = menuRecyclerview;
    this.blurBackground = xxxBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatroomRoomMicMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not resolved against a container and the
    // view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomRoomMicMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than the parent; the
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialogBottomChatroomRoomMicMenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a view throws only after its root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomRoomMicMenuBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run cancel, dialog root, menu list, then blur background. A break leaves id on the
    // one that failed, so if only the blur view is absent, the error names the blur background's
    // resource after the first three lookups succeed.
    missingId: {
      id = AppResources.ViewIds.cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llDialogRoot;
      LinearLayoutCompat dialogRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogRootLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.menuRecyclerview;
      RecyclerView menuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (menuRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.xxxBg;
      RealtimeBlurView blurBackground = ViewBindings.findChildViewById(rootView, id);
      if (blurBackground == null) {
        break missingId;
      }

      // The root is cast only here, after all four children are found, so a wrong root type is
      // reported only once every child exists.
      return new DialogBottomChatroomRoomMicMenuBinding((ConstraintLayout) rootView, cancelText,
          dialogRootLayout, menuRecyclerView, blurBackground);
    }
    // getResourceName gives the id's full package:type/entry name, so the message points at the
    // exact layout entry that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
