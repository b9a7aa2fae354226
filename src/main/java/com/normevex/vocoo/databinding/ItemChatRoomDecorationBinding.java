/*
 * Holds typed references to the twelve child views of the item_chat_room_decoration layout under a
 * ConstraintLayout root. Both inflate overloads end in bind, which looks up each child by id in a
 * fixed order and throws on the first one absent. Because the constructor is private and only bind
 * calls it, every binding has all twelve fields set. missId turns the failing id into a
 * NullPointerException that names the resource.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

/**
 * Binding for {@code item_chat_room_decoration}.
 */
public final class ItemChatRoomDecorationBinding implements ViewBinding {
    /**
     * Private and reached through getRoot, which returns it typed as ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeView cardBg;

    @NonNull
    public final ShapeTextView levelText;

    @NonNull
    public final ImageView micSeatBg;

    @NonNull
    public final ImageView micSeatIcon;

    @NonNull
    public final FrameLayout micSeatPreview;

    @NonNull
    public final FrameLayout previewContainer;

    @NonNull
    public final ShapeableImageView roomInfoAvatar;

    @NonNull
    public final ImageView roomInfoBg;

    @NonNull
    public final ImageView roomInfoFollow;

    @NonNull
    public final TextView roomInfoId;

    @NonNull
    public final TextView roomInfoName;

    @NonNull
    public final ConstraintLayout roomInfoPreview;

    /**
     * Called only from bind, after every lookup has returned a non-null view.
     */
    private ItemChatRoomDecorationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeView cardBg, @NonNull ShapeTextView levelText, @NonNull ImageView micSeatBg,
            @NonNull ImageView micSeatIcon, @NonNull FrameLayout micSeatPreview,
            @NonNull FrameLayout previewContainer, @NonNull ShapeableImageView roomInfoAvatar,
            @NonNull ImageView roomInfoBg, @NonNull ImageView roomInfoFollow,
            @NonNull TextView roomInfoId, @NonNull TextView roomInfoName,
            @NonNull ConstraintLayout roomInfoPreview) {
        this.rootView = rootView;
        this.cardBg = cardBg;
        this.levelText = levelText;
        this.micSeatBg = micSeatBg;
        this.micSeatIcon = micSeatIcon;
        this.micSeatPreview = micSeatPreview;
        this.previewContainer = previewContainer;
        this.roomInfoAvatar = roomInfoAvatar;
        this.roomInfoBg = roomInfoBg;
        this.roomInfoFollow = roomInfoFollow;
        this.roomInfoId = roomInfoId;
        this.roomInfoName = roomInfoName;
        this.roomInfoPreview = roomInfoPreview;
    }

    @NonNull
    public static ItemChatRoomDecorationBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no parent layout params are applied and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChatRoomDecorationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, then adds the view itself, so bind
        // always receives the layout root; attachToParent true with a null parent throws
        // NullPointerException at addView.
        View root = inflater.inflate(AppResources.LayoutIds.item_chat_room_decoration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChatRoomDecorationBinding bind(@NonNull View rootView) {
        // id is reused for every lookup and holds the one just tried, so when a lookup returns
        // null, missId reports exactly that view.
        int id;
        id = AppResources.ViewIds.card_bg;
        // findChildViewById searches the children of rootView and their descendants, not rootView
        // itself; its generic result is cast to the local type, so a view of another class under
        // this id throws ClassCastException here instead of returning null.
        ShapeView cardBg = ViewBindings.findChildViewById(rootView, id);
        if (cardBg == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.level_text;
        ShapeTextView levelText = ViewBindings.findChildViewById(rootView, id);
        if (levelText == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.mic_seat_bg;
        ImageView micSeatBg = ViewBindings.findChildViewById(rootView, id);
        if (micSeatBg == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.mic_seat_icon;
        ImageView micSeatIcon = ViewBindings.findChildViewById(rootView, id);
        if (micSeatIcon == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.mic_seat_preview;
        FrameLayout micSeatPreview = ViewBindings.findChildViewById(rootView, id);
        if (micSeatPreview == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.preview_container;
        FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
        if (previewContainer == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.room_info_avatar;
        ShapeableImageView roomInfoAvatar = ViewBindings.findChildViewById(rootView, id);
        if (roomInfoAvatar == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.room_info_bg;
        ImageView roomInfoBg = ViewBindings.findChildViewById(rootView, id);
        if (roomInfoBg == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.room_info_follow;
        ImageView roomInfoFollow = ViewBindings.findChildViewById(rootView, id);
        if (roomInfoFollow == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.room_info_id;
        TextView roomInfoId = ViewBindings.findChildViewById(rootView, id);
        if (roomInfoId == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.room_info_name;
        TextView roomInfoName = ViewBindings.findChildViewById(rootView, id);
        if (roomInfoName == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.room_info_preview;
        ConstraintLayout roomInfoPreview = ViewBindings.findChildViewById(rootView, id);
        if (roomInfoPreview == null) {
            throw missId(rootView, id);
        }
        // The root cast assumes the layout's top element is a ConstraintLayout; any other root
        // throws ClassCastException only after all twelve lookups have passed.
        return new ItemChatRoomDecorationBinding((ConstraintLayout) rootView, cardBg, levelText,
                micSeatBg, micSeatIcon, micSeatPreview, previewContainer, roomInfoAvatar, roomInfoBg,
                roomInfoFollow, roomInfoId, roomInfoName, roomInfoPreview);
    }

    @NonNull
    private static NullPointerException missId(@NonNull View rootView, int id) {
        // getResourceName yields the full package:type/entry name, so a missing card_bg is
        // reported by that name; an id with no resource entry makes this call throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Returned rather than thrown so each caller writes throw, letting the compiler treat the
        // null branch as ending there.
        return new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
