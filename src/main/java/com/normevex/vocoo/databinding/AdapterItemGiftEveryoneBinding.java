/*
 * Binds the adapter_item_gift_everyone layout, a LinearLayout root with a checkbox image and a
 * number text, to a typed holder. Each inflate overload builds the tree and passes it to bind,
 * which requires both children. This holder has no itemRoot field, so the root is reachable only
 * through getRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.R;

public final class AdapterItemGiftEveryoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final CustomTextView tvNumber;

  private AdapterItemGiftEveryoneBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCheckbox, @NonNull CustomTextView tvNumber) {
    this.root = rootView;
    this.ivCheckbox = ivCheckbox;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterItemGiftEveryoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemGiftEveryoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the inflated root that bind needs. Attaching by
    // hand below needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_item_gift_everyone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemGiftEveryoneBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the first lookup that returned null, checking the checkbox before the
    // number, and the throw names that view.
    missingId: {
      id = R.id.iv_checkbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_number;
      CustomTextView tvNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvNumber == null) {
        break missingId;
      }

      // The root cast is the last step, so missing children are reported before a wrong root type
      // gives ClassCastException.
      return new AdapterItemGiftEveryoneBinding((LinearLayout) rootView, ivCheckbox, tvNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
