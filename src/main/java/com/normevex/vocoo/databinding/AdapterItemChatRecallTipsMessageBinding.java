/*
 * Binds the recall-tip row, a LinearLayout root holding two nested LinearLayouts and a text view
 * for the tip. inflate builds the row from its layout and passes the root to bind. bind looks up
 * the three children by ID and throws, naming the first one that is missing.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.R;

public final class AdapterItemChatRecallTipsMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from the lookup of the ID layout_content.
   */
  @NonNull
  public final LinearLayout layoutContent;

  /**
   * Filled from the lookup of the ID llDefaultMessage.
   */
  @NonNull
  public final LinearLayout defaultMessageLayout;

  @NonNull
  public final CustomTextView contentText;

  private AdapterItemChatRecallTipsMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout llDefaultMessage,
      @NonNull CustomTextView tvContent) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.defaultMessageLayout = llDefaultMessage;
    this.contentText = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatRecallTipsMessageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatRecallTipsMessageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the manual addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_item_chat_recall_tips_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatRecallTipsMessageBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // id is set before each lookup so a break leaves it naming the missing view; if
      // layout_content and tvContent were both absent, the error would name layout_content.
      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.llDefaultMessage;
      LinearLayout defaultMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultMessageLayout == null) {
        break missingId;
      }

      id = R.id.tvContent;
      CustomTextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a root that is not a LinearLayout
      // throws a ClassCastException.
      return new AdapterItemChatRecallTipsMessageBinding((LinearLayout) rootView, layoutContent,
          defaultMessageLayout, contentText);
    }
    // Turns the ID that failed into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
