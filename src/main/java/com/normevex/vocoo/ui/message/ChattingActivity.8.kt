package com.normevex.vocoo.ui.message

import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ClipboardUtils
import com.google.gson.Gson
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.resString
import com.normevex.vocoo.manager.AudioRecorder2
import com.normevex.vocoo.manager.gift.GiftManager
import com.normevex.vocoo.manager.voicecall.CallState
import com.normevex.vocoo.models.local.message.MessageLoadType
import com.normevex.vocoo.models.remote.message.CustomGiftMessageData
import com.normevex.vocoo.models.remote.message.CustomGuildCenterInviteBrokerMessageData
import com.normevex.vocoo.models.remote.message.CustomGuildMasterInviteMessageData
import com.normevex.vocoo.models.remote.message.CustomMessageParseUtils
import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.normevex.vocoo.models.remote.message.CustomPrivatePhotoMessageData
import com.normevex.vocoo.models.remote.message.CustomUpdateRevenueShareMessageData
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.message.adapter.ChattingAdapter
import com.normevex.vocoo.viewmodel.message.MessageViewModel
import com.normevex.vocoo.viewmodel.user.UserViewModel
import com.normevex.vocoo.widget.keybord.ChattingInputPanel
import com.normevex.vocoo.widget.keybord.KeyboardAwareLinearLayout
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import com.netease.nimlib.sdk.v2.message.result.V2NIMMessageInner
import common.utils.LogHelper
import common.utils.ToastUtils2
import org.json.JSONObject
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean

