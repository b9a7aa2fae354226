/*
 * Wraps the root ConstraintLayout of the v_item_community_push layout so callers can inflate it,
 * or bind an already inflated view, and get the root back through getRoot. The layout exposes no
 * child views, so binding only checks the root for null and casts it.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.normevex.vocoo.AppResources;

public final class VItemCommunityPushBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private VItemCommunityPushBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemCommunityPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemCommunityPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it. Attaching is
    // left to the next step, so the root is added at most once, and a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.v_item_community_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemCommunityPushBinding bind(@NonNull View rootView) {
    // There are no child ids to look up here, so null is the only case reported by message, with
    // the parameter name as its text.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new VItemCommunityPushBinding((ConstraintLayout) rootView);
  }
}
