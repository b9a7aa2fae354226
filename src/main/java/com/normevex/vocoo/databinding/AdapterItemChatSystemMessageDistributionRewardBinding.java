/*
 * Binds a chat list row layout that holds a reward image and a time label, keeping direct
 * references to both views so callers do not repeat view lookups. Instances come from either
 * inflate overload, which inflates the layout resource and hands the result to bind, or from bind
 * called on a view inflated elsewhere. The private constructor is called only from bind, so every
 * instance has both views present.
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

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class AdapterItemChatSystemMessageDistributionRewardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView reward;

    /**
     * Holds the view whose ID is tvTime; the field name differs from the ID, so search the layout
     * for tvTime, not for timeView.
     */
    @NonNull
    public final CustomTextView timeView;

    private AdapterItemChatSystemMessageDistributionRewardBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView reward, @NonNull CustomTextView tvTime) {
        this.rootView = rootView;
        this.reward = reward;
        this.timeView = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterItemChatSystemMessageDistributionRewardBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterItemChatSystemMessageDistributionRewardBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attachment is done by hand below, so the
        // view is added at most once, and a non-null parent is required when attachToParent is
        // true.
        View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatSystemMessageDistributionReward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterItemChatSystemMessageDistributionRewardBinding bind(@NonNull View rootView) {
        // id holds the first required view that could not be found
        int id;
        id = AppResources.ViewIds.reward;
        ImageView reward = ViewBindings.findChildViewById(rootView, id);
        if (reward != null) {
            id = AppResources.ViewIds.tvTime;
            CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime != null) {
                // The cast requires the layout's root element to be a ConstraintLayout; any other
                // root class throws ClassCastException here.
                return new AdapterItemChatSystemMessageDistributionRewardBinding((ConstraintLayout) rootView, reward, tvTime
                );
            }
        }
        // Reached when a lookup fails. With reward found but tvTime absent, id still holds
        // ViewIds.tvTime, so the message names tvTime.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
