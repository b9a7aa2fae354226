/*
 * Wraps an inflated item_mine_profile layout around its single ProfileOptionView child. bind finds
 * that child by ID under the root and throws if it is absent. The inflate overloads inflate the
 * layout first and then call bind.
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
import com.normevex.vocoo.widget.ProfileOptionView;

public final class ItemMineProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProfileOptionView profileOption;

  private ItemMineProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProfileOptionView profileOption) {
    this.rootView = rootView;
    this.profileOption = profileOption;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMineProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMineProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is supplied for layout params only. Attachment is left to addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.item_mine_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMineProfileBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block: the check throws at once, naming
    // profile_option_view through its resource name.
    int id = AppResources.ViewIds.profile_option_view;
    ProfileOptionView profileOption = ViewBindings.findChildViewById(rootView, id);
    if (profileOption == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The root must be a ConstraintLayout or this cast throws.
    return new ItemMineProfileBinding((ConstraintLayout) rootView, profileOption);
  }
}
