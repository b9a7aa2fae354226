/*
 * Binds a two-button dialog layout with title and content texts and cancel and confirm
 * ShapeTextView buttons, exposed as final fields. Callers reach it through either inflate overload
 * or by calling bind on a view tree already inflated from this layout. bind resolves the children
 * in the order cancel, confirm, content, title and throws NullPointerException naming the first
 * missing id. Only after all four are found does it cast the root and construct the binding.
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
 * DialogInvisibleInspectionResume 的 ViewBinding
 */
public final class DialogInvisibleInspectionResumeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ShapeTextView cancelButton;
    @NonNull
    public final ShapeTextView confirmButton;
    @NonNull
    public final TextView content;
    @NonNull
    public final TextView title;

    /**
     * Private, so bind is the only constructor caller. Parameters of the same type could be
     * swapped without a compile error: the two buttons are both ShapeTextView and content and
     * title are both TextView.
     */
    private DialogInvisibleInspectionResumeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeTextView cancelButton,
            @NonNull ShapeTextView confirmButton,
            @NonNull TextView content,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.content = content;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogInvisibleInspectionResumeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always receives false for attaching, so it returns the layout root; addView
     * then attaches explicitly, which needs parent to be non-null.
     */
    @NonNull
    public static DialogInvisibleInspectionResumeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.LayoutIds.dialogInvisibleInspectionResume, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root that is not a ViewGroup makes every findChildViewById call return null, so the first
     * lookup throws NullPointerException instead of the later cast failing.
     */
    @NonNull
    public static DialogInvisibleInspectionResumeBinding bind(@NonNull View rootView) {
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

        id = AppResources.ViewIds.content;
        TextView idOnInvisibleContent = ViewBindings.findChildViewById(rootView, id);
        if (idOnInvisibleContent == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.title;
        TextView idTitle = ViewBindings.findChildViewById(rootView, id);
        if (idTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The cast requires a ConstraintLayout root; a different ViewGroup type throws
        // ClassCastException only after all four lookups have succeeded.
        return new DialogInvisibleInspectionResumeBinding((ConstraintLayout) rootView,
                idCancel,
                idEnsure,
                idOnInvisibleContent,
                idTitle);
    }
}
