/*
 * Binds a chat-room home layout to its app bar, daily-task entry, first top-up gift view, room
 * header and tabbed pager. The inflate overloads create the tree and pass its root to bind. bind
 * looks up eleven children by id and throws a NullPointerException naming the first id that is
 * missing. Ten children are stored as views; the viewRoomInfo child is handed to
 * AdapterItemChatRoomListBinding.bind, which binds an included item layout's own children into a
 * nested binding. The resulting object holds only view references, plus that nested binding, and
 * has no other state.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class VFragmentChatroomMineBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;
    @NonNull
    public final ConstraintLayout dailyTaskEntry;
    @NonNull
    public final ImageView dailyTaskIcon;
    /**
     * Declared as a plain View because bind stores it without a cast, so only View methods such as
     * visibility changes apply to it.
     */
    @NonNull
    public final View dailyTaskRedDot;
    @NonNull
    public final com.normevex.vocoo.widget.FirstTopUpGiftView firstTopUpGift;
    /**
     * Also kept as an untyped View; bind does no cast, so any view type with this id is accepted.
     */
    @NonNull
    public final View icBg;
    @NonNull
    public final ConstraintLayout llRoomCreate;
    @NonNull
    public final ConstraintLayout llRoomInfo;
    /**
     * The indicator and viewPager are looked up independently; keeping their selected positions in
     * step is left to the caller.
     */
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;
    /**
     * Not a view but a nested binding for the included room item; its root is the child view found
     * under viewRoomInfo.
     */
    @NonNull
    public final AdapterItemChatRoomListBinding viewRoomInfo;

    /**
     * Private so that every instance comes from bind, which has null-checked all eleven children
     * first.
     */
    private VFragmentChatroomMineBinding(
            @NonNull ConstraintLayout root,
            @NonNull com.google.android.material.appbar.AppBarLayout appBarLayout,
            @NonNull ConstraintLayout dailyTaskEntry,
            @NonNull ImageView dailyTaskIcon,
            @NonNull View dailyTaskRedDot,
            @NonNull com.normevex.vocoo.widget.FirstTopUpGiftView firstTopUpGift,
            @NonNull View icBg,
            @NonNull ConstraintLayout llRoomCreate,
            @NonNull ConstraintLayout llRoomInfo,
            @NonNull net.lucode.hackware.magicindicator.MagicIndicator magicIndicator,
            @NonNull androidx.viewpager2.widget.ViewPager2 viewPager,
            @NonNull AdapterItemChatRoomListBinding viewRoomInfo) {
        this.root = root;
        this.appBarLayout = appBarLayout;
        this.dailyTaskEntry = dailyTaskEntry;
        this.dailyTaskIcon = dailyTaskIcon;
        this.dailyTaskRedDot = dailyTaskRedDot;
        this.firstTopUpGift = firstTopUpGift;
        this.icBg = icBg;
        this.llRoomCreate = llRoomCreate;
        this.llRoomInfo = llRoomInfo;
        this.magicIndicator = magicIndicator;
        this.viewPager = viewPager;
        this.viewRoomInfo = viewRoomInfo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VFragmentChatroomMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since the root is passed to parent.addView.
     */
    @NonNull
    public static VFragmentChatroomMineBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false makes inflate return this layout's root, the view bind must search
        // and cast, while a given parent still supplies LayoutParams.
        View root = inflater.inflate(AppResources.LayoutIds.vFragmentChatroomMine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves children in a fixed order and stops at the first missing one; the root cast and the
     * nested bind run only after every id has been found.
     */
    @NonNull
    public static VFragmentChatroomMineBinding bind(@NonNull View rootView) {
        int id;
        id = AppResources.ViewIds.appBarLayout;
        com.google.android.material.appbar.AppBarLayout appBarLayout = (com.google.android.material.appbar.AppBarLayout)
                ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.dailyTaskEntry;
        ConstraintLayout dailyTaskEntry =
                (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (dailyTaskEntry == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.dailyTaskIcon;
        ImageView dailyTaskIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (dailyTaskIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.dailyTaskRedDot;
        // No cast here: the field type is View, so the lookup result is stored as returned.
        View dailyTaskRedDot = ViewBindings.findChildViewById(rootView, id);
        if (dailyTaskRedDot == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.firstTopUpGift;
        com.normevex.vocoo.widget.FirstTopUpGiftView firstTopUpGift = (com.normevex.vocoo.widget.FirstTopUpGiftView)
                ViewBindings.findChildViewById(rootView, id);
        if (firstTopUpGift == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.icBg;
        View icBg = ViewBindings.findChildViewById(rootView, id);
        if (icBg == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.llRoomCreate;
        ConstraintLayout llRoomCreate =
                (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (llRoomCreate == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.llRoomInfo;
        ConstraintLayout llRoomInfo =
                (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (llRoomInfo == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.magicIndicator;
        net.lucode.hackware.magicindicator.MagicIndicator magicIndicator =
                (net.lucode.hackware.magicindicator.MagicIndicator)
                        ViewBindings.findChildViewById(rootView, id);
        if (magicIndicator == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.viewPager;
        androidx.viewpager2.widget.ViewPager2 viewPager =
                (androidx.viewpager2.widget.ViewPager2)
                        ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The included item is found as one view by its own id, then handed to the nested binding,
        // which looks up that item's children inside it.
        id = AppResources.ViewIds.viewRoomInfo;
        View viewRoomInfoRoot = ViewBindings.findChildViewById(rootView, id);
        if (viewRoomInfoRoot == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // AdapterItemChatRoomListBinding.bind runs its own lookups on the included root; any
        // failure there surfaces here, after all of this layout's checks have passed.
        AdapterItemChatRoomListBinding viewRoomInfo = AdapterItemChatRoomListBinding.bind(
                viewRoomInfoRoot);
        // Argument order follows the constructor; the four ConstraintLayout parameters (root,
        // dailyTaskEntry, llRoomCreate and llRoomInfo) share a type, so a swap among them would
        // compile and go unnoticed.
        return new VFragmentChatroomMineBinding(
                (ConstraintLayout) rootView,
                appBarLayout, dailyTaskEntry, dailyTaskIcon, dailyTaskRedDot,
                firstTopUpGift, icBg, llRoomCreate, llRoomInfo, magicIndicator,
                viewPager, viewRoomInfo);
    }
}
