/*
 * Binds a chat list row layout with a LinearLayout root and four required child views: a detail
 * container and three text views, exposed as final fields. Both inflate overloads inflate the
 * layout resource and end in bind, the only caller of the private constructor. bind looks the
 * views up in order and throws for the first one missing.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class AdapterItemChatSystemMessageReceiveBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout llSeeDetail;

    @NonNull
    public final CustomTextView tvSystemContent;

    /**
     * Holds the view with ID tvSystemTitle, and timeText below holds tvTime; neither field name
     * matches its ID.
     */
    @NonNull
    public final CustomTextView titleText;

    @NonNull
    public final CustomTextView timeText;

    private AdapterItemChatSystemMessageReceiveBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llSeeDetail, @NonNull CustomTextView tvSystemContent,
            @NonNull CustomTextView tvSystemTitle, @NonNull CustomTextView tvTime) {
        this.rootView = rootView;
        this.llSeeDetail = llSeeDetail;
        this.tvSystemContent = tvSystemContent;
        this.titleText = tvSystemTitle;
        this.timeText = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterItemChatSystemMessageReceiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterItemChatSystemMessageReceiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the inflater returns the row rather than the parent. A
        // non-null parent is required when attachToParent is true, because addView is then called
        // on it.
        View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatSystemMessageReceive, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterItemChatSystemMessageReceiveBinding bind(@NonNull View rootView) {
        // id holds the first required view that could not be found
        int id;
        id = AppResources.ViewIds.llSeeDetail;
        LinearLayout llSeeDetail = ViewBindings.findChildViewById(rootView, id);
        if (llSeeDetail != null) {
            id = AppResources.ViewIds.tvSystemContent;
            CustomTextView tvSystemContent = ViewBindings.findChildViewById(rootView, id);
            if (tvSystemContent != null) {
                id = AppResources.ViewIds.tvSystemTitle;
                CustomTextView tvSystemTitle = ViewBindings.findChildViewById(rootView, id);
                if (tvSystemTitle != null) {
                    id = AppResources.ViewIds.tvTime;
                    CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
                    if (tvTime != null) {
                        // The cast requires the layout root to be a LinearLayout. The argument
                        // order must follow the constructor, which maps tvSystemTitle to titleText
                        // and tvTime to timeText.
                        return new AdapterItemChatSystemMessageReceiveBinding((LinearLayout) rootView, llSeeDetail, tvSystemContent, tvSystemTitle, tvTime
                        );
                    }
                }
            }
        }
        // Example: with llSeeDetail and tvSystemContent found but tvSystemTitle absent, id is
        // ViewIds.tvSystemTitle, tvTime is never searched, and the message names tvSystemTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
