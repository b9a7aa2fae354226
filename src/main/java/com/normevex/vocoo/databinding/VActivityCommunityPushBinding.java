/*
 * Binds the community post-composing layout, `v_activity_community_push`, into typed fields.
 * Covered are the title and content inputs with their count labels, two RecyclerViews for pictures
 * and tags, an image button, a push button and the bottom CoordinatorLayout. `inflate` produces
 * the view tree and `bind` resolves fourteen child ids in order. `bind` wraps `ly_title_bar` in a
 * nested title-bar binding and returns an instance only when every id resolves. A missing id stops
 * the chain and is reported by resource name in a NullPointerException.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.view.ShapeEditText;

public final class VActivityCommunityPushBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bound from the `bottom` id, and the first view `bind` looks up.
     */
    @NonNull
    public final CoordinatorLayout bottomBar;

    @NonNull
    public final ShapeEditText contentInput;

    @NonNull
    public final CustomTextView contentNumber;

    @NonNull
    public final TextView contentText;

    /**
     * Bound from `image_view2`; the field name does not follow the id.
     */
    @NonNull
    public final ImageView imageButton;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final VLayoutWidgetTitleBinding titleBar;

    /**
     * `pictureList` and `tagList` are both RecyclerViews, from `picture_recycler_view` and
     * `tag_recycler_view`, and must not be swapped in the constructor call.
     */
    @NonNull
    public final RecyclerView pictureList;

    @NonNull
    public final ShapeFrameLayout pushLayout;

    @NonNull
    public final RecyclerView tagList;

    /**
     * `title` is the EditText for input, while `titleText` is a separate TextView from
     * `title_text` and `titleNumber` comes from `title_number`.
     */
    @NonNull
    public final EditText title;

    @NonNull
    public final CustomTextView titleNumber;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View topView;

    /**
     * Parameter order must follow the return statement in `bind`. Same-typed neighbours, such as
     * the two RecyclerViews or the two CustomTextViews, compile in either order.
     */
    private VActivityCommunityPushBinding(@NonNull ConstraintLayout rootView, @NonNull CoordinatorLayout bottom, @NonNull ShapeEditText content, @NonNull CustomTextView contentNumber, @NonNull TextView contentText, @NonNull ImageView imageView2, @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar, @NonNull RecyclerView pictureRecyclerView, @NonNull ShapeFrameLayout push, @NonNull RecyclerView tagRecyclerView, @NonNull EditText title, @NonNull CustomTextView titleNumber, @NonNull TextView titleText, @NonNull View topView) {
        this.rootLayout = rootView;
        this.bottomBar = bottom;
        this.contentInput = content;
        this.contentNumber = contentNumber;
        this.contentText = contentText;
        this.imageButton = imageView2;
        this.titleLayout = llTitle;
        this.titleBar = lyTitleBar;
        this.pictureList = pictureRecyclerView;
        this.pushLayout = push;
        this.tagList = tagRecyclerView;
        this.title = title;
        this.titleNumber = titleNumber;
        this.titleText = titleText;
        this.topView = topView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static VActivityCommunityPushBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VActivityCommunityPushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // `parent` is passed only for layout params; the view is added to it afterwards when
        // `attachToParent` is true.
        View root = inflater.inflate(AppResources.LayoutIds.v_activity_community_push, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VActivityCommunityPushBinding bind(@NonNull View rootView) {
        // Both locals are assigned inside `&&` conditions below, which is why they are declared
        // before the chain.
        View titleBarView;
        View topView;
        // `i` follows the lookup in progress, so the final exception names the id that first came
        // back null.
        int i = AppResources.ViewIds.bottom;
        // `ViewBindings.findChildViewById` looks below the root for the id and returns null if the
        // layout lacks it, which sends control to the throw at the end.
        CoordinatorLayout bottomBar = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, i);
        if (bottomBar != null) {
            i = AppResources.ViewIds.content;
            ShapeEditText contentInput = (ShapeEditText) ViewBindings.findChildViewById(rootView, i);
            if (contentInput != null) {
                i = AppResources.ViewIds.content_number;
                CustomTextView contentNumber = (CustomTextView) ViewBindings.findChildViewById(rootView, i);
                if (contentNumber != null) {
                    i = AppResources.ViewIds.content_text;
                    TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (contentText != null) {
                        i = AppResources.ViewIds.image_view2;
                        ImageView imageButton = (ImageView) ViewBindings.findChildViewById(rootView, i);
                        if (imageButton != null) {
                            i = AppResources.ViewIds.ll_title;
                            LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                            // `i` becomes `ly_title_bar` only if `ll_title` was found, so each of
                            // the two ids is reported correctly when missing.
                            if (titleLayout != null && (titleBarView = ViewBindings.findChildViewById(rootView, i = AppResources.ViewIds.ly_title_bar)) != null) {
                                // The nested title-bar binding is created at this point, before
                                // the remaining eight lookups.
                                VLayoutWidgetTitleBinding titleBar = VLayoutWidgetTitleBinding.bind(titleBarView);
                                i = AppResources.ViewIds.picture_recycler_view;
                                RecyclerView pictureList = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                                if (pictureList != null) {
                                    i = AppResources.ViewIds.push;
                                    ShapeFrameLayout pushLayout = (ShapeFrameLayout) ViewBindings.findChildViewById(rootView, i);
                                    if (pushLayout != null) {
                                        i = AppResources.ViewIds.tag_recycler_view;
                                        RecyclerView tagList = (RecyclerView) ViewBindings.findChildViewById(rootView, i);
                                        if (tagList != null) {
                                            i = AppResources.ViewIds.title;
                                            EditText titleInput = (EditText) ViewBindings.findChildViewById(rootView, i);
                                            if (titleInput != null) {
                                                i = AppResources.ViewIds.title_number;
                                                CustomTextView titleNumber = (CustomTextView) ViewBindings.findChildViewById(rootView, i);
                                                if (titleNumber != null) {
                                                    i = AppResources.ViewIds.title_text;
                                                    TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                    // The last two lookups share one condition; `i` ends
                                                    // as `top_view` only when `title_text` exists.
                                                    if (titleText != null && (topView = ViewBindings.findChildViewById(rootView, i = AppResources.ViewIds.top_view)) != null) {
                                                        // Every required view was found; the root is cast to
                                                        // ConstraintLayout and a new binding is returned for
                                                        // each call.
                                                        return new VActivityCommunityPushBinding((ConstraintLayout) rootView, bottomBar, contentInput, contentNumber, contentText, imageButton, titleLayout, titleBar, pictureList, pushLayout, tagList, titleInput, titleNumber, titleText, topView);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. For example, a missing `tag_recycler_view` leaves `i` at
        // that id, and its resource name is appended to the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
