/*
 * Binds the Vocoo activity item layout, whose only required child is a cover image. inflate
 * creates the layout, adds it to parent only when asked, and then calls bind. bind looks up the
 * cover by id and wraps it with the root, cast to FrameLayout. If the cover is absent, bind throws
 * a NullPointerException carrying the cover's resource name.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

/**
 * Vocoo 活动条目布局的视图绑定类。
 */
public final class ItemActivityCenterVocooBinding implements ViewBinding {
    /**
     * Outermost view of the item, returned unchanged by getRoot.
     */
    @NonNull private final FrameLayout rootView;

    /**
     * Cover image, the only child this layout must contain.
     */
    @NonNull public final ShapeableImageView cover;

    private ItemActivityCenterVocooBinding(@NonNull FrameLayout rootView,
                                          @NonNull ShapeableImageView cover) {
        this.rootView = rootView;
        this.cover = cover;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemActivityCenterVocooBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemActivityCenterVocooBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // The parent only provides layout params here. Because attachToRoot is false the result is
        // the item root, and when attachToParent is true, parent must be non-null for the add
        // below.
        View root = inflater.inflate(AppResources.LayoutIds.item_activity_center_vocoo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemActivityCenterVocooBinding bind(@NonNull View rootView) {
        // The cover is looked up among the root's descendants, not the root itself, so a root
        // carrying the cover id would not satisfy this check.
        int id = AppResources.ViewIds.cover;
        ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
        if (cover == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        // Requires a FrameLayout root; any other root type throws ClassCastException.
        return new ItemActivityCenterVocooBinding((FrameLayout) rootView, cover);
    }
}
