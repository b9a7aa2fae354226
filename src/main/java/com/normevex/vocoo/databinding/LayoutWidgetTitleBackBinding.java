/*
 * Binds the back-button title bar: a ConstraintLayout root, exposed both as rootView and as
 * guideSubscribeLayout, and one ImageView found under ivBack. With a single lookup, bind throws
 * right where the view is missing instead of using a labeled block. inflate builds the tree from
 * layout_widget_title_back.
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

import com.normevex.vocoo.AppResources;

public final class LayoutWidgetTitleBackBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The root itself, not a child looked up by id.
     */
    @NonNull
    public final ConstraintLayout guideSubscribeLayout;

    @NonNull
    public final ImageView ivBack;

    private LayoutWidgetTitleBackBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout guideSubscribeLayout,
        @NonNull ImageView ivBack
    ) {
        this.rootView = rootView;
        this.guideSubscribeLayout = guideSubscribeLayout;
        this.ivBack = ivBack;
    }

    /**
     * 绑定布局方法
     */
    @NonNull
    public static LayoutWidgetTitleBackBinding bind(@NonNull View rootView) {
        // The root is cast before the lookup, so a root of the wrong type throws
        // ClassCastException before ivBack is searched.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        int id;

        id = AppResources.ViewIds.ivBack;
        ImageView gatewayButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
        // ivBack is the only required child; its absence ends binding with the full resource name
        // in the message.
        if (gatewayButton == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // 成功绑定所有字段
        return new LayoutWidgetTitleBackBinding(
            constraintLayout,
            constraintLayout,
            gatewayButton
        );
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutWidgetTitleBackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutWidgetTitleBackBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // attachToRoot false keeps the returned view as this layout's root for bind.
        View root = inflater.inflate(AppResources.LayoutIds.layout_widget_title_back, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
