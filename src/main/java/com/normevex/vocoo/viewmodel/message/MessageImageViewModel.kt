/*
 * Pages through the image messages of a one-to-one conversation in both directions around a
 * starting message, using NimMessageService. Each direction keeps its own anchor, in-flight flag
 * and has-more flag, so a load of older messages and a load of newer messages can run at the same
 * time without touching each other's state. Each call fetches up to five image messages beyond the
 * anchor and moves the anchor to the one the query returns. It then publishes that batch to the
 * direction's LiveData in old-to-new order.
 */
package com.normevex.vocoo.viewmodel.message

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.ktx.awaitObservable
import com.normevex.vocoo.nim.service.NimMessageService
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil
import common.utils.LogHelper
import kotlinx.coroutines.launch

class MessageImageViewModel : NetworkViewModel() {

    /** NIM 消息服务，通过 getInstance() 获取单例 */
    private val messageService: NimMessageService by lazy { NimMessageService.getInstance() }

    /** 图片消息列表降序分页加载LiveData */
    private val _imageMessageListDescLiveData = MutableLiveData<List<V2NIMMessage>>()

    /** 图片消息列表升序分页加载LiveData */
    private val _imageMessageListAscLiveData = MutableLiveData<List<V2NIMMessage>>()

    /** 是否正在加载降序分页 */
    private var isLoadingDesc = false

    /** 是否正在加载升序分页 */
    private var isLoadingAsc = false

    /** 锚点消息，用于降序分页加载（更早的消息） */
    private var anchorMessageDesc: V2NIMMessage? = null

    /** 锚点消息，用于升序分页加载（更晚的消息） */
    private var anchorMessageAsc: V2NIMMessage? = null

    /** 降序分页是否还有更多数据 */
    private var hasMoreDesc = true

    /** 升序分页是否还有更多数据 */
    private var hasMoreAsc = true

    /**
     * 获取图片消息列表 - 升序加载
     * @param conversationId 会话ID
     * @param anchorMessageAsc 锚点消息
     */
    fun getImageMessageListAsc(conversationId: String, anchorMessageAsc: V2NIMMessage?) {
        // A non-null argument replaces the stored anchor. The first call seeds the cursor, and
        // later calls can pass null to continue from where the previous page ended.
        if (anchorMessageAsc != null) {
            this.anchorMessageAsc = anchorMessageAsc
        }
        // Calls are dropped while a request is running, after the end has been reached, or before
        // any anchor exists. hasMoreAsc is never set back to true, so once it turns false this
        // direction stays closed for the life of the ViewModel.
        if (this.anchorMessageAsc == null || isLoadingAsc || !hasMoreAsc) return
        // The flag is set before launching so that a second call made right away hits the guard.
        // The finally block clears it on every exit path, including the early returns.
        isLoadingAsc = true
        viewModelScope.launch {
            try {
                val targetId = V2NIMConversationIdUtil.conversationTargetId(conversationId)
                if (targetId.isNullOrEmpty()) {
                    LogHelper.info("NetworkViewModel", "getImageMessageListAsc: targetId is null or empty")
                    // A conversation id that yields no target marks this direction as exhausted
                    // instead of allowing a retry.
                    hasMoreAsc = false
                    return@launch
                }
                val observable = messageService.getMessageList(
                    targetId,
                    V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P,
                    5,
                    this@MessageImageViewModel.anchorMessageAsc,
                    V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_ASC,
                    listOf(V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE)
                )
                val result = observable.awaitObservable()
                // The anchor is replaced even when the query returns none. A null anchor then
                // makes later calls without an argument return at the guard.
                this@MessageImageViewModel.anchorMessageAsc = result.anchorMessage
                if (result.anchorMessage == null || result.messages.isEmpty()) {
                    hasMoreAsc = false
                    return@launch
                }
                // viewModelScope runs on the main thread, so setting value directly is allowed.
                // Each emission holds only the newest batch, not the accumulated list.
                _imageMessageListAscLiveData.value = result.messages
            } catch (e: Exception) {
                // A failure leaves hasMoreAsc and the anchor unchanged, so the next call retries
                // the same page.
                LogHelper.info("NetworkViewModel", "getImageMessageListAsc: ${e.message}")
            } finally {
                isLoadingAsc = false
            }
        }
    }

    /**
     * 获取图片消息列表 - 降序加载
     * @param conversationId 会话ID
     * @param anchorMessageDesc 锚点消息
     */
    fun getImageMessageListDesc(conversationId: String, anchorMessageDesc: V2NIMMessage?) {
        if (anchorMessageDesc != null) {
            this.anchorMessageDesc = anchorMessageDesc
        }
        // The same seeding and guard rules as the ascending loader apply here, using the
        // descending state fields.
        if (this.anchorMessageDesc == null || isLoadingDesc || !hasMoreDesc) return
        isLoadingDesc = true
        viewModelScope.launch {
            try {
                val targetId = V2NIMConversationIdUtil.conversationTargetId(conversationId)
                if (targetId.isNullOrEmpty()) {
                    LogHelper.info("NetworkViewModel", "getImageMessageListDesc: targetId is null or empty")
                    hasMoreDesc = false
                    return@launch
                }
                val observable = messageService.getMessageList(
                    targetId,
                    V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P,
                    5,
                    this@MessageImageViewModel.anchorMessageDesc,
                    V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC,
                    listOf(V2NIMMessageType.V2NIM_MESSAGE_TYPE_IMAGE)
                )
                val result = observable.awaitObservable()
                this@MessageImageViewModel.anchorMessageDesc = result.anchorMessage
                if (result.anchorMessage == null || result.messages.isEmpty()) {
                    hasMoreDesc = false
                    return@launch
                }
                // DESC 返回的是降序，需反转为聊天顺序（旧→新）
                val messagesInChatOrder = result.messages.reversed()
                // Example: a query returning m10, m9, m8, m7, m6 is published as m6 through m10,
                // matching the order of the ascending batches.
                _imageMessageListDescLiveData.value = messagesInChatOrder
            } catch (e: Exception) {
                LogHelper.info("NetworkViewModel", "getImageMessageListDesc: ${e.message}")
            } finally {
                isLoadingDesc = false
            }
        }
    }

    /** 图片消息列表升序分页加载LiveData */
    val imageMessageListAscLiveData: LiveData<List<V2NIMMessage>> get() = _imageMessageListAscLiveData

    /** 图片消息列表降序分页加载LiveData */
    val imageMessageListDescLiveData: LiveData<List<V2NIMMessage>> get() = _imageMessageListDescLiveData
}
