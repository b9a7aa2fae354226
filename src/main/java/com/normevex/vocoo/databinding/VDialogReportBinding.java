/*
 * Binds a report dialog layout to an icon image and a text view, reached either through inflate or
 * directly through bind. bind looks up the two children by id and throws a NullPointerException
 * naming the first id it cannot find. It then builds the binding around the root, which also
 * serves as the main container.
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

public final class VDialogReportBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ImageView icon;
    /**
     * Not looked up by id: bind fills it with the root view itself, so main and getRoot() return
     * the same object.
     */
    @NonNull
    public final ConstraintLayout main;
    @NonNull
    public final base.widget.text.CustomTextView text;

    private VDialogReportBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView icon,
            @NonNull ConstraintLayout main,
            @NonNull base.widget.text.CustomTextView text) {
        this.root = root;
        this.icon = icon;
        this.main = main;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VDialogReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VDialogReportBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the returned view is this layout's root, which bind then
        // searches and casts, rather than the parent container.
        View root = inflater.inflate(AppResources.LayoutIds.vDialogReport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VDialogReportBinding bind(@NonNull View rootView) {
        int id;
        id = AppResources.ViewIds.icon;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // id was reassigned, so if this lookup fails the message names text, not icon.
        id = AppResources.ViewIds.text;
        base.widget.text.CustomTextView text = (base.widget.text.CustomTextView) ViewBindings.findChildViewById(rootView, id);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // rootView is passed twice, once as root and once as main; findChildViewById never returns
        // the root itself, so main could not come from a lookup.
        return new VDialogReportBinding((ConstraintLayout) rootView, icon,
                (ConstraintLayout) rootView, text);
    }
}
