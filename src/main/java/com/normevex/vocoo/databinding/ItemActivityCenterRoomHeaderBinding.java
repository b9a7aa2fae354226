/*
 * Wraps the room-list header layout in a typed binding that exposes its root FrameLayout and one
 * title TextView. The two inflate overloads create the layout, optionally add it to a parent, and
 * always finish in bind. bind finds the title by id and either builds the binding or throws a
 * NullPointerException whose message names the missing title resource.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

/**
 * 房间列表头部标题布局的视图绑定类。
 */
public final class ItemActivityCenterRoomHeaderBinding implements ViewBinding {
    /**
     * Outermost view of the header layout, cast to FrameLayout in bind.
     */
    @NonNull private final FrameLayout rootView;

    /**
     * 标题。
     */
    @NonNull public final TextView title;

    /**
     * Private, so bind is the only way to create a binding, after its null check.
     */
    private ItemActivityCenterRoomHeaderBinding(@NonNull FrameLayout rootView,
                                               @NonNull TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemActivityCenterRoomHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemActivityCenterRoomHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent,
                                                              boolean attachToParent) {
        // attachToRoot is kept false, so the returned view is always the header root. parent, when
        // given, only shapes the layout params, and when attachToParent is true it must be
        // non-null for the addView below.
        View root = inflater.inflate(AppResources.LayoutIds.item_activity_center_room_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemActivityCenterRoomHeaderBinding bind(@NonNull View rootView) {
        // With only one required child, the lookup fails fast. There is no labeled block, and id
        // always holds the title id when the exception is built.
        int id = AppResources.ViewIds.title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        // Throws ClassCastException if the layout's root is not a FrameLayout.
        return new ItemActivityCenterRoomHeaderBinding((FrameLayout) rootView, title);
    }
}
