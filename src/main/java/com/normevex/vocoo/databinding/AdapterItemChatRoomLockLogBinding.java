/*
 * Gives typed references to the views of one log row: an avatar widget, a name view and two text
 * views, with the row root itself as itemRoot. Both inflate overloads pass the inflated root to
 * bind, which looks up four child ids in order and either builds the holder or throws, naming the
 * first id missing.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;

public final class AdapterItemChatRoomLockLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names differ from the layout ids they come from: avatarWidget from avatar,
   * memberNameView from lockLogMemberName, and the two text fields from operationStatus and
   * operationTime. When editing the layout, search for the id, not the field name.
   */
  @NonNull
  public final AvatarWidget avatarWidget;

  @NonNull
  public final ConstraintLayout itemRoot;

  @NonNull
  public final NameTextView memberNameView;

  @NonNull
  public final CustomTextView operationStatusText;

  @NonNull
  public final CustomTextView operationTimeText;

  private AdapterItemChatRoomLockLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull ConstraintLayout itemRoot,
      @NonNull NameTextView memberName, @NonNull CustomTextView operationStatus,
      @NonNull CustomTextView operationTime) {
    this.rootView = rootView;
    this.avatarWidget = avatar;
    this.itemRoot = itemRoot;
    this.memberNameView = memberName;
    this.operationStatusText = operationStatus;
    this.operationTimeText = operationTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatRoomLockLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatRoomLockLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the view is added to it in the next step, and
    // only when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatRoomLockLog, parent, false);
    // Requires a non-null parent whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatRoomLockLogBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block sends control to the throw below, carrying the last id assigned;
    // only the return inside the block ends normally.
    missingId: {
      id = AppResources.ViewIds.avatar;
      AvatarWidget avatarWidget = ViewBindings.findChildViewById(rootView, id);
      if (avatarWidget == null) {
        break missingId;
      }

      // The cast comes after the avatar lookup, so a layout missing the avatar reports that id
      // even if the root type is also wrong.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.lockLogMemberName;
      NameTextView memberNameView = ViewBindings.findChildViewById(rootView, id);
      if (memberNameView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.operationStatus;
      CustomTextView operationStatusText = ViewBindings.findChildViewById(rootView, id);
      if (operationStatusText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.operationTime;
      CustomTextView operationTimeText = ViewBindings.findChildViewById(rootView, id);
      if (operationTimeText == null) {
        break missingId;
      }

      return new AdapterItemChatRoomLockLogBinding((ConstraintLayout) rootView, avatarWidget,
          itemRoot, memberNameView, operationStatusText, operationTimeText);
    }
    // Holds the full resource name of the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
