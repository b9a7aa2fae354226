/*
 * Gives typed access to the views of the user login layout. The inflate overloads build the layout
 * and delegate to bind. bind resolves each required view by id under the root, in a fixed order,
 * and passes them to the private constructor. If a lookup comes up empty, bind stops and throws a
 * NullPointerException that names the first missing id, so an instance always holds every listed
 * view.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

public final class VActivityUserLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayoutCompat bottom;

  @NonNull
  public final RealtimeBlurView giftRewardBlur;

  @NonNull
  public final ConstraintLayout giftRewardCard;

  @NonNull
  public final ConstraintLayout giftRewardContent;

  @NonNull
  public final RecyclerView newUserGiftRewardRecyclerView;

  @NonNull
  public final AppCompatTextView giftRewardTips;

  @NonNull
  public final ImageView loginHelp;

  @NonNull
  public final FrameLayout mainLayout;

  @NonNull
  public final CustomTextView privacyPolicy;

  @NonNull
  public final LinearLayoutCompat googleLoginLayout;

  @NonNull
  public final LinearLayoutCompat phoneLoginLayout;

  /**
   * Parameter order differs from field order: googleLoginLayout comes second and phoneLoginLayout
   * last. There are three LinearLayoutCompat parameters (bottom, googleLoginLayout,
   * phoneLoginLayout) and two ConstraintLayouts besides the root, so a mixed-up call still
   * compiles.
   */
  private VActivityUserLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat bottom, @NonNull LinearLayoutCompat googleLoginLayout,
      @NonNull RealtimeBlurView giftRewardBlur, @NonNull ConstraintLayout giftRewardCard,
      @NonNull ConstraintLayout giftRewardContent, @NonNull RecyclerView giftRewardRecycler,
      @NonNull AppCompatTextView giftRewardTips, @NonNull ImageView loginHelp,
      @NonNull FrameLayout mainLayout, @NonNull CustomTextView privacyPolicy,
      @NonNull LinearLayoutCompat phoneLoginLayout) {
    this.rootView = rootView;
    this.bottom = bottom;
    this.googleLoginLayout = googleLoginLayout;
    this.giftRewardBlur = giftRewardBlur;
    this.giftRewardCard = giftRewardCard;
    this.giftRewardContent = giftRewardContent;
    // The field keeps the layout id's name, newUserGiftRewardRecyclerView, while the parameter and
    // bind's local use giftRewardRecycler.
    this.newUserGiftRewardRecyclerView = giftRewardRecycler;
    this.giftRewardTips = giftRewardTips;
    this.loginHelp = loginHelp;
    this.mainLayout = mainLayout;
    this.privacyPolicy = privacyPolicy;
    this.phoneLoginLayout = phoneLoginLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivityUserLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is attached below only when asked, which
    // then requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_user_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VActivityUserLoginBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported.
    int id;
    // Lookups run in the order below, and id always holds the id being checked. If both main and
    // tvPrivacyPolicy are missing, the message names main, because main is checked first.
    missingId: {
      id = AppResources.ViewIds.bottom;
      LinearLayoutCompat bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      // Several field names differ from their ids: ivLoginHelp becomes loginHelp, llLoginGoogle
      // becomes googleLoginLayout, llLoginPhone becomes phoneLoginLayout, main becomes mainLayout,
      // and tvPrivacyPolicy becomes privacyPolicy.
      id = AppResources.ViewIds.ivLoginHelp;
      ImageView loginHelp = ViewBindings.findChildViewById(rootView, id);
      if (loginHelp == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llLoginGoogle;
      LinearLayoutCompat googleLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llLoginPhone;
      LinearLayoutCompat phoneLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.main;
      FrameLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.newUserGiftRewardBlur;
      RealtimeBlurView giftRewardBlur = ViewBindings.findChildViewById(rootView, id);
      if (giftRewardBlur == null) {
        break missingId;
      }

      id = AppResources.ViewIds.newUserGiftRewardCard;
      ConstraintLayout giftRewardCard = ViewBindings.findChildViewById(rootView, id);
      if (giftRewardCard == null) {
        break missingId;
      }

      id = AppResources.ViewIds.newUserGiftRewardContent;
      ConstraintLayout giftRewardContent = ViewBindings.findChildViewById(rootView, id);
      if (giftRewardContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.newUserGiftRewardRecyclerView;
      RecyclerView giftRewardRecycler = ViewBindings.findChildViewById(rootView, id);
      if (giftRewardRecycler == null) {
        break missingId;
      }

      id = AppResources.ViewIds.newUserGiftRewardTips;
      AppCompatTextView giftRewardTips = ViewBindings.findChildViewById(rootView, id);
      if (giftRewardTips == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvPrivacyPolicy;
      CustomTextView privacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicy == null) {
        break missingId;
      }

      // The root cast comes after every lookup, so a root of another class throws
      // ClassCastException only once all views were found.
      return new VActivityUserLoginBinding((ConstraintLayout) rootView, bottom, googleLoginLayout,
          giftRewardBlur, giftRewardCard, giftRewardContent, giftRewardRecycler, giftRewardTips,
          loginHelp, mainLayout, privacyPolicy, phoneLoginLayout);
    }
    // Only reachable by a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
