/*
 * Binds the chatroom member-list bottom dialog layout to typed fields, so callers reach its views
 * without their own lookups. Either inflate overload creates the layout and hands its root to
 * bind. bind resolves seven child views by resource id in a fixed order and builds the instance
 * only when all are found. Every public field is final and non-null once built, and getRoot
 * returns the ConstraintLayout root that bind received.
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
import com.normevex.vocoo.widget.CustomSearchBar;

/**
 * View Binding 类 - DialogBottomChatroomRoomMembers
 * 用于类型安全的视图访问，替代 findViewById
 */
public final class DialogBottomChatroomRoomMembersBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot; bind casts the inflated root to this type, so the
   * layout's top element must be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final LinearLayoutCompat dialogRootLayout;

  @NonNull
  public final RecyclerView memberRecyclerView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final CustomSearchBar searchBar;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final RealtimeBlurView blurBackground;

  /**
   * Private so instances come only from bind, which has already confirmed that every argument is
   * non-null.
   */
  private DialogBottomChatroomRoomMembersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull LinearLayoutCompat llDialogRoot,
      @NonNull RecyclerView memberRecyclerview, @NonNull LinearLayout rootEmpty,
      @NonNull CustomSearchBar searchBar, @NonNull CustomTextView tvTitle,
      @NonNull RealtimeBlurView xxxBg) {
    this.rootView = rootView;
    this.emptyImage = ivEmpty;
    this.dialogRootLayout = llDialogRoot;
    this.memberRecyclerView = memberRecyclerview;
    this.emptyLayout = rootEmpty;
    this.searchBar = searchBar;
    this.titleText = tvTitle;
    this.blurBackground = xxxBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatroomRoomMembersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root's layout attributes are not resolved against any
    // parent and the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomRoomMembersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout root itself and not
    // the parent; addView then attaches it, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialogBottomChatroomRoomMembers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomRoomMembersBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Each lookup sets id before it searches, so a break leaves id on the view that failed. For
    // example, if the image and dialog root are found but the member list is not, the error names
    // the member list's resource and the last four lookups never run.
    missingId: {
      id = AppResources.ViewIds.ivEmpty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llDialogRoot;
      LinearLayoutCompat dialogRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (dialogRootLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberRecyclerview;
      RecyclerView memberRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (memberRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rootEmpty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.searchBar;
      CustomSearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTitle;
      CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.xxxBg;
      RealtimeBlurView blurBackground = ViewBindings.findChildViewById(rootView, id);
      if (blurBackground == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view; the cast throws ClassCastException if
      // the root passed in is not a ConstraintLayout.
      return new DialogBottomChatroomRoomMembersBinding((ConstraintLayout) rootView, emptyImage,
          dialogRootLayout, memberRecyclerView, emptyLayout, searchBar, titleText, blurBackground);
    }
    // Failure surfaces at bind time as a NullPointerException carrying the id's resource name, so
    // no caller ever holds a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
