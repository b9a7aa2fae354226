/*
 * Binds a two-button dialog layout with a title text, a content text and two ShapeTextView
 * buttons, exposed as final fields. Callers inflate through either overload or call bind on an
 * existing tree. bind checks the four children in the order cancel, confirm, content, title and
 * throws on the first one that is missing. Only then does it cast the root and build the binding.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

/**
 * DialogInvisibleInspectionClose 的 ViewBinding
 */
public final class DialogInvisibleInspectionCloseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ShapeTextView cancelButton;
    @NonNull
    public final ShapeTextView confirmButton;
    @NonNull
    public final TextView dialogContent;
    @NonNull
    public final TextView dialogTitle;

    /**
     * Private, so instances come only from bind. The two buttons share the ShapeTextView type and
     * the two texts share TextView, so swapping idCancel and idEnsure, or the content and title
     * arguments, would still compile and silently cross the fields.
     */
    private DialogInvisibleInspectionCloseBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeTextView cancelButton,
            @NonNull ShapeTextView confirmButton,
            @NonNull TextView dialogContent,
            @NonNull TextView dialogTitle) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.dialogContent = dialogContent;
        this.dialogTitle = dialogTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInvisibleInspectionCloseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used only for layout params; attaching happens afterward with addView, so a true
     * attachToParent requires a non-null parent.
     */
    @NonNull
    public static DialogInvisibleInspectionCloseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.LayoutIds.dialogInvisibleInspectionClose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups use ViewBindings.findChildViewById, which searches below the root and never matches
     * the root itself. The shared id variable makes each failure message name the id that failed,
     * and a root that is not a ConstraintLayout fails at the final cast.
     */
    @NonNull
    public static DialogInvisibleInspectionCloseBinding bind(@NonNull View rootView) {
        int id = AppResources.ViewIds.cancelButton;
        ShapeTextView idCancel = ViewBindings.findChildViewById(rootView, id);
        if (idCancel == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.confirmButton;
        ShapeTextView idEnsure = ViewBindings.findChildViewById(rootView, id);
        if (idEnsure == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.dialogContent;
        TextView idOnInvisibleContent = ViewBindings.findChildViewById(rootView, id);
        if (idOnInvisibleContent == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.dialogTitle;
        TextView idOnInvisibleTitle = ViewBindings.findChildViewById(rootView, id);
        if (idOnInvisibleTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // Arguments follow the constructor's order: cancel, confirm, content, then title.
        return new DialogInvisibleInspectionCloseBinding((ConstraintLayout) rootView,
                idCancel,
                idEnsure,
                idOnInvisibleContent,
                idOnInvisibleTitle);
    }
}
