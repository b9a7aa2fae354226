/*
 * Gives typed access to the music control layout. inflate builds the view tree, and bind collects
 * the play/pause button, the seek bar, the name text and the icon views by id. The root
 * ShapeConstraintLayout is not looked up but reused as controlMain, so controlMain and getRoot()
 * return the same object. Besides the root, nine references are stored. bind either returns a
 * complete binding or throws for the first missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class ViewMusicControlBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final ImageButton btnPlayPause;

  /**
   * Same instance as rootView, so any change made through this reference applies to the whole
   * control.
   */
  @NonNull
  public final ShapeConstraintLayout controlMain;

  @NonNull
  public final SeekBar mediaPlayerSeekBar;

  @NonNull
  public final ImageView musicClose;

  @NonNull
  public final ImageView musicDetails;

  @NonNull
  public final CustomTextView musicName;

  @NonNull
  public final ImageView musicNext;

  @NonNull
  public final ImageView narrow;

  @NonNull
  public final ImageView volume;

  private ViewMusicControlBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull ImageButton btnPlayPause, @NonNull ShapeConstraintLayout controlMain,
      @NonNull SeekBar mediaPlayerSeekBar, @NonNull ImageView musicClose,
      @NonNull ImageView musicDetails, @NonNull CustomTextView musicName,
      @NonNull ImageView musicNext, @NonNull ImageView narrow, @NonNull ImageView volume) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
    this.controlMain = controlMain;
    this.mediaPlayerSeekBar = mediaPlayerSeekBar;
    this.musicClose = musicClose;
    this.musicDetails = musicDetails;
    this.musicName = musicName;
    this.musicNext = musicNext;
    this.narrow = narrow;
    this.volume = volume;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMusicControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMusicControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root LayoutParams that match that
    // parent. addView then attaches the root only on request, and doing so dereferences parent.
    View root = inflater.inflate(AppResources.LayoutIds.viewMusicControl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMusicControlBinding bind(@NonNull View rootView) {
    // Set before each lookup; after a break it identifies the view that stopped the chain.
    int id;
    missingId: {
      id = AppResources.ViewIds.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      // The root layout itself is the control container
      ShapeConstraintLayout controlMain = (ShapeConstraintLayout) rootView;

      // The root cast above runs after btnPlayPause is found but before the remaining lookups. A
      // root of another type therefore raises ClassCastException even if later views are also
      // missing.
      id = AppResources.ViewIds.mediaPlayerSeekBar;
      SeekBar mediaPlayerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerSeekBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.musicClose;
      ImageView musicClose = ViewBindings.findChildViewById(rootView, id);
      if (musicClose == null) {
        break missingId;
      }

      id = AppResources.ViewIds.musicDetails;
      ImageView musicDetails = ViewBindings.findChildViewById(rootView, id);
      if (musicDetails == null) {
        break missingId;
      }

      id = AppResources.ViewIds.musicName;
      CustomTextView musicName = ViewBindings.findChildViewById(rootView, id);
      if (musicName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.musicNext;
      ImageView musicNext = ViewBindings.findChildViewById(rootView, id);
      if (musicNext == null) {
        break missingId;
      }

      id = AppResources.ViewIds.narrow;
      ImageView narrow = ViewBindings.findChildViewById(rootView, id);
      if (narrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.volume;
      ImageView volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      // controlMain is passed twice, once as the root and once for the controlMain field, which is
      // why the two fields hold the same view.
      return new ViewMusicControlBinding(controlMain, btnPlayPause, controlMain, mediaPlayerSeekBar,
          musicClose, musicDetails, musicName, musicNext, narrow, volume);
    }
    // Only a break reaches here; the id becomes its resource name so the exception says which view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
