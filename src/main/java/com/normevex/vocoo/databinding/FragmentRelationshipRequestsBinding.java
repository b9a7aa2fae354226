/*
 * Wraps the views of the relationship-requests fragment layout, whose root is itself a
 * SmartRefreshLayout, in typed final fields. bind looks up two child ids, recordsFooter then
 * recycler_view, and takes the refresh layout from the root view itself. If a lookup fails, it
 * throws with the missing id's name.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View Binding 类
 */
public final class FragmentRelationshipRequestsBinding implements ViewBinding {

    @NonNull
    private final SmartRefreshLayout root;

    @NonNull
    public final TextView recordsFooter;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Same object as the root: bind casts rootView instead of looking it up, so refreshLayout and
     * getRoot() return one view.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private FragmentRelationshipRequestsBinding(@NonNull SmartRefreshLayout root, @NonNull TextView recordsFooter, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
        this.root = root;
        this.recordsFooter = recordsFooter;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRelationshipRequestsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRelationshipRequestsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = AppResources.LayoutIds.fragment_relationship_requests;
        // parent only informs layout parameters here. The add happens below and needs a non-null
        // parent when attachToParent is true.
        View rootView = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static FragmentRelationshipRequestsBinding bind(@NonNull View rootView) {
        int id;

        missingId: {
            id = AppResources.ViewIds.recordsFooter;
            TextView recordsFooter = ViewBindings.findChildViewById(rootView, id);
            if (recordsFooter == null) {
                break missingId;
            }

            id = AppResources.ViewIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // No lookup and no change to id here, so a root of another class fails with
            // ClassCastException. The exception below can only name recordsFooter or
            // recycler_view.
            SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

            return new FragmentRelationshipRequestsBinding((SmartRefreshLayout) rootView, recordsFooter, recyclerView, refreshLayout);
        }

        // Example: if recordsFooter is found but recycler_view is not, id holds the recycler_view
        // id and the message ends with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
