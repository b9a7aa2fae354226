/*
 * Binds the activity_rank_rules layout, a ConstraintLayout root, to an anchor rule group, a back
 * icon, a title container, a scroll view, a title bar, a ShapeView gradient and two CustomTextView
 * labels. The inflate overloads build the tree and delegate to bind. bind looks up each id in
 * order and throws a NullPointerException naming the first id that is missing. Besides the private
 * rootView, the root is also exposed through the public contentRoot field, and both refer to the
 * same object.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeView;

/**
 * Rank Rules 界面 ViewBinding
 */
public final class ActivityRankRulesBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final LinearLayout anchorRuleGroup;

    @androidx.annotation.NonNull
    public final ImageView backIcon;

    @androidx.annotation.NonNull
    public final LinearLayout titleLayout;

    /**
     * Set from the same cast of rootView that getRoot returns, so it is the layout root, not a
     * separate child.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout contentRoot;

    @androidx.annotation.NonNull
    public final NestedScrollView rulesScroll;

    /**
     * A ConstraintLayout child found under the title_bar id. It is not a nested binding as in the
     * other rank screens.
     */
    @androidx.annotation.NonNull
    public final ConstraintLayout titleBar;

    @androidx.annotation.NonNull
    public final ShapeView topGradient;

    @NonNull
    public final CustomTextView titleText;

    @NonNull
    public final CustomTextView weeklyRankingText;

    /**
     * The constructor maps parameters to fields: ivBack becomes backIcon, llTitle becomes
     * titleLayout, root becomes contentRoot, tvTitle becomes titleText and tvWeeklyRanking becomes
     * tvWeeklyRankingText's field, weeklyRankingText.
     */
    private ActivityRankRulesBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull LinearLayout anchorRuleGroup, @androidx.annotation.NonNull ImageView ivBack, @androidx.annotation.NonNull LinearLayout llTitle, @androidx.annotation.NonNull ConstraintLayout root, @androidx.annotation.NonNull NestedScrollView rulesScroll, @androidx.annotation.NonNull ConstraintLayout titleBar, @androidx.annotation.NonNull ShapeView topGradient, @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvWeeklyRanking) {
        this.rootView = rootView;
        this.anchorRuleGroup = anchorRuleGroup;
        this.backIcon = ivBack;
        this.titleLayout = llTitle;
        this.contentRoot = root;
        this.rulesScroll = rulesScroll;
        this.titleBar = titleBar;
        this.topGradient = topGradient;
        this.titleText = tvTitle;
        this.weeklyRankingText = tvWeeklyRanking;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityRankRulesBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityRankRulesBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated without being attached. It is added to parent below only if
        // requested, which then requires a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.activity_rank_rules, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityRankRulesBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // A null result at any lookup breaks out with id naming that view, so only the first
        // missing id in this order is reported.
        missingId:
        {
            id = AppResources.ViewIds.anchor_rule_group;
            LinearLayout anchorRuleGroup = ViewBindings.findChildViewById(rootView, id);
            if (anchorRuleGroup == null) {
                break missingId;
            }

            // This screen uses the iv_rules_back id for its back icon, not iv_back.
            id = AppResources.ViewIds.iv_rules_back;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            // The title container comes from ll_rules_title. A view of a class other than
            // LinearLayout there throws ClassCastException on this assignment.
            id = AppResources.ViewIds.ll_rules_title;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            // No lookup is done here, so this step cannot break. The cast fails with
            // ClassCastException if the layout root is not a ConstraintLayout.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = AppResources.ViewIds.rules_scroll;
            NestedScrollView rulesScroll = ViewBindings.findChildViewById(rootView, id);
            if (rulesScroll == null) {
                break missingId;
            }

            id = AppResources.ViewIds.title_bar;
            ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.top_gradient;
            // ShapeView comes from a shape-drawing view library. The layout must declare that
            // exact class under top_gradient.
            ShapeView topGradient = ViewBindings.findChildViewById(rootView, id);
            if (topGradient == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tv_title;
            // Both text views must be the custom CustomTextView type for these typed assignments
            // to succeed.
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.tv_weekly_ranking;
            CustomTextView tvWeeklyRanking = ViewBindings.findChildViewById(rootView, id);
            if (tvWeeklyRanking == null) {
                break missingId;
            }

            // rootView is cast again here and passed alongside root. Both arguments refer to the
            // same view.
            return new ActivityRankRulesBinding((ConstraintLayout) rootView, anchorRuleGroup, backIcon, titleLayout, root, rulesScroll, titleBar, topGradient, tvTitle, tvWeeklyRanking);
        }
        // Reached only when a lookup breaks out. The resource name of the missing id is appended
        // to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
