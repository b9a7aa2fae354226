/*
 * Binds a visitor record row for a chat room. It holds the ConstraintLayout root twice, as root
 * and itemRoot, plus nine children found by id, including the app's own avatar, name, gender-age
 * tag and decoration widgets. inflate inflates the layout and calls bind. bind walks the ids in a
 * fixed order and either constructs the binding with all fields non-null or throws a
 * NullPointerException naming the first missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;

public final class AdapterItemChatRoomVisitorRecordBinding implements ViewBinding {
  /**
   * This is the same object as itemRoot.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Must be an AvatarWidget in the layout; any other view type with id avatar fails the implicit
   * cast in bind.
   */
  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final CustomTextView enterCount;

  @NonNull
  public final UserGenderAgeTagView genderAgeTag;

  /**
   * Set from the root by a cast, not looked up by id.
   */
  @NonNull
  public final ConstraintLayout itemRoot;

  /**
   * arrowIcon and roleIcon are bound from the ids ivArrow and ivRole.
   */
  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final ImageView roleIcon;

  @NonNull
  public final NameTextView memberName;

  @NonNull
  public final ImageView startImage;

  @NonNull
  public final UserDecorationLayout userDecorations;

  @NonNull
  public final CustomTextView visitTime;

  /**
   * Private; bind is the only caller and passes views it has already checked.
   */
  private AdapterItemChatRoomVisitorRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull CustomTextView enterCount,
      @NonNull UserGenderAgeTagView genderAgeTag, @NonNull ConstraintLayout itemRoot,
      @NonNull ImageView ivArrow, @NonNull ImageView ivRole, @NonNull NameTextView memberName,
      @NonNull ImageView startImage, @NonNull UserDecorationLayout userDecorations,
      @NonNull CustomTextView visitTime) {
    this.root = rootView;
    this.avatar = avatar;
    this.enterCount = enterCount;
    this.genderAgeTag = genderAgeTag;
    this.itemRoot = itemRoot;
    this.arrowIcon = ivArrow;
    this.roleIcon = ivRole;
    this.memberName = memberName;
    this.startImage = startImage;
    this.userDecorations = userDecorations;
    this.visitTime = visitTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemChatRoomVisitorRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static AdapterItemChatRoomVisitorRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only uses parent for layout params; attachment is
    // left to addView below.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatRoomVisitorRecord, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing view throws here, possibly after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatRoomVisitorRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each id assignment comes before its lookup, so a break leaves id on the view that was not
    // found; success returns from inside the block.
    missingId: {
      id = AppResources.ViewIds.avatar;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.enterCount;
      CustomTextView enterCount = ViewBindings.findChildViewById(rootView, id);
      if (enterCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.genderAgeTag;
      UserGenderAgeTagView genderAgeTag = ViewBindings.findChildViewById(rootView, id);
      if (genderAgeTag == null) {
        break missingId;
      }

      // The root cast follows the avatar, enterCount and genderAgeTag checks, so those missing ids
      // are reported before a wrong root class.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.ivArrow;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivRole;
      ImageView roleIcon = ViewBindings.findChildViewById(rootView, id);
      if (roleIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberName;
      NameTextView memberName = ViewBindings.findChildViewById(rootView, id);
      if (memberName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.startImage;
      ImageView startImage = ViewBindings.findChildViewById(rootView, id);
      if (startImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userDecorations;
      // The view with this id must be a UserDecorationLayout or a subclass; any other type throws
      // ClassCastException at this assignment.
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      id = AppResources.ViewIds.visitTime;
      CustomTextView visitTime = ViewBindings.findChildViewById(rootView, id);
      if (visitTime == null) {
        break missingId;
      }

      return new AdapterItemChatRoomVisitorRecordBinding((ConstraintLayout) rootView, avatar,
          enterCount, genderAgeTag, itemRoot, arrowIcon, roleIcon, memberName, startImage,
          userDecorations, visitTime);
    }
    // getResourceName turns the id into a readable name for the message; control only reaches here
    // after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
