/*
 * Binds the activity_voice_call_ring layout into typed fields for its root and fifteen child
 * views. These include the answer and decline buttons with their labels, status texts, a
 * background video view, and a price bar. inflate creates the view tree and forwards it to bind.
 * bind finds each required child under the root, builds the object only when none is missing, and
 * otherwise throws with the missing id's resource name. The price bar container and its inner
 * pieces are looked up independently from the same root and exposed side by side, so code can hide
 * the whole bar through voiceCallPriceBar or update priceValue directly.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.TextureVideoView;
import com.hjq.shape.layout.ShapeConstraintLayout;

/**
 * View binding for activity_voice_call_ring.xml.
 *
 * Includes voice call price bar (voice_call_price_bar) for pricing display.
 */
public final class ActivityVoiceCallRingBinding implements ViewBinding {

    /**
     * Private root returned by getRoot; bind's cast requires the layout's top element to be a
     * ShapeConstraintLayout.
     */
    @NonNull
    private final ShapeConstraintLayout root;

    @NonNull
    public final CustomTextView answerText;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final ImageView btnAnswer;

    @NonNull
    public final ImageView btnDecline;

    @NonNull
    public final CustomTextView declineText;

    @NonNull
    public final CustomTextView nickname;

    /**
     * Found by searching from the screen root, not from voiceCallPriceBar, so reaching it needs no
     * step through the container.
     */
    @NonNull
    public final LinearLayout priceContent;

    @NonNull
    public final ImageView priceLineEnd;

    @NonNull
    public final ImageView priceLineStart;

    @NonNull
    public final CustomTextView pricePrefix;

    @NonNull
    public final CustomTextView priceValue;

    @NonNull
    public final CustomTextView statusText;

    @NonNull
    public final TextureVideoView voiceCallBgVideo;

    /**
     * Held as a plain ConstraintLayout rather than a nested binding object; its child views have
     * their own fields in this class.
     */
    @NonNull
    public final ConstraintLayout voiceCallPriceBar;

    @NonNull
    public final CustomTextView waitingText;

    /**
     * Called only from bind after every lookup returned non-null, so every field can be declared
     * NonNull.
     */
    private ActivityVoiceCallRingBinding(
        @NonNull ShapeConstraintLayout root,
        @NonNull CustomTextView answerText,
        @NonNull ShapeableImageView avatar,
        @NonNull ImageView btnAnswer,
        @NonNull ImageView btnDecline,
        @NonNull CustomTextView declineText,
        @NonNull CustomTextView nickname,
        @NonNull LinearLayout priceContent,
        @NonNull ImageView priceLineEnd,
        @NonNull ImageView priceLineStart,
        @NonNull CustomTextView pricePrefix,
        @NonNull CustomTextView priceValue,
        @NonNull CustomTextView statusText,
        @NonNull TextureVideoView voiceCallBgVideo,
        @NonNull ConstraintLayout voiceCallPriceBar,
        @NonNull CustomTextView waitingText
    ) {
        this.root = root;
        this.answerText = answerText;
        this.avatar = avatar;
        this.btnAnswer = btnAnswer;
        this.btnDecline = btnDecline;
        this.declineText = declineText;
        this.nickname = nickname;
        this.priceContent = priceContent;
        this.priceLineEnd = priceLineEnd;
        this.priceLineStart = priceLineStart;
        this.pricePrefix = pricePrefix;
        this.priceValue = priceValue;
        this.statusText = statusText;
        this.voiceCallBgVideo = voiceCallBgVideo;
        this.voiceCallPriceBar = voiceCallPriceBar;
        this.waitingText = waitingText;
    }

