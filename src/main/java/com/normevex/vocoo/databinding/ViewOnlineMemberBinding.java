/*
 * Gives typed access to the online member layout: a LinearLayout root with three MemberView slots
 * and a numeric text view. inflate builds the tree, bind resolves the four children by id in
 * order, and the private constructor stores them with the root.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomNumTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.business.MemberView;

public final class ViewOnlineMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * MemberView is an app widget, so the view with this id must be a MemberView for the assignment
   * in bind to succeed.
   */
  @NonNull
  public final MemberView member01;

  @NonNull
  public final MemberView member02;

  @NonNull
  public final MemberView member03;

  /**
   * A CustomNumTextView looked up last, so it is reported missing only when all three members were
   * found.
   */
  @NonNull
  public final CustomNumTextView memberNum;

  private ViewOnlineMemberBinding(@NonNull LinearLayout rootView, @NonNull MemberView member01,
      @NonNull MemberView member02, @NonNull MemberView member03,
      @NonNull CustomNumTextView memberNum) {
    this.rootView = rootView;
    this.member01 = member01;
    this.member02 = member02;
    this.member03 = member03;
    this.memberNum = memberNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOnlineMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOnlineMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout params; the explicit addView below attaches
    // the root and needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.viewOnlineMember, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOnlineMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id is stored before its lookup, and a miss jumps past the constructor call with that
      // id still set. For example, if member02 is absent, the message names member02 and member03
      // is never looked up.
      id = AppResources.ViewIds.member01;
      MemberView member01 = ViewBindings.findChildViewById(rootView, id);
      if (member01 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.member02;
      MemberView member02 = ViewBindings.findChildViewById(rootView, id);
      if (member02 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.member03;
      MemberView member03 = ViewBindings.findChildViewById(rootView, id);
      if (member03 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.memberNum;
      CustomNumTextView memberNum = ViewBindings.findChildViewById(rootView, id);
      if (memberNum == null) {
        break missingId;
      }

      return new ViewOnlineMemberBinding((LinearLayout) rootView, member01, member02, member03,
          memberNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
