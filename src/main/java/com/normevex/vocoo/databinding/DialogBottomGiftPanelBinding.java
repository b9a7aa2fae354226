/*
 * Binds the gift panel layout to typed view references. inflate inflates the layout without
 * attaching it, adds it to the parent if asked, then passes the root to bind. bind looks up 42
 * views by id in a fixed order under the root. Only when every one is found does it build the
 * binding through the private constructor, which stores each view in a final field. The first id
 * that does not resolve is turned into its resource name and thrown in a NullPointerException, so
 * a binding never holds a null view. getRoot returns the LinearLayout root for callers to attach
 * or show.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.CoinRollingTextView;
import com.hjq.shape.layout.ShapeConstraintLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the root plus one final, non-null reference per looked-up view. Instances come only from
 * bind, because the constructor is private and the class is final, so every field is set exactly
 * once there and never changes afterwards.
 */
public final class DialogBottomGiftPanelBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed through getRoot, typed as
   * LinearLayout because bind casts the root to that type before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomTextView btnSendGift;

  @NonNull
  public final LinearLayout btnSwitchNumber;

  @NonNull
  public final ImageView icBackpack;

  @NonNull
  public final ProgressBar imageProgress;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final CoinRollingTextView jackpotBalanceAmount;

  @NonNull
  public final FrameLayout jackpotBalanceArea;

  @NonNull
  public final FrameLayout jackpotWinnerBannerArea;

  /**
   * The jackpotWinner fields come in pairs: each plain field has a Next counterpart of the same
   * type, and each counterpart is bound from its own id, so the two sets are separate views, not
   * aliases.
   */
  @NonNull
  public final ImageView jackpotWinnerCoinIcon;

  @NonNull
  public final ImageView jackpotWinnerCoinIconNext;

  @NonNull
  public final ConstraintLayout jackpotWinnerContent;

  @NonNull
  public final ConstraintLayout jackpotWinnerContentNext;

  @NonNull
  public final CustomTextView jackpotWinnerGetText;

  @NonNull
  public final CustomTextView jackpotWinnerGetTextNext;

  @NonNull
  public final CustomTextView jackpotWinnerMultiplier;

  @NonNull
  public final CustomTextView jackpotWinnerMultiplierNext;

  @NonNull
  public final CustomTextView jackpotWinnerNickname;

  @NonNull
  public final CustomTextView jackpotWinnerNicknameNext;

  @NonNull
  public final CustomTextView jackpotWinnerPrizeText;

  @NonNull
  public final CustomTextView jackpotWinnerPrizeTextNext;

  @NonNull
  public final CustomTextView jackpotWinnerRewardAmount;

  @NonNull
  public final CustomTextView jackpotWinnerRewardAmountNext;

  /**
   * From here through sendAllRoom the field names drop the ll prefix of their ids. allMic is bound
   * from ViewIds.llAllMic, content from llContent, and so on, so searching for a field name will
   * not find the id it comes from.
   */
  @NonNull
  public final FrameLayout allMic;

  @NonNull
  public final LinearLayoutCompat content;

  @NonNull
  public final FrameLayout dialogRoot;

  @NonNull
  public final LinearLayout loading;

  @NonNull
  public final FrameLayout luckGiftTabBg;

  @NonNull
  public final LinearLayoutCompat micUsers;

  @NonNull
  public final LinearLayout numSelect;

  @NonNull
  public final LinearLayout recharge;

  @NonNull
  public final LinearLayout sendAllRoom;

  @NonNull
  public final ImageView luckGiftTabImg;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final RecyclerView micUserRecycler;

  @NonNull
  public final ShapeConstraintLayout relationshipGiftBanner;

  @NonNull
  public final ImageView relationshipGiftBannerArrow;

  @NonNull
  public final ImageView relationshipGiftBannerIcon;

  @NonNull
  public final CustomTextView tvBalance;

  @NonNull
  public final CustomTextView tvGiftNumber;

  @NonNull
  public final CustomTextView tvTitle;

  @NonNull
  public final CustomTextView userListEmpty;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Takes the views in the same order bind finds them and assigns each to its field, with the
   * ll-named parameters landing in the unprefixed fields. Nothing is checked here, so the non-null
   * promise of the annotations rests entirely on bind having rejected every null first.
   */
  private DialogBottomGiftPanelBinding(@NonNull LinearLayout rootView,
      @NonNull CustomTextView btnSendGift, @NonNull LinearLayout btnSwitchNumber,
      @NonNull ImageView icBackpack, @NonNull ProgressBar imageProgress, @NonNull ImageView ivTag,
      @NonNull CoinRollingTextView jackpotBalanceAmount,
      @NonNull FrameLayout jackpotBalanceArea, @NonNull FrameLayout jackpotWinnerBannerArea,
      @NonNull ImageView jackpotWinnerCoinIcon, @NonNull ImageView jackpotWinnerCoinIconNext,
      @NonNull ConstraintLayout jackpotWinnerContent,
      @NonNull ConstraintLayout jackpotWinnerContentNext,
      @NonNull CustomTextView jackpotWinnerGetText, @NonNull CustomTextView jackpotWinnerGetTextNext,
      @NonNull CustomTextView jackpotWinnerMultiplier,
      @NonNull CustomTextView jackpotWinnerMultiplierNext,
      @NonNull CustomTextView jackpotWinnerNickname,
      @NonNull CustomTextView jackpotWinnerNicknameNext,
      @NonNull CustomTextView jackpotWinnerPrizeText,
      @NonNull CustomTextView jackpotWinnerPrizeTextNext,
      @NonNull CustomTextView jackpotWinnerRewardAmount,
      @NonNull CustomTextView jackpotWinnerRewardAmountNext, @NonNull FrameLayout llAllMic,
      @NonNull LinearLayoutCompat llContent, @NonNull FrameLayout llDialogRoot,
      @NonNull LinearLayout llLoading, @NonNull FrameLayout llLuckGiftTabBg,
      @NonNull LinearLayoutCompat llMicUsers, @NonNull LinearLayout llNumSelect,
      @NonNull LinearLayout llRecharge, @NonNull LinearLayout llSendAllRoom,
      @NonNull ImageView luckGiftTabImg, @NonNull MagicIndicator magicIndicator,
      @NonNull RecyclerView micUserRecycler,
      @NonNull ShapeConstraintLayout relationshipGiftBanner,
      @NonNull ImageView relationshipGiftBannerArrow,
      @NonNull ImageView relationshipGiftBannerIcon, @NonNull CustomTextView tvBalance,
      @NonNull CustomTextView tvGiftNumber, @NonNull CustomTextView tvTitle,
      @NonNull CustomTextView userListEmpty, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnSendGift = btnSendGift;
    this.btnSwitchNumber = btnSwitchNumber;
    this.icBackpack = icBackpack;
    this.imageProgress = imageProgress;
    this.ivTag = ivTag;
    this.jackpotBalanceAmount = jackpotBalanceAmount;
    this.jackpotBalanceArea = jackpotBalanceArea;
    this.jackpotWinnerBannerArea = jackpotWinnerBannerArea;
    this.jackpotWinnerCoinIcon = jackpotWinnerCoinIcon;
    this.jackpotWinnerCoinIconNext = jackpotWinnerCoinIconNext;
    this.jackpotWinnerContent = jackpotWinnerContent;
    this.jackpotWinnerContentNext = jackpotWinnerContentNext;
    this.jackpotWinnerGetText = jackpotWinnerGetText;
    this.jackpotWinnerGetTextNext = jackpotWinnerGetTextNext;
    this.jackpotWinnerMultiplier = jackpotWinnerMultiplier;
    this.jackpotWinnerMultiplierNext = jackpotWinnerMultiplierNext;
    this.jackpotWinnerNickname = jackpotWinnerNickname;
    this.jackpotWinnerNicknameNext = jackpotWinnerNicknameNext;
    this.jackpotWinnerPrizeText = jackpotWinnerPrizeText;
    this.jackpotWinnerPrizeTextNext = jackpotWinnerPrizeTextNext;
    this.jackpotWinnerRewardAmount = jackpotWinnerRewardAmount;
    this.jackpotWinnerRewardAmountNext = jackpotWinnerRewardAmountNext;
    // Parameter and field names part here: llAllMic goes to allMic, and the next eight assignments
    // through llSendAllRoom follow the same prefix-dropping pattern.
    this.allMic = llAllMic;
    this.content = llContent;
    this.dialogRoot = llDialogRoot;
    this.loading = llLoading;
    this.luckGiftTabBg = llLuckGiftTabBg;
    this.micUsers = llMicUsers;
    this.numSelect = llNumSelect;
    this.recharge = llRecharge;
    this.sendAllRoom = llSendAllRoom;
    this.luckGiftTabImg = luckGiftTabImg;
    this.magicIndicator = magicIndicator;
    this.micUserRecycler = micUserRecycler;
    this.relationshipGiftBanner = relationshipGiftBanner;
    this.relationshipGiftBannerArrow = relationshipGiftBannerArrow;
    this.relationshipGiftBannerIcon = relationshipGiftBannerIcon;
    this.tvBalance = tvBalance;
    this.tvGiftNumber = tvGiftNumber;
    this.tvTitle = tvTitle;
    this.userListEmpty = userListEmpty;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent. The root is inflated without a parent to supply LayoutParams and is never
   * attached, so the caller must add it to a container itself.
   */
  @NonNull
  public static DialogBottomGiftPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomGiftPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent then only supplies
    // LayoutParams for the root, and the call returns the layout root rather than the parent,
    // which is the view bind needs. Any attaching happens in the next step through addView.
    View root = inflater.inflate(AppResources.LayoutIds.dialogBottomGiftPanel, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs its id lookups on the fresh root, so a layout that lacks a required view fails
    // right here, straight after inflation, instead of later when a field is used.
    return bind(root);
  }

  /**
   * Works on any view that is already inflated, as long as its root is a LinearLayout and its
   * descendants carry all 42 ids. The root is cast only at the end, so a root of another type
   * passes every lookup and then fails with a ClassCastException.
   */
  @NonNull
  public static DialogBottomGiftPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labeled block replaces a chain of nested ifs. Each failed lookup breaks out to the error
    // path below with id still holding the id just tried, and that is the one reported.
    missingId: {
      // ViewBindings.findChildViewById searches the root's children and their subtrees, not the
      // root itself. Its result is cast to the local's type, so a view of another class carrying
      // this id throws a ClassCastException instead of returning null.
      id = AppResources.ViewIds.btnSendGift;
      CustomTextView btnSendGift = ViewBindings.findChildViewById(rootView, id);
      if (btnSendGift == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnSwitchNumber;
      LinearLayout btnSwitchNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchNumber == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icBackpack;
      ImageView icBackpack = ViewBindings.findChildViewById(rootView, id);
      if (icBackpack == null) {
        break missingId;
      }

      id = AppResources.ViewIds.imageProgress;
      ProgressBar imageProgress = ViewBindings.findChildViewById(rootView, id);
      if (imageProgress == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivTag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      // Example of the order: if ivTag and tvTitle are both absent, the lookups for btnSendGift
      // through imageProgress succeed and ivTag returns null. The break happens here with id equal
      // to ViewIds.ivTag, tvTitle is never checked, and only ivTag appears in the exception.
      if (ivTag == null) {
        break missingId;
      }

      // The view at this id must be a CoinRollingTextView or a subclass of it, since the
      // assignment narrows the found view to that class.
      id = AppResources.ViewIds.jackpotBalanceAmount;
      CoinRollingTextView jackpotBalanceAmount = ViewBindings.findChildViewById(rootView, id);
      if (jackpotBalanceAmount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotBalanceArea;
      FrameLayout jackpotBalanceArea = ViewBindings.findChildViewById(rootView, id);
      if (jackpotBalanceArea == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerBannerArea;
      FrameLayout jackpotWinnerBannerArea = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerBannerArea == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerCoinIcon;
      ImageView jackpotWinnerCoinIcon = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerCoinIcon == null) {
        break missingId;
      }

      // Each jackpotWinner view is looked up plain first, then its Next twin, matching the order
      // of the constructor's parameters.
      id = AppResources.ViewIds.jackpotWinnerCoinIconNext;
      ImageView jackpotWinnerCoinIconNext = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerCoinIconNext == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerContent;
      ConstraintLayout jackpotWinnerContent = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerContentNext;
      ConstraintLayout jackpotWinnerContentNext = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerContentNext == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerGetText;
      CustomTextView jackpotWinnerGetText = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerGetText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerGetTextNext;
      CustomTextView jackpotWinnerGetTextNext = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerGetTextNext == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerMultiplier;
      CustomTextView jackpotWinnerMultiplier = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerMultiplier == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerMultiplierNext;
      CustomTextView jackpotWinnerMultiplierNext = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerMultiplierNext == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerNickname;
      CustomTextView jackpotWinnerNickname = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerNickname == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerNicknameNext;
      CustomTextView jackpotWinnerNicknameNext = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerNicknameNext == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerPrizeText;
      CustomTextView jackpotWinnerPrizeText = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerPrizeText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerPrizeTextNext;
      CustomTextView jackpotWinnerPrizeTextNext = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerPrizeTextNext == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerRewardAmount;
      CustomTextView jackpotWinnerRewardAmount = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerRewardAmount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.jackpotWinnerRewardAmountNext;
      CustomTextView jackpotWinnerRewardAmountNext = ViewBindings.findChildViewById(rootView, id);
      if (jackpotWinnerRewardAmountNext == null) {
        break missingId;
      }

      // The ll ids start here. The locals keep the id names, and the constructor moves them into
      // fields without the prefix.
      id = AppResources.ViewIds.llAllMic;
      FrameLayout llAllMic = ViewBindings.findChildViewById(rootView, id);
      if (llAllMic == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llContent;
      LinearLayoutCompat llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llDialogRoot;
      FrameLayout llDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (llDialogRoot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llLoading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llLuckGiftTabBg;
      FrameLayout llLuckGiftTabBg = ViewBindings.findChildViewById(rootView, id);
      if (llLuckGiftTabBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llMicUsers;
      LinearLayoutCompat llMicUsers = ViewBindings.findChildViewById(rootView, id);
      if (llMicUsers == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llNumSelect;
      LinearLayout llNumSelect = ViewBindings.findChildViewById(rootView, id);
      if (llNumSelect == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRecharge;
      LinearLayout llRecharge = ViewBindings.findChildViewById(rootView, id);
      if (llRecharge == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llSendAllRoom;
      LinearLayout llSendAllRoom = ViewBindings.findChildViewById(rootView, id);
      if (llSendAllRoom == null) {
        break missingId;
      }

      id = AppResources.ViewIds.luckGiftTabImg;
      ImageView luckGiftTabImg = ViewBindings.findChildViewById(rootView, id);
      if (luckGiftTabImg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = AppResources.ViewIds.micUserRecycler;
      RecyclerView micUserRecycler = ViewBindings.findChildViewById(rootView, id);
      if (micUserRecycler == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relationshipGiftBanner;
      ShapeConstraintLayout relationshipGiftBanner = ViewBindings.findChildViewById(rootView, id);
      if (relationshipGiftBanner == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relationshipGiftBannerArrow;
      ImageView relationshipGiftBannerArrow = ViewBindings.findChildViewById(rootView, id);
      if (relationshipGiftBannerArrow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relationshipGiftBannerIcon;
      ImageView relationshipGiftBannerIcon = ViewBindings.findChildViewById(rootView, id);
      if (relationshipGiftBannerIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvBalance;
      CustomTextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvGiftNumber;
      CustomTextView tvGiftNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftNumber == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTitle;
      CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userListEmpty;
      CustomTextView userListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (userListEmpty == null) {
        break missingId;
      }

      // viewPager is the last lookup. Getting past it means all 42 views were found and no break
      // was taken.
      id = AppResources.ViewIds.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only now, after all lookups, and the locals are passed in
      // declaration order. Two views of the same type, such as a plain view and its Next twin,
      // could be swapped here without a compile error and would then bind the wrong views.
      return new DialogBottomGiftPanelBinding((LinearLayout) rootView, btnSendGift,
          btnSwitchNumber, icBackpack, imageProgress, ivTag, jackpotBalanceAmount,
          jackpotBalanceArea, jackpotWinnerBannerArea, jackpotWinnerCoinIcon,
          jackpotWinnerCoinIconNext, jackpotWinnerContent, jackpotWinnerContentNext,
          jackpotWinnerGetText, jackpotWinnerGetTextNext, jackpotWinnerMultiplier,
          jackpotWinnerMultiplierNext, jackpotWinnerNickname, jackpotWinnerNicknameNext,
          jackpotWinnerPrizeText, jackpotWinnerPrizeTextNext, jackpotWinnerRewardAmount,
          jackpotWinnerRewardAmountNext, llAllMic, llContent, llDialogRoot, llLoading,
          llLuckGiftTabBg, llMicUsers, llNumSelect, llRecharge, llSendAllRoom, luckGiftTabImg,
          magicIndicator, micUserRecycler, relationshipGiftBanner, relationshipGiftBannerArrow,
          relationshipGiftBannerIcon, tvBalance, tvGiftNumber, tvTitle, userListEmpty, viewPager);
    }
    // Reached only through a break, with id holding the first missing view's id. getResourceName
    // turns that id into its full package:type/entry name, so the message points to the view in
    // the layout instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers of bind and inflate get either a complete
    // binding or an exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
