/*
 * Holds typed references to the nine views of the reward dialog layout, whose root is a
 * ShapeConstraintLayout. Both inflate overloads lead into bind, which looks up each view by id in
 * a fixed order. It constructs the binding only once every lookup succeeds. The first id that
 * resolves to no view ends the search and is turned into a resource name for the thrown exception,
 * so the views after it are never looked up.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.DistributionRewardListView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

public final class DialogMsgRewardBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ShapeTextView confirm;

  @NonNull
  public final DistributionRewardListView rewardListView;

  @NonNull
  public final TextView rewardPackage;

  @NonNull
  public final TextView source;

  @NonNull
  public final ConstraintLayout tips;

  @NonNull
  public final TextView title;

  /**
   * A ConstraintLayout Group is a helper that applies visibility to the views it references; it is
   * not a container of those views.
   */
  @NonNull
  public final Group transfer;

  @NonNull
  public final TextView transferId;

  @NonNull
  public final TextView transferName;

  private DialogMsgRewardBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ShapeTextView confirm, @NonNull DistributionRewardListView rewardListView,
      @NonNull TextView rewardPackage, @NonNull TextView source, @NonNull ConstraintLayout tips,
      @NonNull TextView title, @NonNull Group transfer, @NonNull TextView transferId,
      @NonNull TextView transferName) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.rewardListView = rewardListView;
    this.rewardPackage = rewardPackage;
    this.source = source;
    this.tips = tips;
    this.title = title;
    this.transfer = transfer;
    this.transferId = transferId;
    this.transferName = transferName;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static DialogMsgRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMsgRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added in the next step, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(AppResources.LayoutIds.dialogMsgReward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMsgRewardBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before searching, so after a break id still holds the id that failed.
    // For example, if confirm is found but rewardListView is not, the exception names
    // rewardListView's resource.
    missingId: {
      id = AppResources.ViewIds.confirm;
      ShapeTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rewardListView;
      DistributionRewardListView rewardListView = ViewBindings.findChildViewById(rootView, id);
      if (rewardListView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rewardPackage;
      TextView rewardPackage = ViewBindings.findChildViewById(rootView, id);
      if (rewardPackage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.source;
      TextView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tips;
      ConstraintLayout tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.transfer;
      Group transfer = ViewBindings.findChildViewById(rootView, id);
      if (transfer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.transferId;
      TextView transferId = ViewBindings.findChildViewById(rootView, id);
      if (transferId == null) {
        break missingId;
      }

      id = AppResources.ViewIds.transferName;
      TextView transferName = ViewBindings.findChildViewById(rootView, id);
      if (transferName == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view whose class is not
      // ShapeConstraintLayout throws ClassCastException here instead of the missing-view error.
      return new DialogMsgRewardBinding((ShapeConstraintLayout) rootView, confirm, rewardListView,
          rewardPackage, source, tips, title, transfer, transferId, transferName);
    }
    // getResourceName yields the full package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
