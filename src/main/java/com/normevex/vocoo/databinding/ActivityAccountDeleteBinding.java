/*
 * Gives the account-deletion screen's view tree typed fields for its nine required children plus
 * the root. inflate builds the tree from activity_account_delete, and bind checks the children one
 * at a time in a fixed order. Only when every lookup succeeds does the private constructor run;
 * otherwise bind throws a NullPointerException naming the first absent id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.normevex.vocoo.AppResources;

/**
 * View binding for activity_account_delete: the account-deletion reasons screen.
 */
public final class ActivityAccountDeleteBinding implements ViewBinding {

    /**
     * Private and set once; getRoot is the only way out, as the ViewBinding interface requires.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final FrameLayout bottomBar;

    @NonNull
    public final ShapeTextView deleteAccount;

    @NonNull
    public final RecyclerView itemsList;

    @NonNull
    public final ImageView ivService;

    @NonNull
    public final ConstraintLayout keyboard;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final EditText otherInput;

    @NonNull
    public final TextView otherInputCount;

    @NonNull
    public final ShapeLinearLayout otherInputLayout;

    /**
     * Only bind calls this, and only after every lookup has returned a view, so no field is ever
     * null.
     */
    private ActivityAccountDeleteBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout bottomBar, @NonNull ShapeTextView deleteAccount, @NonNull RecyclerView itemsList, @NonNull ImageView ivService, @NonNull ConstraintLayout keyboard, @NonNull LinearLayout llTitle, @NonNull EditText otherInput, @NonNull TextView otherInputCount, @NonNull ShapeLinearLayout otherInputLayout) {
        this.root = root;
        this.bottomBar = bottomBar;
        this.deleteAccount = deleteAccount;
        this.itemsList = itemsList;
        this.ivService = ivService;
        this.keyboard = keyboard;
        this.llTitle = llTitle;
        this.otherInput = otherInput;
        this.otherInputCount = otherInputCount;
        this.otherInputLayout = otherInputLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to LayoutInflater only for layout params; attaching is done by hand
        // below so that the call returns the new root rather than the parent.
        View rootView = inflater.inflate(AppResources.LayoutIds.activity_account_delete, parent, false);
        if (attachToParent) {
            // parent must be non-null here; the annotation allows null, but addView on a null
            // parent throws.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Looks each child up by id in order; the first missing one is named in the exception.
     */
    @NonNull
    public static ActivityAccountDeleteBinding bind(@NonNull View rootView) {
        int id;

        missingId: {
            // Checks run bottomBar, deleteAccount, items, ivService, keyboard, llTitle,
            // otherInput, otherInputCount, otherInputLayout, and that order decides which id the
            // exception reports: if both bottomBar and keyboard are absent, only bottomBar is
            // named.
            id = AppResources.ViewIds.bottomBar;
            FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.deleteAccount;
            ShapeTextView deleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccount == null) {
                break missingId;
            }

            // Looked up by the items id, though the local and the field are called itemsList.
            id = AppResources.ViewIds.items;
            RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            id = AppResources.ViewIds.ivService;
            ImageView ivService = ViewBindings.findChildViewById(rootView, id);
            if (ivService == null) {
                break missingId;
            }

            id = AppResources.ViewIds.keyboard;
            ConstraintLayout keyboard = ViewBindings.findChildViewById(rootView, id);
            if (keyboard == null) {
                break missingId;
            }

            id = AppResources.ViewIds.llTitle;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.otherInput;
            EditText otherInput = ViewBindings.findChildViewById(rootView, id);
            if (otherInput == null) {
                break missingId;
            }

            id = AppResources.ViewIds.otherInputCount;
            TextView otherInputCount = ViewBindings.findChildViewById(rootView, id);
            if (otherInputCount == null) {
                break missingId;
            }

            id = AppResources.ViewIds.otherInputLayout;
            ShapeLinearLayout otherInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (otherInputLayout == null) {
                break missingId;
            }

            // Casting rootView assumes the layout's top element is a ConstraintLayout; any other
            // type fails here with ClassCastException.
            return new ActivityAccountDeleteBinding((ConstraintLayout) rootView, bottomBar, deleteAccount, itemsList, ivService, keyboard, llTitle, otherInput, otherInputCount, otherInputLayout);
        }

        // Only a break reaches this line, with id left at the failed lookup; getResourceName turns
        // it into a package:type/name string.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
