/*
 * Builds a chat input bar on an InputAwareLayout that swaps the soft keyboard for attached panels:
 * an emoji panel and a grid menu panel. initialize inflates the layout, binds the child views and
 * wires their handlers, so it must run before any method that touches a view or inputAwareLayout.
 * Shared flags (extMenuShowing for the hold-to-record view, keyboardFocused, the typed text) feed
 * updateSendButton, which decides whether the send, more and gift buttons show. Touches on the
 * record view go through press, move and finish steps to a VoiceRecordGestureListener. The grid
 * panel's height comes from clampPanelHeight, which can measure every menu item against the
 * keyboard height.
 */
package com.normevex.vocoo.widget.keybord;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.data.local.sp.AppPreferences;
import com.normevex.vocoo.thinkdata.EventTracker;
import com.lqr.emoji.EmotionLayout;

import common.utils.SoftKeyboardUtils;
import common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天输入栏：组合输入框、表情面板、扩展菜单和普通按钮面板。
 * Chat input panel that combines the text input, emoji panel, plus menu, and ordinary button panel UI.
 */
public class ChattingInputPanel extends FrameLayout implements com.lqr.emoji.IEmotionSelectedListener {

    /**
     * Cap on emojiCount. The count is a running tally, not a count of emoji in the text:
     * onEmojiSelected adds one per insert and removes one per /DEL, and sendText and clearInput
     * reset it to zero.
     */
    private static final int MAX_EMOJI_COUNT = 50;
    /**
     * Column count for the grid layout manager, and also the row width used by
     * getExtMenuContentHeight and getExtMenuItemWidth. The two must agree or the measured height
     * will not match the grid.
     */
    private static final int GRID_COLUMNS = 5;

    /**
     * Set only by initialize. onPhotoClick calls it without a guard, so it must be non-null
     * whenever the photo button can be clicked.
     */
    private SendMessageListener sendMessageListener;

    /**
     * Used by onAudioClick to check and request the microphone permission.
     */
    private Activity activity;
    private SendGiftListener sendGiftListener;
    private SendPhotoListener sendPhotoListener;
    private int emojiCount = 0;
    /**
     * Read by clampPanelHeight. setMenuItems resets it to MATCH_KEYBOARD when it is given null.
     */
    private HeightMode heightMode = HeightMode.MATCH_KEYBOARD;
    private ExtMenuAdapter extMenuAdapter;
    private ExtMenuItemListener extMenuItemListener;
    /**
     * Owns switching between the keyboard and the attached panels. Most methods dereference it
     * directly, so they need initialize to have run first.
     */
    private InputAwareLayout inputAwareLayout;
    private InputModeSwitchInterceptor inputModeSwitchInterceptor;
    private InputPanelStateListener inputPanelStateListener;
    private VoiceRecordGestureListener voiceRecordGestureListener;
    private ReplyHintClearListener replyHintClearListener;
    /**
     * One of the three conditions in updateSendButton. showKeyboardMode and restoreInputState set
     * it. Showing a panel, showing the record view or hiding the keyboard clears it.
     */
    private boolean keyboardFocused = false;
    private boolean showGiftIcon = true;
    /**
     * True while the hold-to-record view is visible and the toggle shows the keyboard icon.
     * onVoiceTouch, onAudioClick and startVoiceRecord do nothing while it is false, and the send
     * button stays hidden while it is true.
     */
    private boolean extMenuShowing = false;
    /**
     * Gesture state for one press on the record view. Press sets voicePressed, startVoiceRecord
     * sets voiceRecording, and each move replaces voiceCancelled with the listener's answer.
     * resetVoiceState clears all three together.
     */
    private boolean voicePressed = false;
    private boolean voiceRecording = false;
    private boolean voiceCancelled = false;

    /**
     * 输入栏高度策略：完全匹配键盘，或限制扩展菜单最大高度。
     * Panel height strategy for matching the keyboard or capping the extended menu height.
     */
    public enum HeightMode {
        /**
         * 高度始终匹配软键盘。
         * Always matches the measured soft keyboard height.
         */
        MATCH_KEYBOARD,
        /**
         * 扩展菜单最大不超过软键盘高度。
         * Extended menu height is capped by the soft keyboard height.
         */
        WRAP_CONTENT_MAX_KEYBOARD
    }

    // Shows the badge on the more button until the plus menu has been opened once.
    private void updateBadge() {
        if (badgeView != null && moreButton != null) {
            // The badge follows the more button's visibility, so updateSendButton calls this after
            // it shows or hides that button.
            boolean showBadge = moreButton.getVisibility() == VISIBLE
                    && !AppPreferences.getInstance().isChatPlusMenuClicked();
            badgeView.setVisibility(showBadge ? VISIBLE : GONE);
        }
    }


    /**
     * The view fields stay null until bindViews runs inside initialize.
     */
    LinearLayout voiceLayout;
    TextView voiceTipView;
    TextView recordTextView;
    ImageView voiceToggleButton;
    ImageView audioButton;
    ImageView photoButton;
    Button sendButton;
    EditText inputEditText;
    ConstraintLayout replyHintLayout;
    CustomTextView replyHintText;
    ImageView replyCloseButton;
    ImageView emojiButton;
    ImageView extMenuButton;
    ImageView sendTextButton;
    ImageView giftButton;
    ImageView moreButton;
    View badgeView;
    LinearLayout extraLayout;
    KeyboardHeightFrameLayout emojiPanel;
    EmotionLayout emotionLayout;
    KeyboardHeightFrameLayout extMenuPanel;
    RecyclerView extMenuRecycler;

    /**
     * Each constructor only calls super and inflates nothing. The layout and child views appear
     * only once initialize is called.
     */
    public ChattingInputPanel(@NonNull Context context) {
        super(context);
    }

