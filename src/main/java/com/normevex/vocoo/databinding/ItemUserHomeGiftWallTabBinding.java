/*
 * Binds the gift-wall tab item layout, a FrameLayout root that holds a CustomTextView found by ID.
 * inflate creates the view tree and hands its root to bind. bind looks up the tab label and either
 * returns the binding or throws with the name of the missing ID.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class ItemUserHomeGiftWallTabBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CustomTextView tabName;

    private ItemUserHomeGiftWallTabBinding(@NonNull FrameLayout rootView, @NonNull CustomTextView tabName) {
        this.rootView = rootView;
        this.tabName = tabName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserHomeGiftWallTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserHomeGiftWallTabBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout root. Attachment, if
        // requested, happens on the next lines and needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.itemUserHomeGiftWallTab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUserHomeGiftWallTabBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup break out past the return to the throw below,
        // with id still holding the ID that was not found.
        missingId:
        {
            id = AppResources.ViewIds.tabName;
            CustomTextView tabName = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (tabName == null) {
                break missingId;
            }
            return new ItemUserHomeGiftWallTabBinding((FrameLayout) rootView, tabName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
