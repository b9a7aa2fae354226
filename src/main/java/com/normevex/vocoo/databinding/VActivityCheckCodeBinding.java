/*
 * Binds the verification-code screen's layout to typed view fields. `inflate` creates the tree
 * from `v_activity_check_code` and passes it to `bind`. `bind` finds twelve required children in a
 * fixed order and nests one check inside the next. The binding is built only when every lookup
 * succeeds. Otherwise the first missing id is reported through a NullPointerException whose
 * message holds that id's resource name. The title bar is wrapped in its own nested binding before
 * the remaining lookups run.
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

import base.widget.code.VerificationCodeView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class VActivityCheckCodeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The container found under `cl_whatsapp`; the three views bound last come from ids that share
     * its prefix.
     */
    @NonNull
    public final ConstraintLayout clWhatsapp;

    /**
     * A `VerificationCodeView` bound from the `code` id. The cast in `bind` throws
     * ClassCastException, not NullPointerException, if the view under that id has another type.
     */
    @NonNull
    public final VerificationCodeView codeInput;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView hint2;

    @NonNull
    public final TextView hintText3;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final ShapeTextView login;

    /**
     * Nested binding built from the `ly_title_bar` view, so its own children are reached through
     * this field rather than found again here.
     */
    @NonNull
    public final VLayoutWidgetTitleBinding titleBar;

    @NonNull
    public final View topView;

    @NonNull
    public final ShapeTextView whatsappBackground;

    @NonNull
    public final ImageView whatsappIcon;

    @NonNull
    public final TextView whatsappText;

    /**
     * Parameters arrive in the same order as the lookups in `bind`. Reordering one side without
     * the other would store views in the wrong fields, because several neighbouring parameters
     * share a type.
     */
    private VActivityCheckCodeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clWhatsapp, @NonNull VerificationCodeView code, @NonNull TextView hint, @NonNull TextView hint2, @NonNull TextView hint3, @NonNull LinearLayout llTitle, @NonNull ShapeTextView login, @NonNull VLayoutWidgetTitleBinding lyTitleBar, @NonNull View topView, @NonNull ShapeTextView whatsappBg, @NonNull ImageView whatsappIcon, @NonNull TextView whatsappText) {
        this.rootLayout = rootView;
        this.clWhatsapp = clWhatsapp;
        this.codeInput = code;
        this.hintText = hint;
        this.hint2 = hint2;
        this.hintText3 = hint3;
        this.titleLayout = llTitle;
        this.login = login;
        this.titleBar = lyTitleBar;
        this.topView = topView;
        this.whatsappBackground = whatsappBg;
        this.whatsappIcon = whatsappIcon;
        this.whatsappText = whatsappText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static VActivityCheckCodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VActivityCheckCodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is never attached during inflation. When `attachToParent` is true it is added
        // to `parent` afterwards, and it is bound in either case.
        View root = inflater.inflate(AppResources.LayoutIds.v_activity_check_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VActivityCheckCodeBinding bind(@NonNull View rootView) {
        View titleBarView;
        // `i` is updated before each lookup, so when the chain stops it holds the id of the view
        // that came back null.
        int i = AppResources.ViewIds.cl_whatsapp;
        // `ViewBindings.findChildViewById` searches the root's children and their descendants, not
        // the root itself, and returns null when nothing carries the id.
        ConstraintLayout whatsappLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
        if (whatsappLayout != null) {
            i = AppResources.ViewIds.code;
            VerificationCodeView codeInput = (VerificationCodeView) ViewBindings.findChildViewById(rootView, i);
            if (codeInput != null) {
                i = AppResources.ViewIds.hint;
                TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (hintText != null) {
                    i = AppResources.ViewIds.hint2;
                    TextView hintText2 = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (hintText2 != null) {
                        i = AppResources.ViewIds.hint3;
                        TextView hintText3 = (TextView) ViewBindings.findChildViewById(rootView, i);
                        if (hintText3 != null) {
                            i = AppResources.ViewIds.ll_title;
                            LinearLayout titleLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, i);
                            if (titleLayout != null) {
                                i = AppResources.ViewIds.login;
                                ShapeTextView loginButton = (ShapeTextView) ViewBindings.findChildViewById(rootView, i);
                                // Two lookups share one condition. `i` switches to `ly_title_bar`
                                // only after `login` is found, so a missing `login` still reports
                                // `login`.
                                if (loginButton != null && (titleBarView = ViewBindings.findChildViewById(rootView, i = AppResources.ViewIds.ly_title_bar)) != null) {
                                    // The nested title-bar binding is created here, before
                                    // `top_view` and the last three ids are checked. It is
                                    // discarded if a later lookup fails.
                                    VLayoutWidgetTitleBinding titleBar = VLayoutWidgetTitleBinding.bind(titleBarView);
                                    i = AppResources.ViewIds.top_view;
                                    View topView = ViewBindings.findChildViewById(rootView, i);
                                    if (topView != null) {
                                        i = AppResources.ViewIds.whatsapp_bg;
                                        ShapeTextView whatsappBg = (ShapeTextView) ViewBindings.findChildViewById(rootView, i);
                                        if (whatsappBg != null) {
                                            i = AppResources.ViewIds.whatsapp_icon;
                                            ImageView whatsappIcon = (ImageView) ViewBindings.findChildViewById(rootView, i);
                                            if (whatsappIcon != null) {
                                                i = AppResources.ViewIds.whatsapp_text;
                                                TextView whatsappText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                                if (whatsappText != null) {
                                                    // The root view itself is cast to ConstraintLayout
                                                    // here, so a layout whose top element is another
                                                    // type fails with ClassCastException.
                                                    return new VActivityCheckCodeBinding((ConstraintLayout) rootView, whatsappLayout, codeInput, hintText, hintText2, hintText3, titleLayout, loginButton, titleBar, topView, whatsappBg, whatsappIcon, whatsappText);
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
        // Any null in the chain falls through to this line. For example, a missing `hint3` leaves
        // `i` set to that id, and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
