/*
 * Binds the profile-completion form's layout to typed view references: avatar, name field with
 * length text, birthday and country rows, male and female choices, error text and submit button.
 * inflate builds the view tree from the layout resource and passes it to bind, and bind can also
 * be called on a tree that already exists. bind looks up twenty-one views by id in a fixed order,
 * wraps the included title bar in its own binding, and hands all of them with the root to the
 * private constructor, so each field of a returned instance is set. The first id it cannot find
 * ends the lookups with a NullPointerException naming that id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;

public final class VActivityUserCompleteBinding implements ViewBinding {
  /**
   * Root of the tree as passed to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final TextView birthdayText;

  /**
   * Holds the view with id cl_birthday; countryLayout and nameLayout hold cl_country and cl_name.
   */
  @NonNull
  public final ShapeConstraintLayout birthdayLayout;

  @NonNull
  public final ShapeConstraintLayout countryLayout;

  @NonNull
  public final ShapeConstraintLayout nameLayout;

  @NonNull
  public final ImageView countryArrow;

  @NonNull
  public final TextView countryLabel;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final TextView errorTips;

  /**
   * Holds the view with id female; maleLayout holds male.
   */
  @NonNull
  public final ShapeConstraintLayout femaleLayout;

  /**
   * Holds the view with id iv_female; maleIcon holds iv_male.
   */
  @NonNull
  public final ImageView femaleIcon;

  @NonNull
  public final ImageView maleIcon;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final VLayoutWidgetTitleBinding titleBar;

  @NonNull
  public final ShapeConstraintLayout maleLayout;

  @NonNull
  public final ShapeEditText name;

  /**
   * Holds the view with id name_length.
   */
  @NonNull
  public final TextView nameLengthText;

  /**
   * Holds the view with id submit.
   */
  @NonNull
  public final ShapeTextView submitButton;

  @NonNull
  public final View topView;

  /**
   * Holds the view with id tv_female; maleText holds tv_male.
   */
  @NonNull
  public final TextView femaleText;

  @NonNull
  public final TextView maleText;

  /**
   * Private, so instances come only from bind. Several parameters share a type, such as the
   * ShapeConstraintLayout, ImageView and TextView groups, so a misordered argument in bind still
   * compiles and would bind a field to the wrong view.
   */
  private VActivityUserCompleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull TextView birthday,
      @NonNull ShapeConstraintLayout clBirthday, @NonNull ShapeConstraintLayout clCountry,
      @NonNull ShapeConstraintLayout clName, @NonNull ImageView countryArrow,
      @NonNull TextView countryLabel, @NonNull TextView countryName, @NonNull TextView errorTips,
      @NonNull ShapeConstraintLayout female, @NonNull ImageView ivFemale, @NonNull ImageView ivMale,
      @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull ShapeConstraintLayout male, @NonNull ShapeEditText name,
      @NonNull TextView nameLength, @NonNull ShapeTextView submit, @NonNull View topView,
      @NonNull TextView tvFemale, @NonNull TextView tvMale) {
    this.rootView = rootView;
    this.avatarImage = avatar;
    this.birthdayText = birthday;
    this.birthdayLayout = clBirthday;
    this.countryLayout = clCountry;
    this.nameLayout = clName;
    this.countryArrow = countryArrow;
    this.countryLabel = countryLabel;
    this.countryName = countryName;
    this.errorTips = errorTips;
    this.femaleLayout = female;
    this.femaleIcon = ivFemale;
    this.maleIcon = ivMale;
    this.titleLayout = llTitle;
    this.titleBar = lyTitleBar;
    this.maleLayout = male;
    this.name = name;
    this.nameLengthText = nameLength;
    this.submitButton = submit;
    this.topView = topView;
    this.femaleText = tvFemale;
    this.maleText = tvMale;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivityUserCompleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivityUserCompleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params for the root, while attachToRoot false makes the call return
    // the layout's root rather than parent; attaching happens below when asked for.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_user_complete, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VActivityUserCompleteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this fixed order, each storing its id first, so after a break id names the
    // first missing view. If both name and submit were missing, the error would name name, since
    // that lookup comes first and submit is never searched.
    missingId: {
      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.birthday;
      TextView birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cl_birthday;
      ShapeConstraintLayout clBirthday = ViewBindings.findChildViewById(rootView, id);
      if (clBirthday == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cl_country;
      ShapeConstraintLayout clCountry = ViewBindings.findChildViewById(rootView, id);
      if (clCountry == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cl_name;
      ShapeConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.country_arrow;
      ImageView countryArrow = ViewBindings.findChildViewById(rootView, id);
      if (countryArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.country_label;
      TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.country_name;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.error_tips;
      TextView errorTips = ViewBindings.findChildViewById(rootView, id);
      if (errorTips == null) {
        break missingId;
      }

      id = AppResources.ViewIds.female;
      ShapeConstraintLayout female = ViewBindings.findChildViewById(rootView, id);
      if (female == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_female;
      ImageView ivFemale = ViewBindings.findChildViewById(rootView, id);
      if (ivFemale == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_male;
      ImageView ivMale = ViewBindings.findChildViewById(rootView, id);
      if (ivMale == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ly_title_bar;
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      // The included layout's own bind maps the views inside the title bar.
      VLayoutWidgetTitleBinding titleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = AppResources.ViewIds.male;
      ShapeConstraintLayout male = ViewBindings.findChildViewById(rootView, id);
      if (male == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      ShapeEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name_length;
      TextView nameLength = ViewBindings.findChildViewById(rootView, id);
      if (nameLength == null) {
        break missingId;
      }

      id = AppResources.ViewIds.submit;
      ShapeTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = AppResources.ViewIds.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_female;
      TextView tvFemale = ViewBindings.findChildViewById(rootView, id);
      if (tvFemale == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_male;
      TextView tvMale = ViewBindings.findChildViewById(rootView, id);
      if (tvMale == null) {
        break missingId;
      }

      // The root is cast only here, after all twenty-one lookups have passed, so a root that is
      // not a ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new VActivityUserCompleteBinding((ConstraintLayout) rootView, avatar, birthday,
          clBirthday, clCountry, clName, countryArrow, countryLabel, countryName, errorTips, female,
          ivFemale, ivMale, llTitle, titleBar, male, name, nameLength, submit, topView, tvFemale,
          tvMale);
    }
    // getResourceName gives the id's full resource name, and the thrown message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
