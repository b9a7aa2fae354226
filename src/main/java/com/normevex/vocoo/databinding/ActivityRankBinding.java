/*
 * Binds the activity_rank layout, a ConstraintLayout root, to a title container, an included title
 * bar, a MagicIndicator, a result image, a top ConstraintLayout and a ViewPager2. The inflate
 * methods create the tree and pass its root to bind. bind fetches each id in a fixed order, and it
 * wraps the title bar view with VLayoutWidgetTitleBinding.bind as soon as that view is found. The
 * first missing id makes bind throw a NullPointerException naming that resource. Otherwise every
 * view ends up in a public final field.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Rank 界面 ViewBinding
 */
public final class ActivityRankBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final ConstraintLayout titleLayout;

    /**
     * Holds the nested binding for the included title bar, not the bar's root view.
     */
    @NonNull
    public final VLayoutWidgetTitleBinding titleBar;

    @androidx.annotation.NonNull
    public final MagicIndicator magicIndicator;

    @androidx.annotation.NonNull
    public final ImageView result;

    @androidx.annotation.NonNull
    public final ConstraintLayout top;

    @androidx.annotation.NonNull
    public final ViewPager2 viewPager;

    /**
     * llTitle is stored as titleLayout and lyTitleBar as titleBar. The arguments follow the lookup
     * order in bind.
     */
    private ActivityRankBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull ConstraintLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar, @androidx.annotation.NonNull MagicIndicator magicIndicator, @androidx.annotation.NonNull ImageView result, @androidx.annotation.NonNull ConstraintLayout top, @androidx.annotation.NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.titleLayout = llTitle;
        this.titleBar = lyTitleBar;
        this.magicIndicator = magicIndicator;
        this.result = result;
        this.top = top;
        this.viewPager = viewPager;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityRankBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityRankBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the root itself. Manual attachment below needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.activity_rank, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityRankBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // On a null lookup, the break leaves this block with id set to the failed resource, so the
        // code after the block can name it.
        missingId:
        {
            // In this layout ll_title is typed as a ConstraintLayout. A different view class under
            // this id throws ClassCastException on assignment.
            id = AppResources.ViewIds.ll_title;
            ConstraintLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.ly_title_bar;
            // Typed only as View. The nested binding below resolves and checks the title bar's
            // children.
            View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (lyTitleBar == null) {
                break missingId;
            }
            // If the title bar's own children are incomplete, this nested bind throws its own
            // exception before magic_indicator is checked.
            VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

            id = AppResources.ViewIds.magic_indicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = AppResources.ViewIds.result;
            ImageView result = ViewBindings.findChildViewById(rootView, id);
            if (result == null) {
                break missingId;
            }

            id = AppResources.ViewIds.top;
            ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            id = AppResources.ViewIds.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Casting rootView assumes the layout root is a ConstraintLayout.
            return new ActivityRankBinding((ConstraintLayout) rootView, llTitle, binding_lyTitleBar, magicIndicator, result, top, viewPager);
        }
        // Runs only after a break. getResourceName converts the failed id into its name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
