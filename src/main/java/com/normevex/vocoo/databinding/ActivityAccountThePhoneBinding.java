/*
 * Binds the layout for a phone-number screen: background, a change-phone button, an icon, a title
 * area, a nested title bar, the phone text, and a top view. bind resolves the ids in a fixed order
 * and constructs the binding only once all seven are found; otherwise it throws naming the missing
 * resource. The two inflate overloads inflate the layout and delegate to bind, with the
 * three-argument form optionally adding the root to a parent.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

/**
 * background maps to id bg, titleLayout to llTitle, and titleBar to lyTitleBar; the other fields
 * share their id names.
 */
public final class ActivityAccountThePhoneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView background;
    @NonNull
    public final ShapeTextView changePhone;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout titleLayout;
    /**
     * A nested binding wrapping the included title-bar view, built inside bind.
     */
    @NonNull
    public final VLayoutWidgetTitleBinding titleBar;
    @NonNull
    public final TextView phone;
    @NonNull
    public final View topView;

    private ActivityAccountThePhoneBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull ImageView bg,
                                           @NonNull ShapeTextView changePhone,
                                           @NonNull ImageView icon,
                                           @NonNull LinearLayout llTitle,
                                           @NonNull VLayoutWidgetTitleBinding lyTitleBar,
                                           @NonNull TextView phone,
                                           @NonNull View topView) {
        rootLayout = rootView;
        background = bg;
        this.changePhone = changePhone;
        this.icon = icon;
        titleLayout = llTitle;
        titleBar = lyTitleBar;
        this.phone = phone;
        this.topView = topView;
    }

    @NonNull
    public static ActivityAccountThePhoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountThePhoneBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches, because attaching through it would return the parent rather
        // than the layout root that bind expects.
        View root = inflater.inflate(AppResources.LayoutIds.activity_account_the_phone, parent, false);
        // When attachToParent is true, parent must be non-null, or this line throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup reassigns viewId first, so a failure at any step leaves the failing id in viewId
     * for the exception message.
     */
    @NonNull
    public static ActivityAccountThePhoneBinding bind(@NonNull View rootView) {
        int viewId = AppResources.ViewIds.bg;
        ImageView bg = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (bg != null) {
            viewId = AppResources.ViewIds.changePhone;
            ShapeTextView changePhone = (ShapeTextView) ViewBindings.findChildViewById(rootView, viewId);
            if (changePhone != null) {
                viewId = AppResources.ViewIds.icon;
                ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                if (icon != null) {
                    viewId = AppResources.ViewIds.llTitle;
                    LinearLayout llTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
                    if (llTitle != null) {
                        viewId = AppResources.ViewIds.lyTitleBar;
                        // The title bar is found as a plain View and then bound by the nested
                        // binding; a failure inside that call escapes from here unchanged.
                        View child = ViewBindings.findChildViewById(rootView, viewId);
                        if (child != null) {
                            VLayoutWidgetTitleBinding lyTitleBar = VLayoutWidgetTitleBinding.bind(child);
                            viewId = AppResources.ViewIds.phone;
                            TextView phone = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                            if (phone != null) {
                                viewId = AppResources.ViewIds.topView;
                                View topView = ViewBindings.findChildViewById(rootView, viewId);
                                if (topView != null) {
                                    // rootView is cast to ConstraintLayout, which throws
                                    // ClassCastException if the layout root is some other type.
                                    return new ActivityAccountThePhoneBinding((ConstraintLayout) rootView, bg, changePhone,
                                            icon, llTitle, lyTitleBar, phone, topView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with bg, changePhone and icon present but llTitle absent, this reports
        // llTitle's resource name.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
