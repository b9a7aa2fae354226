/*
 * Binds a community page layout to a tab indicator, a list and a page pager. inflate creates the
 * tree from the layout resource and passes its root to bind. bind looks up the three children by
 * id and throws a NullPointerException naming the first id it cannot find. It then builds the
 * binding with the root cast to ConstraintLayout.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class VFragmentCommunityBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;
    /**
     * Looked up and stored independently of the pager; nothing here links the list to the pages.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final androidx.viewpager2.widget.ViewPager2 viewPager;

    private VFragmentCommunityBinding(
            @NonNull ConstraintLayout root,
            @NonNull net.lucode.hackware.magicindicator.MagicIndicator magicIndicator,
            @NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
            @NonNull androidx.viewpager2.widget.ViewPager2 viewPager) {
        this.root = root;
        this.magicIndicator = magicIndicator;
        this.recyclerView = recyclerView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VFragmentCommunityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because the root is added to it with
     * addView.
     */
    @NonNull
    public static VFragmentCommunityBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so the returned view is the layout root that bind
        // expects.
        View root = inflater.inflate(AppResources.LayoutIds.vFragmentCommunity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The three lookups reuse id so the message names the view that failed; findChildViewById
     * searches only the descendants of rootView.
     */
    @NonNull
    public static VFragmentCommunityBinding bind(@NonNull View rootView) {
        int id;
        // This id is shared with the chat-room layout's indicator; each binding searches only its
        // own tree, so the two do not collide.
        id = AppResources.ViewIds.magicIndicator;
        net.lucode.hackware.magicindicator.MagicIndicator magicIndicator =
                (net.lucode.hackware.magicindicator.MagicIndicator)
                        ViewBindings.findChildViewById(rootView, id);
        if (magicIndicator == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.recyclerView;
        androidx.recyclerview.widget.RecyclerView recyclerView =
                (androidx.recyclerview.widget.RecyclerView)
                        ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        id = AppResources.ViewIds.viewPager;
        androidx.viewpager2.widget.ViewPager2 viewPager =
                (androidx.viewpager2.widget.ViewPager2)
                        ViewBindings.findChildViewById(rootView, id);
        if (viewPager == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(id));
        }
        // The root cast comes last, so a missing child is reported before a wrong root type would
        // raise ClassCastException.
        return new VFragmentCommunityBinding(
                (ConstraintLayout) rootView,
                magicIndicator, recyclerView, viewPager);
    }
}
