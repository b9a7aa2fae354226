/*
 * Gives the activity tab's view tree typed fields for its calendar button, tab indicator, header
 * and pager. inflate builds the tree from fragment_activity and passes it to bind, which finds the
 * four children in order and builds the binding through the private constructor. If any child is
 * absent, bind throws instead of returning a partly filled object.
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
 * View binding for fragment_activity: the activity tab: header with calendar button, tab indicator and pager.
 */
public final class FragmentActivityBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView calendar;

    @NonNull
    public final MagicIndicator magicIndicator;

    @NonNull
    public final ConstraintLayout top;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentActivityBinding(@NonNull ConstraintLayout root, @NonNull ImageView calendar, @NonNull MagicIndicator magicIndicator, @NonNull ConstraintLayout top, @NonNull ViewPager2 viewPager) {
        this.root = root;
        this.calendar = calendar;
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
    public static FragmentActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience for callers with no container; the tree comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is forced false so that LayoutInflater returns the inflated root, which
        // bind requires; with true it would return the parent.
        View rootView = inflater.inflate(AppResources.LayoutIds.fragment_activity, parent, false);
        if (attachToParent) {
            // Adding by hand after inflating gives the same attached result while still handing
            // bind the root; a null parent here throws.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Looks each child up by id in order; the first missing one is named in the exception.
     */
    @NonNull
    public static FragmentActivityBinding bind(@NonNull View rootView) {
        int id;

        missingId: {
            // findChildViewById searches the root's descendants, not the root itself, so an id set
            // only on the top view is not found.
            id = AppResources.ViewIds.calendar;
            ImageView calendar = ViewBindings.findChildViewById(rootView, id);
            if (calendar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.magicIndicator;
            MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            id = AppResources.ViewIds.top;
            ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) {
                break missingId;
            }

            id = AppResources.ViewIds.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Every local is non-null at this point, and the root must be a ConstraintLayout for
            // the cast.
            return new FragmentActivityBinding((ConstraintLayout) rootView, calendar, magicIndicator, top, viewPager);
        }

        // id still holds the last value assigned, e.g. the viewPager id when only the pager is
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
