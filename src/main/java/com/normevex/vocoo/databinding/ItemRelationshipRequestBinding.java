/*
 * Wraps one inflated item_relationship_request layout, whose root must be a FrameLayout, and
 * exposes its twenty-one child views as final fields so callers avoid repeated findViewById calls.
 * Both inflate overloads build the view tree and hand it to bind. bind resolves every child by ID
 * in a fixed order and calls the private constructor only after all of them are found, so an
 * instance never holds a missing view. A layout lacking any listed ID fails in bind with a
 * NullPointerException naming that ID. A root that is a ViewGroup of another type, with every
 * child present, fails with a ClassCastException.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ItemRelationshipRequestBinding implements ViewBinding {
  /**
   * The same view passed to bind. It is kept private and reached through getRoot, which satisfies
   * the ViewBinding contract with a FrameLayout return type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShapeTextView accept;

  @NonNull
  public final ShapeLinearLayout cpWarning;

  @NonNull
  public final TextView cpWarningText;

  @NonNull
  public final TextView receivedAge;

  @NonNull
  public final ImageView receivedAvatar;

  /**
   * Found by the received_card ID. The other received_* views are also searched from the root
   * rather than from this card, so they are found wherever they sit in the tree.
   */
  @NonNull
  public final ShapeConstraintLayout receivedCard;

  @NonNull
  public final TextView receivedExpiry;

  @NonNull
  public final LinearLayout receivedExpiryContainer;

  @NonNull
  public final ImageView receivedExpiryIcon;

  @NonNull
  public final TextView receivedMessage;

  @NonNull
  public final TextView receivedNickname;

  @NonNull
  public final ShapeTextView receivedRelationType;

  @NonNull
  public final ShapeTextView reject;

  @NonNull
  public final ImageView sentAvatar;

  /**
   * Found by the sent_card ID. As with the received card, the sent_* views are searched from the
   * root, not from inside this container.
   */
  @NonNull
  public final ShapeConstraintLayout sentCard;

  @NonNull
  public final TextView sentNickname;

  @NonNull
  public final ShapeTextView sentRelationType;

  @NonNull
  public final ShapeLinearLayout sentStatus;

  @NonNull
  public final ImageView sentStatusIcon;

  @NonNull
  public final TextView sentStatusText;

  @NonNull
  public final TextView sentTime;

  private ItemRelationshipRequestBinding(@NonNull FrameLayout rootView,
      @NonNull ShapeTextView accept, @NonNull ShapeLinearLayout cpWarning,
      @NonNull TextView cpWarningText, @NonNull TextView receivedAge,
      @NonNull ImageView receivedAvatar, @NonNull ShapeConstraintLayout receivedCard,
      @NonNull TextView receivedExpiry, @NonNull LinearLayout receivedExpiryContainer,
      @NonNull ImageView receivedExpiryIcon, @NonNull TextView receivedMessage,
      @NonNull TextView receivedNickname, @NonNull ShapeTextView receivedRelationType,
      @NonNull ShapeTextView reject, @NonNull ImageView sentAvatar,
      @NonNull ShapeConstraintLayout sentCard, @NonNull TextView sentNickname,
      @NonNull ShapeTextView sentRelationType, @NonNull ShapeLinearLayout sentStatus,
      @NonNull ImageView sentStatusIcon, @NonNull TextView sentStatusText,
      @NonNull TextView sentTime) {
    this.rootView = rootView;
    this.accept = accept;
    this.cpWarning = cpWarning;
    this.cpWarningText = cpWarningText;
    this.receivedAge = receivedAge;
    this.receivedAvatar = receivedAvatar;
    this.receivedCard = receivedCard;
    this.receivedExpiry = receivedExpiry;
    this.receivedExpiryContainer = receivedExpiryContainer;
    this.receivedExpiryIcon = receivedExpiryIcon;
    this.receivedMessage = receivedMessage;
    this.receivedNickname = receivedNickname;
    this.receivedRelationType = receivedRelationType;
    this.reject = reject;
    this.sentAvatar = sentAvatar;
    this.sentCard = sentCard;
    this.sentNickname = sentNickname;
    this.sentRelationType = sentRelationType;
    this.sentStatus = sentStatus;
    this.sentStatusIcon = sentStatusIcon;
    this.sentStatusText = sentStatusText;
    this.sentTime = sentTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout root's layout_* attributes have no container to produce
   * LayoutParams from and are dropped.
   */
  @NonNull
  public static ItemRelationshipRequestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelationshipRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, even when attachToParent is true. The parent only supplies
    // matching LayoutParams, and the view is added by hand afterward. This way the returned root
    // is the item itself rather than the parent, which LayoutInflater would return when attaching.
    View root = inflater.inflate(AppResources.LayoutIds.item_relationship_request, parent, false);
    // attachToParent true requires a non-null parent; with null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child ID is reported only once the view is already
    // inside the parent.
    return bind(root);
  }

  @NonNull
  public static ItemRelationshipRequestBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still names exactly the view that was not
    // found.
    int id;
    // Each break leaves this labeled block early and falls through to the throw below. Reaching
    // the return means all twenty-one lookups succeeded.
    missingId: {
      id = AppResources.ViewIds.accept;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // It returns null when nothing matches, including when the root is not a ViewGroup.
      ShapeTextView accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      // Lookups stop at the first failure, so only one ID is ever reported. For example, if both
      // cp_warning and reject are absent, the message names cp_warning because it is checked
      // earlier.
      id = AppResources.ViewIds.cp_warning;
      ShapeLinearLayout cpWarning = ViewBindings.findChildViewById(rootView, id);
      if (cpWarning == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cp_warning_text;
      TextView cpWarningText = ViewBindings.findChildViewById(rootView, id);
      if (cpWarningText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.received_age;
      TextView receivedAge = ViewBindings.findChildViewById(rootView, id);
      if (receivedAge == null) {
        break missingId;
      }

      id = AppResources.ViewIds.received_avatar;
      ImageView receivedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (receivedAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.received_card;
      ShapeConstraintLayout receivedCard = ViewBindings.findChildViewById(rootView, id);
      if (receivedCard == null) {
        break missingId;
      }

      id = AppResources.ViewIds.received_expiry;
      TextView receivedExpiry = ViewBindings.findChildViewById(rootView, id);
      if (receivedExpiry == null) {
        break missingId;
      }

      id = AppResources.ViewIds.received_expiry_container;
      LinearLayout receivedExpiryContainer = ViewBindings.findChildViewById(rootView, id);
      if (receivedExpiryContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.received_expiry_icon;
      ImageView receivedExpiryIcon = ViewBindings.findChildViewById(rootView, id);
      if (receivedExpiryIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.received_message;
      TextView receivedMessage = ViewBindings.findChildViewById(rootView, id);
      if (receivedMessage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.received_nickname;
      TextView receivedNickname = ViewBindings.findChildViewById(rootView, id);
      if (receivedNickname == null) {
        break missingId;
      }

      id = AppResources.ViewIds.received_relation_type;
      ShapeTextView receivedRelationType = ViewBindings.findChildViewById(rootView, id);
      if (receivedRelationType == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reject;
      ShapeTextView reject = ViewBindings.findChildViewById(rootView, id);
      if (reject == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sent_avatar;
      ImageView sentAvatar = ViewBindings.findChildViewById(rootView, id);
      if (sentAvatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sent_card;
      ShapeConstraintLayout sentCard = ViewBindings.findChildViewById(rootView, id);
      if (sentCard == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sent_nickname;
      TextView sentNickname = ViewBindings.findChildViewById(rootView, id);
      if (sentNickname == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sent_relation_type;
      ShapeTextView sentRelationType = ViewBindings.findChildViewById(rootView, id);
      if (sentRelationType == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sent_status;
      ShapeLinearLayout sentStatus = ViewBindings.findChildViewById(rootView, id);
      if (sentStatus == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sent_status_icon;
      ImageView sentStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (sentStatusIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sent_status_text;
      TextView sentStatusText = ViewBindings.findChildViewById(rootView, id);
      if (sentStatusText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sent_time;
      TextView sentTime = ViewBindings.findChildViewById(rootView, id);
      if (sentTime == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only here, after all lookups. A root that is a ViewGroup
      // of the wrong type but has all its children therefore throws ClassCastException rather than
      // the missing-view error.
      return new ItemRelationshipRequestBinding((FrameLayout) rootView, accept, cpWarning,
          cpWarningText, receivedAge, receivedAvatar, receivedCard, receivedExpiry,
          receivedExpiryContainer, receivedExpiryIcon, receivedMessage, receivedNickname,
          receivedRelationType, reject, sentAvatar, sentCard, sentNickname, sentRelationType,
          sentStatus, sentStatusIcon, sentStatusText, sentTime);
    }
    // getResourceName turns the integer ID into its full package:type/name string for the message.
    // This line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
