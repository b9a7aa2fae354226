/*
 * Binds the invisible inspection entering screen: a planet image, a title and subtitle, a steps
 * card, and four included step views. Each step view is wrapped in its own
 * ItemInvisibleInspectionEnteringStepBinding. inflate builds the tree and passes its root to bind,
 * which resolves eight children by id in order, wrapping each step as soon as its view is found.
 * Binding either completes with every reference set or throws before any holder is created, naming
 * the first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ActivityInvisibleInspectionEnteringBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView planet;

  /**
   * The four step fields share one binding type. Each wraps a separate view found under its own
   * id: stepLink, stepPassword, stepPermission or stepSuccess.
   */
  @NonNull
  public final ItemInvisibleInspectionEnteringStepBinding stepLink;

  @NonNull
  public final ItemInvisibleInspectionEnteringStepBinding stepPassword;

  @NonNull
  public final ItemInvisibleInspectionEnteringStepBinding stepPermission;

  @NonNull
  public final ItemInvisibleInspectionEnteringStepBinding stepSuccess;

  @NonNull
  public final ShapeConstraintLayout stepsCard;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ActivityInvisibleInspectionEnteringBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView planet, @NonNull ItemInvisibleInspectionEnteringStepBinding stepLink,
      @NonNull ItemInvisibleInspectionEnteringStepBinding stepPassword,
      @NonNull ItemInvisibleInspectionEnteringStepBinding stepPermission,
      @NonNull ItemInvisibleInspectionEnteringStepBinding stepSuccess,
      @NonNull ShapeConstraintLayout stepsCard, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.planet = planet;
    this.stepLink = stepLink;
    this.stepPassword = stepPassword;
    this.stepPermission = stepPermission;
    this.stepSuccess = stepSuccess;
    this.stepsCard = stepsCard;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvisibleInspectionEnteringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvisibleInspectionEnteringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root comes back. parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(AppResources.LayoutIds.activityInvisibleInspectionEntering, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvisibleInspectionEnteringBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.planet;
      ImageView planet = ViewBindings.findChildViewById(rootView, id);
      if (planet == null) {
        break missingId;
      }

      id = AppResources.ViewIds.stepLink;
      // Step views are looked up as plain Views and null-checked before their binding is created.
      // A missing step therefore exits through the same break as any other view.
      View stepLink = ViewBindings.findChildViewById(rootView, id);
      if (stepLink == null) {
        break missingId;
      }
      // Step bindings are created as the walk proceeds. If a later lookup fails, those already
      // built are dropped when the exception is thrown.
      ItemInvisibleInspectionEnteringStepBinding stepLinkBinding = ItemInvisibleInspectionEnteringStepBinding.bind(stepLink);

      id = AppResources.ViewIds.stepPassword;
      View stepPassword = ViewBindings.findChildViewById(rootView, id);
      if (stepPassword == null) {
        break missingId;
      }
      ItemInvisibleInspectionEnteringStepBinding stepPasswordBinding = ItemInvisibleInspectionEnteringStepBinding.bind(stepPassword);

      id = AppResources.ViewIds.stepPermission;
      View stepPermission = ViewBindings.findChildViewById(rootView, id);
      if (stepPermission == null) {
        break missingId;
      }
      ItemInvisibleInspectionEnteringStepBinding stepPermissionBinding = ItemInvisibleInspectionEnteringStepBinding.bind(stepPermission);

      id = AppResources.ViewIds.stepSuccess;
      View stepSuccess = ViewBindings.findChildViewById(rootView, id);
      if (stepSuccess == null) {
        break missingId;
      }
      ItemInvisibleInspectionEnteringStepBinding stepSuccessBinding = ItemInvisibleInspectionEnteringStepBinding.bind(stepSuccess);

      id = AppResources.ViewIds.stepsCard;
      ShapeConstraintLayout stepsCard = ViewBindings.findChildViewById(rootView, id);
      if (stepsCard == null) {
        break missingId;
      }

      id = AppResources.ViewIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Passes the step bindings, not the raw step views, in the constructor's order: link,
      // password, permission, success. Swapping two would compile, since they share a type, but
      // would bind the wrong step.
      return new ActivityInvisibleInspectionEnteringBinding((ConstraintLayout) rootView, planet,
          stepLinkBinding, stepPasswordBinding, stepPermissionBinding, stepSuccessBinding,
          stepsCard, subtitle, title);
    }
    // Example: if planet and all four steps are found but stepsCard is not, id holds the stepsCard
    // id and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
