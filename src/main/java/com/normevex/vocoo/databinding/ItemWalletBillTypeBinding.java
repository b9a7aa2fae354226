/*
 * Binds the wallet bill type item layout: a ConstraintLayout root containing a
 * ShapeConstraintLayout container and a TextView. inflate builds the tree and hands the root to
 * bind. bind resolves itemContainer and then tvType by ID, returning a binding holding both plus
 * the root, or throwing a NullPointerException that names whichever ID was missing first.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ItemWalletBillTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeConstraintLayout itemContainer;

    /**
     * Filled from the view with ID tvType, so searches for a type ID will not find it.
     */
    @NonNull
    public final TextView type;

    private ItemWalletBillTypeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeConstraintLayout itemContainer, @NonNull TextView type) {
        this.rootView = rootView;
        this.itemContainer = itemContainer;
        this.type = type;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemWalletBillTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemWalletBillTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so bind gets the item root rather than parent; parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.itemWalletBillType, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemWalletBillTypeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each search so the throw below can report it. If itemContainer is
            // found but tvType is not, id equals ViewIds.tvType at the break.
            id = AppResources.ViewIds.itemContainer;
            ShapeConstraintLayout itemContainer = (ShapeConstraintLayout) ViewBindings.findChildViewById(
                    rootView, id);
            if (itemContainer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tvType;
            TextView type = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (type == null) {
                break missingId;
            }

            // The root and the container are separate views; itemContainer is a child found by ID,
            // not the root itself.
            return new ItemWalletBillTypeBinding((ConstraintLayout) rootView, itemContainer, type);
        }
        // Converts the failing numeric ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
