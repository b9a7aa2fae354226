/*
 * Binds the country picker row layout to typed fields: a flag text, a name text and a plain View
 * used as the selection indicator. Both inflate methods pass the new root to bind. Bind resolves
 * the three children by id in declaration order and only then builds the binding through the
 * private constructor. Because the constructor is private, bind is the only way to get an
 * instance, and it passes only views that were found.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class VAdapterItemCountrySelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView flag;

  @NonNull
  public final TextView name;

  /**
   * Typed only as View, so bind accepts a view of any type with this id.
   */
  @NonNull
  public final View selectIndicator;

  private VAdapterItemCountrySelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView flag, @NonNull TextView name, @NonNull View selectIndicator) {
    this.root = rootView;
    this.flag = flag;
    this.name = name;
    this.selectIndicator = selectIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VAdapterItemCountrySelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-based layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VAdapterItemCountrySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.vAdapterItemCountrySelect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VAdapterItemCountrySelectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.flag;
      TextView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.selectIndicator;
      View selectIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectIndicator == null) {
        break missingId;
      }

      return new VAdapterItemCountrySelectBinding((ConstraintLayout) rootView, flag, name,
          selectIndicator);
    }
    // id still holds the id of the lookup that returned null. For example, when flag and name were
    // found but selectIndicator was not, id is the selectIndicator id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
