/*
 * Binds the settings screen's layout to typed view references, mostly option rows, three grouping
 * containers and a log-out button. inflate builds the tree from the layout resource and passes it
 * to bind, and callers that already hold a tree call bind directly. bind looks up eighteen views
 * by id in a fixed order and hands them, with the root, to the private constructor, so each field
 * of a returned instance is set. The first id it cannot find ends the lookups with a
 * NullPointerException that names that id.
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

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.ProfileOptionView;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;

public final class VActivitySettingBinding implements ViewBinding {
  /**
   * Root of the tree as passed to bind; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProfileOptionView account;

  /**
   * Holds the view with id bg.
   */
  @NonNull
  public final ImageView background;

  @NonNull
  public final ProfileOptionView cache;

  @NonNull
  public final ProfileOptionView clearChatOption;

  @NonNull
  public final ProfileOptionView deleteAccountOption;

  @NonNull
  public final ProfileOptionView feedbackOption;

  @NonNull
  public final ProfileOptionView helpOption;

  @NonNull
  public final ProfileOptionView languageOption;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Holds the view with id log_out.
   */
  @NonNull
  public final ShapeTextView logOutButton;

  /**
   * Wraps the included layout with id ly_title_bar in its own binding.
   */
  @NonNull
  public final VLayoutWidgetTitleBinding titleBar;

  @NonNull
  public final ProfileOptionView privacyOption;

  /**
   * Holds the view with id settings; the next two fields hold settings2 and settings3 in that
   * order.
   */
  @NonNull
  public final ShapeLinearLayout settingsGroupOne;

  @NonNull
  public final ShapeLinearLayout settingsGroupTwo;

  @NonNull
  public final ShapeLinearLayout settingsGroupThree;

  @NonNull
  public final View topView;

  @NonNull
  public final ProfileOptionView uploadLogOption;

  @NonNull
  public final ProfileOptionView versionOption;

  /**
   * Private, so bind is the only way in. Many parameters share the ProfileOptionView type, so
   * swapping two arguments in the call from bind still compiles and would attach the wrong row to
   * a field.
   */
  private VActivitySettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProfileOptionView account, @NonNull ImageView bg, @NonNull ProfileOptionView cache,
      @NonNull ProfileOptionView clearChat, @NonNull ProfileOptionView deleteAccount,
      @NonNull ProfileOptionView feedback, @NonNull ProfileOptionView help,
      @NonNull ProfileOptionView language, @NonNull LinearLayout llTitle,
      @NonNull ShapeTextView logOut, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
      @NonNull ProfileOptionView privacy, @NonNull ShapeLinearLayout settings,
      @NonNull ShapeLinearLayout settings2, @NonNull ShapeLinearLayout settings3,
      @NonNull View topView, @NonNull ProfileOptionView uploadLog,
      @NonNull ProfileOptionView version) {
    this.rootView = rootView;
    this.account = account;
    this.background = bg;
    this.cache = cache;
    this.clearChatOption = clearChat;
    this.deleteAccountOption = deleteAccount;
    this.feedbackOption = feedback;
    this.helpOption = help;
    this.languageOption = language;
    this.titleLayout = llTitle;
    this.logOutButton = logOut;
    this.titleBar = lyTitleBar;
    this.privacyOption = privacy;
    this.settingsGroupOne = settings;
    this.settingsGroupTwo = settings2;
    this.settingsGroupThree = settings3;
    this.topView = topView;
    this.uploadLogOption = uploadLog;
    this.versionOption = version;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for the root. attachToRoot stays false
    // so the call returns the layout's root instead of the parent; attachment is done separately
    // below.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_setting, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VActivitySettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was
    // missing. For example, if every view but help is present, account through feedback are found,
    // the help lookup returns null, and the error names help; the views after it are never
    // searched.
    missingId: {
      id = AppResources.ViewIds.account;
      ProfileOptionView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.cache;
      ProfileOptionView cache = ViewBindings.findChildViewById(rootView, id);
      if (cache == null) {
        break missingId;
      }

      id = AppResources.ViewIds.clear_chat;
      ProfileOptionView clearChat = ViewBindings.findChildViewById(rootView, id);
      if (clearChat == null) {
        break missingId;
      }

      id = AppResources.ViewIds.delete_account;
      ProfileOptionView deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.feedback;
      ProfileOptionView feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = AppResources.ViewIds.help;
      ProfileOptionView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = AppResources.ViewIds.language;
      ProfileOptionView language = ViewBindings.findChildViewById(rootView, id);
      if (language == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.log_out;
      ShapeTextView logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ly_title_bar;
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      // The included layout's own bind maps its children.
      VLayoutWidgetTitleBinding titleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = AppResources.ViewIds.privacy;
      ProfileOptionView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settings;
      ShapeLinearLayout settings = ViewBindings.findChildViewById(rootView, id);
      if (settings == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settings2;
      ShapeLinearLayout settings2 = ViewBindings.findChildViewById(rootView, id);
      if (settings2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.settings3;
      ShapeLinearLayout settings3 = ViewBindings.findChildViewById(rootView, id);
      if (settings3 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.top_view;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.upload_log;
      ProfileOptionView uploadLog = ViewBindings.findChildViewById(rootView, id);
      if (uploadLog == null) {
        break missingId;
      }

      id = AppResources.ViewIds.version;
      ProfileOptionView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups have passed, so a root that is not a
      // ConstraintLayout fails with ClassCastException at this point rather than with the
      // missing-view error.
      return new VActivitySettingBinding((ConstraintLayout) rootView, account, bg, cache,
          clearChat, deleteAccount, feedback, help, language, llTitle, logOut, titleBar, privacy,
          settings, settings2, settings3, topView, uploadLog, version);
    }
    // The id is turned into its resource name so the message says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
