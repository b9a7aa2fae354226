/*
 * Gives typed access to the rank layout: a title and three avatar slots, each with an avatar, a
 * decoration image and an Empty image, plus an extra top image for slot one. inflate builds the
 * view tree, and bind resolves twelve children by id. The root ConstraintLayout is not looked up
 * but reused as main, so main and getRoot() return the same object. bind either returns a complete
 * binding or throws for the first missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class ViewRankBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found among the root's children, so it is a nested container distinct from both rootView and
   * main.
   */
  @NonNull
  public final ConstraintLayout avatarGroup;

  @NonNull
  public final ShapeableImageView avatarOne;

  @NonNull
  public final ImageView avatarOneDecoration;

  /**
   * Each slot has an Empty image beside its avatar. The binding only exposes these and sets no
   * visibility, so callers decide which one shows.
   */
  @NonNull
  public final ImageView avatarOneEmpty;

  @NonNull
  public final ImageView avatarOneTop;

  @NonNull
  public final ShapeableImageView avatarThree;

  @NonNull
  public final ImageView avatarThreeDecoration;

  @NonNull
  public final ImageView avatarThreeEmpty;

  @NonNull
  public final ShapeableImageView avatarTwo;

  @NonNull
  public final ImageView avatarTwoDecoration;

  @NonNull
  public final ImageView avatarTwoEmpty;

  /**
   * Not a separate view: bind assigns the root here, so main and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final TextView title;

  private ViewRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout avatarGroup, @NonNull ShapeableImageView avatarOne,
      @NonNull ImageView avatarOneDecoration, @NonNull ImageView avatarOneEmpty,
      @NonNull ImageView avatarOneTop, @NonNull ShapeableImageView avatarThree,
      @NonNull ImageView avatarThreeDecoration, @NonNull ImageView avatarThreeEmpty,
      @NonNull ShapeableImageView avatarTwo, @NonNull ImageView avatarTwoDecoration,
      @NonNull ImageView avatarTwoEmpty, @NonNull ConstraintLayout main,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatarGroup = avatarGroup;
    this.avatarOne = avatarOne;
    this.avatarOneDecoration = avatarOneDecoration;
    this.avatarOneEmpty = avatarOneEmpty;
    this.avatarOneTop = avatarOneTop;
    this.avatarThree = avatarThree;
    this.avatarThreeDecoration = avatarThreeDecoration;
    this.avatarThreeEmpty = avatarThreeEmpty;
    this.avatarTwo = avatarTwo;
    this.avatarTwoDecoration = avatarTwoDecoration;
    this.avatarTwoEmpty = avatarTwoEmpty;
    this.main = main;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the root's XML layout params resolve for
    // that parent. It then attaches with addView only when attachToParent is true, which requires
    // a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.viewRank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRankBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup; after a break it is the id the exception reports.
    int id;
    missingId: {
      // Lookups go slot one, then three, then two. So with avatarTwo and avatarThreeEmpty both
      // missing, the exception names avatarThreeEmpty.
      id = AppResources.ViewIds.avatarGroup;
      ConstraintLayout avatarGroup = ViewBindings.findChildViewById(rootView, id);
      if (avatarGroup == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatarOne;
      ShapeableImageView avatarOne = ViewBindings.findChildViewById(rootView, id);
      if (avatarOne == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatarOneDecoration;
      ImageView avatarOneDecoration = ViewBindings.findChildViewById(rootView, id);
      if (avatarOneDecoration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatarOneEmpty;
      ImageView avatarOneEmpty = ViewBindings.findChildViewById(rootView, id);
      if (avatarOneEmpty == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatarOneTop;
      ImageView avatarOneTop = ViewBindings.findChildViewById(rootView, id);
      if (avatarOneTop == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatarThree;
      ShapeableImageView avatarThree = ViewBindings.findChildViewById(rootView, id);
      if (avatarThree == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatarThreeDecoration;
      ImageView avatarThreeDecoration = ViewBindings.findChildViewById(rootView, id);
      if (avatarThreeDecoration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatarThreeEmpty;
      ImageView avatarThreeEmpty = ViewBindings.findChildViewById(rootView, id);
      if (avatarThreeEmpty == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatarTwo;
      ShapeableImageView avatarTwo = ViewBindings.findChildViewById(rootView, id);
      if (avatarTwo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatarTwoDecoration;
      ImageView avatarTwoDecoration = ViewBindings.findChildViewById(rootView, id);
      if (avatarTwoDecoration == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatarTwoEmpty;
      ImageView avatarTwoEmpty = ViewBindings.findChildViewById(rootView, id);
      if (avatarTwoEmpty == null) {
        break missingId;
      }

      // The root layout itself serves as the main container
      ConstraintLayout main = (ConstraintLayout) rootView;

      // The root cast before this lookup leaves id unchanged, so a missing title is reported by
      // its own id. A root of another type fails at that cast with ClassCastException before title
      // is checked.
      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView and main receive the same object: the first as the root returned by getRoot, the
      // second as the main field.
      return new ViewRankBinding((ConstraintLayout) rootView, avatarGroup, avatarOne,
          avatarOneDecoration, avatarOneEmpty, avatarOneTop, avatarThree, avatarThreeDecoration,
          avatarThreeEmpty, avatarTwo, avatarTwoDecoration, avatarTwoEmpty, main, title);
    }
    // Converts the failing id to its resource name so the NullPointerException message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
