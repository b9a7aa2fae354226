/*
 * Binds the views of the family home page layout into one object with a non-null field per view,
 * so screen code can reach each view without its own lookups. Both inflate overloads create the
 * layout from AppResources.LayoutIds.activity_family_home_page and hand the root to bind. bind
 * looks up thirty-four child views by ID in a fixed order and passes them, with the root, to the
 * private constructor. bind is the only place that calls that constructor, so an instance exists
 * only if every view was found; a missing view stops the lookups and throws instead.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.ui.family.widget.FamilyLabelView;
import com.normevex.vocoo.ui.family.widget.FamilyLevelCardView;
import com.normevex.vocoo.ui.family.widget.FamilyOverallTopCardView;

/**
 * 家族主页
 *
 */
public final class ActivityFamilyHomePageBinding implements ViewBinding {
    /**
     * The inflated root is kept private and exposed only through getRoot; bind fills it by casting
     * the view it receives to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each public field below holds the child view bind found under the ID whose snake-case name
     * matches the field name. None is null, because bind throws before construction if any lookup
     * fails. A view of a different class under one of these IDs makes bind fail with
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout bottomFamilyOperate;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final ConstraintLayout flFamilyInfo;

    @NonNull
    public final FamilyLevelCardView flFamilyLevel;

    @NonNull
    public final ImageView frameImage;

    @NonNull
    public final ConstraintLayout headerContainer;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ShapeableImageView ivCover;

    @NonNull
    public final ImageView ivFamilyDescArrow;

    @NonNull
    public final ImageView ivTopBg;

    @NonNull
    public final LinearLayout layoutActiveRooms;

    @NonNull
    public final LinearLayout layoutActiveRoomsMore;

    @NonNull
    public final LinearLayout layoutFamilyDesc;

    @NonNull
    public final FrameLayout layoutFamilyDescArrow;

    @NonNull
    public final LinearLayout layoutFamilyId;

    @NonNull
    public final FamilyLabelView layoutFamilyLabel;

    @NonNull
    public final LinearLayout layoutFamilyMembers;

    @NonNull
    public final LinearLayout layoutFamilyTasks;

    @NonNull
    public final FrameLayout layoutFrame;

    @NonNull
    public final LinearLayout layoutOverallTop;

    @NonNull
    public final LinearLayout llAccount;

    @NonNull
    public final ConstraintLayout llTitle;

    /**
     * overallRankCard and overallWeekCard share the FamilyOverallTopCardView type, so the same
     * methods apply to both; only the ID bind reads each one from tells them apart.
     */
    @NonNull
    public final FamilyOverallTopCardView overallRankCard;

    @NonNull
    public final FamilyOverallTopCardView overallWeekCard;

    @NonNull
    public final ImageView rightIcon;

    /**
     * The binding sets no adapter or layout manager on rvActiveRooms or rvFamilyTasks, so screen
     * code must supply both before either list can show items.
     */
    @NonNull
    public final RecyclerView rvActiveRooms;

    @NonNull
    public final RecyclerView rvFamilyTasks;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Typed as plain View, so any view class under top_bar_background is accepted without a cast
     * failure.
     */
    @NonNull
    public final View topBarBackground;

    @NonNull
    public final CustomTextView tvFamilyDesc;

    @NonNull
    public final CustomTextView tvFamilyId;

    @NonNull
    public final CustomTextView tvFamilyName;

    @NonNull
    public final CustomTextView tvFamilyOperate;

    @NonNull
    public final CustomTextView tvFamilyStats;

