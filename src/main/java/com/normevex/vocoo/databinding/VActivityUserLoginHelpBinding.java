/*
 * Gives typed access to the views of the login help layout. The inflate overloads build the layout
 * and hand its root to bind. bind resolves each required view by id, binds the included title bar
 * through its own binding, and builds the instance through the private constructor. The first
 * lookup that returns null ends bind with a NullPointerException naming that id, so a returned
 * binding always has every field set.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeButton;

public final class VActivityUserLoginHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind fills it with the root itself cast to ConstraintLayout, so
   * contentLayout and rootView refer to the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ShapeButton confirmButton;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View emailDivider;

  @NonNull
  public final LinearLayoutCompat emailLayout;

  @NonNull
  public final EditText informationInput;

  @NonNull
  public final CustomTextView nickCountText;

  @NonNull
  public final EditText problemInput;

  @NonNull
  public final RecyclerView tagRecycler;

  @NonNull
  public final LinearLayoutCompat tagModeLayout;

  @NonNull
  public final CustomTextView tips;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Built from the view with id lyTitleBar; the view with id llTitle is held separately in
   * titleLayout, which is a LinearLayout in this layout.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding titleBar;

  @NonNull
  public final View topView;

  @NonNull
  public final CustomTextView typeContent;

  @NonNull
  public final CustomTextView typeTitle;

  /**
   * Arguments are positional and many share a type (two EditTexts, four CustomTextViews, two plain
   * Views, two LinearLayoutCompats), so swapping two of them compiles but binds the wrong views.
   */
  private VActivityUserLoginHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ShapeButton confirmButton,
      @NonNull View emailDivider, @NonNull LinearLayoutCompat emailLayout,
      @NonNull EditText informationInput, @NonNull CustomTextView nickCountText,
      @NonNull EditText problemInput, @NonNull RecyclerView tagRecycler,
      @NonNull LinearLayoutCompat tagModeLayout, @NonNull CustomTextView tips,
      @NonNull LinearLayout titleLayout, @NonNull VLayoutWidgetTitleBinding titleBar,
      @NonNull View topView, @NonNull CustomTextView typeContent,
      @NonNull CustomTextView typeTitle) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.confirmButton = confirmButton;
    this.emailDivider = emailDivider;
    this.emailLayout = emailLayout;
    this.informationInput = informationInput;
    this.nickCountText = nickCountText;
    this.problemInput = problemInput;
    this.tagRecycler = tagRecycler;
    this.tagModeLayout = tagModeLayout;
    this.tips = tips;
    this.titleLayout = titleLayout;
    this.titleBar = titleBar;
    this.topView = topView;
    this.typeContent = typeContent;
    this.typeTitle = typeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivityUserLoginHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivityUserLoginHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that attaching happens only through addView below, which then
    // requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_user_login_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VActivityUserLoginHelpBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view in
    // this order. For example, if editProblem and tips are both missing, editProblem is reported.
    missingId: {
      id = AppResources.ViewIds.btnConfirm;
      ShapeButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editInformation;
      EditText informationInput = ViewBindings.findChildViewById(rootView, id);
      if (informationInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editProblem;
      EditText problemInput = ViewBindings.findChildViewById(rootView, id);
      if (problemInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.email;
      LinearLayoutCompat emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.emailDividingLine;
      View emailDivider = ViewBindings.findChildViewById(rootView, id);
      if (emailDivider == null) {
        break missingId;
      }

      // The root is cast in the middle of the sequence. A root that is not a ConstraintLayout
      // throws ClassCastException here, before llSelectTagMode and the later ids are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.llSelectTagMode;
      LinearLayoutCompat tagModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagModeLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The nested bind runs right away, so a view missing inside the title bar layout fails here
      // with that binding's own error.
      VLayoutWidgetTitleBinding titleBarBinding = VLayoutWidgetTitleBinding.bind(titleBar);

      id = AppResources.ViewIds.tagRecycler;
      RecyclerView tagRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tagRecycler == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tips;
      CustomTextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The id tvNickCount is bound to the field nickCountText.
      id = AppResources.ViewIds.tvNickCount;
      CustomTextView nickCountText = ViewBindings.findChildViewById(rootView, id);
      if (nickCountText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.typeContent;
      CustomTextView typeContent = ViewBindings.findChildViewById(rootView, id);
      if (typeContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.typeTitle;
      CustomTextView typeTitle = ViewBindings.findChildViewById(rootView, id);
      if (typeTitle == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as contentLayout.
      return new VActivityUserLoginHelpBinding((ConstraintLayout) rootView, contentLayout,
          confirmButton, emailDivider, emailLayout, informationInput, nickCountText, problemInput,
          tagRecycler, tagModeLayout, tips, titleLayout, titleBarBinding, topView, typeContent,
          typeTitle);
    }
    // getResourceName turns the id left by the break into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
