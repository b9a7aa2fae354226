/*
 * Binds the VIP title item layout: a ConstraintLayout root whose left and right ImageViews flank a
 * ShapeTextView title. inflate creates the views and defers to bind. bind looks up the three
 * children in a fixed order and stops at the first one absent. A complete lookup yields a binding
 * with every child as a final field.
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

public final class ItemVipTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView leftDecoration;

    @NonNull
    public final ImageView rightDecoration;

    @NonNull
    public final ShapeTextView title;

    private ItemVipTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftDecoration,
            @NonNull ImageView rightDecoration, @NonNull ShapeTextView title) {
        this.rootView = rootView;
        this.leftDecoration = leftDecoration;
        this.rightDecoration = rightDecoration;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching and makes it return the item root for bind to
        // cast. Attachment follows by hand and needs a non-null parent if requested.
        View root = inflater.inflate(AppResources.LayoutIds.itemVipTitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipTitleBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is updated before each search, so a break carries out the ID that failed. If
            // leftDecoration is absent, the message names leftDecoration and neither later lookup
            // runs.
            id = AppResources.ViewIds.leftDecoration;
            ImageView leftDecoration = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftDecoration == null) {
                break missingId;
            }

            id = AppResources.ViewIds.rightDecoration;
            ImageView rightDecoration = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightDecoration == null) {
                break missingId;
            }

            id = AppResources.ViewIds.title;
            ShapeTextView title = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root cast assumes the layout's top element is a ConstraintLayout; any other root
            // type throws ClassCastException here.
            return new ItemVipTitleBinding((ConstraintLayout) rootView, leftDecoration, rightDecoration, title);
        }
        // Shared failure path for all three lookups; the resource name of id goes into the
        // NullPointerException text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
