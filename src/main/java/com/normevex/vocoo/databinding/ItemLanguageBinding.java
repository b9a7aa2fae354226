/*
 * Binds a language list item: it inflates the layout, finds the ImageView and CustomTextView
 * children by id and keeps them with the LinearLayout root. Both inflate overloads go through
 * bind, which throws NullPointerException naming the first id it could not find.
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

import com.normevex.vocoo.AppResources;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLanguage;

  @NonNull
  public final LinearLayout lyRoot;

  @NonNull
  public final CustomTextView tvCountry;

  private ItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLanguage,
      @NonNull LinearLayout lyRoot, @NonNull CustomTextView tvCountry) {
    this.rootView = rootView;
    this.ivLanguage = ivLanguage;
    this.lyRoot = lyRoot;
    this.tvCountry = tvCountry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      id = AppResources.ViewIds.iv_language;
      ImageView ivLanguage = ViewBindings.findChildViewById(rootView, id);
      if (ivLanguage == null) {
        break missingId;
      }

      // lyRoot is the root itself rather than a looked-up child, because findChildViewById
      // searches only the root's descendants and could never return the root. lyRoot and getRoot()
      // therefore return the same object.
      LinearLayout lyRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.tv_country;
      CustomTextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      return new ItemLanguageBinding((LinearLayout) rootView, ivLanguage, lyRoot, tvCountry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the item root, which bind casts to LinearLayout,
    // and not the parent.
    View root = inflater.inflate(AppResources.LayoutIds.item_language, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
