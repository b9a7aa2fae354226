/*
 * Binds the views of a name-editing dialog layout to typed, non-null fields so callers can reach
 * them without repeated lookups. Either inflate overload turns the layout resource into a view
 * tree and hands its root to bind. bind resolves eight child views by id, casts each one to its
 * expected widget type and passes them, with the root, to the private constructor. bind throws a
 * NullPointerException naming the first id it cannot find, so a built instance holds every view.
 * The instance keeps no state beyond these references, all tied to the one tree it was bound from.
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
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeLinearLayout;

public final class VDialogNameEditBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which the ViewBinding interface requires; it
     * is the top of the inflated tree, not one of the children looked up by id.
     */
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ConstraintLayout bottom;
    @NonNull
    public final base.widget.text.CustomTextView inputNumber;
    @NonNull
    public final ShapeLinearLayout editLayout;
    @NonNull
    public final base.widget.text.CustomTextView name;
    @NonNull
    public final EditText nameEdit;
    @NonNull
    public final ShapeConstraintLayout nameMain;
    @NonNull
    public final ShapeFrameLayout submit;
    @NonNull
    public final ConstraintLayout top;

    /**
     * Private so instances come only from bind, which has already checked every argument for null;
     * the constructor just stores the references.
     */
    private VDialogNameEditBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout bottom,
            @NonNull base.widget.text.CustomTextView inputNumber,
            @NonNull ShapeLinearLayout editLayout,
            @NonNull base.widget.text.CustomTextView name,
            @NonNull EditText nameEdit,
            @NonNull ShapeConstraintLayout nameMain,
            @NonNull ShapeFrameLayout submit,
            @NonNull ConstraintLayout top) {
        this.root = root;
        this.bottom = bottom;
        this.inputNumber = inputNumber;
        this.editLayout = editLayout;
        this.name = name;
        this.nameEdit = nameEdit;
        this.nameMain = nameMain;
        this.submit = submit;
        this.top = top;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root's XML layout parameters have no container to be applied
     * against, and the view is left detached for the caller to place.
     */
    @NonNull
    public static VDialogNameEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the root is then added to it
     * with addView; a null parent only works with false.
     */
    @NonNull
    public static VDialogNameEditBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the returned view as the layout's own root rather than parent, which
        // is what bind must receive, while a non-null parent still supplies LayoutParams for that
        // root.
        View root = inflater.inflate(AppResources.LayoutIds.vDialogNameEdit, parent, false);
        if (attachToParent) {
            // Adding the view here gives the same end result as attaching during inflation, but
            // root keeps pointing at the inflated view instead of the container.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects the root of this layout: it is cast to ConstraintLayout at the end, so a root of
     * another type throws ClassCastException even after every lookup has succeeded.
     */
    @NonNull
    public static VDialogNameEditBinding bind(@NonNull View rootView) {
        // id is reused for each lookup, so the exception text always names the id that was being
        // resolved when the lookup failed.
        int id;
        id = AppResources.ViewIds.bottom;
        // findChildViewById searches the descendants of rootView, not rootView itself, and returns
        // null when the id is absent; if the id matches a view of another type, the cast throws
        // ClassCastException.
        ConstraintLayout bottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (bottom == null) {
            // Lookups run in a fixed order and stop at the first missing view; getResourceName
            // turns the numeric id into a readable resource name for the message.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.inputNumber;
        base.widget.text.CustomTextView inputNumber = (base.widget.text.CustomTextView) ViewBindings.findChildViewById(rootView, id);
        if (inputNumber == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The resource id is llEdit while the field is editLayout, so renaming one does not rename
        // the other.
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
        id = AppResources.ViewIds.nameEdit;
        EditText nameEdit =
                (EditText) ViewBindings.findChildViewById(rootView, id);
        if (nameEdit == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.nameMain;
        ShapeConstraintLayout nameMain = (ShapeConstraintLayout)
                ViewBindings.findChildViewById(rootView, id);
        if (nameMain == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.submit;
        ShapeFrameLayout submit = (ShapeFrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (submit == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.top;
        ConstraintLayout top =
                (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (top == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // Arguments must follow the constructor's order; swapping two of the same type, such as
        // bottom and top or inputNumber and name, still compiles but assigns the wrong views to
        // the fields.
        return new VDialogNameEditBinding(
                (ConstraintLayout) rootView,
                bottom, inputNumber, editLayout, name, nameEdit, nameMain, submit, top);
    }
}
