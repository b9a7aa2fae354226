/*
 * Binds the layout for a tabbed screen with a back button, a MagicIndicator, a title, a toolbar, a
 * top container, and a ViewPager2. bind looks up six children by id in order and builds the
 * binding only when all are found; otherwise it throws, naming the missing id. The root view
 * serves both as the binding's root and as its content layout, so those two fields refer to one
 * object. Two inflate overloads inflate the layout and pass its root to bind.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityActivityCenterReservationBinding implements ViewBinding {
    /**
     * The same object as contentLayout; both are assigned from the one rootView passed to the
     * constructor twice.
     */
    @NonNull
    private final ShapeConstraintLayout rootLayout;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final MagicIndicator magicIndicator;
    /**
     * Not a looked-up child: bind assigns the root view itself here, so layout changes through
     * this field affect getRoot() too.
     */
    @NonNull
    public final ShapeConstraintLayout contentLayout;
    @NonNull
    public final TextView title;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ConstraintLayout topLayout;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Called only from bind, which passes the root twice (as rootView and as contentLayout) after
     * all six lookups succeed.
     */
    private ActivityActivityCenterReservationBinding(@NonNull ShapeConstraintLayout rootView,
                                                     @NonNull ImageView backButton,
                                                     @NonNull MagicIndicator magicIndicator,
                                                     @NonNull ShapeConstraintLayout contentLayout,
                                                     @NonNull TextView title,
                                                     @NonNull Toolbar toolbar,
                                                     @NonNull ConstraintLayout topLayout,
                                                     @NonNull ViewPager2 viewPager) {
        rootLayout = rootView;
        this.backButton = backButton;
        this.magicIndicator = magicIndicator;
        this.contentLayout = contentLayout;
        this.title = title;
        this.toolbar = toolbar;
        this.topLayout = topLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ActivityActivityCenterReservationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityActivityCenterReservationBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is left to the code below so that the inflater returns the layout root and
        // not the parent.
        View root = inflater.inflate(AppResources.LayoutIds.activity_activity_center_reservation, parent, false);
        // A true attachToParent with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * viewId is reassigned before each lookup so the exception message can name the first missing
     * id; the content layout step does no lookup and so does not change it.
     */
    @NonNull
    public static ActivityActivityCenterReservationBinding bind(@NonNull View rootView) {
        int viewId = AppResources.ViewIds.back;
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (backButton != null) {
            viewId = AppResources.ViewIds.magicIndicator;
            MagicIndicator magicIndicator = (MagicIndicator) ViewBindings.findChildViewById(rootView, viewId);
            if (magicIndicator != null) {
                // The root is cast to ShapeConstraintLayout here, before the remaining lookups; a
                // root of another type throws ClassCastException even if later views are missing.
                ShapeConstraintLayout contentLayout = (ShapeConstraintLayout) rootView;
                // Because no lookup happens for the content layout, if title is missing the
                // message names title, not an id for the content layout.
                viewId = AppResources.ViewIds.title;
                TextView title = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                if (title != null) {
                    viewId = AppResources.ViewIds.toolbar;
                    Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, viewId);
                    if (toolbar != null) {
                        viewId = AppResources.ViewIds.top;
                        ConstraintLayout topLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
                        if (topLayout != null) {
                            viewId = AppResources.ViewIds.viewPager;
                            ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, viewId);
                            if (viewPager != null) {
                                // contentLayout is passed in both the root position and the
                                // content position, which is how the two fields end up as the same
                                // object.
                                return new ActivityActivityCenterReservationBinding(contentLayout, backButton, magicIndicator,
                                        contentLayout, title, toolbar, topLayout, viewPager);
                            }
                        }
                    }
                }
            }
        }
        // Example: with back, magicIndicator and title present but toolbar absent, viewId holds
        // toolbar's id and the message names it.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
    }

    /**
     * The return type is narrowed to ShapeConstraintLayout, so callers get the specific root type
     * without a cast.
     */
    @NonNull
    @Override
    public ShapeConstraintLayout getRoot() {
        return rootLayout;
    }
}
