/*
 * Wraps the views of the rank-type fragment layout in typed final fields. Both inflate overloads
 * end in bind, which checks six child ids in order, bottom first and viewPager last. It builds the
 * binding only when every one is found; otherwise it throws naming the first missing id.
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

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View Binding 类
 */
public final class FragmentRankTypeBinding implements ViewBinding {

    /**
     * Private; callers reach it through getRoot, and bind obtains it by casting the root view to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView bottom;

    /**
     * Declared as ShapeConstraintLayout, so the view carrying this id must be of that class or
     * bind fails with ClassCastException at the assignment.
     */
    @NonNull
    public final ShapeConstraintLayout llRankTab;

    @NonNull
    public final ConstraintLayout llTitle;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ImageView top;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentRankTypeBinding(@NonNull ConstraintLayout root, @NonNull ImageView bottom, @NonNull ShapeConstraintLayout llRankTab, @NonNull ConstraintLayout llTitle, @NonNull MagicIndicator magicIndicator, @NonNull ImageView top, @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.bottom = bottom;
        this.llRankTab = llRankTab;
        this.llTitle = llTitle;
        this.magicIndicator = magicIndicator;
        this.top = top;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRankTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so nothing is attached and the caller adds getRoot() to
        // a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRankTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int layoutId = AppResources.LayoutIds.fragment_rank_type;
        View rootView = inflater.inflate(layoutId, parent, false);
        // When true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    public static FragmentRankTypeBinding bind(@NonNull View rootView) {
        // Set before each lookup so that, after a break, it identifies the view that was missing.
        int id;

        missingId: {
            id = AppResources.ViewIds.bottom;
            ImageView bottom = ViewBindings.findChildViewById(rootView, id);
            if (bottom == null) {
                break missingId;
            }

            id = AppResources.ViewIds.llRankTab;
            ShapeConstraintLayout llRankTab = ViewBindings.findChildViewById(rootView, id);
            if (llRankTab == null) {
                break missingId;
            }

            id = AppResources.ViewIds.llTitle;
            ConstraintLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.magicIndicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = AppResources.ViewIds.top;
            ImageView top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            id = AppResources.ViewIds.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only after all six lookups returned non-null, so every public field is set.
            return new FragmentRankTypeBinding((ConstraintLayout) rootView, bottom, llRankTab, llTitle, magicIndicator, top, viewPager);
        }

        // Example: if bottom, llRankTab and llTitle are found but magicIndicator is not, id holds
        // the magicIndicator id and top and viewPager are never looked up. The message then names
        // magicIndicator's resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