    public ChattingInputPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChattingInputPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ChattingInputPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    /**
     * Called on UP and CANCEL. It first lets the parent intercept touches again. It reports only
     * when recording actually started, passing forceCancel or the last move's verdict. For
     * example, on ACTION_CANCEL forceCancel is true, so the listener gets true even if the finger
     * never left the send area.
     */
    private void finishVoiceTouch(View v, boolean notifyListener, boolean forceCancel) {
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (voiceRecording && notifyListener && voiceRecordGestureListener != null) {
            voiceRecordGestureListener.onRecordFinished(forceCancel || voiceCancelled);
        }
        resetVoiceState();
    }

    /**
     * Closes the record view without raising the keyboard (false), because the keyboard is raised
     * below, once focus is on the input. The attached panel is hidden before showSoftKeyboard, so
     * the two are not both on screen.
     */
    private void showKeyboardMode() {
        if (extMenuShowing) {
            closeExtMenu(false);
        }
        resetEmojiIcon();
        notifyPanelHidden();
        inputAwareLayout.hideAttachedInput(true);
        focusInput();
        inputAwareLayout.showSoftKeyboard(inputEditText);
        keyboardFocused = true;
        updateSendButton();
    }

    /**
     * Used as extMenuPanel's height provider and by updateExtMenuHeight. In
     * WRAP_CONTENT_MAX_KEYBOARD mode, content 300 px with keyboard 800 px gives 300. Content 1000
     * px gives 800. In MATCH_KEYBOARD mode the keyboard height is returned unchanged.
     */
    private int clampPanelHeight(int keyboardHeight) {
        if (heightMode == HeightMode.MATCH_KEYBOARD) {
            return keyboardHeight;
        }
        return Math.min(getExtMenuContentHeight(), keyboardHeight);
    }

