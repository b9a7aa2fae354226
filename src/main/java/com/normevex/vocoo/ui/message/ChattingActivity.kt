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
import com.normevex.vocoo.manager.AudioRecorder2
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
import com.normevex.vocoo.utils.ResourceText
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
import common.utils.LogUtils
import common.utils.ToastUtils2
import java.io.File
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

open class ChattingActivity : BaseActivity(),
    ChattingInputPanel.SendPhotoListener, KeyboardAwareLinearLayout.KeyboardStateListener,
    KeyboardAwareLinearLayout.KeyboardShowListener,
    ChattingInputPanel.InputPanelStateListener, ChattingInputPanel.VoiceRecordGestureListener,
    IBridgePictureBehavior {

    private var loadType: MessageLoadType = MessageLoadType.MESSAGE_LOAD_TYPE_LOAD_COMPLETE
    private var lastLoadTime = 0L
    private var hasMore = true
    private var pendingCount = 0
    private var messagePosition: Int? = null
    private val isLoading = AtomicBoolean(false)
    private val loadingMore = AtomicBoolean(false)
    private val initialLoadPending = AtomicBoolean(false)
    private val pendingMessages: ArrayDeque<V2NIMMessage> = ArrayDeque()

    private var binding: ActivityChattingBinding? = null
    private lateinit var messageViewModel: MessageViewModel
    private lateinit var conversationViewModel: ConversationViewModel
    /**
     * Created lazily on first access and scoped to this activity, so it survives configuration
     * changes.
     */
    private val imViewModel: ImViewModel by viewModels {
        createViewModelFactory(this)
    }
    private val communityViewModel: CommunityViewModel by viewModels {
        createViewModelFactory2(this)
    }
    private lateinit var guildViewModel: GuildViewModel
    private lateinit var userViewModel: UserViewModel
    private val newUserViewModel: NewUserViewModel by viewModels {
        getNewUserViewModelFactory(this)
    }
    private lateinit var bChattingAdapter: ChattingAdapter
    private var firstVisiblePosition = 0
    private var isKeyboardShown = false
    private var bottomOffset = 0
    private val messageIdSet: MutableSet<String> = mutableSetOf()
    private lateinit var layoutManager: LinearLayoutManager
    private var popupWindow: PopupWindow? = null
    /**
     * Bound to the main looper so posted runnables such as the overlay timer can touch views.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private var isVoiceRecording = false
    private var sendMode: ChatMode = ChatMode.Normal
    private var paidChatResponse: PaidChatResponse? = null
    private var giftAnimManager: GiftManager? = null
    private var localConversation: V2NIMLocalConversation? = null
    private var followState: Boolean? = null
    private var brokerNoticeType: BrokerNoticeType? = null
    private var userInfo: ResponseUserInfo?=null
    private var draftText: String? = null
    private var targetUserId: Long = 0
    private lateinit var pictureLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    private var conversationId: String = ""
    private var inputPanelListener: ActionMenuPopup? = null
    private var extensionHandle: ChatExtension.Handle? = null

    private var isLoadingMore = false
    private var lastMessage: V2NIMMessage? = null
    private var finishing = false
    private var isPaidChat: Boolean? = null

    private var recordStartTime = 0L

    private var backPressedCallback: OnBackPressedCallback? = null

    // Refreshes the elapsed recording time on the voice record overlay while it is shown.
    private val overlayTimerRunnable = object : Runnable {
        // Each pass reposts itself, so returning early from any check below is what stops the
        // refresh loop; nothing else cancels it here.
        override fun run() {
            val binding = getBindingOrNull() ?: return
            binding.voiceRecordOverlayLayout.let {
                // A hidden overlay means recording has ended, so the timer stops instead of
                // updating an invisible view.
                if (it.visibility != View.VISIBLE) return
            }
            // A start time of 0 means onRecordStart has not run yet, so there is nothing to
            // measure.
            if (recordStartTime <= 0) return
            // elapsedRealtime is monotonic, so the shown duration is not affected by wall clock
            // changes during recording.
            val elapsed = SystemClock.elapsedRealtime() - recordStartTime

            binding.recordTime.text = formatTime(elapsed)
            // At 200 ms per pass the text refreshes five times a second, enough for a seconds
            // display to change without visible lag.
            mainHandler.postDelayed(this, 200L)
        }
    }
    private var voiceCallMode = false
    private var closeOnVoiceCallEnd = false

    private val audioRecordListener = object : AudioRecorder2.VoiceMessageListener {

        override fun onRecordStart(audioFile: File, recordType: RecordType) {
            LogUtils.info(TAG, "Voice record start: ${audioFile.absolutePath}")
            // The overlay timer does nothing while this is 0, so it is set before
            // onVoiceRecordStarted() runs.
            recordStartTime = SystemClock.elapsedRealtime()
            onVoiceRecordStarted()
        }

        override fun onRecordFail() {
            hideVoiceRecordOverlay()
            ToastUtils2.showToastResId(AppResources.StringIds.voiceRecordFailed)
        }

        override fun onRecordCancel() {
            hideVoiceRecordOverlay()
        }

        override fun onPlayPrepared(messageId: Long) {
            // The adapter's loading and playing ids are kept exclusive: at most one is set, and
            // every end or error callback clears both.
            bChattingAdapter.loadingMessageId = null
            bChattingAdapter.playingMessageId = messageId
        }

        override fun onPlayError(messageId: Long?, reason: String?) {
            bChattingAdapter.loadingMessageId = null
            bChattingAdapter.playingMessageId = null
            LogUtils.d(TAG, "Audio message play error: $reason")
            ToastUtils2.showToastResId(AppResources.StringIds.audioPlayFailed)
        }

        override fun onPlayLoading(messageId: Long) {
            bChattingAdapter.loadingMessageId = messageId
            bChattingAdapter.playingMessageId = null
        }

        override fun onRecordTooShort() {
            hideVoiceRecordOverlay()
            ToastUtils2.showToastResId(AppResources.StringIds.voiceRecordTooShort)
        }

        override fun onPlayInterrupted(messageId: Long?) {
            bChattingAdapter.loadingMessageId = null
            bChattingAdapter.playingMessageId = null
        }

        override fun onPlayCompleted(messageId: Long) {
            bChattingAdapter.loadingMessageId = null
            bChattingAdapter.playingMessageId = null
        }

        override fun onRecordAmplitude(level: Int, max: Int) {
            // Only the level is shown; max is not used to scale it.
            getBindingOrNull()?.recordVolume?.volumeLevel = level
        }

        override fun onRecordReachedMaxTime(maxTime: Int) {
            LogUtils.info(TAG, "Voice record reached max time: $maxTime")
            setResumed(false)
            hideVoiceRecordOverlay()
        }

        override fun onRecordSuccess(audioFile: File, duration: Int, recordType: RecordType) {
            hideVoiceRecordOverlay()
            // The overlay is hidden first so it closes on both outcomes. A missing file gets the
            // same toast as a failed recording and nothing is sent.
            if (!audioFile.exists()) {
                ToastUtils2.showToastResId(AppResources.StringIds.voiceRecordFailed)
                return
            }
            messageViewModel.sendAudioMessageToLocal(
                audioFile.absolutePath,
                duration, getConversationId()
            )
        }
    }

    private fun requestPicturePermission() {
        // Runs in lifecycleScope, so a pending permission request is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            if (PermissionHelper.requestFirstPermission(this@ChattingActivity, lifecycleScope)) {
                // Private mode is set before the gallery opens; a denial goes through
                // onPermissionDenied, which resets the chat state.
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

    private fun confirmThenRun(
        beforeRun: Boolean,
        listener: CommDialogFragment.ConfirmCancelListener
    ) {
        // With beforeRun set, the listener runs only after the user confirms in the dialog.
        if (beforeRun) {
            showCommDialog(object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    handleCommDialogResult(listener)
                }

                // Cancelling just dismisses the dialog; the caller's listener is never told.
                override fun onCancel() {
                }

            })
        } else {
            runWithoutConfirm(listener)
        }
    }

    private fun requestCameraPermission() {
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
        // The dialog has no title; the tag lets the fragment manager find it again.
        CommDialogFragment.newWithButtons(
            null,
            ResourceText.getString2(AppResources.StringIds.confirmDialogLeftButton),
            ResourceText.getString2(AppResources.StringIds.confirmDialogRightButton),
            ResourceText.getString2(AppResources.StringIds.confirmDialogDescription),
            listener
        ).show(supportFragmentManager, "CommDialogFragment")
    }

    companion object Companion {
        private const val TAG = "ChattingActivityTAG"
        private const val SCROLL_DELAY_MS = 300L
        private const val DEFAULT_FLAG = false
        /**
         * Intent extra keys are public so callers can build the intent that opens this screen.
         */
        const val EXTRA_CONVERSATION = "KEY_CONVERSATION_OBJECT"
        const val EXTRA_TARGET_USER_ID = "KEY_TARGET_USERID"
        /**
         * The remaining keys are private and used only inside this activity.
         */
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
         * A null session gives a null state, which is still passed on to all three updates.
         */
        private fun onVoiceCallStateChanged(activity: ChattingActivity, session: CallSession?) {
            val state = session?.currentState()
            // Connection status is read from the state before the activity's call state handling
            // runs.
            val isConnected = activity.isVoiceCallConnected(state)
            activity.onCallStateChanged(state)
            activity.refreshPaidChat2(isConnected)
            activity.updatePaidChatUnlocks()
        }

        /**
         * Undoes the Private mode that the permission requests set before asking.
         */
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

        /**
         * The factory is built from the application context so it does not hold on to this
         * activity.
         */
        private fun getNewUserViewModelFactory(activity: ChattingActivity): ViewModelProvider.Factory {
            return ViewModelFactory.getInstance(activity.application)
        }

        fun onRecordCanceled(activity: ChattingActivity) {
            activity.scrollToBottomIfNeeded()
        }
    }
}
