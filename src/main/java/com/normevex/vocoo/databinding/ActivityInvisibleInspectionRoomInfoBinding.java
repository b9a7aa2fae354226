/*
 * Binds the invisible-inspection room-info layout to typed fields. `inflate` turns the layout
 * resource into a view tree, and `bind` looks up each required child by ID, wrapping the title bar
 * and the five reason rows in their own bindings. Only `bind` builds an instance, through the
 * private constructor, so each field is set once and holds a non-null view afterwards. Lookups run
 * in a fixed order and stop at the first absent view. That view is reported by resource name in a
 * `NullPointerException`.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.hjq.shape.view.ShapeTextView;

/**
 * Holds final references only, all taken from one inflated tree, so a fresh tree needs a fresh
 * binding from `bind` rather than reuse of this one.
 */
public final class ActivityInvisibleInspectionRoomInfoBinding implements ViewBinding {
  /**
   * Kept private and reached through `getRoot`; typed as `ConstraintLayout` because `bind` casts
   * the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionArea;

  @NonNull
  public final TextView announcement;

  @NonNull
  public final TextView announcementTitle;

  @NonNull
  public final ShapeTextView cancelButton;

  @NonNull
  public final ShapeTextView confirmButton;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Wraps the included view found under the `lyTitleBar` ID, so a layout edit must keep that ID
   * even though the field is called `titleBar`.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding titleBar;

  @NonNull
  public final ImageView passwordIcon;

  /**
   * `reason1` to `reason5` are five separate bindings of the same item layout, each bound from a
   * view with its own ID. A sixth row would need a new ID, field, constructor parameter and
   * lookup.
   */
  @NonNull
  public final ItemInvisibleInspectionReasonBinding reason1;

  @NonNull
  public final ItemInvisibleInspectionReasonBinding reason2;

  @NonNull
  public final ItemInvisibleInspectionReasonBinding reason3;

  @NonNull
  public final ItemInvisibleInspectionReasonBinding reason4;

  @NonNull
  public final ItemInvisibleInspectionReasonBinding reason5;

  @NonNull
  public final LinearLayout reasonContainer;

  @NonNull
  public final TextView reasonRequiredMark;

  @NonNull
  public final TextView reasonTitle;

  @NonNull
  public final ShapeConstraintLayout remarkContainer;

  @NonNull
  public final EditText remarkEdit;

  @NonNull
  public final ImageView roomCover;

  @NonNull
  public final TextView roomId;

  @NonNull
  public final ImageView roomIdCopy;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final TextView roomOwnerName;

  @NonNull
  public final TextView roomOwnerUid;

  @NonNull
  public final TextView roomType;

  @NonNull
  public final View topView;

