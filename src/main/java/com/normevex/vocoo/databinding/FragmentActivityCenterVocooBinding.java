/*
 * Gives the Vocoo-activity list page typed fields for its list and refresh container. Either
 * inflate overload inflates fragment_activity_center_vocoo and sends the root to bind, which
 * requires recyclerView and smartRefreshLayout below the root and returns a new binding only when
 * both are present.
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

/**
 * View binding for fragment_activity_center_vocoo: the Vocoo-activity list of the activity centre.
 */
public final class FragmentActivityCenterVocooBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    /**
     * Private; bind is the single entry, and it calls this only once both children are found.
     */
    private FragmentActivityCenterVocooBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.smartRefreshLayout = smartRefreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentActivityCenterVocooBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: the tree is neither attached nor given a
        // parent's layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentActivityCenterVocooBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here, so its return value is always the new root; attaching
        // is done separately below.
        View rootView = inflater.inflate(AppResources.LayoutIds.fragment_activity_center_vocoo, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Looks each child up by id in order; the first missing one is named in the exception.
     */
    @NonNull
    public static FragmentActivityCenterVocooBinding bind(@NonNull View rootView) {
        int id;

        missingId: {
            id = AppResources.ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only after recyclerView was found; if this lookup fails, id already holds
            // the smartRefreshLayout id for the message.
            id = AppResources.ViewIds.smartRefreshLayout;
            SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (smartRefreshLayout == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; any other top view type throws
            // ClassCastException at this cast.
            return new FragmentActivityCenterVocooBinding((ConstraintLayout) rootView, recyclerView, smartRefreshLayout);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
