/*
 * Holds typed references to six child views of the layout
 * AppResources.LayoutIds.popup_chatting_intimacy_rule, under a LinearLayout root. The inflate
 * methods create the view tree and pass its root to bind. Bind finds each child by id in a fixed
 * order and calls the private constructor only when all six were found; otherwise it throws a
 * NullPointerException naming the first missing id. The fields drop the fl, ll, tv and view
 * prefixes that the ids carry, so intimacyRuleArrow is the view found under
 * view_intimacy_rule_arrow.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

/** Binding for {@code AppResources.LayoutIds.popup_chatting_intimacy_rule}. */
public final class PopupChattingIntimacyRuleBinding implements ViewBinding {
  /**
   * Returned through getRoot. The cast in bind requires the layout's top view to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout intimacyRuleArrowHost;

  @NonNull
  public final LinearLayout intimacyRuleContent;

  @NonNull
  public final CustomTextView intimacyRuleChat;

  @NonNull
  public final CustomTextView intimacyRuleGift;

  @NonNull
  public final CustomTextView intimacyRuleTitle;

  @NonNull
  public final ImageView intimacyRuleArrow;

  /**
   * The parameters keep the prefixed names used for the ids but are stored under the shorter field
   * names. Anyone adding a view must keep the parameter order here in step with the argument order
   * in bind, since several parameters share a type and a swap would still compile.
   */
  private PopupChattingIntimacyRuleBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flIntimacyRuleArrowHost, @NonNull LinearLayout llIntimacyRuleContent,
      @NonNull CustomTextView tvIntimacyRuleChat, @NonNull CustomTextView tvIntimacyRuleGift,
      @NonNull CustomTextView tvIntimacyRuleTitle, @NonNull ImageView viewIntimacyRuleArrow) {
    this.rootView = rootView;
    this.intimacyRuleArrowHost = flIntimacyRuleArrowHost;
    this.intimacyRuleContent = llIntimacyRuleContent;
    this.intimacyRuleChat = tvIntimacyRuleChat;
    this.intimacyRuleGift = tvIntimacyRuleGift;
    this.intimacyRuleTitle = tvIntimacyRuleTitle;
    this.intimacyRuleArrow = viewIntimacyRuleArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupChattingIntimacyRuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupChattingIntimacyRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only shapes the root's layout params. With attachToRoot false, the returned
    // view is the layout root that bind expects, not parent.
    View root = inflater.inflate(AppResources.LayoutIds.popup_chatting_intimacy_rule, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupChattingIntimacyRuleBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks to the code after this block with id still set to the id that failed.
    // For example, if fl_intimacy_rule_arrow_host and ll_intimacy_rule_content are found but
    // tv_intimacy_rule_chat is not, the message names tv_intimacy_rule_chat and the last three
    // lookups never run.
    missingId: {
      id = AppResources.ViewIds.fl_intimacy_rule_arrow_host;
      FrameLayout flIntimacyRuleArrowHost = ViewBindings.findChildViewById(rootView, id);
      if (flIntimacyRuleArrowHost == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_intimacy_rule_content;
      LinearLayout llIntimacyRuleContent = ViewBindings.findChildViewById(rootView, id);
      if (llIntimacyRuleContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_intimacy_rule_chat;
      CustomTextView tvIntimacyRuleChat = ViewBindings.findChildViewById(rootView, id);
      if (tvIntimacyRuleChat == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_intimacy_rule_gift;
      CustomTextView tvIntimacyRuleGift = ViewBindings.findChildViewById(rootView, id);
      if (tvIntimacyRuleGift == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_intimacy_rule_title;
      CustomTextView tvIntimacyRuleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIntimacyRuleTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.view_intimacy_rule_arrow;
      ImageView viewIntimacyRuleArrow = ViewBindings.findChildViewById(rootView, id);
      if (viewIntimacyRuleArrow == null) {
        break missingId;
      }

      // Runs only after all six lookups succeed. Casting the root to LinearLayout throws
      // ClassCastException if the layout's top view has any other type.
      return new PopupChattingIntimacyRuleBinding((LinearLayout) rootView, flIntimacyRuleArrowHost,
          llIntimacyRuleContent, tvIntimacyRuleChat, tvIntimacyRuleGift, tvIntimacyRuleTitle,
          viewIntimacyRuleArrow);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
