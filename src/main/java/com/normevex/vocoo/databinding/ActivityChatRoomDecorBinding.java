/*
 * Binds the views of the activityChatRoomDecor layout to typed final fields, so callers reach the
 * title row, the nested title bar, the tab strip, the top view and the pager without repeated
 * lookups. Both inflate overloads end in bind. bind looks up each required child in a fixed order
 * and builds the instance only when every one is present; otherwise it throws, naming the first
 * missing ID.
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
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.CustomTabLayout;

public final class ActivityChatRoomDecorBinding implements ViewBinding {
    /**
     * Same object as the view passed to bind, held as a ConstraintLayout and handed back by
     * getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final VLayoutWidgetTitleBinding lyTitleBar;

    /**
     * Refers to the root view itself, not to a child; bind fills it with the same cast used for
     * rootView.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final CustomTabLayout tabLayout;

    @NonNull
    public final View topView;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityChatRoomDecorBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llTitle,
                                         @NonNull VLayoutWidgetTitleBinding lyTitleBar,
                                         @NonNull ConstraintLayout root, @NonNull CustomTabLayout tabLayout,
                                         @NonNull View topView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.llTitle = llTitle;
        this.lyTitleBar = lyTitleBar;
        this.root = root;
        this.tabLayout = tabLayout;
        this.topView = topView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatRoomDecorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatRoomDecorBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // attachToRoot is always false here and attaching is done separately below, so a true
        // attachToParent needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.activityChatRoomDecor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityChatRoomDecorBinding bind(@NonNull View rootView) {
        int id;
        // Looked up under the llDecorTitle ID, not an ID named llTitle; each miss records its ID
        // in id and skips all later lookups.
        LinearLayout llTitle = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.llDecorTitle);
        if (llTitle == null) {
            id = AppResources.ViewIds.llDecorTitle;
        } else {
            View lyBar = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.lyDecorTitleBar);
            if (lyBar == null) {
                id = AppResources.ViewIds.lyDecorTitleBar;
            } else {
                // The found child becomes the root of a nested VLayoutWidgetTitleBinding, exposed
                // as lyTitleBar.
                VLayoutWidgetTitleBinding lyTitleBar = VLayoutWidgetTitleBinding.bind(lyBar);
                // Throws ClassCastException if the layout root is not a ConstraintLayout, which
                // can happen only after the first two lookups succeed.
                ConstraintLayout root = (ConstraintLayout) rootView;
                CustomTabLayout tabLayout = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.tabLayout);
                if (tabLayout == null) {
                    id = AppResources.ViewIds.tabLayout;
                } else {
                    View topView = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.topView);
                    if (topView == null) {
                        id = AppResources.ViewIds.topView;
                    } else {
                        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.viewPager);
                        if (viewPager == null) {
                            id = AppResources.ViewIds.viewPager;
                        } else {
                            return new ActivityChatRoomDecorBinding((ConstraintLayout) rootView, llTitle, lyTitleBar,
                                    root, tabLayout, topView, viewPager);
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null; getResourceName turns the recorded ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
