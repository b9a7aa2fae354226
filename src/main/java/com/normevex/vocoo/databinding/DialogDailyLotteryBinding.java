/*
 * Binds the dialog_daily_lottery layout into fourteen view fields: thirteen found by id under the
 * root, plus rootContainer, which is the root view itself. inflate builds the tree and calls bind.
 * bind checks each id in turn and either returns a fully populated binding or throws a
 * NullPointerException naming the first missing id. Every field is final and set only on success,
 * so a binding instance never holds a null view.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class DialogDailyLotteryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View centerAnchor;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView ivDrawButton;

  @NonNull
  public final AppCompatImageView pointerImage;

  @NonNull
  public final AppCompatImageView titleImage;

  @NonNull
  public final AppCompatImageView wheelInnerImage;

  @NonNull
  public final AppCompatImageView wheelOuterImage;

  @NonNull
  public final FrameLayout prizeContainer;

  /**
   * This is the same object as root, so the layout's top-level view is reachable both through
   * getRoot and through this field.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final FrameLayout rotatingContainer;

  @NonNull
  public final TextView descText;

  @NonNull
  public final AppCompatTextView tvDrawButtonText;

  @NonNull
  public final LinearLayout weekContainer;

  @NonNull
  public final ConstraintLayout wheelContainer;

  /**
   * Parameter order follows the lookup order in bind, with the root cast inserted after
   * prizeContainer. Swapping two same-typed arguments, such as the AppCompatImageView ones, would
   * still compile but bind the wrong views.
   */
  private DialogDailyLotteryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View centerAnchor, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView ivDrawButton, @NonNull AppCompatImageView ivPointer,
      @NonNull AppCompatImageView ivTitle, @NonNull AppCompatImageView ivWheelInner,
      @NonNull AppCompatImageView ivWheelOuter, @NonNull FrameLayout prizeContainer,
      @NonNull ConstraintLayout rootContainer, @NonNull FrameLayout rotatingContainer,
      @NonNull TextView tvDesc, @NonNull AppCompatTextView tvDrawButtonText,
      @NonNull LinearLayout weekContainer, @NonNull ConstraintLayout wheelContainer) {
    this.root = rootView;
    this.centerAnchor = centerAnchor;
    this.closeIcon = ivClose;
    this.ivDrawButton = ivDrawButton;
    this.pointerImage = ivPointer;
    this.titleImage = ivTitle;
    this.wheelInnerImage = ivWheelInner;
    this.wheelOuterImage = ivWheelOuter;
    this.prizeContainer = prizeContainer;
    this.rootContainer = rootContainer;
    this.rotatingContainer = rotatingContainer;
    this.descText = tvDesc;
    this.tvDrawButtonText = tvDrawButtonText;
    this.weekContainer = weekContainer;
    this.wheelContainer = wheelContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogDailyLotteryBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller must add getRoot to a container or window itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDailyLotteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent here only supplies layout params, and attachment happens below. It must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_daily_lottery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDailyLotteryBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming exactly the view
    // that was not found. For example, if iv_close is missing, center_anchor has already passed
    // and the exception names iv_close.
    missingId: {
      id = AppResources.ViewIds.center_anchor;
      View centerAnchor = ViewBindings.findChildViewById(rootView, id);
      if (centerAnchor == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_draw_button;
      AppCompatImageView ivDrawButton = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_pointer;
      AppCompatImageView ivPointer = ViewBindings.findChildViewById(rootView, id);
      if (ivPointer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_title;
      AppCompatImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_wheel_inner;
      AppCompatImageView ivWheelInner = ViewBindings.findChildViewById(rootView, id);
      if (ivWheelInner == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_wheel_outer;
      AppCompatImageView ivWheelOuter = ViewBindings.findChildViewById(rootView, id);
      if (ivWheelOuter == null) {
        break missingId;
      }

      id = AppResources.ViewIds.prize_container;
      FrameLayout prizeContainer = ViewBindings.findChildViewById(rootView, id);
      if (prizeContainer == null) {
        break missingId;
      }

      // There is no lookup here because findChildViewById searches only the root's descendants and
      // would not return the root itself. The cast reuses rootView directly and throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.rotating_container;
      FrameLayout rotatingContainer = ViewBindings.findChildViewById(rootView, id);
      if (rotatingContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_draw_button_text;
      AppCompatTextView tvDrawButtonText = ViewBindings.findChildViewById(rootView, id);
      if (tvDrawButtonText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.week_container;
      LinearLayout weekContainer = ViewBindings.findChildViewById(rootView, id);
      if (weekContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.wheel_container;
      ConstraintLayout wheelContainer = ViewBindings.findChildViewById(rootView, id);
      if (wheelContainer == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. rootView is cast again for the root
      // field, giving the same object as rootContainer.
      return new DialogDailyLotteryBinding((ConstraintLayout) rootView, centerAnchor, ivClose,
          ivDrawButton, ivPointer, ivTitle, ivWheelInner, ivWheelOuter, prizeContainer,
          rootContainer, rotatingContainer, tvDesc, tvDrawButtonText, weekContainer,
          wheelContainer);
    }
    // Runs only after a break, so id here is the failing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
