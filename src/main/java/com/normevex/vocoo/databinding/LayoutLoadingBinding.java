/*
 * Binds the loading layout, a RelativeLayout root holding a ProgressBar and a title text. inflate
 * builds it from layout_loading and bind finds both children by id, checking the progress bar
 * first and reporting the first absent one by resource name in a NullPointerException.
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

public final class LayoutLoadingBinding implements ViewBinding {

    /**
     * The RelativeLayout returned by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar imageProgress;

    @NonNull
    public final CustomTextView tvTitle;

    private LayoutLoadingBinding(
        @NonNull RelativeLayout rootView,
        @NonNull ProgressBar imageProgress,
        @NonNull CustomTextView tvTitle
    ) {
        this.rootView = rootView;
        this.imageProgress = imageProgress;
        this.tvTitle = tvTitle;
    }

    /**
     * 绑定布局方法
     */
    @NonNull
    public static LayoutLoadingBinding bind(@NonNull View rootView) {
        // Left holding the failed id after a break so the throw can name that view.
        int id;
        // Two lookups; if both views are absent, only imageProgress is reported because its check
        // runs first.
        missingId: {
            id = AppResources.ViewIds.imageProgress;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // After this last check the root is cast to RelativeLayout, where a root of any other
            // type throws ClassCastException.
            id = AppResources.ViewIds.tvTitle;
            CustomTextView loadingText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (loadingText == null) {
                break missingId;
            }

            // 成功绑定所有字段
            return new LayoutLoadingBinding(
                (RelativeLayout) rootView,
                progressBar,
                loadingText
            );
        }
        // Reached only by a break; converts the id into its full resource name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLoadingBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflated without attaching so that inflate returns this layout's root rather than the
        // parent.
        View root = inflater.inflate(AppResources.LayoutIds.layout_loading, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here.
            parent.addView(root);
        }
        return bind(root);
    }
}
