/*
 * Binds the chatting input panel layout to 22 typed, final view fields. inflate attaches the
 * layout to the given parent and binds that parent. bind can also be called directly on a view
 * that already contains the layout. bind looks up each child in alphabetical field order, stops at
 * the first one it cannot find, and throws a NullPointerException naming it; otherwise it passes
 * every view to the private constructor.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.keybord.KeyboardHeightFrameLayout;
import com.hjq.shape.view.ShapeView;
import com.lqr.emoji.EmotionLayout;

public final class ChattingInputPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView album;

  @NonNull
  public final Button audioButton;

  @NonNull
  public final ImageView audioImageView;

  @NonNull
  public final LinearLayout channelMenuContainerLinearLayout;

  /**
   * Here clearRefImageButton is a plain ImageView, not an ImageButton, despite its name. Code that
   * expects ImageButton methods on it will not compile against this binding.
   */
  @NonNull
  public final ImageView clearRefImageButton;

  @NonNull
  public final TextView disableInputTipTextView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView emoji;

  @NonNull
  public final KeyboardHeightFrameLayout emotionContainerFrameLayout;

  @NonNull
  public final ImageView emotionImageView;

  @NonNull
  public final EmotionLayout emotionLayout;

  @NonNull
  public final KeyboardHeightFrameLayout extContainerContainerLayout;

  @NonNull
  public final ImageView extImageView;

  @NonNull
  public final RecyclerView extMenuRecyclerView;

  @NonNull
  public final ImageView icSwitch;

  @NonNull
  public final LinearLayout inputContainerLinearLayout;

  @NonNull
  public final ShapeView plusMenuRedDot;

  /**
   * refEditText is a CustomTextView here, and refRelativeLayout just below is a ConstraintLayout.
   * The chat room panel binding uses EditText and RelativeLayout for the same ids, so the two
   * bindings cannot be handled through one shared field type.
   */
  @NonNull
  public final CustomTextView refEditText;

  @NonNull
  public final ConstraintLayout refRelativeLayout;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final ImageView sendGift;

  @NonNull
  public final CustomTextView voiceModeCoverTextView;

  /**
   * The parameter order matches the field order and the lookup order in bind. A new view has to be
   * added in all three places, and in the constructor call, at the same position.
   */
  private ChattingInputPanelBinding(@NonNull View rootView, @NonNull ImageView album,
      @NonNull Button audioButton, @NonNull ImageView audioImageView,
      @NonNull LinearLayout channelMenuContainerLinearLayout,
      @NonNull ImageView clearRefImageButton, @NonNull TextView disableInputTipTextView,
      @NonNull EditText editText, @NonNull ImageView emoji,
      @NonNull KeyboardHeightFrameLayout emotionContainerFrameLayout,
      @NonNull ImageView emotionImageView, @NonNull EmotionLayout emotionLayout,
      @NonNull KeyboardHeightFrameLayout extContainerContainerLayout,
      @NonNull ImageView extImageView, @NonNull RecyclerView extMenuRecyclerView,
      @NonNull ImageView icSwitch, @NonNull LinearLayout inputContainerLinearLayout,
      @NonNull ShapeView plusMenuRedDot, @NonNull CustomTextView refEditText,
      @NonNull ConstraintLayout refRelativeLayout, @NonNull ImageView sendButton,
      @NonNull ImageView sendGift, @NonNull CustomTextView voiceModeCoverTextView) {
    this.rootView = rootView;
    this.album = album;
    this.audioButton = audioButton;
    this.audioImageView = audioImageView;
    this.channelMenuContainerLinearLayout = channelMenuContainerLinearLayout;
    this.clearRefImageButton = clearRefImageButton;
    this.disableInputTipTextView = disableInputTipTextView;
    this.editText = editText;
    this.emoji = emoji;
    this.emotionContainerFrameLayout = emotionContainerFrameLayout;
    this.emotionImageView = emotionImageView;
    this.emotionLayout = emotionLayout;
    this.extContainerContainerLayout = extContainerContainerLayout;
    this.extImageView = extImageView;
    this.extMenuRecyclerView = extMenuRecyclerView;
    this.icSwitch = icSwitch;
    this.inputContainerLinearLayout = inputContainerLinearLayout;
    this.plusMenuRedDot = plusMenuRedDot;
    this.refEditText = refEditText;
    this.refRelativeLayout = refRelativeLayout;
    this.sendButton = sendButton;
    this.sendGift = sendGift;
    this.voiceModeCoverTextView = voiceModeCoverTextView;
  }

  /**
   * getRoot returns the view passed to bind. After inflate, that is the caller's parent.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The layout is attached to the parent, and the parent is then used as the root. The parent
   * should therefore not already hold another view with one of these ids: the lookups stop at the
   * first match they find under it.
   */
  @NonNull
  public static ChattingInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Even though the parameter is @NonNull, a null parent is rejected here with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }inflater.inflate(AppResources.LayoutIds.chattingInputPanel, parent);
    // bind receives the parent, so each lookup searches the children now attached to it.
    return bind(parent);
  }

  /**
   * bind either returns a binding with all 22 views or throws. It never returns null and never
   * returns a partly filled binding.
   */
  @NonNull
  public static ChattingInputPanelBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out with its id still in "id".
    int id;
    // Breaking out of this block skips the return, so the code after it runs only for a missing
    // view. id is declared outside the block so it can be read there.
    missingId: {
      // id is updated before each lookup. After a failed lookup it holds the id of the view that
      // was missing.
      id = AppResources.ViewIds.album;
      // The generic result is cast to ImageView at this assignment. A view of an unrelated class
      // under this id causes a ClassCastException rather than the missing-view error.
      ImageView album = ViewBindings.findChildViewById(rootView, id);
      if (album == null) {
        break missingId;
      }

      id = AppResources.ViewIds.audioButton;
      Button audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.audioImageView;
      ImageView audioImageView = ViewBindings.findChildViewById(rootView, id);
      if (audioImageView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.channelMenuContainerLinearLayout;
      LinearLayout channelMenuContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelMenuContainerLinearLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.clearRefImageButton;
      ImageView clearRefImageButton = ViewBindings.findChildViewById(rootView, id);
      if (clearRefImageButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.disableInputTipTextView;
      TextView disableInputTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (disableInputTipTextView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.emoji;
      ImageView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      id = AppResources.ViewIds.emotionContainerFrameLayout;
      KeyboardHeightFrameLayout emotionContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (emotionContainerFrameLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.emotionImageView;
      ImageView emotionImageView = ViewBindings.findChildViewById(rootView, id);
      if (emotionImageView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.emotionLayout;
      EmotionLayout emotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (emotionLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.extContainerContainerLayout;
      KeyboardHeightFrameLayout extContainerContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (extContainerContainerLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.extImageView;
      ImageView extImageView = ViewBindings.findChildViewById(rootView, id);
      if (extImageView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.extMenuRecyclerView;
      // If the RecyclerView is missing, the error names this id, and the views after it in the
      // order are never looked up.
      RecyclerView extMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (extMenuRecyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icSwitch;
      ImageView icSwitch = ViewBindings.findChildViewById(rootView, id);
      if (icSwitch == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputContainerLinearLayout;
      LinearLayout inputContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputContainerLinearLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.plusMenuRedDot;
      ShapeView plusMenuRedDot = ViewBindings.findChildViewById(rootView, id);
      if (plusMenuRedDot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.refEditText;
      CustomTextView refEditText = ViewBindings.findChildViewById(rootView, id);
      if (refEditText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.refRelativeLayout;
      ConstraintLayout refRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (refRelativeLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sendButton;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sendGift;
      ImageView sendGift = ViewBindings.findChildViewById(rootView, id);
      if (sendGift == null) {
        break missingId;
      }

      // This is the final lookup. Passing it means every required view was found.
      id = AppResources.ViewIds.voiceModeCoverTextView;
      CustomTextView voiceModeCoverTextView = ViewBindings.findChildViewById(rootView, id);
      if (voiceModeCoverTextView == null) {
        break missingId;
      }

      // The argument order must match the constructor exactly. Several arguments share the
      // ImageView type, so a swap would still compile.
      return new ChattingInputPanelBinding(rootView, album, audioButton, audioImageView, channelMenuContainerLinearLayout, clearRefImageButton, disableInputTipTextView, editText, emoji, emotionContainerFrameLayout, emotionImageView, emotionLayout, extContainerContainerLayout, extImageView, extMenuRecyclerView, icSwitch, inputContainerLinearLayout, plusMenuRedDot, refEditText, refRelativeLayout, sendButton, sendGift, voiceModeCoverTextView);
    }
    // getResourceName turns the failed id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException names the first missing view. That lets a layout that does not
    // match this binding be traced to a single id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
