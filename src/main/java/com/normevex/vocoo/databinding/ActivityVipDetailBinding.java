/*
 * Gives typed access to the root and six views of the layout
 * AppResources.LayoutIds.activityVipDetail. inflate builds the tree and passes it to bind. bind
 * looks up each id under the root in a fixed order and, once all are found, builds the object
 * through the private constructor. The first id with no view ends binding with a
 * NullPointerException naming it, so an instance never holds a null field.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityVipDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView back;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ImageView rule;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ShapeTextView vipTitle;

  private ActivityVipDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull MagicIndicator magicIndicator, @NonNull ImageView rule,
      @NonNull ConstraintLayout toolbar, @NonNull ViewPager2 viewPager,
      @NonNull ShapeTextView vipTitle) {
    this.root = rootView;
    this.back = back;
    this.magicIndicator = magicIndicator;
    this.rule = rule;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.vipTitle = vipTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityVipDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so attaching happens only through addView below; attachToParent true
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(AppResources.LayoutIds.activityVipDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    // id is set before each search, so a break leaves it on the missing view; checks follow field
    // order, so with both back and vipTitle absent the message names back.
    missingId: {
      id = AppResources.ViewIds.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = AppResources.ViewIds.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rule;
      ImageView rule = ViewBindings.findChildViewById(rootView, id);
      if (rule == null) {
        break missingId;
      }

      id = AppResources.ViewIds.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.viewPager;
      // The result is cast to the local's declared type; a view of another class under this id
      // throws ClassCastException rather than breaking out.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = AppResources.ViewIds.vipTitle;
      ShapeTextView vipTitle = ViewBindings.findChildViewById(rootView, id);
      if (vipTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException after all
      // lookups succeed.
      return new ActivityVipDetailBinding((ConstraintLayout) rootView, back, magicIndicator, rule,
          toolbar, viewPager, vipTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
