/*
 * Holds typed references to the views of the photo wall edit layout: a background image, the title
 * area, the title bar binding, a top view and the RecyclerView for the photo list. inflate builds
 * R.layout.v_activity_user_photo_wall_edit and hands its root to bind. bind checks five required
 * children in order and builds the binding only if all exist. getRoot returns the ConstraintLayout
 * root for the caller to display.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.R;

/**
 * 界面：编辑照片墙界面 -- 使用 ViewBinding 绑定此布局
 * 布局文件: v_activity_user_photo_wall_edit.xml
 */
public final class VActivityUserPhotoWallEditBinding implements ViewBinding
{
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView bg;
    @NonNull
    public final LinearLayout llTitle;
    @NonNull
    public final VLayoutWidgetTitleBinding lyTitleBar;
    /**
     * Only the list view is held here; this class sets no adapter on it.
     */
    @NonNull
    public final RecyclerView photoWallList;
    @NonNull
    public final View topView;

    /**
     * topView is typed as plain View, so any view would fit that slot; the argument order in bind
     * must match this signature exactly.
     */
    private VActivityUserPhotoWallEditBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
            @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
            @NonNull RecyclerView photoWallList, @NonNull View topView) {
        this.rootView = rootView;
        this.bg = bg;
        this.llTitle = llTitle;
        this.lyTitleBar = lyTitleBar;
        this.photoWallList = photoWallList;
        this.topView = topView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VActivityUserPhotoWallEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VActivityUserPhotoWallEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets LayoutInflater create layout params
        // for the root from it. attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.v_activity_user_photo_wall_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VActivityUserPhotoWallEditBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step sets id before the search, so when a lookup returns null the break leaves id
        // naming that child, and the later ones go unchecked.
        missingId: {
            id = R.id.bg;
            ImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.ll_title;
            LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
            if (llTitle == null) {
                break missingId;
            }

            id = R.id.ly_title_bar;
            View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (lyTitleBar == null) {
                break missingId;
            }
            // The title bar is bound through its own binding class, so its inner views are
            // resolved there rather than by this method.
            VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

            id = R.id.photo_wall_list;
            RecyclerView photoWallList = ViewBindings.findChildViewById(rootView, id);
            if (photoWallList == null) {
                break missingId;
            }

            id = R.id.top_view;
            View topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all children are found; a root of
            // another type then fails with a ClassCastException.
            return new VActivityUserPhotoWallEditBinding((ConstraintLayout) rootView, bg, llTitle,
                    binding_lyTitleBar, photoWallList, topView);
        }
        // A missing ID such as photo_wall_list becomes com.normevex.vocoo:id/photo_wall_list in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
