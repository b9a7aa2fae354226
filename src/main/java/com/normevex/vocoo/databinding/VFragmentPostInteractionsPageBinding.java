/*
 * Binds the post-interactions page layout: a RecyclerView and a SmartRefreshLayout under a
 * ConstraintLayout root. inflate always inflates unattached and then defers to bind. bind succeeds
 * only when both ids resolve, and otherwise throws naming the first absent one.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class VFragmentPostInteractionsPageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    private VFragmentPostInteractionsPageBinding(@NonNull ConstraintLayout rootView,
                                                 @NonNull RecyclerView recyclerView,
                                                 @NonNull SmartRefreshLayout smartRefreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.smartRefreshLayout = smartRefreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VFragmentPostInteractionsPageBinding inflate(@NonNull LayoutInflater inflater) {
        // The shortest form, with no parent and no attaching. The root's layout_ attributes are
        // then not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VFragmentPostInteractionsPageBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {

        // Inflating unattached returns the layout root itself. That root is what bind casts and
        // stores.
        @NonNull android.view.View root = inflater.inflate(AppResources.LayoutIds.v_fragment_post_interactions_page, parent, false);

        // attachToParent true assumes a non-null parent.
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static VFragmentPostInteractionsPageBinding bind(@NonNull View rootView) {
        // recycler_view is checked before smart_refresh_layout. With both absent, the error names
        // recycler_view.
        int id = AppResources.ViewIds.recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = AppResources.ViewIds.smart_refresh_layout;
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (smartRefreshLayout != null) {
                return new VFragmentPostInteractionsPageBinding((ConstraintLayout) rootView, recyclerView, smartRefreshLayout);
            }
        }
        // The message uses the resource name, not the raw number, of whichever id was being
        // checked when the lookup failed.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
