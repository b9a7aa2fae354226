package com.normevex.vocoo.ui.message

import android.os.Handler
import android.os.Looper
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.getExtraObject
import com.normevex.vocoo.manager.voicecall.VoiceCallManager
import com.normevex.vocoo.models.local.message.MessageLoadType
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.models.remote.response.im.PaidChatResponse
import com.normevex.vocoo.nim.event.IntimacyValueChangedEvent
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.message.adapter.ChattingAdapter
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.viewmodel.guild.GuildViewModel
import com.normevex.vocoo.viewmodel.message.MessageViewModel
import com.normevex.vocoo.viewmodel.message.RecallLocalInsertResult
import com.normevex.vocoo.widget.keybord.ChattingInputPanel
import com.normevex.vocoo.widget.keybord.KeyboardAwareLinearLayout
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRevokeNotification
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import common.http.models.NetStatus
import common.utils.LogUtils
import common.utils.ToastUtils2
import ui.popup.ActionMenuPopup
import java.util.ArrayDeque
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

// Part of the chat screen: voice-call start and permission check, message sorting,
// sending and recall handling, intimacy updates, and scroll-to-bottom helpers.
// Members used here that are declared elsewhere in the class or in BaseActivity:
//   val imViewModel
//   protected val binding
//   protected val bindingOrNull
//   fun pauseInputPanel()
//   fun updatePaidChatUnlocks()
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
open class ChattingActivity : BaseActivity(), ChattingInputPanel.InputListener, ChattingInputPanel.PanelListener,
    ChattingInputPanel.ActionListener, KeyboardAwareLinearLayout.OnKeyboardShownListener,
    KeyboardAwareLinearLayout.OnKeyboardHiddenListener,
    IBridgePictureBehavior {

    companion object {
        private const val TAG = "ChattingActivityTAG"
        private const val SCROLL_DELAY_MS = 300L
        private const val KEY_VOICE_CALL_MODE = "KEY_VOICE_CALL_MODE"
    }

    private lateinit var messageViewModel: MessageViewModel
    private lateinit var guildViewModel: GuildViewModel
    private var conversationId: String = ""
    private var userInfo: ResponseUserInfo? = null
    private var paidChatResponse: PaidChatResponse? = null
    private var helperPopup: ActionMenuPopup? = null
    private var resultType: ResultType? = null
    private var recordPopup: PopupWindow? = null
    private var dialogHelper: VoiceCallBannerController? = null
    private var draftText: String? = null
    private var targetUserId: Long = 0
    private var voiceCallMode: Boolean = false
    /**
     * FIFO queue. A ready text message takes the oldest entry, if any.
     */
    private val pendingMessages: ArrayDeque<V2NIMMessage> = ArrayDeque()
    private lateinit var bChattingAdapter: ChattingAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private val messageIdSet: MutableSet<String> = mutableSetOf()
    private lateinit var loadType: MessageLoadType
    private val initialLoadPending = AtomicBoolean(false)

    private fun onIntimacyChanged(event: IntimacyValueChangedEvent?) {
        // Null events and events for other users are ignored.
        if (event != null && event.userId == targetUserId) {
            userInfo?.intimacy_value = event.intimacyValue
            binding.chattingIntimacy.setIntimacyValue(event.intimacyValue)
            // The badge stays hidden in voice-call mode and whenever the value is zero or less. At
            // zero or less, the record popup is also closed.
            binding.chattingIntimacy.isVisible = !voiceCallMode && event.intimacyValue > 0
            if (event.intimacyValue <= 0) {
                dismissPopup()
            }
            imViewModel.refreshPaidChat(targetUserId)
        }
    }

    private fun scrollToBottomAfterLayout(animate: Boolean) {
        val viewBinding = bindingOrNull ?: return
        // Waits for the next layout pass so itemCount includes freshly added rows. The listener
        // removes itself on first call, so it fires once however many layouts follow. Each posted
        // step re-reads bindingOrNull and does nothing once the view is gone.
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val binding = bindingOrNull ?: return
                binding.chatRecyclerview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                binding.chatRecyclerview.post {
                    val currentBinding = bindingOrNull ?: return@post
                    val adapter = bChattingAdapter
                    val lastIndex = adapter.itemCount - 1
                    // An empty adapter gives lastIndex -1, and nothing is scrolled.
                    if (lastIndex < 0) return@post
                    currentBinding.chatRecyclerview.smoothScrollToPosition(lastIndex)
                    // With animate the second smooth scroll starts 150 ms later, otherwise 300 ms.
                    // A plain scrollToPosition follows 100 ms after that.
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

    private fun sortMessagesByTime(list: List<V2NIMMessage>) {
        // Sorts the caller's list in place by createTime, oldest first, so the list must be
        // mutable at runtime despite its List type. Collections.sort is stable, so messages with
        // equal times keep their order.
        Collections.sort(list) { message, message1 -> message.createTime.compareTo(message1.createTime) }
    }

    /**
     * A null or empty list does nothing. Notifications with no refer, or for another conversation,
     * are skipped.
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
     * The message arrives prepared locally. It is refreshed in the list first, and the network
     * send is posted 200 ms later on the main looper.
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
                        // A message carrying a "reply_parent_msg" extra is sent as a reply to that
                        // parent; any other message is sent as a plain message to this
                        // conversation.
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
                onSendFailed()
            }
            else -> {}
        }
    }

    /**
     * Scroll sequence: jump now, smooth-scroll after 100 ms, jump again 300 ms later. After
     * another 200 ms, if the last row is still not visible, scrollToLastItem runs. lastIndex is
     * fixed at call time, so rows added during these ~600 ms are not targeted.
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

    private fun loadPreviousPage() {
        startVoiceCallWithCheck(2)
    }

    private fun onSendMessageResult(status: NetStatus<V2NIMMessage>) {
        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                // Both branches call updateSentMessage, so the row's state is updated on failure
                // as well as on success.
                imViewModel.messageSendSuccess(status.data.callbackExtension)
                updateSentMessage(status.data)
            }
            NetStatus.Status.ERROR -> {
                updateSentMessage(status.data)
                val message: CharSequence? = status.message
                // The toast is skipped for error 20001, so only the dialog below shows. A null or
                // empty message shows no toast.
                if (!message.isNullOrEmpty() && status.errorCode != 20001) {
                    showToast(status.message)
                }
                // Error 20001 opens a dialog instead of a toast
                if (status.errorCode == 20001) {
                    AppManager.instance.showRechargeDialog(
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
     * Nulling after dismiss makes repeat calls no-ops.
     */
    private fun dismissPopup() {
        recordPopup?.dismiss()
        recordPopup = null
    }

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

    private fun onRecallInsertResult(status: NetStatus<RecallLocalInsertResult>) {
        // The refer key leaves messageIdSet whenever data is present, before the status is
        // checked, so it is released on error as well as on success.
        status.data?.let { messageIdSet.remove(buildReferKey(it.revokedMessageRefer)) }
        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                val result = status.data ?: return
                // A result without a recall message leaves the adapter unchanged.
                val recallMessage = result.recallMessage ?: return
                bChattingAdapter.replaceRecalledMessage(result.revokedMessageRefer, recallMessage)
            }
            NetStatus.Status.ERROR -> {
                LogUtils.d(TAG, "insert recall tip local failure: ${status.message}")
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
            ToastUtils2.show(AppResources.StringIds.actionSucceeded)
        }
    }

    private fun sendEmojiMessage(text: String) {
        messageViewModel.sendEmojiMessageToLocal(text, conversationId)
    }

    private fun openUserHomePageWithInfo(info: UserBasicInfo) {
        UserHomePageActivity.startWithUserInfo(this, info)
    }

    private fun sendImageMessage(path: String) {
        messageViewModel.sendImageMessageToLocal(path, conversationId)
    }

    private suspend fun checkVoiceCallPermission(voiceCall: Boolean, mode: Int) {
        // Refused while this screen is in voice-call mode or another call is active. The loading
        // indicator is closed and paid-chat unlocks are refreshed, so the screen does not stay
        // blocked.
        if (voiceCallMode || VoiceCallManager.instance.hasActiveCall()) {
            dismissLoading()
            showToastRes(AppResources.StringIds.voiceCallUnavailable)
            updatePaidChatUnlocks()
            return
        }
        // The input panel is paused before the permission request. The function suspends until the
        // request returns.
        pauseInputPanel()
        val granted = PermissionHelper.requestPermissions(this, lifecycleScope)
        if (granted) {
            VoiceCallManager.instance.startOutgoingCall(
                calleeId = targetUserId,
                calleeName = userInfo?.user_base_info?.nickname ?: draftText,
                calleeAvatar = userInfo?.user_base_info?.avatar,
                coinsPerMinute = paidChatResponse?.voice_call_price_per_minute,
                channelType = mode,
                isVideoCall = voiceCall
            )
        } else {
            // On denial only the loading indicator is closed; no call starts.
            dismissLoading()
        }
    }
}
