package com.normevex.vocoo.ui.message

import android.util.Pair
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.isActiveStatus
import com.normevex.vocoo.manager.UserInfoCacheManager
import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.normevex.vocoo.models.remote.message.CustomPrivatePhotoMessageData
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.message.adapter.ChattingAdapter
import com.normevex.vocoo.viewmodel.message.ConversationViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.widget.keybord.ChattingInputPanel
import com.normevex.vocoo.widget.keybord.KeyboardAwareLinearLayout
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import common.http.models.NetStatus
import common.utils.ToastUtils2
import java.util.concurrent.atomic.AtomicBoolean
import ui.popup.ActionMenuPopup

open class ChattingActivity : BaseActivity(), ChattingInputPanel.SendPhotoListener,
    KeyboardAwareLinearLayout.KeyboardStateListener, KeyboardAwareLinearLayout.KeyboardShowListener,
    ChattingInputPanel.InputPanelStateListener,
    ChattingInputPanel.VoiceRecordGestureListener, IBridgePictureBehavior{
    
    companion object {
        private const val SCROLL_DELAY_MS = 300L
    }

    private var userInfo: ResponseUserInfo? = null

    /**
     * Set before an invite reply is sent and read back by the reply status handlers; cleared
     * through resetInviteReplyState after success or error.
     */
    private var messagePosition: Int? = null

    /**
     * Null means no reply is pending; the handlers write nothing while it is null.
     */
    private var isPaidChat: Boolean? = null

    private var pendingInvite: BrokerNoticeType? = null

    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var userViewModel: UserViewModel
    private lateinit var conversationViewModel: ConversationViewModel
    private lateinit var bChattingAdapter: ChattingAdapter

    private var inputPanelListener: ActionMenuPopup? = null
    private var lastReadTime:Long = 0
    private var finishing: Boolean = false
    private var sendMode: ChatMode = ChatMode.Normal

    private var conversationId: String = ""

    private val isProcessing = AtomicBoolean(false)

    private fun handleInviteReplyStatus(status: NetStatus<*>) {
        when (status.status) {
            NetStatus.Status.LOADING -> showLoading()
            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                val noticeType = pendingInvite
                if (messagePosition != null) {
                    val accepted = isPaidChat
                    if (accepted != null && noticeType != null) {
                        // An accepted reply (isPaidChat true) is stored as state 0 and a declined
                        // one as state 1, so true gives 0 and false gives 1.
                        val state = if (accepted == true) 0 else 1
                        // messagePosition is passed both as the lookup key for
                        // findMessageByInviteId and as the id written by updateMessageExtension,
                        // so it must hold the same value in both calls.
                        val message = bChattingAdapter.findMessageByInviteId(messagePosition!!)
                        if (message != null) {
                            updateMessageExtension(message, messagePosition!!, state, noticeType)
                        }
                    }
                }
                // Runs on every success, even when no message matched, so the pending invite
                // fields never carry over into the next reply.
                resetInviteReplyState()
            }
            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils2.show(status.message)
                resetInviteReplyState()
            }
            else -> Unit
        }
    }

    private fun refreshBrokerInvites(
        source: V2NIMMessage,
        targetType: CustomMessageType,
        brokerNoticeType: BrokerNoticeType,
    ) {
        val sourceMessageId = source.messageId
        // Scans every adapter item on each call, so the cost grows with the length of the loaded
        // history.
        for (index in 0 until bChattingAdapter.itemCount) {
            val message = bChattingAdapter.getMessageAt(index) ?: continue
            // The message that triggered the refresh is skipped, so it keeps its own state while
            // every other matching invite is set to state 1.
            if (message.messageId == sourceMessageId) {
                continue
            }
            val data = parseBrokerInvite(message)
            // A message is skipped when the validity check fails or the parsed data is null; the
            // null check also lets data be used without a null check below.
            if (!isBrokerInviteValid(message, data, targetType, brokerNoticeType) || data == null) {
                continue
            }
            val streamer = data.broker_invite_streamer ?: continue
            val invite = streamer.invite ?: continue
            val inviteId = invite.id
            // Ids of zero or below are never written back.
            if (inviteId > 0) {
                updateMessageExtension(message, inviteId, 1, brokerNoticeType)
            }
        }
    }

    private fun showMessageMenu(view: View, message: V2NIMMessage) {
        dismissSecondaryPopup()
        val actions = mutableListOf<ActionMenuPopup.ActionItem>()
        if (isValidTextMessage(message)) {
            actions.add(
                ActionMenuPopup.ActionItem(
                    AppResources.DrawableRes2.ic_chat_menu_copy,
                    AppResources.StringIds.chat_menu_copy
                ) { copyMessageText(message) }
            )
        }
        if (shouldSkipMessage(message)) {
            actions.add(
                ActionMenuPopup.ActionItem(
                    AppResources.DrawableRes2.ic_chat_menu_revoke,
                    AppResources.StringIds.chat_menu_revoke
                ) { revokeChatMessage(message) }
            )
        }
        if (isCopyable(message)) {
            actions.add(
                ActionMenuPopup.ActionItem(
                    AppResources.DrawableRes2.ic_chat_menu_preview,
                    AppResources.StringIds.chat_menu_preview
                ) { showMessagePreview(message) }
            )
        }
        // When no action applies to the message, no popup is shown and inputPanelListener keeps
        // its earlier value.
        if (actions.isEmpty()) {
            return
        }
        val popup = ActionMenuPopup(this, actions)
        popup.show(view, getMessagePosition())
        // The shown popup is kept so that it can be reached after this method returns.
        inputPanelListener = popup
    }

    private fun handleInviteAnswerStatus(status: NetStatus<*>) {
        when (status.status) {
            NetStatus.Status.LOADING -> showLoading()
            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                val noticeType = pendingInvite
                if (messagePosition != null) {
                    val accepted = isPaidChat
                    if (accepted != null && noticeType != null) {
                        val state = if (accepted == true) 0 else 1
                        val message = bChattingAdapter.findMessageByInviteId(messagePosition!!)
                        if (message != null) {
                            updateMessageExtension(message, messagePosition!!, state, noticeType)
                        }
                    }
                }
                resetInviteReplyState()
            }
            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils2.show(status.message)
                resetInviteReplyState()
            }
            else -> Unit
        }
    }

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

    private fun countMatchingMessages(
        targetType: CustomMessageType,
        brokerNoticeType: BrokerNoticeType,
    ): Int {
        var total = 0
        for (index in 0 until bChattingAdapter.itemCount) {
            // Positions whose message is null are still passed to handleCustomInvite; only calls
            // that return true are counted, and an empty adapter gives 0.
            if (handleCustomInvite(bChattingAdapter.getMessageAt(index), targetType, brokerNoticeType)) {
                total++
            }
        }
        return total
    }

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
                        val message = bChattingAdapter.findMessageByInviteId(messagePosition!!)
                        if (message != null) {
                            updateMessageExtension(message, messagePosition!!, state, noticeType)
                        }
                    }
                }
                resetInviteReplyState()
            }
            // Both expirable handlers share this error path, and the code check comes after the
            // toast, so the message is always shown.
            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils2.show(status.message)
                // This error code marks the invite state as -2 on the matching message
                if (status.errorCode == 1300008) {
                    val noticeType = pendingInvite
                    // Unlike the success path, -2 is written whatever value isPaidChat holds; it
                    // only has to be non-null.
                    if (messagePosition != null && isPaidChat != null && noticeType != null) {
                        val message = bChattingAdapter.findMessageByInviteId(messagePosition!!)
                        if (message != null) {
                            updateMessageExtension(message, messagePosition!!, -2, noticeType)
                        }
                    }
                }
                resetInviteReplyState()
            }
            else -> Unit
        }
    }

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
                        val message = bChattingAdapter.findMessageByInviteId(messagePosition!!)
                        if (message != null) {
                            updateMessageExtension(message, messagePosition!!, state, noticeType)
                        }
                    }
                }
                resetInviteReplyState()
            }
            NetStatus.Status.ERROR -> {
                dismissLoading()
                ToastUtils2.show(status.message)
                // This error code marks the invite state as -2 on the matching message
                if (status.errorCode == 1300008) {
                    val noticeType = pendingInvite
                    if (messagePosition != null && isPaidChat != null && noticeType != null) {
                        val message = bChattingAdapter.findMessageByInviteId(messagePosition!!)
                        if (message != null) {
                            updateMessageExtension(message, messagePosition!!, -2, noticeType)
                        }
                    }
                }
                resetInviteReplyState()
            }
            else -> Unit
        }
    }

    private fun resolveUserBasicInfo(message: V2NIMMessage, uid: Long): UserBasicInfo {
        val responseUserInfo = UserInfoCacheManager.getInstance().getCachedUserInfo(uid)
        // On a cache hit the cached base info is returned as it is.
        if (responseUserInfo != null) {
            return responseUserInfo.user_base_info
        }
        // On a cache miss only uid and nickname are set, and every other field keeps its default.
        return UserBasicInfo().apply {
            this.uid = uid
            this.nickname = message.sendingState.name
        }
    }

    private fun handleUserInfoStatus(status: NetStatus<ResponseUserInfo>) {
        when (status.status) {
            NetStatus.Status.SUCCESS -> refreshUserInfo(status.data)
            NetStatus.Status.ERROR -> {
                // Only this error code closes the conversation; other errors are ignored here
                // without a toast.
                if (status.errorCode == 1100028) {
                    closeConversation(status.message)
                }
            }
            else -> Unit
        }
    }

    private fun unlockPrivatePhotoMessage(
        message: V2NIMMessage,
        data: CustomPrivatePhotoMessageData,
    ) {
        // msg_client_id from the payload wins over the message's own client id. Blank values count
        // as missing, so the result is null when both are blank or null.
        val msgClientId = data.msg_client_id?.takeIf { it.isNotBlank() }
            ?: message.messageClientId?.takeIf { it.isNotBlank() }
        setResumed(true)
        getImViewModel().unlockPrivatePhoto(msgClientId)
    }

    private fun resetChatState() {
        sendMode = ChatMode.Normal
    }

    private fun showPrivatePhotoUnlockDialog(
        message: V2NIMMessage,
        data: CustomPrivatePhotoMessageData,
    ) {
        // The tag check stops a second unlock dialog from stacking when the message is tapped
        // twice.
        if (supportFragmentManager.findFragmentByTag("PrivatePhotoUnlockDialog") != null) {
            return
        }
        // A missing price is shown as 0.
        val amount = data.unlock_price ?: 0
        val dialog = CommDialogFragment.newWithButtons(
            title = "",
            message = "",
            confirmText = getFormattedString(AppResources.StringIds.private_photo_unlock_confirm),
            cancelText = getFormattedString(AppResources.StringIds.private_photo_unlock_cancel),
            listener = object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    unlockPrivatePhotoMessage(message, data)
                }

                override fun onCancel() = Unit
            }
        )
        dialog.setTextLoadListener(CountTextDecorator(amount))
        dialog.show(supportFragmentManager, "PrivatePhotoUnlockDialog")
    }

    private fun handleRelationStatus(status: NetStatus<Pair<Int, *>>) {
        handleNetStatus(status) { pair ->
            val relationType: Int? = pair.first
            val info = userInfo
            if (info != null) {
                info.relation_type = relationType
                // The updated relation is written back to the shared cache, so other screens
                // reading the cache see the change.
                UserInfoCacheManager.getInstance().cacheUserInfo(info)
            }
            // pair.first must be non-null here, because the !! throws after the cached user info
            // has already been updated.
            updateRelationView(isActiveStatus(relationType!!))
        }
    }

    private fun closeConversation(message: String) {
        // Only the first call gets past this guard, so repeated error callbacks do not show
        // several toasts or delete the conversation twice.
        if (finishing) return
        finishing = true
        dismissLoading()
        showToast(message)
        // With no conversation id there is nothing to delete, so the screen is simply finished.
        if (conversationId.isBlank()) {
            finish()
            return
        }
        // This branch does not call finish() itself.
        conversationViewModel.deleteConversation(conversationId, deleteRoam = true)
    }

    private var isLoadingMore: Boolean = false

}
