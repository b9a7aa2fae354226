/*
 * Implements a chat-room input bar with three modes: a compact default mode (a non-editable fake
 * field plus tool buttons), an edit mode with the real EditText and its emoji and extra panels,
 * and a hold-to-talk voice mode. setup() must run first: it inflates the layout, stores the host
 * activity, the InputAwareLayout that switches between keyboard and attached panels, and the
 * callback listeners, then initViews wires the click, touch and text-watcher callbacks. Mentions
 * are kept in atUsers as start/end ranges into the text. The watcher's before, on and after
 * callbacks shift those ranges, drop mentions that typing breaks, delete a whole mention when a
 * backspace cuts into it, and re-apply highlight spans. The ignoreTextChange and
 * pendingDeletedAtUser fields carry state between those callbacks and stop the panel's own edits
 * from being processed twice. When the inspection flag is set, most input actions show a toast and
 * do nothing.
 */
package com.normevex.vocoo.widget.keybord;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.widget.text.CustomNumTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.models.local.chatroom.AtUserInfo;
import com.normevex.vocoo.thinkdata.EventTracker;
import com.normevex.vocoo.utils.ResourceHelper;
import com.lqr.emoji.EmotionLayout;
import com.lqr.emoji.ViewPagerFixed;

import common.utils.ClickUtils;
import common.utils.SoftKeyboardUtils;
import common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

/**
 * Receives emoji key presses through onEmojiSelected. Every view field stays null until setup()
 * inflates the layout and initViews() looks the views up, so most public methods that touch views
 * assume setup() has already run.
 */
public class ChatRoomInputPanel extends FrameLayout implements com.lqr.emoji.IEmotionSelectedListener {

    /**
     * The watcher shows the length tip toast only when the text is exactly 200 characters long.
     * This class never truncates text itself.
     */
    private static final int MAX_TEXT_LENGTH = 200;
    /**
     * Wait before the delayed runnable checks whether the keyboard has closed and then drops back
     * to default mode.
     */
    private static final long SHOW_PANEL_DELAY_MS = 320;
    /**
     * Cap on emojiCount. Only the emoji layout's insert and delete keys change the count, and
     * sendMessage resets it to 0.
     */
    private static final int MAX_EMOJI_COUNT = 50;

    /**
     * View references filled by initViews() from the layout inflated in setup(); they are null
     * before that.
     */
    LinearLayout tipContainer;
    FrameLayout actionContainer;
    LinearLayout functionBar;
    TextView tipText;
    ImageView micImage;
    ImageView muteImage;
    FrameLayout moreContainer;
    FrameLayout gameContainer;
    FrameLayout privateChatContainer;
    ImageView giftButton;
    ImageView voiceButton;
    Button holdToTalkButton;
    EditText inputEdit;
    EditText fakeInputEdit;
    ImageView emojiButton;
    ImageView emojiToggleButton;
    ImageView plusButton;
    ImageView sendImageButton;
    LinearLayout unreadBadge;
    CustomNumTextView unreadCountText;
    LinearLayout inputBox;
    LinearLayout inputRow;
    LinearLayout toolRow;
    FrameLayout editModeContainer;
    LinearLayout extraBar;
    EmotionLayout emotionLayout;
    KeyboardHeightFrameLayout emotionPanel;
    KeyboardHeightFrameLayout extraPanel;
    ViewPagerFixed emotionPager;

    private Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable instance, so removeCallbacks can cancel exactly the delayed check that
     * prepareShowPanel posted.
     */
    private final Runnable showPanelRunnable = this::onShowPanelDelayed;
    private OnInputPanelStateChangeListener inputPanelStateListener;
    private OnSendMessageListener sendMessageListener;
    private OnEmojiIconListener emojiIconListener;
    private OnMicrophoneChangeListener microphoneChangeListener;
    private OnMuteChangeListener muteChangeListener;
    private OnMoreClickListener moreClickListener;
    private OnGameClickListener gameClickListener;
    private OnCenterGiftClickListener centerGiftClickListener;
    private OnPrivateChatListener privateChatListener;
    /**
     * Owns keyboard and attached-panel switching. Its getCurrentInput() is compared with
     * emotionPanel and extraPanel to decide what a toggle does.
     */
    private InputAwareLayout rootInputLayout;

    private int emojiCount = 0;
    /**
     * Mention ranges into inputEdit's text. insertAtUserSorted keeps them in order of start
     * position, and the text watcher keeps the ranges in step with edits.
     */
    private List<AtUserInfo> atUsers = new ArrayList<>();
    /**
     * True while this class edits the text itself. The watcher's before and on callbacks then skip
     * mention bookkeeping, because the caller adjusts the ranges directly.
     */
    private boolean ignoreTextChange = false;
    /**
     * Set in beforeTextChanged when a deletion only partly covers a mention, and consumed in
     * afterTextChanged, which then deletes the rest of that mention.
     */
    private AtUserInfo pendingDeletedAtUser = null;
    /**
     * True from prepareShowPanel until cancelPendingShow or resetToTextMode clears it. The delayed
     * runnable and the keyboard-close callback act only while it is still set.
     */
    private boolean pendingPanelShow = false;
    /**
     * When set, checkInspectionDisabled and onInputTouch block input and show the feature-disabled
     * toast.
     */
    private boolean inspectionDisabled = false;

    /**
     * Moves every mention that starts at or after editEnd by delta. Example: a mention at 10..15,
     * with 3..5 replaced by a 5-character text, gives delta 5 - 2 = 3, so the mention moves to
     * 13..18.
     */
    private void shiftAtUsers(int editStart, int editEnd, int delta) {
        List<AtUserInfo> atUsersCopy = new ArrayList<>(atUsers);
        for (AtUserInfo atUser : atUsersCopy) {
            if (atUser.getStart() >= editEnd) {
                atUser.offsetPosition(delta);
            }
        }
    }

