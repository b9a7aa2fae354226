/*
 * Binds the room grid screen. It includes two nested layouts with their own binding classes, plus
 * an app bar, a daily task entry with icon and red dot, a FirstTopUpGiftView, a refresh container
 * and a ViewPager2. inflate inflates unattached, adds the root to the parent when asked, and calls
 * bind. bind walks nine ids in order and wraps each nested layout with its own bind as soon as it
 * is found. It throws naming the first id that is absent, so a finished binding holds every view
 * and both nested bindings.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.FirstTopUpGiftView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class VFragmentRoomGridBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A nested binding wrapping the view with id active_room_tag_bar. Its inner views are reached
     * through this object rather than as direct fields here.
     */
    @NonNull
    public final LayoutActiveRoomTagBarBinding activeRoomTagBar;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final LayoutBannerRankHeaderBinding bannerRankHeader;

    @NonNull
    public final ConstraintLayout dailyTaskEntry;

    @NonNull
    public final ImageView dailyTaskIcon;

    /**
     * Held as a plain View, so any view type with id daily_task_red_dot satisfies bind.
     */
    @NonNull
    public final View dailyTaskRedDot;

    @NonNull
    public final FirstTopUpGiftView firstTopUpGift;

    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private VFragmentRoomGridBinding(@NonNull ConstraintLayout rootView,
                                     @NonNull LayoutActiveRoomTagBarBinding activeRoomTagBar,
                                     @NonNull AppBarLayout appBarLayout,
                                     @NonNull LayoutBannerRankHeaderBinding bannerRankHeader,
                                     @NonNull ConstraintLayout dailyTaskEntry,
                                     @NonNull ImageView dailyTaskIcon,
                                     @NonNull View dailyTaskRedDot,
                                     @NonNull FirstTopUpGiftView firstTopUpGift,
                                     @NonNull SmartRefreshLayout smartRefreshLayout,
                                     @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.activeRoomTagBar = activeRoomTagBar;
        this.appBarLayout = appBarLayout;
        this.bannerRankHeader = bannerRankHeader;
        this.dailyTaskEntry = dailyTaskEntry;
        this.dailyTaskIcon = dailyTaskIcon;
        this.dailyTaskRedDot = dailyTaskRedDot;
        this.firstTopUpGift = firstTopUpGift;
        this.smartRefreshLayout = smartRefreshLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VFragmentRoomGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VFragmentRoomGridBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {

        // Inflation stays unattached so the returned view is the layout root, which bind casts to
        // ConstraintLayout.
        @NonNull android.view.View root = inflater.inflate(AppResources.LayoutIds.v_fragment_room_grid, parent, false);

        // attachToParent true needs a non-null parent for addView.
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static VFragmentRoomGridBinding bind(@NonNull View rootView) {
        // Order: active_room_tag_bar, app_bar_layout, banner_rank_header, daily_task_entry,
        // daily_task_icon, daily_task_red_dot, first_top_up_gift, smart_refresh_layout,
        // view_pager.
        int id = AppResources.ViewIds.active_room_tag_bar;
        View activeRoomTagBarView = ViewBindings.findChildViewById(rootView, id);
        if (activeRoomTagBarView != null) {
            // The nested bind runs before the next id is checked. Any exception it raises for the
            // included layout therefore comes before lookups of later views here.
            LayoutActiveRoomTagBarBinding activeRoomTagBar = LayoutActiveRoomTagBarBinding.bind(activeRoomTagBarView);
            id = AppResources.ViewIds.app_bar_layout;
            AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout != null) {
                id = AppResources.ViewIds.banner_rank_header;
                View bannerRankHeaderView = ViewBindings.findChildViewById(rootView, id);
                if (bannerRankHeaderView != null) {
                    // Like activeRoomTagBar, this wraps the included header view immediately,
                    // before daily_task_entry is searched for.
                    LayoutBannerRankHeaderBinding bannerRankHeader = LayoutBannerRankHeaderBinding.bind(bannerRankHeaderView);
                    id = AppResources.ViewIds.daily_task_entry;
                    ConstraintLayout dailyTaskEntry = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (dailyTaskEntry != null) {
                        id = AppResources.ViewIds.daily_task_icon;
                        ImageView dailyTaskIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (dailyTaskIcon != null) {
                            id = AppResources.ViewIds.daily_task_red_dot;
                            View dailyTaskRedDot = ViewBindings.findChildViewById(rootView, id);
                            if (dailyTaskRedDot != null) {
                                id = AppResources.ViewIds.first_top_up_gift;
                                FirstTopUpGiftView firstTopUpGift = (FirstTopUpGiftView) ViewBindings.findChildViewById(rootView, id);
                                if (firstTopUpGift != null) {
                                    id = AppResources.ViewIds.smart_refresh_layout;
                                    SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (smartRefreshLayout != null) {
                                        id = AppResources.ViewIds.view_pager;
                                        ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                        if (viewPager != null) {
                                            // The root cast happens only after all nine lookups
                                            // succeed. It throws ClassCastException if the layout
                                            // root is not a ConstraintLayout.
                                            return new VFragmentRoomGridBinding((ConstraintLayout) rootView, activeRoomTagBar, appBarLayout, bannerRankHeader, dailyTaskEntry, dailyTaskIcon, dailyTaskRedDot, firstTopUpGift, smartRefreshLayout, viewPager);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id is the first id not found. For example, if both included layouts and daily_task_entry
        // resolve but daily_task_icon does not, both nested bindings were already built and the
        // message names daily_task_icon.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
