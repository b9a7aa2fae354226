/*
 * Gives the room-theme page a typed field for its single list next to the root. inflate builds the
 * tree from fragment_chat_room_theme and passes it to bind, which finds themeRecycler below the
 * root and hands it to the private constructor, or throws when it is absent.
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

/**
 * View binding for fragment_chat_room_theme: the room-theme page.
 */
public final class FragmentChatRoomThemeBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView themeRecycler;

    /**
     * Private; only bind calls it, after themeRecycler was found.
     */
    private FragmentChatRoomThemeBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView themeRecycler) {
        this.root = root;
        this.themeRecycler = themeRecycler;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentChatRoomThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatRoomThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; the method attaches by hand so the inflater
        // returns the root rather than the parent.
        View rootView = inflater.inflate(AppResources.LayoutIds.fragment_chat_room_theme, parent, false);
        if (attachToParent) {
            // Throws when attachToParent is true and parent is null.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Looks each child up by id in order; the first missing one is named in the exception.
     */
    @NonNull
    public static FragmentChatRoomThemeBinding bind(@NonNull View rootView) {
        int id;

        missingId: {
            // The lookup skips the root's own id and searches only its descendants.
            id = AppResources.ViewIds.themeRecycler;
            RecyclerView themeRecycler = ViewBindings.findChildViewById(rootView, id);
            if (themeRecycler == null) {
                break missingId;
            }

            return new FragmentChatRoomThemeBinding((ConstraintLayout) rootView, themeRecycler);
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
