/*
 * Binds the item_chatting_ext_menu layout, a LinearLayout row with an icon ImageView and a name
 * CustomTextView. Both inflate overloads end in bind, which finds the icon and then the name by id
 * and throws through missId at the first one absent, so only fully resolved bindings are built.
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

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

/**
 * 对应 {@code R.layout.item_chatting_ext_menu}。
 */
public final class ItemChattingExtMenuBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView extMenuIcon;

    @NonNull
    public final CustomTextView extMenuName;

    private ItemChattingExtMenuBinding(@NonNull LinearLayout rootView,
                                       @NonNull ImageView extMenuIcon,
                                       @NonNull CustomTextView extMenuName) {
        this.rootView = rootView;
        this.extMenuIcon = extMenuIcon;
        this.extMenuName = extMenuName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChattingExtMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent: no parent layout params, nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChattingExtMenuBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Keeps attachToRoot false so the layout root, not the parent, is passed to bind;
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(AppResources.LayoutIds.item_chatting_ext_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChattingExtMenuBinding bind(@NonNull View rootView) {
        // Set before each lookup so a failed one is reported by its own id.
        int id;
        id = AppResources.ViewIds.ext_menu_icon;
        // Searches the children of rootView and their descendants; a view here that is not an
        // ImageView throws ClassCastException instead of a missing-id error.
        ImageView extMenuIcon = ViewBindings.findChildViewById(rootView, id);
        if (extMenuIcon == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.ext_menu_name;
        CustomTextView extMenuName = ViewBindings.findChildViewById(rootView, id);
        if (extMenuName == null) {
            throw missId(rootView, id);
        }
        // A root that is not a LinearLayout throws ClassCastException after both lookups pass.
        return new ItemChattingExtMenuBinding((LinearLayout) rootView, extMenuIcon, extMenuName);
    }

    @NonNull
    private static NullPointerException missId(@NonNull View rootView, int id) {
        // Builds the message from the full resource name; an id absent from the resources makes
        // this call throw Resources.NotFoundException.
        String missingId = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
