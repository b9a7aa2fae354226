/*
 * Holds typed references to the views of the layout AppResources.LayoutIds.main_tab_bottom. Either
 * inflate method builds the view tree and hands its root to bind, which looks up twenty-one child
 * views by id in a fixed order and calls the private constructor only once every lookup has
 * succeeded. As a result, every public field is a non-null reference fixed for the binding's
 * lifetime, and the root stays private behind getRoot. If any child is absent, bind stops at the
 * first missing one and throws a NullPointerException naming that id, so no partly filled binding
 * is ever returned.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomNumTextView;
import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

/** Binding for {@code AppResources.LayoutIds.main_tab_bottom}. */
public final class MainTabBottomBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. Because of its declared type, bind can succeed only when the
   * layout's top view is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is assigned once, in the constructor, from a lookup that bind has
   * already checked for null, so callers can use these fields without their own null checks.
   */
  @NonNull
  public final CustomTextView activityText;

  @NonNull
  public final ImageView chatRoom;

  @NonNull
  public final CustomTextView chatroomText;

  @NonNull
  public final CustomTextView communityText;

  @NonNull
  public final ImageView icActivity;

  @NonNull
  public final ImageView icCommunity;

  @NonNull
  public final ImageView icMessage;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final LinearLayout llCountCommunity;

  @NonNull
  public final ConstraintLayout llTabActivity;

  @NonNull
  public final ConstraintLayout llTabChatRoom;

  @NonNull
  public final ConstraintLayout llTabCommunity;

  @NonNull
  public final ConstraintLayout llTabMessage;

  @NonNull
  public final ConstraintLayout llTabMine;

  @NonNull
  public final ImageView me;

  @NonNull
  public final CustomTextView messageText;

  /**
   * Typed as plain View, so only View's own methods are available on it without a cast.
   */
  @NonNull
  public final View mineRelationshipDot;

  @NonNull
  public final CustomTextView mineText;

  @NonNull
  public final LinearLayout tabContent;

  /**
   * The lookups in bind are generic, so if the view in the layout is not a CustomNumTextView, the
   * failure is a ClassCastException at the assignment in bind, not the missing-id error.
   */
  @NonNull
  public final CustomNumTextView tvCount;

  @NonNull
  public final CustomNumTextView tvCountCommunity;

  /**
   * Private, so instances come only from bind, which has checked every argument for null first.
   * This constructor just stores references and performs no lookups of its own.
   */
  private MainTabBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView activityText, @NonNull ImageView chatRoom,
      @NonNull CustomTextView chatroomText, @NonNull CustomTextView communityText,
      @NonNull ImageView icActivity, @NonNull ImageView icCommunity, @NonNull ImageView icMessage,
      @NonNull LinearLayout llCount, @NonNull LinearLayout llCountCommunity,
      @NonNull ConstraintLayout llTabActivity, @NonNull ConstraintLayout llTabChatRoom,
      @NonNull ConstraintLayout llTabCommunity, @NonNull ConstraintLayout llTabMessage,
      @NonNull ConstraintLayout llTabMine, @NonNull ImageView me,
      @NonNull CustomTextView messageText, @NonNull View mineRelationshipDot,
      @NonNull CustomTextView mineText, @NonNull LinearLayout tabContent,
      @NonNull CustomNumTextView tvCount, @NonNull CustomNumTextView tvCountCommunity) {
    this.rootView = rootView;
    this.activityText = activityText;
    this.chatRoom = chatRoom;
    this.chatroomText = chatroomText;
    this.communityText = communityText;
    this.icActivity = icActivity;
    this.icCommunity = icCommunity;
    this.icMessage = icMessage;
    this.llCount = llCount;
    this.llCountCommunity = llCountCommunity;
    this.llTabActivity = llTabActivity;
    this.llTabChatRoom = llTabChatRoom;
    this.llTabCommunity = llTabCommunity;
    this.llTabMessage = llTabMessage;
    this.llTabMine = llTabMine;
    this.me = me;
    this.messageText = messageText;
    this.mineRelationshipDot = mineRelationshipDot;
    this.mineText = mineText;
    this.tabContent = tabContent;
    this.tvCount = tvCount;
    this.tvCountCommunity = tvCountCommunity;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the layout type
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to resolve the root's layout_* attributes against, so
   * those attributes are not applied. Use the three-argument form when the container is known.
   */
  @NonNull
  public static MainTabBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTabBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot forced to false lets the inflater build layout params that
    // suit parent without adding the view. The inflate call therefore returns the layout's own
    // root, which is what bind needs; with true it would return parent instead.
    View root = inflater.inflate(AppResources.LayoutIds.main_tab_bottom, parent, false);
    // The view is added only when requested, and that happens before bind runs its lookups.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTabBottomBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the code after the block reports.
    int id;
    // Each step sets id before searching, and a null result breaks out of the whole block,
    // skipping the remaining lookups and the constructor. For example, if activity_text and
    // chat_room are found but chatroom_text is not, the break leaves id equal to
    // AppResources.ViewIds.chatroom_text. The exception then names that id even if later views are
    // missing too.
    missingId: {
      id = AppResources.ViewIds.activity_text;
      // ViewBindings.findChildViewById searches only the views beneath rootView, so the root
      // itself never matches any of these ids.
      CustomTextView activityText = ViewBindings.findChildViewById(rootView, id);
      if (activityText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chat_room;
      ImageView chatRoom = ViewBindings.findChildViewById(rootView, id);
      if (chatRoom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.chatroom_text;
      CustomTextView chatroomText = ViewBindings.findChildViewById(rootView, id);
      if (chatroomText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.community_text;
      CustomTextView communityText = ViewBindings.findChildViewById(rootView, id);
      if (communityText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ic_activity;
      ImageView icActivity = ViewBindings.findChildViewById(rootView, id);
      if (icActivity == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ic_community;
      ImageView icCommunity = ViewBindings.findChildViewById(rootView, id);
      if (icCommunity == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ic_message;
      ImageView icMessage = ViewBindings.findChildViewById(rootView, id);
      if (icMessage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_count;
      LinearLayout llCount = ViewBindings.findChildViewById(rootView, id);
      if (llCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_count_community;
      LinearLayout llCountCommunity = ViewBindings.findChildViewById(rootView, id);
      if (llCountCommunity == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_tab_activity;
      ConstraintLayout llTabActivity = ViewBindings.findChildViewById(rootView, id);
      if (llTabActivity == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_tab_chat_room;
      ConstraintLayout llTabChatRoom = ViewBindings.findChildViewById(rootView, id);
      if (llTabChatRoom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_tab_community;
      ConstraintLayout llTabCommunity = ViewBindings.findChildViewById(rootView, id);
      if (llTabCommunity == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_tab_message;
      ConstraintLayout llTabMessage = ViewBindings.findChildViewById(rootView, id);
      if (llTabMessage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_tab_mine;
      ConstraintLayout llTabMine = ViewBindings.findChildViewById(rootView, id);
      if (llTabMine == null) {
        break missingId;
      }

      id = AppResources.ViewIds.me;
      ImageView me = ViewBindings.findChildViewById(rootView, id);
      if (me == null) {
        break missingId;
      }

      id = AppResources.ViewIds.message_text;
      CustomTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.mine_relationship_dot;
      // Looked up as a plain View, so a view of any type carrying this id passes the check.
      View mineRelationshipDot = ViewBindings.findChildViewById(rootView, id);
      if (mineRelationshipDot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.mine_text;
      CustomTextView mineText = ViewBindings.findChildViewById(rootView, id);
      if (mineText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tab_content;
      LinearLayout tabContent = ViewBindings.findChildViewById(rootView, id);
      if (tabContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_count;
      CustomNumTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_count_community;
      CustomNumTextView tvCountCommunity = ViewBindings.findChildViewById(rootView, id);
      if (tvCountCommunity == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view. The cast requires the root given to
      // bind to be a ConstraintLayout and throws ClassCastException otherwise.
      return new MainTabBottomBinding((ConstraintLayout) rootView, activityText, chatRoom,
          chatroomText, communityText, icActivity, icCommunity, icMessage, llCount, llCountCommunity,
          llTabActivity, llTabChatRoom, llTabCommunity, llTabMessage, llTabMine, me, messageText,
          mineRelationshipDot, mineText, tabContent, tvCount, tvCountCommunity);
    }
    // getResourceName turns the numeric id into its package:type/entry name, making the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Because this is an unchecked exception, callers of bind or of either inflate method are not
    // forced to catch it, and it propagates unless handled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
