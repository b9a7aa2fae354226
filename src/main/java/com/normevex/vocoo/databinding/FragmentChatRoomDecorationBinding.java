/*
 * Gives the room-decoration page a typed field for its single list. inflate builds the tree from
 * fragment_chat_room_decoration and calls bind, which looks up that one child and builds the
 * binding, or throws a NullPointerException if it is absent.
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
 * View binding for fragment_chat_room_decoration: the room-decoration page.
 */
public final class FragmentChatRoomDecorationBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView decorationRecycler;

    private FragmentChatRoomDecorationBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView decorationRecycler) {
        this.root = root;
        this.decorationRecycler = decorationRecycler;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentChatRoomDecorationBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the tree is returned detached, with no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChatRoomDecorationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value the new root; attaching, if asked for, happens
        // on the next line.
        View rootView = inflater.inflate(AppResources.LayoutIds.fragment_chat_room_decoration, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Looks each child up by id in order; the first missing one is named in the exception.
     */
    @NonNull
    public static FragmentChatRoomDecorationBinding bind(@NonNull View rootView) {
        int id;

        missingId: {
            // With only one lookup, a thrown message always names the decorationRecycler id.
            id = AppResources.ViewIds.decorationRecycler;
            RecyclerView decorationRecycler = ViewBindings.findChildViewById(rootView, id);
            if (decorationRecycler == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to pass.
            return new FragmentChatRoomDecorationBinding((ConstraintLayout) rootView, decorationRecycler);
        }

        // getResourceName turns the numeric id into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
