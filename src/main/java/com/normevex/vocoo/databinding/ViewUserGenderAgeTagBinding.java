/*
 * Binds the view_user_gender_age_tag layout, a LinearLayout root holding a gender icon, an age
 * text and an unknown text. The inflate overloads create the tree and call bind, which resolves
 * the children by id in order and throws NullPointerException naming the first one missing. The
 * root is exposed twice, through getRoot() and as mainLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.R;

public final class ViewUserGenderAgeTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView genderIcon;

  /**
   * Same instance as rootView; bind sets it by casting the root instead of finding a child.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView unknownText;

  private ViewUserGenderAgeTagBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView genderIcon, @NonNull LinearLayout mainLayout,
      @NonNull TextView ageText, @NonNull TextView unknownText) {
    this.rootView = rootView;
    this.genderIcon = genderIcon;
    this.mainLayout = mainLayout;
    this.ageText = ageText;
    this.unknownText = unknownText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserGenderAgeTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserGenderAgeTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays off during inflation; the addView call below attaches the root when asked.
    View root = inflater.inflate(R.layout.view_user_gender_age_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserGenderAgeTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivGender;
      ImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
      if (genderIcon == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a LinearLayout throws
      // ClassCastException here, after ivGender was already found, rather than the missing-view
      // error.
      LinearLayout mainLayout = (LinearLayout) rootView;

      // The lookup order ivGender, tvAge, tv_unknown decides which id the error names when several
      // are missing.
      id = R.id.tvAge;
      TextView ageText = ViewBindings.findChildViewById(rootView, id);
      if (ageText == null) {
        break missingId;
      }

      id = R.id.tv_unknown;
      TextView unknownText = ViewBindings.findChildViewById(rootView, id);
      if (unknownText == null) {
        break missingId;
      }

      return new ViewUserGenderAgeTagBinding((LinearLayout) rootView, genderIcon, mainLayout,
          ageText, unknownText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
