/*
 * Binds the tips-message chat row, a LinearLayout root with three required children: two
 * LinearLayouts and a text view. inflate builds the row and defers to bind, which looks the
 * children up once, in field order, and throws naming the first one missing.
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

import com.normevex.vocoo.AppResources;

public final class AdapterItemChatTipsMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout llDefaultMessage;

  @NonNull
  public final CustomTextView tvContent;

  private AdapterItemChatTipsMessageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout llDefaultMessage,
      @NonNull CustomTextView tvContent) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.llDefaultMessage = llDefaultMessage;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatTipsMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatTipsMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater so the returned view is this layout's root;
    // attaching, when requested, happens next and needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatTipsMessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatTipsMessageBinding bind(@NonNull View rootView) {
    int id;
    // Ids such as layoutContent and tvContent also appear in other row bindings; the search runs
    // only under this rootView, so the same id elsewhere does not interfere.
    missingId: {
      id = AppResources.ViewIds.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llDefaultMessage;
      LinearLayout llDefaultMessage = ViewBindings.findChildViewById(rootView, id);
      if (llDefaultMessage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvContent;
      CustomTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException after all three
      // lookups have succeeded.
      return new AdapterItemChatTipsMessageBinding((LinearLayout) rootView, layoutContent,
          llDefaultMessage, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
