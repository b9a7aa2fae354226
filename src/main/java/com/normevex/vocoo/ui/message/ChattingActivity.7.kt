package com.normevex.vocoo.ui.message

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ActivityChattingBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.manager.AudioRecorder2
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.message.CustomBrokerGuildMasterInviteMessageData
import com.normevex.vocoo.models.remote.message.CustomGuildCenterInviteBrokerMessageData
import com.normevex.vocoo.models.remote.message.CustomGuildMasterInviteMessageData
import com.normevex.vocoo.models.remote.message.CustomMessageParseUtils
import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.normevex.vocoo.models.remote.message.CustomPrivatePhotoMessageData
import com.normevex.vocoo.models.remote.message.CustomUpdateRevenueShareMessageData
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.message.adapter.ChattingAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.message.ConversationViewModel
import com.normevex.vocoo.viewmodel.message.MessageViewModel
import com.normevex.vocoo.widget.keybord.ChattingInputPanel
import com.normevex.vocoo.widget.keybord.KeyboardAwareLinearLayout
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLocalConversation
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import common.utils.ActivityUtils
import common.utils.LogUtils
import common.utils.ToastUtils2
import java.util.concurrent.atomic.AtomicBoolean

open class ChattingActivity : BaseActivity(),
    ChattingInputPanel.SendPhotoListener,
    KeyboardAwareLinearLayout.KeyboardStateListener,
    KeyboardAwareLinearLayout.KeyboardShowListener, ChattingInputPanel.InputPanelStateListener,
    ChattingInputPanel.VoiceRecordGestureListener,IBridgePictureBehavior {

    companion object {
        private const val TAG = "ChattingActivityTAG"
    }
    private var binding: ActivityChattingBinding? = null

    private var userInfo: ResponseUserInfo? = null
    private var voiceCallMode: Boolean = false
    private var followState: Boolean? = null
    private var voiceCallBannerController: VoiceCallBannerController? = null

    private val messageIdSet: MutableSet<String> = mutableSetOf()

    private var conversationId: String = ""
    private var localConversation: V2NIMLocalConversation? = null
    private var messagePosition: Int? = null
    private var isPaidChat: Boolean? = null
    private  var hasMore = false

    private var pendingNoticeType: BrokerNoticeType? = null
    private var isVoiceRecording = false
    private var isLoadingMore: Boolean = false
    private var draftText: String? = null

    private val isLoading = AtomicBoolean()
    private val loadingMore = AtomicBoolean()

    private lateinit var conversationViewModel: ConversationViewModel
    private lateinit var messageViewModel: MessageViewModel

    private lateinit var bChattingAdapter: ChattingAdapter

    private fun updateUserInfo(info: ResponseUserInfo?, refreshFollow: Boolean = true) {
        // A null response keeps the previously shown user.
        if (info == null) return
        userInfo = info
        val intimacyValue = info.intimacy_value
        getBinding().chattingIntimacy.setIntimacyValue(intimacyValue)
        // Callers pass false to keep the current follow state untouched.
        if (refreshFollow) {
            setFollowState(info.isFollow)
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
        // Intimacy is hidden during voice call mode and whenever the value is zero or below. A
        // popup tied to it is closed in the latter case.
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
        // The tag carries the room id only for a non-official user who is in a room; onUidTagClick
        // reads it back to join.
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
                // Only one of the two animations shows for a user in a room: join for their own
                // room, find otherwise.
                getBinding().joinSvga.isVisible = myRoom
                getBinding().findSvga.isVisible = !myRoom
            }
        }
        bChattingAdapter.setUserInfo(info)
    }
    private fun handleRecallTip(referMessage: V2NIMMessageRefer) {
        // Recalls from other conversations are ignored.
        if (referMessage.conversationId != conversationId) {
            return
        }
        // Playback is stopped before the list check, so matching audio stops even when the
        // recalled message is not in the adapter.
        stopMatchingAudioPlayback(referMessage)
        if (!bChattingAdapter.containsMessage(referMessage)) {
            return
        }
        val key = buildReferKey(referMessage)
        // The refer key is recorded before inserting, so a second recall event for the same
        // message is dropped and only one recall tip is ever added.
        if (!messageIdSet.add(key)) {
            return
        }
        // The sender id is compared as a string against the current user id, which decides whether
        // the tip reads as a self-recall.
        val isSelf = referMessage.senderId == UserSessionManager.getInstance().userId.toString()
        messageViewModel.insertRecallTipMessageToLocal(
            referMessage,
            conversationId,
            isSelf
        )
    }

    private fun onPopupMenuClick(view: View) {
        togglePopupMenu()
    }

    private fun resetChatState2() {
        // The loading flag, overlay and recorder are reset together so no recording survives the
        // reset.
        isLoadingMore = false
        hideVoiceRecordOverlay()
        AudioRecorder2.cancelRecord()
    }
    private fun isKeyboardVisible(): Boolean {
        val r = Rect()
        getBinding().chatRecyclerview.getWindowVisibleDisplayFrame(r)
        val screenHeight: Int = getBinding().chatRecyclerview.rootView.height
        val keyboardHeight: Int = screenHeight - r.bottom
        // Anything hidden below the visible frame counts as keyboard only beyond 15% of the root
        // height. With a 2000 px root and a visible bottom of 1600, the 400 px gap exceeds 300, so
        // the keyboard is treated as shown.
        return keyboardHeight > screenHeight * 0.15
    }

    private fun handlePrivatePhoto(
        message: V2NIMMessage,
        data: CustomPrivatePhotoMessageData
    ) {
        // The sender's own photos and already unlocked photos skip the unlock dialog.
        if (!message.isSelf && data.is_unlocked != true) {
            showPrivatePhotoUnlockDialog(message, data)
            return
        }
        requestPrivatePhoto(message, data)
    }

    private fun runDetachCleanup() {
        onDetachCleanup()
    }

    private fun refreshConversationHeader() {
        // This does nothing until a local conversation is set. The online flag is hidden because
        // the header now comes from the conversation, not from user info.
        val conversation = localConversation ?: return
        LogUtils.log(TAG, "Update ConversationId：" + conversation.conversationId)
        LogUtils.log(TAG, "Update User Name：" + conversation.name)
        getBinding().chatTitle.text = conversation.name
        getBinding().userNick.text = conversation.name
        getBinding().onlineStatus.isVisible = false
    }

    private fun handleGiftMessage(message: V2NIMMessage) {
        val giftData = parseGiftMessage(message) ?: return
        showGiftAnimation(message, giftData)
    }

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
        // A missing invite or an id of zero or below makes the message non-actionable.
        val invite = data.broker_invite_streamer?.invite ?: return false
        val id = invite.id
        if (id <= 0) {
            return false
        }
        // expired_time is in seconds, so the clock is divided down. An expired_time of 1700
        // against 1700500 ms (1700 s) already counts as expired, because equality fails the check.
        if (invite.expired_time <= System.currentTimeMillis() / 1000) {
            return false
        }
        // The invite is actionable only while no result is stored for this id; any value other
        // than -1 means it was already handled.
        return GuildMessageExtHelper.getResultValue(message, noticeType, id) == -1
    }

    private fun requestPrivatePhoto(
        message: V2NIMMessage,
        data: CustomPrivatePhotoMessageData
    ) {
        // The id carried in the payload wins; the message's own client id is the fallback. Blank
        // strings count as missing in both.
        val messageClientId = data.msg_client_id
            ?.takeIf { it.isNotBlank() }
            ?: message.messageClientId?.takeIf { it.isNotBlank() }
        if (messageClientId.isNullOrBlank()) {
            ToastUtils2.showToastResId(AppResources.StringIds.private_photo_load_failed)
            return
        }
        getImViewModel().getPrivatePhoto(messageClientId)
    }

    private fun checkVoiceCallBlocked(): Boolean {
        return blockIfVoiceCallActive()
    }

    private fun updateMessageExtension(
        message: V2NIMMessage?,
        index: Int,
        subIndex: Int,
        noticeType: BrokerNoticeType?
    ) {
        if (message == null || noticeType == null) {
            return
        }
        // A null key means no extension was written. In that case neither the adapter row nor the
        // local extension is touched.
        val key = GuildMessageExtHelper.setResultValue(message, noticeType, index, subIndex) ?: return
        bChattingAdapter.updateMessage(message)
        messageViewModel.updateMessageLocalExtension(key, message)
    }

    private fun clearUnreadCount() {
        // Clearing unread counts is skipped while no conversation id is bound.
        if (conversationId.isBlank()) {
            return
        }
        val conversationIds = arrayListOf(conversationId)
        conversationViewModel.clearUnreadCountByIds(conversationIds)
    }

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
        // The keyboard is left alone once the binding has been released.
        if (getBindingOrNull() == null) {
            return
        }
        ActivityUtils.hideSoftInput(this)
    }

    private fun runClearReplyState() {
        clearReplyState()
    }

    private fun addMessage(message: V2NIMMessage?) {
        message?.let {
            // The reply parent is linked before the adapter update, so the row is drawn with its
            // quoted message.
            linkReplyParent(it)
            bChattingAdapter.updateMessage(it)
        }
    }

    /**
     * These three fields belong to one pending action and are always reset together.
     */
    private fun clearPendingState() {
        messagePosition = null
        isPaidChat = null
        pendingNoticeType = null
    }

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

    private fun setFollowState(follow: Boolean) {
        followState = follow
        voiceCallBannerController?.setFollowVisible(follow)
    }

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

    private fun onChatListTouch(view: View, event: MotionEvent): Boolean {
        // Only the initial press closes the popup and input panel. Returning false lets the list
        // still scroll and handle the touch.
        if (event.action == MotionEvent.ACTION_DOWN) {
            dismissPopup()
            pauseInputPanel()
        }
        return false
    }

    private fun setVoiceRecording(active: Boolean) {
        val bindingValue = getBindingOrNull() ?: return
        // Nothing is redone only when the state is unchanged and the overlay is already showing;
        // otherwise the hint background is reapplied.
        if (isVoiceRecording == active && bindingValue.voiceRecordOverlayLayout.isVisible) {
            return
        }
        val changed = isVoiceRecording != active
        isVoiceRecording = active
        if (active) {
            bindingValue.voiceRecordBubbleHintTextView.setBackgroundResource(AppResources.DrawableRes2.bg_voice_record_hint_active)
        } else {
            bindingValue.voiceRecordBubbleHintTextView.background = null
        }
        // Haptic feedback fires only on a real state change while the overlay is visible, not on
        // repeated calls with the same state.
        if (changed && bindingValue.voiceRecordOverlayLayout.isVisible) {
            performHapticFeedback(active)
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory.getInstance(application)
    }

    private fun isTouchInVoiceOverlay(rawX: Float, rawY: Float): Boolean {
        val bindingValue = getBindingOrNull() ?: return false
        if (!bindingValue.voiceRecordOverlayLayout.isVisible) return false
        val rect = Rect()
        bindingValue.voiceRecordBubbleCard.getGlobalVisibleRect(rect)
        // Both the global rect and the raw touch point are in screen coordinates, so they compare
        // directly.
        return rect.contains(rawX.toInt(), rawY.toInt())
    }

    private fun parseBrokerInvite(message: V2NIMMessage): CustomBrokerGuildMasterInviteMessageData? {
        val parsed = CustomMessageParseUtils.parseAndSetCustomMessage(message)
        return parsed as? CustomBrokerGuildMasterInviteMessageData
    }

    private fun onUidTagClick(view: View) {
        // A null tag means there is no room to join, so the click does nothing.
        val roomIdTag = getBinding().roomState.tag
        if (roomIdTag != null) {
            val uid = roomIdTag.toString().toLong()
            RoomManager.getInstance().joinRoom2(
                this,
                "ChattingActivity",
                uid,
                FinishOnResultCallback(this)
            )
        }
    }

}
