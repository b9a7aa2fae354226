/*
 * Binds the chat-room effects and music dialog layout to typed fields. inflate builds the view
 * tree from the layout resource and hands it to bind, which looks up eight child views by resource
 * ID and passes them to the private constructor. Callers then reach the child views through the
 * public final fields and the root through getRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

public final class DialogBottomChatroomRoomEffectsMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RealtimeBlurView blurBg;

  @NonNull
  public final LinearLayoutCompat llDialogRoot;

  @NonNull
  public final Switch switchEffectsGift;

  @NonNull
  public final Switch switchEffectsVehicle;

  @NonNull
  public final Switch switchMusicGift;

  @NonNull
  public final Switch switchMusicMicAns;

  @NonNull
  public final Switch switchMusicVehicle;

  @NonNull
  public final CustomTextView tvTitle;

  /**
   * Only bind calls this, after checking each view for null. The blur view arrives as xxxBg, found
   * under the xxx_bg ID, and is stored in blurBg.
   */
  private DialogBottomChatroomRoomEffectsMusicBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat llDialogRoot, @NonNull Switch switchEffectsGift,
      @NonNull Switch switchEffectsVehicle, @NonNull Switch switchMusicGift,
      @NonNull Switch switchMusicMicAns, @NonNull Switch switchMusicVehicle,
      @NonNull CustomTextView tvTitle, @NonNull RealtimeBlurView xxxBg) {
    this.rootView = rootView;
    this.llDialogRoot = llDialogRoot;
    this.switchEffectsGift = switchEffectsGift;
    this.switchEffectsVehicle = switchEffectsVehicle;
    this.switchMusicGift = switchMusicGift;
    this.switchMusicMicAns = switchMusicMicAns;
    this.switchMusicVehicle = switchMusicVehicle;
    this.tvTitle = tvTitle;
    this.blurBg = xxxBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomChatroomRoomEffectsMusicBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomChatroomRoomEffectsMusicBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent only supplies layout parameters here, and
    // attaching is done by the explicit addView below.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_room_effects_music, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomChatroomRoomEffectsMusicBinding bind(@NonNull View rootView) {
    // Each lookup keeps its ID so that the first missing view can be reported.
    int id;
    // Control leaves this block only through a break, so the lines after it run only on a failed
    // lookup. For example, if switch_music_gift is absent, the three lookups before it succeed, id
    // is left holding switch_music_gift, and the exception names that resource.
    missingId: {
      id = AppResources.ViewIds.ll_dialog_root;
      LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.switch_effects_gift;
      Switch switchEffectsGift = ViewBindings.findChildViewById(rootView, id);
      if (switchEffectsGift == null) {
        break missingId;
      }

      id = AppResources.ViewIds.switch_effects_vehicle;
      Switch switchEffectsVehicle = ViewBindings.findChildViewById(rootView, id);
      if (switchEffectsVehicle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.switch_music_gift;
      Switch switchMusicGift = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicGift == null) {
        break missingId;
      }

      id = AppResources.ViewIds.switch_music_mic_ans;
      Switch switchMusicMicAns = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicMicAns == null) {
        break missingId;
      }

      id = AppResources.ViewIds.switch_music_vehicle;
      Switch switchMusicVehicle = ViewBindings.findChildViewById(rootView, id);
      if (switchMusicVehicle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tv_title;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.xxx_bg;
      RealtimeBlurView blurBg = ViewBindings.findChildViewById(rootView, id);
      if (blurBg == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DialogBottomChatroomRoomEffectsMusicBinding((ConstraintLayout) rootView,
          llDialogRoot, switchEffectsGift, switchEffectsVehicle, switchMusicGift, switchMusicMicAns,
          switchMusicVehicle, tvTitle, blurBg);
    }
    // Turns the numeric ID into its resource name so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
