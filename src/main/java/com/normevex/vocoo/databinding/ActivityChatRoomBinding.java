/*
 * Binds the inflated activity_chat_room layout to typed view references, so callers reach each of
 * its views through one object instead of repeated findViewById calls. Callers either inflate the
 * layout through an inflate overload or pass an already inflated root to bind. Both paths end in
 * bind, which looks up each required id below the root, checks each result for null and passes
 * them all to the private constructor. A binding therefore exists only when every looked-up view
 * is present; otherwise bind throws a NullPointerException naming the first id that was missing.
 * All fields are final and set once, at construction.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.R;
import com.normevex.vocoo.ui.chatroom.luckyBag.view.LuckBagView;
import com.normevex.vocoo.ui.chatroom.view.MusicControlView;
import com.normevex.vocoo.widget.CircularProgressBar;
import com.normevex.vocoo.widget.CoinRollingTextView;
import com.normevex.vocoo.widget.MyNestedScrollView;
import com.normevex.vocoo.widget.anim.pag.PagAnimationView;
import com.normevex.vocoo.widget.business.OnLineMemberView;
import com.normevex.vocoo.widget.keybord.ChatRoomInputPanel;
import com.normevex.vocoo.widget.keybord.InputAwareLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.youth.banner.Banner;

import common.widget.BarrageScrollView;

public final class ActivityChatRoomBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot; bind passes the same rootView object for field j as
     * well, so a and j refer to one view.
     */
    @NonNull
    private final ConstraintLayout a;
    /**
     * The Banner found under R.id.activity_banner; Z is the layout's other Banner, so check the id
     * before swapping one for the other.
     */
    @NonNull
    public final Banner b;
    /**
     * The FrameLayout under R.id.activity_banner_container, one of several FrameLayout fields told
     * apart only by their ids.
     */
    @NonNull
    public final FrameLayout c;
    /**
     * The BarrageScrollView under R.id.banner_barrage; like every field here it is non-null,
     * because bind builds a binding only after checking each lookup.
     */
    @NonNull
    public final BarrageScrollView d;
    /**
     * The ImageView under R.id.bg_combo.
     */
    @NonNull
    public final ImageView e;
    /**
     * The ConstraintLayout under R.id.bg_roomLv, distinct from the root ConstraintLayout held in a
     * and j.
     */
    @NonNull
    public final ConstraintLayout f;
    /**
     * The FrameLayout under R.id.chat_group_layout.
     */
    @NonNull
    public final FrameLayout g_3;
    /**
     * The RecyclerView under R.id.chat_recyclerview; Y is the other RecyclerView, found under
     * R.id.recycler_mic_seats.
     */
    @NonNull
    public final RecyclerView h;
    /**
     * The LinearLayout under R.id.chat_room_network_tip.
     */
    @NonNull
    public final LinearLayout i_3;
    /**
     * Not looked up by id: bind casts rootView itself into this field, so it is the same object as
     * a and getRoot.
     */
    @NonNull
    public final ConstraintLayout j;
    /**
     * The FrameLayout under R.id.combo_container.
     */
    @NonNull
    public final FrameLayout k;
    /**
     * The plain TextView under R.id.combo_count_text; it is the only field declared as
     * android.widget.TextView rather than a custom text class.
     */
    @NonNull
    public final TextView l;
    /**
     * The FrameLayout under R.id.combo_effect_container.
     */
    @NonNull
    public final FrameLayout m;
    /**
     * The FrameLayout under R.id.combo_gift_burst_container.
     */
    @NonNull
    public final FrameLayout n;
    /**
     * The SVGAImageView under R.id.combo_hit; D is the other SVGAImageView, under
     * R.id.iv_music_flag.
     */
    @NonNull
    public final SVGAImageView o;
    /**
     * The PagAnimationView under R.id.combo_long_hit.
     */
    @NonNull
    public final PagAnimationView p;
    /**
     * The CircularProgressBar under R.id.combo_progress_bar.
     */
    @NonNull
    public final CircularProgressBar q;
    /**
     * The ConstraintLayout under R.id.content_layout.
     */
    @NonNull
    public final ConstraintLayout r;
    /**
     * The ShapeTextView under R.id.contribution_number.
     */
    @NonNull
    public final ShapeTextView s;
    /**
     * The FrameLayout under R.id.enter_effect_container.
     */
    @NonNull
    public final FrameLayout t;
    /**
     * The FrameLayout under R.id.gift_container.
     */
    @NonNull
    public final FrameLayout u;
    /**
     * The FrameLayout under R.id.gift_luck_track_container; w is the neighbouring container under
     * R.id.gift_track_container.
     */
    @NonNull
    public final FrameLayout v;
    /**
     * The FrameLayout under R.id.gift_track_container.
     */
    @NonNull
    public final FrameLayout w;
    /**
     * The ImageView under R.id.ic_combo.
     */
    @NonNull
    public final ImageView x;
    /**
     * The ImageView under R.id.ic_room_lock.
     */
    @NonNull
    public final ImageView y;
    /**
     * The ChatRoomInputPanel under R.id.input_panel.
     */
    @NonNull
    public final ChatRoomInputPanel z;
    /**
     * Not a view but a nested binding, built by ViewInvisibleInspectionRoomFloatingBinding.bind
     * from the view found under R.id.invisible_inspection_room_floating; reach that view's
     * children through it.
     */
    @NonNull
    public final ViewInvisibleInspectionRoomFloatingBinding A;
    /**
     * The ImageView under R.id.iv_activity_banner_toggle.
     */
    @NonNull
    public final ImageView B;
    /**
     * The ImageView under R.id.iv_follow_state; H holds the FrameLayout under
     * R.id.ll_follow_state.
     */
    @NonNull
    public final ImageView C;
    /**
     * The SVGAImageView under R.id.iv_music_flag.
     */
    @NonNull
    public final SVGAImageView D;
    /**
     * The ImageView under R.id.iv_right_menu_toggle.
     */
    @NonNull
    public final ImageView E;
    /**
     * The ShapeableImageView under R.id.iv_room_cover.
     */
    @NonNull
    public final ShapeableImageView F;
    /**
     * The ImageView under R.id.iv_score_close.
     */
    @NonNull
    public final ImageView G;
    /**
     * The FrameLayout under R.id.ll_follow_state, despite the ll prefix of its id.
     */
    @NonNull
    public final FrameLayout H;
    /**
     * The FrameLayout under R.id.ll_music_float, again a FrameLayout despite the ll prefix.
     */
    @NonNull
    public final FrameLayout I;
    /**
     * The LinearLayout under R.id.ll_room_info.
     */
    @NonNull
    public final LinearLayout J;
    /**
     * The LinearLayout under R.id.ll_room_info_text.
     */
    @NonNull
    public final LinearLayout K;
    /**
     * The LinearLayout under R.id.ll_room_score.
     */
    @NonNull
    public final LinearLayout L;
    /**
     * The LinearLayout under R.id.ll_title.
     */
    @NonNull
    public final LinearLayout M;
    /**
     * The FrameLayout under R.id.luck_bag_floating_layer; O is the LuckBagView found under the
     * related id luck_bag_floating_view.
     */
    @NonNull
    public final FrameLayout N;
    /**
     * The LuckBagView under R.id.luck_bag_floating_view.
     */
    @NonNull
    public final LuckBagView O;
    /**
     * The CoinRollingTextView under R.id.lucky_jackpot_amount.
     */
    @NonNull
    public final CoinRollingTextView P;
    /**
     * The ShapeLinearLayout under R.id.lucky_jackpot_amount_bg.
     */
    @NonNull
    public final ShapeLinearLayout Q;
    /**
     * The ConstraintLayout under R.id.lucky_jackpot_container; unlike its neighbours this field
     * carries a full name, which is why the constructor needs this. to assign it.
     */
    @NonNull
    public final ConstraintLayout luckyJackpotContainer;
    /**
     * The ImageView under R.id.lucky_jackpot_icon.
     */
    @NonNull
    public final ImageView S;
    /**
     * The FrameLayout under R.id.lucky_rebate_coin_container.
     */
    @NonNull
    public final FrameLayout T;
    /**
     * The FrameLayout under R.id.mic_pair_effect_layer.
     */
    @NonNull
    public final FrameLayout U;
    /**
     * The MusicControlView under R.id.music_control.
     */
    @NonNull
    public final MusicControlView V;
    /**
     * The ConstraintLayout under R.id.rank_cl.
     */
    @NonNull
    public final ConstraintLayout W;
    /**
     * The ImageView under R.id.rank_icon.
     */
    @NonNull
    public final ImageView X;
    /**
     * The RecyclerView under R.id.recycler_mic_seats.
     */
    @NonNull
    public final RecyclerView Y;
    /**
     * The Banner under R.id.right_menu_banner.
     */
    @NonNull
    public final Banner Z;
    /**
     * The MyNestedScrollView under R.id.right_menu_scrollView.
     */
    @NonNull
    public final MyNestedScrollView a0;
    /**
     * The FrameLayout under R.id.rocket_chest_container.
     */
    @NonNull
    public final FrameLayout b0;
    /**
     * The ImageView under R.id.room_announcement.
     */
    @NonNull
    public final ImageView c0;
    /**
     * The InputAwareLayout under R.id.root_layout; it is a descendant found by id, not the binding
     * root, which getRoot returns from a.
     */
    @NonNull
    public final InputAwareLayout d0;
    /**
     * The SwipeRefreshLayout under R.id.swipe_refresh_layout.
     */
    @NonNull
    public final SwipeRefreshLayout e0;
    /**
     * The ImageView under R.id.title_room_close.
     */
    @NonNull
    public final ImageView f0;
    /**
     * The CustomTextView under R.id.tv_room_id; h0 and i0 are the other two CustomTextView fields.
     */
    @NonNull
    public final CustomTextView g0;
    /**
     * The CustomTextView under R.id.tv_room_name.
     */
    @NonNull
    public final CustomTextView h0;
    /**
     * The CustomTextView under R.id.tv_score_timer.
     */
    @NonNull
    public final CustomTextView i0;
    /**
     * The OnLineMemberView under R.id.view_members.
     */
    @NonNull
    public final OnLineMemberView j0;
    /**
     * The ConstraintLayout under R.id.wheat_area, the last id bind checks before building the
     * binding.
     */
    @NonNull
    public final ConstraintLayout k0;

    /**
     * Private, so bind is the only way to build an instance, and every argument it receives has
     * already passed bind's null check. Parameters keep their layout names while fields use short
     * names, so the assignment list below is the key between the two.
     */
    private ActivityChatRoomBinding(@NonNull ConstraintLayout rootView, @NonNull Banner activityBanner,
            @NonNull FrameLayout activityBannerContainer, @NonNull BarrageScrollView bannerBarrage,
            @NonNull ImageView bgCombo, @NonNull ConstraintLayout bgRoomLv, @NonNull FrameLayout chatGroupLayout,
            @NonNull RecyclerView chatRecyclerview, @NonNull LinearLayout chatRoomNetworkTip,
            @NonNull ConstraintLayout chatRoomRoot, @NonNull FrameLayout comboContainer,
            @NonNull TextView comboCountText, @NonNull FrameLayout comboEffectContainer,
            @NonNull FrameLayout comboGiftBurstContainer, @NonNull SVGAImageView comboHit,
            @NonNull PagAnimationView comboLongHit, @NonNull CircularProgressBar comboProgressBar,
            @NonNull ConstraintLayout contentLayout, @NonNull ShapeTextView contributionNumber,
            @NonNull FrameLayout enterEffectContainer, @NonNull FrameLayout giftContainer,
            @NonNull FrameLayout giftLuckTrackContainer, @NonNull FrameLayout giftTrackContainer,
            @NonNull ImageView icCombo, @NonNull ImageView icRoomLock, @NonNull ChatRoomInputPanel inputPanel,
            @NonNull ViewInvisibleInspectionRoomFloatingBinding invisibleInspectionRoomFloating,
            @NonNull ImageView ivActivityBannerToggle, @NonNull ImageView ivFollowState,
            @NonNull SVGAImageView ivMusicFlag, @NonNull ImageView ivRightMenuToggle,
            @NonNull ShapeableImageView ivRoomCover, @NonNull ImageView ivScoreClose,
            @NonNull FrameLayout llFollowState, @NonNull FrameLayout llMusicFloat, @NonNull LinearLayout llRoomInfo,
            @NonNull LinearLayout llRoomInfoText, @NonNull LinearLayout llRoomScore, @NonNull LinearLayout llTitle,
            @NonNull FrameLayout luckBagFloatingLayer, @NonNull LuckBagView luckBagFloatingView,
            @NonNull CoinRollingTextView luckyJackpotAmount, @NonNull ShapeLinearLayout luckyJackpotAmountBg,
            @NonNull ConstraintLayout luckyJackpotContainer, @NonNull ImageView luckyJackpotIcon,
            @NonNull FrameLayout luckyRebateCoinContainer, @NonNull FrameLayout micPairEffectLayer,
            @NonNull MusicControlView musicControl, @NonNull ConstraintLayout rankCl, @NonNull ImageView rankIcon,
            @NonNull RecyclerView recyclerMicSeats, @NonNull Banner rightMenuBanner,
            @NonNull MyNestedScrollView rightMenuScrollView, @NonNull FrameLayout rocketChestContainer,
            @NonNull ImageView roomAnnouncement, @NonNull InputAwareLayout rootLayout,
            @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ImageView titleRoomClose,
            @NonNull CustomTextView tvRoomId, @NonNull CustomTextView tvRoomName, @NonNull CustomTextView tvScoreTimer,
            @NonNull OnLineMemberView viewMembers, @NonNull ConstraintLayout wheatArea) {
        // rootView feeds both this field and j, through the two separate arguments bind passes.
        a = rootView;
        b = activityBanner;
        c = activityBannerContainer;
        d = bannerBarrage;
        e = bgCombo;
        f = bgRoomLv;
        g_3 = chatGroupLayout;
        h = chatRecyclerview;
        i_3 = chatRoomNetworkTip;
        // chatRoomRoot is the same object bind passed as rootView, so j and a point to one view.
        j = chatRoomRoot;
        k = comboContainer;
        l = comboCountText;
        m = comboEffectContainer;
        n = comboGiftBurstContainer;
        o = comboHit;
        p = comboLongHit;
        q = comboProgressBar;
        r = contentLayout;
        s = contributionNumber;
        t = enterEffectContainer;
        u = giftContainer;
        v = giftLuckTrackContainer;
        w = giftTrackContainer;
        x = icCombo;
        y = icRoomLock;
        z = inputPanel;
        A = invisibleInspectionRoomFloating;
        B = ivActivityBannerToggle;
        C = ivFollowState;
        D = ivMusicFlag;
        E = ivRightMenuToggle;
        F = ivRoomCover;
        G = ivScoreClose;
        H = llFollowState;
        I = llMusicFloat;
        J = llRoomInfo;
        K = llRoomInfoText;
        L = llRoomScore;
        M = llTitle;
        N = luckBagFloatingLayer;
        O = luckBagFloatingView;
        P = luckyJackpotAmount;
        Q = luckyJackpotAmountBg;
        // The parameter has the same name as the field and hides it, so this. is needed; a bare
        // assignment would only set the parameter to itself and leave the final field unassigned.
        this.luckyJackpotContainer = luckyJackpotContainer;
        S = luckyJackpotIcon;
        T = luckyRebateCoinContainer;
        U = micPairEffectLayer;
        V = musicControl;
        W = rankCl;
        X = rankIcon;
        Y = recyclerMicSeats;
        Z = rightMenuBanner;
        a0 = rightMenuScrollView;
        b0 = rocketChestContainer;
        c0 = roomAnnouncement;
        d0 = rootLayout;
        e0 = swipeRefreshLayout;
        f0 = titleRoomClose;
        g0 = tvRoomId;
        h0 = tvRoomName;
        i0 = tvScoreTimer;
        j0 = viewMembers;
        k0 = wheatArea;
    }

    /**
     * Returns the layout root, the same view that inflate created or that was handed to bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return a;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a parent and is left
     * unattached; the caller must add it to a hierarchy, for example through setContentView.
     */
    @NonNull
    public static ActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the method calls addView on
     * it.
     */
    @NonNull
    public static ActivityChatRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attachToRoot false even when attaching is requested; parent,
        // if given, still supplies the root's layout params, and the explicit addView below does
        // the attaching.
        View root = inflater.inflate(R.layout.activity_chat_room, parent, false);
        // Attaching happens before bind, so a failed lookup in bind still leaves the new root
        // added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Whether attached or not, all lookups run through bind, so both inflate overloads and
        // direct bind calls share one set of checks.
        return bind(root);
    }

    /**
     * Works on any view inflated from this layout; rootView must itself be a ConstraintLayout, as
     * it is cast without a check, so another root type throws ClassCastException rather than the
     * missing-view error.
     */
    @NonNull
    public static ActivityChatRoomBinding bind(@NonNull View rootView) {
        // Declared outside the nested blocks and reassigned before every lookup, so after a failed
        // check it still holds the id that failed, which the error message below uses.
        int viewId;
        // The ids are tried in a fixed order; when several views are missing, only the first in
        // this order is reported.
        viewId = R.id.activity_banner;
        // The generic result is cast to the declared type on assignment, so a view under this id
        // of an unrelated class throws ClassCastException here instead of reaching the null check.
        Banner activityBanner = ViewBindings.findChildViewById(rootView, viewId);
        // Each check nests everything after it, so a null result skips all remaining lookups and
        // falls through to the throw at the end.
        if (activityBanner != null) {
            viewId = R.id.activity_banner_container;
            FrameLayout activityBannerContainer = ViewBindings.findChildViewById(rootView, viewId);
            if (activityBannerContainer != null) {
                viewId = R.id.banner_barrage;
                BarrageScrollView bannerBarrage = ViewBindings.findChildViewById(rootView, viewId);
                if (bannerBarrage != null) {
                    viewId = R.id.bg_combo;
                    ImageView bgCombo = ViewBindings.findChildViewById(rootView, viewId);
                    if (bgCombo != null) {
                        viewId = R.id.bg_roomLv;
                        ConstraintLayout bgRoomLv = ViewBindings.findChildViewById(rootView, viewId);
                        if (bgRoomLv != null) {
                            viewId = R.id.chat_group_layout;
                            FrameLayout chatGroupLayout = ViewBindings.findChildViewById(rootView, viewId);
                            if (chatGroupLayout != null) {
                                viewId = R.id.chat_recyclerview;
                                RecyclerView chatRecyclerview = ViewBindings.findChildViewById(rootView, viewId);
                                if (chatRecyclerview != null) {
                                    viewId = R.id.chat_room_network_tip;
                                    LinearLayout chatRoomNetworkTip = ViewBindings.findChildViewById(rootView, viewId);
                                    if (chatRoomNetworkTip != null) {
                                        // The root is cast rather than found by id, since the
                                        // lookups search below rootView and would not find the
                                        // root itself.
                                        ConstraintLayout chatRoomRoot = (ConstraintLayout) rootView;
                                        viewId = R.id.combo_container;
                                        FrameLayout comboContainer = ViewBindings.findChildViewById(rootView, viewId);
                                        if (comboContainer != null) {
                                            viewId = R.id.combo_count_text;
                                            TextView comboCountText = ViewBindings.findChildViewById(rootView, viewId);
                                            if (comboCountText != null) {
                                                viewId = R.id.combo_effect_container;
                                                FrameLayout comboEffectContainer = ViewBindings.findChildViewById(rootView, viewId);
                                                if (comboEffectContainer != null) {
                                                    viewId = R.id.combo_gift_burst_container;
                                                    FrameLayout comboGiftBurstContainer = ViewBindings.findChildViewById(rootView, viewId);
                                                    if (comboGiftBurstContainer != null) {
                                                        viewId = R.id.combo_hit;
                                                        SVGAImageView comboHit = ViewBindings.findChildViewById(rootView, viewId);
                                                        if (comboHit != null) {
                                                            viewId = R.id.combo_long_hit;
                                                            PagAnimationView comboLongHit = ViewBindings.findChildViewById(rootView, viewId);
                                                            if (comboLongHit != null) {
                                                                viewId = R.id.combo_progress_bar;
                                                                CircularProgressBar comboProgressBar = ViewBindings.findChildViewById(rootView, viewId);
                                                                if (comboProgressBar != null) {
                                                                    viewId = R.id.content_layout;
                                                                    ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, viewId);
                                                                    if (contentLayout != null) {
                                                                        viewId = R.id.contribution_number;
                                                                        ShapeTextView contributionNumber = ViewBindings.findChildViewById(rootView, viewId);
                                                                        if (contributionNumber != null) {
                                                                            viewId = R.id.enter_effect_container;
                                                                            FrameLayout enterEffectContainer = ViewBindings.findChildViewById(rootView, viewId);
                                                                            if (enterEffectContainer != null) {
                                                                                viewId = R.id.gift_container;
                                                                                FrameLayout giftContainer = ViewBindings.findChildViewById(rootView, viewId);
                                                                                if (giftContainer != null) {
                                                                                    viewId = R.id.gift_luck_track_container;
                                                                                    FrameLayout giftLuckTrackContainer = ViewBindings.findChildViewById(rootView, viewId);
                                                                                    if (giftLuckTrackContainer != null) {
                                                                                        viewId = R.id.gift_track_container;
                                                                                        FrameLayout giftTrackContainer = ViewBindings.findChildViewById(rootView, viewId);
                                                                                        if (giftTrackContainer != null) {
                                                                                            viewId = R.id.ic_combo;
                                                                                            ImageView icCombo = ViewBindings.findChildViewById(rootView, viewId);
                                                                                            if (icCombo != null) {
                                                                                                viewId = R.id.ic_room_lock;
                                                                                                ImageView icRoomLock = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (icRoomLock != null) {
                                                                                                viewId = R.id.input_panel;
                                                                                                ChatRoomInputPanel inputPanel = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (inputPanel != null) {
                                                                                                viewId = R.id.invisible_inspection_room_floating;
                                                                                                // Fetched as a plain View because it is wrapped by
                                                                                                // its own binding class rather than stored directly.
                                                                                                View invisibleInspectionRoomFloatingView = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (invisibleInspectionRoomFloatingView != null) {
                                                                                                // The included view is handed to its binding's bind;
                                                                                                // that call happens before the remaining lookups
                                                                                                // run, so it is done even if a later id turns out
                                                                                                // missing.
                                                                                                ViewInvisibleInspectionRoomFloatingBinding invisibleInspectionRoomFloating = ViewInvisibleInspectionRoomFloatingBinding.bind(invisibleInspectionRoomFloatingView);
                                                                                                viewId = R.id.iv_activity_banner_toggle;
                                                                                                ImageView ivActivityBannerToggle = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (ivActivityBannerToggle != null) {
                                                                                                viewId = R.id.iv_follow_state;
                                                                                                ImageView ivFollowState = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (ivFollowState != null) {
                                                                                                viewId = R.id.iv_music_flag;
                                                                                                SVGAImageView ivMusicFlag = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (ivMusicFlag != null) {
                                                                                                viewId = R.id.iv_right_menu_toggle;
                                                                                                ImageView ivRightMenuToggle = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (ivRightMenuToggle != null) {
                                                                                                viewId = R.id.iv_room_cover;
                                                                                                ShapeableImageView ivRoomCover = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (ivRoomCover != null) {
                                                                                                viewId = R.id.iv_score_close;
                                                                                                ImageView ivScoreClose = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (ivScoreClose != null) {
                                                                                                viewId = R.id.ll_follow_state;
                                                                                                FrameLayout llFollowState = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (llFollowState != null) {
                                                                                                viewId = R.id.ll_music_float;
                                                                                                FrameLayout llMusicFloat = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (llMusicFloat != null) {
                                                                                                viewId = R.id.ll_room_info;
                                                                                                LinearLayout llRoomInfo = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (llRoomInfo != null) {
                                                                                                viewId = R.id.ll_room_info_text;
                                                                                                LinearLayout llRoomInfoText = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (llRoomInfoText != null) {
                                                                                                viewId = R.id.ll_room_score;
                                                                                                LinearLayout llRoomScore = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (llRoomScore != null) {
                                                                                                viewId = R.id.ll_title;
                                                                                                LinearLayout llTitle = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (llTitle != null) {
                                                                                                viewId = R.id.luck_bag_floating_layer;
                                                                                                FrameLayout luckBagFloatingLayer = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (luckBagFloatingLayer != null) {
                                                                                                viewId = R.id.luck_bag_floating_view;
                                                                                                LuckBagView luckBagFloatingView = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (luckBagFloatingView != null) {
                                                                                                viewId = R.id.lucky_jackpot_amount;
                                                                                                CoinRollingTextView luckyJackpotAmount = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (luckyJackpotAmount != null) {
                                                                                                viewId = R.id.lucky_jackpot_amount_bg;
                                                                                                ShapeLinearLayout luckyJackpotAmountBg = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (luckyJackpotAmountBg != null) {
                                                                                                viewId = R.id.lucky_jackpot_container;
                                                                                                ConstraintLayout luckyJackpotContainer = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (luckyJackpotContainer != null) {
                                                                                                viewId = R.id.lucky_jackpot_icon;
                                                                                                ImageView luckyJackpotIcon = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (luckyJackpotIcon != null) {
                                                                                                viewId = R.id.lucky_rebate_coin_container;
                                                                                                FrameLayout luckyRebateCoinContainer = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (luckyRebateCoinContainer != null) {
                                                                                                viewId = R.id.mic_pair_effect_layer;
                                                                                                FrameLayout micPairEffectLayer = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (micPairEffectLayer != null) {
                                                                                                viewId = R.id.music_control;
                                                                                                MusicControlView musicControl = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (musicControl != null) {
                                                                                                viewId = R.id.rank_cl;
                                                                                                ConstraintLayout rankCl = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (rankCl != null) {
                                                                                                viewId = R.id.rank_icon;
                                                                                                ImageView rankIcon = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (rankIcon != null) {
                                                                                                viewId = R.id.recycler_mic_seats;
                                                                                                RecyclerView recyclerMicSeats = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (recyclerMicSeats != null) {
                                                                                                viewId = R.id.right_menu_banner;
                                                                                                Banner rightMenuBanner = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (rightMenuBanner != null) {
                                                                                                viewId = R.id.right_menu_scrollView;
                                                                                                MyNestedScrollView rightMenuScrollView = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (rightMenuScrollView != null) {
                                                                                                viewId = R.id.rocket_chest_container;
                                                                                                FrameLayout rocketChestContainer = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (rocketChestContainer != null) {
                                                                                                viewId = R.id.room_announcement;
                                                                                                ImageView roomAnnouncement = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (roomAnnouncement != null) {
                                                                                                viewId = R.id.root_layout;
                                                                                                InputAwareLayout rootLayout = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (rootLayout != null) {
                                                                                                viewId = R.id.swipe_refresh_layout;
                                                                                                SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (swipeRefreshLayout != null) {
                                                                                                viewId = R.id.title_room_close;
                                                                                                ImageView titleRoomClose = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (titleRoomClose != null) {
                                                                                                viewId = R.id.tv_room_id;
                                                                                                CustomTextView tvRoomId = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (tvRoomId != null) {
                                                                                                viewId = R.id.tv_room_name;
                                                                                                CustomTextView tvRoomName = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (tvRoomName != null) {
                                                                                                viewId = R.id.tv_score_timer;
                                                                                                CustomTextView tvScoreTimer = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (tvScoreTimer != null) {
                                                                                                viewId = R.id.view_members;
                                                                                                OnLineMemberView viewMembers = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (viewMembers != null) {
                                                                                                viewId = R.id.wheat_area;
                                                                                                ConstraintLayout wheatArea = ViewBindings.findChildViewById(rootView, viewId);
                                                                                                if (wheatArea != null) {
                                                                                                    // Reached only when all lookups succeeded; arguments
                                                                                                    // follow the constructor's parameter order, so
                                                                                                    // adding a view means changing the field list, the
                                                                                                    // constructor and this call together.
                                                                                                    return new ActivityChatRoomBinding((ConstraintLayout) rootView, activityBanner,
                                                                                                            activityBannerContainer, bannerBarrage, bgCombo,
                                                                                                            bgRoomLv, chatGroupLayout, chatRecyclerview,
                                                                                                            chatRoomNetworkTip, chatRoomRoot, comboContainer,
                                                                                                            comboCountText, comboEffectContainer,
                                                                                                            comboGiftBurstContainer, comboHit, comboLongHit,
                                                                                                            comboProgressBar, contentLayout,
                                                                                                            contributionNumber, enterEffectContainer,
                                                                                                            giftContainer, giftLuckTrackContainer,
                                                                                                            giftTrackContainer, icCombo, icRoomLock, inputPanel,
                                                                                                            invisibleInspectionRoomFloating,
                                                                                                            ivActivityBannerToggle, ivFollowState, ivMusicFlag,
                                                                                                            ivRightMenuToggle, ivRoomCover, ivScoreClose,
                                                                                                            llFollowState, llMusicFloat, llRoomInfo,
                                                                                                            llRoomInfoText, llRoomScore, llTitle, luckBagFloatingLayer,
                                                                                                            luckBagFloatingView, luckyJackpotAmount,
                                                                                                            luckyJackpotAmountBg, luckyJackpotContainer,
                                                                                                            luckyJackpotIcon, luckyRebateCoinContainer,
                                                                                                            micPairEffectLayer, musicControl, rankCl, rankIcon,
                                                                                                            recyclerMicSeats, rightMenuBanner, rightMenuScrollView,
                                                                                                            rocketChestContainer, roomAnnouncement, rootLayout,
                                                                                                            swipeRefreshLayout, titleRoomClose, tvRoomId,
                                                                                                            tvRoomName, tvScoreTimer, viewMembers, wheatArea);
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any check failed. If R.id.bg_combo were missing, viewId was last set to
        // that id, so the message ends in id/bg_combo and no lookup after it ran.
        String missingId = rootView.getResources().getResourceName(viewId);
        // Callers see a NullPointerException with the resource name of the first missing view, not
        // an error for each missing one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
