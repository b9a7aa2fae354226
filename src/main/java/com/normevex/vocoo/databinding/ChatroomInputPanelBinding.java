/*
 * Binds the chat room input panel layout to typed fields, so callers reach its 33 child views
 * without looking each one up again. A binding is made in one of two ways: inflate adds the layout
 * to a parent and then binds that parent, while bind works on a view that already contains the
 * layout. bind looks up every required child in a fixed order and hands all of them to the private
 * constructor. The first child it cannot find ends the lookup with a NullPointerException that
 * names the missing resource. Every field is final, so a binding keeps the same view references
 * for as long as it lives.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomNumTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.keybord.KeyboardHeightFrameLayout;
import com.lqr.emoji.EmotionLayout;
import com.lqr.emoji.ViewPagerFixed;

public final class ChatroomInputPanelBinding implements ViewBinding {
  /**
   * This view is what getRoot returns. When the binding comes from inflate, it is the parent the
   * layout was inflated into, not a view created by the inflation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button audioButton;

  @NonNull
  public final ImageView audioImageView;

  @NonNull
  public final ImageView bottomGiftImageView;

  @NonNull
  public final LinearLayout channelMenuContainerLinearLayout;

  @NonNull
  public final ImageButton clearRefImageButton;

  @NonNull
  public final ViewPagerFixed conversationExtViewPager;

  @NonNull
  public final TextView disableInputTipTextView;

  @NonNull
  public final FrameLayout editHintLayout;

  @NonNull
  public final EditText editHintText;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView emoji;

  /**
   * This field and extContainerContainerLayout have the same type. If the two are swapped in the
   * constructor call or parameter list, the code still compiles but each name points at the other
   * panel.
   */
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
  public final FrameLayout flSendMessage;

  @NonNull
  public final ImageView gameImageView;

  @NonNull
  public final FrameLayout gameLayout;

  @NonNull
  public final LinearLayout inputContainerLinearLayout;

  @NonNull
  public final LinearLayout llBottomRoot;

  @NonNull
  public final LinearLayout llCount;

  @NonNull
  public final LinearLayout llLeftInput;

  @NonNull
  public final FrameLayout llOperaChat;

  @NonNull
  public final FrameLayout llOperaOther;

  @NonNull
  public final LinearLayout llRightButton;

  @NonNull
  public final LinearLayout micVolumeLl;

  @NonNull
  public final ImageView microphoneImageView;

  /**
   * Here the reference text is an editable EditText inside a RelativeLayout. The chatting input
   * panel binding uses a CustomTextView inside a ConstraintLayout under the same view ids, so code
   * shared between the two panels cannot use one type for both.
   */
  @NonNull
  public final EditText refEditText;

  @NonNull
  public final RelativeLayout refRelativeLayout;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final ImageView speakerMuteImageView;

  /**
   * The counter view has the project's CustomNumTextView type. The lookup in bind therefore fails
   * if the view with this id is not that class or a subclass of it.
   */
  @NonNull
  public final CustomNumTextView tvCount;

  /**
   * The constructor is private, so bind is the only way to create an instance. The parameters run
   * in the same alphabetical order as the fields and the lookups. Many of them share a type, such
   * as the several ImageView and EditText parameters, so a change to this list must also be made
   * to the constructor call in bind, position by position.
   */
  private ChatroomInputPanelBinding(@NonNull View rootView, @NonNull Button audioButton,
      @NonNull ImageView audioImageView, @NonNull ImageView bottomGiftImageView,
      @NonNull LinearLayout channelMenuContainerLinearLayout,
      @NonNull ImageButton clearRefImageButton, @NonNull ViewPagerFixed conversationExtViewPager,
      @NonNull TextView disableInputTipTextView, @NonNull FrameLayout editHintLayout,
      @NonNull EditText editHintText, @NonNull EditText editText, @NonNull ImageView emoji,
      @NonNull KeyboardHeightFrameLayout emotionContainerFrameLayout,
      @NonNull ImageView emotionImageView, @NonNull EmotionLayout emotionLayout,
      @NonNull KeyboardHeightFrameLayout extContainerContainerLayout,
      @NonNull ImageView extImageView, @NonNull FrameLayout flSendMessage,
      @NonNull ImageView gameImageView, @NonNull FrameLayout gameLayout,
      @NonNull LinearLayout inputContainerLinearLayout, @NonNull LinearLayout llBottomRoot,
      @NonNull LinearLayout llCount, @NonNull LinearLayout llLeftInput,
      @NonNull FrameLayout llOperaChat, @NonNull FrameLayout llOperaOther,
      @NonNull LinearLayout llRightButton, @NonNull LinearLayout micVolumeLl,
      @NonNull ImageView microphoneImageView, @NonNull EditText refEditText,
      @NonNull RelativeLayout refRelativeLayout, @NonNull ImageView sendButton,
      @NonNull ImageView speakerMuteImageView, @NonNull CustomNumTextView tvCount) {
    // The references are stored exactly as passed. Nothing is checked here, because bind has
    // already rejected any null view before it calls the constructor.
    this.rootView = rootView;
    this.audioButton = audioButton;
    this.audioImageView = audioImageView;
    this.bottomGiftImageView = bottomGiftImageView;
    this.channelMenuContainerLinearLayout = channelMenuContainerLinearLayout;
    this.clearRefImageButton = clearRefImageButton;
    this.conversationExtViewPager = conversationExtViewPager;
    this.disableInputTipTextView = disableInputTipTextView;
    this.editHintLayout = editHintLayout;
    this.editHintText = editHintText;
    this.editText = editText;
    this.emoji = emoji;
    this.emotionContainerFrameLayout = emotionContainerFrameLayout;
    this.emotionImageView = emotionImageView;
    this.emotionLayout = emotionLayout;
    this.extContainerContainerLayout = extContainerContainerLayout;
    this.extImageView = extImageView;
    this.flSendMessage = flSendMessage;
    this.gameImageView = gameImageView;
    this.gameLayout = gameLayout;
    this.inputContainerLinearLayout = inputContainerLinearLayout;
    this.llBottomRoot = llBottomRoot;
    this.llCount = llCount;
    this.llLeftInput = llLeftInput;
    this.llOperaChat = llOperaChat;
    this.llOperaOther = llOperaOther;
    this.llRightButton = llRightButton;
    this.micVolumeLl = micVolumeLl;
    this.microphoneImageView = microphoneImageView;
    this.refEditText = refEditText;
    this.refRelativeLayout = refRelativeLayout;
    this.sendButton = sendButton;
    this.speakerMuteImageView = speakerMuteImageView;
    this.tvCount = tvCount;
  }

  /**
   * getRoot is required by the ViewBinding interface. It gives back the view that bind was called
   * with.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent must not be null. The two-argument LayoutInflater.inflate attaches the inflated
   * views to the parent it is given, and this method relies on that.
   */
  @NonNull
  public static ChatroomInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check runs even though the parameter is annotated @NonNull. A null parent
    // therefore fails at once with the message "parent", rather than being passed to the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }inflater.inflate(AppResources.LayoutIds.chatroomInputPanel, parent);
    // The parent itself is bound, not the value inflate returned. The children are then searched
    // for under the parent, and getRoot returns the parent.
    return bind(parent);
  }

  /**
   * bind requires every listed id to be found under rootView with the declared type. There is no
   * partial result: the method either returns a complete binding or throws.
   */
  @NonNull
  public static ChatroomInputPanelBinding bind(@NonNull View rootView) {
    // The first view that cannot be found breaks out with its id still in "id".
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below it. id is
    // declared outside the block so that it stays readable after the jump.
    missingId: {
      // id is set before each lookup, not after it. For example, if audioImageView is missing, the
      // jump happens while id still holds AppResources.ViewIds.audioImageView, and that is the
      // name the error reports.
      id = AppResources.ViewIds.audioButton;
      // findChildViewById returns a generic type, so the cast to Button happens at this
      // assignment. If a view with this id exists but has a different class, the result is a
      // ClassCastException rather than the missing-view error.
      Button audioButton = ViewBindings.findChildViewById(rootView, id);
      if (audioButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.audioImageView;
      ImageView audioImageView = ViewBindings.findChildViewById(rootView, id);
      if (audioImageView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.bottomGiftImageView;
      ImageView bottomGiftImageView = ViewBindings.findChildViewById(rootView, id);
      if (bottomGiftImageView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.channelMenuContainerLinearLayout;
      LinearLayout channelMenuContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (channelMenuContainerLinearLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.clearRefImageButton;
      ImageButton clearRefImageButton = ViewBindings.findChildViewById(rootView, id);
      if (clearRefImageButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.conversationExtViewPager;
      ViewPagerFixed conversationExtViewPager = ViewBindings.findChildViewById(rootView, id);
      if (conversationExtViewPager == null) {
        break missingId;
      }

      id = AppResources.ViewIds.disableInputTipTextView;
      TextView disableInputTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (disableInputTipTextView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editHintLayout;
      FrameLayout editHintLayout = ViewBindings.findChildViewById(rootView, id);
      if (editHintLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.editHintText;
      EditText editHintText = ViewBindings.findChildViewById(rootView, id);
      if (editHintText == null) {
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

      // Both keyboard-height containers are looked up by separate ids. A layout that reuses one id
      // for both would make the two fields refer to the same view.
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

      id = AppResources.ViewIds.flSendMessage;
      FrameLayout flSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (flSendMessage == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gameImageView;
      ImageView gameImageView = ViewBindings.findChildViewById(rootView, id);
      if (gameImageView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.gameLayout;
      FrameLayout gameLayout = ViewBindings.findChildViewById(rootView, id);
      if (gameLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.inputContainerLinearLayout;
      LinearLayout inputContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputContainerLinearLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llBottomRoot;
      LinearLayout llBottomRoot = ViewBindings.findChildViewById(rootView, id);
      if (llBottomRoot == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llCount;
      LinearLayout llCount = ViewBindings.findChildViewById(rootView, id);
      if (llCount == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llLeftInput;
      LinearLayout llLeftInput = ViewBindings.findChildViewById(rootView, id);
      if (llLeftInput == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llOperaChat;
      FrameLayout llOperaChat = ViewBindings.findChildViewById(rootView, id);
      if (llOperaChat == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llOperaOther;
      FrameLayout llOperaOther = ViewBindings.findChildViewById(rootView, id);
      if (llOperaOther == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llRightButton;
      LinearLayout llRightButton = ViewBindings.findChildViewById(rootView, id);
      if (llRightButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.micVolumeLl;
      LinearLayout micVolumeLl = ViewBindings.findChildViewById(rootView, id);
      if (micVolumeLl == null) {
        break missingId;
      }

      id = AppResources.ViewIds.microphoneImageView;
      ImageView microphoneImageView = ViewBindings.findChildViewById(rootView, id);
      if (microphoneImageView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.refEditText;
      EditText refEditText = ViewBindings.findChildViewById(rootView, id);
      if (refEditText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.refRelativeLayout;
      RelativeLayout refRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (refRelativeLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.sendButton;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.speakerMuteImageView;
      ImageView speakerMuteImageView = ViewBindings.findChildViewById(rootView, id);
      if (speakerMuteImageView == null) {
        break missingId;
      }

      // This is the last lookup. The return below is reached only if all 33 views were found.
      id = AppResources.ViewIds.tvCount;
      CustomNumTextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // The arguments must stay in the constructor's parameter order. Views of the same type would
      // silently land in the wrong fields if two of them were swapped here.
      return new ChatroomInputPanelBinding(rootView, audioButton, audioImageView, bottomGiftImageView, channelMenuContainerLinearLayout, clearRefImageButton, conversationExtViewPager, disableInputTipTextView, editHintLayout, editHintText, editText, emoji, emotionContainerFrameLayout, emotionImageView, emotionLayout, extContainerContainerLayout, extImageView, flSendMessage, gameImageView, gameLayout, inputContainerLinearLayout, llBottomRoot, llCount, llLeftInput, llOperaChat, llOperaOther, llRightButton, micVolumeLl, microphoneImageView, refEditText, refRelativeLayout, sendButton, speakerMuteImageView, tvCount);
    }
    // This line is reached only through a break, so id names the missing view. getResourceName
    // turns the number into its package:type/entry name, and throws Resources.NotFoundException if
    // the id is not known to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException carries that resource name, so a layout that lacks a required view
    // reports which one it lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
