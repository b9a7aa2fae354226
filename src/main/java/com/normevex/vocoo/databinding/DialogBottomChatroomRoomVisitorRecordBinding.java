/*
 * Binds the visitor record dialog layout to typed fields: a SmartRefreshLayout, a RecyclerView,
 * three text views, an image view, a LinearLayout, a LinearLayoutCompat and a RealtimeBlurView.
 * Both inflate overloads end in bind, which looks up nine ids in a fixed order beneath the root
 * and builds the instance only if each lookup returns a view. The first null lookup stops the
 * search and becomes a NullPointerException carrying that id's resource name. Dropping or renaming
 * any of these ids in the layout therefore shows up as soon as inflate or bind runs.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DialogBottomChatroomRoomVisitorRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final LinearLayoutCompat dialogRoot;

  @NonNull
  public final LinearLayout refreshContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final CustomTextView refreshText;

  @NonNull
  public final CustomTextView subTitleText;

  @NonNull
  public final CustomTextView titleText;

  @NonNull
  public final RecyclerView visitorList;

  @NonNull
  public final RealtimeBlurView blurBackground;

  /**
   * Parameter order must match the call at the end of bind; the names follow the layout ids and
   * map to fields such as smartRefreshLayout to refreshLayout and xxxBg to blurBackground.
   */
  private DialogBottomChatroomRoomVisitorRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRefreshIcon, @NonNull LinearLayoutCompat llDialogRoot,
      @NonNull LinearLayout refreshContainer, @NonNull SmartRefreshLayout smartRefreshLayout,
      @NonNull CustomTextView tvRefresh, @NonNull CustomTextView tvSubTitle,
      @NonNull CustomTextView tvTitle, @NonNull RecyclerView visitorRecyclerview,
      @NonNull RealtimeBlurView xxxBg) {
    this.rootView = rootView;
    this.refreshIcon = ivRefreshIcon;
    this.dialogRoot = llDialogRoot;
    this.refreshContainer = refreshContainer;
    this.refreshLayout = smartRefreshLayout;
    this.refreshText = tvRefresh;
    this.subTitleText = tvSubTitle;
    this.titleText = tvTitle;
    this.visitorList = visitorRecyclerview;
    this.blurBackground = xxxBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatroomRoomVisitorRecordBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root comes back detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomRoomVisitorRecordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is a separate step below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_room_visitor_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomRoomVisitorRecordBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the exception can name the first missing view.
    int id;
    // Each check breaks with id left at the id just searched; for example, if tv_title is absent,
    // the six lookups before it succeed, the two after it are never made, and the message names
    // tv_title.
    missingId: {
      id = AppResources.ViewIds.iv_refresh_icon;
      ImageView ivRefreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRefreshIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_dialog_root;
      LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.refresh_container;
      LinearLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_refresh;
      CustomTextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_sub_title;
      CustomTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.visitor_recyclerview;
      RecyclerView visitorRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (visitorRecyclerview == null) {
        break missingId;
      }

      id = AppResources.ViewIds.xxx_bg;
      RealtimeBlurView xxxBg = ViewBindings.findChildViewById(rootView, id);
      if (xxxBg == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine lookups pass; another root type
      // throws ClassCastException here.
      return new DialogBottomChatroomRoomVisitorRecordBinding((ConstraintLayout) rootView,
          ivRefreshIcon, llDialogRoot, refreshContainer, smartRefreshLayout, tvRefresh, tvSubTitle,
          tvTitle, visitorRecyclerview, xxxBg);
    }
    // Runs only after a break, converting the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
