package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.SVGAItemImageView;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class VItemRelationshipBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout rootView;

  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final UserGenderAgeTagView genderBg;

  @NonNull
  public final SVGAItemImageView joinFindMe;

  /**
   * Found by id under the root like the others; joinFindMe and joinMyRoom are also looked up from
   * the root, not from this field.
   */
  @NonNull
  public final ConstraintLayout joinLayout;

  @NonNull
  public final SVGAItemImageView joinMyRoom;

  @NonNull
  public final LinearLayout level;

  @NonNull
  public final NameTextView name;

  @NonNull
  public final UserDecorationLayout userDecorations;

  private VItemRelationshipBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull AvatarWidget avatar, @NonNull UserGenderAgeTagView genderBg,
      @NonNull SVGAItemImageView joinFindMe, @NonNull ConstraintLayout joinLayout,
      @NonNull SVGAItemImageView joinMyRoom, @NonNull LinearLayout level,
      @NonNull NameTextView name, @NonNull UserDecorationLayout userDecorations) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.genderBg = genderBg;
    this.joinFindMe = joinFindMe;
    this.joinLayout = joinLayout;
    this.joinMyRoom = joinMyRoom;
    this.level = level;
    this.name = name;
    this.userDecorations = userDecorations;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VItemRelationshipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VItemRelationshipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached. When attachToParent is true,
    // addView attaches it once, and parent must not be null.
    View root = inflater.inflate(AppResources.LayoutIds.v_item_relationship, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VItemRelationshipBinding bind(@NonNull View rootView) {
    // Updated before each of the eight lookups, so after a break it holds the id that returned
    // null. For example, if joinMyRoom is absent, the four before it succeeded, level onward is
    // never searched, and the message names joinMyRoom.
    int id;
    missingId: {
      id = AppResources.ViewIds.avatar;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.genderBg;
      UserGenderAgeTagView genderBg = ViewBindings.findChildViewById(rootView, id);
      if (genderBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.joinFindMe;
      SVGAItemImageView joinFindMe = ViewBindings.findChildViewById(rootView, id);
      if (joinFindMe == null) {
        break missingId;
      }

      id = AppResources.ViewIds.joinLayout;
      ConstraintLayout joinLayout = ViewBindings.findChildViewById(rootView, id);
      if (joinLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.joinMyRoom;
      SVGAItemImageView joinMyRoom = ViewBindings.findChildViewById(rootView, id);
      if (joinMyRoom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.level;
      LinearLayout level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      NameTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userDecorations;
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      // Every field is non-null at this point; the only remaining failure is the root cast, a
      // ClassCastException if the root is not a ShapeConstraintLayout.
      return new VItemRelationshipBinding((ShapeConstraintLayout) rootView, avatar, genderBg,
          joinFindMe, joinLayout, joinMyRoom, level, name, userDecorations);
    }
    // getResourceName gives the full resource name of the failing id for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
