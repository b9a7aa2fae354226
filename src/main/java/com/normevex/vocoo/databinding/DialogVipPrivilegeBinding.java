/*
 * Wraps the VIP privilege dialog layout, whose root is a ShapeConstraintLayout, exposing its icon,
 * name, detailed text and confirm button. inflate creates the view tree and bind resolves the four
 * children by id, stopping at the first that cannot be found; only a complete set produces a
 * binding.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class DialogVipPrivilegeBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeTextView confirm;

  @NonNull
  public final TextView detailed;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ShapeTextView name;

  private DialogVipPrivilegeBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeTextView confirm, @NonNull TextView detailed, @NonNull ImageView icon,
      @NonNull ShapeTextView name) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.detailed = detailed;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVipPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.dialog_vip_privilege, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVipPrivilegeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run confirm, detailed, icon, name. When several are absent, the one earliest in
      // this order is the one reported.
      id = AppResources.ViewIds.confirm;
      ShapeTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detailed;
      TextView detailed = ViewBindings.findChildViewById(rootView, id);
      if (detailed == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      ShapeTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The layout's root element must itself be a ShapeConstraintLayout; a plain ConstraintLayout
      // root would fail this cast with ClassCastException.
      return new DialogVipPrivilegeBinding((ShapeConstraintLayout) rootView, confirm, detailed,
          icon, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
