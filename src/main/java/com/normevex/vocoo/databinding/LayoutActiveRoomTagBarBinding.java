/*
 * Binds the active room tag bar layout: a ConstraintLayout root holding a ShapeTextView for the
 * all-tags entry and a RecyclerView for the tag list. inflate creates the tree and passes its root
 * to bind. bind finds allTag and then tagRecyclerView by ID, returning the binding or throwing a
 * NullPointerException with the first missing ID's name.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class LayoutActiveRoomTagBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeTextView allTag;

    @NonNull
    public final RecyclerView tagRecyclerView;

    private LayoutActiveRoomTagBarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeTextView allTag, @NonNull RecyclerView tagRecyclerView) {
        this.rootView = rootView;
        this.allTag = allTag;
        this.tagRecyclerView = tagRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutActiveRoomTagBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutActiveRoomTagBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the inflater returns the bar's root, not parent, which bind needs to
        // cast. Attachment is done manually below and requires a non-null parent if requested.
        View root = inflater.inflate(AppResources.LayoutIds.layoutActiveRoomTagBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutActiveRoomTagBarBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Each lookup records its ID in id first. If allTag is missing, the break leaves id
            // equal to ViewIds.allTag, and tagRecyclerView is never searched.
            id = AppResources.ViewIds.allTag;
            ShapeTextView allTag = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
            if (allTag == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tagRecyclerView;
            RecyclerView tagRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (tagRecyclerView == null) {
                break missingId;
            }

            // The casts assume the layout's widget types match; a mismatch throws
            // ClassCastException rather than the missing-view exception.
            return new LayoutActiveRoomTagBarBinding((ConstraintLayout) rootView, allTag, tagRecyclerView);
        }
        // Turns the ID held in id into its resource name for the message thrown on a missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
