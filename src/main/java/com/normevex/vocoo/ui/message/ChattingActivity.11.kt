package com.normevex.vocoo.ui.message

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.normevex.vocoo.databinding.ActivityChattingBinding
import com.normevex.vocoo.manager.AudioRecorder2
import com.normevex.vocoo.manager.gift.GiftAnimManager
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.nim.ChattingAccountManager
import com.normevex.vocoo.nim.event.NimEventManager
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.viewmodel.guild.GuildViewModel
import com.normevex.vocoo.viewmodel.message.ConversationViewModel
import com.normevex.vocoo.viewmodel.message.MessageViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.widget.keybord.ChattingInputPanel
import com.normevex.vocoo.widget.keybord.KeyboardAwareLinearLayout
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelector
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import kotlinx.coroutines.launch

open class ChattingActivity :
    BaseActivity(),
    ChattingInputPanel.OnInputPanelListener,
    KeyboardAwareLinearLayout.OnKeyboardShownListener,
    KeyboardAwareLinearLayout.OnKeyboardHiddenListener,
    ChattingInputPanel.OnVoiceRecordListener,
    ChattingInputPanel.OnPanelGestureListener,
    IBridgePictureBehavior {
    private var binding: ActivityChattingBinding? = null
    private lateinit var userViewModel: UserViewModel
    private lateinit var messageViewModel: MessageViewModel
    private lateinit var conversationViewModel: ConversationViewModel
    private val imViewModel: ImViewModel by viewModels()
    private val submitViewModel: CommunityViewModel by viewModels()
    private lateinit var guildViewModel: GuildViewModel
    private var backPressedCallback: OnBackPressedCallback? = null
    private var giftAnimManager: GiftAnimManager? = null
    private lateinit var pictureLauncher: ActivityResultLauncher<Intent>
    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>

    /**
     * Cleared by clearReplyState, which every onPause calls.
     */
    private var lastMessage: V2NIMMessage? = null
    private var targetUserId: Long = 0L
    private var pendingCount = 0
    private var isLoadingMore = false
    private var closeOnVoiceCallEnd = false
    private var initialized = false

    private var voiceCallMode = false

    private var dialogHelper: VoiceCallBannerController? = null

    private var sendMode: PictureSendMode = PictureSendMode.NORMAL

    override fun resetInputPanel() {
        dismissPopup()
        getBinding().inputPanel.restoreInputState()
        scrollToBottomIfNeeded()
    }

    protected open fun restoreChatState() {
        showEmojiPicker()
    }

    override fun onKeyboardShown() {
        // A keyboard callback can arrive after onDestroy has dropped the binding.
        val b = getBindingOrNull() ?: return
        b.inputPanel.hideKeyboard()
        b.chatRecyclerview.postDelayed({ refreshVoiceCallState(this) }, 100L)
    }

    /**
     * The view models used here must already be assigned, or the lateinit reads throw. Each
     * observer is bound to this activity's lifecycle and is removed when it is destroyed.
     */
    override fun initAdapters() {
        VoiceCallManager
            .instance()
            .callState
            .observe(this) { onVoiceCallStateChanged(this, it) }
        guildViewModel.guildResultLiveData.observe(this) { handleNetStatus(this, it) }
        guildViewModel.acceptInviteResultLiveData.observe(this) { handleGuideInviteStatus(this, it) }
        guildViewModel.acceptBrokerInviteResultLiveData.observe(this) { handleBrokerInviteStatus(this, it) }
        guildViewModel.inviteBrokerResultLiveData.observe(this) { handleBrokerGuideStatus(this, it) }
        guildViewModel.updateRevenueShareResultLiveData.observe(this) { handleBrokerInviteResult(this, it) }
        guildViewModel.removeBrokerApplyResultLiveData.observe(this) { handleGuildInviteResult(this, it) }
        guildViewModel.transferApplicationOldResultLiveData.observe(this) { handleCenterInviteResult(this, it) }
        guildViewModel.transferApplicationNewResultLiveData.observe(this) { handleBanResult(this, it) }
        userViewModel.userInfoLiveData.observe(this) { handleUserInfoResult(this, it) }
        userViewModel.updateRelationLiveData.observe(this) { handleRelationResult(this, it) }
        conversationViewModel.deleteConversationLiveData.observe(this) { onDeleteCrossRegionResult(this, it) }
        messageViewModel.peerHistoryMessageListLiveData.observe(this) { onLoadHistoryResult(this, it) }
        NimEventManager.Companion.instance().messagesReceivedLiveData.observe(this) { onMessagesAdded(this, it) }
        NimEventManager.Companion.instance().messagesModifiedLiveData.observe(this) { onUpdatedMessages(this, it) }
        NimEventManager.Companion.instance().messagesRevokedLiveData.observe(this) { onRevokeNotifications(this, it) }
        NimEventManager.Companion.instance().intimacyChangedLiveData.observe(this) { onIntimacyUpdate(this, it) }
        messageViewModel.insertLocalMessageResultLiveData.observe(this) { onSendMessageStatus(this, it) }
        messageViewModel.sendMessageResultLiveData.observe(this) { onSendMessageResult(this, it) }
        messageViewModel.revokeMessageResultLiveData.observe(this) { onSendErrorStatus(this, it) }
        messageViewModel.insertRecallLocalMessageResultLiveData.observe(this) { onRecallInsertResult(this, it) }
        submitViewModel.communityReportState.observe(this) { onLoadStatus(this, it) }
        imViewModel.privatePhotoSendLiveData.observe(this) { onVoiceCallNetStatusOk(this, it) }
        imViewModel.privatePhotoUnlockLiveData.observe(this) { onPrivatePhotoNetStatus(this, it) }
        imViewModel.privatePhotoGetLiveData.observe(this) { onPrivatePhotoStatus(this, it) }
        imViewModel.isNeedPay.observe(this) { onPanelSendChanged(this, it) }
        imViewModel.paidChatLiveData.observe(this) { onPaidChatResult(this, it) }
    }

    protected fun clearReplyState() {
        lastMessage = null
        resumeInputPanel()
    }

    protected open fun onDetachCleanup() {
        showGiftPanel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved picture send mode is restored first, so it is already set when super.onCreate
        // runs.
        restorePictureSendMode(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissSecondaryPopup()
        dismissPopup()
        dialogHelper?.reset()
        dialogHelper = null
        // The background video is only touched in voice call mode; its callback is cleared before
        // release so nothing calls back into a destroyed activity.
        if (voiceCallMode) {
            getBindingOrNull()?.voiceCallBgVideo?.setMediaPlayerCallback(null)
            getBindingOrNull()?.voiceCallBgVideo?.release()
        }
        // The recorder is fully released only when chat input is enabled; otherwise only this
        // activity's listener is detached.
        if (isChatInputEnabled()) {
            AudioRecorder2.release(this)
        } else {
            AudioRecorder2.clearListenerForOwner(this)
        }
        giftAnimManager?.apply {
            // The listener is detached before the reference is dropped, so a running gift
            // animation cannot call back into this activity.
            setListener(null)
            giftAnimManager = null
        }
        // The binding is dropped last because the teardown steps above still read it through
        // getBindingOrNull.
        binding = null
    }

    override fun onPause() {
        if (voiceCallMode) {
            getBindingOrNull()?.voiceCallBgVideo?.pause()
        }
        super.onPause()
        dismissSecondaryPopup()
        dismissPopup()
        clearReplyState()
        getBindingOrNull()?.inputPanel?.cancelVoiceInput()
        resetChatState2()
        clearAudioPlayback()
        // Clears the SDK's active chat session while the screen is hidden; onResume sets it again
        // for the peer.
        NIMClient.getService(MsgService::class.java).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
    }

    override fun onResume() {
        super.onResume()
        registerGiftListener()
        setupGiftPanel()
        getBinding().root.postDelayed({ dismissVoiceOverlayStatic(this) }, 100)
        // Zero means no target user is known yet, so no chatting account is registered.
        if (targetUserId != 0L) {
            ChattingAccountManager.setChattingAccount2(targetUserId.toString(), SessionTypeEnum.P2P)
        }
        refreshPaidChatIfNeeded()
        if (voiceCallMode) {
            getBindingOrNull()?.voiceCallBgVideo?.start()
            dialogHelper?.refresh()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The enum constant's name is stored, so renaming a PictureSendMode constant stops older
        // saved state from restoring; the key must match the one read on restore.
        outState.putString("KEY_PICTURE_SEND_MODE", sendMode.name)
        super.onSaveInstanceState(outState)
    }

    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult?) {
        // A null result or any code other than RESULT_OK resets the chat state instead of sending.
        if (result != null && result.mResultCode == Activity.RESULT_OK) {
            onPictureSelected(PictureSelector.obtainSelectorList(result.mResultData))
        } else {
            resetChatState()
        }
    }

    override fun onRecordStart2() {
        pauseInputPanel()
        // Each record request takes a new sequence number, so a coroutine still waiting on the
        // permission prompt can tell it is stale and leave the recorder and overlay alone.
        val index = ++pendingCount
        // Cleared only by the latest denied request; a later check requires it to still be set
        // before recording starts.
        isLoadingMore = true
        lifecycleScope.launch {
            val granted = PermissionHelper.requestPermissions(this@ChattingActivity, lifecycleScope)

            // A newer record request may have started while the permission prompt was showing
            if (!granted) {
                if (index == pendingCount) {
                    isLoadingMore = false
                    hideVoiceRecordOverlay()
                    AudioRecorder2.cancelRecord()
                }
                return@launch
            }
            // Recording starts only for the latest request, and only while the binding exists;
            // onDestroy sets it to null, so a grant that arrives after teardown does nothing.
            if (isLoadingMore && index == pendingCount && getBindingOrNull() != null) {
                refreshChatting()
                AudioRecorder2.startRecord2(this@ChattingActivity)
            }
        }
    }
}
