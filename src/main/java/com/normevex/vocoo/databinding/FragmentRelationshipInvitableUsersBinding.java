/*
 * Wraps the views of the invitable-users fragment layout in typed final fields: a RecyclerView,
 * its refresh container and a text input. Both inflate overloads end in bind, which checks three
 * child ids in order. It then builds the binding or throws naming the first missing id.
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
import com.hjq.shape.view.ShapeEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View Binding 类
 */
public final class FragmentRelationshipInvitableUsersBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    /**
     * Bound from the recycler_view id, and the refresh layout likewise comes from refresh_layout,
     * while searchInput uses an id of the same name.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Declared as ShapeEditText, so the view with the searchInput id must be of that class or bind
     * throws ClassCastException.
     */
    @NonNull
    public final ShapeEditText searchInput;

    private FragmentRelationshipInvitableUsersBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull ShapeEditText searchInput) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.searchInput = searchInput;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRelationshipInvitableUsersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRelationshipInvitableUsersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = AppResources.LayoutIds.fragment_relationship_invitable_users;
        View rootView = inflater.inflate(layoutId, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static FragmentRelationshipInvitableUsersBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress so the exception can name the missing view.
        int id;

        missingId: {
            id = AppResources.ViewIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.searchInput;
            ShapeEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            return new FragmentRelationshipInvitableUsersBinding((ConstraintLayout) rootView, recyclerView, refreshLayout, searchInput);
        }

        // Example: if recycler_view is found but refresh_layout is not, id holds the
        // refresh_layout id and searchInput is never looked up. The message then ends with that
        // id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
