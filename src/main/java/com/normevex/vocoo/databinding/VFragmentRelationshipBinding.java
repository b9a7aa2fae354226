/*
 * Binds the relationship list layout: an EmptyView, a RecyclerView and a SmartRefreshLayout held
 * in the field refresh, under a ConstraintLayout root. inflate inflates unattached, optionally
 * attaches, and hands the root to bind. bind resolves empty_view, recycler_view and refresh in
 * that order. It throws with the name of the first one missing, so all three fields are non-null
 * in any instance.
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

public final class VFragmentRelationshipBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as EmptyView, so the view with id empty_view must be of that class or the cast in bind
     * throws.
     */
    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The refresh container here is found by the id refresh, not smart_refresh_layout as in the
     * other screens. Changing the id in the layout requires changing the lookup in bind.
     */
    @NonNull
    public final SmartRefreshLayout refresh;

    private VFragmentRelationshipBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull EmptyView emptyView,
                                         @NonNull RecyclerView recyclerView,
                                         @NonNull SmartRefreshLayout refresh) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.refresh = refresh;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VFragmentRelationshipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VFragmentRelationshipBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {

        // Unattached inflation makes inflate return the layout root rather than the parent. The
        // root is needed by bind.
        @NonNull android.view.View root = inflater.inflate(AppResources.LayoutIds.v_fragment_relationship, parent, false);

        // A null parent with a true flag cannot be attached, because addView is called on parent.
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static VFragmentRelationshipBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. If emptyView is found but recycler_view is not, the
        // message names recycler_view and refresh is never checked.
        int id = AppResources.ViewIds.empty_view;
        EmptyView emptyView = (EmptyView) ViewBindings.findChildViewById(rootView, id);
        if (emptyView != null) {
            id = AppResources.ViewIds.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = AppResources.ViewIds.refresh;
                SmartRefreshLayout refresh = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                if (refresh != null) {
                    // The root cast throws ClassCastException if the layout root is not a
                    // ConstraintLayout. This is checked only after all three children are found.
                    return new VFragmentRelationshipBinding((ConstraintLayout) rootView, emptyView, recyclerView, refresh);
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
