/*
 * Wraps the image preview layout, rooted in a FrameLayout, in a holder for a close icon, a title
 * row and a ViewPager2. inflate builds the tree and hands its root to bind. bind checks the three
 * ids in order and either returns the holder or throws with the name of the first missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;

public final class ActivityImagePreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout llTitle;

    @NonNull
    public final ViewPager2 viewPager;

    private ActivityImagePreviewBinding(
            @NonNull FrameLayout rootView,
            @NonNull ImageView ivClose,
            @NonNull LinearLayout llTitle,
            @NonNull ViewPager2 viewPager
    ) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.llTitle = llTitle;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImagePreviewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(AppResources.LayoutIds.activityImagePreview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImagePreviewBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks out of this block, and a full set of views returns from
        // inside it. The code after the block therefore runs only on a miss.
        missingId:
        {
            id = AppResources.ViewIds.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = AppResources.ViewIds.llTitle;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a FrameLayout.
            return new ActivityImagePreviewBinding((FrameLayout) rootView, ivClose, llTitle, viewPager);
        }

        // id still holds the last id tried. For example, it is the viewPager id when the close
        // icon and title row were found but the pager was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
