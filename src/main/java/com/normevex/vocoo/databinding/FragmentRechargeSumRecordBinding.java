/*
 * Wraps the views of the recharge-sum-record fragment layout in typed final fields. inflate builds
 * the view tree and passes it to bind. bind checks five child ids in a fixed order, then either
 * constructs the binding or throws naming the first id not found.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View Binding 类
 */
public final class FragmentRechargeSumRecordBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final TextView summaryAmount;

    /**
     * summaryAmount and summaryLabel are looked up from the root, not from inside this container,
     * so they are found wherever they sit below the root.
     */
    @NonNull
    public final LinearLayout summaryContainer;

    @NonNull
    public final TextView summaryLabel;

    private FragmentRechargeSumRecordBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull TextView summaryAmount, @NonNull LinearLayout summaryContainer, @NonNull TextView summaryLabel) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.smartRefreshLayout = smartRefreshLayout;
        this.summaryAmount = summaryAmount;
        this.summaryContainer = summaryContainer;
        this.summaryLabel = summaryLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRechargeSumRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRechargeSumRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = AppResources.LayoutIds.fragment_recharge_sum_record;
        // parent is passed with attach false, so it only shapes the root's layout parameters;
        // attaching happens below.
        View rootView = inflater.inflate(layoutId, parent, false);
        // addView is called on parent, so parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static FragmentRechargeSumRecordBinding bind(@NonNull View rootView) {
        // Updated before every lookup; after a break it still holds the id that came back null.
        int id;

        missingId: {
            id = AppResources.ViewIds.recyclerView;
            // A null result means no view below the root has this id, and the break leaves the
            // block with id still set to it.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.smartRefreshLayout;
            SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (smartRefreshLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.summaryAmount;
            TextView summaryAmount = ViewBindings.findChildViewById(rootView, id);
            if (summaryAmount == null) {
                break missingId;
            }

            id = AppResources.ViewIds.summaryContainer;
            LinearLayout summaryContainer = ViewBindings.findChildViewById(rootView, id);
            if (summaryContainer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.summaryLabel;
            TextView summaryLabel = ViewBindings.findChildViewById(rootView, id);
            if (summaryLabel == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all five lookups. A root of
            // another class therefore fails with ClassCastException rather than the missing-view
            // exception.
            return new FragmentRechargeSumRecordBinding((ConstraintLayout) rootView, recyclerView, smartRefreshLayout, summaryAmount, summaryContainer, summaryLabel);
        }

        // Example: with recyclerView and smartRefreshLayout found but summaryAmount missing, id
        // holds the summaryAmount id and the message ends with its resource name. summaryContainer
        // and summaryLabel are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
