package com.normevex.vocoo.ui.message

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityChattingBinding
import com.normevex.vocoo.ktx.putExtension
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.models.local.message.MessageLoadType
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.im.PaidChatResponse
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.message.adapter.ChattingAdapter
import com.normevex.vocoo.viewmodel.message.MessageViewModel
import com.normevex.vocoo.widget.keybord.ChattingInputPanel
import com.normevex.vocoo.widget.keybord.KeyboardAwareLinearLayout
import com.normevex.vocoo.widget.picselection.PictureSelectionHelper
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.entity.LocalMedia
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRevokeNotification
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAudioAttachment
import common.http.models.NetStatus
import common.utils.LogReporter
import common.utils.LogUtils
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Lazy

open class ChattingActivity : BaseActivity(),
    ChattingInputPanel.SendPhotoListener,
    KeyboardAwareLinearLayout.KeyboardStateListener,
    KeyboardAwareLinearLayout.KeyboardShowListener,
    ChattingInputPanel.InputPanelStateListener,
    ChattingInputPanel.VoiceRecordGestureListener,
    IBridgePictureBehavior {

    companion object {
        private const val TAG = "ChattingActivityTAG"
        private const val SCROLL_DELAY_MS = 300L
    }

    private var voiceCallMode = false
    private var closeOnVoiceCallEnd = false

    private var backPressedCallback: OnBackPressedCallback? = null

    private var targetUserId: Long = 0
    private var userInfo: ResponseUserInfo? = null
    private lateinit var bChattingAdapter: ChattingAdapter
    private var dialogHelper: VoiceCallBannerController? = null
    private var paidChatResponse: PaidChatResponse? = null

    private val newUserViewModelLazy: Lazy<MessageViewModel> = viewModels()

    private var sendMode: ChatMode = ChatMode.Normal
    private var conversationId: String = ""
    private lateinit var loadType: MessageLoadType
    private val isLoading = AtomicBoolean()
    private val loadingMore = AtomicBoolean()
    private val initialLoadPending = AtomicBoolean()
    // Finish the page once the pending conversation deletion has completed
    private var finishing = false

    private fun resetVideoLayoutParams(binding: ActivityChattingBinding) {
        val video = binding.voiceCallBgVideo
        ViewCompat.setOnApplyWindowInsetsListener(video, null)
        val params = video.layoutParams as? FrameLayout.LayoutParams ?: return
        // Skips reassigning layoutParams when the video already fills the parent with no top
        // margin. The insets listener above is still always cleared.
        if (params.width == -1 && params.height == -1 && params.topMargin == 0) {
            return
        }
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.height = FrameLayout.LayoutParams.MATCH_PARENT
        params.topMargin = 0
        video.layoutParams = params
    }

    private fun sendPreparedMessage(actual: MediaSource?, extra: Boolean) {
        // A null source is silently ignored.
        actual ?: return

        lifecycleScope.launch {
            runSourceSelection(actual, this@ChattingActivity, extra)
        }
    }

    private fun onDeleteConversationResult(status: NetStatus<*>) {
        // Results are ignored unless the page is waiting to close. An error is logged and still
        // closes it, and other states are ignored.
        if (!finishing) {
            return
        }

        when (status.status) {
            NetStatus.Status.SUCCESS -> finish()
            NetStatus.Status.ERROR -> {
                LogReporter.error(TAG, "delete cross-region conversation failure: ${status.message}")
                finish()
            }
            else -> {}
        }
    }

    private fun getAudioPlayPath(audio: V2NIMMessage): String? {
        val attachment = audio.attachment as? V2NIMMessageAudioAttachment ?: return null

        // A local path wins over the URL, and blank values count as absent. Returns null for
        // non-audio attachments or when neither is set.
        return if (!attachment.path.isNullOrBlank()) {
            attachment.path
        } else if (!attachment.url.isNullOrBlank()) {
            attachment.url.toAbsoluteUrl()
        } else {
            null
        }
    }

    /**
     * Returns true and shows a toast while a voice call is active, so the caller can stop.
     */
    private fun blockIfVoiceCallActive(): Boolean {
        if (!(VoiceCallManager.get().hasActiveCall())) {
            return false
        }

        showToastRes(R.string.voice_call_in_progress)

        return true
    }

    private fun refreshMessageState(last: V2NIMMessage?, current: V2NIMMessage?) {
        // Ignores null messages and messages from other conversations.
        if (last == null || last.conversationId != conversationId) {
            return
        }

        if (current != null) {
            last.putExtension("reply_parent_msg", current)
        }

        LogUtils.verbose("LocalMessageTag", "Local State:${last.sendingState.name}")

        bChattingAdapter.addMessage(last)
        scrollToBottomIfNeeded()
    }

    private fun onHistoryMessagesLoaded(status: NetStatus<List<V2NIMMessage>>) {
        // Cleared first for every status, including ones that are otherwise ignored.
        isLoading.set(false)

        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                val data = status.data
                // A non-empty page marks the load complete; a null or empty page marks no data.
                loadType = if (!data.isNullOrEmpty()) {
                    MessageLoadType.MESSAGE_LOAD_TYPE_LOAD_COMPLETE
                } else {
                    MessageLoadType.MESSAGE_LOAD_TYPE_NO_DATA
                }

                // Only the initial load takes this branch: it appends just the messages newer than
                // the latest shown. Later pages go to insertHistoryMessages.
                if (initialLoadPending.get()) {
                    val latest = filterMessagesAfterLatest(data ?: emptyList())
                    if (latest.isNotEmpty()) {
                        // The scroll position is read before the coroutine adds items, so it
                        // reflects the list as it was before the append.
                        val atBottom = isAtBottom()
                        lifecycleScope.launch {
                            val enriched = messageViewModel.enrichReplyParents(latest, SCROLL_DELAY_MS)
                            bChattingAdapter.addMessages(enriched)
                            if (atBottom) {
                                scrollToBottomIfNeeded()
                            }
                        }
                    }
                    // Both flags are cleared right away, even when nothing new arrived, before the
                    // coroutine has added anything.
                    initialLoadPending.set(false)
                    loadingMore.set(false)
                } else {
                    insertHistoryMessages(data ?: emptyList())
                }
            }
            NetStatus.Status.ERROR -> {
                // An error is recorded as load complete, not no data, and it also ends any pending
                // initial load.
                loadType = MessageLoadType.MESSAGE_LOAD_TYPE_LOAD_COMPLETE
                showToast(status.message)
                initialLoadPending.set(false)
                loadingMore.set(false)
            }
            else -> {}
        }
    }

    private fun restorePictureSendMode(bundle: Bundle?) {
        val value = bundle?.getString("KEY_PICTURE_SEND_MODE") ?: return

        // An unknown name falls back to Normal. A null bundle or missing key leaves the current
        // mode unchanged.
        sendMode = ChatMode.entries.firstOrNull { it.name == value }
            ?: ChatMode.Normal
    }

    private fun showVoiceCallIntimacyDialog() {
        // The tag check keeps repeated taps from stacking a second copy of the dialog.
        if (supportFragmentManager.findFragmentByTag("VoiceCallIntimacyLimitDialog") != null) {
            return
        }

        VoiceCallIntimacyLimitDialog
            .newInstance(paidChatResponse?.voice_call_unlock_value)
            .show(supportFragmentManager, "VoiceCallIntimacyLimitDialog")
    }

    private fun updateMessages(messages: List<V2NIMMessage>?) {
        if (messages.isNullOrEmpty()) {
            return
        }

        for (message in messages) {
            if (message.conversationId != conversationId) {
                continue
            }

            // Deleted messages become a recall tip instead of an in-place update.
            if (message.isDeleted) {
                handleRecallTip(message)

                continue
            }

            linkReplyParent(message)

            bChattingAdapter.updateMessage(message)
        }
    }

    private fun onMessagesReceived(list: List<V2NIMMessage>) {
        appendIncomingMessages(list)
    }

    private fun onMessagesModified(list: List<V2NIMMessage>) {
        updateMessages(list)
    }

    private fun onMessagesRevoked(list: List<V2NIMMessageRevokeNotification>) {
        handleRevokeNotifications(list)
    }

    private fun resetVoiceCallState() {
        voiceCallMode = false
        closeOnVoiceCallEnd = false
        // The intent extras are cleared too, so the intent no longer carries voice call mode.
        intent.putExtra("KEY_VOICE_CALL_MODE", false)
        intent.putExtra("KEY_VOICE_CALL_CLOSE_ON_END", false)

        // The flags and intent above are reset even when the binding is already gone.
        val binding = binding ?: return

        backPressedCallback?.isEnabled = false

        dialogHelper?.reset()

        binding.voiceCallOverlay.root.visibility = View.GONE
        binding.voiceCallBgVideo.setMediaPlayerCallback(null)
        binding.voiceCallBgVideo.stop()
        resetVideoLayoutParams(binding)
        binding.voiceCallBgVideo.visibility = View.GONE
        binding.contentLayout.setPadding(0, 0, 0, 0)
        binding.titleBar.visibility = View.VISIBLE

        // Official accounts hide profile and menu. Intimacy is shown only for other accounts with
        // a value above 0, and missing user info counts as 0.
        val isOfficial = OfficialAccountManager.buildOfficialAccount(targetUserId.toString()) != null

        binding.llProfile.visibility = if (isOfficial) View.GONE else View.VISIBLE
        binding.titleMore.visibility = if (isOfficial) View.GONE else View.VISIBLE
        binding.chattingIntimacy.visibility =
            if (!isOfficial && (userInfo?.intimacy_value ?: 0) > 0) View.VISIBLE else View.GONE

        // The adapter is lateinit and may not be set up yet when this runs.
        if (::bChattingAdapter.isInitialized) {
            bChattingAdapter.setEditMode(false)
        }

        updatePaidChatUnlocks()
    }

    private fun showVoiceCallStartConfirm(callType: Int) {
        if (supportFragmentManager.findFragmentByTag("VoiceCallStartConfirmDialog") != null) {
            return
        }

        VoiceCallStartConfirmDialog
            .newInstance(paidChatResponse?.voice_call_price_per_minute)
            .setOnResultListener { _ ->
                showLoading()
                lifecycleScope.launch {
                    startVoiceCall(callType)
                }
            }
            .show(supportFragmentManager, "VoiceCallStartConfirmDialog")
    }

    private fun appendIncomingMessages(messages: List<V2NIMMessage>?) {
        val filtered = arrayListOf<V2NIMMessage>()

        // Gift handling and display apply only to messages of this conversation.
        messages?.forEach { msg ->
            if (msg.conversationId == conversationId) {
                handleGiftMessage(msg)
                filtered.add(msg)
            }
        }

        if (filtered.isEmpty()) {
            return
        }

        // Both states are captured before launching, so they describe the screen before the new
        // messages are added.
        val atBottom = isAtBottom()
        val keyboardVisible = isKeyboardVisible()

        lifecycleScope.launch {
            val enriched = messageViewModel.enrichReplyParents(filtered, SCROLL_DELAY_MS)

            bChattingAdapter.addMessages(enriched)

            if (atBottom) {
                onPaidChatStateChanged(this@ChattingActivity, keyboardVisible)
            }

            // Runs after every append, whether or not the list was at the bottom.
            reloadMessages(this@ChattingActivity)
        }
    }

    private fun scrollToBottomIfNeeded() {
        val binding = binding ?: return

        if (bChattingAdapter.itemCount <= 0) {
            return
        }

        binding.chatRecyclerview.post {
            // The binding and item count are read again inside post, because the activity or the
            // list may have changed by the time the runnable runs.
            val currentBinding = this@ChattingActivity.binding ?: return@post
            val lastPosition = bChattingAdapter.itemCount - 1
            if (lastPosition >= 0) {
                currentBinding.chatRecyclerview.smoothScrollToPosition(lastPosition)
            }
        }
    }

    private fun insertHistoryMessages(raw: List<V2NIMMessage>) {
        if (raw.isEmpty()) {
            return
        }

        lifecycleScope.launch {
            val enriched = messageViewModel.enrichReplyParents(raw, SCROLL_DELAY_MS)

            // The first page replaces the list in reversed order; later pages are filtered, sorted
            // and prepended.
            if (isLoading(this@ChattingActivity)) {
                bChattingAdapter.setMessages(enriched.asReversed())

                refreshPaidChatItems(this@ChattingActivity)
                setInForeground(this@ChattingActivity, false)

            } else {
                val messages = filterMessages(this@ChattingActivity, enriched)
                if (messages.isNotEmpty()) {
                    onSortMessages(this@ChattingActivity, messages)
                    bChattingAdapter.prependMessages(messages)
                    refreshLatestMessagesStatic(this@ChattingActivity)
                }
            }
        }
    }

    /*********************Record audio *************************************/
    private fun showVoiceRecordOverlay() {
        val binding = binding ?: return

        binding.voiceRecordOverlayLayout.visibility = View.VISIBLE
        binding.recordVolume.setVolumeLevel(1)
        binding.recordTime.text = formatDuration(0)
        setVoiceRecording(false)
    }

    private fun onPictureSelected(medias: ArrayList<LocalMedia>?) {
        setResumed(false)

        // Send mode is read before resetChatState runs; the send path follows this captured value.
        val current = sendMode

        resetChatState()

        // Only the first selected media is sent. With a null or empty selection the chat state is
        // still reset, but nothing is sent.
        val bestPath = medias?.takeIf { it.isNotEmpty() }
            ?.get(0)
            ?.let { PictureSelectionHelper.bestPath(this, it) }
            ?: return

        when (current) {
            ChatMode.Normal -> sendImageMessage(bestPath)
            ChatMode.Private -> sendPrivatePhoto(bestPath)
        }
    }

}
