/*
 * Binds the item_rank_top_three2 layout, whose only required child is the image with ID top.
 * inflate builds the tree, and bind either wraps it or throws an exception naming the missing ID.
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

public final class ItemRankTopThree2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is bound from the ID top, which ItemRankTopThreeBinding also looks up in its own layout.
   */
  @NonNull
  public final ImageView topImage;

  private ItemRankTopThree2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView top) {
    this.rootView = rootView;
    this.topImage = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankTopThree2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankTopThree2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(AppResources.layout.item_rank_top_three2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankTopThree2Binding bind(@NonNull View rootView) {
    // With a single child there is no labeled block: the check and the throw sit inline, and the
    // message gives the resource name of top.
    int id = AppResources.id.top;
    ImageView topImage = ViewBindings.findChildViewById(rootView, id);
    if (topImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's root to be a ConstraintLayout, or it throws
    // ClassCastException.
    return new ItemRankTopThree2Binding((ConstraintLayout) rootView, topImage);
  }
}
