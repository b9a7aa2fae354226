/*
 * Binds a signature-editing dialog layout to its count label, edit container, title text, text
 * field and submit button. The inflate overloads produce the view tree from the layout resource
 * and pass its root to bind. bind resolves five children by id, checks each for null and casts
 * each to its widget type. It throws a NullPointerException naming the first id it cannot resolve,
 * so a returned binding always has all five views. The root must be a ConstraintLayout, since bind
 * casts it to one when building the instance.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class VDialogSignatureEditBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    /**
     * Same field set as the name dialog minus the top, bottom and nameMain containers; the text
     * field is signatureEdit instead of nameEdit.
     */
    @NonNull
    public final base.widget.text.CustomTextView inputNumber;
    @NonNull
    public final ShapeLinearLayout editLayout;
    @NonNull
    public final base.widget.text.CustomTextView name;
    @NonNull
    public final EditText signatureEdit;
    @NonNull
    public final ShapeFrameLayout submit;

    /**
     * Only bind calls this, after every lookup has passed, so no argument reaches it as null.
     */
    private VDialogSignatureEditBinding(
            @NonNull ConstraintLayout root,
            @NonNull base.widget.text.CustomTextView inputNumber,
            @NonNull ShapeLinearLayout editLayout,
            @NonNull base.widget.text.CustomTextView name,
            @NonNull EditText signatureEdit,
            @NonNull ShapeFrameLayout submit) {
        this.root = root;
        this.inputNumber = inputNumber;
        this.editLayout = editLayout;
        this.name = name;
        this.signatureEdit = signatureEdit;
        this.submit = submit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VDialogSignatureEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since addView is then called on it.
     */
    @NonNull
    public static VDialogSignatureEditBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's root even when a parent is given,
        // and the parent still provides LayoutParams for it.
        View root = inflater.inflate(AppResources.LayoutIds.vDialogSignatureEdit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose tree holds these ids, but the final cast requires rootView itself to
     * be a ConstraintLayout.
     */
    @NonNull
    public static VDialogSignatureEditBinding bind(@NonNull View rootView) {
        int id;
        // The lookup searches only descendants of rootView; a null result means the id is absent
        // from this tree.
        id = AppResources.ViewIds.inputNumber;
        base.widget.text.CustomTextView inputNumber = (base.widget.text.CustomTextView) ViewBindings.findChildViewById(rootView, id);
        if (inputNumber == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // Resource id llEdit backs the editLayout field; the two names differ, so search by id
        // when tracing it in the layout.
        id = AppResources.ViewIds.llEdit;
        ShapeLinearLayout editLayout =
                (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (editLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.name;
        base.widget.text.CustomTextView name = (base.widget.text.CustomTextView) ViewBindings.findChildViewById(rootView, id);
        if (name == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The text field's id differs from the name dialog's nameEdit, so the two dialogs cannot
        // share an edit-field lookup.
        id = AppResources.ViewIds.signatureEdit;
        EditText signatureEdit =
                (EditText) ViewBindings.findChildViewById(rootView, id);
        if (signatureEdit == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.submit;
        ShapeFrameLayout submit = (ShapeFrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (submit == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // Argument order matches the constructor; inputNumber and name share a type, so swapping
        // them compiles but mislabels the fields.
        return new VDialogSignatureEditBinding(
                (ConstraintLayout) rootView,
                inputNumber, editLayout, name, signatureEdit, submit);
    }
}
