/*
 * Gives typed access to the voice-call start confirmation dialog, whose root is a
 * RoundLinearLayout. The layout contains a background image, a title, price texts and a price row,
 * billing and free tips texts, a checkbox icon, a don't-show-again row and text, a start-call
 * icon, and cancel and call-now buttons in a button row. The inflate overloads build the tree and
 * hand its root to bind, which resolves fifteen children by id and builds the binding only when
 * all fifteen exist. Lookups, constructor parameters and fields all follow the same alphabetical
 * order by name.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.RoundLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public final class DialogVoiceCallStartConfirmBinding implements ViewBinding {
  @NonNull
  private final RoundLinearLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final CustomTextView billingTips;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final ShapeTextView callNowButton;

  @NonNull
  public final ShapeTextView cancelButton;

  @NonNull
  public final ImageView checkboxIcon;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final LinearLayout dontShowAgainRow;

  @NonNull
  public final CustomTextView dontShowAgainText;

  @NonNull
  public final CustomTextView freeTips;

  @NonNull
  public final LinearLayout priceRow;

  @NonNull
  public final CustomTextView priceUnit;

  @NonNull
  public final CustomTextView priceValue;

  @NonNull
  public final ImageView startCallIcon;

  @NonNull
  public final CustomTextView title;

  /**
   * Several parameters share a type: six CustomTextView, four LinearLayout, three ImageView and
   * two ShapeTextView. Passing two of the same type in swapped order still compiles, so the call
   * in bind must keep this exact order.
   */
  private DialogVoiceCallStartConfirmBinding(@NonNull RoundLinearLayout rootView,
      @NonNull ImageView background, @NonNull CustomTextView billingTips,
      @NonNull LinearLayout buttonRow, @NonNull ShapeTextView callNowButton,
      @NonNull ShapeTextView cancelButton, @NonNull ImageView checkboxIcon,
      @NonNull LinearLayout contentContainer, @NonNull LinearLayout dontShowAgainRow,
      @NonNull CustomTextView dontShowAgainText, @NonNull CustomTextView freeTips,
      @NonNull LinearLayout priceRow, @NonNull CustomTextView priceUnit,
      @NonNull CustomTextView priceValue, @NonNull ImageView startCallIcon,
      @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.background = background;
    this.billingTips = billingTips;
    this.buttonRow = buttonRow;
    this.callNowButton = callNowButton;
    this.cancelButton = cancelButton;
    this.checkboxIcon = checkboxIcon;
    this.contentContainer = contentContainer;
    this.dontShowAgainRow = dontShowAgainRow;
    this.dontShowAgainText = dontShowAgainText;
    this.freeTips = freeTips;
    this.priceRow = priceRow;
    this.priceUnit = priceUnit;
    this.priceValue = priceValue;
    this.startCallIcon = startCallIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public RoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceCallStartConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceCallStartConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params suited to it. Because attachToRoot is
    // false, the returned view is the layout root itself.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_voice_call_start_confirm, parent, false);
    // Needs a non-null parent when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceCallStartConfirmBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = AppResources.ViewIds.background;
      // Each lookup casts its result at the assignment, so a view of the wrong class under an id
      // throws ClassCastException, not the missing-view error.
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = AppResources.ViewIds.billingTips;
      CustomTextView billingTips = ViewBindings.findChildViewById(rootView, id);
      if (billingTips == null) {
        break missingId;
      }

      id = AppResources.ViewIds.buttonRow;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.callNowButton;
      ShapeTextView callNowButton = ViewBindings.findChildViewById(rootView, id);
      if (callNowButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cancelButton;
      ShapeTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.checkboxIcon;
      ImageView checkboxIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkboxIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dontShowAgainRow;
      // dontShowAgainRow and dontShowAgainText are separate required ids; a layout that has only
      // one of them fails at whichever is missing.
      LinearLayout dontShowAgainRow = ViewBindings.findChildViewById(rootView, id);
      if (dontShowAgainRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dontShowAgainText;
      CustomTextView dontShowAgainText = ViewBindings.findChildViewById(rootView, id);
      if (dontShowAgainText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.freeTips;
      CustomTextView freeTips = ViewBindings.findChildViewById(rootView, id);
      if (freeTips == null) {
        break missingId;
      }

      id = AppResources.ViewIds.priceRow;
      LinearLayout priceRow = ViewBindings.findChildViewById(rootView, id);
      if (priceRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.priceUnit;
      CustomTextView priceUnit = ViewBindings.findChildViewById(rootView, id);
      if (priceUnit == null) {
        break missingId;
      }

      id = AppResources.ViewIds.priceValue;
      CustomTextView priceValue = ViewBindings.findChildViewById(rootView, id);
      if (priceValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.startCallIcon;
      ImageView startCallIcon = ViewBindings.findChildViewById(rootView, id);
      if (startCallIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeed. The cast needs the layout's root element to
      // be a RoundLinearLayout.
      return new DialogVoiceCallStartConfirmBinding((RoundLinearLayout) rootView, background,
          billingTips, buttonRow, callNowButton, cancelButton, checkboxIcon, contentContainer,
          dontShowAgainRow, dontShowAgainText, freeTips, priceRow, priceUnit, priceValue,
          startCallIcon, title);
    }
    // Example: with priceUnit and title both missing, the block breaks at priceUnit, the twelfth
    // lookup. Title's absence is not reported until priceUnit is present.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
