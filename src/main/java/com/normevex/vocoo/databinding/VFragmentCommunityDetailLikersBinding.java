/*
 * Inflates or wraps the likers layout and exposes its RecyclerView and SmartRefreshLayout. The
 * layout root must be a ConstraintLayout. bind checks recycler_view first and then
 * smart_refresh_layout. The first one that is absent aborts the lookup with a NullPointerException
 * naming it, so callers never get a partly filled binding.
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

public final class VFragmentCommunityDetailLikersBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    private VFragmentCommunityDetailLikersBinding(@NonNull ConstraintLayout rootView,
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
    public static VFragmentCommunityDetailLikersBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater builds no layout params from the root's layout_ attributes.
        // Use the three-argument form with the future container to keep them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VFragmentCommunityDetailLikersBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent,
                                                                 boolean attachToParent) {

        // The root is inflated unattached so that bind receives the layout root itself. It is
        // added to parent by hand only when asked.
        @NonNull android.view.View root = inflater.inflate(AppResources.LayoutIds.v_fragment_community_detail_likers, parent, false);

        // A true flag with a null parent cannot work here, because addView is called on the
        // parent.
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static VFragmentCommunityDetailLikersBinding bind(@NonNull View rootView) {
        // If recycler_view is absent, id still equals it when the message is built, and
        // smart_refresh_layout is never searched for.
        int id = AppResources.ViewIds.recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = AppResources.ViewIds.smart_refresh_layout;
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (smartRefreshLayout != null) {
                return new VFragmentCommunityDetailLikersBinding((ConstraintLayout) rootView, recyclerView, smartRefreshLayout);
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
