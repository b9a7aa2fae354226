/*
 * Binds one inflated list-item layout that shows a member avatar, a check icon and the member
 * name, so callers use typed fields instead of repeated lookups. The inflate overloads build the
 * view tree from the layout resource and hand its root to bind. bind looks up each child by id in
 * a fixed order, then either builds the instance or throws naming the first id it could not find.
 * Every field is final, so one binding stays tied to the one tree it was built from.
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

public final class AdapterItemChatRoomAdminPermissionBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AvatarWidget avatarWidget;
    @NonNull
    public final ImageView checkIcon;
    @NonNull
    public final CustomTextView memberName;

    private AdapterItemChatRoomAdminPermissionBinding(@NonNull ConstraintLayout rootView,
            @NonNull AvatarWidget avatarWidget, @NonNull ImageView ivChecked,
            @NonNull CustomTextView memberName) {
        this.rootView = rootView;
        this.avatarWidget = avatarWidget;
        this.checkIcon = ivChecked;
        this.memberName = memberName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterItemChatRoomAdminPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterItemChatRoomAdminPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed to the inflater only so it can build layout params; attaching is
        // done by hand below. attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(AppResources.layout.adapter_item_chat_room_admin_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterItemChatRoomAdminPermissionBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id to report it below.
        int id;
        missingId: {
            id = AppResources.id.avatar;
            // findChildViewById searches the root's children and their subtrees, so an id set on
            // the root itself would not be found here.
            AvatarWidget avatarWidget = ViewBindings.findChildViewById(rootView, id);
            if (avatarWidget == null) {
                break missingId;
            }

            id = AppResources.id.iv_checked;
            ImageView ivChecked = ViewBindings.findChildViewById(rootView, id);
            if (ivChecked == null) {
                break missingId;
            }

            id = AppResources.id.member_name;
            CustomTextView memberName = ViewBindings.findChildViewById(rootView, id);
            if (memberName == null) {
                break missingId;
            }

            // The cast expects the layout root to be a ConstraintLayout. It runs only after all
            // three lookups succeed, so any other root type throws ClassCastException here.
            return new AdapterItemChatRoomAdminPermissionBinding((ConstraintLayout) rootView, avatarWidget,
                    ivChecked, memberName);
        }
        // id still holds the last id tried, so with both avatar and member_name absent only avatar
        // is named, in getResourceName's package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
