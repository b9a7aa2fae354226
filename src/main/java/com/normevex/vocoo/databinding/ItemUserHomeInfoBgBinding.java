/*
 * Wraps the profile info background item layout, whose root is a ShapeConstraintLayout with no
 * child views bound. inflate builds the view, and bind only checks for null and casts the root, so
 * getRoot is the sole accessor.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ItemUserHomeInfoBgBinding implements ViewBinding {
    @NonNull
    private final ShapeConstraintLayout rootView;

    private ItemUserHomeInfoBgBinding(@NonNull ShapeConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserHomeInfoBgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserHomeInfoBgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaches by hand after inflation so bind receives the item root. Passing true to the
        // inflater would return parent instead. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(AppResources.LayoutIds.itemUserHomeInfoBg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUserHomeInfoBgBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemUserHomeInfoBgBinding((ShapeConstraintLayout) rootView);
    }
}
