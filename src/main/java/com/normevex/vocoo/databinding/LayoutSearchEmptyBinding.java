/*
 * Wraps the search-empty layout, whose LinearLayout root is its only bound view: emptyRoot and
 * rootView are the same object. bind does no id lookups, so it fails only on a null root or on a
 * root that is not a LinearLayout.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.normevex.vocoo.AppResources;

public final class LayoutSearchEmptyBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout emptyRoot;

    private LayoutSearchEmptyBinding(
        @NonNull LinearLayout rootView,
        @NonNull LinearLayout emptyRoot
    ) {
        this.rootView = rootView;
        this.emptyRoot = emptyRoot;
    }

    @NonNull
    public static LayoutSearchEmptyBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime and casting null does not throw, so without this
        // check a null root would be stored in both fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // 根布局同时作为 emptyRoot
        LinearLayout searchEmptyContainer = (LinearLayout) rootView;

        // 成功绑定所有字段
        return new LayoutSearchEmptyBinding(
            (LinearLayout) rootView,
            searchEmptyContainer
        );
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutSearchEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSearchEmptyBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Unattached inflation returns the new root, which bind expects; the parent only supplies
        // layout params.
        View root = inflater.inflate(AppResources.LayoutIds.layout_search_empty, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attaching.
            parent.addView(root);
        }
        return bind(root);
    }
}
