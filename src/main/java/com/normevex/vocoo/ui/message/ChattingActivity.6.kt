package com.normevex.vocoo.ui.message

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.ktx.getLocalExtra
import com.normevex.vocoo.ktx.messageKey
import com.normevex.vocoo.ktx.putLocalExtra
import com.normevex.vocoo.manager.AudioRecorder2
import com.normevex.vocoo.manager.UserInfoCacheManager
import com.normevex.vocoo.manager.gift.GiftAnimCallback
import com.normevex.vocoo.manager.gift.GiftManager
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.models.local.message.MessageLoadType
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.models.remote.gift.GiftPlayInfo
import com.normevex.vocoo.models.remote.message.CustomGiftMessageData
import com.normevex.vocoo.models.remote.response.im.PaidChatResponse
import com.normevex.vocoo.models.remote.response.im.PrivatePhotoGetResponse
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.PrivatePhotoPreviewDialog
import com.normevex.vocoo.ui.message.adapter.ChattingAdapter
import com.normevex.vocoo.ui.user.UserMoreActivity
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.guild.GuildViewModel
import com.normevex.vocoo.viewmodel.im.ImViewModel
import com.normevex.vocoo.viewmodel.message.MessageViewModel
import com.normevex.vocoo.widget.keybord.ChattingInputPanel
import com.normevex.vocoo.widget.keybord.KeyboardAwareLinearLayout
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureSelector
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import common.http.models.NetStatus
import common.utils.ActivityUtils
import common.utils.LogUtils
import common.utils.ToastUtils2
import gift.config.GiftManagerConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

