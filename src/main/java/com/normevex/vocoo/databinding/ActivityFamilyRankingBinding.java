/*
 * Binds the seven child views of the family ranking layout, plus its ConstraintLayout root, into
 * final public fields. Both inflate overloads create the layout from
 * AppResources.LayoutIds.activity_family_ranking and pass the root to bind. bind finds each view
 * by ID in a fixed order and either builds the binding or throws naming the first missing ID.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 家族榜单
 *
 */
public final class ActivityFamilyRankingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final ConstraintLayout llTitle;

    /**
     * magicIndicator and viewPager are bound side by side, but the binding does not connect them
     * to each other or give the pager an adapter.
     */
    @NonNull
    public final MagicIndicator magicIndicator;

    /**
     * Typed as plain View, so only the absence of top_bar_background can make its lookup fail.
     */
    @NonNull
    public final View topBarBackground;

    @NonNull
    public final CustomTextView tvTitle;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Called only from bind, once all seven lookups have returned views, so no field is null.
     */
    private ActivityFamilyRankingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack, @NonNull ImageView ivSearch, @NonNull ConstraintLayout llTitle, @NonNull MagicIndicator magicIndicator, @NonNull View topBarBackground, @NonNull CustomTextView tvTitle, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivSearch = ivSearch;
        this.llTitle = llTitle;
        this.magicIndicator = magicIndicator;
        this.topBarBackground = topBarBackground;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFamilyRankingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * An attachToParent of true needs a non-null parent, because addView is called on it directly;
     * the inflater itself never attaches, so it returns the inflated root for bind.
     */
    @NonNull
    public static ActivityFamilyRankingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.LayoutIds.activity_family_ranking, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFamilyRankingBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = AppResources.ViewIds.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = AppResources.ViewIds.iv_search;
            ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
            if (ivSearch == null) {
                break missingId;
            }

            id = AppResources.ViewIds.ll_title;
            ConstraintLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.magic_indicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = AppResources.ViewIds.top_bar_background;
            View topBarBackground = ViewBindings.findChildViewById(rootView, id);
            if (topBarBackground == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tv_title;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // view_pager is the last lookup, so it is reported missing only when every earlier
            // view was found.
            id = AppResources.ViewIds.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityFamilyRankingBinding((ConstraintLayout) rootView, ivBack, ivSearch, llTitle,
                    magicIndicator, topBarBackground, tvTitle, viewPager);
        }
        // id holds the ID of the lookup that broke out, which getResourceName turns into a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
