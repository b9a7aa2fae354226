/*
 * Binds the family ranking layout. inflate builds it from
 * AppResources.LayoutIds.fragmentFamilyRanking, and bind finds five child views by id. Unlike the
 * other bindings, one field, main, is not looked up at all: it is the cast root view, so the
 * binding holds the same object in root and main. Any missing id stops bind with a
 * NullPointerException naming it.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentFamilyRankingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout bottom;

    /**
     * Refers to the same object as root, so changes made through main affect the view that getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    /**
     * Typed as ImageView here, while the conversation binding treats an id named top as a
     * ConstraintLayout; each binding follows its own layout.
     */
    @NonNull
    public final ImageView top;

    @NonNull
    public final CustomTextView createFamilyText;

    /**
     * bind passes the root twice, as rootView and as main; five parameters come from lookups.
     */
    private FragmentFamilyRankingBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull ConstraintLayout bottom,
                                         @NonNull ConstraintLayout main,
                                         @NonNull RecyclerView recyclerView,
                                         @NonNull SmartRefreshLayout refreshLayout,
                                         @NonNull ImageView top,
                                         @NonNull CustomTextView tvCreateFamily) {
        this.root = rootView;
        this.bottom = bottom;
        this.main = main;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.top = top;
        this.createFamilyText = tvCreateFamily;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentFamilyRankingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFamilyRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so that only layout parameters come from the parent, and attaching a
        // root explicitly requires a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.fragmentFamilyRanking, parent, false);
        if (attachToParent) { parent.addView(root); }
        return bind(root);
    }

    @NonNull
    public static FragmentFamilyRankingBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order is bottom, recyclerView, refreshLayout, top, tvCreateFamily; the first
        // one found null is the one reported.
        missingId:
        {
            id = AppResources.ViewIds.bottom;
            ConstraintLayout bottom = ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) { break missingId; }

            // The root view itself is the "main" layout.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = AppResources.ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) { break missingId; }

            id = AppResources.ViewIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) { break missingId; }

            id = AppResources.ViewIds.top;
            ImageView top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) { break missingId; }

            id = AppResources.ViewIds.tvCreateFamily;
            CustomTextView tvCreateFamily = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateFamily == null) { break missingId; }

            // The casted root fills both the root and main arguments, so the cast for main has
            // already run before any lookup after bottom.
            return new FragmentFamilyRankingBinding(main, bottom, main, recyclerView, refreshLayout, top, tvCreateFamily);
        }
        // Reached only through a break, with id naming the failed lookup; getResourceName turns it
        // into a readable resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
