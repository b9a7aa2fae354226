/*
 * Runs a one-to-one chat screen. It resolves the conversation id and peer user id from the launch
 * intent, pages history into a ChattingAdapter-backed list, and merges messages that
 * NimEventManager reports as received, modified or revoked. Outgoing messages are first inserted
 * locally through MessageViewModel; onMessageReadyToSend adds each one to the list and sends it
 * 200 ms later, and onSendMessageResult then updates the item. Guild and broker invite replies
 * store messagePosition, isPaidChat and pendingInvite before calling GuildViewModel, and the
 * matching status handler writes the answer into the message extension. A voice-call mode swaps
 * the header for a background video and blocks back presses.
 */
package com.normevex.vocoo.ui.message

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.PopupWindow
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityChattingBinding
import com.normevex.vocoo.manager.VoiceMessageMediaManager
import com.normevex.vocoo.manager.gift.GiftManager
import com.normevex.vocoo.manager.voicecall.CallSession
import com.normevex.vocoo.models.local.message.MessageLoadType
import com.normevex.vocoo.models.remote.message.CustomPrivatePhotoMessageData
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.im.PaidChatResponse
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.message.adapter.ChattingAdapter
import com.normevex.vocoo.utils.ResourceHelper as ResourceText
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import com.normevex.vocoo.viewmodel.guild.GuildViewModel
import com.normevex.vocoo.viewmodel.im.ImViewModel
import com.normevex.vocoo.viewmodel.message.ConversationViewModel
import com.normevex.vocoo.viewmodel.message.MessageViewModel
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.widget.keybord.ChattingInputPanel
import com.normevex.vocoo.widget.keybord.KeyboardAwareLinearLayout
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.netease.nimlib.sdk.media.record.RecordType
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLocalConversation
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import common.utils.LogHelper
import common.utils.ToastUtils
import java.io.File
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.normevex.vocoo.R
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.normevex.vocoo.ui.common.BottomOptionsDialog
import com.normevex.vocoo.utils.ResourceHelper
import common.http.models.NetStatus
import common.utils.DensityUtils
import android.util.Pair
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.isActiveStatus
import com.normevex.vocoo.manager.UserInfoCacheManager
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import ui.popup.ActionMenuPopup
import android.os.Bundle
import androidx.core.view.ViewCompat
import com.normevex.vocoo.ktx.putExtension
import com.normevex.vocoo.ktx.toAbsoluteUrl
import com.normevex.vocoo.widget.picselection.PictureSelectionHelper
import com.luck.picture.lib.entity.LocalMedia
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRevokeNotification
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageAudioAttachment
import kotlin.Lazy
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.ktx.getExtraObject
import com.normevex.vocoo.nim.event.IntimacyValueChangedEvent
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.message.RecallLocalInsertResult
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import java.util.Collections
import android.annotation.SuppressLint
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.core.view.WindowInsetsCompat
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.ktx.getLocalExtra
import com.normevex.vocoo.ktx.messageKey
import com.normevex.vocoo.ktx.putLocalExtra
import com.normevex.vocoo.manager.gift.GiftAnimCallback
import com.normevex.vocoo.models.remote.gift.GiftAnimModel
import com.normevex.vocoo.models.remote.gift.GiftPlayInfo
import com.normevex.vocoo.models.remote.message.CustomGiftMessageData
import com.normevex.vocoo.models.remote.response.im.PrivatePhotoGetResponse
import com.normevex.vocoo.ui.dialog.PrivatePhotoPreviewDialog
import com.normevex.vocoo.ui.user.UserMoreActivity
import com.luck.picture.lib.basic.PictureSelector
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageSendingState
import common.utils.SoftKeyboardUtils
import gift.config.GiftManagerConfig
import android.graphics.Rect
import android.view.MotionEvent
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.message.CustomBrokerGuildMasterInviteMessageData
import com.normevex.vocoo.models.remote.message.CustomGuildCenterInviteBrokerMessageData
import com.normevex.vocoo.models.remote.message.CustomGuildMasterInviteMessageData
import com.normevex.vocoo.models.remote.message.CustomMessageParseUtils
import com.normevex.vocoo.models.remote.message.CustomUpdateRevenueShareMessageData
import com.blankj.utilcode.util.ClipboardUtils
import com.google.gson.Gson
import com.normevex.vocoo.ktx.resString
import com.normevex.vocoo.manager.voicecall.CallState
import com.netease.nimlib.sdk.v2.message.result.V2NIMMessageInner
import org.json.JSONObject
import java.util.HashSet
import android.text.TextUtils
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.ui.chatroom.dialog.BottomChatRoomOptionsDialog
import com.normevex.vocoo.ui.chatroom.dialog.BottomEmojisDialog
import com.normevex.vocoo.ui.gift.BottomGiftPanelDialog
import com.normevex.vocoo.ui.gift.GiftScope
import com.normevex.vocoo.utils.ConversationIdUtils
import com.normevex.vocoo.widget.ScalableTextureView
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.message.attachment.V2NIMMessageImageAttachment
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.RecyclerView
import base.widget.divider.LinearDividerItemDecoration
import com.normevex.vocoo.ktx.parseCmd
import com.normevex.vocoo.models.remote.message.DistributionReward
import com.normevex.vocoo.models.remote.message.RewardMessageType
import com.normevex.vocoo.nim.attachment.CustomShareActivityAttachment
import com.normevex.vocoo.nim.attachment.CustomShareRoomAttachment
import com.normevex.vocoo.ui.activitycenter.ActivityCenterRoomDetailActivity
import com.normevex.vocoo.ui.dialog.MsgPicturePreviewDialog
import com.normevex.vocoo.ui.message.adapter.viewholder.MessageItemListener
import com.normevex.vocoo.manager.gift.GiftAnimManager
import com.normevex.vocoo.nim.ChattingAccountManager
import com.normevex.vocoo.nim.event.NimEventManager
import com.luck.picture.lib.basic.PictureCommonFragment
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import android.content.Context
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.manager.AppColdBootConfigManager

/**
 * Implements the input panel's photo, panel-state and voice-gesture callbacks, the keyboard
 * callbacks of KeyboardAwareLinearLayout and the picture selector's onSelectFinish. The first
 * group is registered on the input panel and root layout in initExtras; onSelectFinish receives
 * camera captures from the picture selector.
 */
