/*
 * Binds a simple dialog layout with one text area and one submit control to typed fields. The
 * inflate overloads create the tree from the layout resource and pass its root to bind. bind looks
 * up the text and the submit view by id and throws a NullPointerException that names the first id
 * it cannot find. It then wraps the root and both children in a new binding.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class VDialogSingleThisBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    /**
     * A plain TextView, unlike the other dialogs' custom text views, so only standard TextView
     * calls are available on it.
     */
    @NonNull
    public final android.widget.TextView contentText;
    /**
     * The submit control is a frame layout, not a Button, so click handling is attached to the
     * layout itself.
     */
    @NonNull
    public final com.hjq.shape.layout.ShapeFrameLayout submit;

    private VDialogSingleThisBinding(
            @NonNull ConstraintLayout root,
            @NonNull android.widget.TextView contentText,
            @NonNull com.hjq.shape.layout.ShapeFrameLayout submit) {
        this.root = root;
        this.contentText = contentText;
        this.submit = submit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VDialogSingleThisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must not be null, since the root is added to it after
     * inflation.
     */
    @NonNull
    public static VDialogSingleThisBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false, so the returned view is the layout root that bind expects.
        View root = inflater.inflate(AppResources.LayoutIds.vDialogSingleThis, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks contentText first and then submit; if both are missing, only contentText is named in
     * the exception.
     */
    @NonNull
    public static VDialogSingleThisBinding bind(@NonNull View rootView) {
        int id;
        id = AppResources.ViewIds.contentText;
        android.widget.TextView contentText = (android.widget.TextView) ViewBindings.findChildViewById(rootView, id);
        if (contentText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.submit;
        com.hjq.shape.layout.ShapeFrameLayout submit = (com.hjq.shape.layout.ShapeFrameLayout)
                ViewBindings.findChildViewById(rootView, id);
        if (submit == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // rootView must be a ConstraintLayout; otherwise this cast throws ClassCastException after
        // both lookups have passed.
        return new VDialogSingleThisBinding(
                (ConstraintLayout) rootView,
                contentText, submit);
    }
}
