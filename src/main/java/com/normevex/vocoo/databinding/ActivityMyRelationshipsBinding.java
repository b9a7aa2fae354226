/*
 * Binds the activity_my_relationships layout, a ConstraintLayout root, to sixteen typed child
 * views: the header row, the pending-count badge, the requests row, the slots row, the scroll view
 * and the relationship list. inflate creates the tree and optionally attaches it to a parent, then
 * hands the root to bind. bind resolves each id in a fixed order inside one labeled block. The
 * first id that resolves to null stops the search, and bind throws a NullPointerException carrying
 * that id's resource name. When every lookup succeeds, the constructor stores each view in a
 * public final field.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomNumTextView;

import com.normevex.vocoo.AppResources;

/**
 * My Relationships 界面 ViewBinding
 */
public final class ActivityMyRelationshipsBinding implements ViewBinding {
    @androidx.annotation.NonNull
    private final ConstraintLayout rootView;

    @androidx.annotation.NonNull
    public final LinearLayout content;

    @androidx.annotation.NonNull
    public final ImageView cpIcon;

    @androidx.annotation.NonNull
    public final TextView cpStatus;

    @androidx.annotation.NonNull
    public final ImageView help;

    /**
     * Filled from the iv_back id, not from an id named back_icon.
     */
    @androidx.annotation.NonNull
    public final ImageView backIcon;

    @androidx.annotation.NonNull
    public final CustomNumTextView pendingCount;

    @androidx.annotation.NonNull
    public final LinearLayout pendingCountContainer;

    @androidx.annotation.NonNull
    public final RecyclerView relationshipList;

    @androidx.annotation.NonNull
    public final ImageView requestsArrow;

    @androidx.annotation.NonNull
    public final ImageView requestsIcon;

    @NonNull
    public final ConstraintLayout requestsRow;

    @androidx.annotation.NonNull
    public final NestedScrollView scrollView;

    @androidx.annotation.NonNull
    public final LinearLayout slotNote;

    @androidx.annotation.NonNull
    public final ImageView slotsIcon;

    @androidx.annotation.NonNull
    public final TextView slotsValue;

    @androidx.annotation.NonNull
    public final LinearLayout titleContainer;

