/*
 * Wraps the VIP background item layout, a bare ConstraintLayout root with no bound children.
 * inflate builds the view and bind casts it, so callers reach the layout only through getRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.normevex.vocoo.AppResources;

public final class ItemVipBgBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ItemVipBgBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVipBgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVipBgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaches after inflation, not through the inflater, so bind receives the root. If
        // attachToParent is true and parent is null, the call fails at addView.
        View root = inflater.inflate(AppResources.LayoutIds.itemVipBg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVipBgBinding bind(@NonNull View rootView) {
        // A null root fails here with the message rootView. A root of any other type fails at the
        // cast below with ClassCastException.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemVipBgBinding((ConstraintLayout) rootView);
    }
}
