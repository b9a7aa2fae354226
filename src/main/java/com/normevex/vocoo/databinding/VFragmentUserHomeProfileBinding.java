/*
 * Gives typed access to the views of the user home profile layout, so callers need no ID lookups
 * of their own. Callers either inflate the layout through one of the inflate overloads, which
 * finish in bind, or pass an already inflated root straight to bind. bind resolves every child
 * view by resource ID in a fixed order and hands them, with the root, to the private constructor,
 * so an instance exists only when every lookup succeeded. The root must be a NestedScrollView, and
 * all references are final public fields read after construction.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.ui.family.widget.FamilyLabelView;
import com.normevex.vocoo.widget.SVGAItemImageView;
import com.normevex.vocoo.widget.UserOwnedMedalLayout;
import com.normevex.vocoo.widget.user.IdView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeFrameLayout;

/**
 * Implementing ViewBinding lets this binding go wherever a ViewBinding is expected, with getRoot
 * as the common entry point; the class is final and can only be built through bind.
 */
public final class VFragmentUserHomeProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object that is also published as
   * scrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Found by the ID content inside the root; like every public view field it is non-null once the
   * constructor has run, because bind never reaches the constructor if any lookup returned null.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ShapeFrameLayout countryBadge;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final TextView createFamily;

  @NonNull
  public final ShapeableImageView familyCover;

  @NonNull
  public final ImageView familyIdCopyIcon;

  @NonNull
  public final LinearLayout familyIdGroup;

  @NonNull
  public final TextView familyIdText;

  @NonNull
  public final ShapeConstraintLayout familyInfoCard;

  @NonNull
  public final FamilyLabelView familyLabel;

  @NonNull
  public final TextView familyMemberCount;

  @NonNull
  public final LinearLayout familyMemberGroup;

  @NonNull
  public final LinearLayout familyMetaRow;

  @NonNull
  public final TextView familyName;

  @NonNull
  public final TextView familyReadOnlyEmpty;

  @NonNull
  public final TextView familyTitle;

  @NonNull
  public final ConstraintLayout familyTitleRow;

  @NonNull
  public final UserOwnedMedalLayout ownedMedals;

  @NonNull
  public final AppCompatImageView ownedMedalsMore;

  @NonNull
  public final ConstraintLayout profileInfo;

  @NonNull
  public final ShapeableImageView roomCover;

  @NonNull
  public final ConstraintLayout roomCreateEmpty;

  @NonNull
  public final LinearLayout roomHotGroup;

  @NonNull
  public final ShapeConstraintLayout roomInfoCard;

  @NonNull
  public final SVGAItemImageView roomMoveSvga;

  @NonNull
  public final TextView roomName;

  @NonNull
  public final TextView roomOnlineCount;

  @NonNull
  public final TextView roomReadOnlyEmpty;

  @NonNull
  public final TextView roomTitle;

  @NonNull
  public final ConstraintLayout roomTitleRow;

  /**
   * Not looked up by ID: bind assigns the root itself, cast to NestedScrollView, so this field and
   * getRoot() return the same instance and any scroll setting made through one is seen through the
   * other.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView signature;

  @NonNull
  public final ImageView signatureIcon;

  @NonNull
  public final IdView userId;

  /**
   * Private, so bind is the only caller, and bind passes only views it has already checked for
   * null.
   */
  private VFragmentUserHomeProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout content, @NonNull ShapeFrameLayout countryBadge,
      @NonNull TextView countryName, @NonNull TextView createFamily,
      @NonNull ShapeableImageView familyCover, @NonNull ImageView familyIdCopyIcon,
      @NonNull LinearLayout familyIdGroup, @NonNull TextView familyIdText,
      @NonNull ShapeConstraintLayout familyInfoCard, @NonNull FamilyLabelView familyLabel,
      @NonNull TextView familyMemberCount, @NonNull LinearLayout familyMemberGroup,
      @NonNull LinearLayout familyMetaRow, @NonNull TextView familyName,
      @NonNull TextView familyReadOnlyEmpty, @NonNull TextView familyTitle,
      @NonNull ConstraintLayout familyTitleRow, @NonNull UserOwnedMedalLayout ownedMedals,
      @NonNull AppCompatImageView ownedMedalsMore, @NonNull ConstraintLayout profileInfo,
      @NonNull ShapeableImageView roomCover, @NonNull ConstraintLayout roomCreateEmpty,
      @NonNull LinearLayout roomHotGroup, @NonNull ShapeConstraintLayout roomInfoCard,
      @NonNull SVGAItemImageView roomMoveSvga, @NonNull TextView roomName,
      @NonNull TextView roomOnlineCount, @NonNull TextView roomReadOnlyEmpty,
      @NonNull TextView roomTitle, @NonNull ConstraintLayout roomTitleRow,
      @NonNull NestedScrollView scrollView, @NonNull TextView signature,
      @NonNull ImageView signatureIcon, @NonNull IdView userId) {
    this.rootView = rootView;
    this.content = content;
    this.countryBadge = countryBadge;
    this.countryName = countryName;
    this.createFamily = createFamily;
    this.familyCover = familyCover;
    this.familyIdCopyIcon = familyIdCopyIcon;
    this.familyIdGroup = familyIdGroup;
    this.familyIdText = familyIdText;
    this.familyInfoCard = familyInfoCard;
    this.familyLabel = familyLabel;
    this.familyMemberCount = familyMemberCount;
    this.familyMemberGroup = familyMemberGroup;
    this.familyMetaRow = familyMetaRow;
    this.familyName = familyName;
    this.familyReadOnlyEmpty = familyReadOnlyEmpty;
    this.familyTitle = familyTitle;
    this.familyTitleRow = familyTitleRow;
    this.ownedMedals = ownedMedals;
    this.ownedMedalsMore = ownedMedalsMore;
    this.profileInfo = profileInfo;
    this.roomCover = roomCover;
    this.roomCreateEmpty = roomCreateEmpty;
    this.roomHotGroup = roomHotGroup;
    this.roomInfoCard = roomInfoCard;
    this.roomMoveSvga = roomMoveSvga;
    this.roomName = roomName;
    this.roomOnlineCount = roomOnlineCount;
    this.roomReadOnlyEmpty = roomReadOnlyEmpty;
    this.roomTitle = roomTitle;
    this.roomTitleRow = roomTitleRow;
    this.scrollView = scrollView;
    this.signature = signature;
    this.signatureIcon = signatureIcon;
    this.userId = userId;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VFragmentUserHomeProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout parameters from the XML are not resolved against
    // any container, and the result is a detached view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VFragmentUserHomeProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so it can build layout parameters for the root, but attachToRoot stays
    // false so the call returns the layout root itself; with true, inflate would return the
    // parent, which bind would try to cast to NestedScrollView.
    View root = inflater.inflate(AppResources.LayoutIds.v_fragment_user_home_profile, parent, false);
    // The view is added before bind runs, so if bind throws for a missing view, the partly usable
    // tree is already attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VFragmentUserHomeProfileBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the exception message then names.
    int id;
    // Each failed lookup breaks out of this block to the throw at its end; success returns from
    // inside, so the throw is reached only when a required view is missing.
    missingId: {
      id = AppResources.ViewIds.content;
      // findChildViewById searches the views under rootView; the assignment to a typed local casts
      // the result, so a view that has the right ID but an incompatible class fails with
      // ClassCastException rather than the missing-view error.
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.country_badge;
      ShapeFrameLayout countryBadge = ViewBindings.findChildViewById(rootView, id);
      if (countryBadge == null) {
        break missingId;
      }

      // Worked case: if country_name is absent, content and countryBadge resolve, id is set to
      // country_name, the lookup returns null, and control breaks to the throw with that ID.
      id = AppResources.ViewIds.country_name;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.create_family;
      TextView createFamily = ViewBindings.findChildViewById(rootView, id);
      if (createFamily == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_cover;
      ShapeableImageView familyCover = ViewBindings.findChildViewById(rootView, id);
      if (familyCover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_id_copy_icon;
      ImageView familyIdCopyIcon = ViewBindings.findChildViewById(rootView, id);
      if (familyIdCopyIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_id_group;
      LinearLayout familyIdGroup = ViewBindings.findChildViewById(rootView, id);
      if (familyIdGroup == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_id_text;
      TextView familyIdText = ViewBindings.findChildViewById(rootView, id);
      if (familyIdText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_info_card;
      ShapeConstraintLayout familyInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (familyInfoCard == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_label;
      FamilyLabelView familyLabel = ViewBindings.findChildViewById(rootView, id);
      if (familyLabel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_member_count;
      TextView familyMemberCount = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_member_group;
      LinearLayout familyMemberGroup = ViewBindings.findChildViewById(rootView, id);
      if (familyMemberGroup == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_meta_row;
      LinearLayout familyMetaRow = ViewBindings.findChildViewById(rootView, id);
      if (familyMetaRow == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_name;
      TextView familyName = ViewBindings.findChildViewById(rootView, id);
      if (familyName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_read_only_empty;
      TextView familyReadOnlyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (familyReadOnlyEmpty == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_title;
      TextView familyTitle = ViewBindings.findChildViewById(rootView, id);
      if (familyTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.family_title_row;
      ConstraintLayout familyTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (familyTitleRow == null) {
        break missingId;
      }

      // Custom widget types are checked only by ID and class here; nothing in bind inspects their
      // state.
      id = AppResources.ViewIds.owned_medals;
      UserOwnedMedalLayout ownedMedals = ViewBindings.findChildViewById(rootView, id);
      if (ownedMedals == null) {
        break missingId;
      }

      id = AppResources.ViewIds.owned_medals_more;
      AppCompatImageView ownedMedalsMore = ViewBindings.findChildViewById(rootView, id);
      if (ownedMedalsMore == null) {
        break missingId;
      }

      id = AppResources.ViewIds.profile_info;
      ConstraintLayout profileInfo = ViewBindings.findChildViewById(rootView, id);
      if (profileInfo == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_cover;
      ShapeableImageView roomCover = ViewBindings.findChildViewById(rootView, id);
      if (roomCover == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_create_empty;
      ConstraintLayout roomCreateEmpty = ViewBindings.findChildViewById(rootView, id);
      if (roomCreateEmpty == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_hot_group;
      LinearLayout roomHotGroup = ViewBindings.findChildViewById(rootView, id);
      if (roomHotGroup == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_info_card;
      ShapeConstraintLayout roomInfoCard = ViewBindings.findChildViewById(rootView, id);
      if (roomInfoCard == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_move_svga;
      SVGAItemImageView roomMoveSvga = ViewBindings.findChildViewById(rootView, id);
      if (roomMoveSvga == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_name;
      TextView roomName = ViewBindings.findChildViewById(rootView, id);
      if (roomName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_online_count;
      TextView roomOnlineCount = ViewBindings.findChildViewById(rootView, id);
      if (roomOnlineCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_read_only_empty;
      TextView roomReadOnlyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (roomReadOnlyEmpty == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_title;
      TextView roomTitle = ViewBindings.findChildViewById(rootView, id);
      if (roomTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.room_title_row;
      ConstraintLayout roomTitleRow = ViewBindings.findChildViewById(rootView, id);
      if (roomTitleRow == null) {
        break missingId;
      }

      // Reached only after every earlier lookup has passed, so a root of the wrong class is
      // reported only once those views exist; no lookup is needed because this is the root.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = AppResources.ViewIds.signature;
      TextView signature = ViewBindings.findChildViewById(rootView, id);
      if (signature == null) {
        break missingId;
      }

      id = AppResources.ViewIds.signature_icon;
      ImageView signatureIcon = ViewBindings.findChildViewById(rootView, id);
      if (signatureIcon == null) {
        break missingId;
      }

      // Last lookup; only after it succeeds are all views known to be non-null and the instance
      // built.
      id = AppResources.ViewIds.user_id;
      IdView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly; many neighbours share a
      // type, such as the TextViews, so swapping two of them would compile and silently bind the
      // wrong view.
      return new VFragmentUserHomeProfileBinding((NestedScrollView) rootView, content, countryBadge,
          countryName, createFamily, familyCover, familyIdCopyIcon, familyIdGroup, familyIdText,
          familyInfoCard, familyLabel, familyMemberCount, familyMemberGroup, familyMetaRow,
          familyName, familyReadOnlyEmpty, familyTitle, familyTitleRow, ownedMedals, ownedMedalsMore,
          profileInfo, roomCover, roomCreateEmpty, roomHotGroup, roomInfoCard, roomMoveSvga, roomName,
          roomOnlineCount, roomReadOnlyEmpty, roomTitle, roomTitleRow, scrollView, signature,
          signatureIcon, userId);
    }
    // The message is the fixed text plus the resource name in package:type/entry form, for example
    // ending in id/country_name in the case above; getResourceName throws
    // Resources.NotFoundException if id is not a valid resource.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
