/*
 * Wraps the inflated activity_voice_call_rate layout in an object holding typed references to its
 * root and eighteen child views, so callers reach each view through a field instead of an id
 * lookup. A caller either calls inflate, which inflates the layout and passes the new root to
 * bind, or calls bind directly on a view tree inflated elsewhere. bind looks up every required
 * child in turn. If all are found, the private constructor stores them as final fields; otherwise
 * the first missing one aborts binding with an exception naming its resource. The object keeps no
 * other state, and each field is set exactly once.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.TextureVideoView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

/**
 * View binding for activity_voice_call_rate.xml.
 */
public final class ActivityVoiceCallRateBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot with its concrete ShapeConstraintLayout type. bind
     * casts the given root to this type, so a layout whose top element is anything else fails with
     * ClassCastException.
     */
    @NonNull
    private final ShapeConstraintLayout root;

    @NonNull
    public final TextureVideoView voiceCallBgVideo;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final CustomTextView nickname;

    @NonNull
    public final CustomTextView duration;

    @NonNull
    public final CustomTextView title;

    @NonNull
    public final ShapeLinearLayout followBadge;

    @NonNull
    public final ShapeConstraintLayout ratePanel;

    @NonNull
    public final CustomTextView rateTitle;

    @NonNull
    public final ShapeConstraintLayout satisfied;

    @NonNull
    public final CustomTextView satisfiedText;

    @NonNull
    public final ImageView satisfiedIcon;

    @NonNull
    public final ShapeConstraintLayout notSatisfied;

    @NonNull
    public final CustomTextView notSatisfiedText;

    @NonNull
    public final ImageView notSatisfiedIcon;

    @NonNull
    public final ShapeTextView recharge;

    @NonNull
    public final ShapeLinearLayout callAgain;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ShapeTextView submit;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the constructor stores each reference as given with no further checks.
     */
    private ActivityVoiceCallRateBinding(
        @NonNull ShapeConstraintLayout root,
        @NonNull TextureVideoView voiceCallBgVideo,
        @NonNull ShapeableImageView avatar,
        @NonNull CustomTextView nickname,
        @NonNull CustomTextView duration,
        @NonNull CustomTextView title,
        @NonNull ShapeLinearLayout followBadge,
        @NonNull ShapeConstraintLayout ratePanel,
        @NonNull CustomTextView rateTitle,
        @NonNull ShapeConstraintLayout satisfied,
        @NonNull CustomTextView satisfiedText,
        @NonNull ImageView satisfiedIcon,
        @NonNull ShapeConstraintLayout notSatisfied,
        @NonNull CustomTextView notSatisfiedText,
        @NonNull ImageView notSatisfiedIcon,
        @NonNull com.hjq.shape.view.ShapeTextView recharge,
        @NonNull ShapeLinearLayout callAgain,
        @NonNull ImageView ivBack,
        @NonNull com.hjq.shape.view.ShapeTextView submit
    ) {
        this.root = root;
        this.voiceCallBgVideo = voiceCallBgVideo;
        this.avatar = avatar;
        this.nickname = nickname;
        this.duration = duration;
        this.title = title;
        this.followBadge = followBadge;
        this.ratePanel = ratePanel;
        this.rateTitle = rateTitle;
        this.satisfied = satisfied;
        this.satisfiedText = satisfiedText;
        this.satisfiedIcon = satisfiedIcon;
        this.notSatisfied = notSatisfied;
        this.notSatisfiedText = notSatisfiedText;
        this.notSatisfiedIcon = notSatisfiedIcon;
        this.recharge = recharge;
        this.callAgain = callAgain;
        this.ivBack = ivBack;
        this.submit = submit;
    }

    /**
     * Narrows the ViewBinding return type so callers get the shape layout's own methods without a
     * cast.
     */
    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() { return root; }

    /**
     * Uses no parent, so the root gets no parent-derived layout params and stays detached until
     * the caller attaches it.
     */
    @NonNull
    public static ActivityVoiceCallRateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because the attach step calls addView
     * on it.
     */
    @NonNull
    public static ActivityVoiceCallRateBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params that match
        // parent's type without attaching the view. Attaching is done separately below so that
        // bind always receives the layout's own root; with attachToRoot true, inflate would return
        // parent instead.
        View root = inflater.inflate(AppResources.LayoutIds.activity_voice_call_rate, parent, false);
        if (attachToParent) parent.addView(root);
        // Binding happens after any attach, so the returned object refers to the same views now in
        // parent.
        return bind(root);
    }

    /**
     * Accepts any view whose tree holds this layout's ids, not only one produced by inflate;
     * rootView itself must be a ShapeConstraintLayout.
     */
    @NonNull
    public static ActivityVoiceCallRateBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so the failure path after the block knows which
        // view was missing.
        int i;

        // Any missing child view jumps out with its id left in i
        missingId: {
            // Lookups run in alphabetical order of id names, so when several views are missing
            // only the first in that order is reported; for example, with both avatar and submit
            // absent, the message names avatar.
            i = AppResources.ViewIds.avatar;
            ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, i);
            if (avatar == null) break missingId;

            i = AppResources.ViewIds.call_again;
            ShapeLinearLayout callAgain = ViewBindings.findChildViewById(rootView, i);
            if (callAgain == null) break missingId;

            i = AppResources.ViewIds.duration;
            CustomTextView duration = ViewBindings.findChildViewById(rootView, i);
            if (duration == null) break missingId;

            i = AppResources.ViewIds.follow_badge;
            ShapeLinearLayout followBadge = ViewBindings.findChildViewById(rootView, i);
            if (followBadge == null) break missingId;

            i = AppResources.ViewIds.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, i);
            if (ivBack == null) break missingId;

            i = AppResources.ViewIds.nickname;
            CustomTextView nickname = ViewBindings.findChildViewById(rootView, i);
            if (nickname == null) break missingId;

            i = AppResources.ViewIds.not_satisfied;
            ShapeConstraintLayout notSatisfied = ViewBindings.findChildViewById(rootView, i);
            if (notSatisfied == null) break missingId;

            i = AppResources.ViewIds.not_satisfied_icon;
            ImageView notSatisfiedIcon = ViewBindings.findChildViewById(rootView, i);
            if (notSatisfiedIcon == null) break missingId;

            i = AppResources.ViewIds.not_satisfied_text;
            CustomTextView notSatisfiedText = ViewBindings.findChildViewById(rootView, i);
            if (notSatisfiedText == null) break missingId;

            i = AppResources.ViewIds.rate_panel;
            ShapeConstraintLayout ratePanel = ViewBindings.findChildViewById(rootView, i);
            if (ratePanel == null) break missingId;

            i = AppResources.ViewIds.rate_title;
            CustomTextView rateTitle = ViewBindings.findChildViewById(rootView, i);
            if (rateTitle == null) break missingId;

            i = AppResources.ViewIds.recharge;
            com.hjq.shape.view.ShapeTextView recharge = ViewBindings.findChildViewById(rootView, i);
            if (recharge == null) break missingId;

            i = AppResources.ViewIds.satisfied;
            ShapeConstraintLayout satisfied = ViewBindings.findChildViewById(rootView, i);
            if (satisfied == null) break missingId;

            i = AppResources.ViewIds.satisfied_icon;
            ImageView satisfiedIcon = ViewBindings.findChildViewById(rootView, i);
            if (satisfiedIcon == null) break missingId;

            i = AppResources.ViewIds.satisfied_text;
            CustomTextView satisfiedText = ViewBindings.findChildViewById(rootView, i);
            if (satisfiedText == null) break missingId;

            i = AppResources.ViewIds.submit;
            com.hjq.shape.view.ShapeTextView submit = ViewBindings.findChildViewById(rootView, i);
            if (submit == null) break missingId;

            i = AppResources.ViewIds.title;
            CustomTextView title = ViewBindings.findChildViewById(rootView, i);
            if (title == null) break missingId;

            i = AppResources.ViewIds.voice_call_bg_video;
            TextureVideoView voiceCallBgVideo = ViewBindings.findChildViewById(rootView, i);
            if (voiceCallBgVideo == null) break missingId;

            // Reached only when all eighteen lookups succeeded. The argument order must match the
            // constructor's parameters, since many share a type such as CustomTextView and a swap
            // would still compile but bind the wrong views.
            return new ActivityVoiceCallRateBinding(
                (ShapeConstraintLayout) rootView,
                voiceCallBgVideo, avatar, nickname, duration, title,
                followBadge,
                ratePanel, rateTitle, satisfied, satisfiedText, satisfiedIcon,
                notSatisfied, notSatisfiedText, notSatisfiedIcon,
                recharge, callAgain,
                ivBack, submit
            );
        }
        // getResourceName turns the int id into its full package:type/entry name for the message,
        // and throws Resources.NotFoundException instead if rootView's resources do not know the
        // id.
        String resourceName = rootView.getResources().getResourceName(i);
        // A layout lacking a required view fails here at bind time, not later at a field access.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
