/*
 * Binds the room floating layout, rooted in a RoundedClipConstraintLayout, to eighteen required
 * child views. These are label and value text pairs, dividers, buttons, an icon, a title, a
 * content container and a click area. The two inflate overloads produce the view tree and delegate
 * to bind. bind resolves every child by ID in a fixed order and either returns a binding with all
 * fields set or throws for the first ID it could not find. The fields are final and assigned once,
 * so a binding stays tied to the views of one inflation.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.RoundedClipConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

public final class ViewInvisibleInspectionRoomFloatingBinding implements ViewBinding {
  @NonNull
  private final RoundedClipConstraintLayout rootView;

  @NonNull
  public final RealtimeBlurView blurBackground;

  /**
   * Held as a plain View, so only View members are available without a cast. The layout may place
   * any widget type under this ID.
   */
  @NonNull
  public final View collapsedClickArea;

  @NonNull
  public final ShapeView dividerDuration;

  @NonNull
  public final ShapeView dividerMember;

  @NonNull
  public final ShapeView dividerReason;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final TextView durationValue;

  @NonNull
  public final ShapeTextView endButton;

  /**
   * Declared as a ConstraintLayout, so the view under this ID must be one or a subclass. Otherwise
   * the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout fullContent;

  @NonNull
  public final TextView memberLabel;

  @NonNull
  public final TextView memberValue;

  @NonNull
  public final ShapeTextView minimizeButton;

  @NonNull
  public final TextView reasonLabel;

  @NonNull
  public final TextView reasonValue;

  @NonNull
  public final ImageView roomFloatingIcon;

  @NonNull
  public final TextView roomFloatingTitle;

  @NonNull
  public final TextView roomIdLabel;

  @NonNull
  public final TextView roomIdValue;

  /**
   * Parameters arrive in the same order bind passes them. Several share a type, such as the
   * TextViews and the ShapeViews, so reordering them here or at the call would swap views without
   * any compile error.
   */
  private ViewInvisibleInspectionRoomFloatingBinding(
      @NonNull RoundedClipConstraintLayout rootView, @NonNull RealtimeBlurView blurBackground,
      @NonNull View collapsedClickArea, @NonNull ShapeView dividerDuration,
      @NonNull ShapeView dividerMember, @NonNull ShapeView dividerReason,
      @NonNull TextView durationLabel, @NonNull TextView durationValue,
      @NonNull ShapeTextView endButton, @NonNull ConstraintLayout fullContent,
      @NonNull TextView memberLabel, @NonNull TextView memberValue,
      @NonNull ShapeTextView minimizeButton, @NonNull TextView reasonLabel,
      @NonNull TextView reasonValue, @NonNull ImageView roomFloatingIcon,
      @NonNull TextView roomFloatingTitle, @NonNull TextView roomIdLabel,
      @NonNull TextView roomIdValue) {
    this.rootView = rootView;
    this.blurBackground = blurBackground;
    this.collapsedClickArea = collapsedClickArea;
    this.dividerDuration = dividerDuration;
    this.dividerMember = dividerMember;
    this.dividerReason = dividerReason;
    this.durationLabel = durationLabel;
    this.durationValue = durationValue;
    this.endButton = endButton;
    this.fullContent = fullContent;
    this.memberLabel = memberLabel;
    this.memberValue = memberValue;
    this.minimizeButton = minimizeButton;
    this.reasonLabel = reasonLabel;
    this.reasonValue = reasonValue;
    this.roomFloatingIcon = roomFloatingIcon;
    this.roomFloatingTitle = roomFloatingTitle;
    this.roomIdLabel = roomIdLabel;
    this.roomIdValue = roomIdValue;
  }

  @Override
  @NonNull
  public RoundedClipConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInvisibleInspectionRoomFloatingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot turn the root's layout_ attributes into layout
    // params. Whoever later adds the view decides them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInvisibleInspectionRoomFloatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attachment is done by the explicit addView so
    // that bind always gets the inflated root, not the parent that an attaching inflate would
    // return.
    View root = inflater.inflate(AppResources.LayoutIds.view_invisible_inspection_room_floating,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInvisibleInspectionRoomFloatingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block funnels every failed lookup to the single throw after it. Because id is
    // reassigned just before each search, it holds the ID of the missing view after a break.
    missingId: {
      id = AppResources.ViewIds.blurBackground;
      RealtimeBlurView blurBackground = ViewBindings.findChildViewById(rootView, id);
      if (blurBackground == null) {
        break missingId;
      }

      id = AppResources.ViewIds.collapsedClickArea;
      View collapsedClickArea = ViewBindings.findChildViewById(rootView, id);
      if (collapsedClickArea == null) {
        break missingId;
      }

      // The three divider lookups run in sequence. If dividerMember is missing, dividerDuration's
      // success is discarded and the message names dividerMember.
      id = AppResources.ViewIds.dividerDuration;
      ShapeView dividerDuration = ViewBindings.findChildViewById(rootView, id);
      if (dividerDuration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividerMember;
      ShapeView dividerMember = ViewBindings.findChildViewById(rootView, id);
      if (dividerMember == null) {
        break missingId;
      }

      id = AppResources.ViewIds.dividerReason;
      ShapeView dividerReason = ViewBindings.findChildViewById(rootView, id);
      if (dividerReason == null) {
        break missingId;
      }

      id = AppResources.ViewIds.durationLabel;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.durationValue;
      TextView durationValue = ViewBindings.findChildViewById(rootView, id);
      if (durationValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.endButton;
      ShapeTextView endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.fullContent;
      ConstraintLayout fullContent = ViewBindings.findChildViewById(rootView, id);
      if (fullContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberLabel;
      TextView memberLabel = ViewBindings.findChildViewById(rootView, id);
      if (memberLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberValue;
      TextView memberValue = ViewBindings.findChildViewById(rootView, id);
      if (memberValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.minimizeButton;
      ShapeTextView minimizeButton = ViewBindings.findChildViewById(rootView, id);
      if (minimizeButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reasonLabel;
      TextView reasonLabel = ViewBindings.findChildViewById(rootView, id);
      if (reasonLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reasonValue;
      TextView reasonValue = ViewBindings.findChildViewById(rootView, id);
      if (reasonValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomFloatingIcon;
      ImageView roomFloatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (roomFloatingIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomFloatingTitle;
      TextView roomFloatingTitle = ViewBindings.findChildViewById(rootView, id);
      if (roomFloatingTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomIdLabel;
      TextView roomIdLabel = ViewBindings.findChildViewById(rootView, id);
      if (roomIdLabel == null) {
        break missingId;
      }

      // This is the last lookup; only after it succeeds does control reach the constructor.
      id = AppResources.ViewIds.roomIdValue;
      TextView roomIdValue = ViewBindings.findChildViewById(rootView, id);
      if (roomIdValue == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so the layout must declare a
      // RoundedClipConstraintLayout at its top. The argument order must match the constructor
      // exactly.
      return new ViewInvisibleInspectionRoomFloatingBinding((RoundedClipConstraintLayout) rootView,
          blurBackground, collapsedClickArea, dividerDuration, dividerMember, dividerReason,
          durationLabel, durationValue, endButton, fullContent, memberLabel, memberValue,
          minimizeButton, reasonLabel, reasonValue, roomFloatingIcon, roomFloatingTitle,
          roomIdLabel, roomIdValue);
    }
    // The failed ID becomes a package:type/name string for the message. An ID absent from the
    // resources would instead make getResourceName itself throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
