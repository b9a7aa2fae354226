/*
 * Builds a chat input bar inside a FrameLayout: a text field with image, microphone, speaker,
 * emoji, gift and send buttons, an optional reply hint row, and an emoji panel. The constructors
 * inflate nothing. initialize must run first, because it inflates the layout, binds the views and
 * wires the clicks, and most other methods use those views without null checks. panelActive and
 * the trimmed text decide whether the send button or the image button shows. Opening and closing
 * go through InputAwareLayout, which swaps between the soft keyboard and keyboardHeightLayout.
 * Listeners hear about sends, gift taps, panel changes and reply hint dismissal.
 */
package com.normevex.vocoo.widget.keybord;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.lqr.emoji.EmotionLayout;
import com.lqr.emoji.IEmotionExtClickListener;
import com.lqr.emoji.IEmotionSelectedListener;
import com.lqr.emoji.LQREmotionKit;
import com.lqr.emoji.MoonUtils;

import common.utils.SoftKeyboardUtils;
import common.utils.ToastUtils;

public class SpeakingInputPanel extends FrameLayout implements IEmotionSelectedListener {
    /**
     * Upper limit for emojiCount; once it is reached, further emoji picks are refused with a
     * toast.
     */
    private static final int MAX_EMOJI_COUNT = 50;

    private InputAwareLayout inputAwareLayout;
    private KeyboardHeightFrameLayout keyboardHeightLayout;

    private EditText inputEditText;
    private ConstraintLayout replyHintLayout;
    private CustomTextView replyHintText;
    private ImageView replyHintCloseButton;
    private ImageView imageButton;
    private ImageView microphoneButton;
    private ImageView speakerButton;
    private ImageView emotionButton;
    private ImageView sendButton;
    private ImageView giftButton;

    private Activity hostActivity;

    private SendMessageListener sendMessageListener;
    private GiftSendListener giftListener;
    private InputPanelStateListener inputPanelStateListener;
    private ClickListener microphoneClickListener;
    private ClickListener imageClickListener;
    private ClickListener speakerClickListener;
    private ReplyHintClearListener replyHintClearListener;
    private EmotionLayout emotionLayout;

    /**
     * True while typing input is open; together with non-blank text it decides whether the send
     * button shows. startInputPanel and onInputPanelResumed set it; the hide branch of
     * toggleInputPanel and hideInputPanel clear it.
     */
    private boolean panelActive = false;

    /**
     * Counts only emojis inserted through onEmojiSelected. The panel's delete key lowers it by
     * one, never below zero, and sending or resetInput sets it back to zero. Characters removed
     * with the soft keyboard do not lower it.
     */
    private int emojiCount = 0;
    /**
     * Set by startReplyHint so that the next onInputPanelResumed retries focus once. Both that
     * resume and hideReplyHint clear it.
     */
    private boolean replyHintPending = false;

    /**
     * The constructors only call super; no child views exist until initialize inflates them.
     */
    public SpeakingInputPanel(@NonNull Context context) {
        super(context);
    }

    public SpeakingInputPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeakingInputPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Dismissing a visible reply hint also clears the typed text, because hideReplyHint calls
     * resetInput.
     */
    private void onImageClicked(View view) {
        dismissReplyHint();
        if (imageClickListener != null) imageClickListener.onClick();
    }

    private void onMicrophoneClicked(View view) {
        if (microphoneClickListener != null) microphoneClickListener.onClick();
    }

    private void onSpeakerClicked(View view) {
        if (speakerClickListener != null) speakerClickListener.onClick();
    }

    /**
     * The order matters: the hint is dismissed first, which clears the input, then the panel
     * toggles, and only then does onExtraClick run.
     */
    private void onEmotionClicked(View view) {
        dismissReplyHint();
        toggleInputPanel();
        if (sendMessageListener != null) sendMessageListener.onExtraClick();
    }

    private void onGiftClicked(View view) {
        if (giftListener != null) giftListener.onGiftSend();
    }

    private void onSendClicked(View view) {
        sendInputText();
    }

    private void onReplyHintCloseClicked(View view) {
        dismissReplyHint();
    }

