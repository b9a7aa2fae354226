/*
 * Binds the bag item layout to typed fields for its background, image, time group and action
 * views. inflate creates the layout and passes the root to bind. bind looks up ten children in a
 * fixed order and also reuses the root itself as bagItemMain. If every child is found, the private
 * constructor stores them all. Otherwise bind throws a NullPointerException naming the first id
 * that was not found. getRoot and bagItemMain return the same ConstraintLayout.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

/**
 * 背包道具基础布局的视图绑定类。
 */
public final class ItemBagBaseBinding implements ViewBinding {
    /**
     * Outermost ConstraintLayout of the item; also stored in bagItemMain.
     */
    @NonNull private final ConstraintLayout rootView;

    /**
     * 道具背景图。
     */
    @NonNull public final ShapeableImageView background;

    /**
     * Same object as rootView: bind assigns the cast root here instead of finding a child, so both
     * fields point at the outer ConstraintLayout.
     */
    @NonNull public final ConstraintLayout bagItemMain;

    /**
     * 内容容器。
     */
    @NonNull public final RelativeLayout content;

    /**
     * 时效组。
     */
    @NonNull public final Group groupTime;

    @NonNull public final ImageView iconTime;

    @NonNull public final TextView idCardSetting;

    /**
     * 道具图片。
     */
    @NonNull public final ImageView image;

    /**
     * 移除按钮。
     */
    @NonNull public final TextView remove;

    /**
     * 时间文本。
     */
    @NonNull public final TextView time;

    /**
     * 使用按钮。
     */
    @NonNull public final TextView use;

    /**
     * 使用中标识。
     */
    @NonNull public final ImageView using;

    /**
     * Private, so instances come only from bind once every lookup has returned a view. The
     * argument order matches the field order.
     */
    private ItemBagBaseBinding(@NonNull ConstraintLayout rootView,
                               @NonNull ShapeableImageView background,
                               @NonNull ConstraintLayout bagItemMain,
                               @NonNull RelativeLayout content,
                               @NonNull Group groupTime,
                               @NonNull ImageView iconTime,
                               @NonNull TextView idCardSetting,
                               @NonNull ImageView image,
                               @NonNull TextView remove,
                               @NonNull TextView time,
                               @NonNull TextView use,
                               @NonNull ImageView using) {
        this.rootView = rootView;
        this.background = background;
        this.bagItemMain = bagItemMain;
        this.content = content;
        this.groupTime = groupTime;
        this.iconTime = iconTime;
        this.idCardSetting = idCardSetting;
        this.image = image;
        this.remove = remove;
        this.time = time;
        this.use = use;
        this.using = using;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBagBaseBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBagBaseBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // attachToRoot stays false so the item root is returned. parent must be non-null if
        // attachToParent is true, because addView is called on it next.
        View root = inflater.inflate(AppResources.LayoutIds.item_bag_base, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemBagBaseBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up, so the exception after the block names whichever view was
        // missing.
        int id;
        // Any null lookup breaks out early. Falling through to the return means all ten looked-up
        // children exist.
        missingId: {
            // Lookups run in this order and stop at the first miss. If background is found but
            // content is not, id stays ViewIds.content and later views are never checked.
            id = AppResources.ViewIds.background;
            ShapeableImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) break missingId;

            // No lookup and no null check, because the root itself is used. This step cannot
            // trigger the missing-view exception, and it throws ClassCastException if the root is
            // not a ConstraintLayout.
            ConstraintLayout bagItemMain = (ConstraintLayout) rootView;

            id = AppResources.ViewIds.content;
            RelativeLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) break missingId;

            id = AppResources.ViewIds.group_time;
            Group groupTime = ViewBindings.findChildViewById(rootView, id);
            if (groupTime == null) break missingId;

            id = AppResources.ViewIds.icon_time;
            ImageView iconTime = ViewBindings.findChildViewById(rootView, id);
            if (iconTime == null) break missingId;

            id = AppResources.ViewIds.id_card_setting;
            TextView idCardSetting = ViewBindings.findChildViewById(rootView, id);
            if (idCardSetting == null) break missingId;

            id = AppResources.ViewIds.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) break missingId;

            id = AppResources.ViewIds.remove;
            TextView remove = ViewBindings.findChildViewById(rootView, id);
            if (remove == null) break missingId;

            id = AppResources.ViewIds.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) break missingId;

            id = AppResources.ViewIds.use;
            TextView use = ViewBindings.findChildViewById(rootView, id);
            if (use == null) break missingId;

            id = AppResources.ViewIds.using;
            ImageView using = ViewBindings.findChildViewById(rootView, id);
            if (using == null) break missingId;

            // Reached only when every lookup succeeded. The root is cast again here, giving the
            // same object as bagItemMain.
            return new ItemBagBaseBinding((ConstraintLayout) rootView, background, bagItemMain, content,
                    groupTime, iconTime, idCardSetting, image, remove, time, use, using);
        }
        // Builds the message from the resource name of the last id assigned, which is the one that
        // failed.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
