/*
 * Gives typed access to the ten views of the new-user join-room guide dialog under a
 * ConstraintLayout root, including three background images, a gift icon and layout, an expiry
 * text, and close and go buttons. The one-argument inflate forwards to the three-argument one,
 * which inflates the layout and passes the result to bind. bind resolves every view by id in the
 * order the fields are declared. It constructs the binding only after all lookups succeed, and the
 * first absent id becomes the message of a NullPointerException.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class DialogNewUserJoinRoomGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bottomBg;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Declared as a plain ImageView, so any ImageView subclass in the layout with this id satisfies
   * the lookup.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final CustomTextView btnGo;

  @NonNull
  public final AppCompatImageView centerBg;

  @NonNull
  public final AppCompatTextView expireTimeText;

  @NonNull
  public final AppCompatImageView giftIcon;

  @NonNull
  public final LinearLayout giftLayout;

  @NonNull
  public final AppCompatImageView topBg;

  @NonNull
  public final AppCompatImageView welcomeIcon;

  /**
   * Private: instances come only from bind, which guarantees every argument is non-null.
   */
  private DialogNewUserJoinRoomGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bottomBg, @NonNull ConstraintLayout bottomLayout,
      @NonNull ImageView btnClose, @NonNull CustomTextView btnGo,
      @NonNull AppCompatImageView centerBg, @NonNull AppCompatTextView expireTimeText,
      @NonNull AppCompatImageView giftIcon, @NonNull LinearLayout giftLayout,
      @NonNull AppCompatImageView topBg, @NonNull AppCompatImageView welcomeIcon) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.bottomLayout = bottomLayout;
    this.btnClose = btnClose;
    this.btnGo = btnGo;
    this.centerBg = centerBg;
    this.expireTimeText = expireTimeText;
    this.giftIcon = giftIcon;
    this.giftLayout = giftLayout;
    this.topBg = topBg;
    this.welcomeIcon = welcomeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewUserJoinRoomGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to generate layout params from, so the
    // root's layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUserJoinRoomGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated view, not the parent, is returned. Attaching
    // happens below only on request and needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.dialogNewUserJoinRoomGuide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUserJoinRoomGuideBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves the block with id naming the failed lookup. For example, with bottomBg,
    // bottomLayout and btnClose present but btnGo absent, the exception reports btnGo.
    missingId: {
      id = AppResources.ViewIds.bottomBg;
      AppCompatImageView bottomBg = ViewBindings.findChildViewById(rootView, id);
      if (bottomBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnGo;
      CustomTextView btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.centerBg;
      AppCompatImageView centerBg = ViewBindings.findChildViewById(rootView, id);
      if (centerBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.expireTimeText;
      AppCompatTextView expireTimeText = ViewBindings.findChildViewById(rootView, id);
      if (expireTimeText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.giftIcon;
      AppCompatImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.giftLayout;
      LinearLayout giftLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topBg;
      AppCompatImageView topBg = ViewBindings.findChildViewById(rootView, id);
      if (topBg == null) {
        break missingId;
      }

      // This is the last check: reaching the constructor call below means all ten views were
      // found.
      id = AppResources.ViewIds.welcomeIcon;
      AppCompatImageView welcomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (welcomeIcon == null) {
        break missingId;
      }

      return new DialogNewUserJoinRoomGuideBinding((ConstraintLayout) rootView, bottomBg,
          bottomLayout, btnClose, btnGo, centerBg, expireTimeText, giftIcon, giftLayout, topBg,
          welcomeIcon);
    }
    // getResourceName throws Resources.NotFoundException if id is not a valid resource, and in
    // that case that exception replaces the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
