/*
 * Holds typed references to the views of the user profile edit layout: option rows for avatar,
 * name, birthday, country and signature, the photo wall block with its preview list, and the
 * shared title bar. inflate builds R.layout.v_activity_user_update and passes the root to bind.
 * bind resolves thirteen required children by ID in order and builds the binding only if every one
 * is present. When one is absent it throws with that ID's resource name, so no instance exists
 * with a null field. getRoot returns the ConstraintLayout root.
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

import base.widget.text.CustomTextView;

import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.ProfileOptionView;

/**
 * 界面 : '编辑用户信息'界面
 * 布局文件: v_activity_user_update.xml
 */
public final class VActivityUserUpdateBinding implements ViewBinding
{
    /**
     * Top of the inflated tree. photoWallLayout is a second ConstraintLayout found below it, so
     * the two should not be confused when working with constraints.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ProfileOptionView avatar;
    @NonNull
    public final ImageView bg;
    @NonNull
    public final ProfileOptionView birthday;
    @NonNull
    public final ProfileOptionView country;
    @NonNull
    public final LinearLayout llTitle;
    @NonNull
    public final VLayoutWidgetTitleBinding lyTitleBar;
    @NonNull
    public final ProfileOptionView name;
    @NonNull
    public final ImageView photoWallArrow;
    @NonNull
    public final ConstraintLayout photoWallLayout;
    /**
     * Preview list for the photo wall; this class sets no adapter on it.
     */
    @NonNull
    public final RecyclerView photoWallPreviewList;
    @NonNull
    public final CustomTextView photoWallTitle;
    @NonNull
    public final ProfileOptionView signature;
    @NonNull
    public final View topView;

    /**
     * Five parameters are ProfileOptionView and two are ImageView, so the order here must match
     * the call in bind exactly. A swap would still compile and bind, say, birthday to the country
     * row.
     */
    private VActivityUserUpdateBinding(@NonNull ConstraintLayout rootView,
            @NonNull ProfileOptionView avatar, @NonNull ImageView bg,
            @NonNull ProfileOptionView birthday, @NonNull ProfileOptionView country,
            @NonNull LinearLayout llTitle,
            @NonNull VLayoutWidgetTitleBinding lyTitleBar, @NonNull ProfileOptionView name,
            @NonNull ImageView photoWallArrow, @NonNull ConstraintLayout photoWallLayout,
            @NonNull RecyclerView photoWallPreviewList,
            @NonNull CustomTextView photoWallTitle, @NonNull ProfileOptionView signature,
            @NonNull View topView) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.bg = bg;
        this.birthday = birthday;
        this.country = country;
        this.llTitle = llTitle;
        this.lyTitleBar = lyTitleBar;
        this.name = name;
        this.photoWallArrow = photoWallArrow;
        this.photoWallLayout = photoWallLayout;
        this.photoWallPreviewList = photoWallPreviewList;
        this.photoWallTitle = photoWallTitle;
        this.signature = signature;
        this.topView = topView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VActivityUserUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root has no layout params from a container until the caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VActivityUserUpdateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so layout params for the root come from it,
        // while the add stays under this method's control. A null parent with attachToParent true
        // throws at addView.
        View root = inflater.inflate(R.layout.v_activity_user_update, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VActivityUserUpdateBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups follow the field order, and each sets id first. On the first null, the break
        // leaves id on that child and the rest are skipped; for example, a missing country stops
        // before ll_title is searched.
        missingId: {
            id = R.id.avatar;
            ProfileOptionView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.bg;
            ImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.birthday;
            ProfileOptionView birthday = ViewBindings.findChildViewById(rootView, id);
            if (birthday == null) {
                break missingId;
            }

            id = R.id.country;
            ProfileOptionView country = ViewBindings.findChildViewById(rootView, id);
            if (country == null) {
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
            // The title bar View is wrapped by VLayoutWidgetTitleBinding.bind, which resolves its
            // inner views.
            VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

            id = R.id.name;
            ProfileOptionView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.photo_wall_arrow;
            ImageView photoWallArrow = ViewBindings.findChildViewById(rootView, id);
            if (photoWallArrow == null) {
                break missingId;
            }

            id = R.id.photo_wall_layout;
            // Typed as ConstraintLayout; if the view with this ID is of another type, the generic
            // lookup result fails with a ClassCastException at this assignment.
            ConstraintLayout photoWallLayout = ViewBindings.findChildViewById(rootView, id);
            if (photoWallLayout == null) {
                break missingId;
            }

            id = R.id.photo_wall_preview_list;
            RecyclerView photoWallPreviewList = ViewBindings.findChildViewById(rootView, id);
            if (photoWallPreviewList == null) {
                break missingId;
            }

            id = R.id.photo_wall_title;
            CustomTextView photoWallTitle = ViewBindings.findChildViewById(rootView, id);
            if (photoWallTitle == null) {
                break missingId;
            }

            id = R.id.signature;
            ProfileOptionView signature = ViewBindings.findChildViewById(rootView, id);
            if (signature == null) {
                break missingId;
            }

            id = R.id.top_view;
            View topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded. The root cast throws a
            // ClassCastException if the layout's top element is not a ConstraintLayout.
            return new VActivityUserUpdateBinding((ConstraintLayout) rootView, avatar, bg, birthday, country,
                    llTitle, binding_lyTitleBar, name, photoWallArrow, photoWallLayout,
                    photoWallPreviewList, photoWallTitle, signature, topView);
        }
        // getResourceName gives the full name of the missing ID, for example
        // com.normevex.vocoo:id/photo_wall_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