open class ChattingActivity : BaseActivity(), ChattingInputPanel.OnInputActionListener,
    KeyboardAwareLinearLayout.OnKeyboardShownListener, KeyboardAwareLinearLayout.OnKeyboardHiddenListener,
    ChattingInputPanel.OnPanelStateListener, ChattingInputPanel.SendPhotoListener, IBridgePictureBehavior {

    /**
     * 语音通话状态
     */
    private var voiceCallMode = false

    /**
     * 目标(聊天)用户ID
     */
    private var targetUserId: Long = 0
    private lateinit var layoutManager: LinearLayoutManager
    /** 礼物动画管理器 */
    private var giftAnimManager: GiftManager? = null
    /**
     * 是否正在录制语音
     */
    private var isVoiceRecording: Boolean = false

    private var pendingCount: Int = 0

    private lateinit var messageViewModel: MessageViewModel
    private lateinit var guildViewModel: GuildViewModel
    private lateinit var bChattingAdapter: ChattingAdapter

    private var popupWindow: PopupWindow? = null
    private var dialogHelper: VoiceCallBannerController? = null

    private var lastReadTime: Long = 0

    /**
     * 消息加载类型
     */
    private var loadType: MessageLoadType = MessageLoadType.LOAD_NONE

    private val initialLoadPending = AtomicBoolean(false)

    private lateinit var userMoreLauncher: ActivityResultLauncher<Intent>
    private lateinit var pictureLauncher: ActivityResultLauncher<Intent>

    private val imViewModel: ImViewModel by viewModels { viewModelFactory(this) }

    private val mainHandler = Handler(Looper.getMainLooper())

    // 录音浮层显示期间刷新录音时长
    private val overlayTimerRunnable = object : Runnable {
        override fun run() {
            // The timer stops here and is not rescheduled when chat input is disabled.
            if (!isChatInputEnabled()) {
                return
            }
            // Elapsed recording time in ms since lastReadTime. For example, lastReadTime 10_000
            // and a clock of 12_340 show 2_340 ms.
            val time = SystemClock.elapsedRealtime() - lastReadTime
            if (time > 0) {
                getBinding().recordTime.text = formatDuration(time)
                // Re-posts itself every 50 ms. The chain stops once chat input is disabled or the
                // elapsed time is not positive.
                mainHandler.postDelayed(this, 50)
            }
        }
    }

    private val audioRecordListener = object : AudioRecorder2.OnRecordingStateListener {
        override fun onRecordingStateChanged(isRecording: Boolean) {
            LogUtils.d(TAG, "onRecordingStateChanged: $isRecording")
        }

        override fun onPlayStateChanged(playState: AudioRecorder2.PlayState, playingId: Long) {
            LogUtils.d(TAG, "onPlayStateChanged: $playState, playingId: $playingId")
            // The id is kept only while PLAYING. Paused or stopped states pass null, which clears
            // the playing mark in the adapter.
            val messageId = playingId.takeIf {
                playState == AudioRecorder2.PlayState.PLAYING
            }
            bChattingAdapter.updateAudioPlayState(messageId)
        }
    }

    private fun hideVoiceRecordOverlay(msgResId: Int? = null) {
        // When the binding is gone, nothing runs, including the isVoiceRecording reset and the
        // toast.
        getBindingOrNull()?.run {
            voiceRecordOverlayLayout.visibility = View.GONE
            voiceRecordBubbleHintTextView.background = null
            recordVolume.setVolumeLevel(0)
            resetRecordTimer()
            recordTime.text = formatDuration(0)
            isVoiceRecording = false
            msgResId?.let { ToastUtils2.showToastResId(it) }
        }

    }

    private fun onLoadReadyStatus(activity: ChattingActivity, netStatus: NetStatus<Boolean>) {
        // The flag is set before loadOlderMessages2 is called, so it is already true when that
        // load starts.
        activity.handleNetStatus(netStatus, onSuccess = { _: Boolean ->
            activity.initialLoadPending.set(true)
            activity.loadOlderMessages2()
        })
    }

    private fun sendPrivatePhoto(filePath: String) {
        imViewModel.sendPrivatePhoto(filePath, targetUserId)
    }

    private fun applyInsets() {
        val view = getBinding().voiceCallBgVideo
        // 背景视频延伸到状态栏下方
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Only a FrameLayout parent is handled. With any other parent, the insets pass through
            // untouched.
            val params = v.layoutParams as? FrameLayout.LayoutParams
            if (params != null) {
                // A negative margin pulls the video up under the status bar. For example, a 72 px
                // status bar gives topMargin -72.
                val topMargin = -top
                // Layout params are reassigned only when a value differs. Assigning them triggers
                // a new layout, and this listener can run on every inset dispatch.
                if (params.width != ViewGroup.LayoutParams.MATCH_PARENT ||
                    params.height != ViewGroup.LayoutParams.MATCH_PARENT ||
                    params.topMargin != topMargin
                ) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT
                    params.topMargin = topMargin
                    v.layoutParams = params
                }
            }
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }
        // Forces a dispatch so the listener also runs when insets were already applied before it
        // was set.
        ViewCompat.requestApplyInsets(view)
    }

    private fun startVoiceCallWithCheck(
        scene: Int,
    ) {

        // A call in this chat or any active call elsewhere blocks a new one. Paid chat unlocks are
        // still refreshed.
        if (voiceCallMode || VoiceCallManager.getInstance().hasActiveCall()) {
            showToastRes(AppResources.StringIds.voiceCallBusy)
            updatePaidChatUnlocks()
            return
        }

        // Skips the confirmation when the preference says so. The launch is tied to lifecycleScope
        // and is cancelled with the activity.
        if (AppPreferences.peekInstance().isVoiceCallStartConfirmSkipped()) {
            lifecycleScope.launch {
                startVoiceCallFromPrivateChat(true, scene)
            }
        } else {
            showVoiceCallStartConfirm(scene)
        }

    }

    private fun viewModelFactory(activity: ChattingActivity): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(activity.application)
    }

    private fun onActionStatus(activity: ChattingActivity, netStatus: NetStatus<Boolean>) {
        activity.handleNetStatus(netStatus, onSuccess = { _: Boolean -> })
    }

    private fun restartRecordTimer() {
        // Removes any pending tick first, so only one 50 ms chain ever runs. Without this, each
        // restart would add another chain and the label would refresh more often.
        mainHandler.removeCallbacks(overlayTimerRunnable)
        overlayTimerRunnable.run()
    }

    private fun registerAudioListener() {
        if (isChatInputEnabled()) {
            AudioRecorder2.registerListener(this, audioRecordListener)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initializeGiftAnim() {
        val config = GiftManagerConfig.defaultConfig()
        val manager = GiftManager.forScope(this, getAnalyticsPage())
        ((manager)).initialize(
            getBinding().giftContainer,
            null,
            getBinding().comboCountView,
            config
        )
        manager.setListener(object : GiftAnimCallback {
            override fun onGiftAnim(model: GiftAnimModel?) {
                LogUtils.d(TAG, "Gift OnPlayStatusListener")
                val activeBinding = getBindingOrNull() ?: return
                if (model != null) {
                    // While an animation plays, the container takes every touch, so views
                    // underneath cannot be tapped.
                    activeBinding.giftContainer.isClickable = true
                    activeBinding.giftContainer.setOnTouchListener { v, event ->
                        // Consume all touch events to prevent passing through
                        true
                    }
                    LogUtils.d(TAG, "Gift Playing...，GiftId: ${model.giftPlayInfo.gid}")
                } else {
                    // A null model means playback ended, so touches reach the views below again.
                    activeBinding.giftContainer.isClickable = false
                    activeBinding.giftContainer.setOnTouchListener(null)
                    LogUtils.d(TAG, "Gift Stop!")
                }
            }
        })
        giftAnimManager = manager
    }

    private fun clearAudioPlayback() {
        AudioRecorder2.stopPlayback()
    }

    private fun buildGiftAnimModel(
        message: V2NIMMessage?,
        giftMessageData: CustomGiftMessageData?
    ): GiftAnimModel? {
        // Returns null, and so plays nothing, when the gift info, the message or the gift_info is
        // missing.
        val giftInfo = giftMessageData?.send_gift?.im_send_gift_info ?: return null
        val sender = resolveUserBasicInfo(message ?: return null, giftInfo.sender_uid)
        // The animation always gets exactly one receiver.
        val receiver = arrayListOf(resolveUserBasicInfo(message, giftInfo.receiver_uid))
        val giftPlayInfo = giftInfo.gift_info?.let {
            GiftPlayInfo.create(
                it.gid,
                it.icon,
                it.price,
                it.level,
                it.effect_type,
                it.effects,
            )
        } ?: return null
        return GiftAnimModel(
            giftNum = giftInfo.num,
            sender = sender,
            receiver = receiver,
            giftPlayInfo = giftPlayInfo,
            0,
            false,
            false,
            1,
            1,
            false,
            null,
        )
    }

    private fun applyBottomSystemBarPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottomBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Left, top and right padding are reset to 0. Only the bottom system bar inset is kept.
        v.setPadding(0, 0, 0, bottomBar.bottom)
        return insets
    }

    private fun onPrivatePhotoNetStatus(activity: ChattingActivity, netStatus: NetStatus<PrivatePhotoGetResponse>) {
        activity.handleNetStatus(netStatus, onSuccess = { data: PrivatePhotoGetResponse ->
            activity.showPrivatePhotoPreview(activity, data)
        })
    }

    private fun stopMatchingAudioPlayback(refer: V2NIMMessageRefer) {
        // Nothing is playing, so there is nothing to stop.
        val playingMessageId = AudioRecorder2.getPlayingIdValue() ?: return
        for (index in 0 until bChattingAdapter.itemCount) {
            val message = bChattingAdapter.getMessageAt(index) ?: continue
            if (message.messageType != V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO) {
                continue
            }
            if (message.messageId != playingMessageId) {
                continue
            }
            // Playback stops only when the playing audio message also matches the refer. At most
            // one match is acted on.
            if (isSameMessage(message, refer)) {
                clearAudioPlayback()
                return
            }
        }
    }

    /**
     * Key priority is client id, then server id, then a composite of conversation, sender and
     * time. The prefixes keep equal ids apart, so "42" yields "client:42" or "server:42".
     */
    private fun buildReferKey(refer: V2NIMMessageRefer): String {
        val messageClientId = refer.messageClientId
        if (!messageClientId.isNullOrEmpty()) {
            return "client:$messageClientId"
        }
        val messageServerId = refer.messageServerId
        if (!messageServerId.isNullOrEmpty()) {
            return "server:$messageServerId"
        }
        return "fallback:" + refer.conversationId + ":" + refer.senderId + ":" + refer.createTime
    }

    private fun onUserMoreResult(activity: ChattingActivity, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // -1 stands for no result data or no extra. Negative values leave the cached relation
            // unchanged.
            val relationType = result.data?.getIntExtra("relation_key", -1) ?: -1
            if (relationType >= 0) {
                UserInfoCacheManager.getInstance().updateRelationType(activity.targetUserId, relationType)
            }
        }
    }

    private fun showPrivatePhotoPreview(activity: ChattingActivity, data: PrivatePhotoGetResponse) {
        val imageUrl = data.image_url
        // Null or blank URLs show a toast instead of a preview.
        if (imageUrl.isNullOrBlank()) {
            ToastUtils2.showToastResId(AppResources.StringIds.privatePhotoUnavailable)
            return
        }
        // The tag check keeps repeated success results from stacking a second preview dialog.
        val attachedDialog = activity.supportFragmentManager.findFragmentByTag("PrivatePhotoPreviewDialog")
        if (attachedDialog == null) {
            PrivatePhotoPreviewDialog
                .newInstance(
                    imageUrl,
                    data.width,
                    data.height
                )
                .show(activity.supportFragmentManager, "PrivatePhotoPreviewDialog")
        }
    }

    private fun onBackClick(activity: ChattingActivity, view: View) {
        ActivityUtils.hideSoftKeyboard(activity)
        activity.finish()
    }

    private fun resetRecordTimer() {
        mainHandler.removeCallbacks(overlayTimerRunnable)
        // The next restart measures time from this reset value.
        lastReadTime = 0L
    }

    private fun hasCopyableText(message: V2NIMMessage): Boolean {
        if (message.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT) {
            val text = message.text
            // Deleted messages and blank text are never offered for copying.
            if (!text.isNullOrBlank() && !message.isDeleted) {
                return true
            }
        }
        return false
    }

    private fun onPictureResult(activity: ChattingActivity, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.onPictureSelected(PictureSelector.obtainSelectorList(result.data))
            return
        }
        // Any result other than RESULT_OK, such as a cancel, resets the chat state.
        activity.resetChatState()
    }

    private fun onInputHintChanged(activity: ChattingActivity, triple: Triple<Boolean, Int, Int>) {
        val (isEnabled, hintResId, extra) = triple
        activity.setInputEditHint(hintResId, isEnabled, extra)
    }

    private fun onUserMoreClick(activity: ChattingActivity, view: View) {
        val userInfo = UserInfoCacheManager.getInstance().getCachedUserInfo(activity.targetUserId)
        // Nothing opens when the target user has no cached info.
        if (userInfo != null) {
            val relationType = userInfo.relation_type

            UserMoreActivity.newIntent(activity, activity.targetUserId, relationType, "relation_key")
                .let { activity.userMoreLauncher.launch(it) }
        }
    }

    private fun togglePopup() {
        val popup = popupWindow
        // A second tap on the toggle closes the popup instead of opening another.
        if (popup != null && popup.isShowing) {
            dismissPopup()
            return
        }
        showIntimacyPopup()
    }

    private fun shouldSkipMessage(message: V2NIMMessage): Boolean {
        return false
    }

    private fun onPaidChatInfo(activity: ChattingActivity, response: PaidChatResponse?) {
        activity.setPaidChatInfo(response!!)
    }

    private fun onAvatarClick(activity: ChattingActivity, view: View) {
        activity.openUserHomePage(activity.targetUserId)
    }

    // 用本地缓存中同一条消息的回复父消息补全传入的消息
    private fun restoreReplyParent(message: V2NIMMessage) {
        // The message is left unchanged unless the adapter holds the same message with a reply
        // parent attached.
        val cachedMessage = bChattingAdapter.findMessage(message.messageKey()) ?: return
        val replyParent = cachedMessage.getLocalExtra("reply_parent_msg") as V2NIMMessage? ?: return
        message.putLocalExtra("reply_parent_msg", replyParent)
    }

    private fun canQuoteMessage(message: V2NIMMessage): Boolean {
        if (!message.isDeleted && message.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT) {
            // Text from others can always be quoted. Own text can be quoted only after sending
            // succeeded. Deleted messages can never be quoted.
            return !message.isSelf ||
                message.sendingState == V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED
        }
        return false
    }

    private fun syncScrollIfAtBottom(activity: ChattingActivity) {
        // The null binding check skips scrolling once the views are gone.
        if (activity.getBindingOrNull() != null && activity.isAtBottom()) {
            activity.scrollToBottomIfNeeded()
        }
    }

    private fun onNicknameClick(activity: ChattingActivity, view: View) {
        activity.openUserHomePage(activity.targetUserId)
    }

    companion object {
        private const val TAG = "ChattingActivityTAG"

        private const val KEY_VOICE_CALL_MODE = "KEY_VOICE_CALL_MODE"
    }
}
