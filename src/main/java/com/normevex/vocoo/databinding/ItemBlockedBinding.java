/*
 * Binds the blocked-user list item layout to typed fields for the avatar, delete button, divider,
 * gender and age tag, name and user decoration views. inflate creates the layout, attaches it only
 * when asked, and then calls bind. bind looks up six children in a fixed order. If all are
 * present, the private constructor stores them with the root ConstraintLayout. Otherwise bind
 * throws a NullPointerException naming the first missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;

/**
 * 黑名单列表条目布局的视图绑定类。
 */
public final class ItemBlockedBinding implements ViewBinding {
    /**
     * Outermost ConstraintLayout of the list item, returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 对方头像。
     */
    @NonNull
    public final ShapeableImageView avatar;

    /**
     * 删除按钮。
     */
    @NonNull
    public final ImageView delete;

    /**
     * 分割线。
     */
    @NonNull
    public final ImageView divider;

    /**
     * 性别/年龄标签。
     */
    @NonNull
    public final UserGenderAgeTagView genderAgeTag;

    /**
     * 对方昵称。
     */
    @NonNull
    public final TextView name;

    /**
     * 用户装饰。
     */
    @NonNull
    public final UserDecorationLayout userDecorations;

    /**
     * Private, so bindings come only from bind, after every lookup has returned non-null. The
     * parameter order matches the lookup order.
     */
    private ItemBlockedBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView avatar,
            @NonNull ImageView delete,
            @NonNull ImageView divider,
            @NonNull UserGenderAgeTagView genderAgeTag,
            @NonNull TextView name,
            @NonNull UserDecorationLayout userDecorations
    ) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.delete = delete;
        this.divider = divider;
        this.genderAgeTag = genderAgeTag;
        this.name = name;
        this.userDecorations = userDecorations;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlockedBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the root detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlockedBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false, so the returned view is the item root and parent only contributes
        // layout params. parent must be non-null when attachToParent is true, because addView is
        // called on it.
        View root = inflater.inflate(AppResources.LayoutIds.item_blocked, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child throws even if the root was already added
        // to parent.
        return bind(root);
    }

    @NonNull
    public static ItemBlockedBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup. It is still set when the block is left early, and
        // the exception message uses it.
        int id;
        // Each null result breaks out of this block. Reaching the return means all six children
        // exist.
        missingId: {
            // Checks stop at the first miss. If avatar, delete and divider are found but
            // gender_age_tag is not, id stays ViewIds.gender_age_tag and name and user_decorations
            // are not checked.
            id = AppResources.ViewIds.avatar;
            ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.delete;
            ImageView delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = AppResources.ViewIds.divider;
            ImageView divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = AppResources.ViewIds.gender_age_tag;
            // Lookup is by id and type, so a view under gender_age_tag that is not a
            // UserGenderAgeTagView fails with a ClassCastException rather than the missing-view
            // error.
            UserGenderAgeTagView genderAgeTag = ViewBindings.findChildViewById(rootView, id);
            if (genderAgeTag == null) {
                break missingId;
            }

            id = AppResources.ViewIds.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = AppResources.ViewIds.user_decorations;
            UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
            if (userDecorations == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ItemBlockedBinding((ConstraintLayout) rootView, avatar, delete, divider, genderAgeTag, name,
                    userDecorations);
        }
        // getResourceName gives the full resource name of the failing id, so the message points at
        // the missing view in the layout.
        throw new NullPointerException("Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)));
    }
}
