/*
 * Sends a share message, for either a chosen activity or the current room, to each distinct user
 * id as a peer-to-peer chat message, and exposes LiveData that the view observes for the result,
 * the sharing flag, dismissal and a pending count. shareToUsers picks the branch: activity info
 * set through setActivityInfo takes precedence over the room read from CurrentRoomCache. Each
 * per-user send first inserts a local message and awaits it, then subscribes to the network send.
 * A per-user failure is logged and the loop moves on, so one bad id does not stop the batch.
 */
package com.normevex.vocoo.ui.chatroom.share

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.awaitObservable
import com.normevex.vocoo.ktx.getStringArray
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo
import com.normevex.vocoo.nim.NimManager
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil
import common.http.exception.ApiException
import common.http.models.NetStatus
import common.utils.LogHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class ShareUserViewModel : NetworkViewModel() {
    private val chatManager = NimManager.getInstance()
    private val shareResult = UnPeekLiveData<NetStatus<Boolean>>()

    // Activity info to share; when set, shareToUsers shares the activity instead of the room
    private var activityInfo: ActivityCenterRoomInfo? = null

    // Sharing flag for UI state
    private val sharingFlag = UnPeekLiveData<Boolean>()
    private val sharingFlagLive: LiveData<Boolean> = sharingFlag

    // Dismiss trigger observed by the view
    private val dismissTrigger = UnPeekLiveData<Boolean>()
    private val dismissEvent: LiveData<Boolean> = dismissTrigger

    // Share message options from resources
    private val options = AppResources.ArrayResources.share_room_messages.getStringArray()
    /**
     * Picked once per ViewModel instance, so every room share from this instance uses the same
     * option index; share_room_messages must be non-empty, since random() on an empty range throws
     * at construction.
     */
    val randomIndex: Int = options.indices.random()
    // 待完成的发送数量
    private val pendingCount = UnPeekLiveData<Int>()

    fun getPendingCount(): LiveData<Int> = pendingCount

    fun getShareResult(): LiveData<NetStatus<Boolean>> = shareResult

    fun getOptions(): Array<String> = options

    fun getSharingFlag(): LiveData<Boolean> = sharingFlagLive

    fun getDismissEvent(): LiveData<Boolean> = dismissEvent

    /**
     * Only entering sharing mode zeroes the pending count; passing false leaves the count as it
     * was.
     */
    fun setSharing(sharing: Boolean) {
        if (sharing)
            pendingCount.value = 0
        sharingFlag.value = sharing
    }

    fun dismiss() {
        dismissTrigger.value = true
    }

    /**
     * A null count is treated as 0 and the result is clamped at 0, so 2 becomes 1 while 0 stays 0.
     */
    fun decrementPending() {
        val cur = (pendingCount.value ?: 0)
        pendingCount.value = if (cur > 0) cur - 1 else 0
    }

    fun incrementPending() {
        val cur = (pendingCount.value ?: 0)
        pendingCount.value = cur + 1
    }

    /**
     * Reset all transient state (sharing flag, dismiss trigger, pending count).
     */
    fun reset() {
        // LiveData.setValue must run on the main thread, so reset has to be called from there.
        sharingFlag.value = false
        dismissTrigger.value = false
        pendingCount.value = 0
    }

    fun shareToUsers(userIds: List<String>) {
        // An empty list returns before the loading state is set, so observers see no change at
        // all.
        if (userIds.isEmpty()) return
        shareResult.value = NetStatus.loading(true)
        // Branch: activity share vs room share
        val actInfo = activityInfo
        if (actInfo != null) {
            launchActivityShare(userIds, actInfo)
            return
        }
        val currentRoom = CurrentRoomCache.getInstance().roomJoin
        val roomInfo = currentRoom?.room_property
        // Loading is switched off before the error is set, so observers see the spinner end and
        // then the failure, in that order.
        if (roomInfo == null) {
            shareResult.value = NetStatus.loading(false)
            LogHelper.info("NetworkViewModel", "sendShareRoomMessage: roomInfo is null")
            shareResult.value = NetStatus.error("sendShareRoomMessage: roomInfo is null")
            return
        }
        viewModelScope.launch {
            supervisorScope {
                // Duplicates are messaged once, for example ["a","b","a"] sends to a and then b,
                // and each user's local insert is awaited before the next user starts.
                userIds.distinct().forEach { uid ->
                    try {
                        sendRoomToUser(uid, roomInfo)
                    } catch (t: Throwable) {
                        // Cancellation is rethrown so that clearing the ViewModel stops the loop
                        // instead of being logged as a failure for one user.
                        if (t is CancellationException) throw t
                        LogHelper.info("NetworkViewModel", "sendShareRoomMessage batch failed uid=$uid: ${t.message}")
                    }
                }
                // Sends are subscribed, not awaited, so success here means every insert was
                // attempted, not that any message was delivered.
                shareResult.value = NetStatus.success(true)
            }
        }
    }

    /** Set activity info to share. When set, shareToUsers shares the activity instead of the room. */
    fun setActivityInfo(info: ActivityCenterRoomInfo) { activityInfo = info }

    /** Clear activity info. */
    fun clearActivityInfo() { activityInfo = null }

    /** Send activity share messages to each distinct user ID in turn. */
    private fun launchActivityShare(userIds: List<String>, info: ActivityCenterRoomInfo) {
        viewModelScope.launch {
            supervisorScope {
                userIds.distinct().forEach { uid ->
                    try {
                        sendActivityToUser(uid, info)
                    } catch (t: Throwable) {
                        LogHelper.info("NetworkViewModel", "sendShareActivityMessage batch failed uid=$uid: ${t.message}")
                    }
                }
                shareResult.value = NetStatus.success(true)
            }
        }
    }

    private suspend fun sendActivityToUser(uid: String, info: ActivityCenterRoomInfo) {
        val conversationType = V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P
        // The id is built from the uid as a P2P conversation; a null or empty id throws
        // ApiException, which the caller's loop catches and logs.
        val conversationId = V2NIMConversationIdUtil.conversationId(uid, conversationType)
        if (conversationId.isNullOrEmpty()) {
            throw ApiException(1, "conversationId is null")
        }
        // Suspends until the local insert emits the message to send.
        val msg = chatManager.insertActivityShareMessageToLocal(info, conversationId).awaitObservable()
        // The send result goes only to onActivitySent or onActivityShareError and never reaches
        // shareResult.
        chatManager.sendTextMessageByConversationId(msg, conversationId)
            .subscribe({ sendResult ->
                onActivitySent(sendResult)
            }, { error ->
                onActivityShareError(error)
            })
    }

    private fun onActivitySent(result: V2NIMSendMessageResult) {
    }

    private fun onActivityShareError(t: Throwable) {
        LogHelper.info("NetworkViewModel", "sendShareActivityMessage failed: ${t.message}")
    }


    private suspend fun sendRoomToUser(
        uid: String,
        roomInfo: ResponseRoomInfo
    ) {
        val conversationType = V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P
        val conversationId = V2NIMConversationIdUtil.conversationId(uid, conversationType)
        if (conversationId.isNullOrEmpty()) {
            throw ApiException(1, "conversationId is null")
        }
        // Passes this instance's randomIndex along with the room and conversation id.
        val msg = chatManager.insertShareRoomMessageToLocal(
            roomInfo,
            randomIndex,
            conversationId,
        ).awaitObservable()
        chatManager.sendTextMessageByConversationId(msg, conversationId)
            .subscribe({ sendResult ->
                onRoomSent(sendResult)
            }, { error ->
                onRoomShareError(error)
            })
    }

    private fun onRoomSent(result: V2NIMSendMessageResult) {
    }

    /**
     * A failed room send is only logged; shareResult has already been set or will be set to
     * success regardless.
     */
    private fun onRoomShareError(t: Throwable) {
        LogHelper.info("NetworkViewModel", "sendShareRoomMessage failed: ${t.message}")
    }


}
