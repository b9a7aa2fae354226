/*
 * Wraps the view tree inflated from dialog_chat_room_kick: a ConstraintLayout root with three
 * ShapeTextView buttons, a check-box ImageView, a LinearLayout under ll_kickout_add_black, two
 * LinearLayoutCompat rows and three CustomTextView texts. Callers reach it through the inflate
 * overloads or by handing an existing root to bind. bind looks up each of the ten children once,
 * in declaration order, and will not build the binding if any is absent. Afterward all fields are
 * final, non-null references into that single tree.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class DialogChatRoomKickBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeTextView cancelButton;

    @NonNull
    public final ShapeTextView confirmButton;

    @NonNull
    public final ShapeTextView singleConfirmButton;

    /**
     * Resolved from iv_check_box and stored as a plain ImageView, so the binding holds no checked
     * state of its own.
     */
    @NonNull
    public final ImageView checkBoxImage;

    /**
     * Unlike the two LinearLayoutCompat rows, this is typed as LinearLayout. Its layout element
     * must be a LinearLayout or subclass, since the assignment in bind casts the looked-up view to
     * that type.
     */
    @NonNull
    public final LinearLayout kickoutAddBlackLayout;

    @NonNull
    public final LinearLayoutCompat muteButtonLayout;

    /**
     * Bound from official_this; the field name differs from the ID, which matters when tracing it
     * back to the layout.
     */
    @NonNull
    public final CustomTextView officialText;

    @NonNull
    public final LinearLayoutCompat singleButtonLayout;

    @NonNull
    public final CustomTextView contentText;

    @NonNull
    public final CustomTextView titleText;

    private DialogChatRoomKickBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeTextView cancelButton, @NonNull ShapeTextView confirmButton,
            @NonNull ShapeTextView singleConfirmButton, @NonNull ImageView checkBoxImage,
            @NonNull LinearLayout kickoutAddBlackLayout,
            @NonNull LinearLayoutCompat muteButtonLayout, @NonNull CustomTextView officialText,
            @NonNull LinearLayoutCompat singleButtonLayout, @NonNull CustomTextView contentText,
            @NonNull CustomTextView titleText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.singleConfirmButton = singleConfirmButton;
        this.checkBoxImage = checkBoxImage;
        this.kickoutAddBlackLayout = kickoutAddBlackLayout;
        this.muteButtonLayout = muteButtonLayout;
        this.officialText = officialText;
        this.singleButtonLayout = singleButtonLayout;
        this.contentText = contentText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChatRoomKickBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the root detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChatRoomKickBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is withheld from the inflater and applied by addView below, so here the
        // parent only shapes layout params. Passing true with a null parent fails at that call.
        View root = inflater.inflate(AppResources.LayoutIds.dialog_chat_room_kick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChatRoomKickBinding bind(@NonNull View rootView) {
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

            // The check box is looked up fourth. If the three buttons are present but iv_check_box
            // is absent, id holds iv_check_box at the break and the thrown message names it.
            id = AppResources.ViewIds.iv_check_box;
            ImageView checkBoxImage = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.ll_kickout_add_black;
            LinearLayout kickoutAddBlackLayout = ViewBindings.findChildViewById(rootView, id);
            if (kickoutAddBlackLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.mute_btn_layout;
            LinearLayoutCompat muteButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (muteButtonLayout == null) {
                break missingId;
            }

            id = AppResources.ViewIds.official_this;
            CustomTextView officialText = ViewBindings.findChildViewById(rootView, id);
            if (officialText == null) {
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

            // tv_title is the last check, so a layout lacking only this view still runs all nine
            // earlier lookups before throwing.
            id = AppResources.ViewIds.tv_title;
            CustomTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Constructor arguments follow the field order. The root cast requires a
            // ConstraintLayout and throws ClassCastException for any other root type.
            return new DialogChatRoomKickBinding((ConstraintLayout) rootView, cancelButton,
                    confirmButton, singleConfirmButton, checkBoxImage, kickoutAddBlackLayout,
                    muteButtonLayout, officialText, singleButtonLayout, contentText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
