/*
 * Binds the activity_pending_list layout, a ConstraintLayout root, to a back icon, a
 * MagicIndicator tab strip, a nested ConstraintLayout, a title, a placeholder view and a
 * ViewPager2. The inflate overloads create the tree and delegate to bind. bind looks up the six
 * ids in order and stops at the first one missing. In that case it throws a NullPointerException
 * naming that id. Otherwise it builds a binding whose public final fields reference the found
 * views.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Pending List 界面 ViewBinding
 */
public final class ActivityPendingListBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ImageView backIcon;

    @androidx.annotation.NonNull
    public final MagicIndicator magicIndicator;

    @androidx.annotation.NonNull
    public final ConstraintLayout main;

    @androidx.annotation.NonNull
    public final TextView title;

    @androidx.annotation.NonNull
    public final View titlePlaceholder;

    @androidx.annotation.NonNull
    public final ViewPager2 viewPager;

    /**
     * The ivBack parameter is stored as backIcon. The order of the parameters matches the order of
     * the lookups in bind.
     */
    private ActivityPendingListBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ImageView ivBack, @androidx.annotation.NonNull MagicIndicator magicIndicator, @androidx.annotation.NonNull ConstraintLayout main, @androidx.annotation.NonNull TextView title, @androidx.annotation.NonNull View titlePlaceholder, @androidx.annotation.NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.backIcon = ivBack;
        this.magicIndicator = magicIndicator;
        this.main = main;
        this.title = title;
        this.titlePlaceholder = titlePlaceholder;
        this.viewPager = viewPager;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityPendingListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityPendingListBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The root is not attached by the inflater. Attachment happens manually below, and only
        // when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(AppResources.LayoutIds.activity_pending_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityPendingListBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // The labeled block collects all six views. Any null result breaks out with id left on the
        // failing resource, which the code after the block reports.
        missingId:
        {
            // The back icon comes from the iv_back id. A view with that id but of another type
            // throws ClassCastException on this typed assignment.
            id = AppResources.ViewIds.iv_back;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.magic_indicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = AppResources.ViewIds.main;
            // main is a ConstraintLayout found by searching from rootView, and it is held
            // separately from the root field.
            ConstraintLayout main = ViewBindings.findChildViewById(rootView, id);
            if (main == null) {
                break missingId;
            }

            id = AppResources.ViewIds.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = AppResources.ViewIds.title_placeholder;
            // The placeholder is typed as a plain View, so any view class under this id passes.
            // Only its absence causes a failure.
            View titlePlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (titlePlaceholder == null) {
                break missingId;
            }

            id = AppResources.ViewIds.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast of rootView requires the layout root to be a ConstraintLayout.
            return new ActivityPendingListBinding((ConstraintLayout) rootView, backIcon, magicIndicator, main, title, titlePlaceholder, viewPager);
        }
        // This point is reached only after a break. The error message joins a fixed prefix with
        // the resource name of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
