/*
 * Wraps the comment-list layout as typed fields for its list and pull-to-refresh container. Both
 * inflate overloads lead into bind, which looks up each required child by id in a fixed order.
 * bind stops at the first child that is missing and throws with that child's resource name, so a
 * binding it returns always holds non-null views.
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

public final class VFragmentCommunityDetailCommentBinding implements ViewBinding {
    /**
     * This is the view passed to bind, cast to ConstraintLayout, so bind fails on the cast if the
     * layout root is any other type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    private VFragmentCommunityDetailCommentBinding(@NonNull ConstraintLayout rootView,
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
    public static VFragmentCommunityDetailCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VFragmentCommunityDetailCommentBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent,
                                                                 boolean attachToParent) {

        // Passing false keeps the inflated layout root as the return value, because with true,
        // inflate would return the parent. A non-null parent still supplies layout params, and the
        // code below does the attaching.
        @NonNull android.view.View root = inflater.inflate(AppResources.LayoutIds.v_fragment_community_detail_comment, parent, false);

        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static VFragmentCommunityDetailCommentBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup. After a failed check it holds the missing view's
        // id: if only the list is found, it is smart_refresh_layout.
        int id = AppResources.ViewIds.recycler_view;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = AppResources.ViewIds.smart_refresh_layout;
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (smartRefreshLayout != null) {
                return new VFragmentCommunityDetailCommentBinding((ConstraintLayout) rootView, recyclerView, smartRefreshLayout);
            }
        }
        // The message names the first absent view by its resource name. Views after it were never
        // looked up.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


}
