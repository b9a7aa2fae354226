/*
 * Wraps the inflated item_chat_room_activity_banner layout, whose root is itself a
 * ShapeableImageView, so getRoot and cover return the same object. Both inflate overloads end in
 * bind, which rejects a null root and casts it, so a root of any other type fails there with
 * ClassCastException.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

import java.util.Objects;

/**
 * Binding for {@code item_chat_room_activity_banner}.
 */
public final class ItemChatRoomActivityBannerBinding implements ViewBinding {

    @NonNull
    private final ShapeableImageView rootView;

    @NonNull
    public final ShapeableImageView cover;

    private ItemChatRoomActivityBannerBinding(@NonNull ShapeableImageView rootView,
                                            @NonNull ShapeableImageView cover) {
        this.rootView = rootView;
        this.cover = cover;
    }

    @NonNull
    public static ItemChatRoomActivityBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the view is inflated without parent layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public ShapeableImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChatRoomActivityBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // Always inflates with attachToRoot false and attaches by hand, so bind gets the layout
        // root rather than the parent; attachToParent true with a null parent fails at addView
        // with NullPointerException.
        View root = inflater.inflate(AppResources.LayoutIds.item_chat_room_activity_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChatRoomActivityBannerBinding bind(@NonNull View rootView) {
        // A null root fails here with a NullPointerException whose message is "rootView", before
        // the cast.
        Objects.requireNonNull(rootView, "rootView");
        // The root view itself is the cover image.
        ShapeableImageView shape = (ShapeableImageView) rootView;
        // One view fills both fields, so no child lookup is needed and none can fail.
        return new ItemChatRoomActivityBannerBinding(shape, shape);
    }
}
