/*
 * Binds the activity-center room card layout to typed fields, so callers reach its fourteen child
 * views without repeated lookups. inflate creates the layout and passes the root to bind. bind
 * looks up each required child by id in a fixed order. Only when all are found does it call the
 * private constructor, which stores them in final fields. If any child is missing, bind stops at
 * that one and throws a NullPointerException naming its resource. getRoot returns the FrameLayout
 * the children were found under.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

/**
 * 房间卡片条目布局的视图绑定类。
 */
public final class ItemActivityCenterRoomCardBinding implements ViewBinding {
    /**
     * Top-level view of the inflated layout. bind casts it to FrameLayout, so the layout's
     * outermost element must be a FrameLayout.
     */
    @NonNull private final FrameLayout rootView;

    /**
     * 操作按钮。
     */
    @NonNull public final ShapeTextView actionButton;

    /**
     * 卡片主体。
     */
    @NonNull public final ShapeConstraintLayout card;

    /**
     * 人数容器。
     */
    @NonNull public final LinearLayout countContainer;

    /**
     * 人数图标。
     */
    @NonNull public final ImageView countIcon;

    /**
     * 人数数值。
     */
    @NonNull public final TextView countText;

    /**
     * 封面图。
     */
    @NonNull public final ShapeableImageView cover;

    /**
     * 热门图标。
     */
    @NonNull public final ImageView hotIcon;

    /**
     * 标签容器。
     */
    @NonNull public final LinearLayout labelContainer;

    /**
     * 标签：进行中。
     */
    @NonNull public final ShapeTextView labelOngoing;

    /**
     * 标签：已预约。
     */
    @NonNull public final ShapeTextView labelReserved;

    /**
     * 标签：即将开始。
     */
    @NonNull public final ShapeTextView labelStartingSoon;

    /**
     * 房间名称。
     */
    @NonNull public final TextView roomName;

    /**
     * 时间信息。
     */
    @NonNull public final TextView time;

    /**
     * 标题。
     */
    @NonNull public final TextView title;

    /**
     * Private, so instances come only from bind, which has already checked that every view is
     * non-null. The arguments follow the same order as the lookups in bind.
     */
    private ItemActivityCenterRoomCardBinding(@NonNull FrameLayout rootView,
                                             @NonNull ShapeTextView actionButton,
                                             @NonNull ShapeConstraintLayout card,
                                             @NonNull LinearLayout countContainer,
                                             @NonNull ImageView countIcon,
                                             @NonNull TextView countText,
                                             @NonNull ShapeableImageView cover,
                                             @NonNull ImageView hotIcon,
                                             @NonNull LinearLayout labelContainer,
                                             @NonNull ShapeTextView labelOngoing,
                                             @NonNull ShapeTextView labelReserved,
                                             @NonNull ShapeTextView labelStartingSoon,
                                             @NonNull TextView roomName,
                                             @NonNull TextView time,
                                             @NonNull TextView title) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.card = card;
        this.countContainer = countContainer;
        this.countIcon = countIcon;
        this.countText = countText;
        this.cover = cover;
        this.hotIcon = hotIcon;
        this.labelContainer = labelContainer;
        this.labelOngoing = labelOngoing;
        this.labelReserved = labelReserved;
        this.labelStartingSoon = labelStartingSoon;
        this.roomName = roomName;
        this.time = time;
        this.title = title;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same root object passed to bind, so callers can add it to a container or
        // hand it to a list item holder.
        return rootView;
    }

    @NonNull
    public static ItemActivityCenterRoomCardBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        // Inflates with no parent and no attaching, so the root gets no layout params from a
        // container until someone adds it.
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because it is
     * dereferenced to add the root.
     */
    @NonNull
    public static ItemActivityCenterRoomCardBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is passed so the inflater can build matching layout params, but attachToRoot
        // is false so the call returns the layout root itself rather than the parent. Attaching is
        // done separately below.
        View root = inflater.inflate(AppResources.LayoutIds.item_activity_center_room_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attach, so a missing child still throws here even though the
        // root may already be inside parent.
        return bind(root);
    }

    @NonNull
    public static ItemActivityCenterRoomCardBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up. When the labeled block is left early it still
        // names the view that was not found, and the exception message reads it.
        int id;
        // Every null lookup breaks out of this block. Reaching its end means all fourteen views
        // exist.
        missingId: {
            // Lookups run in this order and stop at the first miss. For example, if action_button
            // is present but card is absent, id is left as ViewIds.card, and only that name is
            // reported even if later views are also absent.
            id = AppResources.ViewIds.action_button;
            ShapeTextView actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = AppResources.ViewIds.card;
            ShapeConstraintLayout card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = AppResources.ViewIds.count_container;
            LinearLayout countContainer = ViewBindings.findChildViewById(rootView, id);
            if (countContainer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.count_icon;
            ImageView countIcon = ViewBindings.findChildViewById(rootView, id);
            if (countIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = AppResources.ViewIds.cover;
            ShapeableImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = AppResources.ViewIds.hot_icon;
            ImageView hotIcon = ViewBindings.findChildViewById(rootView, id);
            if (hotIcon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.label_container;
            LinearLayout labelContainer = ViewBindings.findChildViewById(rootView, id);
            if (labelContainer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.label_ongoing;
            ShapeTextView labelOngoing = ViewBindings.findChildViewById(rootView, id);
            if (labelOngoing == null) {
                break missingId;
            }

            id = AppResources.ViewIds.label_reserved;
            ShapeTextView labelReserved = ViewBindings.findChildViewById(rootView, id);
            if (labelReserved == null) {
                break missingId;
            }

            id = AppResources.ViewIds.label_starting_soon;
            ShapeTextView labelStartingSoon = ViewBindings.findChildViewById(rootView, id);
            if (labelStartingSoon == null) {
                break missingId;
            }

            id = AppResources.ViewIds.room_name;
            TextView roomName = ViewBindings.findChildViewById(rootView, id);
            if (roomName == null) {
                break missingId;
            }

            id = AppResources.ViewIds.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = AppResources.ViewIds.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. If the root is not a FrameLayout, this
            // cast throws ClassCastException instead of the missing-view error.
            return new ItemActivityCenterRoomCardBinding((FrameLayout) rootView, actionButton, card, countContainer,
                    countIcon, countText, cover, hotIcon, labelContainer, labelOngoing, labelReserved,
                    labelStartingSoon, roomName, time, title);
        }
        // getResourceName turns the numeric id into its full resource name, so the message points
        // at the missing view in the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
