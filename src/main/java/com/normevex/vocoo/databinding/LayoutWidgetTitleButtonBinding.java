/*
 * Binds the title bar with a submit button: a back ImageView, a title text and a button text under
 * a ConstraintLayout root that also serves as guideSubscribeLayout. inflate builds the tree from
 * layout_widget_title_button. bind checks btnSubmit, ivBack and tvTitle in that order and throws a
 * NullPointerException with the resource name of the first one missing.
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

public final class LayoutWidgetTitleButtonBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CustomTextView btnSubmit;

    /**
     * Same object as rootView, the root of the layout.
     */
    @NonNull
    public final ConstraintLayout guideSubscribeLayout;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final CustomTextView tvTitle;

    private LayoutWidgetTitleButtonBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull CustomTextView btnSubmit,
        @NonNull ConstraintLayout guideSubscribeLayout,
        @NonNull ImageView ivBack,
        @NonNull CustomTextView tvTitle
    ) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.guideSubscribeLayout = guideSubscribeLayout;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
    }

    /**
     * 绑定布局方法
     */
    @NonNull
    public static LayoutWidgetTitleButtonBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup so a break leaves it naming the absent view.
        int id;
        // Any null lookup breaks out to the throw; the return is reached only when all three
        // children exist.
        missingId: {
            id = AppResources.ViewIds.btnSubmit;
            CustomTextView loginText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (loginText == null) {
                break missingId;
            }

            // 根布局同时作为 guideSubscribeLayout
            ConstraintLayout toolTitleBar = (ConstraintLayout) rootView;

            id = AppResources.ViewIds.ivBack;
            ImageView gatewayButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (gatewayButton == null) {
                break missingId;
            }

            // Last check; if ivBack was found but tvTitle is not, id holds ViewIds.tvTitle and the
            // message names it.
            id = AppResources.ViewIds.tvTitle;
            CustomTextView modeText = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (modeText == null) {
                break missingId;
            }

            // 成功绑定所有字段
            return new LayoutWidgetTitleButtonBinding(
                toolTitleBar,
                loginText,
                toolTitleBar,
                gatewayButton,
                modeText
            );
        }
        // Reached only through a break; getResourceName supplies a readable name for the failed
        // id.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWidgetTitleButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so no layout params from a container and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWidgetTitleButtonBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Unattached inflation returns the new root, not the parent, which bind needs.
        View root = inflater.inflate(AppResources.LayoutIds.layout_widget_title_button, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
