/*
 * Binds the bag tab item layout, made of an icon, its border image and a title, to typed fields.
 * inflate creates the layout and hands the root to bind. bind looks up the three children in order
 * and uses the root itself as main. On success it builds the binding. On the first missing child
 * it throws a NullPointerException naming that child's id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

/**
 * 背包页签条目布局（图标、图标边框、标题）的视图绑定类。
 */
public final class ItemBagTabBinding implements ViewBinding {
    /**
     * Outermost ConstraintLayout of the tab; main refers to the same object.
     */
    @NonNull private final ConstraintLayout rootView;

    /**
     * Tab icon image, looked up first in bind.
     */
    @NonNull public final ImageView icon;

    /**
     * 图标边框。
     */
    @NonNull public final ImageView iconBorder;

    /**
     * Not a separate child: bind stores the root here, so main and getRoot return the same
     * ConstraintLayout.
     */
    @NonNull public final ConstraintLayout main;

    /**
     * 页签标题。
     */
    @NonNull public final TextView title;

    /**
     * Private, so bind is the only caller, once all three lookups have succeeded.
     */
    private ItemBagTabBinding(@NonNull ConstraintLayout rootView,
                              @NonNull ImageView icon,
                              @NonNull ImageView iconBorder,
                              @NonNull ConstraintLayout main,
                              @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.iconBorder = iconBorder;
        this.main = main;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBagTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBagTabBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The parent supplies layout params, and attachToRoot stays false so the tab root is
        // returned. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(AppResources.LayoutIds.item_bag_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBagTabBinding bind(@NonNull View rootView) {
        // Set before each lookup, so the thrown message names the id that was not found.
        int id;
        missingId: {
            id = AppResources.ViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) break missingId;

            id = AppResources.ViewIds.icon_border;
            ImageView iconBorder = ViewBindings.findChildViewById(rootView, id);
            if (iconBorder == null) break missingId;

            // Uses the root directly, with no lookup or null check. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = AppResources.ViewIds.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) break missingId;

            // Reached only when icon, iconBorder and title were all found.
            return new ItemBagTabBinding((ConstraintLayout) rootView, icon, iconBorder, main, title);
        }
        // For example, if icon and icon_border exist but title does not, id holds ViewIds.title
        // and the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
