/*
 * Binds one inspection-record list item by inflating its layout, looking up eight required child
 * views by id and holding them in public final fields next to the ShapeConstraintLayout root. Both
 * inflate overloads end in bind, which is the only caller of the private constructor. An instance
 * therefore exists only when every lookup succeeded; otherwise bind throws NullPointerException
 * naming the first id it could not find.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ItemInvisibleInspectionRecordBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final View cardDivider;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView enteredAt;

  @NonNull
  public final TextView reason;

  @NonNull
  public final ImageView roomCover;

  @NonNull
  public final TextView roomId;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final TextView roomOwner;

  private ItemInvisibleInspectionRecordBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull View cardDivider, @NonNull TextView duration, @NonNull TextView enteredAt,
      @NonNull TextView reason, @NonNull ImageView roomCover, @NonNull TextView roomId,
      @NonNull TextView roomName, @NonNull TextView roomOwner) {
    this.rootView = rootView;
    this.cardDivider = cardDivider;
    this.duration = duration;
    this.enteredAt = enteredAt;
    this.reason = reason;
    this.roomCover = roomCover;
    this.roomId = roomId;
    this.roomName = roomName;
    this.roomOwner = roomOwner;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvisibleInspectionRecordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    // Lookups run in field order and the first miss leaves the block. If both duration and reason
    // are absent, the message names duration and reason is never checked.
    missingId: {
      id = AppResources.ViewIds.card_divider;
      View cardDivider = ViewBindings.findChildViewById(rootView, id);
      if (cardDivider == null) {
        break missingId;
      }

      id = AppResources.ViewIds.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.entered_at;
      TextView enteredAt = ViewBindings.findChildViewById(rootView, id);
      if (enteredAt == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reason;
      TextView reason = ViewBindings.findChildViewById(rootView, id);
      if (reason == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_cover;
      ImageView roomCover = ViewBindings.findChildViewById(rootView, id);
      if (roomCover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_id;
      TextView roomId = ViewBindings.findChildViewById(rootView, id);
      if (roomId == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_name;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_owner;
      TextView roomOwner = ViewBindings.findChildViewById(rootView, id);
      if (roomOwner == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ShapeConstraintLayout; any other root type
      // fails here with ClassCastException even after every child was found.
      return new ItemInvisibleInspectionRecordBinding((ShapeConstraintLayout) rootView, cardDivider,
          duration, enteredAt, reason, roomCover, roomId, roomName, roomOwner);
    }
    // getResourceName turns the int id into its full resource name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemInvisibleInspectionRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the item is neither attached nor given parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvisibleInspectionRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so the inflater can build layout params from it
    // without adding the view. Inflating with attachment would return the parent, and bind needs
    // the item root itself.
    View root = inflater.inflate(AppResources.LayoutIds.item_invisible_inspection_record, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
