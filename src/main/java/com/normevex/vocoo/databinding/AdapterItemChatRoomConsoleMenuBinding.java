/*
 * Wraps one inflated menu row: a description text, an icon with its own linear container, and a
 * Switch, with the row's root exposed as itemRoot. inflate creates the tree from its layout
 * resource and passes the root to bind. bind casts the root, resolves four children in a fixed
 * order and builds the binding, or throws with the name of the first id it could not find. getRoot
 * and itemRoot return the same ConstraintLayout.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class AdapterItemChatRoomConsoleMenuBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout itemRoot;
    @NonNull
    public final CustomTextView menuDesc;
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final LinearLayout menuIconLayout;
    @NonNull
    public final Switch switchBtn;

    private AdapterItemChatRoomConsoleMenuBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout itemRoot, @NonNull CustomTextView menuDesc,
            @NonNull ImageView menuIcon, @NonNull LinearLayout menuIconLayout,
            @NonNull Switch switchBtn) {
        this.rootView = rootView;
        this.itemRoot = itemRoot;
        this.menuDesc = menuDesc;
        this.menuIcon = menuIcon;
        this.menuIconLayout = menuIconLayout;
        this.switchBtn = switchBtn;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterItemChatRoomConsoleMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterItemChatRoomConsoleMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the inflater can create layout params; a true attachToParent
        // then adds the root by hand and needs a non-null parent.
        View root = inflater.inflate(AppResources.layout.adapter_item_chat_room_console_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterItemChatRoomConsoleMenuBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id to report it below.
        int id;
        missingId: {
            // The cast runs before any lookup. A root of another type throws ClassCastException,
            // not the missing-view error.
            ConstraintLayout itemRoot = (ConstraintLayout) rootView;

            id = AppResources.id.menu_desc;
            CustomTextView menuDesc = ViewBindings.findChildViewById(rootView, id);
            if (menuDesc == null) {
                break missingId;
            }

            id = AppResources.id.menu_icon;
            ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
            if (menuIcon == null) {
                break missingId;
            }

            // This is searched from the root, not from inside the icon lookup, so menu_icon and
            // menu_icon_ll are checked independently and either may be the one reported missing.
            id = AppResources.id.menu_icon_ll;
            LinearLayout menuIconLayout = ViewBindings.findChildViewById(rootView, id);
            if (menuIconLayout == null) {
                break missingId;
            }

            id = AppResources.id.switch_btn;
            // The binding only holds this Switch; it sets no listener or checked state, so callers
            // must do that after bind.
            Switch switchBtn = ViewBindings.findChildViewById(rootView, id);
            if (switchBtn == null) {
                break missingId;
            }

            // The same root object is passed twice, as rootView and as itemRoot. Arguments go by
            // position and must match the constructor's order.
            return new AdapterItemChatRoomConsoleMenuBinding((ConstraintLayout) rootView, itemRoot,
                    menuDesc, menuIcon, menuIconLayout, switchBtn);
        }
        // Reports the last id tried, as a full resource name. For example, a missing switch_btn
        // gives a message ending in id/switch_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
