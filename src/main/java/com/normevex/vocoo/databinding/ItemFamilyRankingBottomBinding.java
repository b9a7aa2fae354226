/*
 * Binds the family ranking bottom item layout, whose root is a bare Space with no children to
 * resolve. The binding offers just that view through a typed getRoot, reached by the same
 * inflate-then-bind path.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.normevex.vocoo.AppResources;

public final class ItemFamilyRankingBottomBinding implements ViewBinding {
  @NonNull
  private final Space rootSpace;

  private ItemFamilyRankingBottomBinding(@NonNull Space rootSpace) {
    this.rootSpace = rootSpace;
  }

  @Override
  @NonNull
  public Space getRoot() {
    return rootSpace;
  }

  @NonNull
  public static ItemFamilyRankingBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyRankingBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_family_ranking_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyRankingBottomBinding bind(@NonNull View rootView) {
    // A null root throws with the parameter name, and a non-Space root fails at the cast below, so
    // the layout's root must stay a Space.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemFamilyRankingBottomBinding((Space) rootView);
  }
}
