/*
 * Binds the conversation screen layout to typed view fields. inflate builds the tree from
 * AppResources.LayoutIds.fragmentConversation and passes its root to bind. bind looks up thirteen
 * child views by id and hands them, with the root, to the private constructor. bind throws as soon
 * as any required id is absent, so a binding it returns has every field set. The instance only
 * holds references to views owned by the inflated tree, and getRoot gives the caller the view to
 * display.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class FragmentConversationBinding implements ViewBinding {
    /**
     * Top view of the inflated tree; it is private and reachable only through getRoot, and its
     * type is fixed by the cast at the end of bind.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ShapeTextView notificationPermissionOpenBtn;

    @NonNull
    public final RecyclerView conversationList;

    @NonNull
    public final RecyclerView conversationShortcutList;

    @NonNull
    public final ImageView emptyIcon;

    @NonNull
    public final ImageView messageClearIcon;

    @NonNull
    public final ImageView notificationPermissionCloseIcon;

    @NonNull
    public final LinearLayout loadingLayout;

    @NonNull
    public final ShapeConstraintLayout notificationPermissionBanner;

    @NonNull
    public final LinearLayout rootEmptyLayout;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ConstraintLayout topLayout;

    /**
     * Set from the view with id tvNotificationPermissionTip; several fields here are named
     * differently from their ids (emptyIcon from ivEmpty, topLayout from top), so match by id when
     * editing the layout.
     */
    @NonNull
    public final TextView tipText;

    private FragmentConversationBinding(@NonNull ConstraintLayout rootView,
                                        @NonNull ShapeTextView btnNotificationPermissionOpen,
                                        @NonNull RecyclerView conversationList,
                                        @NonNull RecyclerView conversationShortcutList,
                                        @NonNull ImageView ivEmpty,
                                        @NonNull ImageView ivMessageClear,
                                        @NonNull ImageView ivNotificationPermissionClose,
                                        @NonNull LinearLayout layoutLoading,
                                        @NonNull ShapeConstraintLayout notificationPermissionBanner,
                                        @NonNull LinearLayout rootEmpty,
                                        @NonNull LinearLayout titleLayout,
                                        @NonNull Toolbar toolbar,
                                        @NonNull ConstraintLayout top,
                                        @NonNull TextView tvNotificationPermissionTip) {
        this.root = rootView;
        this.notificationPermissionOpenBtn = btnNotificationPermissionOpen;
        this.conversationList = conversationList;
        this.conversationShortcutList = conversationShortcutList;
        this.emptyIcon = ivEmpty;
        this.messageClearIcon = ivMessageClear;
        this.notificationPermissionCloseIcon = ivNotificationPermissionClose;
        this.loadingLayout = layoutLoading;
        this.notificationPermissionBanner = notificationPermissionBanner;
        this.rootEmptyLayout = rootEmpty;
        this.titleLayout = titleLayout;
        this.toolbar = toolbar;
        this.topLayout = top;
        this.tipText = tvNotificationPermissionTip;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Convenience form with no parent: the root gets no layout parameters from a container and is
     * not attached anywhere.
     */
    @NonNull
    public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attach forced to false, so the parent only supplies layout parameters for the
     * root's layout attributes, then adds the root itself when asked. attachToParent set to true
     * requires a non-null parent, because addView is called on it directly.
     */
    @NonNull
    public static FragmentConversationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.LayoutIds.fragmentConversation, parent, false);
        if (attachToParent) { parent.addView(root); }
        return bind(root);
    }

    /**
     * Wraps a view already inflated from this layout without inflating it again; rootView must be
     * a ConstraintLayout or the cast in the return throws ClassCastException.
     */
    @NonNull
    public static FragmentConversationBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so after a break it still names the view that
        // was not found.
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the return and reaching
        // the throw below. Lookups run in the order written, so the first absent id in that order
        // is the one reported. For example, if conversationList is absent, the first lookup
        // succeeds, the second returns null, id still holds conversationList's id, and the message
        // names that id.
        missingId:
        {
            id = AppResources.ViewIds.btnNotificationPermissionOpen;
            // findChildViewById searches the root's descendants, not the root view itself.
            ShapeTextView btnNotificationPermissionOpen = ViewBindings.findChildViewById(rootView, id);
            if (btnNotificationPermissionOpen == null) { break missingId; }

            id = AppResources.ViewIds.conversationList;
            RecyclerView conversationList = ViewBindings.findChildViewById(rootView, id);
            if (conversationList == null) { break missingId; }

            id = AppResources.ViewIds.conversationShortcutList;
            RecyclerView conversationShortcutList = ViewBindings.findChildViewById(rootView, id);
            if (conversationShortcutList == null) { break missingId; }

            id = AppResources.ViewIds.ivEmpty;
            ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivEmpty == null) { break missingId; }

            id = AppResources.ViewIds.ivMessageClear;
            ImageView ivMessageClear = ViewBindings.findChildViewById(rootView, id);
            if (ivMessageClear == null) { break missingId; }

            id = AppResources.ViewIds.ivNotificationPermissionClose;
            ImageView ivNotificationPermissionClose = ViewBindings.findChildViewById(rootView, id);
            if (ivNotificationPermissionClose == null) { break missingId; }

            id = AppResources.ViewIds.layoutLoading;
            LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) { break missingId; }

            id = AppResources.ViewIds.notificationPermissionBanner;
            ShapeConstraintLayout notificationPermissionBanner = ViewBindings.findChildViewById(rootView, id);
            if (notificationPermissionBanner == null) { break missingId; }

            id = AppResources.ViewIds.rootEmpty;
            LinearLayout rootEmpty = ViewBindings.findChildViewById(rootView, id);
            if (rootEmpty == null) { break missingId; }

            id = AppResources.ViewIds.titleLayout;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) { break missingId; }

            id = AppResources.ViewIds.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) { break missingId; }

            id = AppResources.ViewIds.top;
            ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
            if (top == null) { break missingId; }

            id = AppResources.ViewIds.tvNotificationPermissionTip;
            TextView tvNotificationPermissionTip = ViewBindings.findChildViewById(rootView, id);
            if (tvNotificationPermissionTip == null) { break missingId; }

            return new FragmentConversationBinding((ConstraintLayout) rootView, btnNotificationPermissionOpen, conversationList, conversationShortcutList, ivEmpty, ivMessageClear, ivNotificationPermissionClose, layoutLoading, notificationPermissionBanner, rootEmpty, titleLayout, toolbar, top, tvNotificationPermissionTip);
        }
        // getResourceName turns the numeric id into its package-qualified name so the error
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
