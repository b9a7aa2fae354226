/*
 * Binds the eleven child views of the family member management layout, plus its ConstraintLayout
 * root, into final public fields. Both inflate overloads create the layout from
 * AppResources.LayoutIds.activity_family_member_management and end in bind. bind checks the views
 * one by one in a fixed order and throws naming the first missing ID; when all are found, it
 * passes them to the private constructor. Three fields are read from IDs whose names differ from
 * the field names, so find a field's ID in bind rather than guessing it from the field name.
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
import com.normevex.vocoo.ui.common.MessageEmptyView;
import com.hjq.shape.view.ShapeEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityFamilyMemberManagementBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView bg;

    @NonNull
    public final ShapeEditText editSearch;

    /**
     * emptyView and recyclerView are both required and bound unconditionally; bind changes no
     * visibility, so which of them shows is up to the screen code.
     */
    @NonNull
    public final MessageEmptyView emptyView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivSearchClear;

    @NonNull
    public final ImageView ivSearchIcon;

    @NonNull
    public final ConstraintLayout layoutSearch;

    @NonNull
    public final ConstraintLayout llTitle;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The binding only finds the refresh layout; it attaches no refresh listener.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final CustomTextView tvTitle;

    /**
     * Called only from bind, after every lookup returned a view, so each stored field is non-null.
     */
    private ActivityFamilyMemberManagementBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
            @NonNull ShapeEditText editSearch, @NonNull MessageEmptyView emptyView, @NonNull ImageView ivBack,
            @NonNull ImageView ivSearchClear, @NonNull ImageView ivSearchIcon, @NonNull ConstraintLayout layoutSearch,
            @NonNull ConstraintLayout llTitle, @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull CustomTextView tvTitle) {
        this.rootView = rootView;
        this.bg = bg;
        this.editSearch = editSearch;
        this.emptyView = emptyView;
        this.ivBack = ivBack;
        this.ivSearchClear = ivSearchClear;
        this.ivSearchIcon = ivSearchIcon;
        this.layoutSearch = layoutSearch;
        this.llTitle = llTitle;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFamilyMemberManagementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFamilyMemberManagementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach set to false, the inflater returns the layout root itself while still taking
        // layout params from parent; the addView below attaches it only when asked, and then
        // parent must be non-null.
        View root = inflater.inflate(AppResources.LayoutIds.activity_family_member_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFamilyMemberManagementBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = AppResources.ViewIds.bg;
            ImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = AppResources.ViewIds.edit_search;
            ShapeEditText editSearch = ViewBindings.findChildViewById(rootView, id);
            if (editSearch == null) {
                break missingId;
            }

            id = AppResources.ViewIds.empty_view;
            MessageEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            // ivBack is read from iv_member_back, not iv_back, so the field name does not show
            // which ID the layout must contain.
            id = AppResources.ViewIds.iv_member_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = AppResources.ViewIds.iv_search_clear;
            ImageView ivSearchClear = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchClear == null) {
                break missingId;
            }

            id = AppResources.ViewIds.iv_search_icon;
            ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.layout_search;
            ConstraintLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearch == null) {
                break missingId;
            }

            // Likewise, llTitle comes from ll_member_title and tvTitle from tv_member_title.
            id = AppResources.ViewIds.ll_member_title;
            ConstraintLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tv_member_title;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast runs only after all eleven lookups succeeded, so a root of the wrong
            // class shows up as ClassCastException, not as a missing ID.
            return new ActivityFamilyMemberManagementBinding((ConstraintLayout) rootView, bg, editSearch, emptyView,
                    ivBack, ivSearchClear, ivSearchIcon, layoutSearch, llTitle, recyclerView, refreshLayout, tvTitle);
        }
        // id still holds the lookup that broke out, so the message names exactly one missing view
        // even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