    /**
     * The counter resets even when the text is empty and nothing is sent. Clearing the field fires
     * the text watcher, which hides the send button again.
     */
    private void sendInputText() {
        emojiCount = 0;
        Editable editable = inputEditText.getText();
        if (TextUtils.isEmpty(editable)) return;

        if (sendMessageListener != null) {
            sendMessageListener.onMessageSend(editable.toString());
        }
        inputEditText.setText("");
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable editable = inputEditText.getText();
        // The delete key sends a synthetic KEYCODE_DEL down event to the field. It removes the
        // character before the cursor, or the selection, just as a hardware delete would.
        if (key.equals("/DEL")) {
            emojiCount = Math.max(--emojiCount, 0);
            inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            if (emojiCount < MAX_EMOJI_COUNT) {
                emojiCount++;
            } else {
                ToastUtils.showToastMessage("Max" + MAX_EMOJI_COUNT + "Emoji");
                return;
            }
            // Integer.decode accepts decimal, 0x or # hex, and leading-zero octal; a key it cannot
            // parse throws NumberFormatException. A code point above 0xFFFF, such as 0x1F600,
            // becomes two chars (a surrogate pair); a smaller one becomes a single char.
            int code = Integer.decode(key);
            char[] chars = Character.toChars(code);
            StringBuilder emoji = new StringBuilder();
            for (char c : chars) {
                emoji.append(c);
            }
            // 获取当前光标的位置
            int start = Math.max(inputEditText.getSelectionStart(), 0);
            int end = Math.max(inputEditText.getSelectionEnd(), 0);
            editable.replace(start, end, emoji.toString());
            // 重新设置光标位置
            int location = inputEditText.getSelectionEnd();
            // The cursor position is read before MoonUtils rewrites emoticon spans over the whole
            // text and is restored afterwards, so the caret stays just past the inserted emoji.
            MoonUtils.replaceEmoticons(
                    LQREmotionKit.getContext(),
                    editable,
                    0,
                    editable.toString().length());
            inputEditText.setSelection(location);
        }
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {

    }

    /**
     * Shows the panel's add and setting entries and routes emoji picks back to onEmojiSelected;
     * the two extra entries only show a toast.
     */
    private void initEmotionLayout() {
        emotionLayout.setEmotionAddVisiable(true);
        emotionLayout.setEmotionSettingVisiable(true);
        emotionLayout.setEmotionSelectedListener(this);
        emotionLayout.setEmotionExtClickListener(new IEmotionExtClickListener() {
            @Override
            public void onEmotionSettingClick(View v) {
                //设置
                ToastUtils.showToastMessage("setting");
            }

            @Override
            public void onEmotionAddClick(View v) {
                //添加
                ToastUtils.showToastMessage("add");

            }
        });
    }

    /**
     * Does nothing while no width can be measured (0); showReplyHint makes up for that by calling
     * again after a post. Short text keeps both the row and the text at WRAP_CONTENT. Multi-line
     * or over-wide text makes the row MATCH_PARENT and sets the text width to 0, which
     * ConstraintLayout treats as match-constraints, so the text fills the space its constraints
     * leave. Layout params are reassigned only when the target differs, which avoids extra layout
     * requests.
     */
    private void updateReplyHintWidth(String text) {
        int maxTextWidth = getReplyHintMaxTextWidth();
        if (maxTextWidth <= 0) return;

        replyHintText.setMaxWidth(maxTextWidth);

        boolean isMultiLineOrTooWide = isMultiLineOrTooWide(text, maxTextWidth);

        ViewGroup.LayoutParams layoutParams = replyHintLayout.getLayoutParams();
        int targetLayoutWidth = isMultiLineOrTooWide ?
                ViewGroup.LayoutParams.MATCH_PARENT :
                ViewGroup.LayoutParams.WRAP_CONTENT;
        if (layoutParams.width != targetLayoutWidth) {
            layoutParams.width = targetLayoutWidth;
            replyHintLayout.setLayoutParams(layoutParams);
        }

        ConstraintLayout.LayoutParams textLayoutParams =
                (ConstraintLayout.LayoutParams) replyHintText.getLayoutParams();
        int targetTextWidth = isMultiLineOrTooWide ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (textLayoutParams.width != targetTextWidth) {
            textLayoutParams.width = targetTextWidth;
            replyHintText.setLayoutParams(textLayoutParams);
        }
    }

    /**
     * Empty or null text counts as fitting, and any newline counts as multi-line. Otherwise the
     * single-line pixel width from the text's Paint is compared with the limit.
     */
    private boolean isMultiLineOrTooWide(String text, int maxTextWidth) {
        if (TextUtils.isEmpty(text)) return false;
        if (text.contains("\n")) return true;
        return replyHintText.getPaint().measureText(text) > maxTextWidth;
    }

    /**
     * Returns 0 until the parent has been laid out, or this view when there is no parent. Example:
     * a 1080 px parent, margins 16+16, padding 24+24 and a 48 px close button give 1080-32-48-48 =
     * 952 px. If the close button has not been measured, its fixed layout width is used instead; a
     * WRAP_CONTENT or MATCH_PARENT width subtracts 0.
     */
    private int getReplyHintMaxTextWidth() {
        View parent = (View) replyHintLayout.getParent();
        int availableWidth = parent != null ? parent.getWidth() : getWidth();
        if (availableWidth <= 0) return 0;

        int marginWidth = 0;
        ViewGroup.LayoutParams layoutParams = replyHintLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginWidth = marginParams.leftMargin + marginParams.rightMargin;
        }

        int closeButtonWidth = replyHintCloseButton.getWidth();
        ViewGroup.LayoutParams closeLayoutParams = replyHintCloseButton.getLayoutParams();
        if (closeButtonWidth <= 0 && closeLayoutParams.width > 0) {
            closeButtonWidth = closeLayoutParams.width;
        }

        return availableWidth
                - marginWidth
                - replyHintLayout.getPaddingStart()
                - replyHintLayout.getPaddingEnd()
                - closeButtonWidth;
    }

