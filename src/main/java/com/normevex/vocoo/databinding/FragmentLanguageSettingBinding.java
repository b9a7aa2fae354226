/*
 * Binds the language setting screen to typed fields under a LinearLayout root: a title row, an
 * included title bar wrapped in its own binding, a list and a top view. bind resolves these in
 * order and turns the title bar view into a nested VLayoutWidgetTitleBinding. It throws with the
 * resource name of the first child it cannot find. inflate only supplies the tree to bind.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class FragmentLanguageSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * A nested binding rather than a view, so the title bar's own children are reached through it.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  /**
   * Filled from the languageRecyclerView id, not a recyclerView id, so the field name and the
   * layout id differ.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View topView;

  private FragmentLanguageSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull RecyclerView recyclerView, @NonNull View topView) {
    this.rootView = rootView;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.recyclerView = recyclerView;
    this.topView = topView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(AppResources.LayoutIds.fragmentLanguageSetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLanguageSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = AppResources.ViewIds.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it always receives an existing view;
      // anything it throws passes straight out of this method.
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      // A missing list reports languageRecyclerView as the absent id, which is the name to search
      // for in the layout.
      id = AppResources.ViewIds.languageRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException for a root of any other type, even after
      // all four lookups have passed.
      return new FragmentLanguageSettingBinding((LinearLayout) rootView, llTitle, binding_lyTitleBar,
          recyclerView, topView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
