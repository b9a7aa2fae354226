/*
 * Binds the family ranking item layout, whose root is a LinearLayout holding an avatar, rank,
 * name, member count and score texts, a score container, and an image stored as listSplint.
 * Inflation passes the root to bind. bind resolves the seven children in id order and either
 * returns a binding with all of them or throws naming the first absent one.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class ItemFamilyRankingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final CustomTextView memberCountText;

  @NonNull
  public final CustomTextView nameText;

  @NonNull
  public final CustomTextView rankText;

  @NonNull
  public final LinearLayout scoreLayout;

  @NonNull
  public final CustomTextView scoreText;

  @NonNull
  public final ImageView listSplint;

  private ItemFamilyRankingBinding(@NonNull LinearLayout rootLayout,
      @NonNull ShapeableImageView avatar, @NonNull CustomTextView memberCountText,
      @NonNull CustomTextView nameText, @NonNull CustomTextView rankText,
      @NonNull LinearLayout scoreLayout, @NonNull CustomTextView scoreText,
      @NonNull ImageView listSplint) {
    this.rootLayout = rootLayout;
    this.avatar = avatar;
    this.memberCountText = memberCountText;
    this.nameText = nameText;
    this.rankText = rankText;
    this.scoreLayout = scoreLayout;
    this.scoreText = scoreText;
    this.listSplint = listSplint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemFamilyRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFamilyRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params unless attachToParent is true, in which case parent must
    // be non-null for addView.
    View root = inflater.inflate(AppResources.LayoutIds.item_family_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFamilyRankingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching. If iv_avatar and iv_list_splint are found but
    // ll_score is missing, the break leaves id at ll_score. tv_member_count through tv_score are
    // never searched, and the message names ll_score.
    missingId: {
      id = AppResources.ViewIds.iv_avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_list_splint;
      ImageView listSplint = ViewBindings.findChildViewById(rootView, id);
      if (listSplint == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_score;
      LinearLayout scoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (scoreLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_member_count;
      CustomTextView memberCountText = ViewBindings.findChildViewById(rootView, id);
      if (memberCountText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_name;
      // The name view is bound as a plain CustomTextView. A layout that swaps in a type not
      // assignable to it fails here with a ClassCastException.
      CustomTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_rank;
      CustomTextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_score;
      CustomTextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      // The cast requires the item root to be a LinearLayout. Any other root type throws
      // ClassCastException before a binding is returned.
      return new ItemFamilyRankingBinding((LinearLayout) rootView, avatar, memberCountText, nameText,
          rankText, scoreLayout, scoreText, listSplint);
    }
    // The numeric id is converted to its resource name so the exception message identifies which
    // required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
