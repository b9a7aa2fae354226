/*
 * Binds the mic mode dialog layout: a plain View, a nested ConstraintLayout, a RecyclerView, a
 * TextView and a RealtimeBlurView, all under a ConstraintLayout root. Each inflate overload
 * produces the root and passes it to bind. bind looks up these five views in declaration order and
 * builds the binding, or throws naming the first one that is missing.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

public final class DialogMicModeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so bind accepts any view class that carries this ID.
   */
  @NonNull
  public final View dividingLine;

  /**
   * A second ConstraintLayout, found by ID among the root's descendants and held apart from
   * rootView, which is what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout llDialogRoot;

  @NonNull
  public final RecyclerView modeRecyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final RealtimeBlurView xxxBg;

  private DialogMicModeBinding(@NonNull ConstraintLayout rootView, @NonNull View dividingLine,
      @NonNull ConstraintLayout llDialogRoot, @NonNull RecyclerView modeRecyclerView,
      @NonNull TextView title, @NonNull RealtimeBlurView xxxBg) {
    this.rootView = rootView;
    this.dividingLine = dividingLine;
    this.llDialogRoot = llDialogRoot;
    this.modeRecyclerView = modeRecyclerView;
    this.title = title;
    this.xxxBg = xxxBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMicModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMicModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.dialog_mic_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMicModeBinding bind(@NonNull View rootView) {
    // Keeps the ID of the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = AppResources.ViewIds.dividing_line;
      View dividingLine = ViewBindings.findChildViewById(rootView, id);
      if (dividingLine == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_dialog_root;
      ConstraintLayout llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.mode_recycler_view;
      RecyclerView modeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (modeRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.xxx_bg;
      // The assignment casts the lookup result, so a view with this ID that is not a
      // RealtimeBlurView throws a ClassCastException instead of being treated as missing.
      RealtimeBlurView xxxBg = ViewBindings.findChildViewById(rootView, id);
      if (xxxBg == null) {
        break missingId;
      }

      // The cast root and llDialogRoot are both ConstraintLayouts, so passing them in swapped
      // positions would still compile. The argument order must match the constructor's.
      return new DialogMicModeBinding((ConstraintLayout) rootView, dividingLine, llDialogRoot,
          modeRecyclerView, title, xxxBg);
    }
    // Runs only after a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
