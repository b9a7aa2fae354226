/*
 * Wraps the views of the rank fragment layout in typed final fields, with the root also exposed
 * under a second name. inflate builds the view tree and hands it to bind. bind checks nine child
 * ids in a fixed order, then either constructs the binding or throws naming the first missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View Binding 类
 */
public final class FragmentRankBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ConstraintLayout llMe;

    /**
     * Not looked up: bind sets it to the root view itself, so main and getRoot() return the same
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView rank;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView score;

    @NonNull
    public final ImageView top;

    private FragmentRankBinding(@NonNull ConstraintLayout root, @NonNull ShapeableImageView avatar, @NonNull ImageView icon, @NonNull ConstraintLayout llMe, @NonNull ConstraintLayout main, @NonNull TextView name, @NonNull TextView rank, @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView score, @NonNull ImageView top) {
        this.root = root;
        this.avatar = avatar;
        this.icon = icon;
        this.llMe = llMe;
        this.main = main;
        this.name = name;
        this.rank = rank;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.score = score;
        this.top = top;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRankBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRankBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = AppResources.LayoutIds.fragment_rank;
        // parent is passed with attach false, so it only shapes the root's layout parameters.
        // Attaching happens in the next step, which needs a non-null parent when attachToParent is
        // true.
        View rootView = inflater.inflate(layoutId, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static FragmentRankBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup; after a break it still names the view that was
        // missing.
        int id;

        missingId: {
            id = AppResources.ViewIds.avatar;
            // The lookup's result type follows the variable, so a view with this id that has
            // another class throws ClassCastException here instead of breaking out.
            ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.llMe;
            ConstraintLayout llMe = ViewBindings.findChildViewById(rootView, id);
            if (llMe == null) {
                break missingId;
            }

            // Cast without a lookup, so id is left unchanged. A root that is not a
            // ConstraintLayout raises ClassCastException before any later view is checked.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = AppResources.ViewIds.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = AppResources.ViewIds.rank;
            TextView rank = ViewBindings.findChildViewById(rootView, id);
            if (rank == null) {
                break missingId;
            }

            id = AppResources.ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.score;
            TextView score = ViewBindings.findChildViewById(rootView, id);
            if (score == null) {
                break missingId;
            }

            id = AppResources.ViewIds.top;
            ImageView top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            // rootView fills both root and main here, so both fields refer to one view. Arguments
            // must follow the constructor's order, since several of them share a type.
            return new FragmentRankBinding((ConstraintLayout) rootView, avatar, icon, llMe, main, name, rank, recyclerView, refreshLayout, score, top);
        }

        // Example: if avatar, icon and llMe are found but name is not, id holds the name id and
        // rank through top are never looked up. The message then ends with the resource name of
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
