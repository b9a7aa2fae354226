/*
 * Binds the views of the rocket chest bottom dialog layout to typed fields, so callers read them
 * without doing their own lookups. Both inflate overloads inflate the layout and pass the result
 * to bind. bind looks up each required child by id in a fixed order and builds the instance only
 * when all nine are found. If any lookup returns null, bind throws a NullPointerException naming
 * the first absent id, so a layout edit that drops or renames one of these ids fails as soon as
 * inflate or bind runs.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class DialogBottomChatroomRoomRocketChestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bgRocketTop;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView helpIcon;

  @NonNull
  public final ImageView nextIcon;

  @NonNull
  public final ImageView previousIcon;

  @NonNull
  public final CustomTextView nextOpenTime;

  @NonNull
  public final RecyclerView rvTab;

  @NonNull
  public final FrameLayout titleLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * each parameter is stored in the field at the same position, with the ic-prefixed names going
   * to closeIcon, helpIcon, nextIcon and previousIcon.
   */
  private DialogBottomChatroomRoomRocketChestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgRocketTop, @NonNull ImageView icClose,
      @NonNull ImageView icHelp, @NonNull ImageView icNext, @NonNull ImageView icRevious,
      @NonNull CustomTextView nextOpenTime, @NonNull RecyclerView rvTab,
      @NonNull FrameLayout titleLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bgRocketTop = bgRocketTop;
    this.closeIcon = icClose;
    this.helpIcon = icHelp;
    this.nextIcon = icNext;
    this.previousIcon = icRevious;
    this.nextOpenTime = nextOpenTime;
    this.rvTab = rvTab;
    this.titleLayout = titleLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatroomRoomRocketChestBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the root gets no layout params from a
    // parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomRoomRocketChestBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching; the parent only supplies layout params, and
    // attaching is done by hand below.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_room_rocket_chest, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException, before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomRoomRocketChestBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so the exception can name the first missing view.
    int id;
    // Each failed check breaks out of this block with id still holding the id just searched,
    // skipping the constructor call; the order of the lookups therefore decides which id is
    // reported when several are absent.
    missingId: {
      id = AppResources.ViewIds.bg_rocket_top;
      AppCompatImageView bgRocketTop = ViewBindings.findChildViewById(rootView, id);
      if (bgRocketTop == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ic_close;
      ImageView icClose = ViewBindings.findChildViewById(rootView, id);
      if (icClose == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ic_help;
      ImageView icHelp = ViewBindings.findChildViewById(rootView, id);
      if (icHelp == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ic_next;
      ImageView icNext = ViewBindings.findChildViewById(rootView, id);
      if (icNext == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ic_revious;
      ImageView icRevious = ViewBindings.findChildViewById(rootView, id);
      if (icRevious == null) {
        break missingId;
      }

      id = AppResources.ViewIds.next_open_time;
      CustomTextView nextOpenTime = ViewBindings.findChildViewById(rootView, id);
      if (nextOpenTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rv_tab;
      RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new DialogBottomChatroomRoomRocketChestBinding((ConstraintLayout) rootView,
          bgRocketTop, icClose, icHelp, icNext, icRevious, nextOpenTime, rvTab, titleLayout,
          viewPager);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