    /**
     * Trimming means text of only spaces hides the send button, just as empty text does.
     */
    private void updateSendButton() {
        if (inputEdit.getText().toString().trim().length() > 0) {
            sendImageButton.setVisibility(VISIBLE);
            sendImageButton.setClickable(true);
            sendImageButton.setImageResource(AppResources.Colors.ic_send_active);
        } else {
            sendImageButton.setVisibility(GONE);
            sendImageButton.setClickable(false);
            sendImageButton.setImageResource(AppResources.Colors.ic_send_inactive);
        }
    }

    /**
     * Clears the pending flag, drops any queued delayed check and returns the bar to default mode.
     * This is where the delayed check, the keyboard-close callback, toggleInputPanel and
     * dismissInput all end up.
     */
    private void cancelPendingShow() {
        pendingPanelShow = false;
        mainHandler.removeCallbacks(showPanelRunnable);
        showDefaultInputMode();
    }

    private void showTextInput() {
        holdToTalkButton.setVisibility(GONE);
        voiceButton.setImageResource(AppResources.Colors.ic_voice);
        inputEdit.setVisibility(VISIBLE);
        muteImage.setVisibility(GONE);
    }

    private void notifyPanelClosed() {
        if (inputPanelStateListener != null) {
            inputPanelStateListener.onPanelClosed();
        }
    }

    /**
     * Besides resetting the icon, this also reports the panel as closed to the state listener.
     */
    private void showEmojiToggleIcon() {
        emojiToggleButton.setImageResource(AppResources.Colors.ic_emoji);
        if (inputPanelStateListener != null) {
            inputPanelStateListener.onPanelClosed();
        }
    }

    /**
     * Finds the first mention whose start is greater and inserts before it, so equal starts go
     * after existing ones. Example: starts [2, 10, 20] and a new start of 12 give index 2, between
     * 10 and 20. An empty list gives index 0.
     */
    private void insertAtUserSorted(AtUserInfo atUser) {
        int insertIndex = 0;
        for (int i = 0; i < atUsers.size(); i++) {
            if (atUsers.get(i).getStart() > atUser.getStart()) {
                insertIndex = i;
                break;
            }
            insertIndex = i + 1;
        }
        atUsers.add(insertIndex, atUser);
    }

    /**
     * Returns true, after showing the toast, when input is blocked; callers return at once on
     * true.
     */
    private boolean checkInspectionDisabled() {
        if (inspectionDisabled) {
            ToastUtils.showToastResId(AppResources.StringIds.feature_disabled_tip);
            return true;
        }
        return false;
    }

    /**
     * The fake field cannot take focus or keys, so a tap on it is the only way from default mode
     * into edit mode with the keyboard shown.
     */
    private void onFakeEditClick(View view) {
        if (checkInspectionDisabled()) {
            return;
        }
        enterEditMode();
        inputEdit.requestFocus();
        rootInputLayout.showSoftKeyboard(inputEdit);
    }

    private void onGiftButtonClick(View view) {
        openGiftPanel();
    }

    private void onPrivateChatClick(View view) {
        openPrivateChat();
    }

    private void onSendClick(View view) {
        // Keeps the send button clickable but stops it from taking focus, so a tap does not pull
        // focus away from the EditText.
        view.setClickable(true);
        view.setFocusable(false);
        if (checkInspectionDisabled()) {
            return;
        }
        sendMessage();
    }

