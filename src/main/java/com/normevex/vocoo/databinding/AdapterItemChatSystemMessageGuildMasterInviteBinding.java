/*
 * Binds a chat list row layout with a LinearLayout root and ten required child views: three button
 * texts, an avatar, a nickname container and five text labels, each exposed as a final field.
 * Callers reach bind either directly with an inflated view or through inflate, which inflates the
 * layout resource first. bind is the sole caller of the private constructor. Lookups run in a
 * fixed order and stop at the first absent view, which is then named in the thrown exception.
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

public final class AdapterItemChatSystemMessageGuildMasterInviteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomTextView btnInviteAccept;

    @NonNull
    public final CustomTextView btnInviteReject;

    @NonNull
    public final CustomTextView btnInviteResult;

    @NonNull
    public final ShapeableImageView guideOwnerUserAvatar;

    @NonNull
    public final LinearLayout llGuildLeaderNick;

    @NonNull
    public final CustomTextView tvGuideId;

    @NonNull
    public final CustomTextView tvGuideName;

    /**
     * Looked up in bind between tvGuideName and tvGuildInviteDesc. Like every other field it must
     * be present, so a layout without this ID cannot be bound at all.
     */
    @NonNull
    public final CustomTextView tvGuildInviteAgreeTips;

    @NonNull
    public final CustomTextView tvGuildInviteDesc;

    @NonNull
    public final CustomTextView tvTime;

    /**
     * Parameters are stored unchanged, and each field name matches its view ID one to one.
     */
    private AdapterItemChatSystemMessageGuildMasterInviteBinding(@NonNull LinearLayout rootView,
            @NonNull CustomTextView btnInviteAccept, @NonNull CustomTextView btnInviteReject,
            @NonNull CustomTextView btnInviteResult, @NonNull ShapeableImageView guideOwnerUserAvatar,
            @NonNull LinearLayout llGuildLeaderNick, @NonNull CustomTextView tvGuideId,
            @NonNull CustomTextView tvGuideName, @NonNull CustomTextView tvGuildInviteAgreeTips,
            @NonNull CustomTextView tvGuildInviteDesc, @NonNull CustomTextView tvTime) {
        this.rootView = rootView;
        this.btnInviteAccept = btnInviteAccept;
        this.btnInviteReject = btnInviteReject;
        this.btnInviteResult = btnInviteResult;
        this.guideOwnerUserAvatar = guideOwnerUserAvatar;
        this.llGuildLeaderNick = llGuildLeaderNick;
        this.tvGuideId = tvGuideId;
        this.tvGuideName = tvGuideName;
        this.tvGuildInviteAgreeTips = tvGuildInviteAgreeTips;
        this.tvGuildInviteDesc = tvGuildInviteDesc;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterItemChatSystemMessageGuildMasterInviteBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout_ attributes yield no LayoutParams; use
        // the three-argument overload to keep them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterItemChatSystemMessageGuildMasterInviteBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for LayoutParams. Attaching is left to the code below, so the
        // inflater returns the row view and not the parent.
        View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatSystemMessageGuildMasterInvite, parent, false);
        if (attachToParent) {
            // A non-null parent is required when attachToParent is true, because addView is called
            // on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterItemChatSystemMessageGuildMasterInviteBinding bind(@NonNull View rootView) {
        // id holds the first required view that could not be found
        int id;
        // id is updated before every lookup, so whenever a lookup returns null, the fall-through
        // below reports exactly that ID.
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
                    // findChildViewById returns whatever view carries the ID; assigning it to this
                    // typed local throws ClassCastException if the layout uses another view class
                    // for it.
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
                                    id = AppResources.ViewIds.tvGuildInviteAgreeTips;
                                    CustomTextView tvGuildInviteAgreeTips = ViewBindings.findChildViewById(rootView, id);
                                    if (tvGuildInviteAgreeTips != null) {
                                        id = AppResources.ViewIds.tvGuildInviteDesc;
                                        CustomTextView tvGuildInviteDesc = ViewBindings.findChildViewById(rootView, id);
                                        if (tvGuildInviteDesc != null) {
                                            id = AppResources.ViewIds.tvTime;
                                            CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
                                            if (tvTime != null) {
                                                // Eight CustomTextView arguments share one type, so
                                                // the compiler would not catch two of them swapped;
                                                // the order here must follow the constructor's
                                                // parameters. The cast requires a LinearLayout root.
                                                return new AdapterItemChatSystemMessageGuildMasterInviteBinding((LinearLayout) rootView, btnInviteAccept, btnInviteReject, btnInviteResult, guideOwnerUserAvatar, llGuildLeaderNick, tvGuideId, tvGuideName, tvGuildInviteAgreeTips, tvGuildInviteDesc, tvTime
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
        }
        // Example: if tvGuildInviteAgreeTips is missing, id equals ViewIds.tvGuildInviteAgreeTips,
        // and tvGuildInviteDesc and tvTime are never searched. getResourceName turns the ID into
        // its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
