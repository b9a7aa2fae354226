/*
 * Wraps one inflated list-item layout that shows an avatar, a name, a level area, a gender icon,
 * decorations and a remove button, exposing each as a typed final field. inflate creates the tree
 * from its layout resource and passes the root to bind. bind fetches six children by id in a fixed
 * order and reuses the root itself as itemRoot. It then either builds the binding or throws naming
 * the first id it did not find.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.UserDecorationLayout;

public final class AdapterItemChatRoomBlackBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AvatarWidget avatarWidget;
    @NonNull
    public final ImageView genderIcon;
    /**
     * Same object as rootView; bind fills both from the one cast root, so itemRoot and getRoot
     * return the same container.
     */
    @NonNull
    public final LinearLayoutCompat itemRoot;
    @NonNull
    public final LinearLayout levelLayout;
    @NonNull
    public final CustomTextView memberName;
    @NonNull
    public final ImageView btnRemove;
    @NonNull
    public final UserDecorationLayout userDecorations;

    /**
     * The argument order differs from the field order above. bind passes values by position, so
     * any reorder here must be mirrored in bind's constructor call.
     */
    private AdapterItemChatRoomBlackBinding(@NonNull LinearLayoutCompat rootView,
                                          @NonNull AvatarWidget avatarWidget, @NonNull ImageView btnRemove,
                                            @NonNull LinearLayoutCompat itemRoot, @NonNull LinearLayout level,
                                            @NonNull CustomTextView memberName, @NonNull UserDecorationLayout userDecorations, @NonNull ImageView viewGender
    ) {
        this.rootView = rootView;
        this.avatarWidget = avatarWidget;
        this.btnRemove = btnRemove;
        this.itemRoot = itemRoot;
        this.levelLayout = level;
        this.memberName = memberName;
        this.userDecorations = userDecorations;
        this.genderIcon = viewGender;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterItemChatRoomBlackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterItemChatRoomBlackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false, so the parent only supplies layout params. A true
        // attachToParent then adds the root by hand and needs a non-null parent.
        View root = inflater.inflate(AppResources.layout.adapter_item_chat_room_black, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterItemChatRoomBlackBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id to report it below.
        int id;
        missingId: {
            // Lookups run in this order and stop at the first null, which fixes which id is
            // reported when several are absent.
            id = AppResources.id.avatar;
            AvatarWidget avatarWidget = ViewBindings.findChildViewById(rootView, id);
            if (avatarWidget == null) {
                break missingId;
            }

            id = AppResources.id.btn_remove;
            ImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
            if (btnRemove == null) {
                break missingId;
            }

            // The root becomes itemRoot without a lookup, so id is not changed here. A root that
            // is not a LinearLayoutCompat throws ClassCastException rather than the missing-view
            // error.
            LinearLayoutCompat itemRoot = (LinearLayoutCompat) rootView;

            id = AppResources.id.level;
            LinearLayout levelLayout = ViewBindings.findChildViewById(rootView, id);
            if (levelLayout == null) {
                break missingId;
            }

            id = AppResources.id.memberName;
            CustomTextView memberName = ViewBindings.findChildViewById(rootView, id);
            if (memberName == null) {
                break missingId;
            }

            id = AppResources.id.user_decorations;
            UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
            if (userDecorations == null) {
                break missingId;
            }

            id = AppResources.id.view_gender;
            ImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
            if (genderIcon == null) {
                break missingId;
            }

            return new AdapterItemChatRoomBlackBinding((LinearLayoutCompat) rootView, avatarWidget,
                    btnRemove, itemRoot, levelLayout, memberName, userDecorations, genderIcon);
        }
        // Turns the remembered id into its full resource name. For example, a missing
        // user_decorations view gives a message ending in id/user_decorations.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
