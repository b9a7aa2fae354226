package com.normevex.vocoo.ui.message

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityChattingBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.manager.AudioRecorder2
import com.normevex.vocoo.manager.UserInfoCacheManager
import com.normevex.vocoo.manager.voicecall.CallState
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.chatroom.dialog.BottomChatRoomOptionsDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomEmojisDialog
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.gift.BottomGiftPanelDialog
import com.normevex.vocoo.ui.gift.GiftScope
import com.normevex.vocoo.ui.message.adapter.ChattingAdapter
import com.normevex.vocoo.utils.ConversationIdUtils
import com.normevex.vocoo.viewmodel.message.MessageViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.widget.ScalableTextureView
import com.normevex.vocoo.widget.keybord.ChattingInputPanel
import com.normevex.vocoo.widget.keybord.KeyboardAwareLinearLayout
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLocalConversation
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageImageAttachment
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil
import common.utils.DensityUtils
import common.utils.LogHelper
import common.utils.ToastUtils2
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

open class ChattingActivity : BaseActivity() ,
    ChattingInputPanel.SendPhotoListener, KeyboardAwareLinearLayout.KeyboardStateListener,
    KeyboardAwareLinearLayout.KeyboardShowListener, ChattingInputPanel.InputPanelStateListener,
    ChattingInputPanel.VoiceRecordGestureListener, IBridgePictureBehavior {

    /**
     * Invoked when an item from the input panel menu is selected.
     * Sends the media carried by the item.
     *
     * @param item the selected menu item
     * @param position the position of the selected item in the input panel list
     * @param fromShortcutView forwarded to the send call
     */
    private fun onInputItemSelected(
        item: ChattingInputPanel.ExtMenuItem,
        position: Int, fromShortcutView: Boolean ) {
        // An item whose tag is not a MediaSource is forwarded as null.
        sendPreparedMessage(item.tag as? MediaSource, fromShortcutView)
    }

    private lateinit var messageViewModel: MessageViewModel
    private lateinit var bChattingAdapter: ChattingAdapter
    private val messageIdSet: MutableSet<String> = mutableSetOf()
    /**
     * Messages are appended at the tail in the order they are queued.
     */
    private val pendingMessages = ArrayDeque<V2NIMMessage>()
    private var lastMessage: V2NIMMessage? = null
    private var binding: ActivityChattingBinding? = null
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Stays empty until initContent resolves it from the intent.
     */
    var conversationId: String = ""
    var targetUserId = 0L
        private set
    private var voiceCallMode = false
    private var closeOnVoiceCallEnd = false
    var draftText: String? = null
        private set
    private var userInfo: ResponseUserInfo? = null

    private var bottomOffset = 0
    private var localConversation: V2NIMLocalConversation? = null

    private lateinit var userViewModel: UserViewModel
    private val loadingMore = AtomicBoolean(false)
    private var isLoadingMore = false
    private var resultType: ResultType? = null


    private var firstVisiblePosition: Int = 0

    /**
     * Formats a duration in milliseconds into a simple string.
     *
     * Converts the provided time in milliseconds to seconds, rounded up so that any
     * partial second counts. The result is clamped to a range of 1 to 60 seconds.
     *
     * @param timeData the duration in milliseconds
     * @return formatted duration string with seconds and "s" suffix (e.g., "15s")
     */
    private fun formatDuration(timeData: Long): String {
        // Clamp negative values and convert milliseconds to seconds, rounding up
        val seconds = Math.ceil((timeData.coerceAtLeast(0)) / 1000.0).toInt()
            .coerceIn(1, 60)
        // For example, 1500 ms gives "2s", 0 or a negative value gives "1s", and 90000 ms gives
        // "60s".
        return "${seconds}s"
    }

    /**
     * Requests further chat messages.
     *
     * Marks a load as in progress, then asks for the messages following the last item
     * of the adapter, or for the first page when the adapter is empty.
     */
    private fun loadOlderMessages2() {
        // The flag is set before the request goes out and is not cleared here.
        loadingMore.set(true)

        // The last adapter item is the anchor for the next page; with an empty adapter the first
        // page is requested with a null anchor.
        val sid: V2NIMMessage? = if (bChattingAdapter.itemCount > 0) {
            bChattingAdapter.getMessageAt(bChattingAdapter.itemCount -1)
        } else {
            null
        }

        if (sid != null) messageViewModel.getMessageNewList(conversationId, sid)
        else messageViewModel.getMessageList(conversationId, null)
    }

    private fun showMessagePreview(message: V2NIMMessage) {
        // Only copyable messages become the reply preview, so lastMessage is never set from a
        // non-copyable one.
        if (!isCopyable(message)) return

        lastMessage = message

        // The freshly loaded userInfo is preferred; the cached entry is the fallback until it
        // arrives.
        showTipText(
            MessageSummary.summarize(
            message, userInfo ?: UserInfoCacheManager.getInstance().getCachedUserInfo(targetUserId)
            )
        )
    }

    private fun resetChatScroll() {
        // The target index is the item count minus bottomOffset, plus firstVisiblePosition. For
        // example, with 50 items, bottomOffset 20 and firstVisiblePosition 3, the list scrolls to
        // position 33.
        val naturalListIndex = bChattingAdapter.itemCount - bottomOffset
        val target = naturalListIndex + firstVisiblePosition
        getBindingOrNull()?.chatRecyclerview?.postDelayed({
            // The screen may be gone or the list shorter by the time this runs
            if (getBindingOrNull() != null && target < bChattingAdapter.itemCount) {
                layoutManager.scrollToPositionWithOffset(target, 0)
            }
        }, 100)
    }

    /**
     * Asks for the album permission and opens the picture selector when it is granted.
     */
    private fun openAlbumWithPermission() {
        lifecycleScope.launch {
            if (PermissionHelper.requestAlbumPermission(this@ChattingActivity, lifecycleScope)) {
                setChatState(ChatMode.Normal)
                PictureSelectHelper.openPictureSelector(this@ChattingActivity, false, pictureLauncher)
            } else {
                onPermissionDenied()
            }
        }
    }

    protected open fun getAnalyticsPage(): String = "chat"

    protected val isVoiceCallMode: Boolean
        get() = voiceCallMode

    private fun canShowVoiceCall(): Boolean {
        // No call entry is offered inside voice call mode or while any call is active.
        return !voiceCallMode && !VoiceCallManager.getInstance().hasActiveCall()
    }

    override fun createBinding(): ViewBinding {
        binding = ActivityChattingBinding.inflate(layoutInflater)
        return getBinding()
    }

    override fun initContent() {
        super.initContent()
        voiceCallMode = intent.getBooleanExtra("KEY_VOICE_CALL_MODE", false)
        // When no explicit flag is passed, the screen closes on call end exactly when it was
        // opened in voice call mode.
        closeOnVoiceCallEnd = intent.getBooleanExtra("KEY_VOICE_CALL_CLOSE_ON_END", voiceCallMode)
        localConversation = intent.getSerializableExtra("KEY_CONVERSATION_OBJECT") as? V2NIMLocalConversation
        conversationId = localConversation?.conversationId ?: ""
        LogHelper.verbose("ChattingActivityTAG", "conversationID:$conversationId")
        // A conversation object passed in the intent takes priority; the target id string is only
        // read when that object gives no conversation id.
        if (!TextUtils.isEmpty(conversationId)) {
            targetUserId = ConversationIdUtils.parseTargetId(conversationId);
        } else {
            val targetUserIdStr = intent.getStringExtra("KEY_TARGET_USERID")
            if (!targetUserIdStr.isNullOrEmpty()) {
                conversationId = V2NIMConversationIdUtil.conversationId(
                    targetUserIdStr,
                    V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P
                ) ?: ""
                targetUserId = targetUserIdStr.toLong()
            }
        }

        // Both ids must resolve, otherwise the screen closes before any view state is set up;
        // later steps can rely on a non-blank conversationId and a non-zero targetUserId.
        if (conversationId.isBlank() || targetUserId == 0L) {
            LogHelper.info(
                "ChattingActivityTAG",
                "Invalid chat intent. conversationID=$conversationId, userId=$targetUserId"
            )
            finish()
            return
        }
        LogHelper.verbose("ChattingActivityTAG", "Target User ID：$targetUserId")
    }

    protected open fun setupVideoBackground() {
        window.statusBarColor = Color.TRANSPARENT
        getBinding().voiceCallBgVideo.scaleType = ScalableTextureView.ScaleType.CENTER_CROP
        getBinding().voiceCallBgVideo.scaleX = 1.02f
        getBinding().voiceCallBgVideo.scaleY = 1.02f
        setupVideoInsets()
        getBinding().voiceCallBgVideo.setAssetPath("video/voice_call_bg.mp4")
        getBinding().voiceCallBgVideo.play()
    }

    override fun initState() {
        super.initState()
    }

    protected open fun setupVoiceCallLayout() {
        if (voiceCallMode) {
            startVoiceCall(closeOnVoiceCallEnd)
        } else {
            getBinding().voiceCallBgVideo.setVisibility(View.GONE)
            getBinding().voiceCallOverlay.getRoot().setVisibility(View.GONE)
        }
    }

    protected open fun onCallStateChanged(state: CallState?) {
        // Call state changes are ignored unless the screen was opened in voice call mode.
        if (!voiceCallMode) {
            return
        }
        when (state) {
            // A null state is handled like ENDED. The isFinishing check keeps repeated end events
            // from calling finish() twice.
            null, CallState.ENDED -> if (closeOnVoiceCallEnd) {
                if (!isFinishing) {
                    finish()
                }
            } else {
                resetVoiceCallState()
            }

            else -> {}
        }
    }

    protected open fun getInputPanelTopOffset(): Int? {
        val binding = getBindingOrNull() ?: return null
        val inputBar = binding.inputPanel
        // Null is returned when the input bar is hidden or not yet laid out, since its window
        // position would not be meaningful then.
        if (!inputBar.isShown || inputBar.height <= 0) return null
        val location = IntArray(2)
        inputBar.getLocationInWindow(location)
        // The result is the bar's top in window coordinates minus 8 dp.
        return location[1] - DensityUtils.dp2px(this, 8f)
    }

    protected open fun showTipText(text: String) {
        getBinding().inputPanel.showReplyHint(text)
    }

    protected open fun showGiftPanel() {
        BottomGiftPanelDialog.createDialog(
            targetUid = targetUserId,
            scope = GiftScope.PRIVATE,
            type = BottomGiftPanelDialog.TabMode.DEFAULT,
            initialTabMode = if (voiceCallMode) 3 else 2
        ).apply { callbackListener = NoOpGiftPanelListener() }.show(supportFragmentManager, "BottomGiftPanelDialog")
    }

    protected open fun pauseInputPanel() {
        getBinding().inputPanel.hideAllPanels()
    }

    fun showEmojiPicker() {
        BottomEmojisDialog(true ) { emoji ->
            sendEmojiMessage(emoji)
        }.show(supportFragmentManager,"sendEmoji")
    }

    protected open fun resumeInputPanel() {
        getBinding().inputPanel.clearReplyHint()
    }

    fun reportImageMessage(item: V2NIMMessage ) {
        val imageAttachment = item.attachment as? V2NIMMessageImageAttachment
        val url = imageAttachment?.url
        if (!url.isNullOrEmpty()) communityViewModel.reportImage(item.senderId, url)
        else  ToastUtils2.showToastResId(AppResources.StringIds.reportImageFailed)
    }

    protected fun sendTextMessage(messageStr: String) {
        // lastMessage is read before clearReplyState runs, and goes to the tail of pendingMessages
        // ahead of the new text.
        lastMessage?.let { pendingMessages.addLast(it) }
        clearReplyState()
        messageViewModel.sendTextMessageToLocal(messageStr, conversationId)
    }

    /**
     * Sets the hint text of the chat input.
     *
     * When sending is allowed and giftCount is positive, the hint shows chatPrice if it is
     * positive, otherwise giftCount; in all other cases a default hint is shown.
     */
    fun updateInputHint(giftCount: Int , canSend: Boolean , chatPrice: Int) {
           // Price takes priority over count: with canSend true, giftCount 5 and chatPrice 10 the
           // hint shows 10; with chatPrice 0 it shows 5.
           val hintText = if (canSend && giftCount > 0) {
                if (chatPrice > 0) {
                    String.format(getFormattedString(AppResources.StringIds.inputHintWithPrice), chatPrice)
                } else {
                    String.format(getFormattedString(AppResources.StringIds.inputHintWithCount), giftCount)
                }
            } else {
                getFormattedString(AppResources.StringIds.inputHintDefault)
            }
            getBinding().inputPanel.getInputEdit().setHint(hintText)

    }

    /**
     * Handles the end of a voice recording.
     *
     * If no recording is in progress, only the overlay is hidden. Otherwise the overlay is
     * updated according to [send] and the recorder is stopped with that flag.
     */
    override fun onRecordFinished( send: Boolean ) {
        isLoadingMore = false

        // With no recording in progress, the recorder is not stopped; only the overlay is hidden.
        if (!AudioRecorder2.isRecording()) {
            hideVoiceRecordOverlay()
            return
        }

        if (send) {
            hideVoiceRecordOverlay(AppResources.StringIds.voiceRecordHint)
        } else {
            hideVoiceRecordOverlay()
        }

        // The send flag passed to the recorder matches the overlay state chosen above.
        AudioRecorder2.stopRecord( send )
    }


    /**
     * Callback invoked when the chat input panel is hidden; nothing to do here.
     */
    override fun onInputPanelHidden() {
    }

    /**
     * Callback invoked when chat input panels are shown; nothing to do here.
     */
    override fun onInputPanelShown() {
    }

    override fun onSendPhoto() {
        lifecycleScope.launch {
            try {
                val giftList = arrayListOf(VipPrivilege.Album ,VipPrivilege.Camera)
                BottomChatRoomOptionsDialog.newInstance(giftList) { item ->
                    when(item) {
                        VipPrivilege.Album -> {
                            startVoiceCallStatic(this@ChattingActivity)
                        }
                        VipPrivilege.Camera -> {
                            checkRecordPermission()
                        }
                        else -> {}
                    }
                }.show(supportFragmentManager,"sendAlbumCallBack")
            } catch (e: Exception) {
                showErrorMessage(this@ChattingActivity, e.message)
            }
        }
    }

    override fun initObservers() {

        // Official accounts get a read-only screen: input, profile, intimacy, menu, room state and
        // online status are all hidden.
        val officialAccount = OfficialAccountManager.buildOfficialAccount(targetUserId.toString())
            if ( officialAccount != null) {
                getBinding().inputPanel.setVisibility(View.GONE)
                getBinding().llProfile.setVisibility(View.GONE)
                getBinding().chattingIntimacy.setVisibility(View.GONE)
                getBinding().titleMore.setVisibility(View.GONE)
                getBinding().chatTitle.setText(officialAccount.nickname)
                getBinding().roomState.setVisibility(View.GONE)
                getBinding().onlineStatus.setVisibility(View.GONE)
            }
            else {
                getBinding().llProfile.setVisibility(View.VISIBLE)
                getBinding().chattingIntimacy.setVisibility(View.GONE)
                refreshConversationHeader()
                // Cached user info is shown at once, and a fresh fetch is still requested to
                // replace it.
                val cachedUserInfo = UserInfoCacheManager.getInstance().getCachedUserInfo(targetUserId)
                if (cachedUserInfo != null){ updateUserInfo( cachedUserInfo  , false) }
                userViewModel.getUserInfo(targetUserId)
            }

        // This runs after both branches, so in voice call mode the profile row stays hidden even
        // when the branch above made it visible.
        if ( voiceCallMode ) {
            getBinding().titleBar.setVisibility(View.GONE)
            getBinding().llProfile.setVisibility(View.GONE)
            getBinding().chattingIntimacy.setVisibility(View.GONE)
        }

            // The unread count is cleared before history loads, for both official and regular
            // conversations.
            clearUnreadCount()
            loadHistoryMessage()
            imViewModel.triggerPaidChat(targetUserId)

    }

}
