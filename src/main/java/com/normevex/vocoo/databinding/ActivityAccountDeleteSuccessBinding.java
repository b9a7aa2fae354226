/*
 * Binds the layout shown after an account is deleted: a background image, a button, content and
 * title text, and a top container. bind looks these up by id in a fixed order and builds the
 * binding only when all five exist; otherwise it throws, naming the missing id. The inflate
 * overloads inflate the layout and then delegate to bind.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

/**
 * Field names differ from some ids: background comes from id bg, button from btn, and topLayout
 * from top.
 */
public final class ActivityAccountDeleteSuccessBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView background;
    @NonNull
    public final ShapeTextView button;
    @NonNull
    public final TextView content;
    @NonNull
    public final TextView title;
    @NonNull
    public final ConstraintLayout topLayout;

    /**
     * Reached only from bind after every lookup succeeded, so no argument is null.
     */
    private ActivityAccountDeleteSuccessBinding(@NonNull ConstraintLayout rootView,
                                                @NonNull ImageView bg,
                                                @NonNull ShapeTextView btn,
                                                @NonNull TextView content,
                                                @NonNull TextView title,
                                                @NonNull ConstraintLayout top) {
        rootLayout = rootView;
        background = bg;
        this.button = btn;
        this.content = content;
        this.title = title;
        this.topLayout = top;
    }

    @NonNull
    public static ActivityAccountDeleteSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountDeleteSuccessBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is done by hand below rather than by the inflater, so that bind receives the
        // layout root and not the parent.
        View root = inflater.inflate(AppResources.LayoutIds.activity_account_delete_success, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountDeleteSuccessBinding bind(@NonNull View rootView) {
        // viewId is updated before each lookup, so the exception below reports the first id not
        // found, for example title's id when bg, btn and content exist but title does not.
        int viewId = AppResources.ViewIds.bg;
        ImageView bg = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (bg != null) {
            viewId = AppResources.ViewIds.btn;
            ShapeTextView button = (ShapeTextView) ViewBindings.findChildViewById(rootView, viewId);
            if (button != null) {
                viewId = AppResources.ViewIds.content;
                TextView content = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                if (content != null) {
                    viewId = AppResources.ViewIds.title;
                    TextView title = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                    if (title != null) {
                        viewId = AppResources.ViewIds.top;
                        ConstraintLayout top = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
                        if (top != null) {
                            // The root view is cast to ConstraintLayout; a root of any other type
                            // throws ClassCastException at this point.
                            return new ActivityAccountDeleteSuccessBinding((ConstraintLayout) rootView, bg, button, content,
                                    title, top);
                        }
                    }
                }
            }
        }
        // Reached by falling out of the nested checks at whichever level first found null.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
