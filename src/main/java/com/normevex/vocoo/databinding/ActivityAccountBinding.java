/*
 * Gives the account screen's view tree typed fields for its four required children. Either inflate
 * overload builds the tree from activity_account and passes it to bind, which finds each child by
 * id and hands them with the root to the private constructor. A missing child ends binding with a
 * NullPointerException, so every returned instance has all five references set.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.ProfileOptionView;

/**
 * View binding for activity_account: the account screen: the linked-login rows and account deletion.
 */
public final class ActivityAccountBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ProfileOptionView deleteAccount;

    @NonNull
    public final ProfileOptionView google;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final ProfileOptionView phone;

    /**
     * Private, so instances come only from bind after all four lookups succeed.
     */
    private ActivityAccountBinding(@NonNull ConstraintLayout root, @NonNull ProfileOptionView deleteAccount, @NonNull ProfileOptionView google, @NonNull LinearLayout llTitle, @NonNull ProfileOptionView phone) {
        this.root = root;
        this.deleteAccount = deleteAccount;
        this.google = google;
        this.llTitle = llTitle;
        this.phone = phone;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching, because LayoutInflater would then return
        // the parent instead of the new root that bind needs; the parent is still passed so the
        // root gets layout params from it.
        View rootView = inflater.inflate(AppResources.LayoutIds.activity_account, parent, false);
        if (attachToParent) {
            // With attachToParent true, a null parent makes this call throw.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Looks each child up by id in order; the first missing one is named in the exception.
     */
    @NonNull
    public static ActivityAccountBinding bind(@NonNull View rootView) {
        int id;

        missingId: {
            id = AppResources.ViewIds.deleteAccount;
            ProfileOptionView deleteAccount = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccount == null) {
                break missingId;
            }

            id = AppResources.ViewIds.google;
            ProfileOptionView google = ViewBindings.findChildViewById(rootView, id);
            if (google == null) {
                break missingId;
            }

            id = AppResources.ViewIds.llTitle;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.phone;
            ProfileOptionView phone = ViewBindings.findChildViewById(rootView, id);
            if (phone == null) {
                break missingId;
            }

            // The cast expects the layout's top view to be a ConstraintLayout and throws
            // ClassCastException otherwise.
            return new ActivityAccountBinding((ConstraintLayout) rootView, deleteAccount, google, llTitle, phone);
        }

        // Reached only by a break; id still holds the failed id, so if google is missing the
        // message names google, not deleteAccount.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
