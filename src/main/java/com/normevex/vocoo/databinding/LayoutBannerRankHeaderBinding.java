/*
 * Holds direct references to the views of the banner-and-ranking header so callers need no
 * repeated id lookups. Either inflate overload builds the tree from layout_banner_rank_header and
 * hands its root to bind. bind finds eight required children by id, casts each to its widget type
 * and passes them with the root to the private constructor. An instance exists only once every
 * view was found; the first absent id ends binding with a NullPointerException naming that
 * resource. All fields are final, so one instance stays tied to one view tree.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.NestedScrollableHost;
import com.normevex.vocoo.widget.RankView;
import com.youth.banner.Banner;

/**
 * LayoutBannerRankHeaderBinding - Banner+排行榜ViewBinding类
 */
public final class LayoutBannerRankHeaderBinding implements ViewBinding {

    /**
     * Root of the bound tree, reachable only through getRoot rather than as a public field.
     */
    @NonNull
    private final ConstraintLayout rootView; // 根布局

    @NonNull
    public final Banner banner; // Banner轮播图

    @NonNull
    public final ShapeableImageView bannerCover; // Banner封面

    /**
     * Container of the banner, typed as NestedScrollableHost so callers get its own methods
     * without casting.
     */
    @NonNull
    public final NestedScrollableHost bannerLL; // Banner容器

    @NonNull
    public final RankView rankAnchor; // 主播排行

    @NonNull
    public final RankView rankCharm; // 魅力榜

    @NonNull
    public final LinearLayout rankContainer; // 排行榜容器

    @NonNull
    public final RankView rankRoom; // 直播间排行

    @NonNull
    public final RankView rankWealth; // 财富榜

    /**
     * Private, so bind is the only way in and every instance has passed all the id checks.
     */
    private LayoutBannerRankHeaderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull Banner banner,
            @NonNull ShapeableImageView bannerCover,
            @NonNull NestedScrollableHost bannerLL,
            @NonNull RankView rankAnchor,
            @NonNull RankView rankCharm,
            @NonNull LinearLayout rankContainer,
            @NonNull RankView rankRoom,
            @NonNull RankView rankWealth
    ) {
        this.rootView = rootView;
        this.banner = banner;
        this.bannerCover = bannerCover;
        this.bannerLL = bannerLL;
        this.rankAnchor = rankAnchor;
        this.rankCharm = rankCharm;
        this.rankContainer = rankContainer;
        this.rankRoom = rankRoom;
        this.rankWealth = rankWealth;
    }

    /**
     * 绑定布局方法
     */
    @NonNull
    public static LayoutBannerRankHeaderBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the id of the
        // lookup that failed, which the throw below turns into a name.
        int id;
        // Any failed lookup breaks out to the throw; the return inside is reached only when all
        // eight views are present. Lookups run in field order, so if both bannerCover and rankRoom
        // are absent, id holds bannerCover at the break and only that one is reported.
        missingId: {
            id = AppResources.ViewIds.banner;
            // The cast runs before the null check; a view found under this id but of another type
            // throws ClassCastException instead of the missing-view error.
            Banner xBanner = (Banner) ViewBindings.findChildViewById(rootView, id);
            if (xBanner == null) {
                break missingId;
            }

            id = AppResources.ViewIds.bannerCover;
            ShapeableImageView constraintLayout11 = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (constraintLayout11 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.bannerLL;
            NestedScrollableHost nestedScrollableHost = (NestedScrollableHost) ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollableHost == null) {
                break missingId;
            }

            id = AppResources.ViewIds.rankAnchor;
            RankView tvRankAnchor = (RankView) ViewBindings.findChildViewById(rootView, id);
            if (tvRankAnchor == null) {
                break missingId;
            }

            id = AppResources.ViewIds.rankCharm;
            RankView tvRankCharm = (RankView) ViewBindings.findChildViewById(rootView, id);
            if (tvRankCharm == null) {
                break missingId;
            }

            id = AppResources.ViewIds.rankContainer;
            LinearLayout layoutRankList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutRankList == null) {
                break missingId;
            }

            id = AppResources.ViewIds.rankRoom;
            RankView tvRankRoom = (RankView) ViewBindings.findChildViewById(rootView, id);
            if (tvRankRoom == null) {
                break missingId;
            }

            // rankWealth is the last check; only after it is the root cast to ConstraintLayout,
            // where a root of another type throws ClassCastException.
            id = AppResources.ViewIds.rankWealth;
            RankView tvRankWealth = (RankView) ViewBindings.findChildViewById(rootView, id);
            if (tvRankWealth == null) {
                break missingId;
            }

            // 成功绑定所有字段
            return new LayoutBannerRankHeaderBinding(
                    (ConstraintLayout) rootView,
                    xBanner,
                    constraintLayout11,
                    nestedScrollableHost,
                    tvRankAnchor,
                    tvRankCharm,
                    layoutRankList,
                    tvRankRoom,
                    tvRankWealth
            );
        }
        // Reached only through a break; getResourceName gives the full package, type and entry
        // name, so the message shows which view is absent rather than a bare integer.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached anywhere.
     */
    @NonNull
    public static LayoutBannerRankHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBannerRankHeaderBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false even with a parent: the parent only supplies layout params, and
        // inflate then returns the new root rather than the parent, which is the view bind must
        // receive.
        View root = inflater.inflate(AppResources.LayoutIds.layout_banner_rank_header, parent, false);
        if (attachToParent) {
            // Attaching is done here by hand instead; parent must be non-null whenever
            // attachToParent is true.
            parent.addView(root);
        }
        // bind works on the new root whether or not it was attached.
        return bind(root);
    }
}
