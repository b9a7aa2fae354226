/*
 * Binds the profile screen layout, rooted in a NestedScrollView, to typed fields for the avatar,
 * name and tags, coin and diamond balances, social counters, option rows and two lists. inflate
 * creates the tree and passes it to bind, which walks 28 child ids in a fixed order and takes the
 * root itself as mineScrollView. bind then either calls the private constructor with every view or
 * throws with the resource name of the first id it could not find. Each field is final and set
 * once, so holding the binding keeps the whole view tree reachable.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.CoinRollingTextView;
import com.normevex.vocoo.widget.DoubleTextView;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.ProfileOptionView;
import com.normevex.vocoo.widget.UserDecorationLayout;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;
import com.normevex.vocoo.widget.user.IdView;
import com.hjq.shape.layout.ShapeFrameLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.layout.ShapeRecyclerView;

/**
 * An instance exists only with all 29 public view fields non-null, because the sole constructor is
 * private and is called from bind only after every check.
 */
public final class FragmentMineBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the same object as mineScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AvatarWidget avatar;

  @NonNull
  public final ImageView bgCoins;

  @NonNull
  public final ImageView bgDiamond;

  @NonNull
  public final TextView coinBalance;

  /**
   * Typed as CoinRollingTextView, so if the layout puts another view type under the coinNum id,
   * bind fails with ClassCastException rather than the missing-id error; the same holds for every
   * typed field here.
   */
  @NonNull
  public final CoinRollingTextView coinNum;

  @NonNull
  public final ImageView coins;

  /**
   * Holds an IdView under the name copy; it is looked up by the copy id like any other child.
   */
  @NonNull
  public final IdView copy;

  @NonNull
  public final ImageView diamond;

  @NonNull
  public final TextView diamondBalance;

  @NonNull
  public final TextView diamondNum;

  @NonNull
  public final ImageView edit;

  /**
   * Declared as plain View, so any view type under the editBtn id satisfies bind.
   */
  @NonNull
  public final View editBtn;

  @NonNull
  public final LinearLayout fanLl;

  @NonNull
  public final DoubleTextView follower;

  @NonNull
  public final DoubleTextView following;

  @NonNull
  public final DoubleTextView friend;

  @NonNull
  public final UserGenderAgeTagView genderAge;

  @NonNull
  public final ProfileOptionView help;

  /**
   * Never looked up by id; bind fills it with the cast root.
   */
  @NonNull
  public final NestedScrollView mineScrollView;

  @NonNull
  public final NameTextView name;

  @NonNull
  public final TextView nation;

  @NonNull
  public final ShapeFrameLayout nationBg;

  @NonNull
  public final ProfileOptionView service;

  @NonNull
  public final ProfileOptionView setting;

  @NonNull
  public final ShapeLinearLayout settingLL;

  /**
   * tab2RecyclerView and tabRecyclerView share a type, so only the argument order in the
   * constructor call keeps them apart.
   */
  @NonNull
  public final ShapeRecyclerView tab2RecyclerView;

  @NonNull
  public final ShapeRecyclerView tabRecyclerView;

  @NonNull
  public final UserDecorationLayout userDecorations;

  @NonNull
  public final DoubleTextView visitors;

  /**
   * Thirty parameters with several repeated types (ImageView, TextView, DoubleTextView,
   * ProfileOptionView, ShapeRecyclerView); a swap between arguments of one type still compiles, so
   * the call in bind must follow this order exactly.
   */
  private FragmentMineBinding(@NonNull NestedScrollView rootView, @NonNull AvatarWidget avatar,
      @NonNull ImageView bgCoins, @NonNull ImageView bgDiamond, @NonNull TextView coinBalance,
      @NonNull CoinRollingTextView coinNum, @NonNull ImageView coins, @NonNull IdView copy,
      @NonNull ImageView diamond, @NonNull TextView diamondBalance, @NonNull TextView diamondNum,
      @NonNull ImageView edit, @NonNull View editBtn, @NonNull LinearLayout fanLl,
      @NonNull DoubleTextView follower, @NonNull DoubleTextView following,
      @NonNull DoubleTextView friend, @NonNull UserGenderAgeTagView genderAge,
      @NonNull ProfileOptionView help, @NonNull NestedScrollView mineScrollView,
      @NonNull NameTextView name, @NonNull TextView nation, @NonNull ShapeFrameLayout nationBg,
      @NonNull ProfileOptionView service, @NonNull ProfileOptionView setting,
      @NonNull ShapeLinearLayout settingLL, @NonNull ShapeRecyclerView tab2RecyclerView,
      @NonNull ShapeRecyclerView tabRecyclerView, @NonNull UserDecorationLayout userDecorations,
      @NonNull DoubleTextView visitors) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.bgCoins = bgCoins;
    this.bgDiamond = bgDiamond;
    this.coinBalance = coinBalance;
    this.coinNum = coinNum;
    this.coins = coins;
    this.copy = copy;
    this.diamond = diamond;
    this.diamondBalance = diamondBalance;
    this.diamondNum = diamondNum;
    this.edit = edit;
    this.editBtn = editBtn;
    this.fanLl = fanLl;
    this.follower = follower;
    this.following = following;
    this.friend = friend;
    this.genderAge = genderAge;
    this.help = help;
    this.mineScrollView = mineScrollView;
    this.name = name;
    this.nation = nation;
    this.nationBg = nationBg;
    this.service = service;
    this.setting = setting;
    this.settingLL = settingLL;
    this.tab2RecyclerView = tab2RecyclerView;
    this.tabRecyclerView = tabRecyclerView;
    this.userDecorations = userDecorations;
    this.visitors = visitors;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params; the false argument keeps the
    // view detached until addView below.
    View root = inflater.inflate(AppResources.LayoutIds.fragmentMine, parent, false);
    // A true flag with a null parent throws at addView, because parent is not checked first.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before each lookup and read only after a break, so the thrown message
    // always names the lookup that returned null. For example, if every view up to help exists but
    // name does not, the message names the name id, and the later views are never tried.
    missingId: {
      id = AppResources.ViewIds.avatar;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bgCoins;
      ImageView bgCoins = ViewBindings.findChildViewById(rootView, id);
      if (bgCoins == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bgDiamond;
      ImageView bgDiamond = ViewBindings.findChildViewById(rootView, id);
      if (bgDiamond == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coinBalance;
      TextView coinBalance = ViewBindings.findChildViewById(rootView, id);
      if (coinBalance == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coinNum;
      CoinRollingTextView coinNum = ViewBindings.findChildViewById(rootView, id);
      if (coinNum == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coins;
      ImageView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = AppResources.ViewIds.copy;
      IdView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = AppResources.ViewIds.diamond;
      ImageView diamond = ViewBindings.findChildViewById(rootView, id);
      if (diamond == null) {
        break missingId;
      }

      id = AppResources.ViewIds.diamondBalance;
      TextView diamondBalance = ViewBindings.findChildViewById(rootView, id);
      if (diamondBalance == null) {
        break missingId;
      }

      id = AppResources.ViewIds.diamondNum;
      TextView diamondNum = ViewBindings.findChildViewById(rootView, id);
      if (diamondNum == null) {
        break missingId;
      }

      id = AppResources.ViewIds.edit;
      ImageView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // editBtn is fetched as View, so this check only asks that some view carries the id.
      id = AppResources.ViewIds.editBtn;
      View editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = AppResources.ViewIds.fanLl;
      LinearLayout fanLl = ViewBindings.findChildViewById(rootView, id);
      if (fanLl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.follower;
      DoubleTextView follower = ViewBindings.findChildViewById(rootView, id);
      if (follower == null) {
        break missingId;
      }

      id = AppResources.ViewIds.following;
      DoubleTextView following = ViewBindings.findChildViewById(rootView, id);
      if (following == null) {
        break missingId;
      }

      id = AppResources.ViewIds.friend;
      DoubleTextView friend = ViewBindings.findChildViewById(rootView, id);
      if (friend == null) {
        break missingId;
      }

      id = AppResources.ViewIds.genderAge;
      UserGenderAgeTagView genderAge = ViewBindings.findChildViewById(rootView, id);
      if (genderAge == null) {
        break missingId;
      }

      id = AppResources.ViewIds.help;
      ProfileOptionView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      // A cast, not a lookup, so no break can happen here; a root of another type throws
      // ClassCastException at this point, after the first 18 lookups have run.
      NestedScrollView mineScrollView = (NestedScrollView) rootView;

      id = AppResources.ViewIds.name;
      NameTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.nation;
      TextView nation = ViewBindings.findChildViewById(rootView, id);
      if (nation == null) {
        break missingId;
      }

      id = AppResources.ViewIds.nationBg;
      ShapeFrameLayout nationBg = ViewBindings.findChildViewById(rootView, id);
      if (nationBg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.service;
      ProfileOptionView service = ViewBindings.findChildViewById(rootView, id);
      if (service == null) {
        break missingId;
      }

      id = AppResources.ViewIds.setting;
      ProfileOptionView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settingLL;
      ShapeLinearLayout settingLL = ViewBindings.findChildViewById(rootView, id);
      if (settingLL == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tab2RecyclerView;
      ShapeRecyclerView tab2RecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tab2RecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tabRecyclerView;
      ShapeRecyclerView tabRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.userDecorations;
      UserDecorationLayout userDecorations = ViewBindings.findChildViewById(rootView, id);
      if (userDecorations == null) {
        break missingId;
      }

      id = AppResources.ViewIds.visitors;
      DoubleTextView visitors = ViewBindings.findChildViewById(rootView, id);
      if (visitors == null) {
        break missingId;
      }

      // mineScrollView is passed twice, as the root and as its own field, so both refer to one
      // view.
      return new FragmentMineBinding(mineScrollView, avatar, bgCoins, bgDiamond, coinBalance,
          coinNum, coins, copy, diamond, diamondBalance, diamondNum, edit, editBtn, fanLl, follower,
          following, friend, genderAge, help, mineScrollView, name, nation, nationBg, service,
          setting, settingLL, tab2RecyclerView, tabRecyclerView, userDecorations, visitors);
    }
    // getResourceName yields the full package:type/name string, so the message identifies the
    // exact layout id to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
