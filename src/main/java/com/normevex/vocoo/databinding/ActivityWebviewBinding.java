/*
 * Binds the activity_webview layout to typed fields for its root, a background image, a hidden
 * back button and its container, a title container, a loading progress bar, a nested title-bar
 * binding, a top spacer view, and a custom web view widget. inflate creates the tree and passes it
 * to bind. bind checks each required id under the root and either builds the object or throws,
 * naming the first id that is missing. The root appears twice, as the private root and as the
 * public mainLayout field, so both refer to one object.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.CustomWebViewWidget;

/**
 * View binding for activity_webview.xml.
 */
public final class ActivityWebviewBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView background;

    @NonNull
    public final ImageView hiddenNavBack;

    @NonNull
    public final FrameLayout hiddenNavBackContainer;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final ProgressBar loadingView;

    /**
     * Nested binding created from the view found under ly_title_bar; its own views are reached
     * through this field.
     */
    @NonNull
    public final VLayoutWidgetTitleBinding titleBar;

    /**
     * Not looked up by id: bind passes the root view here, so it is the same object getRoot
     * returns, and changes made through either one affect both.
     */
    @NonNull
    public final ConstraintLayout mainLayout;

    /**
     * Typed as plain View because only base View behaviour is needed from it; no narrower cast is
     * made.
     */
    @NonNull
    public final View topView;

    @NonNull
    public final CustomWebViewWidget webView;

    private ActivityWebviewBinding(
        @NonNull ConstraintLayout root,
        @NonNull ImageView background,
        @NonNull ImageView hiddenNavBack,
        @NonNull FrameLayout hiddenNavBackContainer,
        @NonNull LinearLayout titleLayout,
        @NonNull ProgressBar loadingView,
        @NonNull VLayoutWidgetTitleBinding titleBar,
        @NonNull ConstraintLayout mainLayout,
        @NonNull View topView,
        @NonNull CustomWebViewWidget webView
    ) {
        this.root = root;
        this.background = background;
        this.hiddenNavBack = hiddenNavBack;
        this.hiddenNavBackContainer = hiddenNavBackContainer;
        this.titleLayout = titleLayout;
        this.loadingView = loadingView;
        this.titleBar = titleBar;
        this.mainLayout = mainLayout;
        this.topView = topView;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebviewBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // parent supplies layout params only; the attach below is separate so that bind gets the
        // layout's own root, not parent.
        View root = inflater.inflate(AppResources.LayoutIds.activity_webview, parent, false);
        // Requires a non-null parent, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebviewBinding bind(@NonNull View rootView) {
        // Tracks the id of the lookup in progress; after a break, it names the missing view.
        int id;

        // Any missing child view jumps out with its id left in id
        missingId: {
            // The bg id feeds the field named background; lookups then follow alphabetical id
            // order, so only the first missing id in that order is reported.
            id = AppResources.ViewIds.bg;
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) break missingId;

            id = AppResources.ViewIds.hidden_nav_back;
            ImageView hiddenNavBack = ViewBindings.findChildViewById(rootView, id);
            if (hiddenNavBack == null) break missingId;

            id = AppResources.ViewIds.hidden_nav_back_container;
            FrameLayout hiddenNavBackContainer = ViewBindings.findChildViewById(rootView, id);
            if (hiddenNavBackContainer == null) break missingId;

            // ll_title is expected to be a LinearLayout in this layout; a view of another type
            // under that id fails the assignment with ClassCastException.
            id = AppResources.ViewIds.ll_title;
            LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) break missingId;

            id = AppResources.ViewIds.loading_view;
            ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) break missingId;

            id = AppResources.ViewIds.ly_title_bar;
            View titleBarView = ViewBindings.findChildViewById(rootView, id);
            // The check comes before the nested bind, so a missing title-bar include is reported
            // as ly_title_bar.
            if (titleBarView == null) break missingId;
            VLayoutWidgetTitleBinding titleBar = VLayoutWidgetTitleBinding.bind(titleBarView);

            id = AppResources.ViewIds.top_view;
            View topView = ViewBindings.findChildViewById(rootView, id);
            if (topView == null) break missingId;

            id = AppResources.ViewIds.web_view;
            CustomWebViewWidget webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) break missingId;

            // rootView is cast to ConstraintLayout and passed twice, once for root and once for
            // mainLayout, so the layout's top element must be a ConstraintLayout.
            return new ActivityWebviewBinding(
                (ConstraintLayout) rootView,
                background,
                hiddenNavBack,
                hiddenNavBackContainer,
                titleLayout,
                loadingView,
                titleBar,
                (ConstraintLayout) rootView,
                topView,
                webView
            );
        }
        // Resolves the failing id to its package:type/entry name for the exception; unknown ids
        // raise Resources.NotFoundException instead.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
