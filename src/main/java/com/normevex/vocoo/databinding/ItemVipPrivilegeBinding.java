/*
 * Binds the VIP privilege item layout: a ConstraintLayout root holding two ImageViews and a
 * ShapeTextView. Both inflate overloads produce the root and defer to bind. bind resolves bg,
 * imager and name in that order and gives up at the first miss. The resulting binding exposes each
 * child as a final field next to the root returned by getRoot.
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

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class ItemVipPrivilegeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up under the ID bg, not an ID spelled background.
     */
    @NonNull
    public final ImageView background;

    @NonNull
    public final ImageView imager;

    @NonNull
    public final ShapeTextView name;

    private ItemVipPrivilegeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
            @NonNull ImageView imager, @NonNull ShapeTextView name) {
        this.rootView = rootView;
        this.background = background;
        this.imager = imager;
        this.name = name;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, so it returns the inflated root that bind
        // expects; a true attachToParent then needs a non-null parent for addView.
        View root = inflater.inflate(AppResources.LayoutIds.itemVipPrivilege, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipPrivilegeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is reassigned before every lookup. If, say, bg and imager resolve but name does
            // not, the break leaves id equal to ViewIds.name, and that is the ID reported.
            id = AppResources.ViewIds.bg;
            ImageView background = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = AppResources.ViewIds.imager;
            ImageView imager = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imager == null) {
                break missingId;
            }

            id = AppResources.ViewIds.name;
            ShapeTextView name = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            // Each cast assumes the layout declares the matching widget type; a view of another
            // type under one of these IDs raises ClassCastException instead of the missing-view
            // error.
            return new ItemVipPrivilegeBinding((ConstraintLayout) rootView, background, imager, name);
        }
        // getResourceName converts the int ID kept in id into a readable resource name for the
        // thrown message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
