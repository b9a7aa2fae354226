/*
 * Binds the new-user gift package placeholder dialog by collecting nine child views of its
 * ConstraintLayout root: text views, an image background, an inner container, two guidelines, a
 * reward panel and a RecyclerView. Callers go through inflate, which inflates the layout and calls
 * bind, or call bind directly on a view inflated elsewhere. bind performs the lookups in
 * declaration order and builds the binding only when all nine views are present. Otherwise it
 * throws on the first missing one.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class DialogNewUserGiftPackagePlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeTextView close;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final AppCompatImageView dialogBg;

  @NonNull
  public final ConstraintLayout dialogContainer;

  /**
   * Guidelines are layout-only helpers in ConstraintLayout, but they are still required here, so
   * removing one from the layout breaks bind.
   */
  @NonNull
  public final Guideline guidelineContent;

  @NonNull
  public final Guideline guidelineTitle;

  @NonNull
  public final ShapeConstraintLayout rewardPanel;

  /**
   * The binding holds only the RecyclerView; setting its adapter and layout manager is left to the
   * caller.
   */
  @NonNull
  public final RecyclerView rewardRecyclerView;

  @NonNull
  public final AppCompatTextView title;

  private DialogNewUserGiftPackagePlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView close, @NonNull AppCompatTextView content,
      @NonNull AppCompatImageView dialogBg, @NonNull ConstraintLayout dialogContainer,
      @NonNull Guideline guidelineContent, @NonNull Guideline guidelineTitle,
      @NonNull ShapeConstraintLayout rewardPanel, @NonNull RecyclerView rewardRecyclerView,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.close = close;
    this.content = content;
    this.dialogBg = dialogBg;
    this.dialogContainer = dialogContainer;
    this.guidelineContent = guidelineContent;
    this.guidelineTitle = guidelineTitle;
    this.rewardPanel = rewardPanel;
    this.rewardRecyclerView = rewardRecyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): no parent layout params are applied and nothing
   * is attached.
   */
  @NonNull
  public static DialogNewUserGiftPackagePlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewUserGiftPackagePlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false keeps the parent's layout params on root
    // and leaves the add to the branch below. A true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(AppResources.LayoutIds.dialogNewUserGiftPackagePlaceholder, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewUserGiftPackagePlaceholderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block serves as a single exit for all nine checks. Every failed lookup breaks
    // out with id already set, so one error path covers them all.
    missingId: {
      id = AppResources.ViewIds.close;
      ShapeTextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = AppResources.ViewIds.content;
      AppCompatTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialogBg;
      AppCompatImageView dialogBg = ViewBindings.findChildViewById(rootView, id);
      if (dialogBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dialogContainer;
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.guidelineContent;
      Guideline guidelineContent = ViewBindings.findChildViewById(rootView, id);
      if (guidelineContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.guidelineTitle;
      Guideline guidelineTitle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rewardPanel;
      ShapeConstraintLayout rewardPanel = ViewBindings.findChildViewById(rootView, id);
      if (rewardPanel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rewardRecyclerView;
      RecyclerView rewardRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (rewardRecyclerView == null) {
        break missingId;
      }

      // title is looked up last, so its id is reported only if the other eight views were all
      // found.
      id = AppResources.ViewIds.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogNewUserGiftPackagePlaceholderBinding((ConstraintLayout) rootView, close,
          content, dialogBg, dialogContainer, guidelineContent, guidelineTitle, rewardPanel,
          rewardRecyclerView, title);
    }
    // For a missing dialogBg, for instance, the message is "Missing required view with ID: "
    // followed by dialogBg's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
