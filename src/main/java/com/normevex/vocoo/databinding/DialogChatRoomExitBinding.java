/*
 * Wraps the view tree inflated from dialog_chat_room_exit, whose RelativeLayout root holds two
 * LinearLayout children under ll_room_exit and ll_room_keep. Callers either inflate or hand in an
 * existing root, and bind resolves both children once so they can be read as fields afterward.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class DialogChatRoomExitBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llRoomExit;

    @NonNull
    public final LinearLayout llRoomKeep;

    private DialogChatRoomExitBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout llRoomExit, @NonNull LinearLayout llRoomKeep) {
        this.rootView = rootView;
        this.llRoomExit = llRoomExit;
        this.llRoomKeep = llRoomKeep;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChatRoomExitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChatRoomExitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the root by hand keeps the parent's
        // layout params while letting the caller decide on attachment. A true flag with a null
        // parent fails at addView.
        View root = inflater.inflate(AppResources.LayoutIds.dialog_chat_room_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChatRoomExitBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = AppResources.ViewIds.ll_room_exit;
            LinearLayout llRoomExit = ViewBindings.findChildViewById(rootView, id);
            if (llRoomExit == null) {
                break missingId;
            }

            // Lookups run in field order, so when both children are missing only ll_room_exit is
            // reported.
            id = AppResources.ViewIds.ll_room_keep;
            LinearLayout llRoomKeep = ViewBindings.findChildViewById(rootView, id);
            if (llRoomKeep == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast to succeed, and a binding is created
            // only after every required child was found.
            return new DialogChatRoomExitBinding((RelativeLayout) rootView, llRoomExit, llRoomKeep);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
