/*
 * Binds the item_chat_room_decoration_title layout, a ConstraintLayout root holding a single
 * required TextView named title. Both inflate overloads end in bind, which finds title by id and
 * throws through missId when it is absent, so a binding never exists without it.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

/**
 * Binding for {@code item_chat_room_decoration_title}.
 */
public final class ItemChatRoomDecorationTitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView title;

    private ItemChatRoomDecorationTitleBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChatRoomDecorationTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the view unattached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChatRoomDecorationTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the layout root; attaching is done by
        // addView, which throws NullPointerException if attachToParent is true and parent is null.
        View root = inflater.inflate(AppResources.LayoutIds.item_chat_room_decoration_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChatRoomDecorationTitleBinding bind(@NonNull View rootView) {
        int id;
        id = AppResources.ViewIds.title;
        // The search covers the children of rootView and their descendants; a view with this id
        // that is not a TextView throws ClassCastException here.
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            throw missId(rootView, id);
        }
        // A root that is not a ConstraintLayout throws ClassCastException after the title lookup
        // succeeds.
        return new ItemChatRoomDecorationTitleBinding((ConstraintLayout) rootView, title);
    }

    @NonNull
    private static NullPointerException missId(@NonNull View rootView, int id) {
        // Produces the full resource name for the message; an id unknown to the resources throws
        // Resources.NotFoundException from this call.
        String missingId = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
