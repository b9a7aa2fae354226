/*
 * Gives typed access to the views of the bottom input bar: icon and count pairs for collection,
 * comment and like, a divider, a Group, a ShapeView background and the root. inflate creates the
 * tree from layout_bottom_input and passes its root to bind. bind finds nine children by id in a
 * fixed order and stops at the first missing one with a NullPointerException naming its resource.
 * The root is stored twice, as rootView and as main, so both fields refer to one ConstraintLayout.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeView;

public final class LayoutBottomInputBinding implements ViewBinding {

    /**
     * Same object as main; getRoot returns this field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView collection;

    @NonNull
    public final CustomTextView collectionCount;

    @NonNull
    public final ImageView comment;

    @NonNull
    public final CustomTextView commentCount;

    /**
     * Held as a plain View, so whatever view type carries this id is accepted.
     */
    @NonNull
    public final View divider;

    /**
     * A ConstraintLayout Group; changing its visibility changes that of every view it references
     * in the layout.
     */
    @NonNull
    public final Group groupComment;

    @NonNull
    public final ImageView like;

    @NonNull
    public final CustomTextView likeCount;

    /**
     * Points at the root itself, not at a child found by id.
     */
    @NonNull
    public final ConstraintLayout main;

    @NonNull
    public final ShapeView textBG;

    /**
     * Receives the root twice, once as rootView and once as main.
     */
    private LayoutBottomInputBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ImageView collection,
        @NonNull CustomTextView collectionCount,
        @NonNull ImageView comment,
        @NonNull CustomTextView commentCount,
        @NonNull View divider,
        @NonNull Group groupComment,
        @NonNull ImageView like,
        @NonNull CustomTextView likeCount,
        @NonNull ConstraintLayout main,
        @NonNull ShapeView textBG
    ) {
        this.rootView = rootView;
        this.collection = collection;
        this.collectionCount = collectionCount;
        this.comment = comment;
        this.commentCount = commentCount;
        this.divider = divider;
        this.groupComment = groupComment;
        this.like = like;
        this.likeCount = likeCount;
        this.main = main;
        this.textBG = textBG;
    }

    /**
     * 绑定布局方法
     */
    @NonNull
    public static LayoutBottomInputBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so the throw can still read the id of the failed lookup,
        // e.g. ViewIds.like when the like icon is the first absent view.
        int id;
        // A break from any check lands on the throw below; falling through to the return needs all
        // nine lookups to succeed.
        missingId: {
            id = AppResources.ViewIds.collection;
            ImageView ivCollection = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivCollection == null) {
                break missingId;
            }

            id = AppResources.ViewIds.collectionCount;
            CustomTextView tvCollectionCount = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCollectionCount == null) {
                break missingId;
            }

            id = AppResources.ViewIds.comment;
            ImageView ivMessage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMessage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.commentCount;
            CustomTextView tvMessageCount = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvMessageCount == null) {
                break missingId;
            }

            id = AppResources.ViewIds.divider;
            // With the target typed as View this lookup has no narrowing cast, so unlike the
            // others it cannot fail on type, only on absence.
            View vPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (vPlaceholder == null) {
                break missingId;
            }

            id = AppResources.ViewIds.groupComment;
            Group groupMessage = (Group) ViewBindings.findChildViewById(rootView, id);
            if (groupMessage == null) {
                break missingId;
            }

            id = AppResources.ViewIds.like;
            ImageView ivLike = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLike == null) {
                break missingId;
            }

            id = AppResources.ViewIds.likeCount;
            CustomTextView tvLikeCount = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
            if (tvLikeCount == null) {
                break missingId;
            }

            // 根布局同时作为 main
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

            // Last check; its failure reports textBG because id was set just before the lookup.
            id = AppResources.ViewIds.textBG;
            ShapeView tvEditInput01 = (ShapeView) ViewBindings.findChildViewById(rootView, id);
            if (tvEditInput01 == null) {
                break missingId;
            }

            // 成功绑定所有字段
            return new LayoutBottomInputBinding(
                constraintLayout,
                ivCollection,
                tvCollectionCount,
                ivMessage,
                tvMessageCount,
                vPlaceholder,
                groupMessage,
                ivLike,
                tvLikeCount,
                constraintLayout,
                tvEditInput01
            );
        }
        // Turns the failing id into its full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutBottomInputBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: no layout params from a container and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutBottomInputBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflated unattached so the call returns the new root, not the parent; the parent still
        // supplies layout params.
        View root = inflater.inflate(AppResources.LayoutIds.layout_bottom_input, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
