/*
 * Binds the family contribution list layout. inflate builds it from
 * AppResources.LayoutIds.fragmentFamilyContributionList, and bind finds a RecyclerView and a
 * SmartRefreshLayout under a ConstraintLayout root. It returns the binding only when both are
 * present and otherwise throws with the absent id's name.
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

public final class FragmentFamilyContributionListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Only bind calls this, after both lookups return non-null views.
     */
    private FragmentFamilyContributionListBinding(@NonNull ConstraintLayout rootView,
                                                  @NonNull RecyclerView recyclerView,
                                                  @NonNull SmartRefreshLayout refreshLayout) {
        this.root = rootView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentFamilyContributionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFamilyContributionListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so that the parent only resolves layout parameters; when
        // attachToParent is true, the next line adds the root and needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.fragmentFamilyContributionList, parent, false);
        if (attachToParent) { parent.addView(root); }
        return bind(root);
    }

    @NonNull
    public static FragmentFamilyContributionListBinding bind(@NonNull View rootView) {
        int id;
        // recyclerView is looked up before refreshLayout, so when both are absent the message
        // names recyclerView.
        missingId:
        {
            id = AppResources.ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) { break missingId; }

            id = AppResources.ViewIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) { break missingId; }

            // The root must be a ConstraintLayout, otherwise this cast throws.
            return new FragmentFamilyContributionListBinding((ConstraintLayout) rootView, recyclerView, refreshLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
