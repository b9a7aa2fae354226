/*
 * Binds the country-code picker screen's layout to typed view references. A caller gets an
 * instance from inflate, which builds the view tree from the layout resource, or from bind, which
 * takes a tree that already exists; both paths end in bind. bind looks up each required view by id
 * in a fixed order and hands them to the private constructor, so every field of a returned
 * instance is set. The first view it cannot find stops the lookups and raises a
 * NullPointerException naming that id; the two included layouts are wrapped in their own binding
 * types.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.letterbar.SideLetterBar;

import com.normevex.vocoo.AppResources;

public final class VActivitySelectCountryCodeBinding implements ViewBinding {
  /**
   * Root of the tree, the same object that was passed to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the view with id edit_search.
   */
  @NonNull
  public final EditText searchInput;

  @NonNull
  public final LayoutSearchEmptyBinding emptyBinding;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * Same object as rootView: bind casts the root instead of looking it up, because the id lookups
   * search only the root's descendants.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final VLayoutWidgetTitleBinding titleBar;

  /**
   * Holds the view with id recycler_view.
   */
  @NonNull
  public final RecyclerView countryList;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final SideLetterBar sideLetterBar;

  @NonNull
  public final View topView;

  /**
   * Private, so an instance can only come from bind, which passes only views it has already found.
   */
  private VActivitySelectCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editSearch, @NonNull LayoutSearchEmptyBinding emptyView,
      @NonNull FrameLayout llContent, @NonNull ConstraintLayout llRoot,
      @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout searchLayout,
      @NonNull SideLetterBar sideLetterBar, @NonNull View topView) {
    this.rootView = rootView;
    this.searchInput = editSearch;
    this.emptyBinding = emptyView;
    this.contentLayout = llContent;
    this.rootLayout = llRoot;
    this.titleLayout = llTitle;
    this.titleBar = lyTitleBar;
    this.countryList = recyclerView;
    this.searchLayout = searchLayout;
    this.sideLetterBar = sideLetterBar;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivitySelectCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivitySelectCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed so the inflater can build layout params for the root, but attachToRoot is
    // false so the call returns the layout's own root rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_select_country_code, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VActivitySelectCountryCodeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so after a break id holds the id that was not found,
    // and the code after the block reports it.
    missingId: {
      id = AppResources.ViewIds.edit_search;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = AppResources.ViewIds.empty_view;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The included layout's children are bound by its own binding class.
      LayoutSearchEmptyBinding emptyBinding = LayoutSearchEmptyBinding.bind(emptyView);

      id = AppResources.ViewIds.ll_content;
      FrameLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout, even though the
      // earlier lookups succeeded.
      ConstraintLayout llRoot = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ly_title_bar;
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      VLayoutWidgetTitleBinding titleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = AppResources.ViewIds.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.search_layout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.side_letter_bar;
      SideLetterBar sideLetterBar = ViewBindings.findChildViewById(rootView, id);
      if (sideLetterBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      return new VActivitySelectCountryCodeBinding((ConstraintLayout) rootView, editSearch,
          emptyBinding, llContent, llRoot, llTitle, titleBar, recyclerView, searchLayout,
          sideLetterBar, topView);
    }
    // Turns the id into its resource name for the message; if ll_content were the missing view,
    // the message would end with a name of the form package:id/ll_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
