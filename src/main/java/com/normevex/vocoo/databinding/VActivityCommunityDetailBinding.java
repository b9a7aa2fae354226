/*
 * Binds the community detail layout, `v_activity_community_detail`, to typed fields covering its
 * app bar, banner, follow controls, comment input, refresh layout, tab indicator and pager. Both
 * `inflate` overloads funnel into `bind`. `bind` checks nineteen required child ids in one fixed
 * sequence of nested null checks and builds the binding only when all are present. The
 * `bottom_input` view is wrapped in a nested `LayoutBottomInputBinding` partway through. The first
 * id found missing is reported in a NullPointerException message, using the shared `i` variable
 * that tracks the current lookup. The root ConstraintLayout is kept privately and exposed through
 * `getRoot`.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import base.widget.text.CustomTextView;

import com.google.android.material.appbar.AppBarLayout;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Every public field is final and required, so code holding an instance can use any view without a
 * null check.
 */
public final class VActivityCommunityDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final AvatarWidget avatarWidget;

    @NonNull
    public final Banner banner;

    /**
     * Nested binding for the `bottom_input` view, created by `LayoutBottomInputBinding.bind`
     * before the lookups that follow it.
     */
    @NonNull
    public final LayoutBottomInputBinding bottomInput;

    @NonNull
    public final ImageView commentSend;

    @NonNull
    public final CustomTextView contentText;

    /**
     * `follow` and `unFollow` are separate ShapeConstraintLayouts from the `follow` and
     * `un_follow` ids, and both must exist for `bind` to succeed.
     */
    @NonNull
    public final ShapeConstraintLayout follow;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final ConstraintLayout inputPanel;

    /**
     * Bound from the `iv_back` id; the field name differs from the id.
     */
    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final NameTextView nameText;

    /**
     * Bound from `smart_refresh_layout`, so a search for the field name in layout files will not
     * match the id.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final CustomTextView timeText;

    @NonNull
    public final CustomTextView titleText;

    @NonNull
    public final ConstraintLayout topBar;

    @NonNull
    public final ConstraintLayout topContent;

    @NonNull
    public final ShapeConstraintLayout unFollow;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The order of arguments matches `bind`'s lookup order. The three CustomTextView parameters
     * (`content`, `time`, `title`) and the two ShapeConstraintLayouts are easy to swap by mistake,
     * because the compiler accepts either order.
     */
    private VActivityCommunityDetailBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull AvatarWidget avatar, @NonNull Banner banner, @NonNull LayoutBottomInputBinding bottomInput, @NonNull ImageView commentSend, @NonNull CustomTextView content, @NonNull ShapeConstraintLayout follow, @NonNull EditText inputEdit, @NonNull ConstraintLayout inputPanel, @NonNull ImageView ivBack, @NonNull MagicIndicator magicIndicator, @NonNull NameTextView name, @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull CustomTextView time, @NonNull CustomTextView title, @NonNull ConstraintLayout topBar, @NonNull ConstraintLayout topContent, @NonNull ShapeConstraintLayout unFollow, @NonNull ViewPager2 viewPager) {
        this.rootLayout = rootView;
        this.appBarLayout = appBarLayout;
        this.avatarWidget = avatar;
        this.banner = banner;
        this.bottomInput = bottomInput;
        this.commentSend = commentSend;
        this.contentText = content;
        this.follow = follow;
        this.inputEdit = inputEdit;
        this.inputPanel = inputPanel;
        this.backIcon = ivBack;
        this.magicIndicator = magicIndicator;
        this.nameText = name;
        this.refreshLayout = smartRefreshLayout;
        this.timeText = time;
        this.titleText = title;
        this.topBar = topBar;
        this.topContent = topContent;
        this.unFollow = unFollow;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static VActivityCommunityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VActivityCommunityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent supplies only layout params; attaching is a
        // separate `addView` step taken only when `attachToParent` is true.
        View root = inflater.inflate(AppResources.LayoutIds.v_activity_community_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VActivityCommunityDetailBinding bind(@NonNull View rootView) {
        // Declared outside the condition because it is assigned inside the `&&` expression in the
        // banner check.
        View bottomInputView;
        // `i` is reassigned before every lookup. After a failure it identifies the view that was
        // not found, and `getResourceName` turns it into a readable name.
        int i = AppResources.ViewIds.app_bar_layout;
        // Each lookup with `ViewBindings.findChildViewById` searches below the root and yields
        // null if the id is absent from this layout.
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, i);
        if (appBarLayout != null) {
            i = AppResources.ViewIds.avatar;
            AvatarWidget avatarWidget = (AvatarWidget) ViewBindings.findChildViewById(rootView, i);
            if (avatarWidget != null) {
                i = AppResources.ViewIds.banner;
                Banner banner = (Banner) ViewBindings.findChildViewById(rootView, i);
                // `bottom_input` is looked up only after `banner` succeeds; if `banner` is null,
                // `i` keeps the banner id and the error names it.
                if (banner != null && (bottomInputView = ViewBindings.findChildViewById(rootView, i = AppResources.ViewIds.bottom_input)) != null) {
                    // The included view is wrapped here, so the nested binding exists before
                    // `comment_send` and the later ids are checked.
                    LayoutBottomInputBinding bottomInput = LayoutBottomInputBinding.bind(bottomInputView);
                    i = AppResources.ViewIds.comment_send;
                    ImageView commentSend = (ImageView) ViewBindings.findChildViewById(rootView, i);
                    if (commentSend != null) {
                        // The `content` id is cast to CustomTextView in this layout; a view of
                        // another type under that id fails with ClassCastException.
                        i = AppResources.ViewIds.content;
                        CustomTextView contentText = (CustomTextView) ViewBindings.findChildViewById(rootView, i);
                        if (contentText != null) {
                            i = AppResources.ViewIds.follow;
                            ShapeConstraintLayout followLayout = (ShapeConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                            if (followLayout != null) {
                                i = AppResources.ViewIds.input_edit;
                                EditText inputEdit = (EditText) ViewBindings.findChildViewById(rootView, i);
                                if (inputEdit != null) {
                                    i = AppResources.ViewIds.input_panel;
                                    ConstraintLayout inputPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (inputPanel != null) {
                                        i = AppResources.ViewIds.iv_back;
                                        ImageView backIcon = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                        if (backIcon != null) {
                                            i = AppResources.ViewIds.magic_indicator;
                                            MagicIndicator magicIndicator = (MagicIndicator) ViewBindings.findChildViewById(rootView, i);
                                            if (magicIndicator != null) {
                                                i = AppResources.ViewIds.name;
                                                NameTextView nameText = (NameTextView) ViewBindings.findChildViewById(rootView, i);
                                                if (nameText != null) {
                                                    i = AppResources.ViewIds.smart_refresh_layout;
                                                    SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(rootView, i);
                                                    if (refreshLayout != null) {
                                                        i = AppResources.ViewIds.time;
                                                        CustomTextView timeText = (CustomTextView) ViewBindings.findChildViewById(rootView, i);
                                                        if (timeText != null) {
                                                            i = AppResources.ViewIds.title;
                                                            CustomTextView titleText = (CustomTextView) ViewBindings.findChildViewById(rootView, i);
                                                            if (titleText != null) {
                                                                i = AppResources.ViewIds.top_bar;
                                                                ConstraintLayout topBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                                                if (topBar != null) {
                                                                    i = AppResources.ViewIds.top_content;
                                                                    ConstraintLayout topContent = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                                                    if (topContent != null) {
                                                                        i = AppResources.ViewIds.un_follow;
                                                                        ShapeConstraintLayout unFollowLayout = (ShapeConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                                                                        if (unFollowLayout != null) {
                                                                            i = AppResources.ViewIds.view_pager;
                                                                            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, i);
                                                                            if (viewPager != null) {
                                                                                // Reached only after all nineteen children were
                                                                                // found. The root is cast to ConstraintLayout and
                                                                                // stored as the private root.
                                                                                return new VActivityCommunityDetailBinding((ConstraintLayout) rootView, appBarLayout, avatarWidget, banner, bottomInput, commentSend, contentText, followLayout, inputEdit, inputPanel, backIcon, magicIndicator, nameText, refreshLayout, timeText, titleText, topBar, topContent, unFollowLayout, viewPager);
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
        // Any failed check ends here. For example, if everything up to `top_content` is found but
        // `un_follow` is missing, `i` equals `un_follow`, and that resource name closes the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
