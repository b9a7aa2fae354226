/*
 * Binds the VIP decoration item layout, a ConstraintLayout root with two ImageViews and a
 * ShapeTextView. inflate creates the tree and passes its root to bind. bind looks the three
 * children up by ID in a fixed order and stops at the first one that is absent. Success returns a
 * binding that holds all four views; failure throws a NullPointerException naming the missing ID.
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

public final class ItemVipDecorationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from the view whose ID is bg, so the field name and the resource ID name differ.
     */
    @NonNull
    public final ImageView background;

    @NonNull
    public final ImageView imager;

    @NonNull
    public final ShapeTextView name;

    private ItemVipDecorationBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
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
    public static ItemVipDecorationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipDecorationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the return value is the item root. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.itemVipDecoration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipDecorationBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each step stores its ID in id before searching, so after a break id names the view
            // that failed. For example, if bg is found but imager is not, the message names imager
            // and name is never searched.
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

            return new ItemVipDecorationBinding((ConstraintLayout) rootView, background, imager, name);
        }
        // Reached only through a break; the resolved resource name makes the exception point at
        // the layout entry that lacks the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