    /**
     * Returns false outside record mode so the touch is not consumed. DOWN, MOVE, UP and CANCEL
     * are consumed. Any other action, such as a second pointer, falls through and returns false.
     */
    private boolean onVoiceTouch(View v, MotionEvent ev) {
        if (!extMenuShowing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onVoicePress(v, ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                onVoiceMove(v, ev);
                return true;
            case MotionEvent.ACTION_UP:
                finishVoiceTouch(v, true, false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishVoiceTouch(v, true, true);
                return true;
        }
        return false;
    }

    /**
     * Leaves record mode and raises the keyboard on the input.
     */
    private void switchToKeyboard() {
        closeExtMenu(true);
    }

    private void notifyPanelHidden() {
        if (inputPanelStateListener != null) {
            inputPanelStateListener.onPanelHidden();
        }
    }

    /**
     * Besides restoring the idle emoji icon, this fires onPanelHidden itself.
     */
    private void resetEmojiIcon() {
        emojiButton.setImageResource(AppResources.Colors.emoji_icon);
        if (inputPanelStateListener != null) {
            inputPanelStateListener.onPanelHidden();
        }
    }

    private boolean isReplyHintShowing() {
        return replyHintLayout != null && replyHintLayout.getVisibility() == VISIBLE;
    }

    /**
     * Records that the menu was opened, which hides the badge for good, and drops any reply hint
     * before toggling the grid panel.
     */
    private void onMoreClick(View v) {
        markTipShown();
        hideReplyHint();
        toggleExtPanel();
    }

    /**
     * An interceptor that returns true blocks the switch completely, and the reply hint is left as
     * it was. Otherwise the reply hint is cleared and record mode is toggled.
     */
    private void onVoiceToggleClick(View v) {
        if (inputModeSwitchInterceptor != null && inputModeSwitchInterceptor.onInterceptModeSwitch()) {
            return;
        }
        hideReplyHint();
        toggleExtMenu();
    }

    private void onExtMenuClick(View v) {
        toggleExtPanel();
    }

    private void onEmojiClick(View v) {
        hideReplyHint();
        toggleEmojiPanel();
    }

    private void onSendClick(View v) {
        sendText();
    }

    /**
     * Closes every panel, or the keyboard, before asking the listener for a photo, so the picker
     * does not open over an open panel.
     */
    private void onPhotoClick(View v) {
        hideReplyHint();
        hideAllPanels();
        sendMessageListener.onPhotoRequest();
    }

    /**
     * The tracking event is sent even when no gift listener is set.
     */
    private void onGiftClick(View v) {
        EventTracker.INSTANCE.trackButtonClick("btn_open_gift_panel", "打开送礼面板按钮");
        if (sendGiftListener != null) {
            sendGiftListener.onGift();
        }
    }

    private void onReplyCloseClick(View v) {
        hideReplyHint();
    }

    /**
     * Puts the caret after the last character. It runs posted from focusInput so the move happens
     * after the focus change has been handled.
     */
    private void focusInputAtEnd() {
        inputEditText.requestFocusFromTouch();
        inputEditText.setSelection(inputEditText.getText().length());
    }

    /**
     * Disabled items are still reported. The third argument tells the listener the item was
     * disabled, and the listener decides what to do.
     */
    private void onExtMenuItemClick(ExtMenuItem item, int position) {
        if (extMenuItemListener != null) {
            extMenuItemListener.onItemClick(item, position, !item.isEnabled());
        }
    }

    /**
     * Posted from showReplyHint so the layout runs again once the views have real widths.
     */
    private void updateReplyHint(String text) {
        layoutReplyHint(text);
    }

    /**
     * The preference is written only the first time. updateBadge then hides the badge because the
     * stored flag is now set.
     */
    private void markTipShown() {
        if (!AppPreferences.getInstance().isChatPlusMenuClicked()) {
            AppPreferences.getInstance().markChatPlusMenuClicked();
        }
        updateBadge();
    }

    /**
     * Passes false, so the listener never gets onRecordFinished from this call. It only releases
     * the parent's touch lock and clears the gesture flags.
     */
    public void cancelVoiceInput() {
        cancelVoiceTouch(false);
    }

    /**
     * If the emoji panel is the current input, the icon is reset and the keyboard comes back.
     * Otherwise record mode is closed with the keyboard requested, and then showPanel puts the
     * emoji panel in the keyboard's place.
     */
    void toggleEmojiPanel() {
        if (inputAwareLayout.getCurrentInput() ==  emojiPanel) {
            resetEmojiIcon();
            inputAwareLayout.showSoftKeyboard(inputEditText);
        } else {
            switchToKeyboard();
            notifyPanelHidden();
            showEmojiPanel();
        }
    }

    /**
     * Does nothing while sendButton carries a tag. If the grid panel is the current input, the
     * listener is told it is hidden and the keyboard returns. Otherwise the emoji icon is reset
     * and the grid panel is shown.
     */
    void toggleExtPanel() {
        if (sendButton.getTag() != null) {
            return;
        }
        if (inputAwareLayout.getCurrentInput() == extMenuPanel) {
            notifyPanelHidden();
            inputAwareLayout.showSoftKeyboard(inputEditText);
        } else {
            emojiButton.setImageResource(AppResources.Colors.emoji_icon);
            showKeyboardPanel();
        }
    }

    /**
     * Runs after every edit, so the send and more buttons follow the text as it is typed.
     */
    void onInputTextAfterChange(Editable editable) {
        updateSendButton();
    }

    void onInputTextChanged(CharSequence s, int start, int before, int count) {
        activity.getCurrentFocus();
    }

    /**
     * onSendText receives the raw text, untrimmed. onPhotoRequest is called after the panels
     * close.
     */
    public interface SendMessageListener {
        void onSendText(String message);

        void onPhotoRequest();
    }

    public interface SendPhotoListener {
        void onSendPhoto();
    }

    public interface SendGiftListener {
        void onGift();
    }

    /**
     * Called when an attached panel or the keyboard state changes. onPanelHidden can arrive more
     * than once for one transition.
     */
    public interface InputPanelStateListener {
        void onPanelHidden();
        void onPanelShown();
    }

    /**
     * Return true to cancel the switch between the text input and the record view.
     */
    public interface InputModeSwitchInterceptor {
        boolean onInterceptModeSwitch();
    }

    /**
     * onRecordMove gets raw screen coordinates and returns whether releasing now should cancel.
     * onRecordFinished gets that verdict, or true for a system cancel or when cancelVoiceTouch is
     * called with true.
     */
    public interface VoiceRecordGestureListener {
        void onRecordFinished(boolean isCanceling);

        void onRecordStart();

        boolean onRecordMove(float screenX, float screenY);
    }

    public interface ReplyHintClearListener {
        void onReplyHintClear();
    }

    /**
     * 扩展菜单项数据。
     * Extended-menu item data.
     */
    public static class ExtMenuItem {
        private final int enabledIconRes;
        private final int disabledIconRes;
        private final String name;
        private final boolean enabled;
        /**
         * Never read by this class. Callers get it back on the item passed to ExtMenuItemListener.
         */
        private final Object tag;

        /**
         * 创建扩展菜单项。
         * Creates an extended-menu item.
         *
         * @param enabledIconRes 启用态图标资源 ID。Enabled-state icon resource ID.
         * @param disabledIconRes 禁用态图标资源 ID。Disabled-state icon resource ID.
         * @param name 菜单名称。Menu name.
         * @param enabled 是否可点击。Whether the item is clickable.
         * @param tag 业务自定义标记。Business-defined tag.
         */
        public ExtMenuItem(
                int enabledIconRes,
                int disabledIconRes,
                @NonNull String name,
                boolean enabled,
                @Nullable Object tag
        ) {
            this.enabledIconRes = enabledIconRes;
            this.disabledIconRes = disabledIconRes;
            this.name = name;
            this.enabled = enabled;
            this.tag = tag;
        }

        /**
         * 返回禁用态图标资源 ID。
         * Returns the disabled-state icon resource ID.
         *
         * @return 禁用态图标资源 ID。Disabled-state icon resource ID.
         */
        public int getDisabledIconRes() {
            return disabledIconRes;
        }

        /**
         * 返回启用态图标资源 ID。
         * Returns the enabled-state icon resource ID.
         *
         * @return 启用态图标资源 ID。Enabled-state icon resource ID.
         */
        public int getEnabledIconRes() {
            return enabledIconRes;
        }

        /**
         * 返回菜单名称。
         * Returns the menu name.
         *
         * @return 菜单名称。Menu name.
         */
        @NonNull
        public String getName() {
            return name;
        }

        /**
         * 返回业务自定义标记。
         * Returns the business-defined tag.
         *
         * @return 业务自定义标记。Business-defined tag.
         */
        @Nullable
        public Object getTag() {
            return tag;
        }

        /**
         * 判断菜单项是否可点击。
         * Returns whether the item is clickable.
         *
         * @return 可点击时返回 true。Returns true when clickable.
         */
        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * 扩展菜单项点击回调。
     * Extended-menu item click callback.
     */
    public interface ExtMenuItemListener {
        /**
         * 菜单项点击回调。
         * Item click callback.
         *
         * @param item 点击的菜单项。Clicked menu item.
         * @param index 点击项下标。Clicked item index.
         * @param disabled 点击时菜单项是否禁用。Whether the clicked item is disabled.
         */
        void onItemClick(@NonNull ExtMenuItem item, int index, boolean disabled);
    }

// Ext Menu Adapter

    private static class ExtMenuAdapter extends RecyclerView.Adapter<ExtMenuAdapter.ExtMenuViewHolder> {

        /**
         * The adapter's own copy. setItems copies into it, so changes to the panel's menuItems
         * list show only after setItems is called again.
         */
        private final List<ExtMenuItem> items = new ArrayList<>();
        private final ItemClickListener itemClickListener;

        /**
         * 创建扩展菜单 RecyclerView 适配器。
         * Creates the extended-menu RecyclerView adapter.
         *
         * @param itemClickListener 菜单项点击监听器。Menu-item click listener.
         */
        ExtMenuAdapter(@NonNull ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @NonNull
        @Override
        public ExtMenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The click listener is attached once per holder. The position is looked up at click
            // time, so a recycled holder reports the item it currently shows.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.LayoutIds.item_ext_menu, parent, false);
            ExtMenuViewHolder holder = new ExtMenuViewHolder(itemView);
            itemView.setOnClickListener(v -> onItemClicked(holder, v));
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ExtMenuViewHolder holder, int position) {
            ExtMenuItem item = items.get(position);
            bindItemViews(holder.itemView.getContext(), item, holder.iconView, holder.nameView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * 替换菜单项并刷新列表。
         * Replaces menu items and refreshes the list.
         *
         * @param newItems 新菜单项列表。New menu items.
         */
        void setItems(@NonNull List<ExtMenuItem> newItems) {
            items.clear();
            items.addAll(newItems);
            // Rebinds the whole grid, since the list is replaced outright.
            notifyDataSetChanged();
        }

        /**
         * Shared by normal binding and by measurement, so a measured item has the same icon, text
         * and color as the one on screen.
         */
        private static void bindItemViews(
                @NonNull Context context,
                @NonNull ExtMenuItem item,
                @NonNull ImageView iconView,
                @NonNull TextView nameView) {
            boolean enabled = item.isEnabled();
            iconView.setImageResource(enabled ? item.getEnabledIconRes() : item.getDisabledIconRes());
            nameView.setText(item.getName());
            nameView.setTextColor(ContextCompat.getColor(
                    context,
                    enabled ? AppResources.ColorRes.ext_menu_text_enabled : AppResources.ColorRes.ext_menu_text_disabled
            ));
        }

        /**
         * Inflates a throwaway item view. The parent is passed only to build layout params, and
         * the view is not attached. The width is EXACTLY the column width and the height is
         * UNSPECIFIED, so the result is the item's natural height, including any text that wraps.
         */
        private static int measureItemHeight(@NonNull Context context, @Nullable ViewGroup parent,
                                      @NonNull ExtMenuItem item, int width) {
            View itemView = LayoutInflater.from(context)
                    .inflate(AppResources.LayoutIds.item_ext_menu, parent, false);
            bindItemViews(
                    context,
                    item,
                    itemView.findViewById(AppResources.ViewIds.ext_menu_item_icon),
                    itemView.findViewById(AppResources.ViewIds.ext_menu_item_name)
            );
            itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            return itemView.getMeasuredHeight();
        }

        static int measure(Context context, ViewGroup parent, ExtMenuItem item, int width) {
            return measureItemHeight(context, parent, item, width);
        }

        /**
         * NO_POSITION occurs while a holder is being removed or rebound. The size check drops
         * clicks that land after the list has shrunk.
         */
        private void onItemClicked(ExtMenuViewHolder holder, View ignored) {
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION || position >= items.size()) {
                return;
            }
            itemClickListener.onItemClick(items.get(position), position);
        }

        private interface ItemClickListener {
            void onItemClick(@NonNull ExtMenuItem item, int position);
        }

        private static class ExtMenuViewHolder extends RecyclerView.ViewHolder {
            private final ImageView iconView;
            private final TextView nameView;

            ExtMenuViewHolder(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(AppResources.ViewIds.ext_menu_item_icon);
                nameView = itemView.findViewById(AppResources.ViewIds.ext_menu_item_name);
            }
        }
    }

    /**
     * The panel's list of menu items. getExtMenuContentHeight measures from it, and setMenuItems
     * refills it in place so the adapter can copy from it.
     */
    private final List<ExtMenuItem> menuItems = new ArrayList<>();

    /**
     * Needs the layout to be inflated already. The input is made focusable but has its focus
     * cleared, so binding does not raise the keyboard.
     */
    private void bindViews() {
        voiceLayout = findViewById(AppResources.ViewIds.voice_layout);
        voiceTipView = findViewById(AppResources.ViewIds.voice_tip);
        recordTextView = findViewById(AppResources.ViewIds.record_text);
        voiceToggleButton = findViewById(AppResources.ViewIds.voice_toggle);
        audioButton = findViewById(AppResources.ViewIds.audio_button);
        sendButton = findViewById(AppResources.ViewIds.send_button);
        inputEditText = findViewById(AppResources.ViewIds.input_edit);
        replyHintLayout = findViewById(AppResources.ViewIds.reply_hint_layout);
        replyHintText = findViewById(AppResources.ViewIds.reply_hint_text);
        replyCloseButton = findViewById(AppResources.ViewIds.reply_close);
        emojiButton = findViewById(AppResources.ViewIds.emoji_button);
        extMenuButton = findViewById(AppResources.ViewIds.ext_menu_button);
        sendTextButton = findViewById(AppResources.ViewIds.send_text_button);
        giftButton = findViewById(AppResources.ViewIds.gift_button);
        moreButton = findViewById(AppResources.ViewIds.more_button);
        badgeView = findViewById(AppResources.ViewIds.badge);
        extraLayout = findViewById(AppResources.ViewIds.extra_layout);
        emojiPanel = findViewById(AppResources.ViewIds.emoji_panel);
        emotionLayout = findViewById(AppResources.ViewIds.emotion_layout);
        extMenuPanel = findViewById(AppResources.ViewIds.ext_menu_panel);
        extMenuRecycler = findViewById(AppResources.ViewIds.ext_menu_list);
        photoButton = findViewById(AppResources.ViewIds.photo_button);

        moreButton.setOnClickListener(this::onMoreClick);
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.clearFocus();

        voiceToggleButton.setOnClickListener(this::onVoiceToggleClick);
        extMenuButton.setOnClickListener(this::onExtMenuClick);
        emojiButton.setOnClickListener(this::onEmojiClick);
        audioButton.setOnClickListener(this::onAudioClick);
        sendTextButton.setOnClickListener(this::onSendClick);
        photoButton.setOnClickListener(this::onPhotoClick);
        giftButton.setOnClickListener(this::onGiftClick);
        recordTextView.setOnTouchListener(this::onVoiceTouch);
        replyCloseButton.setOnClickListener(this::onReplyCloseClick);

        // Routes text changes back to the panel. Only afterTextChanged has a visible effect,
        // through updateSendButton.
        inputEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                onInputTextAfterChange(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onInputTextChanged(s, start, before, count);
            }
        });
    }

    /**
     * The steps run in order: inflate, store the references, bind the views, build the grid, then
     * closeExtMenu(false) to set the idle toggle icon and hide the record view without raising the
     * keyboard. updateSendButton then sets the first button state. Listeners other than the two
     * passed here are set afterwards with the setters.
     */
    public void initialize(boolean showGiftIcon, Activity activity, InputAwareLayout inputAwareLayout,
                        SendMessageListener sendMessageListener, SendGiftListener sendGiftListener) {
        LayoutInflater.from(getContext()).inflate(AppResources.LayoutIds.chatting_input_panel, this, true);

        this.showGiftIcon = showGiftIcon;
        this.sendMessageListener = sendMessageListener;
        this.sendGiftListener = sendGiftListener;
        this.activity = activity;
        this.inputAwareLayout = inputAwareLayout;

        bindViews();
        initExtMenu();

        closeExtMenu(false);
        updateSendButton();

        // The add and setting entries of the emoji panel are shown, and their click handlers only
        // show a toast.
        emotionLayout.setEmotionAddVisiable(true);
        emotionLayout.setEmotionSettingVisiable(true);
        emotionLayout.setEmotionSelectedListener(this);
        emotionLayout.setEmotionExtClickListener(new com.lqr.emoji.IEmotionExtClickListener() {
            @Override
            public void onEmotionSettingClick(View v) {
                ToastUtils.showToastMessage("setting");
            }

            @Override
            public void onEmotionAddClick(View v) {
                ToastUtils.showToastMessage("add");
            }
        });
    }

    /**
     * Also empties the typed text through clearInput and drops any pending refocus. The clear
     * listener is not called here. hideReplyHint calls it.
     */
    public void clearReplyHint() {
        if (replyHintLayout == null || replyHintText == null) {
            return;
        }
        replyHintLayout.setVisibility(GONE);
        replyHintText.setText("");
        replyPending = false;
        clearInput();
    }

    /**
     * Flips record mode. Closing it raises the keyboard, and opening it hides both the keyboard
     * and any panel.
     */
    private void toggleExtMenu() {
        if (extMenuShowing) {
            closeExtMenu(true);
        } else {
            openExtMenu();
        }
    }

    private void openExtMenu() {
        showExtMenu(true);
    }

    /**
     * With closePanels true, the keyboard and any attached panel are hidden and the emoji icon is
     * reset. keyboardFocused is cleared either way, so updateSendButton hides the send button.
     */
    private void showExtMenu(boolean closePanels) {
        extMenuShowing = true;
        voiceToggleButton.setImageResource(AppResources.DrawableRes.ic_input_keyboard);
        recordTextView.setVisibility(VISIBLE);
        inputEditText.clearFocus();
        if (closePanels) {
            inputAwareLayout.hideCurrentInput(inputEditText);
            inputAwareLayout.hideAttachedInput(true);
            resetEmojiIcon();
            notifyPanelHidden();
        }
        keyboardFocused = false;
        updateSendButton();
    }

    /**
     * With showKeyboard false, only the record view and the toggle icon are reset. The caller is
     * then responsible for focus and the keyboard.
     */
    private void closeExtMenu(boolean showKeyboard) {
        extMenuShowing = false;
        voiceToggleButton.setImageResource(AppResources.DrawableRes.ic_input_voice);
        recordTextView.setVisibility(GONE);
        updateSendButton();
        if (showKeyboard) {
            inputEditText.requestFocus();
            inputAwareLayout.showSoftKeyboard(inputEditText);
        }
    }

    /**
     * Acts only in record mode. Without RECORD_AUDIO it requests the permission with request code
     * 100 and returns, so the user has to click again after granting it. The branch then depends
     * on whether sendButton is on screen.
     */
    public void onAudioClick(View v) {
        if (!extMenuShowing) {
            return;
        }
        if (activity.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 100);
            return;
        }
        if (sendButton.isShown()) {
            switchToKeyboard();
            inputEditText.requestFocus();
            inputAwareLayout.showSoftKeyboard(inputEditText);
        } else {
            openExtMenu();
            resetEmojiIcon();
            inputAwareLayout.hideSoftKeyboard(inputEditText, null);
            notifyPanelHidden();
        }
    }

    private boolean replyPending = false; // 回复触发弹出键盘时置位，键盘弹出后用于重新聚焦一次。Set when a reply opens the keyboard; used once to refocus the input.

    /**
     * Returns silently before initialize, while the views are null. The text is set before the
     * layout pass so the overflow measurement sees it.
     */
    public void showReplyText(String text) {
        if (replyHintLayout == null || replyHintText == null) {
            return;
        }
        replyHintText.setText(text);
        showReplyHint(text);
        replyHintLayout.setVisibility(VISIBLE);
    }

    /**
     * replyPending lets restoreInputState refocus the input once after the keyboard appears.
     */
    public void showReplyAndKeyboard(String text) {
        showReplyText(text);
        replyPending = true;
        showKeyboardMode();
    }

    /**
     * Focuses from touch so the input takes focus even in touch mode. The caret is moved to the
     * end in a posted step.
     */
    private void focusInput() {
        inputEditText.setFocusable(true);
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocusFromTouch();
        inputEditText.post(this::focusInputAtEnd);
    }

    /**
     * Two attempts, 80 ms and 180 ms later. The second catches the case where the first ran before
     * the keyboard layout settled.
     */
    private void refocusInputDelayed() {
        inputEditText.postDelayed(this::focusInput, 80);
        inputEditText.postDelayed(this::focusInput, 180);
    }

    /**
     * Null or empty text is ignored, and the current text stays. Otherwise the text is replaced,
     * the caret goes to the end and the keyboard is raised.
     */
    public void setInputText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        inputEditText.setText(text);
        inputEditText.setSelection(text.length());
        inputEditText.requestFocus();
        inputAwareLayout.showSoftKeyboard(inputEditText);
    }

