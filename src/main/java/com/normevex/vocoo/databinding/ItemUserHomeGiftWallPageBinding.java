/*
 * Wraps the gift-wall page item layout, whose root is a RecyclerView, in a typed holder. Both
 * inflate overloads end in bind, which casts the root and stores it twice, so getRoot and
 * giftRecyclerView return the same RecyclerView instance.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.normevex.vocoo.AppResources;

public final class ItemUserHomeGiftWallPageBinding implements ViewBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView giftRecyclerView;

    private ItemUserHomeGiftWallPageBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView giftRecyclerView) {
        this.rootView = rootView;
        this.giftRecyclerView = giftRecyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserHomeGiftWallPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserHomeGiftWallPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent so the inflater can build layout params from it, but does not attach here.
        // With true, LayoutInflater would return parent instead of the item root, and bind would
        // cast the wrong view. When attachToParent is true, parent must be non-null because
        // addView is called on it.
        View root = inflater.inflate(AppResources.LayoutIds.itemUserHomeGiftWallPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUserHomeGiftWallPageBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root view itself is the gift list.
        RecyclerView giftRecyclerView = (RecyclerView) rootView;
        return new ItemUserHomeGiftWallPageBinding((RecyclerView) rootView, giftRecyclerView);
    }
}
