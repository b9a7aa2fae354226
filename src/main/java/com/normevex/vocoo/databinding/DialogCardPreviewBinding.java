/*
 * Wraps the view tree inflated from dialog_card_preview, exposing its ConstraintLayout root, a
 * ShapeableImageView avatar and an AnimationView card. Both inflate overloads end in bind, which
 * finds each child once in a fixed order. It builds the binding only when all children are
 * present, so the fields are non-null for the binding's whole life.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.anim.AnimationView;

public final class DialogCardPreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final AnimationView card;

    private DialogCardPreviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView avatar, @NonNull AnimationView card) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.card = card;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCardPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCardPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, and the optional addView below attaches afterward,
        // which needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.dialog_card_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCardPreviewBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = AppResources.ViewIds.avatar;
            ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            // Reassigning id before each lookup lets the throw below name the right view. With
            // avatar found but card absent, id still holds ViewIds.card at the break, and the
            // message names that resource.
            id = AppResources.ViewIds.card;
            AnimationView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            return new DialogCardPreviewBinding((ConstraintLayout) rootView, avatar, card);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
