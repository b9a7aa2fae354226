/*
 * Binds the item_community_room layout, a ShapeConstraintLayout root holding a cover image, a
 * NameTextView for the name and a TextView for the number. Both inflate overloads end in bind,
 * which resolves the three children in the order cover, name, number and throws through missId
 * when one is absent. The constructor is private and reached only from bind, so every binding
 * carries all three views.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.NameTextView;
import com.hjq.shape.layout.ShapeConstraintLayout;

/**
 * Binding for {@code item_community_room}.
 */
public final class ItemCommunityRoomBinding implements ViewBinding {

    /**
     * Private and returned by getRoot typed as ShapeConstraintLayout.
     */
    @NonNull
    private final ShapeConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView cover;

    @NonNull
    public final NameTextView name;

    @NonNull
    public final TextView number;

    private ItemCommunityRoomBinding(@NonNull ShapeConstraintLayout rootView,
                                    @NonNull ShapeableImageView cover,
                                    @NonNull NameTextView name,
                                    @NonNull TextView number) {
        this.rootView = rootView;
        this.cover = cover;
        this.name = name;
        this.number = number;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCommunityRoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent inflates without parent layout params and leaves the view detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCommunityRoomBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // attachToRoot is always false so the inflater hands back the layout root; attaching is
        // left to addView, which throws NullPointerException if attachToParent is true and parent
        // is null.
        View root = inflater.inflate(AppResources.LayoutIds.item_community_room, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCommunityRoomBinding bind(@NonNull View rootView) {
        int id;
        // Holds the id of the current lookup; when one fails, missId names that view, for example
        // the number view if cover and name were found.
        id = AppResources.ViewIds.cover;
        // findChildViewById searches the children of rootView and their descendants; the result is
        // cast to ShapeableImageView, so another view class under this id throws
        // ClassCastException.
        ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
        if (cover == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.name;
        // Must be a NameTextView or a subclass; a plain TextView under this id fails the cast
        // here.
        NameTextView name = ViewBindings.findChildViewById(rootView, id);
        if (name == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.number;
        TextView number = ViewBindings.findChildViewById(rootView, id);
        if (number == null) {
            throw missId(rootView, id);
        }
        // A root that is not a ShapeConstraintLayout throws ClassCastException after all three
        // lookups succeed.
        return new ItemCommunityRoomBinding((ShapeConstraintLayout) rootView, cover, name, number);
    }

    @NonNull
    private static NullPointerException missId(@NonNull View rootView, int id) {
        // Uses the full package:type/entry name in the message; throws Resources.NotFoundException
        // if the id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
