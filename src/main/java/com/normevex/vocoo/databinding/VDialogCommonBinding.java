/*
 * Binds the common dialog layout to typed fields: a title, two content text views, cancel, confirm
 * and single-confirm buttons, and two LinearLayoutCompat button rows. The inflate overloads build
 * the tree from the layout resource and pass the root to bind. Bind looks up all eight children by
 * id before it builds the binding through the private constructor. Because bind requires every one
 * of the eight views and fails on the first absent one, any variant of the layout must keep all
 * eight ids, including both button rows.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class VDialogCommonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ShapeTextView btnCancel;

  @NonNull
  public final ShapeTextView btnConfirm;

  @NonNull
  public final ShapeTextView btnSingleConfirm;

  @NonNull
  public final LinearLayoutCompat muteBtnLayout;

  @NonNull
  public final LinearLayoutCompat singleBtnLayout;

  @NonNull
  public final CustomTextView tvContent;

  /**
   * The two content views differ in type: tvContent is a CustomTextView and tvContent2 is a plain
   * TextView. Code that uses CustomTextView members works on tvContent2 only after a cast.
   */
  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final CustomTextView tvTitle;

  private VDialogCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView btnCancel, @NonNull ShapeTextView btnConfirm,
      @NonNull ShapeTextView btnSingleConfirm, @NonNull LinearLayoutCompat muteBtnLayout,
      @NonNull LinearLayoutCompat singleBtnLayout, @NonNull CustomTextView tvContent,
      @NonNull TextView tvContent2, @NonNull CustomTextView tvTitle) {
    this.root = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.btnSingleConfirm = btnSingleConfirm;
    this.muteBtnLayout = muteBtnLayout;
    this.singleBtnLayout = singleBtnLayout;
    this.tvContent = tvContent;
    this.tvContent2 = tvContent2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VDialogCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VDialogCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params, but with attach set to false.
    // addView below attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.vDialogCommon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VDialogCommonBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it names the view just searched.
    int id;
    missingId: {
      id = AppResources.ViewIds.btnCancel;
      ShapeTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnConfirm;
      ShapeTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnSingleConfirm;
      ShapeTextView btnSingleConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnSingleConfirm == null) {
        break missingId;
      }

      id = AppResources.ViewIds.muteBtnLayout;
      LinearLayoutCompat muteBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (muteBtnLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.singleBtnLayout;
      LinearLayoutCompat singleBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (singleBtnLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvContent;
      CustomTextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvContent2;
      TextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new VDialogCommonBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          btnSingleConfirm, muteBtnLayout, singleBtnLayout, tvContent, tvContent2, tvTitle);
    }
    // Example: if the three buttons and both rows are found but tvContent is absent, id holds the
    // tvContent id. The message names that view, and tvContent2 and tvTitle are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