    public void setOnInputModeSwitchInterceptor(InputModeSwitchInterceptor interceptor) {
        this.inputModeSwitchInterceptor = interceptor;
    }

    public void setOnInputPanelStateChangeListener(InputPanelStateListener listener) {
        this.inputPanelStateListener = listener;
    }

    public void setOnReplyHintClearListener(ReplyHintClearListener listener) {
        this.replyHintClearListener = listener;
    }

    public void setOnSendPhotoListener(SendPhotoListener listener) {
        this.sendPhotoListener = listener;
    }

    public void setOnVoiceRecordGestureListener(VoiceRecordGestureListener listener) {
        this.voiceRecordGestureListener = listener;
    }

    public EditText getInputEdit() {
        return inputEditText;
    }

    /**
     * 替换扩展菜单项、高度策略和点击回调。
     * Replaces extended-menu items, height strategy, and click callback.
     *
     * @param items 新菜单项列表。New menu items.
     * @param heightMode 扩展菜单高度策略。Extended-menu height strategy.
     * @param itemClickListener 菜单项点击监听器。Menu-item click listener.
     */
    public void setMenuItems(@Nullable List<ExtMenuItem> items,
                             @Nullable HeightMode heightMode,
                             @Nullable ExtMenuItemListener itemClickListener) {
        // A null list leaves the menu empty, a null mode means MATCH_KEYBOARD, and a null listener
        // makes item clicks do nothing. Before initialize the adapter is null. The items are kept
        // here and applied when initExtMenu runs.
        menuItems.clear();
        if (items != null) {
            menuItems.addAll(items);
        }
        this.heightMode = heightMode != null ? heightMode : HeightMode.MATCH_KEYBOARD;
        this.extMenuItemListener = itemClickListener;

        if (extMenuAdapter != null) {
            extMenuAdapter.setItems(menuItems);
        }
        // Resizes the panel right away only if it is showing.
        updateExtMenuHeight();
    }

// Send text message
    void sendText() {
        // The emoji tally resets even when the text is empty and nothing is sent. Clearing the
        // text fires the watcher, which hides the send button again.
        emojiCount = 0;
        Editable text = inputEditText.getText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (sendMessageListener != null) {
            sendMessageListener.onSendText(text.toString());
        }
        inputEditText.setText("");
    }

