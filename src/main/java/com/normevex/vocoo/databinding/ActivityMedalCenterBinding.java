/*
 * Binds the medal center layout to typed fields. `inflate` builds the view tree from the layout
 * resource, and `bind` looks up every required child by ID, wrapping the included title bar in its
 * own binding. The constructor stores views found under IDs such as `bg`, `ivSlot1` and
 * `tvMyMedal` in fields with shorter or different names, so `bind` is the place that ties each ID
 * to its field. The first missing view stops binding with a `NullPointerException` naming that ID.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class ActivityMedalCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the `bg` ID.
   */
  @NonNull
  public final ImageView background;

  @NonNull
  public final ImageView headerBadge;

  /**
   * `slot1`, `slot2` and `slot3` are wear slots, each paired with its own remove image found under
   * a separate ID. A fourth slot would need two new IDs, fields, constructor parameters and
   * lookups.
   */
  @NonNull
  public final ImageView slot1;

  @NonNull
  public final ImageView slot1Remove;

  @NonNull
  public final ImageView slot2;

  @NonNull
  public final ImageView slot2Remove;

  @NonNull
  public final ImageView slot3;

  @NonNull
  public final ImageView slot3Remove;

  /**
   * Found under the `layoutWearSlots` ID.
   */
  @NonNull
  public final LinearLayout wearSlotsLayout;

  /**
   * Found under the `llTitle` ID and typed `ConstraintLayout`. The room-info binding reads the
   * same ID as a `LinearLayout`, so the declared type must match this layout, not that one.
   */
  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Nested binding made from the included view under the `lyTitleBar` ID.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding titleBar;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ShapeTextView title;

  @NonNull
  public final ShapeTextView myMedal;

  /**
   * Found under the `vHeaderMask` ID and kept as a plain `View`, so any view class is accepted
   * there.
   */
  @NonNull
  public final View headerMask;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameters follow the view IDs and are stored under different field names. The order must
   * match the call in `bind`, and eight `ImageView` parameters in a row can be swapped without a
   * compile error.
   */
  private ActivityMedalCenterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull ImageView ivHeaderBadge, @NonNull ImageView ivSlot1,
      @NonNull ImageView ivSlot1Remove, @NonNull ImageView ivSlot2,
      @NonNull ImageView ivSlot2Remove, @NonNull ImageView ivSlot3,
      @NonNull ImageView ivSlot3Remove, @NonNull LinearLayout layoutWearSlots,
      @NonNull ConstraintLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull MagicIndicator magicIndicator, @NonNull ShapeTextView title,
      @NonNull ShapeTextView tvMyMedal, @NonNull View vHeaderMask, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.background = bg;
    this.headerBadge = ivHeaderBadge;
    this.slot1 = ivSlot1;
    this.slot1Remove = ivSlot1Remove;
    this.slot2 = ivSlot2;
    this.slot2Remove = ivSlot2Remove;
    this.slot3 = ivSlot3;
    this.slot3Remove = ivSlot3Remove;
    this.wearSlotsLayout = layoutWearSlots;
    this.titleLayout = llTitle;
    this.titleBar = lyTitleBar;
    this.magicIndicator = magicIndicator;
    this.title = title;
    this.myMedal = tvMyMedal;
    this.headerMask = vHeaderMask;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMedalCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMedalCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` only supplies layout params here; `attachToRoot` is false so the returned view is
    // the layout root, and attaching happens by hand below.
    View root = inflater.inflate(AppResources.LayoutIds.activity_medal_center, parent, false);
    // Requires a non-null `parent` when true, or `addView` throws `NullPointerException`.
    if (attachToParent) {
      parent.addView(root);
    }
	    return bind(root);
  }

  @NonNull
  public static ActivityMedalCenterBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup breaks out of this labeled block on null, leaving `id` at the failed ID. Only a
    // full set of views reaches the return.
    missingId: {
      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivHeaderBadge;
      ImageView ivHeaderBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivHeaderBadge == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivSlot1;
      ImageView ivSlot1 = ViewBindings.findChildViewById(rootView, id);
      if (ivSlot1 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivSlot1Remove;
      ImageView ivSlot1Remove = ViewBindings.findChildViewById(rootView, id);
      if (ivSlot1Remove == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivSlot2;
      ImageView ivSlot2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSlot2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivSlot2Remove;
      ImageView ivSlot2Remove = ViewBindings.findChildViewById(rootView, id);
      if (ivSlot2Remove == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivSlot3;
      ImageView ivSlot3 = ViewBindings.findChildViewById(rootView, id);
      if (ivSlot3 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivSlot3Remove;
      ImageView ivSlot3Remove = ViewBindings.findChildViewById(rootView, id);
      if (ivSlot3Remove == null) {
        break missingId;
      }

      id = AppResources.ViewIds.layoutWearSlots;
      LinearLayout layoutWearSlots = ViewBindings.findChildViewById(rootView, id);
      if (layoutWearSlots == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      ConstraintLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      // The included title bar must exist before `VLayoutWidgetTitleBinding.bind` is called on it;
      // a null here breaks out before any nested binding is made.
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = AppResources.ViewIds.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      ShapeTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvMyMedal;
      ShapeTextView tvMyMedal = ViewBindings.findChildViewById(rootView, id);
      if (tvMyMedal == null) {
        break missingId;
      }

      id = AppResources.ViewIds.vHeaderMask;
      View vHeaderMask = ViewBindings.findChildViewById(rootView, id);
      if (vHeaderMask == null) {
        break missingId;
      }

      id = AppResources.ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a `ConstraintLayout`, or `ClassCastException` is
      // thrown after all lookups have passed.
      return new ActivityMedalCenterBinding((ConstraintLayout) rootView, bg, ivHeaderBadge,
          ivSlot1, ivSlot1Remove, ivSlot2, ivSlot2Remove, ivSlot3, ivSlot3Remove, layoutWearSlots,
          llTitle, binding_lyTitleBar, magicIndicator, title, tvMyMedal, vHeaderMask, viewPager);
    }
    // Example: if `ivSlot2Remove` is absent, `id` equals `AppResources.ViewIds.ivSlot2Remove`, so
    // the message names that ID rather than `slot2Remove`. The later views from `ivSlot3` onward
    // are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
