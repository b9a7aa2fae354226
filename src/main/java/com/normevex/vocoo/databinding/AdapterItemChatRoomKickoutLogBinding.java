/*
 * Wraps one inflated log row that pairs an admin avatar and name with a user avatar, a user name
 * and a kick-out time text. inflate builds the tree from its layout resource and hands the root to
 * bind. bind resolves five children by id, reuses the root as itemRoot partway through, and builds
 * the binding or throws naming the first id it could not find. itemRoot and getRoot return the
 * same LinearLayoutCompat.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class AdapterItemChatRoomKickoutLogBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final ShapeableImageView adminAvatar;
    @NonNull
    public final CustomTextView adminName;
    @NonNull
    public final LinearLayoutCompat itemRoot;
    @NonNull
    public final CustomTextView kickOutTime;
    @NonNull
    public final ShapeableImageView userAvatar;
    @NonNull
    public final CustomTextView userName;

    /**
     * bind passes arguments by position in exactly this order. Swapping two parameters of the same
     * type, such as the two name views, would compile yet bind the wrong views.
     */
    private AdapterItemChatRoomKickoutLogBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull ShapeableImageView adminAvatar, @NonNull CustomTextView adminName,
            @NonNull LinearLayoutCompat itemRoot, @NonNull CustomTextView tvKickOutTime,
            @NonNull ShapeableImageView userAvatar, @NonNull CustomTextView userName) {
        this.rootView = rootView;
        this.adminAvatar = adminAvatar;
        this.adminName = adminName;
        this.itemRoot = itemRoot;
        this.kickOutTime = tvKickOutTime;
        this.userAvatar = userAvatar;
        this.userName = userName;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterItemChatRoomKickoutLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterItemChatRoomKickoutLogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout params to inflation; when attachToParent is true the root
        // is added by hand, which needs a non-null parent.
        View root = inflater.inflate(AppResources.layout.adapter_item_chat_room_kickout_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterItemChatRoomKickoutLogBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id to report it below.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first null. For example, with admin_avatar
            // and user_name both absent, only admin_avatar is reported.
            id = AppResources.id.admin_avatar;
            ShapeableImageView adminAvatar = ViewBindings.findChildViewById(rootView, id);
            if (adminAvatar == null) {
                break missingId;
            }

            id = AppResources.id.admin_name;
            CustomTextView adminName = ViewBindings.findChildViewById(rootView, id);
            if (adminName == null) {
                break missingId;
            }

            // The cast sits between lookups. A root of the wrong type throws ClassCastException
            // only once both admin views were found; a missing admin view is reported first.
            LinearLayoutCompat itemRoot = (LinearLayoutCompat) rootView;

            id = AppResources.id.kick_out_time;
            CustomTextView tvKickOutTime = ViewBindings.findChildViewById(rootView, id);
            if (tvKickOutTime == null) {
                break missingId;
            }

            id = AppResources.id.user_avatar;
            ShapeableImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
            if (userAvatar == null) {
                break missingId;
            }

            id = AppResources.id.user_name;
            // If this last lookup fails, id still holds user_name, so the message ends in
            // id/user_name.
            CustomTextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            return new AdapterItemChatRoomKickoutLogBinding((LinearLayoutCompat) rootView, adminAvatar,
                    adminName, itemRoot, tvKickOutTime, userAvatar, userName);
        }
        // Expands the remembered id to its full resource name, so the exception names the view
        // that was not found rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
