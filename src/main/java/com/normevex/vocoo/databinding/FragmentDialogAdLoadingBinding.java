/*
 * Binds the ad loading dialog layout: inflate builds it from
 * AppResources.LayoutIds.fragmentDialogAdLoading, and bind finds a progress bar and a title view
 * under the RelativeLayout root, throwing if either is absent.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class FragmentDialogAdLoadingBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ProgressBar imageProgressBar;

    @NonNull
    public final CustomTextView title;

    /**
     * Maps imageProgress to imageProgressBar and tvTitle to title; only bind calls it, after both
     * lookups succeed.
     */
    private FragmentDialogAdLoadingBinding(@NonNull RelativeLayout rootView,
                                           @NonNull ProgressBar imageProgress,
                                           @NonNull CustomTextView tvTitle) {
        this.root = rootView;
        this.imageProgressBar = imageProgress;
        this.title = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentDialogAdLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDialogAdLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is forced to false so that the parent only contributes layout parameters;
        // attaching happens on the next line and needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.fragmentDialogAdLoading, parent, false);
        if (attachToParent) { parent.addView(root); }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogAdLoadingBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks here to the throw. With imageProgress present and tvTitle absent,
        // id holds tvTitle's id and the message names it.
        missingId:
        {
            id = AppResources.ViewIds.imageProgress;
            ProgressBar imageProgress = ViewBindings.findChildViewById(rootView, id);
            if (imageProgress == null) { break missingId; }

            id = AppResources.ViewIds.tvTitle;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) { break missingId; }

            // rootView must be a RelativeLayout or this cast throws.
            return new FragmentDialogAdLoadingBinding((RelativeLayout) rootView, imageProgress, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
