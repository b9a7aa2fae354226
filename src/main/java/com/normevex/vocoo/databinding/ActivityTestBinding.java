/*
 * Binds a layout of buttons, text fields, image views and containers to typed final fields.
 * inflate builds the view tree from the layout id and always passes it to bind. bind looks up each
 * child by id in a fixed order and stops at the first one not found, throwing with that id's
 * resource name. Otherwise it passes every view to the private constructor. The title bar is found
 * as a plain View and wrapped in a VLayoutWidgetTitleBinding, so callers reach its children
 * through lyTitleBar.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.view.HexagonImageView;
import base.widget.code.VerificationCodeView;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.SVGAItemImageView;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id ivAvatar, not from an id of the same name, so renaming the field
   * or that id means checking the other side.
   */
  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final Button btnBottomCardDialog;

  @NonNull
  public final Button btnBottomDialog;

  @NonNull
  public final Button btnDialog;

  @NonNull
  public final Button btnHideNav;

  @NonNull
  public final Button btnLoadHexagonImage;

  @NonNull
  public final Button btnSend;

  @NonNull
  public final Button btnSendHomePage;

  @NonNull
  public final Button btnShowNav;

  @NonNull
  public final Button btnShowToast;

  @NonNull
  public final Button btnUpload;

  @NonNull
  public final Button copy;

  @NonNull
  public final EditText editContent;

  @NonNull
  public final EditText editId;

  @NonNull
  public final EditText editUrl;

  @NonNull
  public final HexagonImageView hexagonImageDefault;

  /**
   * Holds the view with id icv; the constructor parameter keeps the id's name rather than the
   * field's.
   */
  @NonNull
  public final VerificationCodeView verificationCodeView;

  @NonNull
  public final RelativeLayout llAvatarSet;

  @NonNull
  public final LinearLayout llTitle;

  /**
   * A nested binding rather than a View, built from the view with id lyTitleBar.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  @NonNull
  public final SVGAItemImageView svgaImageView;

  @NonNull
  public final FrameLayout testBackground;

  /**
   * Typed as plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View topView;

  /**
   * Parameter order differs from the lookup order in bind: ivAvatar comes second here but is
   * looked up after icv. Most parameters share the type Button, so a swapped argument still
   * compiles and silently binds the wrong view to a field.
   */
  private ActivityTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivAvatar,
      @NonNull Button btnBottomCardDialog, @NonNull Button btnBottomDialog,
      @NonNull Button btnDialog, @NonNull Button btnHideNav, @NonNull Button btnLoadHexagonImage,
      @NonNull Button btnSend, @NonNull Button btnSendHomePage,
      @NonNull Button btnShowNav, @NonNull Button btnShowToast, @NonNull Button btnUpload,
      @NonNull Button copy, @NonNull EditText editContent, @NonNull EditText editId,
      @NonNull EditText editUrl, @NonNull HexagonImageView hexagonImageDefault,
      @NonNull VerificationCodeView icv, @NonNull RelativeLayout llAvatarSet,
      @NonNull LinearLayout llTitle, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull SVGAItemImageView svgaImageView, @NonNull FrameLayout testBackground,
      @NonNull View topView) {
    this.rootView = rootView;
    this.avatarImage = ivAvatar;
    this.btnBottomCardDialog = btnBottomCardDialog;
    this.btnBottomDialog = btnBottomDialog;
    this.btnDialog = btnDialog;
    this.btnHideNav = btnHideNav;
    this.btnLoadHexagonImage = btnLoadHexagonImage;
    this.btnSend = btnSend;
    this.btnSendHomePage = btnSendHomePage;
    this.btnShowNav = btnShowNav;
    this.btnShowToast = btnShowToast;
    this.btnUpload = btnUpload;
    this.copy = copy;
    this.editContent = editContent;
    this.editId = editId;
    this.editUrl = editUrl;
    this.hexagonImageDefault = hexagonImageDefault;
    this.verificationCodeView = icv;
    this.llAvatarSet = llAvatarSet;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.svgaImageView = svgaImageView;
    this.testBackground = testBackground;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by addView below, so both cases
    // run the same bind path, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.activityTest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Lookups run in this order and the first absent id wins. For example, if
      // btnBottomCardDialog is present but btnBottomDialog is absent, id holds btnBottomDialog's
      // value at the break and the message names it.
      id = AppResources.ViewIds.btnBottomCardDialog;
      Button btnBottomCardDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomCardDialog == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnBottomDialog;
      Button btnBottomDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomDialog == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnDialog;
      Button btnDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnDialog == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnHideNav;
      Button btnHideNav = ViewBindings.findChildViewById(rootView, id);
      if (btnHideNav == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnLoadHexagonImage;
      Button btnLoadHexagonImage = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadHexagonImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnSend;
      Button btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnSendHomePage;
      Button btnSendHomePage = ViewBindings.findChildViewById(rootView, id);
      if (btnSendHomePage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnShowNav;
      Button btnShowNav = ViewBindings.findChildViewById(rootView, id);
      if (btnShowNav == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnShowToast;
      Button btnShowToast = ViewBindings.findChildViewById(rootView, id);
      if (btnShowToast == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnUpload;
      Button btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      id = AppResources.ViewIds.copy;
      Button copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editContent;
      EditText editContent = ViewBindings.findChildViewById(rootView, id);
      if (editContent == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editId;
      EditText editId = ViewBindings.findChildViewById(rootView, id);
      if (editId == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editUrl;
      EditText editUrl = ViewBindings.findChildViewById(rootView, id);
      if (editUrl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.hexagonImageDefault;
      HexagonImageView hexagonImageDefault = ViewBindings.findChildViewById(rootView, id);
      if (hexagonImageDefault == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icv;
      VerificationCodeView icv = ViewBindings.findChildViewById(rootView, id);
      if (icv == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivAvatar;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llAvatarSet;
      RelativeLayout llAvatarSet = ViewBindings.findChildViewById(rootView, id);
      if (llAvatarSet == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      // Only the presence of the include is checked here; whatever VLayoutWidgetTitleBinding.bind
      // requires of its children is enforced inside that call.
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = AppResources.ViewIds.svgaImageView;
      SVGAItemImageView svgaImageView = ViewBindings.findChildViewById(rootView, id);
      if (svgaImageView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.testBackground;
      FrameLayout testBackground = ViewBindings.findChildViewById(rootView, id);
      if (testBackground == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // Arguments follow the constructor's positions, not the lookup order above: avatarImage goes
      // second, and icv comes right after hexagonImageDefault.
      return new ActivityTestBinding((ConstraintLayout) rootView, avatarImage, btnBottomCardDialog,
          btnBottomDialog, btnDialog, btnHideNav, btnLoadHexagonImage, btnSend,
          btnSendHomePage, btnShowNav, btnShowToast, btnUpload, copy, editContent, editId, editUrl,
          hexagonImageDefault, icv, llAvatarSet, llTitle, binding_lyTitleBar, svgaImageView,
          testBackground, topView);
    }
    // Reached only through a break, so id still holds the failed lookup's id; getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