  /**
   * Arguments are stored by position, so `bind` must pass them in exactly this order. Many share
   * the type `TextView` or `ImageView`, so a swapped pair still compiles but wires the wrong view
   * to a field.
   */
  private ActivityInvisibleInspectionRoomInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionArea, @NonNull TextView announcement,
      @NonNull TextView announcementTitle, @NonNull ShapeTextView cancelButton,
      @NonNull ShapeTextView confirmButton, @NonNull NestedScrollView contentScroll,
      @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull ImageView passwordIcon, @NonNull ItemInvisibleInspectionReasonBinding reason1,
      @NonNull ItemInvisibleInspectionReasonBinding reason2,
      @NonNull ItemInvisibleInspectionReasonBinding reason3,
      @NonNull ItemInvisibleInspectionReasonBinding reason4,
      @NonNull ItemInvisibleInspectionReasonBinding reason5, @NonNull LinearLayout reasonContainer,
      @NonNull TextView reasonRequiredMark, @NonNull TextView reasonTitle,
      @NonNull ShapeConstraintLayout remarkContainer, @NonNull EditText remarkEdit,
      @NonNull ImageView roomCover, @NonNull TextView roomId, @NonNull ImageView roomIdCopy,
      @NonNull TextView roomName, @NonNull TextView roomOwnerName, @NonNull TextView roomOwnerUid,
      @NonNull TextView roomType, @NonNull View topView) {
    this.rootView = rootView;
    this.actionArea = actionArea;
    this.announcement = announcement;
    this.announcementTitle = announcementTitle;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.contentScroll = contentScroll;
    this.llTitle = llTitle;
    // The parameter keeps the view ID name while the field uses the shorter `titleBar`.
    this.titleBar = lyTitleBar;
    this.passwordIcon = passwordIcon;
    this.reason1 = reason1;
    this.reason2 = reason2;
    this.reason3 = reason3;
    this.reason4 = reason4;
    this.reason5 = reason5;
    this.reasonContainer = reasonContainer;
    this.reasonRequiredMark = reasonRequiredMark;
    this.reasonTitle = reasonTitle;
    this.remarkContainer = remarkContainer;
    this.remarkEdit = remarkEdit;
    this.roomCover = roomCover;
    this.roomId = roomId;
    this.roomIdCopy = roomIdCopy;
    this.roomName = roomName;
    this.roomOwnerName = roomOwnerName;
    this.roomOwnerUid = roomOwnerUid;
    this.roomType = roomType;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere. The caller places `getRoot()` itself, for example with `setContentView`.
   */
  @NonNull
  public static ActivityInvisibleInspectionRoomInfoBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvisibleInspectionRoomInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` is passed only so `LayoutInflater` can build layout params for the XML root.
    // `attachToRoot` stays false so the returned view is the layout's own root rather than
    // `parent`; attaching is done by hand below.
    View root = inflater.inflate(AppResources.LayoutIds.activity_invisible_inspection_room_info, parent, false);
    // A true `attachToParent` needs a non-null `parent`; with null, `addView` is called on null
    // and throws `NullPointerException`.
    if (attachToParent) {
      parent.addView(root);
    }
	    // Binding happens after attachment, so if a required view is missing the exception is
	    // thrown with the root already inside `parent`.
	    return bind(root);
  }

  @NonNull
  public static ActivityInvisibleInspectionRoomInfoBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // lookup that failed.
    int id;
    // Each null lookup breaks out of this block. Only when every lookup succeeds does the return
    // inside run, so reaching the code after the block always means a required view is absent.
    missingId: {
      id = AppResources.ViewIds.actionArea;
      // The generic result is cast to the declared type at this assignment. A view of another
      // class under this ID throws `ClassCastException` instead of breaking out, while a missing
      // one yields null.
      LinearLayout actionArea = ViewBindings.findChildViewById(rootView, id);
      if (actionArea == null) {
        break missingId;
      }

      id = AppResources.ViewIds.announcement;
      TextView announcement = ViewBindings.findChildViewById(rootView, id);
      if (announcement == null) {
        break missingId;
      }

      id = AppResources.ViewIds.announcementTitle;
      TextView announcementTitle = ViewBindings.findChildViewById(rootView, id);
      if (announcementTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cancelButton;
      ShapeTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.confirmButton;
      ShapeTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.contentScroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      // Fetched as a plain `View` because it is the top of an included layout; it must exist
      // before it is handed to `VLayoutWidgetTitleBinding.bind`, whose result becomes `titleBar`.
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = AppResources.ViewIds.passwordIcon;
      ImageView passwordIcon = ViewBindings.findChildViewById(rootView, id);
      if (passwordIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reason1;
      // The same included-layout pattern repeats for all five reason rows. If `reason1` is
      // missing, `reason2` through `reason5` and every later view are never checked.
      View reason1 = ViewBindings.findChildViewById(rootView, id);
      if (reason1 == null) {
        break missingId;
      }
      ItemInvisibleInspectionReasonBinding binding_reason1 = ItemInvisibleInspectionReasonBinding.bind(reason1);

      id = AppResources.ViewIds.reason2;
      View reason2 = ViewBindings.findChildViewById(rootView, id);
      if (reason2 == null) {
        break missingId;
      }
      ItemInvisibleInspectionReasonBinding binding_reason2 = ItemInvisibleInspectionReasonBinding.bind(reason2);

      id = AppResources.ViewIds.reason3;
      View reason3 = ViewBindings.findChildViewById(rootView, id);
      if (reason3 == null) {
        break missingId;
      }
      ItemInvisibleInspectionReasonBinding binding_reason3 = ItemInvisibleInspectionReasonBinding.bind(reason3);

      id = AppResources.ViewIds.reason4;
      View reason4 = ViewBindings.findChildViewById(rootView, id);
      if (reason4 == null) {
        break missingId;
      }
      ItemInvisibleInspectionReasonBinding binding_reason4 = ItemInvisibleInspectionReasonBinding.bind(reason4);

      id = AppResources.ViewIds.reason5;
      View reason5 = ViewBindings.findChildViewById(rootView, id);
      if (reason5 == null) {
        break missingId;
      }
      ItemInvisibleInspectionReasonBinding binding_reason5 = ItemInvisibleInspectionReasonBinding.bind(reason5);

      id = AppResources.ViewIds.reasonContainer;
      LinearLayout reasonContainer = ViewBindings.findChildViewById(rootView, id);
      if (reasonContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reasonRequiredMark;
      TextView reasonRequiredMark = ViewBindings.findChildViewById(rootView, id);
      if (reasonRequiredMark == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reasonTitle;
      TextView reasonTitle = ViewBindings.findChildViewById(rootView, id);
      if (reasonTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.remarkContainer;
      ShapeConstraintLayout remarkContainer = ViewBindings.findChildViewById(rootView, id);
      if (remarkContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.remarkEdit;
      EditText remarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (remarkEdit == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomCover;
      ImageView roomCover = ViewBindings.findChildViewById(rootView, id);
      if (roomCover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomId;
      TextView roomId = ViewBindings.findChildViewById(rootView, id);
      if (roomId == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomIdCopy;
      ImageView roomIdCopy = ViewBindings.findChildViewById(rootView, id);
      if (roomIdCopy == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomName;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomOwnerName;
      TextView roomOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (roomOwnerName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomOwnerUid;
      TextView roomOwnerUid = ViewBindings.findChildViewById(rootView, id);
      if (roomOwnerUid == null) {
        break missingId;
      }

      id = AppResources.ViewIds.roomType;
      TextView roomType = ViewBindings.findChildViewById(rootView, id);
      if (roomType == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a `ConstraintLayout`; any other root
      // class throws `ClassCastException` here, after all lookups have passed.
      return new ActivityInvisibleInspectionRoomInfoBinding((ConstraintLayout) rootView, actionArea,
          announcement, announcementTitle, cancelButton, confirmButton, contentScroll, llTitle,
          binding_lyTitleBar, passwordIcon, binding_reason1, binding_reason2, binding_reason3,
          binding_reason4, binding_reason5, reasonContainer, reasonRequiredMark, reasonTitle,
          remarkContainer, remarkEdit, roomCover, roomId, roomIdCopy, roomName, roomOwnerName,
          roomOwnerUid, roomType, topView);
    }
    // Example: if `remarkEdit` is absent, `id` still equals `AppResources.ViewIds.remarkEdit`.
    // `getResourceName` gives its full name in package:id/entry form, and that is appended to the
    // message. Only the first missing view in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
