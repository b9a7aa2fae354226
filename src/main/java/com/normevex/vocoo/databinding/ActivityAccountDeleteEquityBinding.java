/*
 * Binds one inflated screen layout to typed references for its child views. A caller either
 * inflates through one of the inflate overloads or passes an existing view to bind. Either way,
 * bind looks up eleven child views by id in a fixed order, plus one nested title-bar binding. The
 * object is built only if every lookup succeeds; otherwise bind throws and names the first id it
 * could not find. All fields are final and set once, so the binding is a read-only snapshot of
 * that one view tree.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

/**
 * Each public field is named after its view rather than its id (for example, background is the
 * view with id bg, and itemList is the view with id items), so search by id when matching fields
 * to the layout file.
 */
public final class ActivityAccountDeleteEquityBinding implements ViewBinding {
    /**
     * The inflated root itself, kept private and exposed only through getRoot; it is the same
     * object bind received, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView background;
    @NonNull
    public final FrameLayout bottomBar;
    @NonNull
    public final ShapeTextView deleteAccount;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final ImageView serviceIcon;
    @NonNull
    public final ConstraintLayout keyboardLayout;
    @NonNull
    public final LinearLayout titleLayout;
    /**
     * A nested binding for the included title-bar layout, not a view; its own fields give access
     * to the title bar's children.
     */
    @NonNull
    public final VLayoutWidgetTitleBinding titleBar;
    @NonNull
    public final ShapeLinearLayout reasonCard;
    @NonNull
    public final TextView tips;
    @NonNull
    public final View topView;

    private ActivityAccountDeleteEquityBinding(@NonNull ConstraintLayout rootView,
                                               @NonNull ImageView bg,
                                               @NonNull FrameLayout bottomBar,
                                               @NonNull ShapeTextView deleteAccount,
                                               @NonNull RecyclerView items,
                                               @NonNull ImageView ivService,
                                               @NonNull ConstraintLayout keyboard,
                                               @NonNull LinearLayout llTitle,
                                               @NonNull VLayoutWidgetTitleBinding lyTitleBar,
                                               @NonNull ShapeLinearLayout reasonCard,
                                               @NonNull TextView tips,
                                               @NonNull View topView) {
        rootLayout = rootView;
        background = bg;
        this.bottomBar = bottomBar;
        this.deleteAccount = deleteAccount;
        itemList = items;
        serviceIcon = ivService;
        keyboardLayout = keyboard;
        titleLayout = llTitle;
        titleBar = lyTitleBar;
        this.reasonCard = reasonCard;
        this.tips = tips;
        this.topView = topView;
    }

    /**
     * Passes no parent and no attachment, so the returned tree stands alone and the caller must
     * place getRoot() into a hierarchy itself.
     */
    @NonNull
    public static ActivityAccountDeleteEquityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountDeleteEquityBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachment off, even when the caller asked to attach: with
        // attachment on, LayoutInflater returns the parent instead of the layout root, and bind
        // needs the layout root. The parent is still passed so the root's layout params are built
        // for it.
        View root = inflater.inflate(AppResources.LayoutIds.activity_account_delete_equity, parent, false);
        // Precondition: attachToParent true requires a non-null parent, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks each id in a fixed order and stops at the first one that is absent. viewId is
     * reassigned before every lookup, so it always holds the id that was last tried, which is the
     * one that failed.
     */
    @NonNull
    public static ActivityAccountDeleteEquityBinding bind(@NonNull View rootView) {
        int viewId = AppResources.ViewIds.bg;
        ImageView bg = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
        if (bg != null) {
            viewId = AppResources.ViewIds.bottomBar;
            FrameLayout bottomBar = (FrameLayout) ViewBindings.findChildViewById(rootView, viewId);
            if (bottomBar != null) {
                viewId = AppResources.ViewIds.deleteAccount;
                ShapeTextView deleteAccount = (ShapeTextView) ViewBindings.findChildViewById(rootView, viewId);
                if (deleteAccount != null) {
                    viewId = AppResources.ViewIds.items;
                    RecyclerView items = (RecyclerView) ViewBindings.findChildViewById(rootView, viewId);
                    if (items != null) {
                        viewId = AppResources.ViewIds.ivService;
                        ImageView ivService = (ImageView) ViewBindings.findChildViewById(rootView, viewId);
                        if (ivService != null) {
                            viewId = AppResources.ViewIds.keyboard;
                            ConstraintLayout keyboard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, viewId);
                            if (keyboard != null) {
                                viewId = AppResources.ViewIds.llTitle;
                                LinearLayout llTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, viewId);
                                if (llTitle != null) {
                                    viewId = AppResources.ViewIds.lyTitleBar;
                                    // The title bar is fetched as a plain View and then wrapped by
                                    // the nested binding's own bind; anything that call throws
                                    // propagates out of this method.
                                    View child = ViewBindings.findChildViewById(rootView, viewId);
                                    if (child != null) {
                                        VLayoutWidgetTitleBinding lyTitleBar = VLayoutWidgetTitleBinding.bind(child);
                                        viewId = AppResources.ViewIds.reasonCard;
                                        ShapeLinearLayout reasonCard = (ShapeLinearLayout) ViewBindings.findChildViewById(rootView, viewId);
                                        if (reasonCard != null) {
                                            viewId = AppResources.ViewIds.tips;
                                            TextView tips = (TextView) ViewBindings.findChildViewById(rootView, viewId);
                                            if (tips != null) {
                                                viewId = AppResources.ViewIds.topView;
                                                View topView = ViewBindings.findChildViewById(rootView, viewId);
                                                if (topView != null) {
                                                    // rootView must itself be a ConstraintLayout; any
                                                    // other root type makes this cast throw
                                                    // ClassCastException, even though every child was
                                                    // found.
                                                    return new ActivityAccountDeleteEquityBinding((ConstraintLayout) rootView, bg,
                                                            bottomBar, deleteAccount, items, ivService, keyboard, llTitle,
                                                            lyTitleBar, reasonCard, tips, topView);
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
        // Example: if bg and bottomBar exist but deleteAccount does not, viewId still holds
        // deleteAccount's id, so the message names that resource. getResourceName resolves the id
        // through rootView's resources.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(viewId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
