/*
 * Binds a ConstraintLayout-rooted layout to a state icon, a time label and a count text. The
 * inflate overloads create the view tree and delegate to bind. bind resolves the three children in
 * order and throws for the first one missing, so a returned binding never holds a null field.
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

import base.widget.text.CustomNumTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class ViewLuckBagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView stateIcon;

  @NonNull
  public final ShapeTextView time;

  @NonNull
  public final CustomNumTextView countText;

  private ViewLuckBagBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView state, @NonNull ShapeTextView tvTime, @NonNull CustomNumTextView tvCount) {
    this.rootView = rootView;
    // The fields are renamed from the layout IDs: state becomes stateIcon, time stays time, and
    // tvCount becomes countText. bind supplies them by position.
    this.stateIcon = state;
    this.time = tvTime;
    this.countText = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLuckBagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLuckBagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.view_luck_bag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLuckBagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run state, time, then tvCount. If state and time resolve but tvCount does not, the
      // break leaves id at tvCount and that name appears in the message.
      id = AppResources.ViewIds.state;
      ImageView state = ViewBindings.findChildViewById(rootView, id);
      if (state == null) {
        break missingId;
      }

      id = AppResources.ViewIds.time;
      ShapeTextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvCount;
      CustomNumTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The cast means the layout's root must be a ConstraintLayout or a subclass.
      return new ViewLuckBagBinding((ConstraintLayout) rootView, state, tvTime, tvCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
