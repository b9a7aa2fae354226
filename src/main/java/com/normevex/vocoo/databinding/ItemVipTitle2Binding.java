/*
 * Binds the second VIP title item layout, a ConstraintLayout root with a left and a right
 * ImageView around a ShapeTextView title. inflate builds the tree and passes its root to bind.
 * bind fetches the three children by ID in order, returns a binding with all of them, or throws a
 * NullPointerException naming the first ID it could not find.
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
import com.hjq.shape.view.ShapeTextView;

public final class ItemVipTitle2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView leftDecoration;

    @NonNull
    public final ImageView rightDecoration;

    @NonNull
    public final ShapeTextView title;

    private ItemVipTitle2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftDecoration,
            @NonNull ImageView rightDecoration, @NonNull ShapeTextView title) {
        this.rootView = rootView;
        this.leftDecoration = leftDecoration;
        this.rightDecoration = rightDecoration;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipTitle2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipTitle2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so bind receives the layout root, not parent. When
        // attachToParent is true, the manual addView requires parent to be non-null.
        View root = inflater.inflate(AppResources.LayoutIds.itemVipTitle2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipTitle2Binding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Setting id before each lookup is what lets the shared throw below name the right
            // view. For instance, a missing rightDecoration breaks with id equal to
            // ViewIds.rightDecoration, and title is skipped.
            id = AppResources.ViewIds.leftDecoration;
            ImageView leftDecoration = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (leftDecoration == null) {
                break missingId;
            }

            id = AppResources.ViewIds.rightDecoration;
            ImageView rightDecoration = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightDecoration == null) {
                break missingId;
            }

            id = AppResources.ViewIds.title;
            ShapeTextView title = (ShapeTextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only after all three lookups succeeded, so none of the final fields is null.
            return new ItemVipTitle2Binding((ConstraintLayout) rootView, leftDecoration, rightDecoration, title);
        }
        // Converts the failing ID to its resource name so the message identifies which child the
        // layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
