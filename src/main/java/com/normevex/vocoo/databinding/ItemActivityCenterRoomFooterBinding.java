/*
 * Wraps the room-list footer layout, whose only required child is a TextView, in a typed binding
 * object. inflate builds the layout and passes its root to bind. bind looks up footer_text and
 * throws a NullPointerException naming that id if it is absent. Otherwise it pairs the root, cast
 * to FrameLayout, with the text view.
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
 * 房间列表底部布局的视图绑定类。
 */
public final class ItemActivityCenterRoomFooterBinding implements ViewBinding {
    /**
     * Outermost view of the footer layout, returned by getRoot.
     */
    @NonNull private final FrameLayout rootView;

    /**
     * 底部提示文本。
     */
    @NonNull public final TextView footerText;

    /**
     * Reached only through bind, after footerText has been found.
     */
    private ItemActivityCenterRoomFooterBinding(@NonNull FrameLayout rootView,
                                               @NonNull TextView footerText) {
        this.rootView = rootView;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemActivityCenterRoomFooterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root carries no container layout params until it is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemActivityCenterRoomFooterBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent,
                                                              boolean attachToParent) {
        // Inflated without attaching, so this returns the layout root. parent only supplies layout
        // params, and attaching happens next when requested.
        View root = inflater.inflate(AppResources.LayoutIds.item_activity_center_room_footer, parent, false);
        // parent must be non-null on this path, or addView fails with a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemActivityCenterRoomFooterBinding bind(@NonNull View rootView) {
        // With a single child there is no labeled block: one lookup, one check, and the message
        // names footer_text.
        int id = AppResources.ViewIds.footer_text;
        TextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        // The root must be a FrameLayout, or this cast throws ClassCastException.
        return new ItemActivityCenterRoomFooterBinding((FrameLayout) rootView, footerText);
    }
}
