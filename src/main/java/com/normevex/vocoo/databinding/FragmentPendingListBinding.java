/*
 * Wraps the views of the pending-list fragment layout in typed final fields so callers reach them
 * without repeated lookups. Both inflate overloads inflate the layout and hand its root to bind.
 * bind looks up each required child by id in a fixed order, then either builds the binding or
 * throws naming the first id it could not find.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.ui.common.EmptyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View Binding 类
 */
public final class FragmentPendingListBinding implements ViewBinding {

    /**
     * bind casts the root view to ConstraintLayout, so a root of another class fails with
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Filled from the emptyView id, not from an id named empty.
     */
    @NonNull
    public final EmptyView empty;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private FragmentPendingListBinding(@NonNull ConstraintLayout root, @NonNull EmptyView empty, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
        this.root = root;
        this.empty = empty;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPendingListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPendingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = AppResources.LayoutIds.fragment_pending_list;
        View rootView = inflater.inflate(layoutId, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static FragmentPendingListBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so when one returns null and the block is left,
        // the exception below names exactly that view.
        int id;

        missingId: {
            id = AppResources.ViewIds.emptyView;
            EmptyView empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = AppResources.ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.refresh;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            return new FragmentPendingListBinding((ConstraintLayout) rootView, empty, recyclerView, refreshLayout);
        }

        // Example: if emptyView is found but recyclerView is not, id still holds the recyclerView
        // id and the refresh lookup never runs. The message then ends with that id's resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
