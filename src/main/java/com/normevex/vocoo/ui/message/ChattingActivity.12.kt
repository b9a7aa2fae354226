package com.normevex.vocoo.ui.message

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityChattingBinding
import com.normevex.vocoo.ktx.setDebouncedClick
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.message.adapter.ChattingAdapter
import com.normevex.vocoo.viewmodel.guild.GuildViewModel
import com.normevex.vocoo.widget.keybord.ChattingInputPanel
import com.normevex.vocoo.widget.keybord.KeyboardAwareLinearLayout
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLocalConversation
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import java.util.ArrayDeque
import kotlinx.coroutines.launch

open class ChattingActivity : BaseActivity(),
    ChattingInputPanel.SendPhotoListener,
    KeyboardAwareLinearLayout.OnKeyboardStateListener,
    KeyboardAwareLinearLayout.KeyboardShowListener,
    ChattingInputPanel.InputPanelStateListener,
    ChattingInputPanel.VoiceRecordGestureListener,
    IBridgePictureBehavior {

    private var _binding: ActivityChattingBinding? = null
    /**
     * Throws a NullPointerException whenever _binding is null. Code that can run before the view
     * is built or after it is released should use getBindingOrNull() instead.
     */
    protected val binding: ActivityChattingBinding
        get() = _binding!!
    private lateinit var guildViewModel: GuildViewModel
    private var conversationId: String = ""
    private var targetUserId: Long = 0L

    private var voiceCallMode: Boolean = false
    private var closeOnVoiceCallEnd: Boolean = false

    private var draftText: String? = null
    private var cachedState: Boolean? = null
    private lateinit var bChattingAdapter: ChattingAdapter
    private var isAtBottom = true
    private var bottomOffset = 0
    private val messageIdSet: MutableSet<String> = mutableSetOf()
    private val pendingMessages: ArrayDeque<V2NIMMessage> = ArrayDeque()
    private var lastMessage: V2NIMMessage? = null
    private var dialogHelper: VoiceCallBannerController? = null
    private lateinit var launcher: ActivityResultLauncher<Intent>
    private lateinit var secondaryLauncher: ActivityResultLauncher<Intent>

    private var sendMode: ChatMode = ChatMode.Normal

    protected fun getBindingOrNull(): ActivityChattingBinding? {
        return _binding
    }
    protected fun setVoiceCallMode(enabled: Boolean) {
        voiceCallMode = enabled
    }
    protected open fun isChatInputEnabled(): Boolean {
        // Chat input is disabled while in voice-call mode. Subclasses may override this rule.
        return !voiceCallMode
    }
    fun setDraftText(text: String?) {
        draftText = text
    }

    override fun initExtras() {
        binding.titleBack.setOnClickListener { view -> closeChatting(this, view) }
        binding.titleMore.setOnClickListener { view -> onUserMoreClick(this, view) }
        binding.avatarFrame.setOnClickListener { view -> onVoiceCallClick(this, view) }
        binding.llProfileMore.setOnClickListener { view -> onInviteVoiceCall(this, view) }
        binding.chattingIntimacy.setOnClickListener { view -> onRetryClick(this, view) }
        binding.rootLayout.addKeyboardListener(this)
        // 初始化输入面板区域（传入消息发送回调）
        binding.inputPanel.initialize(true, this, binding.rootLayout, object : ChattingInputPanel.SendMessageListener {
            override fun onSendText(messageStr: String) {
                sendTextMessage(messageStr)
            }

            override fun onPhotoRequest() {
                restoreChatState()
            }
        }, { refreshMessagesStatic(this) })
        binding.inputPanel.setOnInputPanelStateChangeListener(this)
        binding.inputPanel.setOnInputModeSwitchInterceptor(ChattingInputPanel.InputModeSwitchInterceptor { isMessageListEmpty(this) })
        binding.inputPanel.setOnVoiceRecordGestureListener(this)
        binding.inputPanel.setOnReplyHintClearListener(ChattingInputPanel.ReplyHintClearListener {
            scrollToBottomStatic(
                this
            )
        })
        binding.inputPanel.setOnSendPhotoListener(this)
        refreshUiState()
        // Pull-to-refresh starts disabled.
        binding.swipeRefreshLayout.setEnabled(false)

        binding.chatRecyclerview.getViewTreeObserver().addOnGlobalLayoutListener { onGlobalLayoutChanged(this) }
        binding.chatRecyclerview.setOnTouchListener { view, event -> onTouchDown(this, view, event) }

        binding.roomState.setDebouncedClick { view -> onUidTagClick(this, view) }

        // The initial hint uses the private-message price from the cold-boot config.
        updateInputHint(AppColdBootConfigManager.getInstance().getPrivateMsgPrice(), false, 0)

        // voiceCallMode is read only at this point. The banner controller is created only when the
        // mode was set before initExtras runs, because startVoiceCall never creates one.
        if (voiceCallMode) {
            val helper = VoiceCallBannerController(this, binding, targetUserId)
            helper.attach(this)
            helper.setOnFollowListener {
                refreshRelationStatic(this)
            }
            helper.setOnEndListener {
                reloadConversationStatic(this)
            }
            dialogHelper = helper
        } else {
            // Outside voice-call mode the overlay is hidden and any previous controller reference
            // is dropped, so later code sees null.
            binding.voiceCallOverlay.root.visibility = View.GONE
            dialogHelper = null
        }
    }

    fun checkRecordPermission() {
        val activity = this
        // The permission request suspends inside lifecycleScope, so it is cancelled if the
        // activity is destroyed before the user answers.
        lifecycleScope.launch {
            val granted: Boolean = PermissionHelper
                .requestThirdPermission(activity, activity.lifecycleScope)
            if (granted) {
                // The chat mode is reset to Normal before the camera opens.
                setChatState(activity, ChatMode.Normal)
                PictureSelectHelper.openCameraImage(activity)
            } else {
                onPermissionDenied(activity)
            }
        }
    }

    fun startVoiceCall(closeOnEnd: Boolean) {
        voiceCallMode = true
        closeOnVoiceCallEnd = closeOnEnd
        // The voice-call flags are written to the activity's intent before the binding check
        // below, so they are kept even when the view does not exist yet and the early return skips
        // the UI changes.
        intent.putExtra(KEY_VOICE_CALL_MODE, true)
        intent.putExtra(KEY_VOICE_CALL_CLOSE_ON_END, closeOnEnd)
        // When the binding is missing, only the mode flags and intent extras change. The layout,
        // adapter edit mode and back blocking are not applied here.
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
        updatePaidChatUnlocks()
        setupVideoBackground()
        blockBackForVoiceCall()
    }

    fun setRoomId(userId: Long) {
        targetUserId = userId
    }

    public override fun onRecordMove(x: Float, y: Float): Boolean {
        // The same value both switches the recording state and is returned to the gesture source.
        val gestureHint = isTouchInVoiceOverlay(x, y)
        setVoiceRecording(gestureHint)
        return gestureHint
    }

    companion object {
        private const val KEY_CONVERSATION_OBJECT = "KEY_CONVERSATION_OBJECT"
        private const val KEY_TARGET_USERID = "KEY_TARGET_USERID"
        private const val KEY_VOICE_CALL_MODE = "KEY_VOICE_CALL_MODE"
        private const val KEY_VOICE_CALL_CLOSE_ON_END = "KEY_VOICE_CALL_CLOSE_ON_END"
        @JvmStatic
        fun openConversationClearTop(context: Context, conversation: V2NIMLocalConversation) {
            val intent = Intent(context, ChattingActivity::class.java)
            intent.putExtra(KEY_CONVERSATION_OBJECT, conversation)
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing instance in the
            // task instead of stacking a new chat on top of them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }

        @JvmStatic
        fun openConversation(context: Context, conversation: V2NIMLocalConversation) {
            val intent = Intent(context, ChattingActivity::class.java)
            intent.putExtra(KEY_CONVERSATION_OBJECT, conversation)
            context.startActivity(intent)
        }

        fun openUserChatClearTop(context: Context, userId: String) {
            val intent = Intent(context, ChattingActivity::class.java)
            // This passes the user id as a String extra, while the conversation variants pass a
            // V2NIMLocalConversation under a different key.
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
}
