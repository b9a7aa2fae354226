/*
 * Binds the speaking_input_panel layout, whose views are inflated straight into a container the
 * caller supplies rather than under a root of their own. inflate adds the layout's contents to
 * that parent and then binds the parent itself, so getRoot returns the caller's container. bind
 * finds thirteen descendants in a fixed order, from clearRefImageButton through speakerButton, and
 * throws on the first that is absent.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.R;
import com.normevex.vocoo.widget.keybord.KeyboardHeightFrameLayout;
import com.lqr.emoji.EmotionLayout;

public final class SpeakingInputPanelBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView clearRefImageButton;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView emoji;

  @NonNull
  public final KeyboardHeightFrameLayout emotionContainer;

  @NonNull
  public final EmotionLayout emotionLayout;

  @NonNull
  public final ImageView imageButton;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final ImageView microphoneButton;

  @NonNull
  public final CustomTextView refEditText;

  @NonNull
  public final ConstraintLayout refRelativeLayout;

  @NonNull
  public final ImageView sendButton;

  @NonNull
  public final ImageView sendGift;

  @NonNull
  public final ImageView speakerButton;

  private SpeakingInputPanelBinding(@NonNull View rootView, @NonNull ImageView clearRefImageButton,
      @NonNull EditText editText, @NonNull ImageView emoji,
      @NonNull KeyboardHeightFrameLayout emotionContainer, @NonNull EmotionLayout emotionLayout,
      @NonNull ImageView imageButton, @NonNull LinearLayout inputContainer,
      @NonNull ImageView microphoneButton, @NonNull CustomTextView refEditText,
      @NonNull ConstraintLayout refRelativeLayout, @NonNull ImageView sendButton,
      @NonNull ImageView sendGift, @NonNull ImageView speakerButton) {
    this.rootView = rootView;
    this.clearRefImageButton = clearRefImageButton;
    this.editText = editText;
    this.emoji = emoji;
    this.emotionContainer = emotionContainer;
    this.emotionLayout = emotionLayout;
    this.imageButton = imageButton;
    this.inputContainer = inputContainer;
    this.microphoneButton = microphoneButton;
    this.refEditText = refEditText;
    this.refRelativeLayout = refRelativeLayout;
    this.sendButton = sendButton;
    this.sendGift = sendGift;
    this.speakerButton = speakerButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeakingInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is only an annotation and is not enforced at run time, so this check turns a null
    // parent into a NullPointerException with the message "parent" before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the layout's views become children of parent
    // and the call returns parent, not a new root.
    inflater.inflate(R.layout.speaking_input_panel, parent);
    // Binding parent means the lookups search all of parent's descendants, including views it held
    // before this inflation.
    return bind(parent);
  }

  @NonNull
  public static SpeakingInputPanelBinding bind(@NonNull View rootView) {
    // Each of the thirteen steps overwrites id before searching, so at a break it holds the
    // failing ID.
    int id;
    missingId: {
      id = R.id.clear_ref_image_button;
      ImageView clearRefImageButton = ViewBindings.findChildViewById(rootView, id);
      if (clearRefImageButton == null) {
        break missingId;
      }

      id = R.id.edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.emoji;
      ImageView emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      // The field emotionContainer is filled from the ID emotion_container_frame_layout, and
      // inputContainer below from input_container_linear_layout, so search the layout by ID rather
      // than by field name.
      id = R.id.emotion_container_frame_layout;
      KeyboardHeightFrameLayout emotionContainer = ViewBindings.findChildViewById(rootView, id);
      if (emotionContainer == null) {
        break missingId;
      }

      id = R.id.emotion_layout;
      EmotionLayout emotionLayout = ViewBindings.findChildViewById(rootView, id);
      if (emotionLayout == null) {
        break missingId;
      }

      id = R.id.image_button;
      ImageView imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.input_container_linear_layout;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.microphone_button;
      ImageView microphoneButton = ViewBindings.findChildViewById(rootView, id);
      if (microphoneButton == null) {
        break missingId;
      }

      id = R.id.ref_edit_text;
      CustomTextView refEditText = ViewBindings.findChildViewById(rootView, id);
      if (refEditText == null) {
        break missingId;
      }

      id = R.id.ref_relative_layout;
      ConstraintLayout refRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (refRelativeLayout == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.send_gift;
      ImageView sendGift = ViewBindings.findChildViewById(rootView, id);
      if (sendGift == null) {
        break missingId;
      }

      id = R.id.speaker_button;
      ImageView speakerButton = ViewBindings.findChildViewById(rootView, id);
      if (speakerButton == null) {
        break missingId;
      }

      // Each lookup result is cast implicitly to its declared type, so a view of the wrong class
      // would already have thrown ClassCastException at its own lookup; rootView itself is passed
      // on uncast.
      return new SpeakingInputPanelBinding(rootView, clearRefImageButton, editText, emoji,
          emotionContainer, emotionLayout, imageButton, inputContainer, microphoneButton,
          refEditText, refRelativeLayout, sendButton, sendGift, speakerButton);
    }
    // For example, if refEditText was found but ref_relative_layout is absent, id still equals
    // R.id.ref_relative_layout, and the message reads "Missing required view with ID: " followed
    // by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