    /**
     * Closes any attached panel and the keyboard, and resets the emoji icon.
     */
    void resetPanelState() {
        emojiButton.setImageResource(AppResources.Colors.emoji_icon);
        inputAwareLayout.hideAttachedInput(true);
        inputAwareLayout.hideCurrentInput(inputEditText);
        notifyPanelHidden();
    }

    /**
     * Closes the panels first, then swaps the voice layout for the tip text.
     */
    public void showVoiceTip(String tip) {
        resetPanelState();
        voiceLayout.setVisibility(GONE);
        voiceTipView.setVisibility(VISIBLE);
        voiceTipView.setText(tip);
    }

    public void hideVoiceTip() {
        voiceLayout.setVisibility(VISIBLE);
        voiceTipView.setVisibility(GONE);
    }

    /**
     * If the emoji or grid panel is up, it is closed and the input loses focus. Otherwise only the
     * keyboard is hidden.
     */
    public void hideAllPanels() {
        InputAwareLayout layout = inputAwareLayout;
        if (layout.getCurrentInput() == emojiPanel || layout.getCurrentInput() == extMenuPanel) {
            layout.hideCurrentInput(inputEditText);
            layout.hideAttachedInput(true);
            resetEmojiIcon();
            notifyPanelHidden();
            inputEditText.clearFocus();
            keyboardFocused = false;
            updateSendButton();
        } else {
            hideKeyboard();
        }
    }

