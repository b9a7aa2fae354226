/*
 * Gives the activity_wallet screen typed access to its root and seven children: a background
 * image, bill and service buttons, a title container, a nested title-bar binding, a tab indicator,
 * and a ViewPager2. inflate builds the tree and forwards it to bind. bind finds each id under the
 * root and either constructs the object or throws, naming the first missing id. The title bar is
 * first found as a plain view and then wrapped by VLayoutWidgetTitleBinding.bind, so its inner
 * views are reached through the titleBar field instead of through this class.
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

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * View binding for activity_wallet.xml.
 */
public final class ActivityWalletBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView bg;

    @NonNull
    public final ImageView billButton;

    @NonNull
    public final ConstraintLayout titleLayout;

    /**
     * Nested binding for the included title-bar layout, built from the view found under the
     * ly_title_bar id.
     */
    @NonNull
    public final VLayoutWidgetTitleBinding titleBar;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ImageView serviceButton;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * The constructor parameter is named background but stored in the field bg.
     */
    private ActivityWalletBinding(
        @NonNull ConstraintLayout root,
        @NonNull ImageView background,
        @NonNull ImageView billButton,
        @NonNull ConstraintLayout titleLayout,
        @NonNull VLayoutWidgetTitleBinding titleBar,
        @NonNull MagicIndicator magicIndicator,
        @NonNull ImageView serviceButton,
        @NonNull ViewPager2 viewPager
    ) {
        this.root = root;
        this.bg = background;
        this.billButton = billButton;
        this.titleLayout = titleLayout;
        this.titleBar = titleBar;
        this.magicIndicator = magicIndicator;
        this.serviceButton = serviceButton;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWalletBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing parent with attachToRoot false gives the root params matching parent, while
        // keeping the return value the layout's own root for bind.
        View root = inflater.inflate(AppResources.LayoutIds.activity_wallet, parent, false);
        // parent must be non-null when this is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWalletBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup for the error message after the labelled block.
        int id;

        // Any missing child view jumps out with its id left in id
        missingId: {
            id = AppResources.ViewIds.bg;
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) break missingId;

            id = AppResources.ViewIds.bill;
            ImageView billButton = ViewBindings.findChildViewById(rootView, id);
            if (billButton == null) break missingId;

            // ll_title is taken as a ConstraintLayout here; if the view under that id has another
            // type, the assignment fails with ClassCastException instead of the missing-view
            // error.
            id = AppResources.ViewIds.ll_title;
            ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) break missingId;

            id = AppResources.ViewIds.ly_title_bar;
            View titleBarView = ViewBindings.findChildViewById(rootView, id);
            // The null check comes before the nested bind, so a missing include is reported under
            // ly_title_bar.
            if (titleBarView == null) break missingId;
            VLayoutWidgetTitleBinding titleBar = VLayoutWidgetTitleBinding.bind(titleBarView);

            id = AppResources.ViewIds.magic_indicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) break missingId;

            id = AppResources.ViewIds.service;
            ImageView serviceButton = ViewBindings.findChildViewById(rootView, id);
            if (serviceButton == null) break missingId;

            id = AppResources.ViewIds.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) break missingId;

            // Reached only after all seven lookups succeed; the root is cast to ConstraintLayout
            // and must be that type.
            return new ActivityWalletBinding(
                (ConstraintLayout) rootView,
                background,
                billButton,
                titleLayout,
                titleBar,
                magicIndicator,
                serviceButton,
                viewPager
            );
        }
        // Resolves the failing id to its full resource name for the message; an id unknown to the
        // resources throws Resources.NotFoundException instead.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