open class ChattingActivity :
    BaseActivity(),
    ChattingInputPanel.SendPhotoListener,
    KeyboardAwareLinearLayout.KeyboardStateListener,
    KeyboardAwareLinearLayout.KeyboardShowListener,
    ChattingInputPanel.InputPanelStateListener,
    ChattingInputPanel.VoiceRecordGestureListener,
    IBridgePictureBehavior
 {
    private val TAG = "ChattingActivityTAG"
    private var backPressedCallback: OnBackPressedCallback? = null

    // ========== 状态变量 ==========
    private var targetUserId = 0L
    private var followState: Boolean? = null
    private var firstVisiblePosition = 0
    private var bottomOffset = 0
    private lateinit var layoutManager: LinearLayoutManager
    private var lastLoadTime = 0L
    private var giftAnimManager: GiftManager? = null

    // ViewModel
    private lateinit var userViewModel: UserViewModel
    private lateinit var messageViewModel: MessageViewModel
    private lateinit var chattingAdapter: ChattingAdapter

    private var conversationId: String = ""
    private lateinit var loadType: MessageLoadType
    private val isLoading = AtomicBoolean()

    private fun scrollToLastItem() {
        val b = bindingOrNull ?: return
        val lastPos = layoutManager.findLastVisibleItemPosition()
        val itemCount = chattingAdapter.itemCount
        // Scrolls only when the last item is not already visible. The scroll is posted so it runs
        // after pending layout.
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
        // Null text copies nothing and shows no toast.
        if (text != null) {
            ClipboardUtils.copyText(text)
            showToast(AppResources.StringIds.copiedToClipboard)
        }
    }

    private fun isDisplayableMessage(message: V2NIMMessage): Boolean {
        return when (message.messageType) {
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT,
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE,
            V2NIMMessageType.V2NIM_MESSAGE_TYPE_AUDIO, -> true
            // Among custom messages, only IM_EMOJI is displayable.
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

    fun loadOlderMessages2Static(activity: ChattingActivity) {
        activity.loadOlderMessages2()
    }

    // Reuses the one blocker instead of adding another each time, so the dispatcher holds a single
    // callback. Registering it with this activity as lifecycle owner removes it when the activity
    // is destroyed.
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

    // Matches by client id first, then server id, then by conversation, sender and create time
    // together. An empty id never counts as a match, so two messages that both lack that id are
    // not treated as the same.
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

    // Only custom messages whose raw attachment JSON has a "cmd" equal to GIFT yield data. Any
    // parse error, missing key or other cmd returns null.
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

    // Keeps only V2NIMMessageInner entries whose nonzero messageId is not already in the adapter.
    // Entries with messageId 0 are dropped from both sides, so they never count as duplicates and
    // are never added.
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

    // Counts as bottom when the last visible position is within the final two items. For example,
    // with 10 items a last visible position of 8 returns true. A single item is always at bottom,
    // and an empty list never is.
    private fun isAtBottom(): Boolean {
        if (chattingAdapter.itemCount == 0) return false
        // The layout manager is lateinit and may not be set yet when this runs.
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

    // An empty adapter gives a cutoff of 0, so every incoming message passes. Otherwise the cutoff
    // is the last item's createTime. With a cutoff of 1000, a message at 999 is dropped, while one
    // at 1000 is kept unless its id is already listed.
    private fun filterMessagesAfterLatest(list: List<V2NIMMessage>): List<V2NIMMessage> {
        val result = mutableListOf<V2NIMMessage>()
        val latestCreateTime = if (chattingAdapter.itemCount > 0) {
            chattingAdapter.getMessageAt(chattingAdapter.itemCount - 1)?.createTime ?: 0L
        } else {
            0L
        }
        sortMessages(list)
        val existingIds = HashSet<Long>()
        for (i in 0 until chattingAdapter.itemCount) {
            val msg = chattingAdapter.getMessageAt(i) ?: continue
            existingIds.add(msg.messageId)
        }
        for (msg in list) {
            // The >= keeps messages that share the last item's timestamp. The id check then stops
            // the last item itself from being added again.
            if (msg.createTime >= latestCreateTime && !existingIds.contains(msg.messageId)) {
                result.add(msg)
            }
        }
        return result
    }

    // Every phase from inviting through ending counts here, not only an established call.
    private fun isVoiceCallConnected(state: CallState): Boolean {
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
        // A null follow state still sends the update. Only a known true skips it.
        if (followState == true) return
        userViewModel.updateRelation(true, targetUserId, 1, 0)
    }

    private fun loadHistoryMessage() {
        // This returns before isLoading is set, so a blank id never leaves the flag stuck at true.
        if (conversationId.isBlank()) {
            LogHelper.info(TAG, "loadHistoryMessage skipped: empty conversationID")
            return
        }
        isLoading.set(true)
        loadType = MessageLoadType.MESSAGE_LOAD_TYPE_LOADING
        LogHelper.debug("ImServiceHandler", "uid: " + targetUserId)
        // No anchor is passed here, unlike loadOlderMessages, which anchors on the oldest item.
        messageViewModel?.getMessageList(conversationId, null)
    }

    private fun forwardMessage(message: V2NIMMessage) {
        val path = getAudioPlayPath(message)
        if (path.isNullOrBlank()) {
            ToastUtils2.showToastResId(AppResources.StringIds.audioUnavailable)
            return
        }
        AudioRecorder2.togglePlay(this, message.messageId, path)
    }

    private fun showInputMenu(b1: Boolean?, b2: Boolean?) {
        val menuItems = mutableListOf<ChattingInputPanel.ExtMenuItem>(
            ChattingInputPanel.ExtMenuItem(
                AppResources.DrawableRes2.icAlbum,
                AppResources.DrawableRes2.icAlbum, resString(AppResources.StringIds.album),
                true, MediaSource.Album
            ),
            ChattingInputPanel.ExtMenuItem(
                AppResources.DrawableRes2.icCamera,
                AppResources.DrawableRes2.icCamera, resString(AppResources.StringIds.camera),
                true, MediaSource.Camera
            )
        )
        // Album and camera are always listed first. The two private entries are added only when b1
        // is true.
        if (b1 == true) {
            menuItems.add(
                ChattingInputPanel.ExtMenuItem(
                    AppResources.DrawableRes2.icPrivatePhoto,
                    AppResources.DrawableRes2.icPrivatePhoto, resString(AppResources.StringIds.privatePhoto),
                    true, MediaSource.PrivatePhoto
                )
            )
            menuItems.add(
                ChattingInputPanel.ExtMenuItem(
                    AppResources.DrawableRes2.icPrivateCapture,
                    AppResources.DrawableRes2.icPrivateCapture, resString(AppResources.StringIds.privateCapture),
                    true, MediaSource.PrivateCapture
                )
            )
        }
        // The voice call entry's enabled state comes from b2, and null is treated as disabled.
        if (canShowVoiceCall()) {
            menuItems.add(
                ChattingInputPanel.ExtMenuItem(
                    AppResources.DrawableRes2.icVoiceCall,
                    AppResources.DrawableRes2.icVoiceCallDisabled, resString(AppResources.StringIds.voiceCall),
                    b2 == true, MediaSource.VoiceCall
                )
            )
        }
        binding.inputPanel.setMenuItems(menuItems, ChattingInputPanel.HeightMode.WRAP_CONTENT_MAX_KEYBOARD) { item: ChattingInputPanel.ExtMenuItem, position: Int, flag: Boolean ->
            onInputItemSelected(
                this,
                item,
                position,
                flag
            )
        }
    }

    fun startVoiceCallStatic(activity: ChattingActivity) {
        activity.checkPermissionAndPickImage()
    }

    // The listener removes itself on the first layout, so it scrolls once. Posting waits until
    // that layout pass has finished.
    private fun scrollToBottomOnLayout() {
        if (chattingAdapter.itemCount == 0) return
        val b = bindingOrNull ?: return
        b.chatRecyclerview.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The binding is checked again at each deferred step, because the views can be
                    // gone by the time the callback runs.
                    val b2 = bindingOrNull ?: return
                    b2.chatRecyclerview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    b2.chatRecyclerview.post {
                        val b3 = bindingOrNull ?: return@post
                        // The item count is read again because items may have changed since the
                        // listener was added.
                        val lastPos: Int = chattingAdapter.itemCount - 1
                        if (lastPos >= 0) {
                            b3.chatRecyclerview.scrollToPosition(lastPos)
                            b3.chatRecyclerview.postDelayed({ onPauseChatting(this@ChattingActivity) }, 200L)
                        }
                    }
                }
            },
        )
    }

    // Loads are throttled to one per second. With lastLoadTime 5000, a call at 5800 is ignored.
    private fun loadOlderMessages() {
        if (chattingAdapter.itemCount == 0) return
        val now = System.currentTimeMillis()
        if (now - lastLoadTime < 1000L) return
        // The timestamp is set before the anchor check, so a null anchor still blocks retries for
        // a second.
        lastLoadTime = now
        // Position and item count are captured before the request, while they still describe the
        // list without the older page.
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        bottomOffset = chattingAdapter.itemCount
        // The oldest shown message, at index 0, is the anchor for the older page.
        val anchor = chattingAdapter.getMessageAt(0) ?: return
        isLoading.set(true)
        loadType = MessageLoadType.MESSAGE_LOAD_TYPE_LOADING
        messageViewModel?.getMessageList(conversationId, anchor)
    }

    private fun showGiftAnimation(message: V2NIMMessage, data: CustomGiftMessageData?) {
        val manager = giftAnimManager ?: return
        val model = buildGiftAnimModel(message, data) ?: return
        // The count is forced to 1 whatever the message data holds.
        model.giftNum = 1
        manager.play(model)
    }
}
