/*
 * Gives the wallet's coins page typed fields for the coin icon, the balance text and the recharge
 * list. inflate builds the tree from fragment_coins and calls bind, which finds the three children
 * in order and builds the binding only if all of them exist. A missing view makes bind throw a
 * NullPointerException naming its id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

/**
 * View binding for fragment_coins: the coins page of the wallet: balance and recharge options.
 */
public final class FragmentCoinsBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView coinsIcon;

    @NonNull
    public final AppCompatTextView coinsNumber;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Receives only views that bind already checked, so none of the public fields is null.
     */
    private FragmentCoinsBinding(@NonNull ConstraintLayout root, @NonNull ImageView coinsIcon, @NonNull AppCompatTextView coinsNumber, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.coinsIcon = coinsIcon;
        this.coinsNumber = coinsNumber;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentCoinsBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: no parent, no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCoinsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding afterwards means the returned view is the
        // root itself, which bind expects.
        View rootView = inflater.inflate(AppResources.LayoutIds.fragment_coins, parent, false);
        if (attachToParent) {
            // parent has to be non-null on this path.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Looks each child up by id in order; the first missing one is named in the exception.
     */
    @NonNull
    public static FragmentCoinsBinding bind(@NonNull View rootView) {
        int id;

        missingId: {
            id = AppResources.ViewIds.coinsIcon;
            ImageView coinsIcon = ViewBindings.findChildViewById(rootView, id);
            if (coinsIcon == null) {
                break missingId;
            }

            // If coinsIcon was found but this fails, the message names coinsNumber; later views
            // are not checked.
            id = AppResources.ViewIds.coinsNumber;
            AppCompatTextView coinsNumber = ViewBindings.findChildViewById(rootView, id);
            if (coinsNumber == null) {
                break missingId;
            }

            id = AppResources.ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The top view must be a ConstraintLayout or the cast throws.
            return new FragmentCoinsBinding((ConstraintLayout) rootView, coinsIcon, coinsNumber, recyclerView);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
