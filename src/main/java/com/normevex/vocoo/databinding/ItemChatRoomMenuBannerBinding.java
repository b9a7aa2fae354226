/*
 * Binds the item_chat_room_menu_banner layout: a RelativeLayout root with a first top-up gift view
 * and five rocket views (container, icon, level text, progress bar and an unread marker). The
 * inflate overloads end in bind, which resolves the six children by id in declaration order, stops
 * at the first missing one and throws via missId. Because the constructor is private and reached
 * only after every lookup succeeds, all six public fields are always non-null.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.FirstTopUpGiftView;
import com.normevex.vocoo.widget.RocketSimpleProgressBar;

/**
 * Binding for {@code R.layout.item_chat_room_menu_banner}.
 */
public final class ItemChatRoomMenuBannerBinding implements ViewBinding {

    /**
     * Private and returned by getRoot typed as RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FirstTopUpGiftView firstTopUpGift;

    @NonNull
    public final ConstraintLayout rocketContainer;

    @NonNull
    public final ImageView rocketIcon;

    @NonNull
    public final CustomTextView rocketLevel;

    @NonNull
    public final RocketSimpleProgressBar rocketProgress;

    /**
     * Typed as plain View, so the layout may use any view class under this id without breaking the
     * cast in bind.
     */
    @NonNull
    public final View rocketUnread;

    /**
     * Only bind calls this, with every argument already checked for null.
     */
    private ItemChatRoomMenuBannerBinding(@NonNull RelativeLayout rootView,
                                        @NonNull FirstTopUpGiftView firstTopUpGift,
                                        @NonNull ConstraintLayout rocketContainer,
                                        @NonNull ImageView rocketIcon,
                                        @NonNull CustomTextView rocketLevel,
                                        @NonNull RocketSimpleProgressBar rocketProgress,
                                        @NonNull View rocketUnread) {
        this.rootView = rootView;
        this.firstTopUpGift = firstTopUpGift;
        this.rocketContainer = rocketContainer;
        this.rocketIcon = rocketIcon;
        this.rocketLevel = rocketLevel;
        this.rocketProgress = rocketProgress;
        this.rocketUnread = rocketUnread;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChatRoomMenuBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent inflates without parent layout params and leaves the view
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChatRoomMenuBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout root; the manual
        // addView then attaches it, and throws NullPointerException when attachToParent is true
        // but parent is null.
        View root = inflater.inflate(AppResources.LayoutIds.item_chat_room_menu_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChatRoomMenuBannerBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress so missId can name whichever view was not found.
        int id;
        id = AppResources.ViewIds.first_top_up_gift;
        // findChildViewById searches the children of rootView and their descendants; its result is
        // cast to FirstTopUpGiftView, so a different view class under this id throws
        // ClassCastException rather than reporting a missing id.
        FirstTopUpGiftView firstTopUpGift = ViewBindings.findChildViewById(rootView, id);
        if (firstTopUpGift == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.rocket_container;
        ConstraintLayout rocketContainer = ViewBindings.findChildViewById(rootView, id);
        if (rocketContainer == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.rocket_icon;
        ImageView rocketIcon = ViewBindings.findChildViewById(rootView, id);
        if (rocketIcon == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.rocket_level;
        CustomTextView rocketLevel = ViewBindings.findChildViewById(rootView, id);
        if (rocketLevel == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.rocket_progress;
        RocketSimpleProgressBar rocketProgress = ViewBindings.findChildViewById(rootView, id);
        if (rocketProgress == null) {
            throw missId(rootView, id);
        }
        id = AppResources.ViewIds.rocket_unread;
        View rocketUnread = ViewBindings.findChildViewById(rootView, id);
        if (rocketUnread == null) {
            throw missId(rootView, id);
        }
        // The RelativeLayout cast runs last, so a wrong root type throws ClassCastException only
        // after all six children were found.
        return new ItemChatRoomMenuBannerBinding((RelativeLayout) rootView, firstTopUpGift, rocketContainer, rocketIcon,
                rocketLevel, rocketProgress, rocketUnread);
    }

    @NonNull
    private static NullPointerException missId(@NonNull View rootView, int id) {
        // getResourceName returns the package:type/entry form used in the message; it throws
        // Resources.NotFoundException for an id the resources do not contain.
        String missingId = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
