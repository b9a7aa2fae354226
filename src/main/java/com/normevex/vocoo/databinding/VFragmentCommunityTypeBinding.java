/*
 * Binds the community-type layout. It holds an app bar and a coordinator, two separate lists and a
 * refresh container, all in a ConstraintLayout root. inflate always inflates unattached,
 * optionally adds the root to the parent, and hands it to bind. bind checks five ids in turn and
 * builds the binding only when all five are found. Otherwise it throws naming the first id that
 * failed.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.normevex.vocoo.AppResources;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class VFragmentCommunityTypeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    /**
     * A second RecyclerView, told apart from recyclerView only by its id,
     * follow_recommend_recycler_view. Swapping the two ids in bind would silently swap which list
     * each field points at.
     */
    @NonNull
    public final RecyclerView followRecommendRecyclerView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    private VFragmentCommunityTypeBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull AppBarLayout appBarLayout,
                                          @NonNull CoordinatorLayout coordinatorLayout,
                                          @NonNull RecyclerView followRecommendRecyclerView,
                                          @NonNull RecyclerView recyclerView,
                                          @NonNull SmartRefreshLayout smartRefreshLayout) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.followRecommendRecyclerView = followRecommendRecyclerView;
        this.recyclerView = recyclerView;
        this.smartRefreshLayout = smartRefreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VFragmentCommunityTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VFragmentCommunityTypeBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {

        // Inflating unattached keeps the layout root as the returned view, which bind must cast to
        // ConstraintLayout. Parent, if given, is only used for layout params at this step.
        @NonNull android.view.View root = inflater.inflate(AppResources.LayoutIds.v_fragment_community_type, parent, false);

        // parent must be non-null whenever attachToParent is true.
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static VFragmentCommunityTypeBinding bind(@NonNull View rootView) {
        // Lookups run in the order app_bar_layout, coordinator_layout,
        // follow_recommend_recycler_view, recycler_view, smart_refresh_layout. Each one happens
        // only if the one before it succeeded.
        int id = AppResources.ViewIds.app_bar_layout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout != null) {
            id = AppResources.ViewIds.coordinator_layout;
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
            if (coordinatorLayout != null) {
                id = AppResources.ViewIds.follow_recommend_recycler_view;
                RecyclerView followRecommendRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (followRecommendRecyclerView != null) {
                    id = AppResources.ViewIds.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = AppResources.ViewIds.smart_refresh_layout;
                        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                        if (smartRefreshLayout != null) {
                            // The arguments must follow the constructor's parameter order. The two
                            // RecyclerView arguments share a type, so a swap would still compile.
                            return new VFragmentCommunityTypeBinding((ConstraintLayout) rootView, appBarLayout, coordinatorLayout, followRecommendRecyclerView, recyclerView, smartRefreshLayout);
                        }
                    }
                }
            }
        }
        // id holds the last id tried, which is the missing one. If coordinator_layout is absent,
        // the message names it and neither list is looked up.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
