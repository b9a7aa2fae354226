/*
 * Binds the first-topup gift layout to typed fields. The inflate overloads build the view tree
 * from the layout resource and hand its root to bind. bind looks up the one required child and
 * throws if it is absent. The root ConstraintLayout is exposed both through getRoot and as
 * parentLayout, so the two always refer to the same view.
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

import com.normevex.vocoo.AppResources;

public final class ViewFirstTopupGiftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView floatIcon;

  @NonNull
  public final ConstraintLayout parentLayout;

  private ViewFirstTopupGiftBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView floatIcon, @NonNull ConstraintLayout parentLayout) {
    this.rootView = rootView;
    this.floatIcon = floatIcon;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFirstTopupGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFirstTopupGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout params
    // without attaching it. Attachment happens below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.view_first_topup_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFirstTopupGiftBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.floatIcon;
      ImageView floatIcon = ViewBindings.findChildViewById(rootView, id);
      if (floatIcon == null) {
        break missingId;
      }

      // The root layout doubles as the public layout field.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      return new ViewFirstTopupGiftBinding(parentLayout, floatIcon, parentLayout);
    }
    // Only a break reaches this point, so id still holds the ID of the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
