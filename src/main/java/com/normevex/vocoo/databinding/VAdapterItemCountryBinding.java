/*
 * Binds the country list item layout to typed fields for its code text, name text and national
 * image. Inflate builds the views from the layout resource and hands the root to bind. Bind looks
 * up the three children in order and stops at the first one that is missing. The root is cast to
 * ConstraintLayout, so the layout's top element must be that type or the cast throws.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class VAdapterItemCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView code;

  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView national;

  private VAdapterItemCountryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView code,
      @NonNull TextView name, @NonNull ImageView national) {
    this.root = rootView;
    this.code = code;
    this.name = name;
    this.national = national;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VAdapterItemCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VAdapterItemCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.vAdapterItemCountry, parent, false);
    // attachToParent true with a null parent throws here, because parent is dereferenced.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VAdapterItemCountryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.national;
      ImageView national = ViewBindings.findChildViewById(rootView, id);
      if (national == null) {
        break missingId;
      }

      return new VAdapterItemCountryBinding((ConstraintLayout) rootView, code, name, national);
    }
    // Example: if code and name are found but national is not, id still holds the national id, so
    // the message ends with that view's full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
