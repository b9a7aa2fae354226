/*
 * Holds typed references to the views of the relationship-requests activity layout: a back image,
 * a MagicIndicator, a status-bar placeholder, a title placeholder and a ViewPager2, all under a
 * ConstraintLayout root. Callers either inflate the layout through one of the two inflate methods,
 * which both end in bind, or call bind directly on a view tree that is already inflated. bind
 * looks up every child by id and builds the binding only when all of them are present. Because the
 * fields are final, the references stay fixed for the binding's lifetime.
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
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources.Layouts;
import com.normevex.vocoo.AppResources.ViewIds;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityRelationshipRequestsBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to ConstraintLayout, so a layout whose root is
   * another type fails with ClassCastException after all lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final LinearLayout statusBarPlaceholder;

  @NonNull
  public final View titlePlaceholder;

  /**
   * Filled from the view with id vPager; the field name and the id name differ, so search the
   * layout for vPager.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private ActivityRelationshipRequestsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBack, @NonNull MagicIndicator magicIndicator,
      @NonNull LinearLayout statusBarPlaceholder, @NonNull View titlePlaceholder,
      @NonNull ViewPager2 vPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.magicIndicator = magicIndicator;
    this.statusBarPlaceholder = statusBarPlaceholder;
    this.titlePlaceholder = titlePlaceholder;
    this.viewPager = vPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelationshipRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelationshipRequestsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view. Attaching is done separately below, so bind always receives the
    // layout's own root rather than the parent.
    View root = inflater.inflate(Layouts.activityRelationshipRequests, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelationshipRequestsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, and the first null jumps past the return to the throw. Views
    // after it are not looked up, so if ivBack and vPager are both absent, only ivBack is
    // reported.
    missingId: {
      id = ViewIds.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView,ViewIds.ivBack);
      if (ivBack == null) {
        break missingId;
      }

      id = ViewIds.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView,ViewIds.magicIndicator);
      if (magicIndicator == null) {
        break missingId;
      }

      id = ViewIds.statusBarPlaceholder;
      LinearLayout statusBarPlaceholder = ViewBindings.findChildViewById(rootView,ViewIds.statusBarPlaceholder);
      if (statusBarPlaceholder == null) {
        break missingId;
      }

      id =ViewIds.titlePlaceholder;
      View titlePlaceholder = ViewBindings.findChildViewById(rootView,ViewIds.titlePlaceholder);
      if (titlePlaceholder == null) {
        break missingId;
      }

      id =ViewIds.vPager;
      ViewPager2 vPager = ViewBindings.findChildViewById(rootView,ViewIds.vPager);
      if (vPager == null) {
        break missingId;
      }

      return new ActivityRelationshipRequestsBinding((ConstraintLayout) rootView, ivBack,
          magicIndicator, statusBarPlaceholder, titlePlaceholder, vPager);
    }
    // Reached only by a break. id still holds the id of the missing view, and getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
