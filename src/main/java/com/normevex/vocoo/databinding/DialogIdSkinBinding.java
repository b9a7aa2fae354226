/*
 * Binds the id skin dialog layout, whose only exposed child is a single IdView. Either inflate
 * overload ends in bind, which looks up that child and wraps it together with the root. A missing
 * IdView raises NullPointerException naming its resource id, and a root that is not a
 * ConstraintLayout raises ClassCastException.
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

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.user.IdView;

/**
 * DialogIdSkin 的 ViewBinding
 */
public final class DialogIdSkinBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final IdView idView;

    private DialogIdSkinBinding(@NonNull ConstraintLayout rootView,
            @NonNull IdView idView) {
        this.rootView = rootView;
        this.idView = idView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogIdSkinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogIdSkinBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here, and attaching is done separately with addView,
        // so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.dialogIdSkin, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogIdSkinBinding bind(@NonNull View rootView) {
        int id = AppResources.ViewIds.idView;
        IdView idView = ViewBindings.findChildViewById(rootView, id);
        if (idView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root is cast only after the lookup succeeds, so a missing child is reported before a
        // wrong root type.
        return new DialogIdSkinBinding((ConstraintLayout) rootView,
                idView);
    }
}
