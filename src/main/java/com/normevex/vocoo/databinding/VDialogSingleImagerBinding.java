/*
 * Binds a one-image dialog layout, exposing its ImageView and its ConstraintLayout root. inflate
 * builds the tree and bind finds the image by id, throwing a NullPointerException that names the
 * id if the image is absent.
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

public final class VDialogSingleImagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ImageView image;

    private VDialogSingleImagerBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView image) {
        this.root = root;
        this.image = image;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VDialogSingleImagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A non-null parent is needed when attachToParent is true, because the root is added to it
     * with addView.
     */
    @NonNull
    public static VDialogSingleImagerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Returns the inflated root, not parent, because attachToRoot is false.
        View root = inflater.inflate(AppResources.LayoutIds.vDialogSingleImager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only one child is looked up; the root itself is cast to ConstraintLayout, which throws
     * ClassCastException for any other root type.
     */
    @NonNull
    public static VDialogSingleImagerBinding bind(@NonNull View rootView) {
        int id;
        id = AppResources.ViewIds.image;
        ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (image == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The root cast happens only after the image lookup succeeds, so a missing image is
        // reported before a wrong root type.
        return new VDialogSingleImagerBinding((ConstraintLayout) rootView, image);
    }
}
