/*
 * Holds typed references into the item_rank_top_three layout. The layout has three parallel groups
 * of six views each (avatar, decoration, name, score, score icon and score row) under the prefixes
 * one, two and three, plus one image with ID top. inflate builds the tree and passes it to bind.
 * bind checks all nineteen children in a fixed order and either returns a holder or throws an
 * exception naming the first missing ID. Matching fields across the groups share the same view
 * types.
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

public final class ItemRankTopThreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each prefix group is bound from IDs with the matching prefix, such as one_avatar and
   * one_score_ll. twoAvatar is the exception noted at its lookup.
   */
  @NonNull
  public final ShapeableImageView oneAvatar;

  @NonNull
  public final ImageView oneDecoration;

  @NonNull
  public final TextView oneName;

  @NonNull
  public final TextView oneScore;

  @NonNull
  public final ImageView oneScoreIcon;

  /**
   * This is bound from one_score_ll. Inside bind its local is called oneScoreLayout, and the three
   * and two rows follow the same pattern.
   */
  @NonNull
  public final LinearLayout oneScoreLL;

  @NonNull
  public final ShapeableImageView threeAvatar;

  @NonNull
  public final ImageView threeDecoration;

  @NonNull
  public final TextView threeName;

  @NonNull
  public final TextView threeScore;

  @NonNull
  public final ImageView threeScoreIcon;

  @NonNull
  public final LinearLayout threeScoreLL;

  /**
   * This is bound from ID top, the same ID that ItemRankTopThree2Binding looks up as its only
   * view.
   */
  @NonNull
  public final ImageView topImage;

  /**
   * This is bound from the ID tow_avatar, not from an ID with the two_ prefix.
   */
  @NonNull
  public final ShapeableImageView twoAvatar;

  @NonNull
  public final ImageView twoDecoration;

  @NonNull
  public final TextView twoName;

  @NonNull
  public final TextView twoScore;

  @NonNull
  public final ImageView twoScoreIcon;

  @NonNull
  public final LinearLayout twoScoreLL;

  /**
   * Parameter order is one, three, top, two, matching the fields. Many parameters share a type, so
   * a swapped argument still compiles and silently binds the wrong view. The towAvatar parameter
   * feeds the twoAvatar field.
   */
  private ItemRankTopThreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView oneAvatar, @NonNull ImageView oneDecoration,
      @NonNull TextView oneName, @NonNull TextView oneScore, @NonNull ImageView oneScoreIcon,
      @NonNull LinearLayout oneScoreLL, @NonNull ShapeableImageView threeAvatar,
      @NonNull ImageView threeDecoration, @NonNull TextView threeName,
      @NonNull TextView threeScore, @NonNull ImageView threeScoreIcon,
      @NonNull LinearLayout threeScoreLL, @NonNull ImageView top,
      @NonNull ShapeableImageView towAvatar, @NonNull ImageView twoDecoration,
      @NonNull TextView twoName, @NonNull TextView twoScore, @NonNull ImageView twoScoreIcon,
      @NonNull LinearLayout twoScoreLL) {
    this.rootView = rootView;
    this.oneAvatar = oneAvatar;
    this.oneDecoration = oneDecoration;
    this.oneName = oneName;
    this.oneScore = oneScore;
    this.oneScoreIcon = oneScoreIcon;
    this.oneScoreLL = oneScoreLL;
    this.threeAvatar = threeAvatar;
    this.threeDecoration = threeDecoration;
    this.threeName = threeName;
    this.threeScore = threeScore;
    this.threeScoreIcon = threeScoreIcon;
    this.threeScoreLL = threeScoreLL;
    this.topImage = top;
    this.twoAvatar = towAvatar;
    this.twoDecoration = twoDecoration;
    this.twoName = twoName;
    this.twoScore = twoScore;
    this.twoScoreIcon = twoScoreIcon;
    this.twoScoreLL = twoScoreLL;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRankTopThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRankTopThreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here. The root is attached below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(AppResources.layout.item_rank_top_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRankTopThreeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run one, three, top, then two, and id always holds the last ID tried. For example,
    // if two_name is missing, the fifteen views found before it are dropped and the message names
    // two_name.
    missingId: {
      id = AppResources.id.one_avatar;
      ShapeableImageView oneAvatar = ViewBindings.findChildViewById(rootView, id);
      if (oneAvatar == null) {
        break missingId;
      }

      id = AppResources.id.one_decoration;
      ImageView oneDecoration = ViewBindings.findChildViewById(rootView, id);
      if (oneDecoration == null) {
        break missingId;
      }

      id = AppResources.id.one_name;
      TextView oneName = ViewBindings.findChildViewById(rootView, id);
      if (oneName == null) {
        break missingId;
      }

      id = AppResources.id.one_score;
      TextView oneScore = ViewBindings.findChildViewById(rootView, id);
      if (oneScore == null) {
        break missingId;
      }

      id = AppResources.id.one_score_icon;
      ImageView oneScoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (oneScoreIcon == null) {
        break missingId;
      }

      id = AppResources.id.one_score_ll;
      LinearLayout oneScoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (oneScoreLayout == null) {
        break missingId;
      }

      id = AppResources.id.three_avatar;
      ShapeableImageView threeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (threeAvatar == null) {
        break missingId;
      }

      id = AppResources.id.three_decoration;
      ImageView threeDecoration = ViewBindings.findChildViewById(rootView, id);
      if (threeDecoration == null) {
        break missingId;
      }

      id = AppResources.id.three_name;
      TextView threeName = ViewBindings.findChildViewById(rootView, id);
      if (threeName == null) {
        break missingId;
      }

      id = AppResources.id.three_score;
      TextView threeScore = ViewBindings.findChildViewById(rootView, id);
      if (threeScore == null) {
        break missingId;
      }

      id = AppResources.id.three_score_icon;
      ImageView threeScoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (threeScoreIcon == null) {
        break missingId;
      }

      id = AppResources.id.three_score_ll;
      LinearLayout threeScoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (threeScoreLayout == null) {
        break missingId;
      }

      // top is checked between the three and two groups, following the field order.
      id = AppResources.id.top;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      // Under this ID a missing view is reported as tow_avatar.
      id = AppResources.id.tow_avatar;
      ShapeableImageView twoAvatar = ViewBindings.findChildViewById(rootView, id);
      if (twoAvatar == null) {
        break missingId;
      }

      id = AppResources.id.two_decoration;
      ImageView twoDecoration = ViewBindings.findChildViewById(rootView, id);
      if (twoDecoration == null) {
        break missingId;
      }

      id = AppResources.id.two_name;
      TextView twoName = ViewBindings.findChildViewById(rootView, id);
      if (twoName == null) {
        break missingId;
      }

      id = AppResources.id.two_score;
      TextView twoScore = ViewBindings.findChildViewById(rootView, id);
      if (twoScore == null) {
        break missingId;
      }

      id = AppResources.id.two_score_icon;
      ImageView twoScoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (twoScoreIcon == null) {
        break missingId;
      }

      id = AppResources.id.two_score_ll;
      LinearLayout twoScoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (twoScoreLayout == null) {
        break missingId;
      }

      // This is reached only when all nineteen lookups succeed. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new ItemRankTopThreeBinding((ConstraintLayout) rootView, oneAvatar, oneDecoration,
          oneName, oneScore, oneScoreIcon, oneScoreLayout, threeAvatar, threeDecoration, threeName,
          threeScore, threeScoreIcon, threeScoreLayout, topImage, twoAvatar, twoDecoration, twoName,
          twoScore, twoScoreIcon, twoScoreLayout);
    }
    // The numeric ID is turned into its package:type/entry name so the message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
