/*
 * Holds typed references to the views of the user "more" layout, including the black and repot
 * option rows and the black switch. inflate builds R.layout.v_activity_user_more and passes its
 * root to bind. bind looks up seven required children by ID in order and constructs the binding
 * only when all are found; otherwise it throws, naming the first missing ID. getRoot gives back
 * the ConstraintLayout root.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.ProfileOptionView;

/**
 * 界面：用户 "更多" 界面（拉黑、举报）  -- 使用 ViewBinding 绑定此布局
 * 布局文件: v_activity_user_more.xml
 */
public final class VActivityUserMoreBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView bg;
    /**
     * Bound from the layout ID black, not black_option, so searches of the layout file should use
     * that ID.
     */
    @NonNull
    public final ProfileOptionView blackOption;
    @NonNull
    public final Switch blackSwitch;
    @NonNull
    public final LinearLayout llTitle;
    @NonNull
    public final VLayoutWidgetTitleBinding lyTitleBar;
    /**
     * Bound from the layout ID repot; the constructor parameter keeps that spelling while the
     * field is named reportOption.
     */
    @NonNull
    public final ProfileOptionView reportOption;
    @NonNull
    public final View topView;

    /**
     * Arguments are positional. blackOption and reportOption are both ProfileOptionView, so
     * swapping them in bind would compile and silently cross the two rows.
     */
    private VActivityUserMoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
            @NonNull ProfileOptionView black, @NonNull Switch blackSwitch,
            @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
            @NonNull ProfileOptionView repot, @NonNull View topView) {
        this.rootView = rootView;
        this.bg = bg;
        this.blackOption = black;
        this.blackSwitch = blackSwitch;
        this.llTitle = llTitle;
        this.lyTitleBar = lyTitleBar;
        this.reportOption = repot;
        this.topView = topView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VActivityUserMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VActivityUserMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the root take layout params from it. The
        // add is done by hand only when asked, and a null parent with attachToParent true fails at
        // addView.
        View root = inflater.inflate(R.layout.v_activity_user_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VActivityUserMoreBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in a fixed order and each assigns id first, so a break leaves id on the
        // first missing child and skips the rest.
        missingId: {
            id = R.id.bg;
            ImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.black;
            ProfileOptionView blackOption = ViewBindings.findChildViewById(rootView, id);
            if (blackOption == null) {
                break missingId;
            }

            id = R.id.black_switch;
            Switch blackSwitch = ViewBindings.findChildViewById(rootView, id);
            if (blackSwitch == null) {
                break missingId;
            }

            id = R.id.ll_title;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.ly_title_bar;
            View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (lyTitleBar == null) {
                break missingId;
            }
            // Wraps the found title bar view in its own binding, so its children are reached
            // through lyTitleBar.
            VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

            id = R.id.repot;
            ProfileOptionView reportOption = ViewBindings.findChildViewById(rootView, id);
            if (reportOption == null) {
                break missingId;
            }

            id = R.id.top_view;
            View topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            return new VActivityUserMoreBinding((ConstraintLayout) rootView, bg, blackOption, blackSwitch,
                    llTitle, binding_lyTitleBar, reportOption, topView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Turns the failed lookup into an exception carrying the resource name; for example, a
        // missing top_view gives a message ending in id/top_view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
