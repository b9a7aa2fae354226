/*
 * Binds the home community screen. It holds a tab indicator over a ViewPager2 and two icon
 * buttons, notification and publish, plus a notification count inside a LinearLayout. inflate
 * inflates unattached, adds the root to the parent when asked, and calls bind. bind resolves eight
 * child ids in a fixed order and throws naming the first one absent. The root view is exposed
 * twice, through getRoot and through the main field, so both refer to one object.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import base.widget.text.CustomNumTextView;

import com.normevex.vocoo.AppResources;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class VFragmentHomeCommunityBinding implements ViewBinding {
    /**
     * Set from the same cast root as main, and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout llCountNotification;

    @NonNull
    public final MagicIndicator magicIndicator;

    /**
     * The same object as rootView, because bind passes the cast root for both. Changes made
     * through main are changes to the view getRoot returns.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final FrameLayout notification;

    @NonNull
    public final ImageView notificationIcon;

    @NonNull
    public final FrameLayout publish;

    @NonNull
    public final ImageView publishIcon;

    /**
     * Count text inside llCountNotification. It is typed as CustomNumTextView, so the view with id
     * tv_count_notification must be that class or the cast in bind fails.
     */
    @NonNull
    public final CustomNumTextView tvCountNotification;

    @NonNull
    public final ViewPager2 viewPager;

    private VFragmentHomeCommunityBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull LinearLayout llCountNotification,
                                          @NonNull MagicIndicator magicIndicator,
                                          @NonNull ConstraintLayout main,
                                          @NonNull FrameLayout notification,
                                          @NonNull ImageView notificationIcon,
                                          @NonNull FrameLayout publish,
                                          @NonNull ImageView publishIcon,
                                          @NonNull CustomNumTextView tvCountNotification,
                                          @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.llCountNotification = llCountNotification;
        this.magicIndicator = magicIndicator;
        this.main = main;
        this.notification = notification;
        this.notificationIcon = notificationIcon;
        this.publish = publish;
        this.publishIcon = publishIcon;
        this.tvCountNotification = tvCountNotification;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VFragmentHomeCommunityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VFragmentHomeCommunityBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {

        // The root comes back unattached, so bind receives the layout root rather than the parent.
        // A given parent still shapes its layout params.
        @NonNull android.view.View root = inflater.inflate(AppResources.LayoutIds.v_fragment_home_community, parent, false);

        // Only valid with a non-null parent, since addView is invoked on it.
        if (attachToParent)
            parent.addView(root);

        return bind(root);
    }

    @NonNull
    public static VFragmentHomeCommunityBinding bind(@NonNull View rootView) {
        // The first lookup. A missing ll_count_notification throws before any other view is
        // checked.
        int id = AppResources.ViewIds.ll_count_notification;
        LinearLayout llCountNotification = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (llCountNotification != null) {
            id = AppResources.ViewIds.magic_indicator;
            MagicIndicator magicIndicator = (MagicIndicator) ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator != null) {
                // The root is cast only after the first two lookups succeed. A missing
                // ll_count_notification therefore surfaces as the NullPointerException below even
                // if the root is not a ConstraintLayout. Once it is reached, a
                // non-ConstraintLayout root fails here with a ClassCastException.
                ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
                id = AppResources.ViewIds.notification;
                FrameLayout notification = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (notification != null) {
                    id = AppResources.ViewIds.notification_icon;
                    ImageView notificationIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (notificationIcon != null) {
                        id = AppResources.ViewIds.publish;
                        FrameLayout publish = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                        if (publish != null) {
                            id = AppResources.ViewIds.publish_icon;
                            ImageView publishIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (publishIcon != null) {
                                id = AppResources.ViewIds.tv_count_notification;
                                CustomNumTextView tvCountNotification = (CustomNumTextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvCountNotification != null) {
                                    id = AppResources.ViewIds.view_pager;
                                    ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                    if (viewPager != null) {
                                        // The cast root fills both the rootView and main
                                        // parameters. The remaining arguments follow constructor
                                        // order, and the two FrameLayouts and two ImageViews would
                                        // still compile if swapped.
                                        return new VFragmentHomeCommunityBinding(constraintLayout, llCountNotification, magicIndicator, constraintLayout, notification, notificationIcon, publish, publishIcon, tvCountNotification, viewPager);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the first id that was not found. For example, if every view but view_pager is
        // present, the message reports view_pager.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