    /**
     * Private, so bind is the only caller, and it calls this only after every lookup succeeded;
     * the arguments are stored as given with no checks, so the non-null promise rests on bind.
     */
    private ActivityFamilyHomePageBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout bottomFamilyOperate, @NonNull LinearLayout contentContainer, @NonNull ConstraintLayout flFamilyInfo, @NonNull FamilyLevelCardView flFamilyLevel, @NonNull ImageView frameImage, @NonNull ConstraintLayout headerContainer, @NonNull ImageView ivBack, @NonNull ShapeableImageView ivCover, @NonNull ImageView ivFamilyDescArrow, @NonNull ImageView ivTopBg, @NonNull LinearLayout layoutActiveRooms, @NonNull LinearLayout layoutActiveRoomsMore, @NonNull LinearLayout layoutFamilyDesc, @NonNull FrameLayout layoutFamilyDescArrow, @NonNull LinearLayout layoutFamilyId, @NonNull FamilyLabelView layoutFamilyLabel, @NonNull LinearLayout layoutFamilyMembers, @NonNull LinearLayout layoutFamilyTasks, @NonNull FrameLayout layoutFrame, @NonNull LinearLayout layoutOverallTop, @NonNull LinearLayout llAccount, @NonNull ConstraintLayout llTitle, @NonNull FamilyOverallTopCardView overallRankCard, @NonNull FamilyOverallTopCardView overallWeekCard, @NonNull ImageView rightIcon, @NonNull RecyclerView rvActiveRooms, @NonNull RecyclerView rvFamilyTasks, @NonNull NestedScrollView scrollView, @NonNull View topBarBackground, @NonNull CustomTextView tvFamilyDesc, @NonNull CustomTextView tvFamilyId, @NonNull CustomTextView tvFamilyName, @NonNull CustomTextView tvFamilyOperate, @NonNull CustomTextView tvFamilyStats) {
        this.rootView = rootView;
        this.bottomFamilyOperate = bottomFamilyOperate;
        this.contentContainer = contentContainer;
        this.flFamilyInfo = flFamilyInfo;
        this.flFamilyLevel = flFamilyLevel;
        this.frameImage = frameImage;
        this.headerContainer = headerContainer;
        this.ivBack = ivBack;
        this.ivCover = ivCover;
        this.ivFamilyDescArrow = ivFamilyDescArrow;
        this.ivTopBg = ivTopBg;
        this.layoutActiveRooms = layoutActiveRooms;
        this.layoutActiveRoomsMore = layoutActiveRoomsMore;
        this.layoutFamilyDesc = layoutFamilyDesc;
        this.layoutFamilyDescArrow = layoutFamilyDescArrow;
        this.layoutFamilyId = layoutFamilyId;
        this.layoutFamilyLabel = layoutFamilyLabel;
        this.layoutFamilyMembers = layoutFamilyMembers;
        this.layoutFamilyTasks = layoutFamilyTasks;
        this.layoutFrame = layoutFrame;
        this.layoutOverallTop = layoutOverallTop;
        this.llAccount = llAccount;
        this.llTitle = llTitle;
        this.overallRankCard = overallRankCard;
        this.overallWeekCard = overallWeekCard;
        this.rightIcon = rightIcon;
        this.rvActiveRooms = rvActiveRooms;
        this.rvFamilyTasks = rvFamilyTasks;
        this.scrollView = scrollView;
        this.topBarBackground = topBarBackground;
        this.tvFamilyDesc = tvFamilyDesc;
        this.tvFamilyId = tvFamilyId;
        this.tvFamilyName = tvFamilyName;
        this.tvFamilyOperate = tvFamilyOperate;
        this.tvFamilyStats = tvFamilyStats;
    }

    /**
     * Returns the root stored at construction, the same object bind received; the covariant
     * ConstraintLayout return type spares callers a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root gets no layout params from a parent and stays
     * detached.
     */
    @NonNull
    public static ActivityFamilyHomePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFamilyHomePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true. Passing the
        // parent still lets it build layout params for the root, and with attach false it returns
        // the inflated root itself rather than the parent, which is the view bind needs.
        View root = inflater.inflate(AppResources.LayoutIds.activity_family_home_page, parent, false);
        // An attachToParent of true requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind only reads the tree it is given, so calling it after the attach finds the same
        // views as calling it before.
        return bind(root);
    }

    /**
     * Finds every child view by ID and builds the binding. It throws NullPointerException naming
     * the first ID not found, or ClassCastException if a found view or the root has the wrong
     * class.
     */
    @NonNull
    public static ActivityFamilyHomePageBinding bind(@NonNull View rootView) {
        // Each step assigns the ID before searching, so after a break this still holds the ID of
        // the view that was missing.
        int id;
        // The labeled block lets any failed lookup jump to the error code below with break, while
        // success leaves through the return at its end; the code after the block therefore runs
        // only on failure.
        missingId: {
            // Lookups run in this fixed order and stop at the first miss. If both
            // bottom_family_operate and iv_back are absent, only bottom_family_operate is
            // reported.
            id = AppResources.ViewIds.bottom_family_operate;
            // ViewBindings.findChildViewById searches the children of rootView, not rootView
            // itself, and returns null when no view has the ID.
            ConstraintLayout bottomFamilyOperate = ViewBindings.findChildViewById(rootView, id);
            if (bottomFamilyOperate == null) {
                break missingId;
            }

            id = AppResources.ViewIds.content_container;
            LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contentContainer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.fl_family_info;
            ConstraintLayout flFamilyInfo = ViewBindings.findChildViewById(rootView, id);
            if (flFamilyInfo == null) {
                break missingId;
            }

            id = AppResources.ViewIds.fl_family_level;
            FamilyLevelCardView flFamilyLevel = ViewBindings.findChildViewById(rootView, id);
            if (flFamilyLevel == null) {
                break missingId;
            }

            id = AppResources.ViewIds.frame_image;
            ImageView frameImage = ViewBindings.findChildViewById(rootView, id);
            if (frameImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.header_container;
            ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            // Because the field is a ShapeableImageView, a plain ImageView under iv_cover would
            // fail the implicit cast on this assignment, before the null check is reached.
            id = AppResources.ViewIds.iv_cover;
            ShapeableImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = AppResources.ViewIds.iv_family_desc_arrow;
            ImageView ivFamilyDescArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivFamilyDescArrow == null) {
                break missingId;
            }

            id = AppResources.ViewIds.iv_top_bg;
            ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
            if (ivTopBg == null) {
                break missingId;
            }

            id = AppResources.ViewIds.layout_active_rooms;
            LinearLayout layoutActiveRooms = ViewBindings.findChildViewById(rootView, id);
            if (layoutActiveRooms == null) {
                break missingId;
            }

            id = AppResources.ViewIds.layout_active_rooms_more;
            LinearLayout layoutActiveRoomsMore = ViewBindings.findChildViewById(rootView, id);
            if (layoutActiveRoomsMore == null) {
                break missingId;
            }

            id = AppResources.ViewIds.layout_family_desc;
            LinearLayout layoutFamilyDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutFamilyDesc == null) {
                break missingId;
            }

            id = AppResources.ViewIds.layout_family_desc_arrow;
            FrameLayout layoutFamilyDescArrow = ViewBindings.findChildViewById(rootView, id);
            if (layoutFamilyDescArrow == null) {
                break missingId;
            }

            id = AppResources.ViewIds.layout_family_id;
            LinearLayout layoutFamilyId = ViewBindings.findChildViewById(rootView, id);
            if (layoutFamilyId == null) {
                break missingId;
            }

            id = AppResources.ViewIds.layout_family_label;
            FamilyLabelView layoutFamilyLabel = ViewBindings.findChildViewById(rootView, id);
            if (layoutFamilyLabel == null) {
                break missingId;
            }

            id = AppResources.ViewIds.layout_family_members;
            LinearLayout layoutFamilyMembers = ViewBindings.findChildViewById(rootView, id);
            if (layoutFamilyMembers == null) {
                break missingId;
            }

            id = AppResources.ViewIds.layout_family_tasks;
            LinearLayout layoutFamilyTasks = ViewBindings.findChildViewById(rootView, id);
            if (layoutFamilyTasks == null) {
                break missingId;
            }

            id = AppResources.ViewIds.layout_frame;
            FrameLayout layoutFrame = ViewBindings.findChildViewById(rootView, id);
            if (layoutFrame == null) {
                break missingId;
            }

            id = AppResources.ViewIds.layout_overall_top;
            LinearLayout layoutOverallTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutOverallTop == null) {
                break missingId;
            }

            id = AppResources.ViewIds.ll_account;
            LinearLayout llAccount = ViewBindings.findChildViewById(rootView, id);
            if (llAccount == null) {
                break missingId;
            }

            id = AppResources.ViewIds.ll_title;
            ConstraintLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.overall_rank_card;
            FamilyOverallTopCardView overallRankCard = ViewBindings.findChildViewById(rootView, id);
            if (overallRankCard == null) {
                break missingId;
            }

            id = AppResources.ViewIds.overall_week_card;
            FamilyOverallTopCardView overallWeekCard = ViewBindings.findChildViewById(rootView, id);
            if (overallWeekCard == null) {
                break missingId;
            }

            id = AppResources.ViewIds.right_icon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.rv_active_rooms;
            RecyclerView rvActiveRooms = ViewBindings.findChildViewById(rootView, id);
            if (rvActiveRooms == null) {
                break missingId;
            }

            id = AppResources.ViewIds.rv_family_tasks;
            RecyclerView rvFamilyTasks = ViewBindings.findChildViewById(rootView, id);
            if (rvFamilyTasks == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // As a plain View lookup, this step can fail only when the ID is absent, never on
            // type.
            id = AppResources.ViewIds.top_bar_background;
            View topBarBackground = ViewBindings.findChildViewById(rootView, id);
            if (topBarBackground == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tv_family_desc;
            CustomTextView tvFamilyDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvFamilyDesc == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tv_family_id;
            CustomTextView tvFamilyId = ViewBindings.findChildViewById(rootView, id);
            if (tvFamilyId == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tv_family_name;
            CustomTextView tvFamilyName = ViewBindings.findChildViewById(rootView, id);
            if (tvFamilyName == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tv_family_operate;
            CustomTextView tvFamilyOperate = ViewBindings.findChildViewById(rootView, id);
            if (tvFamilyOperate == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tv_family_stats;
            CustomTextView tvFamilyStats = ViewBindings.findChildViewById(rootView, id);
            if (tvFamilyStats == null) {
                break missingId;
            }

            // Reached only when all thirty-four lookups succeeded. The root cast comes last, so a
            // root of the wrong class is reported only after every child was found.
            return new ActivityFamilyHomePageBinding((ConstraintLayout) rootView, bottomFamilyOperate,
                    contentContainer, flFamilyInfo, flFamilyLevel, frameImage, headerContainer, ivBack, ivCover,
                    ivFamilyDescArrow, ivTopBg, layoutActiveRooms, layoutActiveRoomsMore, layoutFamilyDesc,
                    layoutFamilyDescArrow, layoutFamilyId, layoutFamilyLabel, layoutFamilyMembers, layoutFamilyTasks,
                    layoutFrame, layoutOverallTop, llAccount, llTitle, overallRankCard, overallWeekCard, rightIcon,
                    rvActiveRooms, rvFamilyTasks, scrollView, topBarBackground, tvFamilyDesc, tvFamilyId, tvFamilyName,
                    tvFamilyOperate, tvFamilyStats);
        }
        // Turns the numeric ID into its resource name, of the form package:type/entry, so the
        // message shows a readable ID rather than an integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so bind and both inflate overloads pass it to callers
        // without declaring it; when attachToParent was true, the root is already in parent when
        // it is thrown.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