    /**
     * Does not fire onPanelHidden while the grid panel is the current input, so a listener does
     * not hear that a visible panel was hidden.
     */
    public void hideKeyboard() {
        SoftKeyboardUtils.hideSoftKeyboard(inputEditText, getContext());
        inputEditText.clearFocus();
        keyboardFocused = false;
        if (inputAwareLayout.getCurrentInput() != extMenuPanel) {
            notifyPanelHidden();
        }
        updateSendButton();
    }

    /**
     * Marks the keyboard as focused so typed text shows the send button. replyPending is used at
     * most once, and only if the reply hint is still on screen.
     */
    public void restoreInputState() {
        if (extMenuShowing) {
            closeExtMenu(false);
        }
        resetEmojiIcon();
        notifyPanelHidden();
        keyboardFocused = true;
        updateSendButton();
        if (replyPending && isReplyHintShowing()) {
            replyPending = false;
            refocusInputDelayed();
        }
    }

    /**
     * Sticker selections are ignored. Only onEmojiSelected edits the text.
     */
    @Override
    public void onStickerSelected(String emojiName, String iconUri, String content) {
    }

    @Override
    public void onEmojiSelected(String emojiName) {
        Editable editable = inputEditText.getText();
        // /DEL sends a DEL key event, so the EditText deletes as a backspace would. The tally goes
        // down but never below zero.
        if (emojiName.equals("/DEL")) {
            emojiCount--;
            if (emojiCount < 0) {
                emojiCount = 0;
            }
            inputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return;
        }
        // Once 50 inserts have been counted, further emoji are refused with a toast.
        if (emojiCount >= MAX_EMOJI_COUNT) {
            ToastUtils.showToastMessage("Max" + 50 + "Emoji");
            return;
        }
        emojiCount++;
        // Integer.decode accepts decimal or 0x-prefixed hex. Character.toChars gives one char for
        // a code point such as 0x41, and a surrogate pair for 0x1F600. The loop joins the chars
        // into one string.
        char[] mChars = Character.toChars(Integer.decode(emojiName));
        String st = Character.toString(mChars[0]);
        for (int i = 1; i < mChars.length; i++) {
            st += Character.toString(mChars[i]);
        }
        // A negative selection, meaning there is none, is clamped to 0, so the emoji goes at the
        // start.
        int start = inputEditText.getSelectionStart();
        int end = inputEditText.getSelectionEnd();
        start = start < 0 ? 0 : start;
        end = end < 0 ? 0 : end;
        editable.replace(start, end, st);
        // The caret is read after the insert. replaceEmoticons then rescans the whole text, and
        // the caret is put back where the insert left it.
        int newSelection = inputEditText.getSelectionEnd();
        com.lqr.emoji.MoonUtils.replaceEmoticons(com.lqr.emoji.LQREmotionKit.getContext(), editable, 0, editable.toString().length());
        inputEditText.setSelection(newSelection);
    }

