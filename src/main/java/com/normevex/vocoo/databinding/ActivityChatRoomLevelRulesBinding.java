/*
 * Binds the activityChatRoomLevelRules layout: four LinearLayouts, a nested title bar binding, a
 * NestedScrollView and a top image, each a required child of a ConstraintLayout root. Both inflate
 * overloads pass the inflated root to bind. bind looks up the children in a fixed order and
 * throws, naming the first missing ID; only when all seven are found does it build the instance.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class ActivityChatRoomLevelRulesBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout levelBenefitsTitle;

    @NonNull
    public final LinearLayout levelDisplayTitle;

    @NonNull
    public final LinearLayout levelProgressionTitle;

    @NonNull
    public final LinearLayout llTitle;

    /**
     * A nested VLayoutWidgetTitleBinding, built by passing the child under lyTitleBar to its bind
     * method, rather than a View.
     */
    @NonNull
    public final VLayoutWidgetTitleBinding lyTitleBar;

    /**
     * Same object as rootView; bind fills it by casting the root, not by a child lookup.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final NestedScrollView rulesScroll;

    @NonNull
    public final ImageView topBackground;

    private ActivityChatRoomLevelRulesBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout levelBenefitsTitle,
                                              @NonNull LinearLayout levelDisplayTitle,
                                              @NonNull LinearLayout levelProgressionTitle,
                                              @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
                                              @NonNull ConstraintLayout root, @NonNull NestedScrollView rulesScroll,
                                              @NonNull ImageView topBackground) {
        this.rootView = rootView;
        this.levelBenefitsTitle = levelBenefitsTitle;
        this.levelDisplayTitle = levelDisplayTitle;
        this.levelProgressionTitle = levelProgressionTitle;
        this.llTitle = llTitle;
        this.lyTitleBar = lyTitleBar;
        this.root = root;
        this.rulesScroll = rulesScroll;
        this.topBackground = topBackground;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatRoomLevelRulesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatRoomLevelRulesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params; a true attachToParent then
        // requires a non-null parent for addView.
        View root = inflater.inflate(AppResources.LayoutIds.activityChatRoomLevelRules, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatRoomLevelRulesBinding bind(@NonNull View rootView) {
        // Set by whichever lookup misses first; every null branch assigns it before leaving the
        // nesting, so the throw always has an ID.
        int id;
        // Lookups run in this order: for example, with levelDisplayTitle and rulesScroll both
        // missing, the message names levelDisplayTitle.
        LinearLayout levelBenefitsTitle = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.levelBenefitsTitle);
        if (levelBenefitsTitle == null) {
            id = AppResources.ViewIds.levelBenefitsTitle;
        } else {
            LinearLayout levelDisplayTitle = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.levelDisplayTitle);
            if (levelDisplayTitle == null) {
                id = AppResources.ViewIds.levelDisplayTitle;
            } else {
                LinearLayout levelProgressionTitle =
                        ViewBindings.findChildViewById(rootView, AppResources.ViewIds.levelProgressionTitle);
                if (levelProgressionTitle == null) {
                    id = AppResources.ViewIds.levelProgressionTitle;
                } else {
                    // Uses the same llTitle ID as the level screen binding but types the result as
                    // LinearLayout; the cast on this assignment fails if this layout puts another
                    // class there.
                    LinearLayout llTitle = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.llTitle);
                    if (llTitle == null) {
                        id = AppResources.ViewIds.llTitle;
                    } else {
                        // Fetched as a plain View because it only serves as the root for the
                        // nested binding below.
                        View lyBar = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.lyTitleBar);
                        if (lyBar == null) {
                            id = AppResources.ViewIds.lyTitleBar;
                        } else {
                            VLayoutWidgetTitleBinding lyTitleBar = VLayoutWidgetTitleBinding.bind(lyBar);
                            // Cast after five lookups succeed; a root that is not a
                            // ConstraintLayout throws ClassCastException here, not the
                            // missing-view exception.
                            ConstraintLayout root = (ConstraintLayout) rootView;
                            NestedScrollView rulesScroll = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.rulesScroll);
                            if (rulesScroll == null) {
                                id = AppResources.ViewIds.rulesScroll;
                            } else {
                                ImageView topBackground = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.topBackground);
                                if (topBackground == null) {
                                    id = AppResources.ViewIds.topBackground;
                                } else {
                                    // rootView and root are both the cast root, and the four
                                    // LinearLayout arguments share a type, so their order must
                                    // match the constructor's parameters.
                                    return new ActivityChatRoomLevelRulesBinding((ConstraintLayout) rootView, levelBenefitsTitle,
                                            levelDisplayTitle, levelProgressionTitle, llTitle, lyTitleBar, root, rulesScroll,
                                            topBackground);
                                }
                            }
                        }
                    }
                }
            }
        }

        // getResourceName turns the recorded ID into a readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
