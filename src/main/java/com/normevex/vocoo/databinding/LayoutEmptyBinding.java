/*
 * Binds the empty-state layout: a reload button, an icon and a message text inside a LinearLayout
 * root. inflate builds the tree from layout_empty, and bind looks up the three children by id,
 * failing with a NullPointerException that names the first one not found. rootEmpty is the root
 * itself, so rootView and rootEmpty are one view.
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

public final class LayoutEmptyBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomTextView btnReload;

    @NonNull
    public final ImageView ivEmpty;

    @NonNull
    public final LinearLayout rootEmpty;

    @NonNull
    public final CustomTextView tvEmpty;

    /**
     * rootView and rootEmpty receive the same object from bind.
     */
    private LayoutEmptyBinding(
        @NonNull LinearLayout rootView,
        @NonNull CustomTextView btnReload,
        @NonNull ImageView ivEmpty,
        @NonNull LinearLayout rootEmpty,
        @NonNull CustomTextView tvEmpty
    ) {
        this.rootView = rootView;
        this.btnReload = btnReload;
        this.ivEmpty = ivEmpty;
        this.rootEmpty = rootEmpty;
        this.tvEmpty = tvEmpty;
    }

    @NonNull
    public static LayoutEmptyBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so the throw after a break can name it.
        int id;
        // Checks run as btnReload, ivEmpty, tvEmpty; the first null breaks out, so at most one
        // missing view is reported per call.
        missingId: {
            id = AppResources.ViewIds.btnReload;
            CustomTextView reloadButton = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (reloadButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.ivEmpty;
            ImageView emptyIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (emptyIcon == null) {
                break missingId;
            }

            // 根布局同时作为 rootEmpty
            LinearLayout emptyRoot = (LinearLayout) rootView;

            id = AppResources.ViewIds.tvEmpty;
            CustomTextView emptyText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // 成功绑定所有字段
            return new LayoutEmptyBinding(
                (LinearLayout) rootView,
                reloadButton,
                emptyIcon,
                emptyRoot,
                emptyText
            );
        }
        // Builds the message from the full resource name of the id that failed.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEmptyBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot false makes inflate return the new root for bind; attaching is done
        // separately below.
        View root = inflater.inflate(AppResources.LayoutIds.layout_empty, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
