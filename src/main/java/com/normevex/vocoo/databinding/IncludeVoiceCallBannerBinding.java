/*
 * Gives the voice-call banner's view tree typed fields for the caller's avatar, name and call
 * timer and for two buttons. inflate builds it from include_voice_call_banner and passes the root
 * to bind, which checks the five children in a fixed order and only then calls the private
 * constructor. The first missing child ends binding with a NullPointerException naming its id, so
 * a returned binding holds all six views.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.shape.view.ShapeTextView;
import com.normevex.vocoo.AppResources;

/**
 * View binding for include_voice_call_banner: the voice-call banner over a chat: caller, call timer, follow and enable-feature buttons.
 */
public final class IncludeVoiceCallBannerBinding implements ViewBinding {

    /**
     * The banner's top view, exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final ShapeTextView enableFeatureButton;

    @NonNull
    public final ShapeTextView followButton;

    @NonNull
    public final CustomTextView nameText;

    @NonNull
    public final CustomTextView timerText;

    /**
     * Private; reached only from bind once all five lookups return views.
     */
    private IncludeVoiceCallBannerBinding(@NonNull ConstraintLayout root, @NonNull ShapeableImageView avatar, @NonNull ShapeTextView enableFeatureButton, @NonNull ShapeTextView followButton, @NonNull CustomTextView nameText, @NonNull CustomTextView timerText) {
        this.root = root;
        this.avatar = avatar;
        this.enableFeatureButton = enableFeatureButton;
        this.followButton = followButton;
        this.nameText = nameText;
        this.timerText = timerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IncludeVoiceCallBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attaching: the banner comes back standalone.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IncludeVoiceCallBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so that it returns the banner root; attaching is done
        // by hand when asked for.
        View rootView = inflater.inflate(AppResources.LayoutIds.include_voice_call_banner, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true but parent is null.
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Looks each child up by id in order; the first missing one is named in the exception.
     */
    @NonNull
    public static IncludeVoiceCallBannerBinding bind(@NonNull View rootView) {
        int id;

        missingId: {
            // Lookups run avatar, enableFeatureButton, followButton, nameText, timerText; with
            // both buttons absent, only enableFeatureButton is reported.
            id = AppResources.ViewIds.avatar;
            ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.enableFeatureButton;
            ShapeTextView enableFeatureButton = ViewBindings.findChildViewById(rootView, id);
            if (enableFeatureButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.followButton;
            ShapeTextView followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.nameText;
            CustomTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.timerText;
            CustomTextView timerText = ViewBindings.findChildViewById(rootView, id);
            if (timerText == null) {
                break missingId;
            }

            // All five are non-null here, and the cast requires the banner root to be a
            // ConstraintLayout.
            return new IncludeVoiceCallBannerBinding((ConstraintLayout) rootView, avatar, enableFeatureButton, followButton, nameText, timerText);
        }

        // Only a break lands here, leaving id at the failed lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
