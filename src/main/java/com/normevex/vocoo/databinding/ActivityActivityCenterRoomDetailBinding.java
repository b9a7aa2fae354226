/*
 * Binds the room-detail screen layout to typed view references, so callers reach each child
 * without repeated id lookups. Either inflate overload builds the view tree from the layout id and
 * passes it to bind. bind looks up every required child by id among the root's descendants and
 * hands them all to the private constructor in one call. If any lookup fails, no binding is made;
 * bind throws instead, naming the resource of the first id that was not found. The finished object
 * only holds final references to views in the inflated tree, so it is usable for as long as that
 * tree is kept.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ActivityActivityCenterRoomDetailBinding
    implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; the public root field points to this same
   * object, since bind casts rootView for both.
   */
  @NonNull
  private final ShapeConstraintLayout rootView;

  /**
   * Each public field below is non-null once construction succeeds, because bind never constructs
   * the object when any lookup returns null.
   */
  @NonNull
  public final ShapeTextView actionButton;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ShapeFrameLayout bottomActionContainer;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final ShapeLinearLayout countContainer;

  @NonNull
  public final ImageView countIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionTitle;

  /**
   * Held only as a plain View, so callers get no subtype methods for it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final TextView endTimeLabel;

  @NonNull
  public final LinearLayout endTimeRow;

  @NonNull
  public final TextView eventRoomLabel;

  @NonNull
  public final LinearLayout eventRoomRow;

  @NonNull
  public final ShapeLinearLayout infoPanel;

  @NonNull
  public final LinearLayout labelContainer;

  @NonNull
  public final ShapeTextView labelOngoing;

  @NonNull
  public final ShapeTextView labelReserved;

  @NonNull
  public final ShapeTextView labelStartingSoon;

  @NonNull
  public final ImageView roomArrow;

  @NonNull
  public final TextView roomName;

  /**
   * Same instance as rootView, exposed as a public field next to getRoot.
   */
  @NonNull
  public final ShapeConstraintLayout root;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView startTimeLabel;

  @NonNull
  public final LinearLayout startTimeRow;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView titleBarTwo;

  @NonNull
  public final ConstraintLayout top;

  /**
   * Private, so the only way to get an instance is through bind, which makes sure every argument
   * was found first; arguments are stored as given, in the listed order.
   */
  private ActivityActivityCenterRoomDetailBinding(
      @NonNull ShapeConstraintLayout rootView, @NonNull ShapeTextView actionButton,
      @NonNull TextView activityTitle, @NonNull ImageView back, @NonNull ImageView banner,
      @NonNull FrameLayout bannerContainer, @NonNull ShapeFrameLayout bottomActionContainer,
      @NonNull LinearLayout contentContainer, @NonNull ShapeLinearLayout countContainer,
      @NonNull ImageView countIcon, @NonNull TextView countText, @NonNull TextView description,
      @NonNull TextView descriptionTitle, @NonNull View divider, @NonNull TextView endTime,
      @NonNull TextView endTimeLabel, @NonNull LinearLayout endTimeRow,
      @NonNull TextView eventRoomLabel, @NonNull LinearLayout eventRoomRow,
      @NonNull ShapeLinearLayout infoPanel, @NonNull LinearLayout labelContainer,
      @NonNull ShapeTextView labelOngoing, @NonNull ShapeTextView labelReserved,
      @NonNull ShapeTextView labelStartingSoon, @NonNull ImageView roomArrow,
      @NonNull TextView roomName, @NonNull ShapeConstraintLayout root,
      @NonNull NestedScrollView scrollView, @NonNull ImageView share, @NonNull TextView startTime,
      @NonNull TextView startTimeLabel, @NonNull LinearLayout startTimeRow,
      @NonNull ConstraintLayout titleBar, @NonNull TextView titleBarTwo,
      @NonNull ConstraintLayout top) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.activityTitle = activityTitle;
    this.back = back;
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.bottomActionContainer = bottomActionContainer;
    this.contentContainer = contentContainer;
    this.countContainer = countContainer;
    this.countIcon = countIcon;
    this.countText = countText;
    this.description = description;
    this.descriptionTitle = descriptionTitle;
    this.divider = divider;
    this.endTime = endTime;
    this.endTimeLabel = endTimeLabel;
    this.endTimeRow = endTimeRow;
    this.eventRoomLabel = eventRoomLabel;
    this.eventRoomRow = eventRoomRow;
    this.infoPanel = infoPanel;
    this.labelContainer = labelContainer;
    this.labelOngoing = labelOngoing;
    this.labelReserved = labelReserved;
    this.labelStartingSoon = labelStartingSoon;
    this.roomArrow = roomArrow;
    this.roomName = roomName;
    this.root = root;
    this.scrollView = scrollView;
    this.share = share;
    this.startTime = startTime;
    this.startTimeLabel = startTimeLabel;
    this.startTimeRow = startTimeRow;
    this.titleBar = titleBar;
    this.titleBarTwo = titleBarTwo;
    this.top = top;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    // Returns the root view that bind received, as the ViewBinding contract requires for
    // activities and fragments setting their content.
    return rootView;
  }

  @NonNull
  public static ActivityActivityCenterRoomDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityActivityCenterRoomDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attachToParent is true, so the inflater returns the layout's
    // own root rather than the parent; a given parent still supplies layout params.
    View root = inflater.inflate(AppResources.LayoutIds.activity_activity_center_room_detail, parent, false);
    // Attaching by hand keeps root pointing at the inflated view; parent must be non-null whenever
    // attachToParent is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws after the view has already been
    // added to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityActivityCenterRoomDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Every failed lookup breaks out of this labeled block to the throwing code below; only a full
    // pass through all lookups reaches the return inside it. For example, if back is missing,
    // actionButton and activityTitle are found, id is then set to back's id, the lookup returns
    // null, and the message names back's resource.
    missingId: {
      // Lookups run in a fixed order, so when several views are missing the exception names only
      // the first one in this sequence.
      id = AppResources.ViewIds.actionButton;
      ShapeTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.activityTitle;
      TextView activityTitle = ViewBindings.findChildViewById(rootView, id);
      if (activityTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = AppResources.ViewIds.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bottomActionContainer;
      ShapeFrameLayout bottomActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.countContainer;
      ShapeLinearLayout countContainer = ViewBindings.findChildViewById(rootView, id);
      if (countContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.countIcon;
      ImageView countIcon = ViewBindings.findChildViewById(rootView, id);
      if (countIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = AppResources.ViewIds.descriptionTitle;
      TextView descriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = AppResources.ViewIds.endTime;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.endTimeLabel;
      TextView endTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (endTimeLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.endTimeRow;
      LinearLayout endTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (endTimeRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.eventRoomLabel;
      TextView eventRoomLabel = ViewBindings.findChildViewById(rootView, id);
      if (eventRoomLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.eventRoomRow;
      LinearLayout eventRoomRow = ViewBindings.findChildViewById(rootView, id);
      if (eventRoomRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.infoPanel;
      ShapeLinearLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.labelContainer;
      LinearLayout labelContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.labelOngoing;
      ShapeTextView labelOngoing = ViewBindings.findChildViewById(rootView, id);
      if (labelOngoing == null) {
        break missingId;
      }

      id = AppResources.ViewIds.labelReserved;
      ShapeTextView labelReserved = ViewBindings.findChildViewById(rootView, id);
      if (labelReserved == null) {
        break missingId;
      }

      id = AppResources.ViewIds.labelStartingSoon;
      ShapeTextView labelStartingSoon = ViewBindings.findChildViewById(rootView, id);
      if (labelStartingSoon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomArrow;
      ImageView roomArrow = ViewBindings.findChildViewById(rootView, id);
      if (roomArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomName;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      // The root is not searched for; it is the view passed in, cast here and again at
      // construction, so a layout whose root has another type fails with a ClassCastException
      // instead of the missing-view message.
      ShapeConstraintLayout root = (ShapeConstraintLayout) rootView;

      id = AppResources.ViewIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.share;
      ImageView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = AppResources.ViewIds.startTime;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.startTimeLabel;
      TextView startTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (startTimeLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.startTimeRow;
      LinearLayout startTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (startTimeRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.titleBar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The id name and the field name differ: the layout's view with id titleBar1 becomes
      // titleBarTwo.
      id = AppResources.ViewIds.titleBar1;
      TextView titleBarTwo = ViewBindings.findChildViewById(rootView, id);
      if (titleBarTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.top;
      // Last required lookup; once it succeeds, every local is known to be non-null.
      ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Reached only when all thirty-three child lookups have succeeded; the arguments must follow
      // the constructor's parameter order, which has to change in step if a view is added to or
      // removed from the layout.
      return new ActivityActivityCenterRoomDetailBinding((ShapeConstraintLayout) rootView,
          actionButton, activityTitle, back, banner, bannerContainer, bottomActionContainer,
          contentContainer, countContainer, countIcon, countText, description, descriptionTitle,
          divider, endTime, endTimeLabel, endTimeRow, eventRoomLabel, eventRoomRow, infoPanel,
          labelContainer, labelOngoing, labelReserved, labelStartingSoon, roomArrow, roomName, root,
          scrollView, share, startTime, startTimeLabel, startTimeRow, titleBar, titleBarTwo, top);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into the package:type/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a binding with absent views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
