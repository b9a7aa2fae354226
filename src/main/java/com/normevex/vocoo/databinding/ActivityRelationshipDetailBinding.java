/*
 * Binds the relationship detail screen. inflate turns activity_relationship_detail into a view
 * tree, and bind resolves 29 required children by id into public final fields. The checks run in a
 * fixed order, so the first absent view is the one reported. This layout has no nested binding:
 * every field is a direct view reference, and the private root is handed out through getRoot. The
 * fields never change after construction, so each new tree needs its own inflate or bind call.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public final class ActivityRelationshipDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the argument given to bind, cast to ConstraintLayout, so it is the
   * layout's top view rather than any child below it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Several text fields use CustomTextView, while nickname, todayGrowth and togetherDays are plain
   * TextView; the layout must declare matching classes, or the typed lookup in bind fails with a
   * cast error.
   */
  @NonNull
  public final CustomTextView autoDecayValue;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView avatarBadge;

  @NonNull
  public final ImageView cardBackground;

  @NonNull
  public final ImageView decayIcon;

  /**
   * detailCard, infoPanel, sendGift and endRelationship are typed as com.hjq.shape classes, so
   * callers get those classes' methods without casting.
   */
  @NonNull
  public final ShapeConstraintLayout detailCard;

  @NonNull
  public final ImageView detailDivider;

  @NonNull
  public final ShapeTextView endRelationship;

  @NonNull
  public final CustomTextView endRelationshipHint;

  @NonNull
  public final ShapeLinearLayout infoPanel;

  @NonNull
  public final CustomTextView intimacy;

  @NonNull
  public final LinearLayout intimacyContainer;

  @NonNull
  public final ImageView intimacyIcon;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ImageView protectionIcon;

  @NonNull
  public final CustomTextView protectionValue;

  @NonNull
  public final CustomTextView relationType;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ShapeLinearLayout sendGift;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final CustomTextView statusValue;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final ImageView titleDecorLeft;

  @NonNull
  public final ImageView titleDecorRight;

  /**
   * Typed as plain View, so any view class satisfies its lookup, and callers get only View
   * methods.
   */
  @NonNull
  public final View titlePlaceholder;

  @NonNull
  public final TextView todayGrowth;

  @NonNull
  public final TextView togetherDays;

  @NonNull
  public final LinearLayout typeTitleContainer;

  /**
   * Private, so instances come only from bind, which passes a non-null value for every argument.
   */
  private ActivityRelationshipDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomTextView autoDecayValue, @NonNull ImageView avatar,
      @NonNull ImageView avatarBadge, @NonNull ImageView cardBackground,
      @NonNull ImageView decayIcon, @NonNull ShapeConstraintLayout detailCard,
      @NonNull ImageView detailDivider, @NonNull ShapeTextView endRelationship,
      @NonNull CustomTextView endRelationshipHint, @NonNull ShapeLinearLayout infoPanel,
      @NonNull CustomTextView intimacy, @NonNull LinearLayout intimacyContainer,
      @NonNull ImageView intimacyIcon, @NonNull ImageView ivBack, @NonNull TextView nickname,
      @NonNull ImageView protectionIcon, @NonNull CustomTextView protectionValue,
      @NonNull CustomTextView relationType, @NonNull NestedScrollView scrollView,
      @NonNull ShapeLinearLayout sendGift, @NonNull ImageView statusIcon,
      @NonNull CustomTextView statusValue, @NonNull LinearLayout titleContainer,
      @NonNull ImageView titleDecorLeft, @NonNull ImageView titleDecorRight,
      @NonNull View titlePlaceholder, @NonNull TextView todayGrowth,
      @NonNull TextView togetherDays, @NonNull LinearLayout typeTitleContainer) {
    this.rootView = rootView;
    this.autoDecayValue = autoDecayValue;
    this.avatar = avatar;
    this.avatarBadge = avatarBadge;
    this.cardBackground = cardBackground;
    this.decayIcon = decayIcon;
    this.detailCard = detailCard;
    this.detailDivider = detailDivider;
    this.endRelationship = endRelationship;
    this.endRelationshipHint = endRelationshipHint;
    this.infoPanel = infoPanel;
    this.intimacy = intimacy;
    this.intimacyContainer = intimacyContainer;
    this.intimacyIcon = intimacyIcon;
    this.ivBack = ivBack;
    this.nickname = nickname;
    this.protectionIcon = protectionIcon;
    this.protectionValue = protectionValue;
    this.relationType = relationType;
    this.scrollView = scrollView;
    this.sendGift = sendGift;
    this.statusIcon = statusIcon;
    this.statusValue = statusValue;
    this.titleContainer = titleContainer;
    this.titleDecorLeft = titleDecorLeft;
    this.titleDecorRight = titleDecorRight;
    this.titlePlaceholder = titlePlaceholder;
    this.todayGrowth = todayGrowth;
    this.togetherDays = togetherDays;
    this.typeTitleContainer = typeTitleContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelationshipDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no container: the root's layout attributes are not turned into
    // layout params by a parent, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelationshipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only informs the layout params created during inflation, and attaching is deferred to
    // addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.activity_relationship_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If bind then throws, the root remains added to parent, because the attach already happened.
    return bind(root);
  }

  @NonNull
  public static ActivityRelationshipDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The label shares the name missingId with the String local below; Java keeps labels and
    // variables in separate namespaces, so both are legal.
    missingId: {
      id = AppResources.ViewIds.auto_decay_value;
      // The lookup is generic, so an existing id that names a view of another class throws
      // ClassCastException on assignment instead of reaching the null check.
      CustomTextView autoDecayValue = ViewBindings.findChildViewById(rootView, id);
      if (autoDecayValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.avatar_badge;
      ImageView avatarBadge = ViewBindings.findChildViewById(rootView, id);
      if (avatarBadge == null) {
        break missingId;
      }

      id = AppResources.ViewIds.card_background;
      ImageView cardBackground = ViewBindings.findChildViewById(rootView, id);
      if (cardBackground == null) {
        break missingId;
      }

      id = AppResources.ViewIds.decay_icon;
      ImageView decayIcon = ViewBindings.findChildViewById(rootView, id);
      if (decayIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_card;
      ShapeConstraintLayout detailCard = ViewBindings.findChildViewById(rootView, id);
      if (detailCard == null) {
        break missingId;
      }

      id = AppResources.ViewIds.detail_divider;
      ImageView detailDivider = ViewBindings.findChildViewById(rootView, id);
      if (detailDivider == null) {
        break missingId;
      }

      id = AppResources.ViewIds.end_relationship;
      ShapeTextView endRelationship = ViewBindings.findChildViewById(rootView, id);
      if (endRelationship == null) {
        break missingId;
      }

      id = AppResources.ViewIds.end_relationship_hint;
      CustomTextView endRelationshipHint = ViewBindings.findChildViewById(rootView, id);
      if (endRelationshipHint == null) {
        break missingId;
      }

      id = AppResources.ViewIds.info_panel;
      ShapeLinearLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.intimacy;
      CustomTextView intimacy = ViewBindings.findChildViewById(rootView, id);
      if (intimacy == null) {
        break missingId;
      }

      id = AppResources.ViewIds.intimacy_container;
      LinearLayout intimacyContainer = ViewBindings.findChildViewById(rootView, id);
      if (intimacyContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.intimacy_icon;
      ImageView intimacyIcon = ViewBindings.findChildViewById(rootView, id);
      if (intimacyIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = AppResources.ViewIds.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = AppResources.ViewIds.protection_icon;
      ImageView protectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (protectionIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.protection_value;
      CustomTextView protectionValue = ViewBindings.findChildViewById(rootView, id);
      if (protectionValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relation_type;
      CustomTextView relationType = ViewBindings.findChildViewById(rootView, id);
      if (relationType == null) {
        break missingId;
      }

      id = AppResources.ViewIds.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.send_gift;
      ShapeLinearLayout sendGift = ViewBindings.findChildViewById(rootView, id);
      if (sendGift == null) {
        break missingId;
      }

      id = AppResources.ViewIds.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.status_value;
      CustomTextView statusValue = ViewBindings.findChildViewById(rootView, id);
      if (statusValue == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title_container;
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title_decor_left;
      ImageView titleDecorLeft = ViewBindings.findChildViewById(rootView, id);
      if (titleDecorLeft == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title_decor_right;
      ImageView titleDecorRight = ViewBindings.findChildViewById(rootView, id);
      if (titleDecorRight == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title_placeholder;
      // The target type here is View, so only absence can fail this check, not the view's class.
      View titlePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (titlePlaceholder == null) {
        break missingId;
      }

      id = AppResources.ViewIds.today_growth;
      TextView todayGrowth = ViewBindings.findChildViewById(rootView, id);
      if (todayGrowth == null) {
        break missingId;
      }

      id = AppResources.ViewIds.together_days;
      TextView togetherDays = ViewBindings.findChildViewById(rootView, id);
      if (togetherDays == null) {
        break missingId;
      }

      id = AppResources.ViewIds.type_title_container;
      LinearLayout typeTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (typeTitleContainer == null) {
        break missingId;
      }

      // Reached only after all 29 lookups succeed. The arguments must follow the constructor's
      // parameter order field by field, because many types repeat: swapping two ImageViews would
      // still compile but bind the wrong views.
      return new ActivityRelationshipDetailBinding((ConstraintLayout) rootView, autoDecayValue,
          avatar, avatarBadge, cardBackground, decayIcon, detailCard, detailDivider, endRelationship,
          endRelationshipHint, infoPanel, intimacy, intimacyContainer, intimacyIcon, ivBack,
          nickname, protectionIcon, protectionValue, relationType, scrollView, sendGift, statusIcon,
          statusValue, titleContainer, titleDecorLeft, titleDecorRight, titlePlaceholder,
          todayGrowth, togetherDays, typeTitleContainer);
    }
    // For instance, with avatar_badge and today_growth both missing, the third check breaks first,
    // so id holds avatar_badge, and the message names that resource in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
