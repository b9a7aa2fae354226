/*
 * Turns the chat-room theme layout into a typed holder of its views. Both `inflate` overloads
 * build the view tree and hand it to `bind`, which looks up each required child by id and builds
 * the binding only when every one is found. If a child is missing, `bind` throws instead, and the
 * message names the id that was not found. A binding is never created through its constructor from
 * outside, only through these static methods.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class VActivityChatRoomThemeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * This is the same ConstraintLayout object as the root, because `bind` passes the root view
     * for both constructor arguments.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout titleLayout;

    /**
     * A nested binding for the included title-bar layout, created by
     * `VLayoutWidgetTitleBinding.bind` on the view found under `ly_title_bar`.
     */
    @NonNull
    public final VLayoutWidgetTitleBinding titleBar;

    @NonNull
    public final RecyclerView themeRecycler;

    @NonNull
    public final View topView;

    private VActivityChatRoomThemeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout llRoot, @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar, @NonNull RecyclerView themeRecycler, @NonNull View topView) {
        this.rootLayout = rootView;
        this.contentLayout = llRoot;
        this.titleLayout = llTitle;
        this.titleBar = lyTitleBar;
        this.themeRecycler = themeRecycler;
        this.topView = topView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static VActivityChatRoomThemeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VActivityChatRoomThemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing `parent` while attaching false lets the inflater build layout params from the
        // parent without adding the view; adding is then done by hand only when asked.
        View root = inflater.inflate(AppResources.LayoutIds.v_activity_chat_room_theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VActivityChatRoomThemeBinding bind(@NonNull View rootView) {
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        View titleBarView;
        View topView;
        // `i` always holds the id of the lookup just tried, so the exception at the end can name
        // the first view that was not found.
        int i = AppResources.ViewIds.ll_title;
        LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
        // The `&&` short-circuits: if `ll_title` is missing, `i` is never reassigned and stays
        // `ll_title`; if it is found, `i` becomes `ly_title_bar` before that lookup runs.
        if (titleLayout != null && (titleBarView = ViewBindings.findChildViewById(rootView, i = AppResources.ViewIds.ly_title_bar)) != null) {
            VLayoutWidgetTitleBinding titleBar = VLayoutWidgetTitleBinding.bind(titleBarView);
            i = AppResources.ViewIds.theme_recycler;
            RecyclerView themeRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
            if (themeRecycler != null && (topView = ViewBindings.findChildViewById(rootView, i = AppResources.ViewIds.top_view)) != null) {
                return new VActivityChatRoomThemeBinding(rootLayout, rootLayout, titleLayout, titleBar, themeRecycler, topView);
            }
        }
        // Reached only when a lookup returned null. For example, if `theme_recycler` is absent,
        // `i` still equals that id and the message ends with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
