/*
 * Binds a one-label row layout: the ConstraintLayout root, exposed both through getRoot and as
 * itemRoot, and a single text view tvMenu. Both inflate overloads pass the inflated root to bind,
 * which casts it, looks up tvMenu, and either builds the holder or throws naming that id.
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

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class AdapterItemChatRoomMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemRoot;

  @NonNull
  public final CustomTextView tvMenu;

  private AdapterItemChatRoomMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemRoot, @NonNull CustomTextView tvMenu) {
    this.rootView = rootView;
    this.itemRoot = itemRoot;
    this.tvMenu = tvMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatRoomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatRoomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only sets the root's layout params here; attaching happens below
    // under attachToParent.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatRoomMenu, parent, false);
    // A true attachToParent with a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatRoomMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong class fails with
      // ClassCastException before tvMenu is searched for.
      ConstraintLayout itemRoot = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.tvMenu;
      CustomTextView tvMenu = ViewBindings.findChildViewById(rootView, id);
      if (tvMenu == null) {
        break missingId;
      }

      return new AdapterItemChatRoomMenuBinding((ConstraintLayout) rootView, itemRoot, tvMenu);
    }
    // tvMenu is the only id that can reach this point, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
