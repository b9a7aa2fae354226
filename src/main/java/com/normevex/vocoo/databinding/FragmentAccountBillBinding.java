/*
 * Gives typed access to the account bill fragment layout: a SmartRefreshLayout, the main
 * RecyclerView, and a bill type selector with its label, selected-type text and arrow. The layout
 * also has a bill type window made of a container, its own RecyclerView and a mask view. Both
 * inflate overloads build the tree and pass its root to bind, which resolves ten children by id in
 * alphabetical order and builds the binding only when all ten are found. The binding keeps just
 * these references plus the root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentAccountBillBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView billTypeArrow;

  @NonNull
  public final TextView billTypeLabel;

  @NonNull
  public final ConstraintLayout billTypeLayout;

  @NonNull
  public final ShapeConstraintLayout billTypeSelector;

  @NonNull
  public final ShapeConstraintLayout billTypeWindowContainer;

  @NonNull
  public final View billTypeWindowMask;

  @NonNull
  public final RecyclerView billTypeWindowRecyclerView;

  /**
   * Separate from billTypeWindowRecyclerView; the two lists have their own ids, and both must be
   * present.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectedBillTypeText;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Pairs of parameters share a type: two ShapeConstraintLayout, two RecyclerView and two
   * TextView. Swapping recyclerView and billTypeWindowRecyclerView in the call would still compile
   * and bind each field to the other list.
   */
  private FragmentAccountBillBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView billTypeArrow, @NonNull TextView billTypeLabel,
      @NonNull ConstraintLayout billTypeLayout,
      @NonNull ShapeConstraintLayout billTypeSelector,
      @NonNull ShapeConstraintLayout billTypeWindowContainer, @NonNull View billTypeWindowMask,
      @NonNull RecyclerView billTypeWindowRecyclerView, @NonNull RecyclerView recyclerView,
      @NonNull TextView selectedBillTypeText, @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.billTypeArrow = billTypeArrow;
    this.billTypeLabel = billTypeLabel;
    this.billTypeLayout = billTypeLayout;
    this.billTypeSelector = billTypeSelector;
    this.billTypeWindowContainer = billTypeWindowContainer;
    this.billTypeWindowMask = billTypeWindowMask;
    this.billTypeWindowRecyclerView = billTypeWindowRecyclerView;
    this.recyclerView = recyclerView;
    this.selectedBillTypeText = selectedBillTypeText;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBillBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view tree with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. With attachToRoot false, inflate returns the layout
    // root, which bind casts to ConstraintLayout.
    View root = inflater.inflate(AppResources.LayoutIds.fragment_account_bill, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBillBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = AppResources.ViewIds.billTypeArrow;
      ImageView billTypeArrow = ViewBindings.findChildViewById(rootView, id);
      if (billTypeArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.billTypeLabel;
      TextView billTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (billTypeLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.billTypeLayout;
      ConstraintLayout billTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (billTypeLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.billTypeSelector;
      // ShapeConstraintLayout is checked by this assignment's cast, so a plain ConstraintLayout
      // under this id throws ClassCastException instead of the missing-view error.
      ShapeConstraintLayout billTypeSelector = ViewBindings.findChildViewById(rootView, id);
      if (billTypeSelector == null) {
        break missingId;
      }

      id = AppResources.ViewIds.billTypeWindowContainer;
      ShapeConstraintLayout billTypeWindowContainer = ViewBindings.findChildViewById(rootView, id);
      if (billTypeWindowContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.billTypeWindowMask;
      // No cast can fail here because the target type is View itself; only an absent id stops the
      // lookup.
      View billTypeWindowMask = ViewBindings.findChildViewById(rootView, id);
      if (billTypeWindowMask == null) {
        break missingId;
      }

      id = AppResources.ViewIds.billTypeWindowRecyclerView;
      RecyclerView billTypeWindowRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (billTypeWindowRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.selectedBillTypeText;
      TextView selectedBillTypeText = ViewBindings.findChildViewById(rootView, id);
      if (selectedBillTypeText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // Reached once all ten children exist. The cast needs the layout's root element to be a
      // ConstraintLayout.
      return new FragmentAccountBillBinding((ConstraintLayout) rootView, billTypeArrow,
          billTypeLabel, billTypeLayout, billTypeSelector, billTypeWindowContainer,
          billTypeWindowMask, billTypeWindowRecyclerView, recyclerView, selectedBillTypeText,
          smartRefreshLayout);
    }
    // Example: if billTypeWindowMask and smartRefreshLayout are both missing, the break fires at
    // billTypeWindowMask, the sixth lookup, and only its name reaches the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
