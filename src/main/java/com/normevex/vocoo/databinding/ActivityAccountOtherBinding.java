/*
 * Binds the layout for a linked-account screen: an account container, background, logo, title
 * area, nested title bar, top view, and an unlink option row of the app's ProfileOptionView type.
 * bind resolves each id in turn, wraps the title bar's view in its own binding, and builds this
 * object only when all seven lookups succeed. If any lookup fails, it throws with the missing id's
 * resource name. The inflate overloads inflate the layout and hand the root to bind.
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

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.ProfileOptionView;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * Several fields are renamed from their ids: accountLayout is id account, background is bg,
 * titleLayout is llTitle, titleBar is lyTitleBar, and unlinkOption is unLink.
 */
public final class ActivityAccountOtherBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ShapeLinearLayout accountLayout;
    @NonNull
    public final ImageView background;
    @NonNull
    public final LinearLayout titleLayout;
    @NonNull
    public final ImageView logo;
    /**
     * Holds a nested binding object rather than a view, so the title bar's children are reached
     * through it.
     */
    @NonNull
    public final VLayoutWidgetTitleBinding titleBar;
    @NonNull
    public final View topView;
    @NonNull
    public final ProfileOptionView unlinkOption;

    /**
     * Only bind calls this, and only once every argument is known to be non-null.
     */
    private ActivityAccountOtherBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ShapeLinearLayout account,
                                        @NonNull ImageView bg,
                                        @NonNull LinearLayout llTitle,
                                        @NonNull ImageView logo,
                                        @NonNull VLayoutWidgetTitleBinding lyTitleBar,
                                        @NonNull View topView,
                                        @NonNull ProfileOptionView unLink) {
        rootLayout = rootView;
        accountLayout = account;
        background = bg;
        titleLayout = llTitle;
        this.logo = logo;
        titleBar = lyTitleBar;
        this.topView = topView;
        unlinkOption = unLink;
    }

    @NonNull
    public static ActivityAccountOtherBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountOtherBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that the returned view is the layout root; the parent,
        // when given, only shapes the root's layout params.
        View root = inflater.inflate(AppResources.LayoutIds.activity_account_other, parent, false);
        // attachToParent true needs a non-null parent; otherwise addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order here starts with account, not bg, so when several ids are missing the error
     * names account first.
     */
    @NonNull
    public static ActivityAccountOtherBinding bind(@NonNull View rootView) {
        int viewId = AppResources.ViewIds.account;
        ShapeLinearLayout account = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, viewId);
        if (account != null) {
            viewId = AppResources.ViewIds.bg;
            ImageView bg = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
            if (bg != null) {
                viewId = AppResources.ViewIds.llTitle;
                LinearLayout llTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
                if (llTitle != null) {
                    viewId = AppResources.ViewIds.logo;
                    ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                    if (logo != null) {
                        viewId = AppResources.ViewIds.lyTitleBar;
                        // Looked up as a plain View and passed to the nested binding's bind, which
                        // does its own lookups inside the included layout.
                        View child = ViewBindings.findChildViewById(rootView, viewId);
                        if (child != null) {
                            VLayoutWidgetTitleBinding lyTitleBar = VLayoutWidgetTitleBinding.bind(child);
                            viewId = AppResources.ViewIds.topView;
                            View topView = ViewBindings.findChildViewById(rootView, viewId);
                            if (topView != null) {
                                viewId = AppResources.ViewIds.unLink;
                                ProfileOptionView unLink = (ProfileOptionView) ViewBindings.findChildViewById(rootView, viewId);
                                if (unLink != null) {
                                    // Casting rootView requires the layout root to be a
                                    // ConstraintLayout; any other type throws ClassCastException.
                                    return new ActivityAccountOtherBinding((ConstraintLayout) rootView, account,
                                            bg, llTitle, logo, lyTitleBar, topView, unLink);
                                }
                            }
                        }
                    }
                }
            }
        }
        // viewId holds whichever id was tried last. Example: if every view through logo is present
        // but lyTitleBar is not, the message names lyTitleBar.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
