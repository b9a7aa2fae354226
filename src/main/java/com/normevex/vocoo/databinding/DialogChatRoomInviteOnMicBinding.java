/*
 * Wraps the view tree inflated from dialog_chat_room_invite_on_mic, exposing a ConstraintLayout
 * root and the same six children, with the same IDs and types, as the invite-admin binding: three
 * ShapeTextView buttons, two LinearLayoutCompat rows and a CustomTextView. Only the layout ID
 * differs, so both layouts must define all six IDs. The inflate overloads build the tree, then
 * bind resolves each child once and constructs the binding.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class DialogChatRoomInviteOnMicBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like the other public fields, this is set once from bind's lookups and is non-null.
     */
    @NonNull
    public final ShapeTextView cancelButton;

    @NonNull
    public final ShapeTextView confirmButton;

    @NonNull
    public final ShapeTextView singleConfirmButton;

    @NonNull
    public final LinearLayoutCompat muteButtonLayout;

    @NonNull
    public final LinearLayoutCompat singleButtonLayout;

    /**
     * Comes from tv_content, the last ID checked, so it is reached only when the five lookups
     * before it succeeded.
     */
    @NonNull
    public final CustomTextView contentText;

    private DialogChatRoomInviteOnMicBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeTextView cancelButton, @NonNull ShapeTextView confirmButton,
            @NonNull ShapeTextView singleConfirmButton,
            @NonNull LinearLayoutCompat muteButtonLayout,
            @NonNull LinearLayoutCompat singleButtonLayout,
            @NonNull CustomTextView contentText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.singleConfirmButton = singleConfirmButton;
        this.muteButtonLayout = muteButtonLayout;
        this.singleButtonLayout = singleButtonLayout;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChatRoomInviteOnMicBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attachment, the result is a detached tree whose root has no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChatRoomInviteOnMicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; the optional addView below does, which works only with a
        // non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.dialog_chat_room_invite_on_mic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChatRoomInviteOnMicBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = AppResources.ViewIds.btn_cancel;
            ShapeTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.btn_confirm;
            ShapeTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.btn_single_confirm;
            ShapeTextView singleConfirmButton = ViewBindings.findChildViewById(rootView, id);
            if (singleConfirmButton == null) {
                break missingId;
            }

            // Lookups go in declaration order and stop at the first null. With both
            // mute_btn_layout and single_btn_layout missing, the exception reports mute_btn_layout
            // only.
            id = AppResources.ViewIds.mute_btn_layout;
            LinearLayoutCompat muteButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (muteButtonLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.single_btn_layout;
            LinearLayoutCompat singleButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (singleButtonLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tv_content;
            CustomTextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; another root type makes this cast throw
            // ClassCastException rather than the missing-view NullPointerException.
            return new DialogChatRoomInviteOnMicBinding((ConstraintLayout) rootView, cancelButton,
                    confirmButton, singleConfirmButton, muteButtonLayout, singleButtonLayout,
                    contentText);
        }
        // getResourceName turns the numeric ID into its package:type/name form, so the message
        // names the missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