    /**
     * Skips the work while the width is unknown (0 before layout), which is why showReplyHint
     * posts a second pass. Overflowing text makes the container MATCH_PARENT and the text width 0,
     * so it fills its constraints. Otherwise both wrap their content. Params are set only when
     * they change.
     */
    private void layoutReplyHint(String text) {
        int maxTextWidth = getReplyHintMaxTextWidth();
        if (maxTextWidth <= 0) {
            return;
        }
        replyHintText.setMaxWidth(maxTextWidth);

        boolean textOverflow = isTextOverflow(text, maxTextWidth);

        ViewGroup.LayoutParams layoutParams = replyHintLayout.getLayoutParams();
        int targetWidth = textOverflow ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (layoutParams.width != targetWidth) {
            layoutParams.width = targetWidth;
            replyHintLayout.setLayoutParams(layoutParams);
        }

        ConstraintLayout.LayoutParams textParams =
                (ConstraintLayout.LayoutParams) replyHintText.getLayoutParams();
        int targetTextWidth = textOverflow ? 0 : ConstraintLayout.LayoutParams.WRAP_CONTENT;
        if (textParams.width != targetTextWidth) {
            textParams.width = targetTextWidth;
            replyHintText.setLayoutParams(textParams);
        }
    }

    /**
     * Example: parent 1080 px, margins 32 + 32, padding 24 + 24, close button 72 px gives 896.
     * Before the close button is laid out, its declared width in the layout params is used.
     */
    private int getReplyHintMaxTextWidth() {
        View parent = (View) replyHintLayout.getParent();
        int parentWidth = parent != null
                ? parent.getWidth()
                : getWidth();
        if (parentWidth <= 0) {
            return 0;
        }
        int marginWidth = 0;
        ViewGroup.LayoutParams layoutParams = replyHintLayout.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) layoutParams;
            marginWidth = marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
        }
        int closeWidth = replyCloseButton.getWidth();
        ViewGroup.LayoutParams closeParams = replyCloseButton.getLayoutParams();
        if (closeWidth <= 0 && closeParams.width > 0) {
            closeWidth = closeParams.width;
        }
        return parentWidth
                - marginWidth
                - replyHintLayout.getPaddingStart()
                - replyHintLayout.getPaddingEnd()
                - closeWidth;
    }

    /**
     * Empty text never overflows. Any newline counts as overflow whatever the width. Otherwise the
     * text is measured with the hint view's own paint.
     */
    private boolean isTextOverflow(String text, int maxTextWidth) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (text.contains("\n")) {
            return true;
        }
        return replyHintText.getPaint().measureText(text) > maxTextWidth;
    }

    /**
     * Send shows only when not in record mode, the keyboard is focused and the trimmed text is not
     * empty, so text of only spaces keeps it hidden. The more button is shown exactly when send is
     * hidden. Gift visibility is independent of both.
     */
    private void updateSendButton() {
        boolean hasText = inputEditText.getText().toString().trim().length() > 0;
        boolean showSend = !extMenuShowing && keyboardFocused && hasText;
        giftButton.setVisibility(showGiftIcon ? VISIBLE : GONE);
        sendTextButton.setVisibility(showSend ? VISIBLE : GONE);
        sendTextButton.setClickable(showSend);
        moreButton.setVisibility(showSend ? GONE : VISIBLE);
        updateBadge();
        if (showSend) {
            sendTextButton.setImageResource(AppResources.Colors.send_icon);
        }
    }

    /**
     * setText runs only when there is text, which avoids a watcher callback for a no-op.
     * updateSendButton runs either way.
     */
    private void clearInput() {
        emojiCount = 0;
        if (!TextUtils.isEmpty(inputEditText.getText())) {
            inputEditText.setText("");
        }
        updateSendButton();
    }

    /**
     * Installs the adapter with the items stored so far, and registers clampPanelHeight so the
     * panel asks for its height through the current mode.
     */
    private void initExtMenu() {
        extMenuAdapter = new ExtMenuAdapter(this::onExtMenuItemClick);
        extMenuRecycler.setLayoutManager(new GridLayoutManager(getContext(), GRID_COLUMNS));
        extMenuRecycler.setAdapter(extMenuAdapter);
        extMenuRecycler.setOverScrollMode(OVER_SCROLL_NEVER);
        extMenuAdapter.setItems(menuItems);

        extMenuPanel.setHeightProvider(this::clampPanelHeight);
    }

    /**
     * Does nothing before initialize or while the panel is hidden. The height comes from the
     * current keyboard height run through clampPanelHeight.
     */
    private void updateExtMenuHeight() {
        if (extMenuPanel == null
                || !extMenuPanel.isShowing()
                || inputAwareLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = extMenuPanel.getLayoutParams();
        layoutParams.height = clampPanelHeight(inputAwareLayout.getKeyboardHeight());
        extMenuPanel.setLayoutParams(layoutParams);
    }

    /**
     * The height is the recycler's vertical padding plus the tallest item in each row. With no
     * items, only the padding is returned.
     */
    private int getExtMenuContentHeight() {
        int verticalPadding = getExtMenuVerticalPadding();
        if (menuItems.isEmpty()) {
            return verticalPadding;
        }

        int itemWidth = getExtMenuItemWidth();
        if (itemWidth <= 0) {
            // Before any width is known, a fixed item height is used. For example, 7 items give
            // ceil(7 / 5) = 2 rows times that dimension.
            int rows = (int) Math.ceil(menuItems.size() / (float) GRID_COLUMNS);
            return verticalPadding
                    + rows * getResources().getDimensionPixelSize(AppResources.Dimen.ext_menu_item_height);
        }

        int contentHeight = 0;
        int rowHeight = 0;
        int column = 0;
        // Each item is measured. When 5 columns are filled, the row's tallest height is added. The
        // partial last row, such as 2 items out of 7, is added after the loop.
        for (ExtMenuItem item : menuItems) {
            rowHeight = Math.max(rowHeight, ExtMenuAdapter.measure(
                    getContext(),
                    extMenuRecycler,
                    item,
                    itemWidth
            ));
            column++;
            if (column == GRID_COLUMNS) {
                contentHeight += rowHeight;
                column = 0;
                rowHeight = 0;
            }
        }
        if (column > 0) {
            contentHeight += rowHeight;
        }
        return verticalPadding + contentHeight;
    }

    /**
     * The width is taken from the first of these that is positive: laid-out width, measured width,
     * the panel's width, then the screen width. Example: 1080 px minus 40 px padding gives 1040 /
     * 5 = 208 px per item. Integer division drops the remainder.
     */
    private int getExtMenuItemWidth() {
        int listWidth = extMenuRecycler == null ? 0 : extMenuRecycler.getWidth();
        if (listWidth <= 0 && extMenuRecycler != null) {
            listWidth = extMenuRecycler.getMeasuredWidth();
        }
        if (listWidth <= 0) {
            listWidth = getWidth();
        }
        if (listWidth <= 0) {
            listWidth = getResources().getDisplayMetrics().widthPixels;
        }

        int paddingHorizontal = extMenuRecycler == null
                ? 0
                : extMenuRecycler.getPaddingLeft() + extMenuRecycler.getPaddingRight();
        int availableWidth = listWidth - paddingHorizontal;
        if (availableWidth <= 0) {
            return 0;
        }
        return availableWidth / GRID_COLUMNS;
    }

    /**
     * Before the recycler is bound, twice the padding dimension stands in for its top plus bottom
     * padding.
     */
    private int getExtMenuVerticalPadding() {
        if (extMenuRecycler == null) {
            return getResources().getDimensionPixelSize(AppResources.Dimen.ext_menu_vertical_padding) * 2;
        }
        return extMenuRecycler.getPaddingTop() + extMenuRecycler.getPaddingBottom();
    }

    /**
     * Shows the grid menu panel through showPanel. keyboardFocused is cleared, so the send button
     * hides. If sendButton is on screen, record mode is closed with the keyboard requested.
     */
    private void showKeyboardPanel() {
        if (extMenuShowing) {
            closeExtMenu(false);
        }
        resetEmojiIcon();
        inputAwareLayout.showPanel(inputEditText, extMenuPanel);
        keyboardFocused = false;
        updateSendButton();
        if (sendButton.isShown()) {
            switchToKeyboard();
        }
        if (inputPanelStateListener != null) {
            inputPanelStateListener.onPanelShown();
        }
    }

    /**
     * Hides sendButton and switches the emoji icon to its active form before the panel replaces
     * the keyboard.
     */
    private void showEmojiPanel() {
        sendButton.setVisibility(GONE);
        emojiButton.setImageResource(AppResources.Colors.emoji_icon_active);
        inputAwareLayout.showPanel(inputEditText, emojiPanel);
        if (inputPanelStateListener != null) {
            inputPanelStateListener.onPanelShown();
        }
    }

    /**
     * Does nothing unless the hint is visible, so the clear listener fires only when a hint was
     * really removed.
     */
    private void hideReplyHint() {
        if (replyHintLayout != null && replyHintLayout.getVisibility() == VISIBLE) {
            clearReplyHint();
            if (replyHintClearListener != null) {
                replyHintClearListener.onReplyHintClear();
            }
        }
    }

    /**
     * The first layout may be skipped because the width is still 0. The posted call repeats it
     * after the next layout pass.
     */
    private void showReplyHint(String text) {
        layoutReplyHint(text);
        replyHintLayout.post(() -> updateReplyHint(text));
    }

    /**
     * Clears any previous gesture state, then stops the parent from intercepting so the moves
     * reach this view. Recording starts straight away on press.
     */
    private void onVoicePress(View v, MotionEvent ev) {
        voicePressed = true;
        voiceRecording = false;
        voiceCancelled = false;
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        v.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        startVoiceRecord();
    }

    /**
     * Starts only while pressed and in record mode. After that, onVoiceMove and finishVoiceTouch
     * act on the gesture.
     */
    private void startVoiceRecord() {
        if (voicePressed && extMenuShowing) {
            voiceRecording = true;
            voiceCancelled = false;
            if (voiceRecordGestureListener != null) {
                voiceRecordGestureListener.onRecordStart();
            }
        }
    }

    /**
     * Ignored unless a recording started. Each move replaces voiceCancelled, so the position of
     * the last move decides the outcome on release. The parent's lock is set again on every move.
     */
    private void onVoiceMove(View v, MotionEvent ev) {
        if (!voicePressed || !voiceRecording) {
            return;
        }
        if (voiceRecordGestureListener != null) {
            voiceCancelled = voiceRecordGestureListener.onRecordMove(ev.getRawX(), ev.getRawY());
        }
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void resetVoiceState() {
        voicePressed = false;
        voiceRecording = false;
        voiceCancelled = false;
    }

    /**
     * Like finishVoiceTouch but works on the record view directly. With finishVoice true, an
     * active recording is always reported as cancelled.
     */
    private void cancelVoiceTouch(boolean finishVoice) {
        if (recordTextView.getParent() != null) {
            recordTextView.getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (voiceRecording && finishVoice && voiceRecordGestureListener != null) {
            voiceRecordGestureListener.onRecordFinished(true);
        }
        resetVoiceState();
    }
}