open class ChattingActivity : BaseActivity(),
    ChattingInputPanel.SendPhotoListener, KeyboardAwareLinearLayout.KeyboardStateListener,
    KeyboardAwareLinearLayout.KeyboardShowListener,
    ChattingInputPanel.InputPanelStateListener, ChattingInputPanel.VoiceRecordGestureListener,
    IBridgePictureBehavior {

    /**
     * 消息加载类型
     */
    private var loadType: MessageLoadType = MessageLoadType.MESSAGE_LOAD_TYPE_LOAD_COMPLETE
    /**
     * Wall-clock time of the last older-page request. loadOlderMessages ignores calls made less
     * than 1000 ms after it: a call at 10,500 ms after one at 10,000 ms returns early.
     */
    private var lastLoadTime = 0L
    /**
     * True until the first history page arrives. insertHistoryMessages then replaces the whole
     * list with that page and sets it to false, so every later page is deduplicated and prepended
     * instead.
     */
    private var hasMore = true
    /**
     * Counts onRecordStart calls. Each permission coroutine keeps its own number and acts only if
     * that number still equals this counter, so a slow result from an earlier press cannot start
     * or cancel a newer recording.
     */
    private var pendingCount = 0
    /**
     * Invite id of the message a guild action targets. The status handlers pass it to
     * findMessageByBizId and as the key index of updateMessageExtension, and clearPendingState
     * resets it to null after every reply.
     */
    private var messagePosition: Int? = null
    /**
     * Set while a history request from loadHistoryMessage or loadOlderMessages is outstanding. The
     * scroll listener asks for an older page only while it is false, and onHistoryMessagesLoaded
     * clears it on any result.
     */
    private val isLoading = AtomicBoolean(false)
    /**
     * Keeps the scroll listener from firing loadNewerMessages repeatedly. It is set when a
     * newer-message request starts, and onHistoryMessagesLoaded clears it when the pending initial
     * load completes or when a load fails.
     */
    private val loadingMore = AtomicBoolean(false)
    /**
     * When true, the next history result is treated as newer messages to append after the current
     * last item, not as an older page. onMessageReadyToSend's error branch and a successful
     * private photo send set it just before calling loadNewerMessages.
     */
    private val initialLoadPending = AtomicBoolean(false)
    /**
     * Reply targets queued by sendTextMessage in send order. onMessageReadyToSend removes the
     * oldest one for each locally inserted text message and attaches it as that message's reply
     * parent.
     */
    private val pendingMessages: ArrayDeque<V2NIMMessage> = ArrayDeque()

    /**
     * Throws once onDestroy has set _binding to null. Callbacks that can run after destruction,
     * such as posted runnables and coroutines, read getBindingOrNull or bindingOrNull instead.
     */
    protected val binding: ActivityChattingBinding
        get() = _binding!!
    /**
     * Created in initPreferences together with conversationViewModel, guildViewModel and
     * userViewModel. initAdapters observes their LiveData, so initPreferences must run before it.
     */
    internal lateinit var messageViewModel: MessageViewModel
    private lateinit var conversationViewModel: ConversationViewModel
    /**
     * Created lazily through the shared ViewModelFactory. It carries paid-chat info, the results
     * of private photo send, unlock and fetch, and the input-hint triple.
     */
    private val imViewModel: ImViewModel by viewModels { viewModelFactory(this) }
    private val communityViewModel: CommunityViewModel by viewModels {
        viewModelFactory(this)
    }
    internal lateinit var guildViewModel: GuildViewModel
    // ViewModel
    private lateinit var userViewModel: UserViewModel
    private val newUserViewModel: NewUserViewModel by viewModels {
        getNewUserViewModelFactory(this)
    }
    /**
     * Created in initListeners. isAtBottom, resetVoiceCallState and startVoiceCall check
     * isInitialized before using it, because they can run before that.
     */
    internal lateinit var bChattingAdapter: ChattingAdapter
    /**
     * First visible adapter position, captured by loadOlderMessages. resetChatScroll uses it with
     * bottomOffset to keep the same message on screen after older items are prepended.
     */
    private var firstVisiblePosition = 0
    /**
     * Marks a paid-chat refresh as pending. refreshPaidChat(true) sets it while a call is
     * connected, and refreshPaidChat(false) or refreshPaidChatIfNeeded clear it and request fresh
     * paid-chat info.
     */
    private var isKeyboardShown = false
    /**
     * Adapter item count captured just before an older page is requested. resetChatScroll
     * subtracts it from the new count to find how many items were prepended.
     */
    private var bottomOffset = 0
    /**
     * Keys from buildReferKey for recall tips that are being inserted. handleRecallTip skips a key
     * that is already present, and onRecallInsertResult removes the key when the insert finishes,
     * whether it succeeded or failed.
     */
    private val messageIdSet: MutableSet<String> = mutableSetOf()
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * The intimacy rule popup. dismissPopup clears it, and togglePopup checks it to decide between
     * showing and hiding.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Main-thread handler that reposts overlayTimerRunnable. resetRecordTimer and
     * restartRecordTimer remove those posts.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * 是否正在录制语音
     */
    private var isVoiceRecording = false
    /**
     * Decides how the next picked picture is sent: Normal sends an ordinary image message and
     * Private sends a private photo. onSaveInstanceState writes it out and onCreate restores it,
     * so the mode survives recreation while a picker is open.
     */
    private var sendMode: ChatMode = ChatMode.Normal
    /**
     * Latest paid-chat info from imViewModel. It supplies the unlock flags for the input menu, the
     * numbers in the intimacy popup and the per-minute price passed to calls.
     */
    private var paidChatResponse: PaidChatResponse? = null
    /** 礼物动画管理器 */
    private var giftAnimManager: GiftManager? = null
    /**
     * Conversation passed in the intent. initContent takes conversationId from it, and
     * refreshConversationHeader shows its name until user info arrives.
     */
    private var localConversation: V2NIMLocalConversation? = null
    /**
     * Last known follow state. requestRelationUpdate does nothing when it is true, and
     * setFollowState also forwards it to the voice-call banner.
     */
    private var followState: Boolean? = null
    private var brokerNoticeType: BrokerNoticeType? = null
    /**
     * Peer profile, from the cache or from userViewModel. Its intimacy value decides whether the
     * intimacy entry is shown again when a voice call ends.
     */
    private var userInfo: ResponseUserInfo?=null
    /**
     * Holds the peer nickname set by updateUserInfo. checkVoiceCallPermission uses it as the
     * call's display name when userInfo has none.
     */
    private var draftText: String? = null
    /**
     * 目标(聊天)用户ID
     */
    // ========== 状态变量 ==========
    private var targetUserId: Long = 0
    private lateinit var pictureLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    /**
     * Empty until initContent. Every incoming message, modification, revoke and recall is dropped
     * unless its conversationId equals this value.
     */
    private var conversationId: String = ""
    private var extensionHandle: ChatExtension.Handle? = null

    /**
     * True between onRecordStart and the finish or cancel of that recording. The permission
     * coroutine in onRecordStart starts the recorder only if this is still true when the
     * permission prompt returns.
     */
    private var isLoadingMore = false
    /**
     * Message picked as the reply target by showMessagePreview. sendTextMessage queues it into
     * pendingMessages, and clearReplyState resets it.
     */
    private var lastMessage: V2NIMMessage? = null
    // Finish the page once the pending conversation deletion has completed
    private var finishing = false
    /**
     * Accept (true) or decline (false) choice of the pending guild reply. The status handlers turn
     * it into extension state 0 or 1.
     */
    private var isPaidChat: Boolean? = null

    /**
     * elapsedRealtime at the moment the recorder reported its start. The overlay timer stops when
     * this is 0 or less.
     */
    private var recordStartTime = 0L

    /**
     * Back-press blocker that ensureVoiceCallBackBlocked adds only once. Later calls only toggle
     * isEnabled, so callbacks do not pile up on the dispatcher.
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    // Refreshes the elapsed recording time on the voice record overlay while it is shown.
    // 录音浮层显示期间刷新录音时长
    private val overlayTimerRunnable = object : Runnable {
        override fun run() {
            // Stops rescheduling once the binding is gone or the overlay is hidden; hiding the
            // overlay is what ends this loop.
            val binding = getBindingOrNull() ?: return
            binding.voiceRecordOverlayLayout.let {
                if (it.visibility != View.VISIBLE) return
            }
            if (recordStartTime <= 0) return
            // Example: a start 1,300 ms ago gives an elapsed time of 1,300, which formatDuration
            // shows as 2s.
            val elapsed = SystemClock.elapsedRealtime() - recordStartTime

            binding.recordTime.text = formatDuration(elapsed)
            // Reposts itself every 200 ms, so the seconds on screen lag real time by at most that
            // much.
            mainHandler.postDelayed(this, 200L)
        }
    }
    /**
     * 语音通话状态
     */
    private var voiceCallMode = false
    private var closeOnVoiceCallEnd = false

    /**
     * Receives recorder and player callbacks from VoiceMessageMediaManager. Record events drive
     * the overlay, and play events move the adapter's loading and playing markers.
     * registerAudioListener installs it only while chat input is enabled.
     */
    private val audioRecordListener = object : VoiceMessageMediaManager.VoiceMessageListener {

        override fun onRecordStart(audioFile: File, recordType: RecordType) {
            LogHelper.info(TAG, "Voice record start: ${audioFile.absolutePath}")
            // The start time must be set before the overlay starts its timer; otherwise the first
            // tick reads 0 and stops.
            recordStartTime = SystemClock.elapsedRealtime()
            onVoiceRecordStarted()
        }

        override fun onRecordFail() {
            hideVoiceRecordOverlay()
            ToastUtils.showToastResId(AppResources.StringIds.voiceRecordFailed)
        }

        override fun onRecordCancel() {
            hideVoiceRecordOverlay()
        }

        // The loading and playing markers never point at items at the same time: a prepared item
        // leaves the loading state and becomes the playing one.
        override fun onPlayPrepared(messageId: Long) {
            bChattingAdapter.setLoadingMessageId(null)
            bChattingAdapter.setPlayingMessageId(messageId)
        }

        override fun onPlayError(messageId: Long?, reason: String?) {
            bChattingAdapter.setLoadingMessageId(null)
            bChattingAdapter.setPlayingMessageId(null)
            LogHelper.d(TAG, "Audio message play error: $reason")
            ToastUtils.showToastResId(AppResources.StringIds.audioPlayFailed)
        }

        // While the audio is being fetched, the item shows as loading and no item shows as
        // playing.
        override fun onPlayLoading(messageId: Long) {
            bChattingAdapter.setLoadingMessageId(messageId)
            bChattingAdapter.setPlayingMessageId(null)
        }

        override fun onRecordTooShort() {
            hideVoiceRecordOverlay()
            ToastUtils.showToastResId(AppResources.StringIds.voiceRecordTooShort)
        }

        override fun onPlayInterrupted(messageId: Long?) {
            bChattingAdapter.setLoadingMessageId(null)
            bChattingAdapter.setPlayingMessageId(null)
        }

        override fun onPlayCompleted(messageId: Long) {
            bChattingAdapter.setLoadingMessageId(null)
            bChattingAdapter.setPlayingMessageId(null)
        }

        override fun onRecordAmplitude(level: Int, max: Int) {
            getBindingOrNull()?.recordVolume?.volumeLevel = level
        }

        override fun onRecordReachedMaxTime(maxTime: Int) {
            LogHelper.info(TAG, "Voice record reached max time: $maxTime")
            isResumed = false
            hideVoiceRecordOverlay()
        }

        // Sends only if the recorded file is still on disk. The result of the local insert then
        // goes through onMessageReadyToSend, which performs the actual send.
        override fun onRecordSuccess(audioFile: File, duration: Int, recordType: RecordType) {
            hideVoiceRecordOverlay()
            if (!audioFile.exists()) {
                ToastUtils.showToastResId(AppResources.StringIds.voiceRecordFailed)
                return
            }
            messageViewModel.sendAudioMessageToLocal(
                audioFile.absolutePath,
                duration, conversationId
            )
        }
    }

    /**
     * Asks for the album permission. When it is granted, sendMode is switched to Private before
     * the gallery opens, so onPictureSelected sends the pick as a private photo. A denial resets
     * sendMode to Normal.
     */
    internal fun requestPicturePermission() {
        lifecycleScope.launch {
            if (PermissionHelper.requestFirstPermission(this@ChattingActivity, lifecycleScope)) {
                setChatState(ChatMode.Private)
                PictureSelectHelper.openGalleryGifLauncher(
                    this@ChattingActivity,
                    false,
                    pictureLauncher
                )
            } else {
                ChattingActivity.onPermissionDenied(this@ChattingActivity)
            }
        }
    }

    /**
     * Runs listener.onConfirm directly when beforeRun is false. When it is true, the shared
     * confirm dialog is shown first, the listener runs only on confirm, and cancel does nothing.
     * The invite callbacks pass true when more than one matching invite is still open.
     */
    private fun confirmThenRun(
        beforeRun: Boolean,
        listener: CommDialogFragment.ConfirmCancelListener
    ) {
        if (beforeRun) {
            showCommDialog(object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    listener.onConfirm()
                }

                override fun onCancel() {
                }

            })
        } else {
            listener.onConfirm()
        }
    }

    /**
     * Camera version of requestPicturePermission: Private mode is set before the camera opens, and
     * the capture comes back through onSelectFinish.
     */
    internal fun requestCameraPermission() {
        lifecycleScope.launch {
            if (PermissionHelper.requestThirdPermission(this@ChattingActivity, lifecycleScope)) {
                setChatState(ChatMode.Private)
                PictureSelectHelper.openCameraImage(this@ChattingActivity)
            } else {
                ChattingActivity.onPermissionDenied(this@ChattingActivity)
            }
        }
    }

    private fun showCommDialog(listener: CommDialogFragment.ConfirmCancelListener) {
        // 显示对话框
        // The dialog has no title; the tag lets the fragment manager find it again.
        CommDialogFragment.newWithButtons(
            null,
            ResourceText.getString(AppResources.StringIds.confirmDialogLeftButton),
            ResourceText.getString(AppResources.StringIds.confirmDialogRightButton),
            ResourceText.getString(AppResources.StringIds.confirmDialogDescription),
            listener
        ).show(supportFragmentManager, "CommDialogFragment")
    }

    /**
     * Holds intent keys, layout constants and launch helpers. The conversation key carries a
     * V2NIMLocalConversation that initContent reads back with getSerializableExtra; the user id
     * key carries a String that initContent turns into a Long.
     */
    companion object Companion {
        private const val TAG = "ChattingActivityTAG"
        private const val SCROLL_DELAY_MS = 300L
        private const val DEFAULT_FLAG = false
        const val EXTRA_CONVERSATION = "KEY_CONVERSATION_OBJECT"
        const val EXTRA_TARGET_USER_ID = "KEY_TARGET_USERID"
        private const val PICTURE_SEND_MODE_KEY = "KEY_PICTURE_SEND_MODE"
        private const val KEY_VOICE_CALL_MODE = "KEY_VOICE_CALL_MODE"
        private const val VOICE_CALL_CLOSE_ON_END_KEY = "KEY_VOICE_CALL_CLOSE_ON_END"
        private const val VOICE_CALL_BG_PATH = "video/voice_call_bg.mp4"

       private const val PRIVATE_PHOTO_UNLOCK_TAG = "PrivatePhotoUnlockDialog"
       private const val PRIVATE_PHOTO_PREVIEW_TAG = "PrivatePhotoPreviewDialog"
        private const val PORTRAIT_WIDTH_DP = 288f
        private const val PORTRAIT_HEIGHT_DP = 375f
        private const val CORNER_RADIUS_DP = 10f

        private const val MAX_GRID_COLUMNS = 6
        private const val SPACING_DP = 8f
        /**
         * Handles every call-state change. onCallStateChanged may first finish the screen or leave
         * call mode. refreshPaidChat then marks a refresh as pending while the call is connected
         * and performs it once the call is over. Finally refreshUnlockState rebuilds the input
         * menu for the new state.
         */
        private fun onVoiceCallStateChanged(activity: ChattingActivity, session: CallSession?) {
            val state = session?.state
            val isConnected = activity.isVoiceCallConnected(state)
            activity.onCallStateChanged(state)
            activity.refreshPaidChat(isConnected)
            activity.refreshUnlockState()
        }

        fun onPermissionDenied(activity: ChattingActivity) {
            activity.resetChatState()
        }

        fun unlockPrivatePhoto(
            activity: ChattingActivity,
            message: V2NIMMessage,
            data: CustomPrivatePhotoMessageData
        ) {
            activity.unlockPrivatePhotoMessage(message, data)
        }

        private fun getNewUserViewModelFactory(activity: ChattingActivity): ViewModelProvider.Factory {
            return ViewModelFactory.getInstance(activity.application)
        }

        fun onRecordCanceled(activity: ChattingActivity) {
            activity.scrollToBottomIfNeeded()
        }
        private const val INTIMACY_POPUP_WIDTH_DP = 288f
        private const val INTIMACY_POPUP_DESIGN_WIDTH_DP = 375f
        private const val INTIMACY_POPUP_MARGIN_PX = 6
        private const val INTIMACY_POPUP_ARROW_WIDTH_DP = 10
        private const val INTIMACY_POPUP_ARROW_MIN_MARGIN_DP = 8
        private const val INTIMACY_POPUP_ELEVATION_DP = 6f
        private const val LOG_TAG = "ChattingActivityTAG"
        private const val KEY_CONVERSATION_OBJECT = "KEY_CONVERSATION_OBJECT"
        private const val KEY_TARGET_USERID = "KEY_TARGET_USERID"
        private const val KEY_VOICE_CALL_CLOSE_ON_END = "KEY_VOICE_CALL_CLOSE_ON_END"
        /**
         * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing chat instance in the
         * task, instead of stacking another copy on top.
         */
        @JvmStatic
        fun openConversationClearTop(context: Context, conversation: V2NIMLocalConversation) {
            val intent = Intent(context, ChattingActivity::class.java)
            intent.putExtra(KEY_CONVERSATION_OBJECT, conversation)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        @JvmStatic
        fun openConversation(context: Context, conversation: V2NIMLocalConversation) {
            val intent = Intent(context, ChattingActivity::class.java)
            intent.putExtra(KEY_CONVERSATION_OBJECT, conversation)
            context.startActivity(intent)
        }

        /**
         * The id must be a decimal user id, because initContent converts it with toLong and builds
         * a P2P conversation id from it.
         */
        fun openUserChatClearTop(context: Context, userId: String) {
            val intent = Intent(context, ChattingActivity::class.java)
            intent.putExtra(KEY_TARGET_USERID, userId)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        fun openUserChat(context: Context, userId: String) {
            val intent = Intent(context, ChattingActivity::class.java)
            intent.putExtra(KEY_TARGET_USERID, userId)
            context.startActivity(intent)
        }
    }

    /**
     * Report sends the image URL to communityViewModel. SaveImage runs the save coroutine on
     * lifecycleScope, so the save is cancelled together with the screen.
     */
    private fun handleMessageOption(message: V2NIMMessage, clickedItem: VipPrivilege) {
        when (clickedItem) {
            VipPrivilege.Report -> {
                reportImageMessage(message)
            }
            VipPrivilege.SaveImage -> {
                lifecycleScope.launch {
                    SaveImageAttachmentCoroutine(this@ChattingActivity, message)()
                }
            }
            else -> {}
        }
    }

    /**
     * Builds the long-press options for an image. Every image offers Save image; only messages
     * from the peer also offer Report.
     */
    private fun showMessageOptions(message: V2NIMMessage) {
        val items = if (message.isSelf) {
            arrayListOf(
                VipPrivilege.SaveImage,
            )
        } else {
            arrayListOf(
                VipPrivilege.SaveImage,
                VipPrivilege.Report,
            )
        }

        BottomOptionsDialog.newInstance(
            option = items,
        ) { clickedItem ->
            handleMessageOption(message, clickedItem)
        }.show(supportFragmentManager, "MsgPicturePreviewDialogBottomOptionsDialog")
    }

    /**
     * Handles results of broker-invite replies. On success, the target message gets state 0 for
     * accept or 1 for decline, and an accept also marks every other open broker and guild-master
     * invite in the list with 1. For the three listed error codes the target gets -2. The pending
     * values are cleared on both success and error.
     */
    private fun handleBrokerInviteStatus(result: NetStatus<*>) {
        when (result.status) {
            NetStatus.Status.LOADING -> {
                showLoading()
            }

            NetStatus.Status.SUCCESS -> {
                dismissLoading()

                val currentNoticeType = pendingInvite
                val currentMessagePosition = messagePosition
                if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                    // Example: accepting sets isPaidChat to true, so extStatus 0 is stored under
                    // the invite id; declining stores 1. If any of the three pending values is
                    // null, nothing is written.
                    val extStatus = if (isPaidChat == true) 0 else 1
                    bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                        updateMessageExtension(message, currentMessagePosition, extStatus, currentNoticeType)
                        if (isPaidChat == true) {
                            refreshBrokerInvites(message, CustomMessageType.BROKER_GUILD_MASTER_INVITE, BrokerNoticeType.BROKER_CENTER_INVITE)
                            refreshGuildMasterInvites(message, CustomMessageType.GUILD_MASTER_INVITE, BrokerNoticeType.GUIDE_CENTER_INVITE)
                        }
                    }
                }
                clearPendingState()
            }

            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils.showToastMessage(result.message)
                if (result.errorCode == 1300022 || result.errorCode == 1300023 || result.errorCode == 1300015) {
                    val currentNoticeType = pendingInvite
                    val currentMessagePosition = messagePosition
                    if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                        bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                            updateMessageExtension(message, currentMessagePosition, -2, currentNoticeType)
                        }
                    }
                }
                clearPendingState()
            }

            else -> {}
        }
    }

    /**
     * Same flow for replies to guild-center invites sent to a broker. An accept closes the other
     * open invites of that kind with state 1.
     */
    private fun handleBrokerGuideStatus(result: NetStatus<*>) {
        when (result.status) {
            NetStatus.Status.LOADING -> {
                showLoading()
            }

            NetStatus.Status.SUCCESS -> {
                dismissLoading()

                val currentNoticeType = pendingInvite
                val currentMessagePosition = messagePosition
                if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                    val extStatus = if (isPaidChat == true) 0 else 1
                    bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                        updateMessageExtension(message, currentMessagePosition, extStatus, currentNoticeType)
                        if (isPaidChat == true) {
                            refreshCenterInvites(message, CustomMessageType.GUILD_CENTER_INVITE_BROKER, BrokerNoticeType.GUIDE_CENTER_INVITE_BRODER)
                        }
                    }
                }
                clearPendingState()
            }

            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils.showToastMessage(result.message)
                if (result.errorCode == 1300022 || result.errorCode == 1300023 || result.errorCode == 1300015) {
                    val currentNoticeType = pendingInvite
                    val currentMessagePosition = messagePosition
                    if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                        bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                            updateMessageExtension(message, currentMessagePosition, -2, currentNoticeType)
                        }
                    }
                }
                clearPendingState()
            }

            else -> {}
        }
    }

    /**
     * Same flow for guild-master invite replies. An accept closes the other open guild-master and
     * broker invites with state 1.
     */
    private fun handleGuideInviteStatus(result: NetStatus<*>) {
        when (result.status) {
            NetStatus.Status.LOADING -> {
                showLoading()
            }

            NetStatus.Status.SUCCESS -> {
                dismissLoading()

                val currentNoticeType = pendingInvite
                val currentMessagePosition = messagePosition
                if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                    val extStatus = if (isPaidChat == true) 0 else 1
                    bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                        updateMessageExtension(message, currentMessagePosition, extStatus, currentNoticeType)
                        if (isPaidChat == true) {
                            refreshGuildMasterInvites(message, CustomMessageType.GUILD_MASTER_INVITE, BrokerNoticeType.GUIDE_CENTER_INVITE)
                            refreshBrokerInvites(message, CustomMessageType.BROKER_GUILD_MASTER_INVITE, BrokerNoticeType.BROKER_CENTER_INVITE)
                        }
                    }
                }
                clearPendingState()
            }

            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils.showToastMessage(result.message)
                if (result.errorCode == 1300022 || result.errorCode == 1300023 || result.errorCode == 1300015) {
                    val currentNoticeType = pendingInvite
                    val currentMessagePosition = messagePosition
                    if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                        bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                            updateMessageExtension(message, currentMessagePosition, -2, currentNoticeType)
                        }
                    }
                }
                clearPendingState()
            }

            else -> {}
        }
    }

    private fun inputPanelTopOffset(): Int? {
        return getInputPanelTopOffset()
    }

    /**
     * Called from onResume. It returns early in call mode, without a peer, or while any call is
     * active. With no refresh pending, it also returns early when no paid-chat info has arrived
     * yet or when voice calls are already unlocked. Example: nothing pending and info with
     * voice_call_unlocked false leads to a new request.
     */
    private fun refreshPaidChatIfNeeded() {
        if (voiceCallMode) return
        if (targetUserId == 0L || VoiceCallManager.getInstance().hasActiveCall()) return
        if (!isKeyboardShown && paidChatResponse == null) return
        // 没有待刷新的请求且语音通话已解锁时，无需再次拉取
        if (!isKeyboardShown && paidChatResponse?.voice_call_unlocked == true) return
        isKeyboardShown = false
        imViewModel.refreshPaidChat(targetUserId)
    }

    /**
     * preferLatest true, meaning a call is connected, only marks a refresh as pending. A later
     * call with false performs that refresh once; false without a pending mark does nothing.
     */
    private fun refreshPaidChat(preferLatest: Boolean) {
        if (voiceCallMode) return

        if (preferLatest) {
            isKeyboardShown = true
        } else if (isKeyboardShown && targetUserId != 0L) {
            isKeyboardShown = false
            imViewModel.refreshPaidChat(targetUserId)
        }
    }

    /**
     * Rebuilds the input menu from the current unlock flags. It is skipped before the binding
     * exists and after destroy.
     */
    internal fun refreshUnlockState() {
        if (getBindingOrNull() == null) return
        showInputMenu(
            paidChatResponse?.private_photo_unlocked,
            paidChatResponse?.voice_call_unlocked,
        )
    }

    /**
     * Handles guildResultLiveData, which carries the APPLY_JOIN results started from
     * onSelectChange. Unlike the invite handlers, a success here changes only the target message.
     */
    private fun handleNetStatus(result: NetStatus<*>) {
        when (result.status) {
            NetStatus.Status.LOADING -> {
                showLoading()
            }

            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                val currentNoticeType = pendingInvite
                val currentMessagePosition = messagePosition
                if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                    val extStatus = if (isPaidChat == true) 0 else 1
                    bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                        updateMessageExtension(
                            message,
                            currentMessagePosition,
                            extStatus,
                            currentNoticeType
                        )
                    }
                }
                clearPendingState()
            }

            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils.showToastMessage(result.message)
                if (result.errorCode == 1300022 || result.errorCode == 1300023 || result.errorCode == 1300015) {
                    val currentNoticeType = pendingInvite
                    val currentMessagePosition = messagePosition
                    if (currentMessagePosition != null && isPaidChat != null && currentNoticeType != null) {
                        bChattingAdapter.findMessageByBizId(currentMessagePosition)?.let { message ->
                            updateMessageExtension(message, currentMessagePosition, -2, currentNoticeType)
                        }
                    }
                }
                clearPendingState()
            }

            else -> {}
        }
    }

    private fun revokeChatMessage(message: V2NIMMessage) {
        messageViewModel.revokeMessage(message)
    }

    /**
     * Shows the intimacy rule popup under the intimacy entry, scaled to the visible width and kept
     * inside it. Example with a 1080 px frame starting at 0, anchor centre at x 900 and density 3:
     * the width is 1080×288/375 = 829; the raw x of 900−414 = 486 is clamped to at most 1080−6−829
     * = 245; the arrow margin of 900−245−15 = 640 lies within 24..775, so the arrow still points
     * at the anchor.
     */
    private fun showIntimacyPopup() {
        val currentBinding = getBindingOrNull() ?: return
        val intimacyView = currentBinding.chattingIntimacy
        // Skipped until the entry is on screen and laid out, because its size and window location
        // feed every position below.
        if (!intimacyView.isShown || intimacyView.width <= 0 || intimacyView.height <= 0) return

        // Closes any existing popup first, so only one is ever shown.
        dismissPopup()
        val popupView =
            android.view.LayoutInflater
                .from(this)
                .inflate(R.layout.popup_intimacy_rule, null)
        val rootView = intimacyView.rootView
        val visibleFrame =
            android.graphics.Rect().apply {
                rootView.getWindowVisibleDisplayFrame(this)
            }
        val location = IntArray(2)
        intimacyView.getLocationInWindow(location)
        val anchorCenterX = location[0] + intimacyView.width / 2
        val anchorBottomY = location[1] + intimacyView.height
        // 弹窗宽度按设计稿比例随可见区域宽度缩放
        val availableWidth =
            (visibleFrame.width() * INTIMACY_POPUP_WIDTH_DP / INTIMACY_POPUP_DESIGN_WIDTH_DP).toInt().coerceAtLeast(1)
        popupView.layoutParams = ViewGroup.LayoutParams(availableWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupView.measure(
            View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        val popupWidth = availableWidth
        val popupHeight = popupView.measuredHeight
        val arrowWidth = DensityUtils.dipToPx(this, INTIMACY_POPUP_ARROW_WIDTH_DP.toFloat())
        val arrowMinMargin = DensityUtils.dipToPx(this, INTIMACY_POPUP_ARROW_MIN_MARGIN_DP.toFloat())
        val rawX = anchorCenterX - popupWidth / 2
        // The upper bound is raised to the lower one when the popup is wider than the frame, so
        // coerceIn never gets an empty range, which would throw.
        val clampedX =
            rawX.coerceIn(
                visibleFrame.left + INTIMACY_POPUP_MARGIN_PX,
                maxOf(visibleFrame.left + INTIMACY_POPUP_MARGIN_PX, visibleFrame.right - INTIMACY_POPUP_MARGIN_PX - popupWidth),
            )
        val arrowLeft =
            (anchorCenterX - clampedX - arrowWidth / 2).coerceIn(
                arrowMinMargin,
                (popupWidth - arrowMinMargin - arrowWidth).coerceAtLeast(arrowMinMargin),
            )
        // The popup sits just below the anchor and is pushed up if its measured height would cross
        // the bottom of the visible frame.
        val popupY = anchorBottomY.coerceIn(
            visibleFrame.top + INTIMACY_POPUP_MARGIN_PX,
            maxOf(visibleFrame.top + INTIMACY_POPUP_MARGIN_PX, visibleFrame.bottom - INTIMACY_POPUP_MARGIN_PX - popupHeight),
        )
        // Missing or non-positive values are shown as 0.
        val roundValue = paidChatResponse?.chat_round_value?.takeIf { it > 0 } ?: 0
        val goldValue = paidChatResponse?.gift_gold_per_point?.takeIf { it > 0 } ?: 0

        popupView.findViewById<TextView>(R.id.tv_chat_round_value)?.text =
            ResourceHelper.getFormattedString(R.string.intimacy_chat_round_value, roundValue)
        popupView.findViewById<TextView>(R.id.tv_gift_gold_per_point)?.text =
            ResourceHelper.getFormattedString(R.string.intimacy_gift_gold_per_point, goldValue)
        popupView.findViewById<View>(R.id.iv_intimacy_arrow)?.apply {
            val params = layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.START or Gravity.TOP
            // 箭头对准亲密度入口的中心
            params.leftMargin = arrowLeft
            layoutParams = params
        }

        val popup =
            PopupWindow(
                popupView,
                popupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false,
            ).apply {
                // The popup is neither touchable nor outside-touchable, so touches fall through to
                // the screen. It closes through togglePopup, a touch on the list, the keyboard
                // hiding, or intimacy dropping to 0.
                isTouchable = false
                isOutsideTouchable = false
                isClippingEnabled = false
                setBackgroundDrawable(android.graphics.drawable.ColorDrawable(Color.TRANSPARENT))
                elevation = DensityUtils.dipToPx(
                    this@ChattingActivity,
                    INTIMACY_POPUP_ELEVATION_DP,
                ).toFloat()
            }

        // If showing throws, the popup is dismissed and not stored, so popupWindow stays null.
        try {
            popup.showAtLocation(currentBinding.root, Gravity.NO_GRAVITY, clampedX, popupY)
            popupWindow = popup
        } catch (error: Exception) {
            LogHelper.info(LOG_TAG, "展示亲密度规则弹窗失败: ${error.message}")
            popup.dismiss()
        }
    }

    private var pendingInvite: BrokerNoticeType? = null
    private var lastReadTime:Long = 0

    private val isProcessing = AtomicBoolean(false)

    /**
     * Handles revenue-share and remove-broker-apply replies. A success stores 0 or 1 on the target
     * message, while an error only shows the message text; both clear the pending values.
     */
    private fun handleInviteReplyStatus(status: NetStatus<*>) {
        when (status.status) {
            NetStatus.Status.LOADING -> showLoading()
            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                val noticeType = pendingInvite
                if (messagePosition != null) {
                    val accepted = isPaidChat
                    if (accepted != null && noticeType != null) {
                        val state = if (accepted == true) 0 else 1
                        val message = bChattingAdapter.findMessageByBizId(messagePosition!!)
                        if (message != null) {
                            updateMessageExtension(message, messagePosition!!, state, noticeType)
                        }
                    }
                }
                clearPendingState()
            }
            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils.show(status.message)
                clearPendingState()
            }
            else -> Unit
        }
    }

    /**
     * After one broker invite is accepted, marks the other broker invites in the list as answered,
     * with state 1 stored under each one's own invite id. The source message is skipped, and only
     * invites that are unexpired and still at -1 are changed.
     */
    private fun refreshBrokerInvites(
        source: V2NIMMessage,
        targetType: CustomMessageType,
        brokerNoticeType: BrokerNoticeType,
    ) {
        val sourceMessageId = source.messageId
        for (index in 0 until bChattingAdapter.itemCount) {
            val message = bChattingAdapter.getMessageAt(index) ?: continue
            if (message.messageId == sourceMessageId) {
                continue
            }
            val data = parseBrokerInvite(message)
            if (!isBrokerInviteValid(message, data, targetType, brokerNoticeType) || data == null) {
                continue
            }
            val streamer = data.broker_invite_streamer ?: continue
            val invite = streamer.invite ?: continue
            val inviteId = invite.id
            if (inviteId > 0) {
                updateMessageExtension(message, inviteId, 1, brokerNoticeType)
            }
        }
    }

    /**
     * Builds the long-press menu: Copy for quotable text, Revoke when shouldSkipMessage allows it,
     * and Preview for text with content. Any earlier menu is dismissed first, and the new one is
     * kept in helperPopup so that pause and destroy can close it.
     */
    private fun showMessageMenu(view: View, message: V2NIMMessage) {
        dismissSecondaryPopup()
        val actions = mutableListOf<ActionMenuPopup.ActionItem>()
        if (canQuoteMessage(message)) {
            actions.add(
                ActionMenuPopup.ActionItem(
                    AppResources.DrawableRes.ic_chat_menu_copy,
                    AppResources.StringIds.chat_menu_copy
                ) { copyMessageText(message) }
            )
        }
        if (shouldSkipMessage(message)) {
            actions.add(
                ActionMenuPopup.ActionItem(
                    AppResources.DrawableRes.ic_chat_menu_revoke,
                    AppResources.StringIds.chat_menu_revoke
                ) { revokeChatMessage(message) }
            )
        }
        if (hasCopyableText(message)) {
            actions.add(
                ActionMenuPopup.ActionItem(
                    AppResources.DrawableRes.ic_chat_menu_preview,
                    AppResources.StringIds.chat_menu_preview
                ) { showMessagePreview(message) }
            )
        }
        // When no action applies to the message, no popup is shown.
        if (actions.isEmpty()) {
            return
        }
        val popup = ActionMenuPopup(this, actions)
        popup.show(view, messagePosition)
        helperPopup = popup
    }

    /**
     * Guild-master version of refreshBrokerInvites; it reads the invite from invite_streamer.
     */
    private fun refreshGuildMasterInvites(
        source: V2NIMMessage,
        targetType: CustomMessageType,
        brokerNoticeType: BrokerNoticeType,
    ) {
        val sourceMessageId = source.messageId
        for (index in 0 until bChattingAdapter.itemCount) {
            val message = bChattingAdapter.getMessageAt(index) ?: continue
            if (message.messageId == sourceMessageId) {
                continue
            }
            val data = parseGuildMasterInviteMessage(message)
            if (!isGuildMasterInviteValid(message, data, targetType, brokerNoticeType) || data == null) {
                continue
            }
            val streamer = data.invite_streamer ?: continue
            val invite = streamer.invite ?: continue
            val inviteId = invite.id
            if (inviteId > 0) {
                updateMessageExtension(message, inviteId, 1, brokerNoticeType)
            }
        }
    }

    /**
     * Counts messages whose invite of the given type is still open; the list listener asks for
     * confirmation only when the count exceeds 1. Example: two unexpired, unanswered guild-master
     * invites give 2, so a confirm dialog appears first.
     */
    private fun countMatchingMessages(
        targetType: CustomMessageType,
        brokerNoticeType: BrokerNoticeType,
    ): Int {
        var total = 0
        for (index in 0 until bChattingAdapter.itemCount) {
            if (handleCustomInvite(bChattingAdapter.getMessageAt(index) ?: continue, targetType, brokerNoticeType)) {
                total++
            }
        }
        return total
    }

    /**
     * Handles old-style transfer application replies. Only error code 1300008 marks the target
     * message -2; other errors just show the message text.
     */
    private fun handleExpirableInviteReplyStatus(status: NetStatus<*>) {
        when (status.status) {
            NetStatus.Status.LOADING -> showLoading()
            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                val noticeType = pendingInvite
                if (messagePosition != null) {
                    val accepted = isPaidChat
                    if (accepted != null && noticeType != null) {
                        val state = if (accepted == true) 0 else 1
                        val message = bChattingAdapter.findMessageByBizId(messagePosition!!)
                        if (message != null) {
                            updateMessageExtension(message, messagePosition!!, state, noticeType)
                        }
                    }
                }
                clearPendingState()
            }
            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils.show(status.message)
                // This error code marks the invite state as -2 on the matching message
                if (status.errorCode == 1300008) {
                    val noticeType = pendingInvite
                    if (messagePosition != null && isPaidChat != null && noticeType != null) {
                        val message = bChattingAdapter.findMessageByBizId(messagePosition!!)
                        if (message != null) {
                            updateMessageExtension(message, messagePosition!!, -2, noticeType)
                        }
                    }
                }
                clearPendingState()
            }
            else -> Unit
        }
    }

    /**
     * Guild-center-to-broker version of refreshBrokerInvites; it reads the invite from
     * invite_broker.
     */
    private fun refreshCenterInvites(
        source: V2NIMMessage,
        targetType: CustomMessageType,
        brokerNoticeType: BrokerNoticeType,
    ) {
        val sourceMessageId = source.messageId
        for (index in 0 until bChattingAdapter.itemCount) {
            val message = bChattingAdapter.getMessageAt(index) ?: continue
            if (message.messageId == sourceMessageId) {
                continue
            }
            val data = parseGuildCenterInviteMessage(message)
            if (!isGuildCenterInviteValid(message, data, targetType, brokerNoticeType) || data == null) {
                continue
            }
            val streamer = data.invite_broker ?: continue
            val invite = streamer.invite ?: continue
            val inviteId = invite.id
            if (inviteId > 0) {
                updateMessageExtension(message, inviteId, 1, brokerNoticeType)
            }
        }
    }

    /**
     * Same handling for new-style transfer application replies.
     */
    private fun handleExpirableInviteAnswerStatus(status: NetStatus<*>) {
        when (status.status) {
            NetStatus.Status.LOADING -> showLoading()
            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                val noticeType = pendingInvite
                if (messagePosition != null) {
                    val accepted = isPaidChat
                    if (accepted != null && noticeType != null) {
                        val state = if (accepted == true) 0 else 1
                        val message = bChattingAdapter.findMessageByBizId(messagePosition!!)
                        if (message != null) {
                            updateMessageExtension(message, messagePosition!!, state, noticeType)
                        }
                    }
                }
                clearPendingState()
            }
            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils.show(status.message)
                // This error code marks the invite state as -2 on the matching message
                if (status.errorCode == 1300008) {
                    val noticeType = pendingInvite
                    if (messagePosition != null && isPaidChat != null && noticeType != null) {
                        val message = bChattingAdapter.findMessageByBizId(messagePosition!!)
                        if (message != null) {
                            updateMessageExtension(message, messagePosition!!, -2, noticeType)
                        }
                    }
                }
                clearPendingState()
            }
            else -> Unit
        }
    }

    /**
     * Uses the cached profile when there is one. Otherwise it builds a stub whose nickname is the
     * uid as text, so a gift animation can still name a sender or receiver.
     */
    private fun resolveUserBasicInfo(message: V2NIMMessage, uid: Long): UserBasicInfo {
        val responseUserInfo = UserInfoCacheManager.getInstance().getCachedUserInfo(uid)
        if (responseUserInfo != null) {
            return responseUserInfo.user_base_info
        }
        return UserBasicInfo().apply {
            this.uid = uid
            this.nickname = uid.toString()
        }
    }

    /**
     * A success refreshes the header, and error 1100028 closes and deletes the conversation. Other
     * errors are ignored.
     */
    private fun handleUserInfoStatus(status: NetStatus<ResponseUserInfo>) {
        when (status.status) {
            NetStatus.Status.SUCCESS -> updateUserInfo(status.data)
            NetStatus.Status.ERROR -> {
                if (status.errorCode == 1100028) {
                    closeConversation(status.message)
                }
            }
            else -> Unit
        }
    }

    /**
     * Prefers the client id carried in the photo payload and falls back to the message's own; a
     * blank id on both sides reaches the unlock request as null.
     */
    private fun unlockPrivatePhotoMessage(
        message: V2NIMMessage,
        data: CustomPrivatePhotoMessageData,
    ) {
        val msgClientId = data.msg_client_id?.takeIf { it.isNotBlank() }
            ?: message.messageClientId?.takeIf { it.isNotBlank() }
        isResumed = true
        imViewModel.unlockPrivatePhoto(msgClientId)
    }

    private fun resetChatState() {
        sendMode = ChatMode.Normal
    }

    /**
     * The tag lookup keeps repeated taps from opening a second unlock dialog. A missing price is
     * shown as 0 through CountTextDecorator.
     */
    private fun showPrivatePhotoUnlockDialog(
        message: V2NIMMessage,
        data: CustomPrivatePhotoMessageData,
    ) {
        if (supportFragmentManager.findFragmentByTag("PrivatePhotoUnlockDialog") != null) {
            return
        }
        val amount = data.unlock_price ?: 0
        val dialog = CommDialogFragment.newWithButtons(
            "",
            "",
            getFormattedString(AppResources.StringIds.private_photo_unlock_confirm),
            getFormattedString(AppResources.StringIds.private_photo_unlock_cancel),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    unlockPrivatePhotoMessage(message, data)
                }

                override fun onCancel() = Unit
            }
        )
        dialog.setTextLoadListener(CountTextDecorator(amount))
        dialog.show(supportFragmentManager, "PrivatePhotoUnlockDialog")
    }

    /**
     * On success, updates the cached relation type and the follow state; a null relation type
     * keeps the type already cached.
     */
    private fun handleRelationStatus(status: NetStatus<out Pair<Int, *>>) {
        handleNetStatus(status) { pair ->
            val relationType: Int? = pair.first
            val info = userInfo
            if (info != null) {
                info.relation_type = relationType ?: info.relation_type
                UserInfoCacheManager.getInstance().cacheUserInfo(info)
            }
            setFollowState(isActiveStatus(relationType!!))
        }
    }

    /**
     * Runs only once: the finishing flag blocks repeat calls and lets onDeleteConversationResult
     * act. Without a conversation id the screen finishes at once; otherwise the conversation is
     * deleted together with its roaming copy, and the screen finishes when that result arrives.
     */
    private fun closeConversation(message: String) {
        if (finishing) return
        finishing = true
        dismissLoading()
        showToast(message)
        if (conversationId.isBlank()) {
            finish()
            return
        }
        conversationViewModel.deleteConversation(conversationId, deleteRoam = true)
    }
    /**
     * Voice-call banner controller. initExtras creates it only in call mode, and it is reset when
     * call mode ends or the activity is destroyed.
     */
    private var dialogHelper: VoiceCallBannerController? = null

    /**
     * Undoes applyInsets: removes its insets listener and restores full size with no top margin.
     * Returns early when the parameters are already in that state, which avoids a needless layout
     * pass.
     */
    private fun resetVideoLayoutParams(binding: ActivityChattingBinding) {
        val video = binding.voiceCallBgVideo
        ViewCompat.setOnApplyWindowInsetsListener(video, null)
        val params = video.layoutParams as? FrameLayout.LayoutParams ?: return
        if (params.width == -1 && params.height == -1 && params.topMargin == 0) {
            return
        }
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.height = FrameLayout.LayoutParams.MATCH_PARENT
        params.topMargin = 0
        video.layoutParams = params
    }

    /**
     * A menu item without a MediaSource tag arrives here as null and is ignored; any other source
     * is handled by a coroutine on lifecycleScope.
     */
    private fun sendPreparedMessage(actual: MediaSource?, extra: Boolean) {
        actual ?: return

        lifecycleScope.launch {
            SourceSelectionCoroutine(actual, this@ChattingActivity, extra)()
        }
    }

    /**
     * Acts only after closeConversation has started the delete. The screen finishes on both
     * success and error; an error is only logged.
     */
    private fun onDeleteConversationResult(status: NetStatus<*>) {
        if (!finishing) {
            return
        }

        when (status.status) {
            NetStatus.Status.SUCCESS -> finish()
            NetStatus.Status.ERROR -> {
                LogHelper.error(TAG, "delete cross-region conversation failure: ${status.message}")
                finish()
            }
            else -> {}
        }
    }

    /**
     * Prefers a local file path over the URL, and turns a relative URL into an absolute one.
     * Returns null when the message is not audio or has neither a path nor a URL.
     */
    private fun getAudioPlayPath(audio: V2NIMMessage): String? {
        val attachment = audio.attachment as? V2NIMMessageAudioAttachment ?: return null

        return if (!attachment.path.isNullOrBlank()) {
            attachment.path
        } else if (!attachment.url.isNullOrBlank()) {
            attachment.url.toAbsoluteUrl()
        } else {
            null
        }
    }

    /**
     * Returns true and shows a toast while a call is active. The input panel uses this as its
     * mode-switch interceptor, so the input mode cannot change during a call.
     */
    private fun blockIfVoiceCallActive(): Boolean {
        if (!(VoiceCallManager.getInstance().hasActiveCall())) {
            return false
        }

        showToastRes(R.string.voice_call_in_progress)

        return true
    }

    /**
     * Adds a locally inserted message of this conversation to the list and scrolls down. A reply
     * parent, when given, is stored as the reply_parent_msg extension; onMessageReadyToSend reads
     * that extension to choose replyMessage over sendMessage.
     */
    private fun refreshMessageState(last: V2NIMMessage?, current: V2NIMMessage?) {
        if (last == null || last.conversationId != conversationId) {
            return
        }

        if (current != null) {
            last.putExtension("reply_parent_msg", current)
        }

        LogHelper.verbose("LocalMessageTag", "Local State:${last.sendingState.name}")

        bChattingAdapter.addMessage(last)
        scrollToBottomIfNeeded()
    }

    /**
     * Receives every history result. A success with an empty page sets the load type to NO_DATA.
     * When initialLoadPending is set, only messages that are not older than the last item and not
     * already listed are appended. Otherwise the page goes to insertHistoryMessages. An error
     * resets both load flags.
     */
    private fun onHistoryMessagesLoaded(status: NetStatus<List<V2NIMMessage>>) {
        isLoading.set(false)

        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                val data = status.data
                loadType = if (!data.isNullOrEmpty()) {
                    MessageLoadType.MESSAGE_LOAD_TYPE_LOAD_COMPLETE
                } else {
                    MessageLoadType.MESSAGE_LOAD_TYPE_NO_DATA
                }

                if (initialLoadPending.get()) {
                    val latest = filterMessagesAfterLatest(data ?: emptyList())
                    if (latest.isNotEmpty()) {
                        // The bottom position is sampled before the append, because adding items
                        // moves the bottom of the list.
                        val atBottom = isAtBottom()
                        lifecycleScope.launch {
                            val enriched = messageViewModel.enrichReplyParents(latest, SCROLL_DELAY_MS)
                            bChattingAdapter.addMessages(enriched)
                            if (atBottom) {
                                scrollToBottomIfNeeded()
                            }
                        }
                    }
                    initialLoadPending.set(false)
                    loadingMore.set(false)
                } else {
                    insertHistoryMessages(data ?: emptyList())
                }
            }
            NetStatus.Status.ERROR -> {
                loadType = MessageLoadType.MESSAGE_LOAD_TYPE_LOAD_COMPLETE
                showToast(status.message)
                initialLoadPending.set(false)
                loadingMore.set(false)
            }
            else -> {}
        }
    }

    /**
     * Restores the saved send mode; a missing or unknown name falls back to Normal.
     */
    private fun restorePictureSendMode(bundle: Bundle?) {
        val value = bundle?.getString("KEY_PICTURE_SEND_MODE") ?: return

        sendMode = ChatMode.entries.firstOrNull { it.name == value }
            ?: ChatMode.Normal
    }

    /**
     * Guarded by its fragment tag, so repeated taps show only one dialog. The intimacy needed for
     * calls is passed in.
     */
    internal fun showVoiceCallIntimacyDialog() {
        if (supportFragmentManager.findFragmentByTag("VoiceCallIntimacyLimitDialog") != null) {
            return
        }

        VoiceCallIntimacyLimitDialog
            .newInstance(paidChatResponse?.voice_call_unlock_value)
            .show(supportFragmentManager, "VoiceCallIntimacyLimitDialog")
    }

    /**
     * Applies SDK modifications for this conversation. Deleted messages become recall tips; other
     * messages replace their list item after getting back the reply parent held locally.
     */
    private fun updateMessages(messages: List<V2NIMMessage>?) {
        if (messages.isNullOrEmpty()) {
            return
        }

        for (message in messages) {
            if (message.conversationId != conversationId) {
                continue
            }

            if (message.isDeleted) {
                handleRecallTip(message)

                continue
            }

            restoreReplyParent(message)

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

    /**
     * Leaves call mode. The intent extras are cleared so that initContent will not re-enter call
     * mode if the activity is recreated, back presses are released, the video is stopped and its
     * layout restored, and the header comes back. Official accounts keep the profile and more
     * buttons hidden, and intimacy shows only when it is positive.
     */
    private fun resetVoiceCallState() {
        voiceCallMode = false
        closeOnVoiceCallEnd = false
        intent.putExtra("KEY_VOICE_CALL_MODE", false)
        intent.putExtra("KEY_VOICE_CALL_CLOSE_ON_END", false)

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

        val isOfficial = OfficialAccountManager.buildOfficialAccount(targetUserId.toString()) != null

        binding.llProfile.visibility = if (isOfficial) View.GONE else View.VISIBLE
        binding.titleMore.visibility = if (isOfficial) View.GONE else View.VISIBLE
        binding.chattingIntimacy.visibility =
            if (!isOfficial && (userInfo?.intimacy_value ?: 0) > 0) View.VISIBLE else View.GONE

        if (::bChattingAdapter.isInitialized) {
            bChattingAdapter.setEditMode(false)
        }

        refreshUnlockState()
    }

    /**
     * Shows the per-minute price confirmation at most once. On confirm it shows loading and runs
     * the permission check, which starts the call.
     */
    private fun showVoiceCallStartConfirm(callType: Int) {
        if (supportFragmentManager.findFragmentByTag("VoiceCallStartConfirmDialog") != null) {
            return
        }

        VoiceCallStartConfirmDialog
            .newInstance(paidChatResponse?.voice_call_price_per_minute)
            .setOnResultListener { _ ->
                showLoading()
                lifecycleScope.launch {
                    checkVoiceCallPermission(true, callType)
                }
            }
            .show(supportFragmentManager, "VoiceCallStartConfirmDialog")
    }

    /**
     * Keeps only messages of this conversation, plays the animation for gift messages, then
     * appends the messages with their reply parents filled in. Bottom position and keyboard
     * visibility are sampled before appending; the list scrolls only if it was at the bottom, and
     * the unread count is cleared afterwards.
     */
    private fun appendIncomingMessages(messages: List<V2NIMMessage>?) {
        val filtered = arrayListOf<V2NIMMessage>()

        messages?.forEach { msg ->
            if (msg.conversationId == conversationId) {
                handleGiftMessage(msg)
                filtered.add(msg)
            }
        }

        if (filtered.isEmpty()) {
            return
        }

        val atBottom = isAtBottom()
        val keyboardVisible = isKeyboardVisible()

        lifecycleScope.launch {
            val enriched = messageViewModel.enrichReplyParents(filtered, SCROLL_DELAY_MS)

            bChattingAdapter.addMessages(enriched)

            if (atBottom) {
                scrollToBottomAfterLayout(keyboardVisible)
            }

            clearUnreadCount()
        }
    }

    /**
     * Posts the scroll so it runs after pending layout. The binding is read again inside the post,
     * because the activity may be destroyed by then.
     */
    private fun scrollToBottomIfNeeded() {
        val binding = binding ?: return

        if (bChattingAdapter.itemCount <= 0) {
            return
        }

        binding.chatRecyclerview.post {
            val currentBinding = getBindingOrNull() ?: return@post
            val lastPosition = bChattingAdapter.itemCount - 1
            if (lastPosition >= 0) {
                currentBinding.chatRecyclerview.smoothScrollToPosition(lastPosition)
            }
        }
    }

    /**
     * The first page replaces the list in reversed order and jumps to the bottom. Later pages drop
     * messages already listed, are sorted by creation time and prepended, and the earlier scroll
     * position is restored through resetChatScroll.
     */
    private fun insertHistoryMessages(raw: List<V2NIMMessage>) {
        if (raw.isEmpty()) {
            return
        }

        lifecycleScope.launch {
            val enriched = messageViewModel.enrichReplyParents(raw, SCROLL_DELAY_MS)

            if (hasMore) {
                bChattingAdapter.setMessages(enriched.asReversed())

                scrollToBottomOnLayout()
                hasMore = false

            } else {
                val messages = filterNewMessages(enriched)
                if (messages.isNotEmpty()) {
                    sortMessagesByTime(messages)
                    bChattingAdapter.prependMessages(messages)
                    refreshLatestMessagesStatic(this@ChattingActivity)
                }
            }
        }
    }

    /*********************Record audio *************************************/
    private fun showVoiceRecordOverlay() {
        // Shows the overlay at volume level 1 and a time of 1s, with the hint in its inactive
        // state.
        val binding = binding ?: return

        binding.voiceRecordOverlayLayout.visibility = View.VISIBLE
        binding.recordVolume.volumeLevel = 1
        binding.recordTime.text = formatDuration(0)
        setVoiceRecording(false)
    }

    /**
     * The mode is read before it is reset to Normal, so this pick is sent the way it was requested
     * and the next pick defaults to a normal image. Only the first selected media item is used; an
     * empty or null list sends nothing.
     */
    private fun onPictureSelected(medias: ArrayList<LocalMedia>?) {
        isResumed = false

        val current = sendMode

        resetChatState()

        val bestPath = medias?.takeIf { it.isNotEmpty() }
            ?.get(0)
            ?.let { PictureSelectionHelper.bestPath(this, it) }
            ?: return

        when (current) {
            ChatMode.Normal -> sendImageMessage(bestPath)
            ChatMode.Private -> sendPrivatePhoto(bestPath)
        }
    }

// Part of the chat screen: voice-call start and permission check, message sorting,
// sending and recall handling, intimacy updates, and scroll-to-bottom helpers.
// Members used here that are declared elsewhere in the class or in BaseActivity:
//   val imViewModel
//   protected val binding
//   protected val bindingOrNull
//   fun pauseInputPanel()
//   fun refreshUnlockState()
//   fun refreshMessageState(message: V2NIMMessage, message1: V2NIMMessage?)
//   fun handleRecallTip(refer: V2NIMMessageRefer)
//   fun buildReferKey(refer: V2NIMMessageRefer): String
//   fun startVoiceCallWithCheck(mode: Int)
//   fun updateSentMessage(message: V2NIMMessage?)
//   fun scrollToLastItem()
//   fun onSendFailed()
//   fun dismissLoading()
//   fun showToast(message: String)
//   fun showToastRes(resId: Int)
//   fun handleNetStatus(status, showLoading, onResult)
    private var helperPopup: ActionMenuPopup? = null
    private var resultType: ResultType? = null
    /**
     * Second popup slot; dismissPopup closes it along with popupWindow.
     */
    private var recordPopup: PopupWindow? = null

    /**
     * Applies intimacy pushes for this peer. It updates the stored value and the entry, hides the
     * entry in call mode or at 0 (closing its popup), and requests fresh paid-chat info.
     */
    private fun onIntimacyChanged(event: IntimacyValueChangedEvent?) {
        if (event != null && event.uid == targetUserId) {
            userInfo?.intimacy_value = event.intimacyValue
            binding.chattingIntimacy.setIntimacyValue(event.intimacyValue)
            binding.chattingIntimacy.isVisible = !voiceCallMode && event.intimacyValue > 0
            if (event.intimacyValue <= 0) {
                dismissPopup()
            }
            imViewModel.refreshPaidChat(targetUserId)
        }
    }

    /**
     * Waits for the next global layout with a one-shot listener, then scrolls in three steps: a
     * smooth scroll right away, another one after 150 ms when animate is true or 300 ms otherwise,
     * and a jump 100 ms after that. All three steps use the index taken at the first one.
     */
    private fun scrollToBottomAfterLayout(animate: Boolean) {
        val viewBinding = bindingOrNull ?: return
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val binding = bindingOrNull ?: return
                binding.chatRecyclerview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                binding.chatRecyclerview.post {
                    val currentBinding = bindingOrNull ?: return@post
                    val adapter = bChattingAdapter
                    val lastIndex = adapter.itemCount - 1
                    if (lastIndex < 0) return@post
                    currentBinding.chatRecyclerview.smoothScrollToPosition(lastIndex)
                    val delay = if (animate) SCROLL_DELAY_MS / 2 else SCROLL_DELAY_MS
                    currentBinding.chatRecyclerview.postDelayed({
                        val finalBinding = bindingOrNull ?: return@postDelayed
                        finalBinding.chatRecyclerview.smoothScrollToPosition(lastIndex)
                        finalBinding.chatRecyclerview.postDelayed({
                            bindingOrNull?.chatRecyclerview?.scrollToPosition(lastIndex)
                        }, 100)
                    }, delay)
                }
            }
        }.let { viewBinding.chatRecyclerview.viewTreeObserver.addOnGlobalLayoutListener(it) }
    }

    /**
     * Sorts in place by ascending createTime, so the list passed in must be mutable.
     */
    private fun sortMessagesByTime(list: List<V2NIMMessage>) {
        Collections.sort(list) { message, message1 -> message.createTime.compareTo(message1.createTime) }
    }

    /**
     * Turns revoke notifications for this conversation into recall tips; notifications without a
     * message reference are skipped.
     */
    private fun handleRevokeNotifications(list: List<V2NIMMessageRevokeNotification>?) {
        if (list.isNullOrEmpty()) return
        for (notification in list) {
            val refer = notification.messageRefer ?: continue
            if (refer.conversationId != conversationId) continue
            handleRecallTip(refer)
        }
    }

    /**
     * Handles a message that has been inserted locally. A text message takes the oldest queued
     * reply target; the message is added to the list and sent 200 ms later, as a reply when it
     * carries a reply parent. A failed insert sets initialLoadPending and reloads newer messages.
     */
    private fun onMessageReadyToSend(status: NetStatus<V2NIMMessage>) {
        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                val data = status.data
                if (data != null) {
                    // A text message takes the oldest pending message along, if there is one
                    refreshMessageState(
                        data,
                        if (data.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT && !pendingMessages.isEmpty())
                            pendingMessages.removeFirst() else null
                    )
                    Handler(Looper.getMainLooper()).postDelayed({
                        val parent = data.getExtraObject("reply_parent_msg") as V2NIMMessage?
                        if (parent != null) {
                            messageViewModel.replyMessage(data, parent)
                        } else {
                            messageViewModel.sendMessage(data, conversationId)
                        }
                    }, 200L)
                }
            }
            NetStatus.Status.ERROR -> {
                initialLoadPending.set(true)
                loadNewerMessages()
            }
            else -> {}
        }
    }

    /**
     * Jumps to the last item. After 100 ms it scrolls there smoothly, after SCROLL_DELAY_MS it
     * jumps again, and 200 ms later it falls back to scrollToLastItem if the last item is still
     * not visible.
     */
    private fun scrollToBottom() {
        if (bChattingAdapter.itemCount == 0) return
        val viewBinding = bindingOrNull ?: return
        val lastIndex = bChattingAdapter.itemCount - 1
        viewBinding.chatRecyclerview.scrollToPosition(lastIndex)
        viewBinding.chatRecyclerview.postDelayed({
            bindingOrNull?.let {
                it.chatRecyclerview.smoothScrollToPosition(lastIndex)
                it.chatRecyclerview.postDelayed({
                    bindingOrNull?.let { current ->
                        current.chatRecyclerview.scrollToPosition(lastIndex)
                        current.chatRecyclerview.postDelayed({
                            if (bindingOrNull != null && layoutManager.findLastVisibleItemPosition() < lastIndex) {
                                scrollToLastItem()
                            }
                        }, 200)
                    }
                }, SCROLL_DELAY_MS)
            }
        }, 100)
    }

    /**
     * Starts the voice-call flow with scene 2; the list listener calls this for call-record cards.
     */
    private fun loadPreviousPage() {
        startVoiceCallWithCheck(2)
    }

    /**
     * A success reports the callback extension to imViewModel. Both outcomes refresh the message
     * item so its sending state is shown. Error 20001 opens the first top-up promotion instead of
     * a toast; other errors show any non-empty message text as a toast.
     */
    private fun onSendMessageResult(status: NetStatus<V2NIMMessage>) {
        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                imViewModel.messageSendSuccess(status.data.callbackExtension)
                addMessage(status.data)
            }
            NetStatus.Status.ERROR -> {
                addMessage(status.data)
                val message: CharSequence? = status.message
                if (!message.isNullOrEmpty() && status.errorCode != 20001) {
                    showToast(status.message)
                }
                // Error 20001 opens a dialog instead of a toast
                if (status.errorCode == 20001) {
                    AppManager.getInstance().showFirstTopUpPromo(
                        this,
                        supportFragmentManager,
                        "1v1\u53d1\u9001\u6d88\u606f",
                        null
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Closes both popup slots; a slot that is null is skipped.
     */
    private fun dismissPopup() {
        recordPopup?.dismiss()
        recordPopup = null
        popupWindow?.dismiss()
        popupWindow = null
    }

    /**
     * A successful revoke inserts a recall tip for the revoked message. A failure shows the error
     * text, or a generic failure text when there is none.
     */
    private fun onRevokeResult(status: NetStatus<V2NIMMessage>) {
        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                val data = status.data
                if (data != null) {
                    handleRecallTip(data)
                }
            }
            NetStatus.Status.ERROR -> {
                showToast(status.message ?: getString(AppResources.StringIds.operationFailed))
            }
            else -> {}
        }
    }

    /**
     * The dedupe key is removed before the status is checked, so a later recall event can retry
     * after a failed insert. On success, the revoked item is replaced by the tip message.
     */
    private fun onRecallInsertResult(status: NetStatus<RecallLocalInsertResult>) {
        status.data?.let { messageIdSet.remove(buildReferKey(it.revokedMessageRefer)) }
        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                val result = status.data ?: return
                val recallMessage = result.recallMessage ?: return
                bChattingAdapter.replaceMessage(result.revokedMessageRefer, recallMessage)
            }
            NetStatus.Status.ERROR -> {
                LogHelper.d(TAG, "insert recall tip local failure: ${status.message}")
            }
            else -> {}
        }
    }

    private fun openUserHomePage(userId: Long) {
        UserHomePageActivity.start(this, userId)
    }

    private fun dismissSecondaryPopup() {
        helperPopup?.dismiss()
        helperPopup = null
    }

    private fun onActionStatus(status: NetStatus<*>) {
        handleNetStatus(status) {
            ToastUtils.show(AppResources.StringIds.actionSucceeded)
        }
    }

    private fun sendEmojiMessage(text: String) {
        messageViewModel.sendEmojiMessageToLocal(text, conversationId)
    }

    private fun openUserHomePageWithInfo(info: UserBasicInfo) {
        UserHomePageActivity.startFromUser(this, info)
    }

    private fun sendImageMessage(path: String) {
        messageViewModel.sendImageMessageToLocal(path, conversationId)
    }

    /**
     * Refuses while in call mode or while a call is active. Otherwise it hides the input panels,
     * asks for permissions and starts an outgoing call with the peer's name, avatar and price; the
     * name falls back to draftText. A denial only dismisses the loading indicator.
     */
    internal suspend fun checkVoiceCallPermission(voiceCall: Boolean, mode: Int) {
        if (voiceCallMode || VoiceCallManager.getInstance().hasActiveCall()) {
            dismissLoading()
            showToastRes(AppResources.StringIds.voiceCallUnavailable)
            refreshUnlockState()
            return
        }
        pauseInputPanel()
        val granted = PermissionHelper.requestPermissionWithTexts(this, lifecycleScope)
        if (granted) {
            VoiceCallManager.getInstance().startOutgoingCall(
                targetUserId,
                userInfo?.user_base_info?.nickname ?: draftText,
                userInfo?.user_base_info?.avatar,
                paidChatResponse?.voice_call_price_per_minute,
                mode,
                voiceCall
            )
        } else {
            dismissLoading()
        }
    }

    private lateinit var userMoreLauncher: ActivityResultLauncher<Intent>

    /**
     * Hides the overlay and resets its hint, volume, timer and text. msgResId, when given, is
     * shown as a toast; onRecordFinished uses this for a recording that is sent.
     */
    private fun hideVoiceRecordOverlay(msgResId: Int? = null) {
        getBindingOrNull()?.run {
            voiceRecordOverlayLayout.visibility = View.GONE
            voiceRecordBubbleHintTextView.background = null
            recordVolume.volumeLevel = 0
            resetRecordTimer()
            recordTime.text = formatDuration(0)
            isVoiceRecording = false
            msgResId?.let { ToastUtils.showToastResId(it) }
        }

    }

    /**
     * Receives private photo send results; a success reloads newer messages into the list.
     */
    private fun onLoadReadyStatus(activity: ChattingActivity, netStatus: NetStatus<Boolean>) {
        // The flag is set before loadNewerMessages is called, so it is already true when that
        // load starts.
        activity.handleNetStatus(netStatus, onSuccess = { _: Boolean ->
            activity.initialLoadPending.set(true)
            activity.loadNewerMessages()
        })
    }

    private fun sendPrivatePhoto(filePath: String) {
        imViewModel.sendPrivatePhoto(filePath, targetUserId)
    }

    /**
     * Extends the background video under the status bar by giving it a negative top margin equal
     * to the status bar height; a 72 px status bar gives topMargin -72. The layout parameters are
     * rewritten only when they differ, and insets are requested right away so the listener runs.
     */
    private fun applyInsets() {
        val view = getBinding().voiceCallBgVideo
        // 背景视频延伸到状态栏下方
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            val params = v.layoutParams as? FrameLayout.LayoutParams
            if (params != null) {
                val topMargin = -top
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
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /**
     * Refuses while in call mode or during an active call. Otherwise it starts directly when the
     * user chose to skip the confirmation, or shows the price dialog first.
     */
    internal fun startVoiceCallWithCheck(
        scene: Int,
    ) {

        if (voiceCallMode || VoiceCallManager.getInstance().hasActiveCall()) {
            showToastRes(AppResources.StringIds.voiceCallBusy)
            refreshUnlockState()
            return
        }

        if (AppPreferences.getInstance().isVoiceCallStartConfirmSkipped) {
            lifecycleScope.launch {
                checkVoiceCallPermission(true, scene)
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

    /**
     * Removes any pending tick and runs one at once; that tick schedules the next.
     */
    private fun restartRecordTimer() {
        mainHandler.removeCallbacks(overlayTimerRunnable)
        overlayTimerRunnable.run()
    }

    /**
     * Registers only while chat input is enabled, that is, outside call mode. onDestroy makes the
     * same check when it releases the listener.
     */
    private fun registerAudioListener() {
        if (isChatInputEnabled()) {
            VoiceMessageMediaManager.setListenerForOwner(this, audioRecordListener)
        }
    }

    /**
     * Creates the scoped gift manager on the gift container and combo view; this runs from
     * initPreferences and again on every onResume. While an animation plays, the container
     * consumes every touch so the list underneath cannot be tapped; when it stops, touches pass
     * through again.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initializeGiftAnim() {
        val config = GiftManagerConfig.defaultConfig()
        val manager = GiftManager.getScoped(this, getAnalyticsPage())
        ((manager)).initialize(
            getBinding().giftContainer,
            null,
            getBinding().comboCountView,
            config
        )
        manager.setListener(object : GiftAnimCallback {
            override fun onGiftAnim(model: GiftAnimModel?) {
                LogHelper.d(TAG, "Gift OnPlayStatusListener")
                val activeBinding = getBindingOrNull() ?: return
                if (model != null) {
                    activeBinding.giftContainer.isClickable = true
                    activeBinding.giftContainer.setOnTouchListener { v, event ->
                        // Consume all touch events to prevent passing through
                        true
                    }
                    LogHelper.d(TAG, "Gift Playing...，GiftId: ${model.giftPlayInfo.gid}")
                } else {
                    activeBinding.giftContainer.isClickable = false
                    activeBinding.giftContainer.setOnTouchListener(null)
                    LogHelper.d(TAG, "Gift Stop!")
                }
            }
        })
        giftAnimManager = manager
    }

    private fun clearAudioPlayback() {
        VoiceMessageMediaManager.stopPlayback()
    }

    /**
     * Builds a gift animation from a gift message. Returns null when the gift info, the message or
     * the gift's play info is missing. Sender and receiver come from the user cache or from uid
     * stubs.
     */
    private fun buildGiftAnimModel(
        message: V2NIMMessage?,
        giftMessageData: CustomGiftMessageData?
    ): GiftAnimModel? {
        val giftInfo = giftMessageData?.send_gift?.im_send_gift_info ?: return null
        val sender = resolveUserBasicInfo(message ?: return null, giftInfo.sender_uid)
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
            receiverList = receiver,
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

    /**
     * Pads the bottom view by the system bar inset, so the input stays above the navigation bar.
     */
    private fun applyBottomSystemBarPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottomBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(0, 0, 0, bottomBar.bottom)
        return insets
    }

    /**
     * Shows the fetched private photo once the request succeeds.
     */
    private fun onPrivatePhotoNetStatus(activity: ChattingActivity, netStatus: NetStatus<PrivatePhotoGetResponse>) {
        activity.handleNetStatus(netStatus, onSuccess = { data: PrivatePhotoGetResponse ->
            activity.showPrivatePhotoPreview(activity, data)
        })
    }

    /**
     * Stops playback when the recalled message is the audio currently playing; nothing happens
     * when no audio is playing.
     */
    private fun stopMatchingAudioPlayback(refer: V2NIMMessageRefer) {
        val playingMessageId = VoiceMessageMediaManager.getPlayingIdValue() ?: return
        for (index in 0 until bChattingAdapter.itemCount) {
            val message = bChattingAdapter.getMessageAt(index) ?: continue
            if (message.messageType != V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO) {
                continue
            }
            if (message.messageId != playingMessageId) {
                continue
            }
            if (isSameMessage(message, refer)) {
                clearAudioPlayback()
                return
            }
        }
    }

    /**
     * Builds the recall dedupe key from the most specific id available. A reference with client id
     * abc gives client:abc. Without a client id but with server id 42 it gives server:42. With
     * neither, it joins the conversation, sender and create time.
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

    /**
     * Copies a relation type returned by the more screen into the user cache. A missing extra
     * reads as -1 and is ignored.
     */
    private fun onUserMoreResult(activity: ChattingActivity, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val relationType = result.data?.getIntExtra("relation_key", -1) ?: -1
            if (relationType >= 0) {
                UserInfoCacheManager.getInstance().updateRelationType(activity.targetUserId, relationType)
            }
        }
    }

    /**
     * Shows a toast when the response has no image URL; otherwise opens the preview unless one is
     * already attached.
     */
    private fun showPrivatePhotoPreview(activity: ChattingActivity, data: PrivatePhotoGetResponse) {
        val imageUrl = data.image_url
        if (imageUrl.isNullOrBlank()) {
            ToastUtils.showToastResId(AppResources.StringIds.privatePhotoUnavailable)
            return
        }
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
        SoftKeyboardUtils.hideSoftKeyboard(activity)
        activity.finish()
    }

    /**
     * Stops the overlay timer and resets lastReadTime.
     */
    private fun resetRecordTimer() {
        mainHandler.removeCallbacks(overlayTimerRunnable)
        lastReadTime = 0L
    }

    /**
     * True for non-deleted text messages whose text is not blank.
     */
    private fun hasCopyableText(message: V2NIMMessage): Boolean {
        if (message.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT) {
            val text = message.text
            if (!text.isNullOrBlank() && !message.isDeleted) {
                return true
            }
        }
        return false
    }

    /**
     * On OK, sends the first selected picture; any other result resets sendMode to Normal.
     */
    private fun onPictureResult(activity: ChattingActivity, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.onPictureSelected(PictureSelector.obtainSelectorList(result.data))
            return
        }
        activity.resetChatState()
    }

    /**
     * The triple holds (enabled, count, price). It is passed to updateInputHint as giftCount =
     * second item, canSend = first item and chatPrice = third item.
     */
    private fun onInputHintChanged(activity: ChattingActivity, triple: Triple<Boolean, Int, Int>) {
        val (isEnabled, hintResId, extra) = triple
        activity.updateInputHint(hintResId, isEnabled, extra)
    }

    /**
     * Opens the more screen only when the peer's profile is cached. It passes the relation type
     * and the result key relation_key, which onUserMoreResult reads.
     */
    private fun onUserMoreClick(activity: ChattingActivity, view: View) {
        val userInfo = UserInfoCacheManager.getInstance().getCachedUserInfo(activity.targetUserId)
        if (userInfo != null) {
            val relationType = userInfo.relation_type

            UserMoreActivity.createIntent(activity, activity.targetUserId, relationType, "relation_key")
                .let { activity.userMoreLauncher.launch(it) }
        }
    }

    /**
     * Closes the intimacy popup when it is showing, and shows it otherwise.
     */
    private fun togglePopup() {
        val popup = popupWindow
        if (popup != null && popup.isShowing) {
            dismissPopup()
            return
        }
        showIntimacyPopup()
    }

    private fun shouldSkipMessage(message: V2NIMMessage): Boolean {
        return false
    }

    /**
     * Stores the paid-chat info and rebuilds the input menu.
     */
    private fun onPaidChatInfo(activity: ChattingActivity, response: PaidChatResponse?) {
        activity.setPaidChatInfo(response!!)
    }

    private fun onAvatarClick(activity: ChattingActivity, view: View) {
        activity.openUserHomePage(activity.targetUserId)
    }

    // 用本地缓存中同一条消息的回复父消息补全传入的消息
    private fun restoreReplyParent(message: V2NIMMessage) {
        val cachedMessage = bChattingAdapter.findMessageByKey(message.messageKey()) ?: return
        val replyParent = cachedMessage.getLocalExtra("reply_parent_msg") as V2NIMMessage? ?: return
        message.putLocalExtra("reply_parent_msg", replyParent)
    }

    /**
     * True for non-deleted text: always for peer messages, and for own messages only once they
     * were sent successfully.
     */
    private fun canQuoteMessage(message: V2NIMMessage): Boolean {
        if (!message.isDeleted && message.messageType == V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT) {
            return !message.isSelf ||
                message.sendingState == V2NIMMessageSendingState.V2NIM_MESSAGE_SENDING_STATE_SUCCEEDED
        }
        return false
    }

    /**
     * After the keyboard appears, scrolls down only if the list was already at the bottom.
     */
    private fun syncScrollIfAtBottom(activity: ChattingActivity) {
        if (activity.getBindingOrNull() != null && activity.isAtBottom()) {
            activity.scrollToBottomIfNeeded()
        }
    }

    private fun onNicknameClick(activity: ChattingActivity, view: View) {
        activity.openUserHomePage(activity.targetUserId)
    }


    /**
     * Applies a peer profile to the header and the adapter. refreshFollow false leaves the follow
     * state untouched, as when cached data is shown before the fresh profile arrives. Intimacy
     * shows outside call mode when it is positive. The room badge shows for official accounts or
     * for a peer in a room. The online dot shows only for a non-official peer outside rooms whose
     * online_status is not 0.
     */
    private fun updateUserInfo(info: ResponseUserInfo?, refreshFollow: Boolean = true) {
        if (info == null) return
        userInfo = info
        val intimacyValue = info.intimacy_value
        getBinding().chattingIntimacy.setIntimacyValue(intimacyValue)
        if (refreshFollow) {
            setFollowState(info.isFollow())
        }
        getBinding().avatarFrame.bindAvatar(info)
        draftText = info.user_base_info.nickname
        getBinding().chatTitle.setNickname(info)
        getBinding().userNick.setNickname(info)
        getBinding().genderAgeTag.setGenderAge(
            info.user_base_info.gender,
            info.user_base_info.birthday
        )
        if (info.user_base_info.signature.isNullOrBlank()) {
            getBinding().userSignature.isVisible = false
        } else {
            getBinding().userSignature.isVisible = true
            getBinding().userSignature.text = info.user_base_info.signature
        }
        val isOfficial = info.is_official == true
        val intimacyVisible = !voiceCallMode && intimacyValue > 0
        getBinding().chattingIntimacy.isVisible = intimacyVisible
        if (intimacyValue <= 0) {
            dismissPopup()
        }
        val inRoom = info.inRoom()
        val myRoom = info.myRoom()
        //显示在线
        val onlineVisible= !isOfficial && !inRoom && !myRoom && info.user_base_info.online_status != 0
        getBinding().roomState.isVisible = isOfficial || inRoom
        getBinding().onlineStatus.isVisible = onlineVisible
        // The tag carries the room id that onUidTagClick joins. It is null for official accounts
        // and for peers not in a room.
        getBinding().roomState.tag = if (!isOfficial && inRoom) info.roomId else null
        if (isOfficial) {
            getBinding().official.isVisible = true
            getBinding().joinSvga.isVisible = false
            getBinding().findSvga.isVisible = false
        } else {
            getBinding().official.isVisible = false
            if(!inRoom){
                getBinding().joinSvga.isVisible = false
                getBinding().findSvga.isVisible = false
            } else{
                getBinding().joinSvga.isVisible = myRoom
                getBinding().findSvga.isVisible = !myRoom
            }
        }
        bChattingAdapter.setUserInfo(info)
    }
    /**
     * Inserts a recall tip for a message of this conversation. Playback of the recalled audio
     * stops even when the message is not listed, but the tip is inserted only for listed messages
     * and only once per reference key. isSelf compares the sender with the signed-in user id.
     */
    private fun handleRecallTip(referMessage: V2NIMMessageRefer) {
        if (referMessage.conversationId != conversationId) {
            return
        }
        stopMatchingAudioPlayback(referMessage)
        if (!bChattingAdapter.containsMessage(referMessage)) {
            return
        }
        val key = buildReferKey(referMessage)
        if (!messageIdSet.add(key)) {
            return
        }
        val isSelf = referMessage.senderId == UserSessionManager.getInstance().userId.toString()
        messageViewModel.insertRecallTipMessageToLocal(
            referMessage,
            conversationId,
            isSelf
        )
    }

    private fun onPopupMenuClick(view: View) {
        togglePopup()
    }

    /**
     * Clears the pending record flag, hides the overlay and cancels the recorder; onPause calls
     * this.
     */
    private fun cancelVoiceRecording() {
        isLoadingMore = false
        hideVoiceRecordOverlay()
        VoiceMessageMediaManager.cancelRecord()
    }
    /**
     * Treats the keyboard as shown when the hidden part exceeds 15% of the root height. Example: a
     * 2400 px root with the visible bottom at 1500 px gives 900 > 360, so the result is true.
     */
    private fun isKeyboardVisible(): Boolean {
        val r = Rect()
        getBinding().chatRecyclerview.getWindowVisibleDisplayFrame(r)
        val screenHeight: Int = getBinding().chatRecyclerview.rootView.height
        val keyboardHeight: Int = screenHeight - r.bottom
        return keyboardHeight > screenHeight * 0.15
    }

    /**
     * Peer photos that are not unlocked go through the unlock dialog; own photos and unlocked
     * photos are fetched for preview.
     */
    private fun handlePrivatePhoto(
        message: V2NIMMessage,
        data: CustomPrivatePhotoMessageData
    ) {
        if (!message.isSelf && data.is_unlocked != true) {
            showPrivatePhotoUnlockDialog(message, data)
            return
        }
        requestPrivatePhoto(message, data)
    }

    private fun runDetachCleanup() {
        onDetachCleanup()
    }

    /**
     * Shows the conversation name in both title views until profile data replaces it, and hides
     * the online dot meanwhile.
     */
    private fun refreshConversationHeader() {
        val conversation = localConversation ?: return
        LogHelper.log(TAG, "Update ConversationId：" + conversation.conversationId)
        LogHelper.log(TAG, "Update User Name：" + conversation.name)
        getBinding().chatTitle.text = conversation.name
        getBinding().userNick.text = conversation.name
        getBinding().onlineStatus.isVisible = false
    }

    /**
     * Plays an animation only for messages that parse as gift messages.
     */
    private fun handleGiftMessage(message: V2NIMMessage) {
        val giftData = parseGiftMessage(message) ?: return
        showGiftAnimation(message, giftData)
    }

    /**
     * An invite counts as open when it is a custom message of the given type with a positive
     * invite id, its expired_time (in seconds) is still in the future, and its stored result for
     * this notice type is -1. Example: expired_time 1,000 against a clock of 999,500 ms (999 s) is
     * open; at 1,000,000 ms it has expired.
     */
    private fun isBrokerInviteValid(
        message: V2NIMMessage?,
        data: CustomBrokerGuildMasterInviteMessageData?,
        type: CustomMessageType,
        noticeType: BrokerNoticeType
    ): Boolean {
        if (message == null || data == null) {
            return false
        }
        if (message.messageType != V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM) {
            return false
        }
        if (CustomMessageParseUtils.parseCustomMessageType(message) != type) {
            return false
        }
        val invite = data.broker_invite_streamer?.invite ?: return false
        val id = invite.id
        if (id <= 0) {
            return false
        }
        if (invite.expired_time <= System.currentTimeMillis() / 1000) {
            return false
        }
        return GuildMessageExtHelper.getResultValue(message, noticeType, id) == -1
    }

    /**
     * Requests the photo by client id, preferring the payload's id. With no usable id it shows a
     * load-failure toast instead.
     */
    private fun requestPrivatePhoto(
        message: V2NIMMessage,
        data: CustomPrivatePhotoMessageData
    ) {
        val messageClientId = data.msg_client_id
            ?.takeIf { it.isNotBlank() }
            ?: message.messageClientId?.takeIf { it.isNotBlank() }
        if (messageClientId.isNullOrBlank()) {
            ToastUtils.showToastResId(AppResources.StringIds.private_photo_load_failed)
            return
        }
        imViewModel.getPrivatePhoto(messageClientId)
    }

    private fun checkVoiceCallBlocked(): Boolean {
        return blockIfVoiceCallActive()
    }

    /**
     * Writes a reply state into the message extension under (noticeType, index), redraws the item
     * and saves the changed extension. Nothing happens when an argument is null or the helper
     * returns no key.
     */
    private fun updateMessageExtension(
        message: V2NIMMessage?,
        index: Int,
        subIndex: Int,
        noticeType: BrokerNoticeType?
    ) {
        if (message == null || noticeType == null) {
            return
        }
        val key = GuildMessageExtHelper.setResultValue(message, noticeType, index, subIndex) ?: return
        bChattingAdapter.updateMessage(message)
        messageViewModel.updateMessageLocalExtension(key, message)
    }

    /**
     * Clears the unread count of this conversation; skipped while the id is blank.
     */
    private fun clearUnreadCount() {
        if (conversationId.isBlank()) {
            return
        }
        val conversationIds = arrayListOf(conversationId)
        conversationViewModel.clearUnreadCountByIds(conversationIds)
    }

    /**
     * Same checks as isBrokerInviteValid, reading the invite from invite_broker.
     */
    private fun isGuildCenterInviteValid(
        message: V2NIMMessage?,
        data: CustomGuildCenterInviteBrokerMessageData?,
        type: CustomMessageType,
        noticeType: BrokerNoticeType
    ): Boolean {
        if (message == null || data == null) {
            return false
        }
        if (message.messageType != V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM) {
            return false
        }
        if (CustomMessageParseUtils.parseCustomMessageType(message) != type) {
            return false
        }
        val invite = data.invite_broker?.invite ?: return false
        val id = invite.id
        if (id <= 0) {
            return false
        }
        if (invite.expired_time <= System.currentTimeMillis() / 1000) {
            return false
        }
        return GuildMessageExtHelper.getResultValue(message, noticeType, id) == -1
    }

    private fun hideKeyboardIfBound() {
        if (getBindingOrNull() == null) {
            return
        }
        SoftKeyboardUtils.hideSoftInput(this)
    }

    private fun runClearReplyState() {
        clearReplyState()
    }

    private fun addMessage(message: V2NIMMessage?) {
        message?.let {
            restoreReplyParent(it)
            bChattingAdapter.updateMessage(it)
        }
    }

    /**
     * Resets the pending guild reply after every success and error, so a later result cannot reuse
     * an old target.
     */
    private fun clearPendingState() {
        messagePosition = null
        isPaidChat = null
        pendingInvite = null
    }

    /**
     * Same checks as isBrokerInviteValid, reading the invite from invite_streamer.
     */
    private fun isGuildMasterInviteValid(
        message: V2NIMMessage?,
        data: CustomGuildMasterInviteMessageData?,
        type: CustomMessageType,
        noticeType: BrokerNoticeType
    ): Boolean {
        if (message == null || data == null) {
            return false
        }
        if (message.messageType != V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM) {
            return false
        }
        if (CustomMessageParseUtils.parseCustomMessageType(message) != type) {
            return false
        }
        val invite = data.invite_streamer?.invite ?: return false
        val id = invite.id
        if (id <= 0) {
            return false
        }
        if (invite.expired_time <= System.currentTimeMillis() / 1000) {
            return false
        }
        return GuildMessageExtHelper.getResultValue(message, noticeType, id) == -1
    }

    // Scrolls down only while the keyboard covers more than 15% of the root view.
    private fun scrollToBottomIfKeyboardShown() {
        val bindingValue = getBindingOrNull() ?: return
        val r = Rect()
        bindingValue.chatRecyclerview.getWindowVisibleDisplayFrame(r)
        val screenHeight: Int = bindingValue.chatRecyclerview.rootView.height
        if (screenHeight - r.bottom > screenHeight * 0.15) {
            scrollToBottomIfNeeded()
        }
    }

    /**
     * Stores the follow state and shows or hides the banner's follow control.
     */
    private fun setFollowState(follow: Boolean) {
        followState = follow
        dialogHelper?.setFollowVisible(follow)
    }

    /**
     * Same checks for revenue-share updates, reading the invite from guild_update_revenue_share.
     */
    private fun isRevenueShareValid(
        message: V2NIMMessage?,
        data: CustomUpdateRevenueShareMessageData?,
        type: CustomMessageType,
        noticeType: BrokerNoticeType
    ): Boolean {
        if (message == null || data == null) {
            return false
        }
        if (message.messageType != V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM) {
            return false
        }
        if (CustomMessageParseUtils.parseCustomMessageType(message) != type) {
            return false
        }
        val invite = data.guild_update_revenue_share?.invite ?: return false
        val id = invite.id
        if (id <= 0) {
            return false
        }
        if (invite.expired_time <= System.currentTimeMillis() / 1000) {
            return false
        }
        return GuildMessageExtHelper.getResultValue(message, noticeType, id) == -1
    }

    /**
     * A touch-down on the list closes popups and input panels. Returning false lets the list still
     * handle the touch and scroll.
     */
    private fun onChatListTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            dismissPopup()
            pauseInputPanel()
        }
        return false
    }

    /**
     * active means the finger is over the bubble card. Returns early when nothing changes while
     * the overlay is visible. Haptic feedback fires only on a real change while the overlay shows.
     */
    private fun setVoiceRecording(active: Boolean) {
        val bindingValue = getBindingOrNull() ?: return
        if (isVoiceRecording == active && bindingValue.voiceRecordOverlayLayout.isVisible) {
            return
        }
        val changed = isVoiceRecording != active
        isVoiceRecording = active
        if (active) {
            bindingValue.voiceRecordBubbleHintTextView.setBackgroundResource(AppResources.DrawableRes.bg_voice_record_hint_active)
        } else {
            bindingValue.voiceRecordBubbleHintTextView.background = null
        }
        if (changed && bindingValue.voiceRecordOverlayLayout.isVisible) {
            performHapticFeedback(active)
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(application)
    }

    /**
     * Compares raw screen coordinates with the bubble card's global visible rect; returns false
     * while the overlay is hidden.
     */
    private fun isTouchInVoiceOverlay(rawX: Float, rawY: Float): Boolean {
        val bindingValue = getBindingOrNull() ?: return false
        if (!bindingValue.voiceRecordOverlayLayout.isVisible) return false
        val rect = Rect()
        bindingValue.voiceRecordBubbleCard.getGlobalVisibleRect(rect)
        return rect.contains(rawX.toInt(), rawY.toInt())
    }

    private fun parseBrokerInvite(message: V2NIMMessage): CustomBrokerGuildMasterInviteMessageData? {
        val parsed = CustomMessageParseUtils.parseAndSetCustomMessage(message)
        return parsed as? CustomBrokerGuildMasterInviteMessageData
    }

    /**
     * Joins the room whose id updateUserInfo stored in the badge tag; nothing happens when the tag
     * is null.
     */
    private fun onUidTagClick(view: View) {
        val roomIdTag = getBinding().roomState.tag
        if (roomIdTag != null) {
            val uid = roomIdTag.toString().toLong()
            RoomManager.getInstance().joinRoom(
                this,
                "ChattingActivity",
                uid,
                FinishOnResultCallback(this)
            )
        }
    }
    private val TAG = "ChattingActivityTAG"
    private val chattingAdapter: ChattingAdapter get() = bChattingAdapter

    /**
     * Jumps to the last item only when it is not already the last visible one.
     */
    private fun scrollToLastItem() {
        val b = bindingOrNull ?: return
        val lastPos = layoutManager.findLastVisibleItemPosition()
        val itemCount = chattingAdapter.itemCount
        if (lastPos < itemCount - 1) {
            b.chatRecyclerview.post { bindingOrNull?.chatRecyclerview?.scrollToPosition(itemCount - 1) }
        }
    }

    // ========== 静态委托方法 ==========
    fun loadOlderMessagesStatic(activity: ChattingActivity) {
        activity.loadOlderMessages()
    }

    // ========== 消息列表操作方法 ==========
    private fun copyMessageText(message: V2NIMMessage) {
        val text = message.text
        if (text != null) {
            ClipboardUtils.copyText(text)
            showToastRes(AppResources.StringIds.copiedToClipboard)
        }
    }

    /**
     * Text, image, audio and emoji custom messages count as displayable; every other type does
     * not.
     */
    private fun isDisplayableMessage(message: V2NIMMessage): Boolean {
        return when (message.messageType) {
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT,
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE,
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO, -> true
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM -> {
                when (CustomMessageParseUtils.parseCustomMessageType(message)) {
                    CustomMessageType.IM_EMOJI -> true
                    else -> false
                }
            }

            else -> false
        }
    }

    private fun parseGuildCenterInviteMessage(message: V2NIMMessage): CustomGuildCenterInviteBrokerMessageData? {
        return CustomMessageParseUtils.parseAndSetCustomMessage(message) as? CustomGuildCenterInviteBrokerMessageData
    }

    private fun refreshRelationStatic(activity: ChattingActivity) {
        activity.requestRelationUpdate()
    }

    fun loadNewerMessagesStatic(activity: ChattingActivity) {
        activity.loadNewerMessages()
    }

    /**
     * Enables the existing blocker, or adds one tied to this activity's lifecycle. While it is
     * enabled, its empty handler swallows back presses.
     */
    private fun ensureVoiceCallBackBlocked() {
        val callback = backPressedCallback
        if (callback != null) {
            callback.isEnabled = true
            return
        }
        val blocker = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Swallows the back press while enabled
            }
        }
        onBackPressedDispatcher.addCallback(this, blocker)
        backPressedCallback = blocker
    }

    /**
     * Matches by client id first, then by server id, then by conversation, sender and create time
     * together.
     */
    private fun isSameMessage(message: V2NIMMessage, refer: V2NIMMessageRefer): Boolean {
        val clientId = refer.messageClientId
        if (!clientId.isNullOrEmpty() && clientId == message.messageClientId) {
            return true
        }
        val serverId = refer.messageServerId
        return (
            !serverId.isNullOrEmpty() &&
                serverId == message.messageServerId
        ) ||
            (
                message.conversationId == refer.conversationId &&
                    message.senderId == refer.senderId &&
                    message.createTime == refer.createTime
            )
    }

    private fun parseGuildMasterInviteMessage(message: V2NIMMessage): CustomGuildMasterInviteMessageData? {
        return CustomMessageParseUtils.parseAndSetCustomMessage(message) as? CustomGuildMasterInviteMessageData
    }

    private fun reloadConversationStatic(activity: ChattingActivity) {
        activity.openUserHomePage(activity.targetUserId)
    }

    fun refreshLatestMessagesStatic(activity: ChattingActivity) {
        activity.resetChatScroll()
    }

    /**
     * Sends each of four invite types to its own parser and validity check; any other type counts
     * as not open.
     */
    private fun handleCustomInvite(message: V2NIMMessage, type: CustomMessageType, noticeType: BrokerNoticeType): Boolean {
        return when (type) {
            CustomMessageType.GUILD_MASTER_INVITE -> {
                val data = parseGuildMasterInviteMessage(message)
                isGuildMasterInviteValid(message, data, type, noticeType)
            }

            CustomMessageType.BROKER_GUILD_MASTER_INVITE -> {
                val data2 = parseBrokerInvite(message)
                isBrokerInviteValid(message, data2, type, noticeType)
            }

            CustomMessageType.GUILD_CENTER_INVITE_BROKER -> {
                val data3 = parseGuildCenterInviteMessage(message)
                isGuildCenterInviteValid(message, data3, type, noticeType)
            }

            CustomMessageType.UPDATE_REVENUE_SHARE -> {
                val data4 = parseRevenueShareMessage(message)
                isRevenueShareValid(message, data4, type, noticeType)
            }

            else -> false
        }
    }

    /**
     * Reads the raw attachment JSON and parses the data string with Gson only when its cmd equals
     * the gift cmd. A missing attachment, a non-custom type or malformed JSON returns null.
     */
    private fun parseGiftMessage(message: V2NIMMessage?): CustomGiftMessageData? {
        val att = message?.attachment ?: return null
        if (att.raw.isNullOrEmpty()) return null
        if (message.messageType != V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM) return null
        return try {
            val root = JSONObject(att.raw)
            val cmd = root.getInt("cmd")
            if (cmd != CustomMessageType.GIFT.cmd) {
                null
            } else {
                val json = root.getString("data")
                Gson().fromJson(json, CustomGiftMessageData::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun handlePrivatePhotoStatic(activity: ChattingActivity, message: V2NIMMessage, data: CustomPrivatePhotoMessageData) {
        activity.handlePrivatePhoto(message, data)
    }

    /**
     * Keeps messages whose id is non-zero and not already listed. Items that are not
     * V2NIMMessageInner are ignored on both sides.
     */
    private fun filterNewMessages(list: List<V2NIMMessage>): List<V2NIMMessage> {
        val result = mutableListOf<V2NIMMessage>()
        val existingIds = HashSet<Long>()
        for (i in 0 until chattingAdapter.itemCount) {
            val msg = chattingAdapter.getMessageAt(i) as? V2NIMMessageInner ?: continue
            if (msg.messageId != 0L) {
                existingIds.add(msg.messageId)
            }
        }
        for (msg in list) {
            val msgInner = msg as? V2NIMMessageInner ?: continue
            if (msgInner.messageId != 0L && !existingIds.contains(msgInner.messageId)) {
                result.add(msgInner)
            }
        }
        return result
    }

    /**
     * At the bottom means the list has one item, or the last visible item is one of the last two.
     * Returns false before the adapter or layout manager exists, and when the list is empty.
     * Example: 30 items with 28 the last visible gives true.
     */
    private fun isAtBottom(): Boolean {
        if (!::bChattingAdapter.isInitialized) return false
        if (chattingAdapter.itemCount == 0) return false
        if (!::layoutManager.isInitialized) return false
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        val itemCount = chattingAdapter.itemCount
        if (itemCount == 1) return true
        return lastVisible >= itemCount - 2
    }

    private fun parseRevenueShareMessage(message: V2NIMMessage): CustomUpdateRevenueShareMessageData? {
        return CustomMessageParseUtils.parseAndSetCustomMessage(message) as? CustomUpdateRevenueShareMessageData
    }

    fun handlePrivatePhotoCloseStatic(activity: ChattingActivity, message: V2NIMMessage, data: CustomPrivatePhotoMessageData) {
        activity.requestPrivatePhoto(message, data)
    }

    /**
     * Keeps messages that are not older than the current last item and not already listed, sorted
     * by create time. Example: last item at 500 and incoming messages at 400, 500 and 600, where
     * the 500 one is new, gives 500 and 600.
     */
    private fun filterMessagesAfterLatest(list: List<V2NIMMessage>): List<V2NIMMessage> {
        val result = mutableListOf<V2NIMMessage>()
        val latestCreateTime = if (chattingAdapter.itemCount > 0) {
            chattingAdapter.getMessageAt(chattingAdapter.itemCount - 1)?.createTime ?: 0L
        } else {
            0L
        }
        sortMessagesByTime(list)
        val existingIds = HashSet<Long>()
        for (i in 0 until chattingAdapter.itemCount) {
            val msg = chattingAdapter.getMessageAt(i) ?: continue
            existingIds.add(msg.messageId)
        }
        for (msg in list) {
            if (msg.createTime >= latestCreateTime && !existingIds.contains(msg.messageId)) {
                result.add(msg)
            }
        }
        return result
    }

    /**
     * Every stage from inviting through ending counts as connected.
     */
    private fun isVoiceCallConnected(state: CallState?): Boolean {
        return state in setOf(
            CallState.INVITING,
            CallState.RINGING,
            CallState.CONNECTING,
            CallState.IN_CALL,
            CallState.ENDING
        )
    }

    private fun performHapticFeedback(longPress: Boolean) {
        bindingOrNull?.voiceRecordBubbleCard?.performHapticFeedback(if (longPress) 0 else 3)
    }

    fun forwardMessageStatic(activity: ChattingActivity, message: V2NIMMessage) {
        activity.forwardMessage(message)
    }

    // ========== 消息加载 ==========
    private fun requestRelationUpdate() {
        // Follows the peer unless already following; handleRelationStatus then updates the follow
        // state from the result.
        if (followState == true) return
        userViewModel.updateRelation(true, targetUserId, 1, 0)
    }

    /**
     * Requests the newest page (null anchor) and marks a load as running; skipped without a
     * conversation id.
     */
    private fun loadHistoryMessage() {
        if (conversationId.isBlank()) {
            LogHelper.info(TAG, "loadHistoryMessage skipped: empty conversationID")
            return
        }
        isLoading.set(true)
        loadType = MessageLoadType.MESSAGE_LOAD_TYPE_LOADING
        LogHelper.debug("ImServiceHandler", "uid: " + targetUserId)
        messageViewModel?.getMessageList(conversationId, null)
    }

    /**
     * Toggles playback of an audio message from its local path or URL; shows a toast when it has
     * neither.
     */
    private fun forwardMessage(message: V2NIMMessage) {
        val path = getAudioPlayPath(message)
        if (path.isNullOrBlank()) {
            ToastUtils.showToastResId(AppResources.StringIds.audioUnavailable)
            return
        }
        VoiceMessageMediaManager.togglePlay(this, message.messageId, path)
    }

    /**
     * Album and camera are always listed. Private photo and private capture are listed only when
     * the first flag is true. The voice call entry appears outside calls and is enabled only when
     * the second flag is true.
     */
    private fun showInputMenu(b1: Boolean?, b2: Boolean?) {
        val menuItems = mutableListOf<ChattingInputPanel.ExtMenuItem>(
            ChattingInputPanel.ExtMenuItem(
                AppResources.DrawableRes.icAlbum,
                AppResources.DrawableRes.icAlbum, resString(AppResources.StringIds.album),
                true, MediaSource.Album
            ),
            ChattingInputPanel.ExtMenuItem(
                AppResources.DrawableRes.icCamera,
                AppResources.DrawableRes.icCamera, resString(AppResources.StringIds.camera),
                true, MediaSource.Camera
            )
        )
        if (b1 == true) {
            menuItems.add(
                ChattingInputPanel.ExtMenuItem(
                    AppResources.DrawableRes.icPrivatePhoto,
                    AppResources.DrawableRes.icPrivatePhoto, resString(AppResources.StringIds.privatePhoto),
                    true, MediaSource.PrivatePhoto
                )
            )
            menuItems.add(
                ChattingInputPanel.ExtMenuItem(
                    AppResources.DrawableRes.icPrivateCapture,
                    AppResources.DrawableRes.icPrivateCapture, resString(AppResources.StringIds.privateCapture),
                    true, MediaSource.PrivateCapture
                )
            )
        }
        if (canShowVoiceCall()) {
            menuItems.add(
                ChattingInputPanel.ExtMenuItem(
                    AppResources.DrawableRes.icVoiceCall,
                    AppResources.DrawableRes.icVoiceCallDisabled, resString(AppResources.StringIds.voiceCall),
                    b2 == true, MediaSource.VoiceCall
                )
            )
        }
        binding.inputPanel.setMenuItems(menuItems, ChattingInputPanel.HeightMode.WRAP_CONTENT_MAX_KEYBOARD) { item: ChattingInputPanel.ExtMenuItem, position: Int, flag: Boolean ->
            onInputItemSelected(
                item,
                position,
                flag
            )
        }
    }

    fun startVoiceCallStatic(activity: ChattingActivity) {
        activity.openAlbumWithPermission()
    }

    /**
     * Jumps to the last item after the next layout, then checks again through scrollToLastItem 200
     * ms later.
     */
    private fun scrollToBottomOnLayout() {
        if (chattingAdapter.itemCount == 0) return
        val b = bindingOrNull ?: return
        b.chatRecyclerview.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val b2 = bindingOrNull ?: return
                    b2.chatRecyclerview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    b2.chatRecyclerview.post {
                        val b3 = bindingOrNull ?: return@post
                        val lastPos: Int = chattingAdapter.itemCount - 1
                        if (lastPos >= 0) {
                            b3.chatRecyclerview.scrollToPosition(lastPos)
                            b3.chatRecyclerview.postDelayed({ scrollToLastItem() }, 200L)
                        }
                    }
                }
            },
        )
    }

    /**
     * Loads the page older than the first item, at most once per second. It records the first
     * visible position and the current count so resetChatScroll can restore the view afterwards.
     */
    private fun loadOlderMessages() {
        if (chattingAdapter.itemCount == 0) return
        val now = System.currentTimeMillis()
        if (now - lastLoadTime < 1000L) return
        lastLoadTime = now
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        bottomOffset = chattingAdapter.itemCount
        val anchor = chattingAdapter.getMessageAt(0) ?: return
        isLoading.set(true)
        loadType = MessageLoadType.MESSAGE_LOAD_TYPE_LOADING
        messageViewModel?.getMessageList(conversationId, anchor)
    }

    /**
     * Each message plays as a single unit, whatever count the gift carried.
     */
    private fun showGiftAnimation(message: V2NIMMessage, data: CustomGiftMessageData?) {
        val manager = giftAnimManager ?: return
        val model = buildGiftAnimModel(message, data) ?: return
        model.giftNum = 1
        manager.play(model)
    }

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
        // Menu items carry their MediaSource in tag.
        sendPreparedMessage(item.tag as? MediaSource, fromShortcutView)
    }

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
        // Examples: 0 ms gives 1s, 1,300 ms gives 2s and 75,000 ms gives 60s.
        return "${seconds}s"
    }

    /**
     * Requests further chat messages.
     *
     * Marks a load as in progress, then asks for the messages following the last item
     * of the adapter, or for the first page when the adapter is empty.
     */
    private fun loadNewerMessages() {
        loadingMore.set(true)

        // The last item is the anchor for fetching newer messages.
        val sid: V2NIMMessage? = if (bChattingAdapter.itemCount > 0) {
            bChattingAdapter.getMessageAt(bChattingAdapter.itemCount -1)
        } else {
            null
        }

        if (sid != null) messageViewModel.getMessageNewList(conversationId, sid)
        else messageViewModel.getMessageList(conversationId, null)
    }

    /**
     * Shows a text message as the reply preview and remembers it as the reply target.
     */
    private fun showMessagePreview(message: V2NIMMessage) {
        if (!hasCopyableText(message)) return

        lastMessage = message

        showTipText(
            MessageSummary.summarize(
            message, userInfo ?: UserInfoCacheManager.getInstance().getCachedUserInfo(targetUserId)
            )
        )
    }

    /**
     * Keeps the message that was first visible in view after a prepend. Example: 20 items with
     * position 3 first visible, then 15 prepended, gives 35 − 20 + 3 = 18.
     */
    private fun resetChatScroll() {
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
    internal fun openAlbumWithPermission() {
        lifecycleScope.launch {
            if (PermissionHelper.requestFirstPermission(this@ChattingActivity, lifecycleScope)) {
                setChatState(ChatMode.Normal)
                PictureSelectHelper.openPictureSelector(this@ChattingActivity, false, pictureLauncher)
            } else {
                onPermissionDenied(this@ChattingActivity)
            }
        }
    }

    protected open fun getAnalyticsPage(): String = "chat"

    internal val isVoiceCallMode: Boolean
        get() = voiceCallMode

    private fun canShowVoiceCall(): Boolean {
        return !voiceCallMode && !VoiceCallManager.getInstance().hasActiveCall()
    }

    /**
     * Stores the binding in _binding, which onDestroy clears.
     */
    override fun createBinding(): ViewBinding {
        _binding = ActivityChattingBinding.inflate(layoutInflater)
        return getBinding()
    }

    /**
     * Reads call mode and the conversation from the intent. A conversation takes precedence;
     * otherwise a user id string builds a P2P conversation id. Without both ids the screen
     * finishes. closeOnVoiceCallEnd defaults to the call-mode value.
     */
    override fun initContent() {
        super.initContent()
        voiceCallMode = intent.getBooleanExtra("KEY_VOICE_CALL_MODE", false)
        closeOnVoiceCallEnd = intent.getBooleanExtra("KEY_VOICE_CALL_CLOSE_ON_END", voiceCallMode)
        localConversation = intent.getSerializableExtra("KEY_CONVERSATION_OBJECT") as? V2NIMLocalConversation
        conversationId = localConversation?.conversationId ?: ""
        LogHelper.verbose("ChattingActivityTAG", "conversationID:$conversationId")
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

    /**
     * Shows the asset video behind a transparent status bar, cropped to fill and scaled to 102%,
     * and extends it under the status bar through applyInsets.
     */
    protected open fun setupVideoBackground() {
        window.statusBarColor = Color.TRANSPARENT
        getBinding().voiceCallBgVideo.scaleType = ScalableTextureView.ScaleType.CENTER_CROP
        getBinding().voiceCallBgVideo.scaleX = 1.02f
        getBinding().voiceCallBgVideo.scaleY = 1.02f
        applyInsets()
        getBinding().voiceCallBgVideo.setAssetPath("video/voice_call_bg.mp4")
        getBinding().voiceCallBgVideo.play()
    }

    override fun initState() {
        super.initState()
    }

    /**
     * Enters call mode when the intent asked for it; otherwise hides the video and the call
     * overlay.
     */
    protected open fun setupVoiceCallLayout() {
        if (voiceCallMode) {
            startVoiceCall(closeOnVoiceCallEnd)
        } else {
            getBinding().voiceCallBgVideo.setVisibility(View.GONE)
            getBinding().voiceCallOverlay.getRoot().setVisibility(View.GONE)
        }
    }

    /**
     * Acts only in call mode. A null or ENDED state finishes the screen when it should close on
     * end, and otherwise returns it to normal chat.
     */
    protected open fun onCallStateChanged(state: CallState?) {
        if (!voiceCallMode) {
            return
        }
        when (state) {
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

    /**
     * Window y of the input bar minus 8 dp; null while the bar is hidden or not yet laid out.
     */
    protected open fun getInputPanelTopOffset(): Int? {
        val binding = getBindingOrNull() ?: return null
        val inputBar = binding.inputPanel
        if (!inputBar.isShown || inputBar.height <= 0) return null
        val location = IntArray(2)
        inputBar.getLocationInWindow(location)
        return location[1] - DensityUtils.dp2px(this, 8f)
    }

    protected open fun showTipText(text: String) {
        getBinding().inputPanel.showReplyText(text)
    }

    /**
     * spaceType is 3 during a call and 2 otherwise.
     */
    protected open fun showGiftPanel() {
        BottomGiftPanelDialog.createDialog(
            toMaestroUid = targetUserId,
            scope = GiftScope.PRIVATE,
            tabMode = BottomGiftPanelDialog.TabMode.DEFAULT,
            spaceType = if (voiceCallMode) 3 else 2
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
        else  ToastUtils.showToastResId(AppResources.StringIds.reportImageFailed)
    }

    /**
     * The reply target is queued before clearReplyState wipes it, so the locally inserted message
     * can pick it up.
     */
    protected fun sendTextMessage(messageStr: String) {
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
           // Example: canSend true, giftCount 5 and chatPrice 0 show the count hint with 5; a
           // chatPrice of 10 would show the price hint with 10.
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
        // Clearing this flag also keeps a permission coroutine still waiting in onRecordStart from
        // starting the recorder.
        isLoadingMore = false

        if (!VoiceMessageMediaManager.isRecording()) {
            hideVoiceRecordOverlay()
            return
        }

        if (send) {
            hideVoiceRecordOverlay(AppResources.StringIds.voiceRecordHint)
        } else {
            hideVoiceRecordOverlay()
        }

        VoiceMessageMediaManager.stopRecord( send )
    }

    /**
     * Callback invoked when the chat input panel is hidden; nothing to do here.
     */
    override fun onPanelHidden() {
    }

    /**
     * Callback invoked when chat input panels are shown; nothing to do here.
     */
    override fun onPanelShown() {
    }

    /**
     * Offers album or camera. Album goes through startVoiceCallStatic, which opens the album, and
     * camera goes through checkRecordPermission.
     */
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
                showErrorMessage(e.message)
            }
        }
    }

    /**
     * Sets up the header. Official accounts hide the input, profile and status views; other peers
     * show the cached profile at once and request a fresh one. Call mode then hides the header.
     * Finally it clears the unread count, loads history and triggers paid-chat info.
     */
    override fun initObservers() {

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
                val cachedUserInfo = UserInfoCacheManager.getInstance().getCachedUserInfo(targetUserId)
                if (cachedUserInfo != null){ updateUserInfo( cachedUserInfo  , false) }
                userViewModel.getUserInfo(targetUserId)
            }

        if ( voiceCallMode ) {
            getBinding().titleBar.setVisibility(View.GONE)
            getBinding().llProfile.setVisibility(View.GONE)
            getBinding().chattingIntimacy.setVisibility(View.GONE)
        }

            clearUnreadCount()
            loadHistoryMessage()
            imViewModel.triggerPaidChat(targetUserId)

    }

    /**
     * Builds the list, the adapter and its listener, and registers the result launchers. Each
     * guild reply callback stores the target id, the choice and the notice type before calling
     * GuildViewModel, because the status handlers read them when the result arrives.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initListeners() {
        binding.root.isFocusable = true
        binding.root.isFocusableInTouchMode = true
        binding.root.requestFocus()

        registerAudioListener()
        setupVoiceCallLayout()

        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomView) { view, insets ->
            applyBottomSystemBarPadding(view, insets)
        }

        val dividerHeight = DensityUtils.dpToPx(this, 12f)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val itemDecorator = LinearDividerItemDecoration(
            this,
            RecyclerView.VERTICAL,
            dividerHeight,
            resources.getColor(AppResources.ColorRes.i6)
        )
        binding.chatRecyclerview.addItemDecoration(itemDecorator)
        binding.chatRecyclerview.layoutManager = layoutManager
        bChattingAdapter = ChattingAdapter()
        bChattingAdapter.setSessionId(targetUserId)
        bChattingAdapter.setEditMode(voiceCallMode)
        bChattingAdapter.setListener(object : MessageItemListener {
            override fun onMessageLongPress(item: V2NIMMessage, anchorView: View) {
                showMessageMenu(anchorView, item)
            }

            override fun onProgressUpdate(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.GUIDE_CENTER_INVITE)
                // A selected invite goes through a confirm dialog whose listener accepts it later;
                // an unselected one goes straight to the view model with false.
                // pendingInvite!! throws if the helper is null.
                if (isSelected) {
                    confirmThenRun(
                        countMatchingMessages(
                            CustomMessageType.GUILD_MASTER_INVITE,
                            pendingInvite!!
                        ) > 1,
                        AcceptInviteListener(this@ChattingActivity, position)
                    )
                    return
                }
                guildViewModel.acceptInvite(position, false)
            }

            override fun onStatusChange(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.BROKER_CENTER_INVITE)
                if (isSelected) {
                    confirmThenRun(
                        countMatchingMessages(
                            CustomMessageType.BROKER_GUILD_MASTER_INVITE,
                            pendingInvite!!
                        ) > 1,
                        AcceptBrokerInviteListener(this@ChattingActivity, position)
                    )
                    return
                }
                guildViewModel.brokerAcceptInvite(position, false)
            }

            // Revenue-share, transfer and remove-broker replies go to the view model at once, with
            // no confirm step.
            override fun onReadStatusChange(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.UPDATE_REVENUE_SHARE)
                guildViewModel.acceptUpdateRevenueShare(position, isSelected)
            }

            override fun onDownloadStateChange(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.GUIDE_CENTER_INVITE_BRODER)
                if (isSelected) {
                    confirmThenRun(
                        countMatchingMessages(
                            CustomMessageType.GUILD_CENTER_INVITE_BROKER,
                            pendingInvite!!
                        ) > 1,
                        AcceptInviteBrokerListener(this@ChattingActivity, position)
                    )
                    return
                }
                guildViewModel.acceptInviteBroker(position, false)
            }

            override fun onPlayStateChange(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.TRANSFER_APPLICATION_OLD)
                guildViewModel.acceptTransferApplicationOld(position, isSelected)
            }

            override fun onImageStateChange(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.REMOVE_BROKER_APPLY)
                guildViewModel.acceptRemoveBrokerApply(position, isSelected)
            }

            override fun onVoiceStateChange(position:Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.TRANSFER_APPLICATION_NEW)
                guildViewModel.acceptTransferApplicationNew(position, isSelected)
            }

            // expand true opens the signed-in user's home page, and false opens the peer's.
            override fun onExpandChange(expand: Boolean) {
                if (expand) {
                    openUserHomePage(userId = UserSessionManager.getInstance().userId)
                } else {
                    openUserHomePage(userId = targetUserId)
                }
            }

            override fun onSelectChange(position: Int, isSelected: Boolean) {
                setMessagePosition(position)
                setUnlockFlag(isSelected)
                setPendingInvite(BrokerNoticeType.APPLY_JOIN)
                guildViewModel.guildPassResult(position, isSelected)
            }

            override fun onUserAvatarClick(basicInfo: UserBasicInfo) {
                openUserHomePageWithInfo(basicInfo)
            }

            override fun onRewardClick(rewardMessageData: DistributionReward, rewardMessageType: RewardMessageType) {
                val dialog = RewardDialog(rewardMessageData,rewardMessageType)
                dialog.show(supportFragmentManager, "RewardDialog")
            }

            // For the given message: audio toggles playback, an image opens the preview, and a
            // custom card joins a shared room (not during a call), opens an activity, replays a
            // gift or starts the voice-call flow for a call record.
            override fun onMessageResend(message: V2NIMMessage) {
                hideKeyboardIfBound()
                pauseInputPanel()
                when (message.messageType) {
                    V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO -> {
                        forwardMessageStatic(this@ChattingActivity, message)
                    }

                    V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE -> {
                        val dialog = MsgPicturePreviewDialog.newInstance(conversationId, message)
                        dialog.show(supportFragmentManager, "MsgPicturePreviewDialog")
                    }
                    V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM -> {

                           val attachment = CustomMessageParseUtils.parseAndSetCustomMessage(message)
                           val cmd = message.attachment.raw.parseCmd()
                            if (cmd == CustomMessageType.IM_SHARE_ROOM.cmd){
                                if (checkVoiceCallBlocked()){
                                    return
                                }
                                (attachment as? CustomShareRoomAttachment)?.let {
                                    RoomManager.getInstance().joinRoom(this@ChattingActivity, TAG, it.roomInfo.rid)
                                }
                            }else if (cmd == CustomMessageType.IM_SHARE_ACTIVITY.cmd){
                               ((attachment as? CustomShareActivityAttachment)?.toActivityInfo()?.activity_id)?.takeIf { it > 0 }?.let {
                                    ActivityCenterRoomDetailActivity.start(this@ChattingActivity,it)
                                }
                            }else if (cmd == CustomMessageType.GIFT.cmd){
                                handleGiftMessage(message)
                            }else if (cmd == CustomMessageType.IM_VOICE_CALL_RECORD.cmd){
                                loadPreviousPage()
                            }
                    }

                    else -> {}
                }
            }

            // Removes the item and its stored copy, then inserts the message again locally so it
            // passes through onMessageReadyToSend once more.
            override fun onMessageRevoke(message: V2NIMMessage) {
                bChattingAdapter.removeMessage(message)
                messageViewModel.deleteMessage(message)
                messageViewModel.resendMessageToLocal(message,conversationId)
            }

            override fun onPrivatePhotoClick(
                message: V2NIMMessage,
                payload: CustomPrivatePhotoMessageData
            ) {
                handlePrivatePhotoStatic(this@ChattingActivity, message, payload)
            }

            override fun onPrivatePhotoUnlock(
                message: V2NIMMessage,
                payload: CustomPrivatePhotoMessageData
            ) {
                handlePrivatePhotoCloseStatic(this@ChattingActivity, message, payload)
            }
        })
        binding.chatRecyclerview.adapter = bChattingAdapter
        // At the top, with no load running and more data possible, it asks for an older page. At
        // the last item, with no newer load running, it asks for newer messages. Dragging hides
        // the input panels.
        binding.chatRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisibilePostion = layoutManager.findFirstVisibleItemPosition()
                val lastVisibilePostion = layoutManager.findLastVisibleItemPosition()
                val total = layoutManager.itemCount
                if (firstVisibilePostion == 0
                    && !isLoading.get()
                    && loadType != MessageLoadType.MESSAGE_LOAD_TYPE_NO_DATA
                    && loadType != MessageLoadType.MESSAGE_LOAD_TYPE_LOADING
                ) {
                    loadOlderMessagesStatic(this@ChattingActivity)
                }
                if (lastVisibilePostion == total - 1
                    && !loadingMore.get()
                ) {
                    loadNewerMessagesStatic(this@ChattingActivity)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    pauseInputPanel()
                }
            }
        })
        // The launchers are registered here, and registration must happen before the activity
        // reaches STARTED.
        userMoreLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onUserMoreResult(this, result)
        }
        pictureLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onPictureResult(this, result)
        }
    }

    /**
     * True only outside call mode, and only while this screen shows the given user and is neither
     * finishing nor destroyed.
     */
    fun isCurrentConversation(targetUserId: Long):Boolean {
        return !voiceCallMode && this.targetUserId == targetUserId && !isFinishing && !isDestroyed
    }

    //处理付费相关
    protected open fun setPaidChatInfo(info: PaidChatResponse) {
        this.paidChatResponse = info
        refreshUnlockState()
    }

    override fun initPreferences() {
        // All four view models use the application-wide factory.
        val appFac = ViewModelFactory.getInstance(application)!!

        userViewModel = ViewModelProvider(this,appFac).get(UserViewModel::class.java)
        conversationViewModel = ViewModelProvider(this,appFac).get(ConversationViewModel::class.java)
        messageViewModel = ViewModelProvider(this,appFac).get(MessageViewModel::class.java)
        guildViewModel = ViewModelProvider(this,appFac).get(GuildViewModel::class.java)

        initializeGiftAnim()
    }
    /**
     * Same class and same store as communityViewModel, so both delegates get one shared instance;
     * this one is observed for report results.
     */
    private val submitViewModel: CommunityViewModel by viewModels { viewModelFactory(this) }
    private var initialized = false

    /**
     * Closes the popup, restores the input state and scrolls down.
     */
    override fun onKeyboardHidden() {
        dismissPopup()
        getBinding().inputPanel.restoreInputState()
        scrollToBottomIfNeeded()
    }

    protected open fun restoreChatState() {
        showEmojiPicker()
    }

    /**
     * Calls the panel's hideKeyboard, then after 100 ms scrolls down if the list was at the
     * bottom.
     */
    override fun onKeyboardShown() {
        val b = getBindingOrNull() ?: return
        b.inputPanel.hideKeyboard()
        b.chatRecyclerview.postDelayed({ syncScrollIfAtBottom(this) }, 100L)
    }

    /**
     * Registers every observer; one handler per LiveData. guildViewModel, userViewModel,
     * conversationViewModel and messageViewModel must already exist.
     */
    override fun initAdapters() {
        VoiceCallManager
            .getInstance()
            .callState
            .observe(this) { onVoiceCallStateChanged(this, it) }
        guildViewModel.guildResultLiveData.observe(this) { handleNetStatus(it) }
        guildViewModel.acceptInviteResultLiveData.observe(this) { handleGuideInviteStatus(it) }
        guildViewModel.acceptBrokerInviteResultLiveData.observe(this) { handleBrokerInviteStatus(it) }
        guildViewModel.inviteBrokerResultLiveData.observe(this) { handleBrokerGuideStatus(it) }
        guildViewModel.updateRevenueShareResultLiveData.observe(this) { handleInviteReplyStatus(it) }
        guildViewModel.removeBrokerApplyResultLiveData.observe(this) { handleInviteReplyStatus(it) }
        guildViewModel.transferApplicationOldResultLiveData.observe(this) { handleExpirableInviteReplyStatus(it) }
        guildViewModel.transferApplicationNewResultLiveData.observe(this) { handleExpirableInviteAnswerStatus(it) }
        userViewModel.userInfoLiveData.observe(this) { handleUserInfoStatus(it) }
        userViewModel.updateRelationLiveData.observe(this) { handleRelationStatus(it) }
        conversationViewModel.deleteConversationLiveData.observe(this) { onDeleteConversationResult(it) }
        messageViewModel.peerHistoryMessageListLiveData.observe(this) { onHistoryMessagesLoaded(it) }
        NimEventManager.getInstance().messagesReceivedLiveData.observe(this) { onMessagesReceived(it) }
        NimEventManager.getInstance().messagesModifiedLiveData.observe(this) { onMessagesModified(it) }
        NimEventManager.getInstance().messagesRevokedLiveData.observe(this) { onMessagesRevoked(it) }
        NimEventManager.getInstance().intimacyChangedLiveData.observe(this) { onIntimacyChanged(it) }
        messageViewModel.insertLocalMessageResultLiveData.observe(this) { onMessageReadyToSend(it) }
        messageViewModel.sendMessageResultLiveData.observe(this) { onSendMessageResult(it) }
        messageViewModel.revokeMessageResultLiveData.observe(this) { onRevokeResult(it) }
        messageViewModel.insertRecallLocalMessageResultLiveData.observe(this) { onRecallInsertResult(it) }
        submitViewModel.communityReportState.observe(this) { onActionStatus(it) }
        imViewModel.privatePhotoSendLiveData.observe(this) { onLoadReadyStatus(this, it) }
        imViewModel.privatePhotoUnlockLiveData.observe(this) { onActionStatus(this, it) }
        imViewModel.privatePhotoGetLiveData.observe(this) { onPrivatePhotoNetStatus(this, it) }
        imViewModel.isNeedPay.observe(this) { onInputHintChanged(this, it) }
        imViewModel.paidChatLiveData.observe(this) { onPaidChatInfo(this, it) }
    }

    protected fun clearReplyState() {
        lastMessage = null
        resumeInputPanel()
    }

    protected open fun onDetachCleanup() {
        showGiftPanel()
    }

    /**
     * The send mode is restored before super.onCreate, ahead of any init callback that could read
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        restorePictureSendMode(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    /**
     * Releases the popups, the banner, the background video in call mode, the voice media owner
     * and the gift listener. _binding is cleared last, so getBindingOrNull returns null from then
     * on.
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissSecondaryPopup()
        dismissPopup()
        dialogHelper?.reset()
        dialogHelper = null
        if (voiceCallMode) {
            getBindingOrNull()?.voiceCallBgVideo?.setMediaPlayerCallback(null)
            getBindingOrNull()?.voiceCallBgVideo?.release()
        }
        if (isChatInputEnabled()) {
            VoiceMessageMediaManager.release(this)
        } else {
            VoiceMessageMediaManager.clearListenerForOwner(this)
        }
        giftAnimManager?.apply {
            setListener(null)
            giftAnimManager = null
        }
        _binding = null
    }

    /**
     * Pauses the video, closes popups and reply state, cancels voice input, recording and
     * playback, and tells the NIM client that no chat is open.
     */
    override fun onPause() {
        if (voiceCallMode) {
            getBindingOrNull()?.voiceCallBgVideo?.pause()
        }
        super.onPause()
        dismissSecondaryPopup()
        dismissPopup()
        clearReplyState()
        getBindingOrNull()?.inputPanel?.cancelVoiceInput()
        cancelVoiceRecording()
        clearAudioPlayback()
        NIMClient.getService(MsgService::class.java).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    /**
     * Re-registers audio and gift handling and hides any leftover overlay after 100 ms. It marks
     * this peer as the open chat, refreshes paid-chat info if needed and resumes the call video.
     */
    override fun onResume() {
        super.onResume()
        registerAudioListener()
        initializeGiftAnim()
        getBinding().root.postDelayed({ hideVoiceRecordOverlay() }, 100)
        if (targetUserId != 0L) {
            ChattingAccountManager.setChattingAccount(targetUserId.toString(), SessionTypeEnum.P2P)
        }
        refreshPaidChatIfNeeded()
        if (voiceCallMode) {
            getBindingOrNull()?.voiceCallBgVideo?.start()
            dialogHelper?.refresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("KEY_PICTURE_SEND_MODE", sendMode.name)
        super.onSaveInstanceState(outState)
    }

    /**
     * Camera captures arrive here. OK sends the first item; anything else resets the send mode.
     */
    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult?) {
        if (result != null && result.mResultCode == Activity.RESULT_OK) {
            onPictureSelected(PictureSelector.obtainSelectorList(result.mResultData))
        } else {
            resetChatState()
        }
    }

    /**
     * Hides the panels, gives this press a new number and asks for permission. Recording starts
     * only if permission is granted, this press is still the latest, the flag is still set and the
     * screen still exists. A denial for the latest press hides the overlay and cancels.
     */
    override fun onRecordStart() {
        pauseInputPanel()
        val index = ++pendingCount
        isLoadingMore = true
        lifecycleScope.launch {
            val granted = PermissionHelper.requestPermissionWithTexts(this@ChattingActivity, lifecycleScope)

            // A newer record request may have started while the permission prompt was showing
            if (!granted) {
                if (index == pendingCount) {
                    isLoadingMore = false
                    hideVoiceRecordOverlay()
                    VoiceMessageMediaManager.cancelRecord()
                }
                return@launch
            }
            if (isLoadingMore && index == pendingCount && getBindingOrNull() != null) {
                hideKeyboardIfBound()
                VoiceMessageMediaManager.startRecord(this@ChattingActivity)
            }
        }
    }

    /**
     * Backing field for all binding accessors; null before createBinding and after onDestroy.
     */
    private var _binding: ActivityChattingBinding? = null
    private var cachedState: Boolean? = null
    private var isAtBottom = true
    private lateinit var launcher: ActivityResultLauncher<Intent>
    private lateinit var secondaryLauncher: ActivityResultLauncher<Intent>

    protected fun getBindingOrNull(): ActivityChattingBinding? {
        return _binding
    }
    @JvmName("requireBinding")
    private fun getBinding(): ActivityChattingBinding = binding
    private val bindingOrNull: ActivityChattingBinding?
        @JvmName("bindingOrNullValue") get() = _binding
    private fun setMessagePosition(position: Int?) {
        messagePosition = position
    }
    private fun setUnlockFlag(accepted: Boolean?) {
        isPaidChat = accepted
    }
    private fun setPendingInvite(type: BrokerNoticeType?) {
        pendingInvite = type
    }
    private fun setChatState(mode: ChatMode) {
        sendMode = mode
    }
    private fun onVoiceRecordStarted() {
        showVoiceRecordOverlay()
        restartRecordTimer()
    }
    protected fun setVoiceCallMode(enabled: Boolean) {
        voiceCallMode = enabled
    }
    protected open fun isChatInputEnabled(): Boolean {
        return !voiceCallMode
    }
    fun showErrorMessage(message: String?) {
        showToast(message)
    }
    fun setDraftText(text: String?) {
        draftText = text
    }

    /**
     * Wires the header clicks, the input panel callbacks and the call banner. In call mode, the
     * banner's follow action follows the peer and its end action opens the peer's home page.
     */
    override fun initExtras() {
        binding.titleBack.setOnClickListener { view -> onBackClick(this, view) }
        binding.titleMore.setOnClickListener { view -> onUserMoreClick(this, view) }
        binding.avatarFrame.setOnClickListener { view -> onAvatarClick(this, view) }
        binding.llProfileMore.setOnClickListener { view -> onNicknameClick(this, view) }
        binding.chattingIntimacy.setOnClickListener { view -> onPopupMenuClick(view) }
        binding.rootLayout.addKeyboardListener(this)
        // 初始化输入面板区域（传入消息发送回调）
        binding.inputPanel.initialize(true, this, binding.rootLayout, object : ChattingInputPanel.SendMessageListener {
            override fun onSendText(messageStr: String) {
                sendTextMessage(messageStr)
            }

            override fun onPhotoRequest() {
                restoreChatState()
            }
        }, { showGiftPanel() })
        binding.inputPanel.setOnInputPanelStateChangeListener(this)
        binding.inputPanel.setOnInputModeSwitchInterceptor(ChattingInputPanel.InputModeSwitchInterceptor { blockIfVoiceCallActive() })
        binding.inputPanel.setOnVoiceRecordGestureListener(this)
        binding.inputPanel.setOnReplyHintClearListener(ChattingInputPanel.ReplyHintClearListener {
            runClearReplyState()
        })
        binding.inputPanel.setOnSendPhotoListener(this)
        refreshUnlockState()
        binding.swipeRefreshLayout.setEnabled(false)

        binding.chatRecyclerview.getViewTreeObserver().addOnGlobalLayoutListener { scrollToBottomIfKeyboardShown() }
        binding.chatRecyclerview.setOnTouchListener { view, event -> onChatListTouch(view, event) }

        binding.roomState.setDebouncedClick { view -> onUidTagClick(view) }

        // Starts with the default hint, because canSend is false.
        updateInputHint(AppColdBootConfigManager.getInstance().getPrivateMsgPrice(), false, 0)

        if (voiceCallMode) {
            val helper = VoiceCallBannerController(this, binding, targetUserId)
            helper.bind(this)
            helper.setOnFollowListener {
                refreshRelationStatic(this)
            }
            helper.setOnEndListener {
                reloadConversationStatic(this)
            }
            dialogHelper = helper
        } else {
            binding.voiceCallOverlay.root.visibility = View.GONE
            dialogHelper = null
        }
    }

    /**
     * Opens the camera in Normal mode, so the capture is sent as an ordinary image.
     */
    fun checkRecordPermission() {
        val activity = this
        lifecycleScope.launch {
            val granted: Boolean = PermissionHelper
                .requestThirdPermission(activity, activity.lifecycleScope)
            if (granted) {
                setChatState(ChatMode.Normal)
                PictureSelectHelper.openCameraImage(activity)
            } else {
                onPermissionDenied(activity)
            }
        }
    }

    /**
     * Enters call mode and records it in the intent, so a recreated activity comes back in call
     * mode. Without a binding only the flags are set. Otherwise the header hides, the content gets
     * the call top padding, the list enters edit mode, the menu is rebuilt, and the video and the
     * back blocker start.
     */
    fun startVoiceCall(closeOnEnd: Boolean) {
        voiceCallMode = true
        closeOnVoiceCallEnd = closeOnEnd
        intent.putExtra(KEY_VOICE_CALL_MODE, true)
        intent.putExtra(KEY_VOICE_CALL_CLOSE_ON_END, closeOnEnd)
        val currentBinding = getBindingOrNull() ?: return
        currentBinding.voiceCallBgVideo.visibility = View.VISIBLE
        currentBinding.titleBar.visibility = View.GONE
        currentBinding.llProfile.visibility = View.GONE
        currentBinding.chattingIntimacy.visibility = View.GONE
        currentBinding.contentLayout.setPadding(0, resources.getDimensionPixelSize(AppResources.Dimen.voiceCallTopPadding), 0, 0)
        // The adapter may not be created yet when the voice call starts early
        if (::bChattingAdapter.isInitialized) {
            bChattingAdapter.setEditMode(true)
        }
        refreshUnlockState()
        setupVideoBackground()
        ensureVoiceCallBackBlocked()
    }

    fun setRoomId(userId: Long) {
        targetUserId = userId
    }

    /**
     * Returns whether the finger is over the bubble card, and updates the active hint to match.
     */
    public override fun onRecordMove(x: Float, y: Float): Boolean {
        val gestureHint = isTouchInVoiceOverlay(x, y)
        setVoiceRecording(gestureHint)
        return gestureHint
    }
}
