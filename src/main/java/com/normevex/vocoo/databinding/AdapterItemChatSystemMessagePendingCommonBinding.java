/*
 * Binds a chat list row layout with a LinearLayout root and sixteen required child views: two
 * avatars, nine text views, four LinearLayout containers and one FrameLayout, each exposed as a
 * final field. Both inflate overloads inflate the layout resource and pass the result to bind,
 * which is the only caller of the private constructor. bind looks the sixteen views up one after
 * another in a fixed order. It returns an instance only when all are found and otherwise throws
 * for the first missing one. Because every view is required, a layout variant that drops any one
 * of them cannot be bound.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class AdapterItemChatSystemMessagePendingCommonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final CustomTextView content;

    @NonNull
    public final LinearLayout displayContainer;

    /**
     * The only FrameLayout among the bound views; bind throws ClassCastException if the view with
     * this ID is not a FrameLayout.
     */
    @NonNull
    public final FrameLayout guideLayout;

    @NonNull
    public final ShapeableImageView guideOwnerUserAvatar;

    @NonNull
    public final LinearLayout llGuildLeaderNick;

    @NonNull
    public final LinearLayout llRoomNick;

    @NonNull
    public final CustomTextView tipText1;

    @NonNull
    public final CustomTextView tipText2;

    @NonNull
    public final CustomTextView title;

    @NonNull
    public final CustomTextView tvGuideId;

    @NonNull
    public final CustomTextView tvGuideName;

    /**
     * Bound to the view with ID tvTime; the field name does not match the ID, which matters when
     * searching the layout or the ViewIds constants.
     */
    @NonNull
    public final CustomTextView timeText;

    @NonNull
    public final CustomTextView tvUserId;

    @NonNull
    public final CustomTextView tvUserName;

    @NonNull
    public final LinearLayout userLayout;

    /**
     * The tvTime parameter is stored into timeText, while every other parameter goes to the field
     * of the same name.
     */
    private AdapterItemChatSystemMessagePendingCommonBinding(@NonNull LinearLayout rootView,
            @NonNull ShapeableImageView avatar, @NonNull CustomTextView content,
            @NonNull LinearLayout displayContainer, @NonNull FrameLayout guideLayout,
            @NonNull ShapeableImageView guideOwnerUserAvatar, @NonNull LinearLayout llGuildLeaderNick,
            @NonNull LinearLayout llRoomNick, @NonNull CustomTextView tipText1,
            @NonNull CustomTextView tipText2, @NonNull CustomTextView title, @NonNull CustomTextView tvGuideId,
            @NonNull CustomTextView tvGuideName, @NonNull CustomTextView tvTime,
            @NonNull CustomTextView tvUserId, @NonNull CustomTextView tvUserName,
            @NonNull LinearLayout userLayout) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.content = content;
        this.displayContainer = displayContainer;
        this.guideLayout = guideLayout;
        this.guideOwnerUserAvatar = guideOwnerUserAvatar;
        this.llGuildLeaderNick = llGuildLeaderNick;
        this.llRoomNick = llRoomNick;
        this.tipText1 = tipText1;
        this.tipText2 = tipText2;
        this.title = title;
        this.tvGuideId = tvGuideId;
        this.tvGuideName = tvGuideName;
        this.timeText = tvTime;
        this.tvUserId = tvUserId;
        this.tvUserName = tvUserName;
        this.userLayout = userLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdapterItemChatSystemMessagePendingCommonBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root's layout_ attributes give no LayoutParams; the
        // three-argument overload keeps them when a parent is supplied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdapterItemChatSystemMessagePendingCommonBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes the inflater return the row itself, which bind
        // needs; the optional attach is done afterwards by hand.
        View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatSystemMessagePendingCommon, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, since addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdapterItemChatSystemMessagePendingCommonBinding bind(@NonNull View rootView) {
        // id holds the first required view that could not be found
        int id;
        // Setting id before each lookup keeps it pointing at the view being searched. When a
        // lookup returns null, the nesting falls straight through to the error below with that id.
        id = AppResources.ViewIds.avatar;
        // findChildViewById searches inside rootView's children, so the root itself is never
        // returned for an ID. A typed local that receives a view of another class throws
        // ClassCastException.
        ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
        if (avatar != null) {
            id = AppResources.ViewIds.content;
            CustomTextView content = ViewBindings.findChildViewById(rootView, id);
            if (content != null) {
                id = AppResources.ViewIds.displayContainer;
                LinearLayout displayContainer = ViewBindings.findChildViewById(rootView, id);
                if (displayContainer != null) {
                    id = AppResources.ViewIds.guideLayout;
                    FrameLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
                    if (guideLayout != null) {
                        id = AppResources.ViewIds.guideOwnerUserAvatar;
                        ShapeableImageView guideOwnerUserAvatar = ViewBindings.findChildViewById(rootView, id);
                        if (guideOwnerUserAvatar != null) {
                            id = AppResources.ViewIds.llGuildLeaderNick;
                            LinearLayout llGuildLeaderNick = ViewBindings.findChildViewById(rootView, id);
                            if (llGuildLeaderNick != null) {
                                id = AppResources.ViewIds.llRoomNick;
                                LinearLayout llRoomNick = ViewBindings.findChildViewById(rootView, id);
                                if (llRoomNick != null) {
                                    id = AppResources.ViewIds.tipText1;
                                    CustomTextView tipText1 = ViewBindings.findChildViewById(rootView, id);
                                    if (tipText1 != null) {
                                        id = AppResources.ViewIds.tipText2;
                                        CustomTextView tipText2 = ViewBindings.findChildViewById(rootView, id);
                                        if (tipText2 != null) {
                                            id = AppResources.ViewIds.title;
                                            CustomTextView title = ViewBindings.findChildViewById(rootView, id);
                                            if (title != null) {
                                                id = AppResources.ViewIds.tvGuideId;
                                                CustomTextView tvGuideId = ViewBindings.findChildViewById(rootView, id);
                                                if (tvGuideId != null) {
                                                    id = AppResources.ViewIds.tvGuideName;
                                                    CustomTextView tvGuideName = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvGuideName != null) {
                                                        id = AppResources.ViewIds.tvTime;
                                                        // This lookup feeds the timeText field through the
                                                        // constructor, despite the local being named tvTime.
                                                        CustomTextView tvTime = ViewBindings.findChildViewById(rootView, id);
                                                        if (tvTime != null) {
                                                            id = AppResources.ViewIds.tvUserId;
                                                            CustomTextView tvUserId = ViewBindings.findChildViewById(rootView, id);
                                                            if (tvUserId != null) {
                                                                id = AppResources.ViewIds.tvUserName;
                                                                CustomTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
                                                                if (tvUserName != null) {
                                                                    id = AppResources.ViewIds.userLayout;
                                                                    LinearLayout userLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (userLayout != null) {
                                                                        // Nine CustomTextView arguments mean a swap between
                                                                        // them still compiles, so this argument order must
                                                                        // keep matching the constructor parameters. The cast
                                                                        // requires the layout root to be a LinearLayout.
                                                                        return new AdapterItemChatSystemMessagePendingCommonBinding((LinearLayout) rootView, avatar, content, displayContainer, guideLayout, guideOwnerUserAvatar, llGuildLeaderNick, llRoomNick, tipText1, tipText2, title, tvGuideId, tvGuideName, tvTime, tvUserId, tvUserName, userLayout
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
                            }
                        }
                    }
                }
            }
        }
        // Example: with the first twelve views present and tvTime missing, id equals
        // ViewIds.tvTime. tvUserId, tvUserName and userLayout are never searched, and the message
        // carries tvTime's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
