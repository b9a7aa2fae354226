/*
 * Connects the views of the account bill layout to typed fields. inflate inflates the layout
 * without attaching it, adds it to the parent when asked, then hands the root to bind. bind looks
 * each child up by id, builds a nested VLayoutWidgetTitleBinding for the included title bar, and
 * either returns the binding or throws with the name of the first id it could not find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View binding for activity_account_bill: the bill screen: background, title bar, tab indicator and pager.
 */
public final class ActivityAccountBillBinding implements ViewBinding {

    /**
     * The layout's top view, returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final MagicIndicator magicIndicator;

    /**
     * Nested binding for the included title bar, built from the view with id lyTitleBar.
     */
    @NonNull
    public final VLayoutWidgetTitleBinding titleBar;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityAccountBillBinding(@NonNull ConstraintLayout root, @NonNull ImageView backgroundImage, @NonNull LinearLayout llTitle, @NonNull MagicIndicator magicIndicator, @NonNull VLayoutWidgetTitleBinding titleBar, @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.backgroundImage = backgroundImage;
        this.llTitle = llTitle;
        this.magicIndicator = magicIndicator;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityAccountBillBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false and added by hand afterwards; a null parent with
        // attachToParent true throws on addView.
        View rootView = inflater.inflate(AppResources.LayoutIds.activity_account_bill, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Looks each child up by id in order; the first missing one is named in the exception.
     */
    @NonNull
    public static ActivityAccountBillBinding bind(@NonNull View rootView) {
        int id;

        // Each failed lookup breaks out of this labelled block with id holding the missing view's
        // id; only a full success returns from inside it.
        missingId: {
            // The backgroundImage field comes from the view with id bg.
            id = AppResources.ViewIds.bg;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.llTitle;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.magicIndicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = AppResources.ViewIds.lyTitleBar;
            View titleBarView = ViewBindings.findChildViewById(rootView, id);
            if (titleBarView == null) {
                break missingId;
            }
            // The nested bind runs before the pager is checked, so a failure inside the included
            // layout is reported from there.
            VLayoutWidgetTitleBinding titleBar = VLayoutWidgetTitleBinding.bind(titleBarView);

            id = AppResources.ViewIds.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires the root view to be a ConstraintLayout; any other type throws
            // ClassCastException.
            return new ActivityAccountBillBinding((ConstraintLayout) rootView, backgroundImage, llTitle, magicIndicator, titleBar, viewPager);
        }

        // getResourceName turns the numeric id into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
