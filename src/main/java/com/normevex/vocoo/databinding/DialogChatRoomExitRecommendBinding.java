/*
 * Wraps the view tree inflated from dialog_chat_room_exit_recommend. Its FrameLayout root holds
 * the same exit and keep LinearLayouts as the plain exit dialog, plus a nested FrameLayout panel,
 * a RecyclerView and a plain View under scrim_view. Both inflate overloads route through bind,
 * which resolves the five children once in a fixed order, so every public field is non-null after
 * construction.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class DialogChatRoomExitRecommendBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout llRoomExit;

    @NonNull
    public final LinearLayout llRoomKeep;

    @NonNull
    public final FrameLayout panelRoot;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed as plain View, so any view class placed under scrim_view in the layout satisfies the
     * lookup.
     */
    @NonNull
    public final View scrimView;

    private DialogChatRoomExitRecommendBinding(@NonNull FrameLayout rootView,
            @NonNull LinearLayout llRoomExit, @NonNull LinearLayout llRoomKeep,
            @NonNull FrameLayout panelRoot, @NonNull RecyclerView recyclerView,
            @NonNull View scrimView) {
        this.rootView = rootView;
        this.llRoomExit = llRoomExit;
        this.llRoomKeep = llRoomKeep;
        this.panelRoot = panelRoot;
        this.recyclerView = recyclerView;
        this.scrimView = scrimView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChatRoomExitRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChatRoomExitRecommendBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attachment happens below when asked, and then
        // parent must not be null.
        View root = inflater.inflate(AppResources.LayoutIds.dialog_chat_room_exit_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChatRoomExitRecommendBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = AppResources.ViewIds.ll_room_exit;
            LinearLayout llRoomExit = ViewBindings.findChildViewById(rootView, id);
            if (llRoomExit == null) {
                break missingId;
            }

            id = AppResources.ViewIds.ll_room_keep;
            LinearLayout llRoomKeep = ViewBindings.findChildViewById(rootView, id);
            if (llRoomKeep == null) {
                break missingId;
            }

            // panel_root is a separate field from the root returned by getRoot, even though both
            // are FrameLayouts. The cast at the end still requires the root itself to be a
            // FrameLayout.
            id = AppResources.ViewIds.panel_root;
            FrameLayout panelRoot = ViewBindings.findChildViewById(rootView, id);
            if (panelRoot == null) {
                break missingId;
            }

            id = AppResources.ViewIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Lookups stop at the first gap. If recycler_view is missing, the block breaks before
            // scrim_view is checked, and the message names recycler_view alone.
            id = AppResources.ViewIds.scrim_view;
            View scrimView = ViewBindings.findChildViewById(rootView, id);
            if (scrimView == null) {
                break missingId;
            }

            // The cast requires the layout's root element to be a FrameLayout.
            return new DialogChatRoomExitRecommendBinding((FrameLayout) rootView, llRoomExit,
                    llRoomKeep, panelRoot, recyclerView, scrimView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