    /**
     * Arguments arrive in the same order as the lookups in bind. The ivBack parameter is stored in
     * backIcon, so a new view must be added to this signature, to the field list and to the bind
     * call together.
     */
    private ActivityMyRelationshipsBinding(@androidx.annotation.NonNull ConstraintLayout rootView, @androidx.annotation.NonNull LinearLayout content, @androidx.annotation.NonNull ImageView cpIcon, @androidx.annotation.NonNull TextView cpStatus, @androidx.annotation.NonNull ImageView help, @androidx.annotation.NonNull ImageView ivBack, @androidx.annotation.NonNull CustomNumTextView pendingCount, @androidx.annotation.NonNull LinearLayout pendingCountContainer, @androidx.annotation.NonNull RecyclerView relationshipList, @androidx.annotation.NonNull ImageView requestsArrow, @androidx.annotation.NonNull ImageView requestsIcon, @NonNull ConstraintLayout requestsRow, @androidx.annotation.NonNull NestedScrollView scrollView, @androidx.annotation.NonNull LinearLayout slotNote, @androidx.annotation.NonNull ImageView slotsIcon, @androidx.annotation.NonNull TextView slotsValue, @androidx.annotation.NonNull LinearLayout titleContainer) {
        this.rootView = rootView;
        this.content = content;
        this.cpIcon = cpIcon;
        this.cpStatus = cpStatus;
        this.help = help;
        this.backIcon = ivBack;
        this.pendingCount = pendingCount;
        this.pendingCountContainer = pendingCountContainer;
        this.relationshipList = relationshipList;
        this.requestsArrow = requestsArrow;
        this.requestsIcon = requestsIcon;
        this.requestsRow = requestsRow;
        this.scrollView = scrollView;
        this.slotNote = slotNote;
        this.slotsIcon = slotsIcon;
        this.slotsValue = slotsValue;
        this.titleContainer = titleContainer;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static ActivityMyRelationshipsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates without a parent. The root then gets no parent-derived layout params and is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static ActivityMyRelationshipsBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false here keeps the inflater from attaching the root, while a non-null parent
        // still supplies layout params. Attaching happens on the next lines only when requested,
        // and then parent must not be null.
        View root = inflater.inflate(AppResources.LayoutIds.activity_my_relationships, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @androidx.annotation.NonNull
    public static ActivityMyRelationshipsBinding bind(@androidx.annotation.NonNull View rootView) {
        int id;
        // Every lookup below follows the same pattern. id is set first, so on a break it names
        // exactly the view that was not found. If several views are missing, only the first in
        // this order is reported. For example, with both help and slots_value absent, the message
        // names help.
        missingId:
        {
            id = AppResources.ViewIds.content;
            // findChildViewById is generic, so assigning the result to a typed local casts it. A
            // view with this id but of another class throws ClassCastException here instead of
            // reaching the null check.
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = AppResources.ViewIds.cp_icon;
            ImageView cpIcon = ViewBindings.findChildViewById(rootView, id);
            if (cpIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.cp_status;
            TextView cpStatus = ViewBindings.findChildViewById(rootView, id);
            if (cpStatus == null) {
                break missingId;
            }

            id = AppResources.ViewIds.help;
            ImageView help = ViewBindings.findChildViewById(rootView, id);
            if (help == null) {
                break missingId;
            }

            // The view under iv_back is stored as backIcon. The field name and the id differ.
            id = AppResources.ViewIds.iv_back;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.pending_count;
            // The pending count uses the custom number text view type. The layout must declare
            // that class, or the typed assignment fails.
            CustomNumTextView pendingCount = ViewBindings.findChildViewById(rootView, id);
            if (pendingCount == null) {
                break missingId;
            }

            id = AppResources.ViewIds.pending_count_container;
            LinearLayout pendingCountContainer = ViewBindings.findChildViewById(rootView, id);
            if (pendingCountContainer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.relationship_list;
            RecyclerView relationshipList = ViewBindings.findChildViewById(rootView, id);
            if (relationshipList == null) {
                break missingId;
            }

            id = AppResources.ViewIds.requests_arrow;
            ImageView requestsArrow = ViewBindings.findChildViewById(rootView, id);
            if (requestsArrow == null) {
                break missingId;
            }

            id = AppResources.ViewIds.requests_icon;
            ImageView requestsIcon = ViewBindings.findChildViewById(rootView, id);
            if (requestsIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.requests_row;
            // requestsRow is a ConstraintLayout nested inside the root. Its own children, such as
            // the requests icon and arrow, are found by searching from rootView as well.
            ConstraintLayout requestsRow = ViewBindings.findChildViewById(rootView, id);
            if (requestsRow == null) {
                break missingId;
            }

            id = AppResources.ViewIds.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.slot_note;
            LinearLayout slotNote = ViewBindings.findChildViewById(rootView, id);
            if (slotNote == null) {
                break missingId;
            }

            id = AppResources.ViewIds.slots_icon;
            ImageView slotsIcon = ViewBindings.findChildViewById(rootView, id);
            if (slotsIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.slots_value;
            TextView slotsValue = ViewBindings.findChildViewById(rootView, id);
            if (slotsValue == null) {
                break missingId;
            }

            id = AppResources.ViewIds.title_container;
            LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a ConstraintLayout. Each local
            // is known to be non-null at this point.
            return new ActivityMyRelationshipsBinding((ConstraintLayout) rootView, content, cpIcon, cpStatus, help, backIcon, pendingCount, pendingCountContainer, relationshipList, requestsArrow, requestsIcon, requestsRow, scrollView, slotNote, slotsIcon, slotsValue, titleContainer);
        }
        // Only reached through a break. getResourceName turns the numeric id back into its
        // package:type/name form, and it throws Resources.NotFoundException if the id is unknown
        // to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
