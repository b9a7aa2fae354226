/*
 * Binds the create-family screen's layout to typed, final view references in one pass. The inflate
 * overloads build the view tree from the layout resource and hand its root to bind. bind looks up
 * each required child by ID, checks that it is present, casts it to its expected type and passes
 * every one to the private constructor. The nested title bar is wrapped in its own binding rather
 * than kept as a raw view. Callers read the public fields afterwards; the object holds no other
 * state and does no work once bind returns.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.ui.family.widget.FamilyLabelView;

/**
 * Each instance is fixed once built: every field is assigned only in the constructor and is
 * non-null, because bind rejects any missing view before construction.
 */
public final class ActivityCreateFamilyBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot under the ViewBinding contract; it holds the same
   * object as rootLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final CustomTextView btnCreateFamily;

  @NonNull
  public final FrameLayout coverContainer;

  @NonNull
  public final View coverDisabledMask;

  @NonNull
  public final CustomTextView createFamilyCoinValue;

  @NonNull
  public final LinearLayout createFamilyConsumeCoin;

  @NonNull
  public final EditText editBio;

  @NonNull
  public final EditText editFamilyName;

  @NonNull
  public final EditText editTag;

  @NonNull
  public final FamilyLabelView familyLabelPreview;

  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivCoverAdd;

  @NonNull
  public final ImageView ivNoReview;

  @NonNull
  public final ImageView ivReview;

  @NonNull
  public final LinearLayout layoutNoReview;

  @NonNull
  public final LinearLayout layoutReview;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * Holds the included title bar's binding, not the bar's View itself, so the bar's children are
   * reached through that binding's fields.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  /**
   * Not looked up by ID: bind casts the root view itself into this field, so it and getRoot return
   * the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final CustomTextView tvBioCount;

  @NonNull
  public final CustomTextView tvFamilyNameCount;

  @NonNull
  public final CustomTextView tvRules;

  @NonNull
  public final CustomTextView tvTagCount;

  @NonNull
  public final CustomTextView tvTagPreview;

  /**
   * Private so that instances come only from bind, which has already checked every argument. The
   * argument order must match the call in bind, since many parameters share a type and a swapped
   * pair would still compile.
   */
  private ActivityCreateFamilyBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bgImage,
      @NonNull CustomTextView btnCreateFamily, @NonNull FrameLayout coverContainer,
      @NonNull View coverDisabledMask, @NonNull CustomTextView createFamilyCoinValue,
      @NonNull LinearLayout createFamilyConsumeCoin, @NonNull EditText editBio,
      @NonNull EditText editFamilyName, @NonNull EditText editTag,
      @NonNull FamilyLabelView familyLabelPreview, @NonNull LinearLayout formContainer,
      @NonNull ImageView ivCover, @NonNull ImageView ivCoverAdd, @NonNull ImageView ivNoReview,
      @NonNull ImageView ivReview, @NonNull LinearLayout layoutNoReview,
      @NonNull LinearLayout layoutReview, @NonNull LinearLayout llTitle,
      @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull ConstraintLayout rootLayout, @NonNull ScrollView scrollView,
      @NonNull CustomTextView tvBioCount,
      @NonNull CustomTextView tvFamilyNameCount, @NonNull CustomTextView tvRules,
      @NonNull CustomTextView tvTagCount, @NonNull CustomTextView tvTagPreview) {
    this.rootView = rootView;
    this.bgImage = bgImage;
    this.btnCreateFamily = btnCreateFamily;
    this.coverContainer = coverContainer;
    this.coverDisabledMask = coverDisabledMask;
    this.createFamilyCoinValue = createFamilyCoinValue;
    this.createFamilyConsumeCoin = createFamilyConsumeCoin;
    this.editBio = editBio;
    this.editFamilyName = editFamilyName;
    this.editTag = editTag;
    this.familyLabelPreview = familyLabelPreview;
    this.formContainer = formContainer;
    this.ivCover = ivCover;
    this.ivCoverAdd = ivCoverAdd;
    this.ivNoReview = ivNoReview;
    this.ivReview = ivReview;
    this.layoutNoReview = layoutNoReview;
    this.layoutReview = layoutReview;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.tvBioCount = tvBioCount;
    this.tvFamilyNameCount = tvFamilyNameCount;
    this.tvRules = tvRules;
    this.tvTagCount = tvTagCount;
    this.tvTagPreview = tvTagPreview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout attributes are not resolved against any
   * container; use the three-argument overload when a parent is known.
   */
  @NonNull
  public static ActivityCreateFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater only uses parent to build layout params, and attaching is done
    // separately below; this way the inflated root, not the parent, is returned and bound. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(AppResources.LayoutIds.activityCreateFamily, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects an already inflated tree whose root is a ConstraintLayout; any other root type fails
   * with ClassCastException. A child whose ID matches but whose class differs fails the same way
   * at its cast, rather than being reported as missing.
   */
  @NonNull
  public static ActivityCreateFamilyBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, when a lookup returns null and control breaks out of the
    // block, id names exactly the view that was absent.
    int id;
    // Lookups run in a fixed order and the first absent ID ends the search. For example, if both
    // editBio and tvRules are missing, only editBio is reported, because it is checked earlier.
    missingId: {
      id = AppResources.ViewIds.bgImage;
      // findChildViewById searches the root's descendants but never matches the root itself, which
      // is why the root is cast directly further down instead of being looked up.
      ImageView bgImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnCreateFamily;
      CustomTextView btnCreateFamily = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnCreateFamily == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coverContainer;
      FrameLayout coverContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coverDisabledMask;
      View coverDisabledMask = ViewBindings.findChildViewById(rootView, id);
      if (coverDisabledMask == null) {
        break missingId;
      }

      id = AppResources.ViewIds.createFamilyCoinValue;
      CustomTextView createFamilyCoinValue = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (createFamilyCoinValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.createFamilyConsumeCoin;
      LinearLayout createFamilyConsumeCoin = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (createFamilyConsumeCoin == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editBio;
      EditText editBio = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editBio == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editFamilyName;
      EditText editFamilyName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editFamilyName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editTag;
      EditText editTag = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editTag == null) {
        break missingId;
      }

      id = AppResources.ViewIds.familyLabelPreview;
      FamilyLabelView familyLabelPreview = (FamilyLabelView) ViewBindings.findChildViewById(rootView, id);
      if (familyLabelPreview == null) {
        break missingId;
      }

      id = AppResources.ViewIds.formContainer;
      LinearLayout formContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivCover;
      ImageView ivCover = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivCoverAdd;
      ImageView ivCoverAdd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCoverAdd == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivNoReview;
      ImageView ivNoReview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivNoReview == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivReview;
      ImageView ivReview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivReview == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutNoReview;
      LinearLayout layoutNoReview = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutNoReview == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutReview;
      LinearLayout layoutReview = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutReview == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      LinearLayout llTitle = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      // Fetched as a plain View because only its presence is checked here; the included layout's
      // binding is built from it next.
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      // Wraps the found title bar in the included layout's own binding, which is what the
      // lyTitleBar field stores.
      VLayoutWidgetTitleBinding lyTitleBarBinding = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      // The root itself serves as rootLayout, so this step needs no lookup and no null check.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvBioCount;
      CustomTextView tvBioCount = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBioCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvFamilyNameCount;
      CustomTextView tvFamilyNameCount = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyNameCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvRules;
      CustomTextView tvRules = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTagCount;
      CustomTextView tvTagCount = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTagCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTagPreview;
      CustomTextView tvTagPreview = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTagPreview == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. rootView is cast again here for the private root
      // field, so that field holds the same object as rootLayout.
      return new ActivityCreateFamilyBinding((ConstraintLayout) rootView, bgImage, btnCreateFamily,
          coverContainer, coverDisabledMask, createFamilyCoinValue, createFamilyConsumeCoin,
          editBio, editFamilyName, editTag, familyLabelPreview, formContainer, ivCover, ivCoverAdd,
          ivNoReview, ivReview, layoutNoReview, layoutReview, llTitle, lyTitleBarBinding,
          rootLayout, scrollView,
          tvBioCount, tvFamilyNameCount, tvRules, tvTagCount, tvTagPreview);
    }
    // Reached only through a break; it turns the failing numeric ID into its resource name so that
    // the message names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
