/*
 * Binds the v_activity_chat_room_black_list layout to typed fields: an EditText, an ImageView,
 * several LinearLayouts, a RecyclerView and a plain View, with the ly_title_bar view wrapped in
 * its own binding. inflate creates the tree detached and passes its root to bind. bind checks the
 * children one by one and throws on the first missing ID. The root ConstraintLayout is stored
 * twice, as rootView and as llRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.R;

public final class VActivityChatRoomBlackListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ConstraintLayout llRoot;

  @NonNull
  public final LinearLayout llSearchBar;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  @NonNull
  public final RecyclerView memberRecyclerview;

  @NonNull
  public final LinearLayout rootEmpty;

  @NonNull
  public final View topView;

  private VActivityChatRoomBlackListBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editSearch, @NonNull ImageView ivEmpty, @NonNull ConstraintLayout llRoot,
      @NonNull LinearLayout llSearchBar, @NonNull LinearLayout llTitle,
      @NonNull VLayoutWidgetTitleBinding lyTitleBar, @NonNull RecyclerView memberRecyclerview,
      @NonNull LinearLayout rootEmpty, @NonNull View topView) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.ivEmpty = ivEmpty;
    this.llRoot = llRoot;
    this.llSearchBar = llSearchBar;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.memberRecyclerview = memberRecyclerview;
    this.rootEmpty = rootEmpty;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivityChatRoomBlackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivityChatRoomBlackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.v_activity_chat_room_black_list, parent, false);
    // A true attachToParent requires a non-null parent; addView runs after inflation so that the
    // returned root is the new view, not parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VActivityChatRoomBlackListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_search;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      // The root is taken as llRoot by a cast rather than a lookup, since the search only covers
      // the root's descendants. This step sets no ID, so id keeps R.id.iv_empty, and a root that
      // is not a ConstraintLayout throws ClassCastException here rather than reaching the error
      // path.
      ConstraintLayout llRoot = (ConstraintLayout) rootView;

      id = R.id.ll_search_bar;
      LinearLayout llSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBar == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.ly_title_bar;
      // Found as a plain View and null-checked first, so the nested bind below is never called
      // with null.
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind propagates from here unchanged, before the
      // remaining lookups run.
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = R.id.member_recyclerview;
      RecyclerView memberRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (memberRecyclerview == null) {
        break missingId;
      }

      id = R.id.root_empty;
      LinearLayout rootEmpty = ViewBindings.findChildViewById(rootView, id);
      if (rootEmpty == null) {
        break missingId;
      }

      id = R.id.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // rootView is cast a second time here; it is the same object already stored as llRoot.
      return new VActivityChatRoomBlackListBinding((ConstraintLayout) rootView, editSearch, ivEmpty,
          llRoot, llSearchBar, llTitle, binding_lyTitleBar, memberRecyclerview, rootEmpty, topView);
    }
    // For example, with top_view absent after every earlier lookup succeeded, id holds
    // R.id.top_view, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
