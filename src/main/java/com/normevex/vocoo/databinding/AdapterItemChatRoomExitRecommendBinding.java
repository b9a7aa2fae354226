/*
 * Wraps one inflated room-card item. It holds a cover container, lock and bag icons, a tag image,
 * a square avatar, a member row, an SVGAItemImageView, and two text views for the room name and a
 * hot value. inflate creates the tree from its layout resource and passes the root to bind. bind
 * resolves nine children by id in a fixed order and either builds the binding or throws naming the
 * first missing id. The root has no field of its own; callers reach it through getRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.SVGAItemImageView;
import com.normevex.vocoo.widget.SquareShapeableImageView;

public final class AdapterItemChatRoomExitRecommendBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout coverContainer;
    @NonNull
    public final ImageView roomLockIcon;
    @NonNull
    public final SquareShapeableImageView userAvatar;
    @NonNull
    public final LinearLayout membersLayout;
    @NonNull
    public final ImageView luckBagIcon;
    @NonNull
    public final ImageView roomTagImage;
    @NonNull
    public final SVGAItemImageView svgaImageView;
    @NonNull
    public final CustomTextView hotValue;
    @NonNull
    public final CustomTextView roomName;

    /**
     * The parameter names differ from the fields, and the assignments below map each one. Adding a
     * view means updating this parameter list, these assignments and bind's positional call
     * together.
     */
    private AdapterItemChatRoomExitRecommendBinding(@NonNull ConstraintLayout rootView,
                                                    @NonNull FrameLayout cover, @NonNull ImageView roomLock,
                                                    @NonNull SquareShapeableImageView avatar, @NonNull LinearLayout members, @NonNull ImageView bag,
            @NonNull ImageView roomTag, @NonNull SVGAItemImageView img, @NonNull CustomTextView hot,
            @NonNull CustomTextView name) {
        this.rootView = rootView;
        this.coverContainer = cover;
        this.roomLockIcon = roomLock;
        this.userAvatar = avatar;
        this.membersLayout = members;
        this.luckBagIcon = bag;
        this.roomTagImage = roomTag;
        this.svgaImageView = img;
        this.hotValue = hot;
        this.roomName = name;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterItemChatRoomExitRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterItemChatRoomExitRecommendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. Attaching happens by hand,
        // so attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(AppResources.layout.adapter_item_chat_room_exit_recommend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterItemChatRoomExitRecommendBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id to report it below.
        int id;
        missingId: {
            // The nine lookups run in this order and stop at the first null. For example, if both
            // luck_bag and tv_room_name are absent, the error names luck_bag, because the later
            // lookups never run.
            id = AppResources.id.cover_container;
            FrameLayout coverContainer = ViewBindings.findChildViewById(rootView, id);
            if (coverContainer == null) {
                break missingId;
            }

            id = AppResources.id.ic_room_lock;
            ImageView icRoomLock = ViewBindings.findChildViewById(rootView, id);
            if (icRoomLock == null) {
                break missingId;
            }

            id = AppResources.id.iv_user_avatar;
            SquareShapeableImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivUserAvatar == null) {
                break missingId;
            }

            id = AppResources.id.ll_members;
            LinearLayout llMembers = ViewBindings.findChildViewById(rootView, id);
            if (llMembers == null) {
                break missingId;
            }

            id = AppResources.id.luck_bag;
            ImageView luckBag = ViewBindings.findChildViewById(rootView, id);
            if (luckBag == null) {
                break missingId;
            }

            id = AppResources.id.room_tag_image;
            ImageView roomTagImage = ViewBindings.findChildViewById(rootView, id);
            if (roomTagImage == null) {
                break missingId;
            }

            id = AppResources.id.svga_image_view;
            // findChildViewById returns a generic type that is cast on assignment. A view of
            // another class under this id therefore throws ClassCastException here, not the
            // missing-view error; the same holds for every lookup.
            SVGAItemImageView svgaImageView = ViewBindings.findChildViewById(rootView, id);
            if (svgaImageView == null) {
                break missingId;
            }

            id = AppResources.id.tv_hot_value;
            CustomTextView tvHotValue = ViewBindings.findChildViewById(rootView, id);
            if (tvHotValue == null) {
                break missingId;
            }

            id = AppResources.id.tv_room_name;
            CustomTextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
            if (tvRoomName == null) {
                break missingId;
            }

            // The root cast runs only after all nine lookups succeed, so a root that is not a
            // ConstraintLayout surfaces as ClassCastException here.
            return new AdapterItemChatRoomExitRecommendBinding((ConstraintLayout) rootView, coverContainer,
                    icRoomLock, ivUserAvatar, llMembers, luckBag, roomTagImage, svgaImageView, tvHotValue,
                    tvRoomName);
        }
        // id holds the id whose lookup returned null, which getResourceName expands to its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
