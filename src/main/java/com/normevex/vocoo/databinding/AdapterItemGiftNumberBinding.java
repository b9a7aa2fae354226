/*
 * Binds the adapter_item_gift_number layout, a LinearLayout root holding one number text, to a
 * typed holder. inflate builds the tree, and bind requires that text view and throws when it is
 * absent.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.R;

public final class AdapterItemGiftNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final CustomTextView tvNumber;

  private AdapterItemGiftNumberBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView tvNumber) {
    this.root = rootView;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemGiftNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemGiftNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the item root instead of parent. With attachToParent
    // true the root is then added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_item_gift_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemGiftNumberBinding bind(@NonNull View rootView) {
    int id;
    // If tv_number is not found, the break skips the constructor, and id, still tv_number, names
    // it in the NullPointerException.
    missingId: {
      id = R.id.tv_number;
      CustomTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // The cast only happens once the text view is found, so a wrong root type shows up here as
      // ClassCastException.
      return new AdapterItemGiftNumberBinding((LinearLayout) rootView, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
