/*
 * Binds one member row layout to typed references: an avatar widget, a name view, a decoration
 * layout and three image views, with the LinearLayoutCompat root exposed as itemRoot. Both inflate
 * overloads pass the inflated root to bind. bind resolves six child ids in order, casts the root
 * partway through, and either returns the holder or throws with the name of the first id not
 * found.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.UserDecorationLayout;

public final class AdapterItemChatRoomMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Several fields are named differently from their layout ids: avatarWidget comes from avatar,
   * flagIcon from icFlag, roleIcon from ivRole and memberNameView from memberName.
   */
  @NonNull
  public final AvatarWidget avatarWidget;

  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final LinearLayoutCompat itemRoot;

  @NonNull
  public final ImageView roleIcon;

  @NonNull
  public final NameTextView memberNameView;

  @NonNull
  public final UserDecorationLayout userDecorations;

  @NonNull
  public final ImageView viewGender;

  /**
   * Parameter names follow the layout ids, while fields use their own names. The assignments below
   * map icFlag to flagIcon and ivRole to roleIcon, so keep the argument order in bind aligned with
   * this list.
   */
  private AdapterItemChatRoomMemberBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AvatarWidget avatar, @NonNull ImageView icFlag,
      @NonNull LinearLayoutCompat itemRoot, @NonNull ImageView ivRole,
      @NonNull NameTextView memberName, @NonNull UserDecorationLayout userDecorations,
      @NonNull ImageView viewGender) {
    this.rootView = rootView;
    this.avatarWidget = avatar;
    this.flagIcon = icFlag;
    this.itemRoot = itemRoot;
    this.roleIcon = ivRole;
    this.memberNameView = memberName;
    this.userDecorations = userDecorations;
    this.viewGender = viewGender;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatRoomMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatRoomMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the caller's flag alone decides attachment, while the parent
    // still shapes the root's layout params.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatRoomMember, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatRoomMemberBinding bind(@NonNull View rootView) {
    int id;
    // A break from this block jumps to the throw with id set to the lookup that failed; reaching
    // the return means all six children were found.
    missingId: {
      id = AppResources.ViewIds.avatar;
      AvatarWidget avatarWidget = ViewBindings.findChildViewById(rootView, id);
      if (avatarWidget == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icFlag;
      ImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      // The cast sits between the icFlag and ivRole lookups. A wrong root type is therefore
      // reported as ClassCastException only when avatar and icFlag were both found; if avatar is
      // missing, its id is reported first.
      LinearLayoutCompat itemRoot = (LinearLayoutCompat) rootView;

      id = AppResources.ViewIds.ivRole;
      ImageView ivRole = ViewBindings.findChildViewById(rootView, id);
      if (ivRole == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberName;
      NameTextView memberNameView = ViewBindings.findChildViewById(rootView, id);
      if (memberNameView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userDecorations;
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      id = AppResources.ViewIds.viewGender;
      ImageView viewGender = ViewBindings.findChildViewById(rootView, id);
      if (viewGender == null) {
        break missingId;
      }

      return new AdapterItemChatRoomMemberBinding((LinearLayoutCompat) rootView, avatarWidget,
          flagIcon, itemRoot, ivRole, memberNameView, userDecorations, viewGender);
    }
    // Produces the full resource name of the missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