    public interface GiftSendListener {
        void onGiftSend();
    }

    public interface SendMessageListener {
        void onMessageSend(String content);

        void onExtraClick();
    }

    public interface ClickListener {
        void onClick();
    }

    public interface InputPanelStateListener {
        void onPanelShown();

        void onPanelHidden();
    }

    public interface ReplyHintClearListener {
        void onReplyHintCleared();
    }

    /**
     * Must run before any call that touches views. Calling it again would inflate a second copy of
     * the layout into this view.
     */
    public void initialize(
            boolean showGiftButton,
            Activity hostActivity,
            InputAwareLayout inputAwareLayout,
            SendMessageListener sendMessageListener,
            GiftSendListener giftListener) {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.speaking_input_panel, this, true);
        this.hostActivity = hostActivity;
        this.inputAwareLayout = inputAwareLayout;
        this.sendMessageListener = sendMessageListener;
        this.giftListener = giftListener;
        bindViews();
        // The gift button's visibility is set only here.
        giftButton.setVisibility(showGiftButton ? VISIBLE : GONE);
        initEmotionLayout();
        // panelActive is still false at this point, so the bar starts with the send button hidden
        // and the image button shown.
        updateButtonVisibility();
    }

    private void bindViews() {
        inputEditText = findViewById(AppResources.ViewIds.input_edit);
        replyHintLayout = findViewById(AppResources.ViewIds.reply_hint_layout);
        replyHintText = findViewById(AppResources.ViewIds.reply_hint_text);
        replyHintCloseButton = findViewById(AppResources.ViewIds.reply_hint_close);
        emotionButton = findViewById(AppResources.ViewIds.emotion_button);
        imageButton = findViewById(AppResources.ViewIds.image_button);
        microphoneButton = findViewById(AppResources.ViewIds.microphone_button);
        speakerButton = findViewById(AppResources.ViewIds.speaker_button);
        giftButton = findViewById(AppResources.ViewIds.gift_button);
        sendButton = findViewById(AppResources.ViewIds.send_button);
        keyboardHeightLayout = findViewById(AppResources.ViewIds.keyboard_height_layout);
        emotionLayout = findViewById(AppResources.ViewIds.emotion_layout);

        // The field is made focusable, but its focus is cleared so the bar starts with no focused
        // field.
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.clearFocus();

        // Every text change re-checks whether the send button or the image button shows.
        inputEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateButtonVisibility();
            }
        });

        emotionButton.setOnClickListener(this::onEmotionClicked);
        imageButton.setOnClickListener(this::onImageClicked);
        microphoneButton.setOnClickListener(this::onMicrophoneClicked);
        speakerButton.setOnClickListener(this::onSpeakerClicked);
        giftButton.setOnClickListener(this::onGiftClicked);
        sendButton.setOnClickListener(this::onSendClicked);
        replyHintCloseButton.setOnClickListener(this::onReplyHintCloseClicked);
    }

    /**
     * setText is skipped when the field is already empty; the visibility refresh still runs
     * explicitly.
     */
    private void resetInput() {
        emojiCount = 0;
        if (!TextUtils.isEmpty(inputEditText.getText())) {
            inputEditText.setText("");
        }
        updateButtonVisibility();
    }

    private void updateButtonVisibility() {
        // Whitespace-only text counts as empty, so spaces alone never show the send button. The
        // image button shows exactly when the send button is hidden.
        boolean hasText = inputEditText.getText().toString().trim().length() > 0;
        boolean canSendNow = panelActive && hasText;

        sendButton.setVisibility(canSendNow ? VISIBLE : GONE);
        sendButton.setClickable(canSendNow);
        imageButton.setVisibility(canSendNow ? GONE : VISIBLE);
        if (canSendNow) {
            sendButton.setImageResource(AppResources.Colors.send_button_enabled);
        }
    }

    /**
     * The clear listener fires only when a visible hint is actually hidden, so repeated calls
     * notify just once.
     */
    private void dismissReplyHint() {
        if (isReplyHintVisible()) {
            hideReplyHint();
            if (replyHintClearListener != null) {
                replyHintClearListener.onReplyHintCleared();
            }
        }
    }

    /**
     * The first measurement may return early while layout is pending. The posted call repeats it
     * on a later main-thread message, once sizes can be measured.
     */
    private void showReplyHint(String text) {
        updateReplyHintWidth(text);
        replyHintLayout.post(() -> refreshReplyHint(text));
    }

    private boolean isReplyHintVisible() {
        return replyHintLayout != null && replyHintLayout.getVisibility() == VISIBLE;
    }

    /**
     * The field takes focus, then the caret moves to the end of the existing text.
     */
    private void moveCursorToEnd() {
        inputEditText.requestFocusFromTouch();
        inputEditText.setSelection(inputEditText.getText().length());
    }

    private void refreshReplyHint(String text) {
        updateReplyHintWidth(text);
    }

    /**
     * Does nothing before initialize. The width is computed before the row becomes visible, and
     * the posted refresh corrects it after layout.
     */
    public void displayReplyHint(String text) {
        if (replyHintLayout == null || replyHintText == null) return;
        replyHintText.setText(text);
        showReplyHint(text);
        replyHintLayout.setVisibility(VISIBLE);
    }

    /**
     * First calls notifyInputPanelOpened, which reports onPanelHidden to the state listener. It
     * then hides the attached input, requests focus and shows the soft keyboard, and only then
     * sets panelActive to true.
     */
    private void startInputPanel() {
        notifyInputPanelOpened();
        inputAwareLayout.hideAttachedInput(true);
        requestInputFocus();
        inputAwareLayout.showSoftKeyboard(inputEditText);
        panelActive = true;
        updateButtonVisibility();
    }

    /**
     * Makes keyboardHeightLayout the current input instead of the soft keyboard, then reports
     * onPanelShown. panelActive is left unchanged.
     */
    private void attachInputPanel() {
        inputAwareLayout.showInput(inputEditText, keyboardHeightLayout);
        if (inputPanelStateListener != null) inputPanelStateListener.onPanelShown();
    }

    /**
     * The cursor move is posted so that it runs after the focus request has been handled.
     */
    private void requestInputFocus() {
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocusFromTouch();
        inputEditText.post(this::moveCursorToEnd);
    }

    /**
     * Two more focus attempts, 80 ms and 180 ms later, in case the earlier request did not take.
     */
    private void scheduleFocusRetry() {
        inputEditText.postDelayed(this::requestInputFocus, 80);
        inputEditText.postDelayed(this::requestInputFocus, 180);
    }

    /**
     * Shows the hint, marks it pending and opens the keyboard. The pending flag lets the next
     * onInputPanelResumed request focus again.
     */
    public void startReplyHint(String text) {
        displayReplyHint(text);
        replyHintPending = true;
        startInputPanel();
    }

    /**
     * Does nothing before initialize, while the button is still unbound.
     */
    public void setMicrophoneState(boolean microphoneOpen) {
        if (microphoneButton == null) return;
        microphoneButton.setImageResource(microphoneOpen
                ? AppResources.DrawableRes.microphone_open
                : AppResources.DrawableRes.microphone_closed);
    }

    public void setSpeakerState(boolean speakerOn) {
        if (speakerButton == null) return;
        speakerButton.setImageResource(speakerOn
                ? AppResources.DrawableRes.speaker_open
                : AppResources.DrawableRes.speaker_closed);
    }

    /**
     * Hiding the panel leaves panelActive false and hides the send button.
     */
    public void toggleInputPanel() {
        // When keyboardHeightLayout is the current input, this branch closes it, leaves no field
        // focused and deactivates sending. Otherwise the panel is opened.
        if (inputAwareLayout.getCurrentInput() == keyboardHeightLayout) {
            inputAwareLayout.hideCurrentInput(inputEditText);
            inputAwareLayout.hideAttachedInput(true);
            notifyInputPanelOpened();
            inputEditText.clearFocus();
            panelActive = false;
            updateButtonVisibility();
        } else {
            attachInputPanel();
        }
    }

    /**
     * The state listener is told only when keyboardHeightLayout is not the current input.
     */
    public void hideInputPanel() {
        SoftKeyboardUtils.hideKeyboard(inputEditText, getContext());
        inputEditText.clearFocus();
        panelActive = false;
        if (inputAwareLayout.getCurrentInput() != keyboardHeightLayout) {
            notifyInputPanelOpened();
        }
        updateButtonVisibility();
    }

    /**
     * Forwards to onPanelHidden on the state listener, if one is set.
     */
    private void notifyInputPanelOpened() {
        if (inputPanelStateListener != null) inputPanelStateListener.onPanelHidden();
    }

    /**
     * The pending flag is used up only while the hint is still visible; if the hint was dismissed,
     * hideReplyHint has already cleared the flag.
     */
    public void onInputPanelResumed() {
        notifyInputPanelOpened();
        panelActive = true;
        updateButtonVisibility();
        if (replyHintPending && isReplyHintVisible()) {
            replyHintPending = false;
            scheduleFocusRetry();
        }
    }

    /**
     * Also clears the typed text and the emoji counter through resetInput, and cancels any pending
     * focus retry. It does not notify the clear listener.
     */
    public void hideReplyHint() {
        if (replyHintLayout == null || replyHintText == null) return;
        replyHintLayout.setVisibility(GONE);
        replyHintText.setText("");
        replyHintPending = false;
        resetInput();
    }

    /**
     * The setters work before or after initialize; passing null removes that button's callback.
     */
    public void setOnSpeakerClickListener(@Nullable ClickListener listener) {
        speakerClickListener = listener;
    }

    public void setOnMicrophoneClickListener(@Nullable ClickListener listener) {
        microphoneClickListener = listener;
    }

    public void setOnImageClickListener(@Nullable ClickListener listener) {
        imageClickListener = listener;
    }

    /**
     * This listener is called only from dismissReplyHint, never from a direct hideReplyHint call.
     */
    public void setOnReplyHintClearListener(@Nullable ReplyHintClearListener listener) {
        replyHintClearListener = listener;
    }

    public void setOnInputPanelStateChangeListener(@Nullable InputPanelStateListener listener) {
        inputPanelStateListener = listener;
    }

    /**
     * Returns null before initialize.
     */
    public EditText getInputEdit() {
        return inputEditText;
    }
}