    @Override
    @NonNull
    public ShapeConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityVoiceCallRingBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent params; the caller must attach the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVoiceCallRingBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent) {
        // parent is given only so the inflater can create suitable layout params; attachment is
        // left to the next step so that inflate returns the layout's root rather than parent.
        View root = inflater.inflate(AppResources.LayoutIds.activity_voice_call_ring, parent, false);
        // When true, parent must be non-null, or addView fails with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVoiceCallRingBinding bind(@NonNull View rootView) {
        // Records the id of the lookup in progress; after a break, it is the id that could not be
        // found.
        int i;

        // Any missing child view jumps out with its id left in i
        missingId: {
            // Lookups follow alphabetical id order, so with several views missing, the exception
            // reports only the earliest, e.g. answer_text before waiting_text.
            i = AppResources.ViewIds.answer_text;
            CustomTextView answerText = ViewBindings.findChildViewById(rootView, i);
            if (answerText == null) break missingId;

            i = AppResources.ViewIds.avatar;
            ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, i);
            if (avatar == null) break missingId;

            i = AppResources.ViewIds.btn_answer;
            ImageView btnAnswer = ViewBindings.findChildViewById(rootView, i);
            if (btnAnswer == null) break missingId;

            i = AppResources.ViewIds.btn_decline;
            ImageView btnDecline = ViewBindings.findChildViewById(rootView, i);
            if (btnDecline == null) break missingId;

            i = AppResources.ViewIds.decline_text;
            CustomTextView declineText = ViewBindings.findChildViewById(rootView, i);
            if (declineText == null) break missingId;

            i = AppResources.ViewIds.nickname;
            CustomTextView nickname = ViewBindings.findChildViewById(rootView, i);
            if (nickname == null) break missingId;

            i = AppResources.ViewIds.price_content;
            LinearLayout priceContent = ViewBindings.findChildViewById(rootView, i);
            if (priceContent == null) break missingId;

            i = AppResources.ViewIds.price_line_end;
            ImageView priceLineEnd = ViewBindings.findChildViewById(rootView, i);
            if (priceLineEnd == null) break missingId;

            i = AppResources.ViewIds.price_line_start;
            ImageView priceLineStart = ViewBindings.findChildViewById(rootView, i);
            if (priceLineStart == null) break missingId;

            i = AppResources.ViewIds.price_prefix;
            CustomTextView pricePrefix = ViewBindings.findChildViewById(rootView, i);
            if (pricePrefix == null) break missingId;

            i = AppResources.ViewIds.price_value;
            CustomTextView priceValue = ViewBindings.findChildViewById(rootView, i);
            if (priceValue == null) break missingId;

            i = AppResources.ViewIds.status_text;
            CustomTextView statusText = ViewBindings.findChildViewById(rootView, i);
            if (statusText == null) break missingId;

            i = AppResources.ViewIds.voice_call_bg_video;
            TextureVideoView voiceCallBgVideo = ViewBindings.findChildViewById(rootView, i);
            if (voiceCallBgVideo == null) break missingId;

            // The container is checked after its inner price views; if only the bar were missing
            // but its children were present under some other parent, this check is what reports
            // voice_call_price_bar.
            i = AppResources.ViewIds.voice_call_price_bar;
            ConstraintLayout voiceCallPriceBar = ViewBindings.findChildViewById(rootView, i);
            if (voiceCallPriceBar == null) break missingId;

            i = AppResources.ViewIds.waiting_text;
            CustomTextView waitingText = ViewBindings.findChildViewById(rootView, i);
            if (waitingText == null) break missingId;

            // All fifteen children are present here. The positional arguments must line up with
            // the constructor, because many are the same type and a swap would bind the wrong view
            // without any error.
            return new ActivityVoiceCallRingBinding(
                (ShapeConstraintLayout) rootView,
                answerText, avatar, btnAnswer, btnDecline, declineText,
                nickname, priceContent, priceLineEnd, priceLineStart,
                pricePrefix, priceValue, statusText, voiceCallBgVideo,
                voiceCallPriceBar, waitingText
            );
        }
        // Converts the stored id to its package:type/entry name; an id unknown to these resources
        // raises Resources.NotFoundException instead.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