    /**
     * Returning true consumes every touch while input is blocked, so the EditText gets no focus or
     * caret. The toast fires only on ACTION_DOWN, giving one toast per gesture.
     */
    private boolean onInputTouch(View view, MotionEvent event) {
        if (inspectionDisabled) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                checkInspectionDisabled();
            }
            return true;
        }
        return false;
    }

    private void onPlusClick(View view) {
        togglePlusPanel();
    }

    private void onEmojiSwitchClick(View view) {
        toggleEmojiPanel();
    }

    private void onGameClick(View view) {
        openGame();
    }

    private void onEmojiClick(View view) {
        notifyEmojiClicked();
    }

    private void onMicClick(View view) {
        notifyMicClicked();
    }

    private void onMuteClick(View view) {
        notifyMuteClicked();
    }

    private void onMoreButtonClick(View view) {
        notifyMoreClicked();
    }

    // Restores the default mode once the keyboard has gone away.
    private void onShowPanelDelayed() {
        // If the keyboard has reopened, or the pending state was already cleared, the bar stays in
        // its current mode.
        if (!pendingPanelShow || rootInputLayout == null || rootInputLayout.isKeyboardOpen()) {
            return;
        }
        cancelPendingShow();
    }

    /**
     * Puts the caret after the last character.
     */
    private void focusInputEnd() {
        inputEdit.requestFocus();
        inputEdit.setSelection(inputEdit.getText().length());
    }

    private boolean removeAtUser(AtUserInfo atUser) {
        return atUsers.remove(atUser);
    }

    /**
     * Hides the keyboard through both the utility class and the root layout, the latter only once
     * it has been set.
     */
    private void hideKeyboard() {
        SoftKeyboardUtils.hideSoftInput(inputEdit, getContext());
        if (rootInputLayout != null) {
            rootInputLayout.hideSoftKeyboard(inputEdit, null);
        }
        inputEdit.clearFocus();
    }

    /**
     * Marks a pending switch and hides the keyboard. If the root layout still reports the keyboard
     * open, this waits for its close callback; otherwise it posts the delayed check. Either way
     * the bar reaches default mode through cancelPendingShow, unless resetToTextMode clears the
     * flag first.
     */
    private void prepareShowPanel() {
        pendingPanelShow = true;
        // Removing any earlier post first keeps at most one delayed check queued.
        mainHandler.removeCallbacks(showPanelRunnable);
        hideKeyboard();
        if (rootInputLayout != null && rootInputLayout.isKeyboardOpen()) {
            rootInputLayout.postOnKeyboardClose(() -> {
                if (pendingPanelShow) {
                    cancelPendingShow();
                }
            });
            return;
        }
        mainHandler.postDelayed(showPanelRunnable, SHOW_PANEL_DELAY_MS);
    }

    /**
     * Swaps the text field for the hold-to-talk button and closes both the keyboard and any
     * attached panel.
     */
    private void showVoiceMode() {
        holdToTalkButton.setVisibility(VISIBLE);
        voiceButton.setImageResource(AppResources.Colors.ic_keyboard);
        inputEdit.setVisibility(GONE);
        muteImage.setVisibility(GONE);
        rootInputLayout.hideCurrentInput(inputEdit);
        rootInputLayout.hideAttachedInput(true);
    }

    /**
     * Shows the extra panel in place of the keyboard. If voice mode was showing, the text field is
     * restored so the panel sits under a visible input.
     */
    private void showPlusPanel() {
        rootInputLayout.showInput(inputEdit, extraPanel);
        if (holdToTalkButton.isShown()) {
            showTextInput();
        }
        if (inputPanelStateListener != null) {
            inputPanelStateListener.onPanelOpened();
        }
    }

    /**
     * Shows the emoji panel in place of the keyboard. The toggle icon then shows the keyboard, so
     * the next tap switches back.
     */
    private void showEmotionPanel() {
        holdToTalkButton.setVisibility(GONE);
        emojiToggleButton.setImageResource(AppResources.Colors.ic_keyboard);
        rootInputLayout.showInput(inputEdit, emotionPanel);
        if (inputPanelStateListener != null) {
            inputPanelStateListener.onPanelOpened();
        }
    }

    private void initViews() {
        tipContainer = findViewById(AppResources.ViewIds.tip_container);
        actionContainer = findViewById(AppResources.ViewIds.action_container);
        functionBar = findViewById(AppResources.ViewIds.function_bar);
        tipText = findViewById(AppResources.ViewIds.tip_text);
        micImage = findViewById(AppResources.ViewIds.mic_image);
        muteImage = findViewById(AppResources.ViewIds.mute_image);
        moreContainer = findViewById(AppResources.ViewIds.more_container);
        gameContainer = findViewById(AppResources.ViewIds.game_container);
        privateChatContainer = findViewById(AppResources.ViewIds.private_chat_container);
        giftButton = findViewById(AppResources.ViewIds.gift_button);
        voiceButton = findViewById(AppResources.ViewIds.voice_button);
        holdToTalkButton = findViewById(AppResources.ViewIds.hold_to_talk_button);
        inputEdit = findViewById(AppResources.ViewIds.input_edit);
        fakeInputEdit = findViewById(AppResources.ViewIds.fake_input_edit);
        emojiButton = findViewById(AppResources.ViewIds.emoji_button);
        emojiToggleButton = findViewById(AppResources.ViewIds.emoji_toggle_button);
        plusButton = findViewById(AppResources.ViewIds.plus_button);
        sendImageButton = findViewById(AppResources.ViewIds.send_image_button);
        unreadBadge = findViewById(AppResources.ViewIds.unread_badge);
        unreadCountText = findViewById(AppResources.ViewIds.unread_count_text);
        inputBox = findViewById(AppResources.ViewIds.input_box);
        inputRow = findViewById(AppResources.ViewIds.input_row);
        toolRow = findViewById(AppResources.ViewIds.tool_row);
        editModeContainer = findViewById(AppResources.ViewIds.edit_mode_container);
        extraBar = findViewById(AppResources.ViewIds.extra_bar);
        emotionPanel = findViewById(AppResources.ViewIds.emotion_panel);
        emotionLayout = findViewById(AppResources.ViewIds.emotion_layout);
        extraPanel = findViewById(AppResources.ViewIds.extra_panel);
        emotionPager = findViewById(AppResources.ViewIds.emotion_pager);

        // The real field starts without focus, and the fake field cannot be focused or typed into,
        // so taps on it only reach onFakeEditClick.
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.clearFocus();
        fakeInputEdit.setFocusable(false);
        fakeInputEdit.setFocusableInTouchMode(false);
        fakeInputEdit.setCursorVisible(false);
        fakeInputEdit.setKeyListener(null);
        fakeInputEdit.setOnClickListener(this::onFakeEditClick);
        inputEdit.setOnTouchListener(this::onInputTouch);
        plusButton.setOnClickListener(this::onPlusClick);
        emojiToggleButton.setOnClickListener(this::onEmojiSwitchClick);
        voiceButton.setOnClickListener(this::onVoiceClick);
        gameContainer.setOnClickListener(this::onGameClick);
        emojiButton.setOnClickListener(this::onEmojiClick);
        micImage.setOnClickListener(this::onMicClick);
        muteImage.setOnClickListener(this::onMuteClick);
        moreContainer.setOnClickListener(this::onMoreButtonClick);
        giftButton.setOnClickListener(this::onGiftButtonClick);
        privateChatContainer.setOnClickListener(this::onPrivateChatClick);
        sendImageButton.setOnClickListener(this::onSendClick);
        // Performs the click on ACTION_DOWN and consumes it, so sending fires on press. Because
        // the down event is consumed, the normal click on release does not fire a second time.
        sendImageButton.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view.performClick();
                return true;
            }
            return false;
        });
        // For every edit the watcher runs findDeletedAtUser, then onAtTextChanged, then
        // handleAfterTextChanged, in that order. Mention tracking depends on that sequence.
        inputEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                onAtTextChanged(charSequence, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() == MAX_TEXT_LENGTH) {
                    ToastUtils.showToastResId(AppResources.StringIds.input_length_limit_tip);
                }
                handleAfterTextChanged(editable);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                findDeletedAtUser(charSequence, start, count, after);
            }
        });
    }

    /**
     * Collapses the keyboard and attached panel, then swaps the tip container for a plain text
     * line.
     */
    public void showTip(String text) {
        resetEmojiIconAndHideKeyboard();
        tipContainer.setVisibility(GONE);
        tipText.setVisibility(VISIBLE);
        tipText.setText(text);
    }

    public void hideTip() {
        tipContainer.setVisibility(VISIBLE);
        tipText.setVisibility(GONE);
    }

    /**
     * Also makes the mute icon visible, which showTextInput, showVoiceMode and enterEditMode hide.
     */
    public void setMuteIcon(boolean isOpen) {
        muteImage.setVisibility(VISIBLE);
        if (isOpen) {
            muteImage.setImageResource(AppResources.DrawableRes.ic_mute_open);
        } else {
            muteImage.setImageResource(AppResources.DrawableRes.ic_mute_closed);
        }
    }

    public void hideMicButton() {
        micImage.setVisibility(GONE);
    }

    /**
     * If the emoji panel is showing, closes it and returns to default mode at once. Otherwise it
     * goes through prepareShowPanel, which hides the keyboard and reaches default mode after the
     * keyboard closes or the delay passes.
     */
    public void toggleInputPanel() {
        if (rootInputLayout.getCurrentInput() == emotionPanel) {
            rootInputLayout.hideCurrentInput(inputEdit);
            rootInputLayout.hideAttachedInput(true);
            emojiToggleButton.setImageResource(AppResources.Colors.ic_emoji);
            notifyPanelClosed();
            cancelPendingShow();
        } else {
            prepareShowPanel();
        }
    }

    public void setup(Activity activity, InputAwareLayout inputLayout, OnEmojiIconListener emojiListener, OnSendMessageListener sendListener, OnMicrophoneChangeListener micListener, OnMuteChangeListener muteListener, OnPrivateChatListener chatListener, OnMoreClickListener moreListener, OnCenterGiftClickListener giftListener, OnGameClickListener gameListener) {
        // Inflating with attachToRoot set makes the layout's views children of this FrameLayout,
        // so findViewById in initViews can find them.
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.chat_room_input_panel, this, true);
        this.activity = activity;
        rootInputLayout = inputLayout;
        emojiIconListener = emojiListener;
        sendMessageListener = sendListener;
        microphoneChangeListener = micListener;
        muteChangeListener = muteListener;
        privateChatListener = chatListener;
        moreClickListener = moreListener;
        centerGiftClickListener = giftListener;
        gameClickListener = gameListener;
        initViews();
        emotionLayout.setEmotionAddVisiable(true);
        emotionLayout.setEmotionSettingVisiable(true);
        emotionLayout.setEmotionSelectedListener(this);
        emotionLayout.setEmotionExtClickListener(new com.lqr.emoji.IEmotionExtClickListener() {
            @Override
            public void onEmotionSettingClick(View view) {
                ToastUtils.showToastMessage("setting");
            }

            @Override
            public void onEmotionAddClick(View view) {
                ToastUtils.showToastMessage("add");
            }
        });
        // The bar starts in default mode, with the real EditText hidden.
        showDefaultInputMode();
    }

    public boolean hasAtUserInText() {
        if (atUsers.isEmpty()) {
            return false;
        }
        CharSequence text = inputEdit.getText();
        if (text == null || text.length() == 0) {
            return false;
        }
        int textLength = text.length();
        for (AtUserInfo atUser : atUsers) {
            if (atUser.isValid(textLength)) {
                String extractedText = text.subSequence(atUser.getStart(), atUser.getEnd()).toString();
                if (extractedText.equals(atUser.getText()) && extractedText.startsWith("@")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onStickerSelected(String categoryName, String stickerName, String stickerBitmapPath) {
    }

    /**
     * Guarded by the fast-click check but not by the inspection flag. It records a tracking event
     * before notifying the listener.
     */
    void openGiftPanel() {
        if (!ClickUtils.isFastClick()) {
            EventTracker.INSTANCE.trackButtonClick("btn_open_gift_panel", "\u6253\u5f00\u9001\u793c\u9762\u677f\u6309\u94ae");
            if (centerGiftClickListener != null) {
                centerGiftClickListener.onCenterGiftClick();
            }
        }
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable editable = inputEdit.getText();
        // The delete key lowers the count, floored at 0, and sends a DEL key event, so the
        // EditText deletes as a backspace would and the text watcher sees the change.
        if (key.equals("/DEL")) {
            emojiCount--;
            if (emojiCount < 0) {
                emojiCount = 0;
            }
            inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else if (emojiCount < MAX_EMOJI_COUNT) {
            emojiCount++;
            // The key is the emoji's code point written as a number.
            char[] characters = Character.toChars(Integer.decode(key).intValue());
            String result = Character.toString(characters[0]);
            for (int i = 1; i < characters.length; i++) {
                result = result + Character.toString(characters[i]);
            }
            int selectionStart = inputEdit.getSelectionStart();
            int selectionEnd = inputEdit.getSelectionEnd();
            // A selection index of -1 (no selection) becomes 0, and a missing end collapses onto
            // the start, so replace inserts rather than fails.
            if (selectionStart < 0) {
                selectionStart = 0;
            }
            if (selectionEnd < 0) {
                selectionEnd = selectionStart;
            }
            editable.replace(selectionStart, selectionEnd, result);
            // The caret is read after the insert and restored after the emoticon pass over the
            // whole text, so the caret stays just after the new emoji.
            int cursorPosition = inputEdit.getSelectionEnd();
            com.lqr.emoji.MoonUtils.replaceEmoticons(com.lqr.emoji.LQREmotionKit.getContext(), editable, 0, editable.toString().length());
            inputEdit.setSelection(cursorPosition);
        } else {
            // Shown once the count reaches 50; nothing is inserted.
            ToastUtils.showToastMessage("\u6700\u591a\u5141\u8bb8\u8f93\u516550\u4e2a\u8868\u60c5\u7b26\u53f7");
        }
    }

    void notifyEmojiClicked() {
        if (checkInspectionDisabled()) {
            return;
        }
        if (emojiIconListener != null) {
            emojiIconListener.onEmojiClick();
        }
    }

    void toggleEmojiPanel() {
        if (checkInspectionDisabled()) {
            return;
        }
        // With the emoji panel showing, a tap switches back to the keyboard. Otherwise voice mode
        // is left and the emoji panel opens.
        if (rootInputLayout.getCurrentInput() == emotionPanel) {
            showEmojiToggleIcon();
            rootInputLayout.showSoftKeyboard(inputEdit);
        } else {
            showTextInput();
            showEmotionPanel();
        }
    }

    void togglePlusPanel() {
        if (checkInspectionDisabled()) {
            return;
        }
        // A non-null tag on the hold-to-talk button blocks the panel. This class reads that tag
        // but never writes it.
        if (holdToTalkButton.getTag() != null) {
            return;
        }
        // A second tap while the extra panel is showing swaps it back to the keyboard.
        if (rootInputLayout.getCurrentInput() == extraPanel) {
            notifyPanelClosed();
            rootInputLayout.showSoftKeyboard(inputEdit);
        } else {
            emojiToggleButton.setImageResource(AppResources.Colors.ic_emoji);
            showPlusPanel();
        }
    }

    void openGame() {
        // The fast-click check comes before the inspection check, so a rapid repeat tap shows no
        // toast.
        if (!ClickUtils.isFastClick()) {
            if (checkInspectionDisabled()) {
                return;
            }
            if (gameClickListener != null) {
                gameClickListener.onGameClick();
            }
        }
    }

    void onAtTextChanged(CharSequence s, int start, int before, int count) {
        // Nothing to track if there are no mentions or if this class is making the edit itself.
        if (ignoreTextChange || atUsers.isEmpty()) {
            return;
        }
        int lengthChange = count - before;
        List<AtUserInfo> atUsersCopy = new ArrayList<>(atUsers);
        // Pure insertion. Text typed inside a mention's [start, end) breaks it, while text typed
        // before it shifts it. Example: for a mention at 5..10, typing one char at 3 moves it to
        // 6..11, at 7 removes it, and at 10 leaves it as is.
        if (count > 0 && before == 0) {
            Editable editable = inputEdit.getText();
            for (AtUserInfo atUser : atUsersCopy) {
                if (start >= atUser.getStart() && start < atUser.getEnd()) {
                    // Typing inside a mention turns it back into plain text.
                    if (editable != null) {
                        clearAtSpan(editable, atUser);
                    }
                    removeAtUser(atUser);
                } else if (start < atUser.getStart()) {
                    atUser.offsetPosition(lengthChange);
                }
            }
        } else if (count == 0 && before > 0) {
            for (AtUserInfo atUser : atUsersCopy) {
                if (start < atUser.getStart()) {
                    atUser.offsetPosition(-before);
                    atUser.setStart(Math.max(0, atUser.getStart()));
                    atUser.setEnd(Math.max(atUser.getStart(), atUser.getEnd()));
                }
            }
        }
        activity.getCurrentFocus();
    }

    /**
     * Hides the keyboard, drops focus and returns to default mode at once.
     */
    public void dismissInput() {
        SoftKeyboardUtils.hideSoftInput(inputEdit, getContext());
        inputEdit.clearFocus();
        cancelPendingShow();
    }

    public List<AtUserInfo> getAllAtUsers() {
        // Returns a new list that holds the same mention objects, in atUsers order, filtered by
        // the same test as hasAtUserInText.
        List<AtUserInfo> validAtUsers = new ArrayList<>();
        if (atUsers.isEmpty()) {
            return validAtUsers;
        }
        CharSequence text = inputEdit.getText();
        if (text == null) {
            return validAtUsers;
        }
        int textLength = text.length();
        for (AtUserInfo atUser : atUsers) {
            if (atUser.isValid(textLength)) {
                String extractedText = text.subSequence(atUser.getStart(), atUser.getEnd()).toString();
                if (extractedText.equals(atUser.getText()) && extractedText.startsWith("@")) {
                    validAtUsers.add(atUser);
                }
            }
        }
        return validAtUsers;
    }

    public List<Long> getAtUserIds() {
        List<Long> userIds = new ArrayList<>();
        for (AtUserInfo atUser : getAllAtUsers()) {
            // Mentions with an id of 0 or less are left out, so text inserted through
            // setInputAtText never yields an id.
            if (atUser.getUserId() > 0) {
                userIds.add(atUser.getUserId());
            }
        }
        return userIds;
    }

    /**
     * Returns the first valid mention name, or null when there is none.
     */
    @Deprecated
    public String getAtUserName() {
        List<String> userNames = getAtUserNames();
        return userNames.isEmpty() ? null : userNames.get(0);
    }

    public List<String> getAtUserNames() {
        List<String> userNames = new ArrayList<>();
        if (atUsers.isEmpty()) {
            return userNames;
        }
        CharSequence text = inputEdit.getText();
        if (text == null) {
            return userNames;
        }
        int textLength = text.length();
        for (AtUserInfo atUser : atUsers) {
            if (atUser.isValid(textLength)) {
                String extractedText = text.subSequence(atUser.getStart(), atUser.getEnd()).toString();
                // Beyond the shared validity test, a mention also needs a non-empty user name to
                // be listed.
                if (extractedText.equals(atUser.getText()) && extractedText.startsWith("@") && atUser.getUserName() != null && !atUser.getUserName().isEmpty()) {
                    userNames.add(atUser.getUserName());
                }
            }
        }
        return userNames;
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    /**
     * Its check is looser than the getters: a range must only start with '@' and keep the stored
     * length, not match the text exactly. Failing mentions are collected first and removed
     * afterwards, so atUsers is not changed while it is being iterated.
     */
    private void removeInvalidAtUsers(Editable editable) {
        if (atUsers.isEmpty()) {
            return;
        }
        int editableLength = editable.length();
        List<AtUserInfo> toRemove = new ArrayList<>();
        for (AtUserInfo atUser : atUsers) {
            if (!atUser.isValid(editableLength)) {
                toRemove.add(atUser);
                continue;
            }
            String extractedText = editable.subSequence(atUser.getStart(), atUser.getEnd()).toString();
            if (!extractedText.startsWith("@") || extractedText.length() != atUser.getText().length()) {
                toRemove.add(atUser);
            }
        }
        for (AtUserInfo atUser : toRemove) {
            clearAtSpan(editable, atUser);
            removeAtUser(atUser);
        }
    }

    /**
     * Removes every foreground colour span that overlaps the mention's range, not only the one
     * this class set. Ranges that no longer fit the text are skipped.
     */
    private void clearAtSpan(Editable editable, AtUserInfo atUser) {
        if (editable == null || !atUser.isValid(editable.length())) {
            return;
        }
        ForegroundColorSpan[] spans = editable.getSpans(atUser.getStart(), atUser.getEnd(), ForegroundColorSpan.class);
        for (ForegroundColorSpan span : spans) {
            editable.removeSpan(span);
        }
    }

    private void enterEditMode() {
        // Marks edit mode; getIsDefaultModel reports this flag.
        defaultModel = false;

        inputBox.setBackgroundResource(AppResources.ColorRes.edit_mode_background);
        toolRow.setVisibility(GONE);
        inputRow.setVisibility(VISIBLE);
        inputRow.setBackgroundResource(AppResources.DrawableRes.bg_input_row_edit);
        editModeContainer.setVisibility(VISIBLE);
        fakeInputEdit.setVisibility(GONE);
        emojiButton.setVisibility(GONE);
        muteImage.setVisibility(GONE);
        inputEdit.setVisibility(VISIBLE);
        giftButton.setVisibility(GONE);
        functionBar.setVisibility(GONE);
        actionContainer.setVisibility(GONE);
        // The focus and caret move is deferred by 100 ms through a Handler on the calling thread's
        // looper instead of running inside this layout change.
        new Handler().postDelayed(this::focusInputEnd, 100);
    }

    // Removes the whole mention text when a deletion cut into part of it.
    private void deleteAtUserText(Editable editable, AtUserInfo atUser) {
        if (editable == null) {
            return;
        }
        // Compares by identity, so a mention already dropped by another path is not deleted a
        // second time.
        boolean atUserExists = false;
        for (AtUserInfo user : atUsers) {
            if (user == atUser) {
                atUserExists = true;
                break;
            }
        }
        if (!atUserExists) {
            return;
        }

        int editableLength = editable.length();
        // A mention whose start no longer falls inside the text is only forgotten; no text is
        // deleted.
        if (atUser.getStart() < 0 || atUser.getStart() >= editableLength) {
            removeAtUser(atUser);
            return;
        }

        int deleteStart = atUser.getStart();
        int deleteEnd = deleteStart;

        String atText = atUser.getText();
        // The expected span is '@' plus the trimmed name. Example: "@Ann " gives the name "Ann"
        // and an expected length of 4.
        String userName = (atText != null && atText.length() > 1) ? atText.substring(1).trim() : "";
        int expectedLength = 1 + userName.length();

        // From an '@', the scan stops at the first whitespace within the name's length. Example:
        // in "@An x" with the name "Ann", the space at index 3 makes deleteEnd 3. Without
        // whitespace, deleteEnd is start + expected length, capped at the text length.
        if (deleteStart < editableLength && editable.charAt(deleteStart) == '@') {
            deleteEnd = deleteStart + 1;
            boolean foundSpace = false;
            int checkIndex = deleteStart + 1;
            while (checkIndex < editableLength && checkIndex - deleteStart - 1 < userName.length()) {
                char c = editable.charAt(checkIndex);
                if (c == ' ' || c == '\n' || c == '\t' || c == '\r') {
                    foundSpace = true;
                    deleteEnd = checkIndex;
                    break;
                }
                checkIndex++;
            }

            if (!foundSpace) {
                deleteEnd = Math.min(deleteStart + expectedLength, editableLength);
            }
        } else {
            deleteEnd = Math.min(deleteStart + expectedLength, editableLength);
        }

        // An empty or out-of-range span removes only the tracking entry and leaves the text
        // unchanged.
        if (deleteStart >= deleteEnd || deleteEnd > editableLength) {
            removeAtUser(atUser);
            return;
        }

        int maxSafeDelete = deleteStart + expectedLength + 1;
        if (deleteEnd > maxSafeDelete) {
            deleteEnd = Math.min(maxSafeDelete, editableLength);
        }

        // The mention must leave the list before the delete. The delete re-enters the watcher, and
        // the nested handleAfterTextChanged then finds it gone and only clears the pending state
        // instead of deleting again.
        removeAtUser(atUser);
        editable.delete(deleteStart, deleteEnd);

        // The watcher skipped its own shifting because ignoreTextChange is set, so later mentions
        // are moved here. Example: deleting 0..4 moves a mention at 10..14 to 6..10.
        int deletedLength = deleteEnd - deleteStart;
        List<AtUserInfo> atUsersCopy = new ArrayList<>(atUsers);
        for (AtUserInfo otherAtUser : atUsersCopy) {
            if (otherAtUser.getStart() >= deleteEnd) {
                otherAtUser.offsetPosition(-deletedLength);
            }
        }
        int newCursorPos = Math.min(deleteStart, editable.length());
        inputEdit.setSelection(newCursorPos);
    }

    /**
     * Re-applies the highlight to each mention that passes the loose check and clears it from the
     * others. Old spans are removed first, so repeated calls do not stack spans.
     */
    private void highlightAtUsers(Editable editable) {
        if (atUsers.isEmpty()) {
            return;
        }
        int editableLength = editable.length();
        int atHighlightColor = ResourceHelper.getColor(AppResources.ColorRes.at_user_highlight);
        List<AtUserInfo> atUsersCopy = new ArrayList<>(atUsers);
        for (AtUserInfo atUser : atUsersCopy) {
            if (!atUser.isValid(editableLength)) {
                clearAtSpan(editable, atUser);
                continue;
            }
            String extractedText = editable.subSequence(atUser.getStart(), atUser.getEnd()).toString();
            if (!extractedText.startsWith("@") || extractedText.length() != atUser.getText().length()) {
                clearAtSpan(editable, atUser);
                continue;
            }
            ForegroundColorSpan[] existingSpans = editable.getSpans(atUser.getStart(), atUser.getEnd(), ForegroundColorSpan.class);
            for (ForegroundColorSpan span : existingSpans) {
                editable.removeSpan(span);
            }
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(atHighlightColor);
            // Exclusive on both ends, so text typed right before or after a mention does not take
            // its colour.
            editable.setSpan(colorSpan, atUser.getStart(), atUser.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * True in default mode and false in edit mode.
     */
    private boolean defaultModel = true;

    public boolean getIsDefaultModel() {
        return defaultModel;
    }

    /**
     * Cancels a pending switch without going through default mode, then enters edit mode with the
     * emoji icon reset.
     */
    public void resetToTextMode() {
        pendingPanelShow = false;
        mainHandler.removeCallbacks(showPanelRunnable);
        showEmojiToggleIcon();
        enterEditMode();
    }

    void notifyMicClicked() {
        if (checkInspectionDisabled()) {
            return;
        }
        if (microphoneChangeListener != null) {
            microphoneChangeListener.onMicrophoneChange();
        }
    }

    void notifyMoreClicked() {
        // Not gated by the inspection flag.
        if (moreClickListener != null) {
            moreClickListener.onMoreClick();
        }
    }

    void openPrivateChat() {
        if (!ClickUtils.isFastClick()) {
            if (privateChatListener != null) {
                privateChatListener.onPrivateChat();
            }
        }
    }

    void notifyMuteClicked() {
        if (checkInspectionDisabled()) {
            return;
        }
        if (muteChangeListener != null) {
            muteChangeListener.onMuteChange();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued delayed check so it cannot change views after the panel leaves the
        // window.
        mainHandler.removeCallbacks(showPanelRunnable);
        super.onDetachedFromWindow();
    }

    void sendMessage() {
        // The emoji count is reset even when there is nothing to send.
        emojiCount = 0;
        Editable editable = inputEdit.getText();
        if (TextUtils.isEmpty(editable)) {
            return;
        }
        String message = editable.toString();
        // Mentions are read before the text is cleared, because getAllAtUsers validates them
        // against the current text.
        List<AtUserInfo> allAtUsers = getAllAtUsers();
        boolean hasAtUsers = !allAtUsers.isEmpty();
        inputEdit.setText("");
        atUsers.clear();
        if (sendMessageListener != null) {
            sendMessageListener.onSendMessage(message, hasAtUsers, allAtUsers);
        }
        // After sending, the bar closes the emoji panel or hides the keyboard, then returns to
        // default mode.
        toggleInputPanel();
    }

    public void insertAtText(String atText, long userId) {
        enterEditMode();

        Editable editable = inputEdit.getText();
        int cursorStart = inputEdit.getSelectionStart();
        int cursorEnd = inputEdit.getSelectionEnd();

        // Selection indices of -1 or past the end are clamped into the text, and the end is never
        // before the start.
        int safeStart = Math.max(0, Math.min(cursorStart, editable.length()));
        int safeEnd = Math.max(safeStart, Math.min(cursorEnd, editable.length()));

        int endPosDelta = atText.length() - (safeEnd - safeStart);
        // Existing mentions move before the replace, so the afterTextChanged pass that the replace
        // triggers checks them at their new positions.
        shiftAtUsers(safeStart, safeEnd, endPosDelta);

        SpannableString spannableText = new SpannableString(atText);
        int atColor = ResourceHelper.getColor(AppResources.ColorRes.at_user_highlight);
        spannableText.setSpan(
                new ForegroundColorSpan(atColor),
                0,
                atText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Setting the flag around the replace stops onAtTextChanged from reading the insertion as
        // typing that breaks or shifts mentions.
        ignoreTextChange = true;
        editable.replace(safeStart, safeEnd, spannableText);
        ignoreTextChange = false;

        AtUserInfo newAtUser = new AtUserInfo(
                safeStart,
                safeStart + atText.length(),
                atText,
                userId
        );
        insertAtUserSorted(newAtUser);

        // Runs again after the new mention is added, since the afterTextChanged pass ran before it
        // was in the list.
        highlightAtUsers(editable);

        int newCursorPos = safeStart + atText.length();
        inputEdit.setSelection(newCursorPos);
        inputEdit.requestFocus();
        rootInputLayout.showSoftKeyboard(inputEdit);
    }

    void handleAfterTextChanged(Editable editable) {
        // A deletion that cut into a mention: the rest of that mention is removed, with
        // ignoreTextChange held so the nested watcher callbacks skip their bookkeeping.
        if (pendingDeletedAtUser != null) {
            ignoreTextChange = true;
            boolean atUserFound = false;
            for (AtUserInfo atUser : atUsers) {
                if (atUser == pendingDeletedAtUser) {
                    atUserFound = true;
                    break;
                }
            }
            if (atUserFound) {
                deleteAtUserText(editable, pendingDeletedAtUser);
                pendingDeletedAtUser = null;
                ignoreTextChange = false;
                // Deletion left the text empty, so the send button is hidden directly.
                if (editable.length() == 0) {
                    sendImageButton.setVisibility(GONE);
                    sendImageButton.setClickable(false);
                    sendImageButton.setImageResource(AppResources.Colors.ic_send_inactive);
                    return;
                }
                updateSendButton();
            } else {
                pendingDeletedAtUser = null;
                ignoreTextChange = false;
            }
        } else {
            // A normal edit: broken mentions are dropped, the rest are re-highlighted and the send
            // button is refreshed.
            removeInvalidAtUsers(editable);
            highlightAtUsers(editable);
            updateSendButton();
        }
    }

    public void setInputAtText(String atText) {
        // The id of 0 keeps this mention out of getAtUserIds and hasAtUserId.
        insertAtText(atText, 0);
    }

    public void setInvisibleInspectionFeatureDisabled(boolean disabled) {
        inspectionDisabled = disabled;
        // Enabling the block also closes the bar. The null check allows the call before setup()
        // has inflated the views.
        if (disabled && inputEdit != null) {
            toggleInputPanel();
            inputEdit.clearFocus();
        }
    }

    public void setOnInputPanelStateChangeListener(OnInputPanelStateChangeListener listener) {
        inputPanelStateListener = listener;
    }

    public void setUnReadMessageCount(int count) {
        if (unreadBadge != null && unreadCountText != null) {
            if (count > 0) {
                unreadBadge.setVisibility(VISIBLE);
                // Counts of 100 or more show "99+"; 0 or less hides the badge.
                if (count > 99) {
                    unreadCountText.setText("99+");
                } else {
                    unreadCountText.setText(String.valueOf(count));
                }
            } else {
                unreadBadge.setVisibility(GONE);
            }
        }
    }

    // Remembers a mention that a pending deletion only partly covers.
    void findDeletedAtUser(CharSequence charSequence, int start, int count, int after) {
        if (ignoreTextChange || atUsers.isEmpty()) {
            return;
        }
        pendingDeletedAtUser = null;
        // Only pure deletions are checked. A mention fully covered by the deletion is skipped,
        // since its text goes with it. Example: for a mention at 4..9, a backspace at 8 records
        // it, while deleting 2..12 does not. Only the first partly covered mention is recorded.
        if (count > 0 && after == 0) {
            int deleteEnd = start + count;
            for (AtUserInfo atUser : atUsers) {
                if (atUser.isAffectedByDelete(start, deleteEnd)) {
                    if (start <= atUser.getStart() && deleteEnd >= atUser.getEnd()) {
                        continue;
                    }
                    pendingDeletedAtUser = atUser;
                    return;
                }
            }
        }
    }

    public void setGameButtonVisible(boolean visible) {
        gameContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateMicState(boolean isMicrophoneOpen, boolean canSwitch) {
        micImage.setVisibility(VISIBLE);
        // Without permission to switch, the icon is disabled and unclickable whatever
        // isMicrophoneOpen says.
        if (!canSwitch) {
            micImage.setClickable(false);
            micImage.setImageResource(AppResources.DrawableRes.ic_mic_disabled);
            return;
        }
        if (isMicrophoneOpen) {
            micImage.setClickable(true);
            micImage.setImageResource(AppResources.DrawableRes.ic_mic_on);
        } else {
            micImage.setClickable(true);
            micImage.setImageResource(AppResources.DrawableRes.ic_mic_off);
        }
    }

    public void onVoiceClick(View view) {
        if (checkInspectionDisabled()) {
            return;
        }
        // Without the record-audio permission, this requests it and returns, so the user must tap
        // again once it is granted.
        int permissionResult = activity.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (permissionResult != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
            return;
        }
        // A visible hold-to-talk button means voice mode, so the tap goes back to text with the
        // keyboard. Otherwise it enters voice mode and reports the panel as closed.
        if (holdToTalkButton.isShown()) {
            showTextInput();
            inputEdit.requestFocus();
            rootInputLayout.showSoftKeyboard(inputEdit);
        } else {
            showVoiceMode();
            showEmojiToggleIcon();
            rootInputLayout.hideSoftKeyboard(inputEdit, null);
            notifyPanelClosed();
        }
    }

    /**
     * Resets the emoji icon and closes both the attached panel and the keyboard without changing
     * the mode.
     */
    void resetEmojiIconAndHideKeyboard() {
        emojiToggleButton.setImageResource(AppResources.Colors.ic_emoji);
        rootInputLayout.hideAttachedInput(true);
        rootInputLayout.hideCurrentInput(inputEdit);
    }

    /**
     * Resets every view that enterEditMode changes; it leaves focus and the keyboard alone.
     */
    public void showDefaultInputMode() {
        defaultModel = true;
        inputBox.setBackgroundResource(AppResources.ColorRes.default_mode_background);
        toolRow.setVisibility(VISIBLE);
        inputRow.setVisibility(VISIBLE);
        inputRow.setBackgroundResource(AppResources.DrawableRes.bg_input_row_default);
        editModeContainer.setVisibility(GONE);
        fakeInputEdit.setVisibility(VISIBLE);
        emojiButton.setVisibility(VISIBLE);
        muteImage.setVisibility(VISIBLE);
        inputEdit.setVisibility(GONE);
        giftButton.setVisibility(VISIBLE);
        functionBar.setVisibility(VISIBLE);
        actionContainer.setVisibility(VISIBLE);
    }

    public interface OnCenterGiftClickListener {
        void onCenterGiftClick();
    }

    public interface OnEmojiIconListener {
        void onEmojiClick();
    }

    public interface OnGameClickListener {
        void onGameClick();
    }

    /**
     * onPanelOpened fires from showPlusPanel and showEmotionPanel; onPanelClosed fires from
     * notifyPanelClosed and showEmojiToggleIcon.
     */
    public interface OnInputPanelStateChangeListener {
        void onPanelClosed();

        void onPanelOpened();
    }

    public interface OnMicrophoneChangeListener {
        void onMicrophoneChange();
    }

    public interface OnMoreClickListener {
        void onMoreClick();
    }

    public interface OnMuteChangeListener {
        void onMuteChange();
    }

    public interface OnPrivateChatListener {
        void onPrivateChat();
    }

    /**
     * message is the full text including mention text; atUsers holds only the mentions that passed
     * validation when the message was sent.
     */
    public interface OnSendMessageListener {
        void onSendMessage(String message, boolean hasAtUsers, List<AtUserInfo> atUsers);
    }

    public boolean hasAtUserId(long userId) {
        // Ids of 0 or less never match, so mentions added through setInputAtText are never found
        // here.
        if (userId <= 0 || atUsers.isEmpty()) {
            return false;
        }
        CharSequence text = inputEdit.getText();
        if (text == null) {
            return false;
        }
        int textLength = text.length();
        for (AtUserInfo atUser : atUsers) {
            if (atUser.getUserId() == userId && atUser.isValid(textLength)) {
                String extractedText = text.subSequence(atUser.getStart(), atUser.getEnd()).toString();
                if (extractedText.equals(atUser.getText()) && extractedText.startsWith("@")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Updates the global display density through the screen-adaptation helper before the
        // parent converts the layout attributes of inflated children.
        AutoSizeCompat.autoConvertDensityOfGlobal(getResources());
        return super.generateLayoutParams(attrs);
    }

    /**
     * The constructors inflate nothing; the layout appears only when setup() runs.
     */
    public ChatRoomInputPanel(@NonNull Context context) {
        super(context);
    }

    public ChatRoomInputPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomInputPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChatRoomInputPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
