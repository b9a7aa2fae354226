/*
 * Binds the seven child views of the dialog_rocket_chest_unlock_result layout to final fields
 * under a ConstraintLayout root. The two inflate overloads differ only in how they treat the
 * parent, and both delegate to bind. bind checks the ids in order and either builds the binding
 * with all seven views or throws a NullPointerException naming the first one it could not find.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class DialogRocketChestUnlockResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bgRocketTop;

  @NonNull
  public final CustomTextView btnOk;

  @NonNull
  public final ImageView icClose;

  @NonNull
  public final AppCompatImageView imageBg;

  @NonNull
  public final AppCompatImageView ivRewardIcon;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final CustomTextView tvDesc;

  /**
   * Private and unchecked: bind is the only caller, and it passes views only after confirming that
   * none is null.
   */
  private DialogRocketChestUnlockResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgRocketTop, @NonNull CustomTextView btnOk,
      @NonNull ImageView icClose, @NonNull AppCompatImageView imageBg,
      @NonNull AppCompatImageView ivRewardIcon, @NonNull FrameLayout titleLayout,
      @NonNull CustomTextView tvDesc) {
    this.rootView = rootView;
    this.bgRocketTop = bgRocketTop;
    this.btnOk = btnOk;
    this.icClose = icClose;
    this.imageBg = imageBg;
    this.ivRewardIcon = ivRewardIcon;
    this.titleLayout = titleLayout;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and stays
   * unattached until a caller places it.
   */
  @NonNull
  public static DialogRocketChestUnlockResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent works only while attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static DialogRocketChestUnlockResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root instead of parent; bind searches
    // under that view and casts it.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_rocket_chest_unlock_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRocketChestUnlockResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id tracks the lookup in progress; if bg_rocket_top and btn_ok are found but ic_close is not,
    // the break leaves ic_close in id for the message.
    missingId: {
      id = AppResources.ViewIds.bg_rocket_top;
      AppCompatImageView bgRocketTop = ViewBindings.findChildViewById(rootView, id);
      if (bgRocketTop == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btn_ok;
      CustomTextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = AppResources.ViewIds.image_bg;
      AppCompatImageView imageBg = ViewBindings.findChildViewById(rootView, id);
      if (imageBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_reward_icon;
      AppCompatImageView ivRewardIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRewardIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_desc;
      CustomTextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other type throws
      // ClassCastException after all lookups have passed.
      return new DialogRocketChestUnlockResultBinding((ConstraintLayout) rootView, bgRocketTop,
          btnOk, icClose, imageBg, ivRewardIcon, titleLayout, tvDesc);
    }
    // This point is reached only through a break, so id is always the first id in the order above
    // that had no matching view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
