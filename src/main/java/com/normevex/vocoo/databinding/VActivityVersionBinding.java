/*
 * Holds typed references to the views of the version info layout: the launcher icon, an app name
 * image, a version text, the community, privacy and service option rows, and the shared title bar.
 * inflate builds R.layout.v_activity_version and passes its root to bind. bind resolves ten
 * required children by ID in a fixed order and constructs the binding only when all are found. If
 * one is absent, bind throws naming it; getRoot returns the ConstraintLayout root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.ProfileOptionView;

/**
 * 界面：'版本信息' 界面 的 ViewBinding 绑定类
 * 布局文件: v_activity_version.xml
 */
public final class VActivityVersionBinding implements ViewBinding
{
    /**
     * An ImageView, not a text view, so the app name here is shown as an image and cannot be set
     * with setText.
     */
    @NonNull
    public final ImageView appName;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView bg;
    @NonNull
    public final ProfileOptionView community;
    /**
     * Typed as the Material ShapeableImageView, so callers can change its shape appearance without
     * a cast.
     */
    @NonNull
    public final ShapeableImageView icLauncher;
    @NonNull
    public final LinearLayout llTitle;
    @NonNull
    public final VLayoutWidgetTitleBinding lyTitleBar;
    @NonNull
    public final ProfileOptionView privacy;
    @NonNull
    public final ProfileOptionView service;
    @NonNull
    public final View topView;
    @NonNull
    public final CustomTextView version;

    /**
     * Three ProfileOptionView and two ImageView parameters share types, so bind must pass them in
     * this order, or rows such as privacy and service would be swapped without error.
     */
    private VActivityVersionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appName,
            @NonNull ImageView bg, @NonNull ProfileOptionView community,
            @NonNull ShapeableImageView icLauncher, @NonNull LinearLayout llTitle,
            @NonNull VLayoutWidgetTitleBinding lyTitleBar, @NonNull ProfileOptionView privacy,
            @NonNull ProfileOptionView service, @NonNull View topView,
            @NonNull CustomTextView version) {
        this.rootView = rootView;
        this.appName = appName;
        this.bg = bg;
        this.community = community;
        this.icLauncher = icLauncher;
        this.llTitle = llTitle;
        this.lyTitleBar = lyTitleBar;
        this.privacy = privacy;
        this.service = service;
        this.topView = topView;
        this.version = version;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VActivityVersionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VActivityVersionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching lets it supply the root's layout params.
        // With attachToParent true, a null parent throws at addView.
        View root = inflater.inflate(R.layout.v_activity_version, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VActivityVersionBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step sets id before searching, so a break leaves id on the first missing child. For
        // example, if privacy is absent, service, top_view and version are never searched.
        missingId: {
            id = R.id.app_name;
            ImageView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.bg;
            ImageView bg = ViewBindings.findChildViewById(rootView, id);
            if (bg == null) {
                break missingId;
            }

            id = R.id.community;
            ProfileOptionView community = ViewBindings.findChildViewById(rootView, id);
            if (community == null) {
                break missingId;
            }

            id = R.id.ic_launcher;
            ShapeableImageView icLauncher = ViewBindings.findChildViewById(rootView, id);
            if (icLauncher == null) {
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
            // The title bar is bound through its own binding class, which resolves its inner
            // views.
            VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

            id = R.id.privacy;
            ProfileOptionView privacy = ViewBindings.findChildViewById(rootView, id);
            if (privacy == null) {
                break missingId;
            }

            id = R.id.service;
            ProfileOptionView service = ViewBindings.findChildViewById(rootView, id);
            if (service == null) {
                break missingId;
            }

            id = R.id.top_view;
            View topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) {
                break missingId;
            }

            id = R.id.version;
            CustomTextView version = ViewBindings.findChildViewById(rootView, id);
            if (version == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeed. The cast throws a ClassCastException if
            // the layout's top element is not a ConstraintLayout.
            return new VActivityVersionBinding((ConstraintLayout) rootView, appName, bg, community, icLauncher,
                    llTitle, binding_lyTitleBar, privacy, service, topView, version);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning means no binding holds a null field. getResourceName
        // turns id into a readable name such as com.normevex.vocoo:id/version.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
