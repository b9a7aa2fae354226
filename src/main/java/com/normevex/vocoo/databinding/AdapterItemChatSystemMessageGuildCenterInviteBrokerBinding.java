/*
 * Binds a chat list row layout with a LinearLayout root and nine required child views: three
 * button texts, an avatar, a nickname container and four text labels, each exposed as a final
 * field. Both inflate overloads inflate the layout resource and end in bind. bind is the only
 * caller of the private constructor, so an instance exists only when all nine views were found.
 * bind checks the views one by one in a fixed order and throws on the first absent one, naming it
 * by its resource name.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class AdapterItemChatSystemMessageGuildCenterInviteBrokerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomTextView btnInviteAccept;

    @NonNull
    public final CustomTextView btnInviteReject;

    @NonNull
    public final CustomTextView btnInviteResult;

    /**
     * Typed as ShapeableImageView; if the layout puts this ID on a different view class, the typed
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final ShapeableImageView guideOwnerUserAvatar;

    @NonNull
    public final LinearLayout llGuildLeaderNick;

    @NonNull
    public final CustomTextView tvGuideId;

    @NonNull
    public final CustomTextView tvGuideName;

    @NonNull
    public final CustomTextView tvGuildInviteDesc;

    @NonNull
    public final CustomTextView tvTime;

    private AdapterItemChatSystemMessageGuildCenterInviteBrokerBinding(@NonNull LinearLayout rootView,
            @NonNull CustomTextView btnInviteAccept, @NonNull CustomTextView btnInviteReject,
            @NonNull CustomTextView btnInviteResult, @NonNull ShapeableImageView guideOwnerUserAvatar,
            @NonNull LinearLayout llGuildLeaderNick, @NonNull CustomTextView tvGuideId,
            @NonNull CustomTextView tvGuideName, @NonNull CustomTextView tvGuildInviteDesc,
            @NonNull CustomTextView tvTime) {
        this.rootView = rootView;
        this.btnInviteAccept = btnInviteAccept;
        this.btnInviteReject = btnInviteReject;
        this.btnInviteResult = btnInviteResult;
        this.guideOwnerUserAvatar = guideOwnerUserAvatar;
        this.llGuildLeaderNick = llGuildLeaderNick;
        this.tvGuideId = tvGuideId;
        this.tvGuideName = tvGuideName;
        this.tvGuildInviteDesc = tvGuildInviteDesc;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterItemChatSystemMessageGuildCenterInviteBrokerBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot turn the root's layout_ attributes into
        // LayoutParams; pass a parent through the other overload when those attributes matter.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterItemChatSystemMessageGuildCenterInviteBrokerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the row itself rather than the
        // parent. Adding the row by hand afterwards keeps that return value while still honouring
        // attachToParent.
        View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatSystemMessageGuildCenterInviteBroker, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true, because addView is
            // called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterItemChatSystemMessageGuildCenterInviteBrokerBinding bind(@NonNull View rootView) {
        // id holds the first required view that could not be found
        int id;
        // Each step sets id before its lookup, so at any exit id names the view that was just
        // found missing. Once one lookup fails, the later views are never looked up.
        id = AppResources.ViewIds.btnInviteAccept;
        CustomTextView btnInviteAccept = ViewBindings.findChildViewById(rootView, id);
        if (btnInviteAccept != null) {
            id = AppResources.ViewIds.btnInviteReject;
            CustomTextView btnInviteReject = ViewBindings.findChildViewById(rootView, id);
            if (btnInviteReject != null) {
                id = AppResources.ViewIds.btnInviteResult;
                CustomTextView btnInviteResult = ViewBindings.findChildViewById(rootView, id);
                if (btnInviteResult != null) {
                    id = AppResources.ViewIds.guideOwnerUserAvatar;
                    ShapeableImageView guideOwnerUserAvatar = ViewBindings.findChildViewById(rootView, id);
                    if (guideOwnerUserAvatar != null) {
                        id = AppResources.ViewIds.llGuildLeaderNick;
                        LinearLayout llGuildLeaderNick = ViewBindings.findChildViewById(rootView, id);
                        if (llGuildLeaderNick != null) {
                            id = AppResources.ViewIds.tvGuideId;
                            CustomTextView tvGuideId = ViewBindings.findChildViewById(rootView, id);
                            if (tvGuideId != null) {
                                id = AppResources.ViewIds.tvGuideName;
                                CustomTextView tvGuideName = ViewBindings.findChildViewById(rootView, id);
                                if (tvGuideName != null) {
                                    id = AppResources.ViewIds.tvGuildInviteDesc;
                                    CustomTextView tvGuildInviteDesc = ViewBindings.findChildViewById(rootView, id);
                                    if (tvGuildInviteDesc != null) {
                                        id = AppResources.ViewIds.tvTime;
                                        CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
                                        if (tvTime != null) {
                                            // Seven of these arguments are CustomTextView, so a
                                            // swapped pair would still compile; keep the argument
                                            // order matched to the constructor parameters. The
                                            // cast requires the layout root to be a LinearLayout.
                                            return new AdapterItemChatSystemMessageGuildCenterInviteBrokerBinding((LinearLayout) rootView, btnInviteAccept, btnInviteReject, btnInviteResult, guideOwnerUserAvatar, llGuildLeaderNick, tvGuideId, tvGuideName, tvGuildInviteDesc, tvTime
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only the first missing view is reported. If both tvGuideName and tvTime were absent, id
        // is ViewIds.tvGuideName here, and the message names only that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
