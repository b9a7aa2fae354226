/*
 * Binds a LinearLayout row holding an ImageView and a TextView, located by id under the root.
 * Either inflate overload produces the view tree and calls bind. bind can also be used on its own
 * for a row built elsewhere, as long as both ids sit beneath it.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class ItemInvisibleInspectionReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView reasonIcon;

  @NonNull
  public final TextView reasonText;

  private ItemInvisibleInspectionReasonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView reasonIcon, @NonNull TextView reasonText) {
    this.rootView = rootView;
    this.reasonIcon = reasonIcon;
    this.reasonText = reasonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInvisibleInspectionReasonBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, so the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvisibleInspectionReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.item_invisible_inspection_reason, parent,
        false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true. If bind fails afterwards, the row
      // stays added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvisibleInspectionReasonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = AppResources.ViewIds.reasonIcon;
      // ImageView is the declared type, so a view of another class under this id throws
      // ClassCastException on assignment.
      ImageView reasonIcon = ViewBindings.findChildViewById(rootView, id);
      if (reasonIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.reasonText;
      TextView reasonText = ViewBindings.findChildViewById(rootView, id);
      if (reasonText == null) {
        break missingId;
      }

      return new ItemInvisibleInspectionReasonBinding((LinearLayout) rootView, reasonIcon,
          reasonText);
    }
    // For example, with reasonIcon present and reasonText absent, id still holds reasonText's
    // value, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
