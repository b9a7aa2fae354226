/*
 * Wraps the dialog_chatroom_game_start layout so callers reach its five required child views
 * through typed fields instead of repeated lookups. The inflate overloads build the view tree and
 * hand it to bind. bind looks each view up by its resource id in a fixed order. It either returns
 * a binding holding all of them or throws, naming the first id it could not find.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

public final class DialogChatroomGameStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout dialogRoot;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final CustomTextView progressText;

  @NonNull
  public final WebView webView;

  @NonNull
  public final RealtimeBlurView blurBg;

  /**
   * Only bind calls this constructor, and only after each argument has been found non-null, so no
   * field of a binding is ever null.
   */
  private DialogChatroomGameStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout llDialogRoot, @NonNull LinearLayout loading,
      @NonNull CustomTextView tvProgress, @NonNull WebView webView,
      @NonNull RealtimeBlurView xxxBg) {
    this.root = rootView;
    this.dialogRoot = llDialogRoot;
    this.loading = loading;
    this.progressText = tvProgress;
    this.webView = webView;
    this.blurBg = xxxBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogChatroomGameStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a container and stays
    // detached; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatroomGameStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params suited to
    // parent, while the explicit addView below decides attachment. Because addView is called on
    // parent, it must be non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_chatroom_game_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatroomGameStartBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // A break leaves this labelled block at the first missing view and skips the constructor.
    // Control falls to the throw with id still holding that view's id.
    missingId: {
      id = AppResources.ViewIds.ll_dialog_root;
      ConstraintLayout dialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (dialogRoot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.loading;
      LinearLayout loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_progress;
      CustomTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.xxx_bg;
      RealtimeBlurView blurBg = ViewBindings.findChildViewById(rootView, id);
      if (blurBg == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a ConstraintLayout; any other type
      // throws ClassCastException here.
      return new DialogChatroomGameStartBinding((ConstraintLayout) rootView, dialogRoot, loading,
          progressText, webView, blurBg);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
