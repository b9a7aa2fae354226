/*
 * Wraps one inflated menu row holding an icon and a line view, with the row container itself
 * exposed as itemRoot. inflate builds the tree from its layout resource and hands the root to
 * bind. bind casts the root, finds the two children by id and builds the binding, or throws naming
 * the first id not found.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class AdapterItemChatRoomCardMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView itemIcon;
    @NonNull
    public final View itemLine;
    @NonNull
    public final LinearLayout itemRoot;

    private AdapterItemChatRoomCardMenuBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout itemRoot, @NonNull ImageView ivItemIcon, @NonNull View ivItemLine) {
        this.rootView = rootView;
        this.itemRoot = itemRoot;
        this.itemIcon = ivItemIcon;
        this.itemLine = ivItemLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterItemChatRoomCardMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterItemChatRoomCardMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand, so attachToParent true requires a non-null parent.
        View root = inflater.inflate(AppResources.layout.adapter_item_chat_room_card_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterItemChatRoomCardMenuBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id to report it below.
        int id;
        missingId: {
            // The cast runs first, before any id is set. A root that is not a LinearLayout fails
            // with ClassCastException and never reaches the missing-view report.
            LinearLayout itemRoot = (LinearLayout) rootView;

            id = AppResources.id.iv_item_icon;
            ImageView ivItemIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivItemIcon == null) {
                break missingId;
            }

            id = AppResources.id.iv_item_line;
            // Typed as a plain View, so any view class carrying this id is accepted.
            View ivItemLine = ViewBindings.findChildViewById(rootView, id);
            if (ivItemLine == null) {
                break missingId;
            }

            return new AdapterItemChatRoomCardMenuBinding((LinearLayout) rootView, itemRoot, ivItemIcon,
                    ivItemLine);
        }
        // id is the last one tried. With the icon absent, the line lookup never runs, so only
        // iv_item_icon is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
