/*
 * Wraps NimManager's Rx calls for a one-to-one chat and republishes their outcomes as NetStatus
 * values on the public LiveData fields the screen observes. Each action subscribes through
 * RxSchedulers.ioTransformer(), writes success or error to its LiveData, and adds the Disposable
 * to the inherited disposables collection. Resend and the text, image, audio and emoji local
 * inserts share one LiveData, and sendMessage and replyMessage share another, so observers can't
 * tell which call produced a value. enrichReplyParents is a separate suspend helper that looks up
 * reply parents in parallel and attaches them to the child messages.
 */
package com.normevex.vocoo.viewmodel.message

import androidx.lifecycle.MutableLiveData
import app.rx.RxSchedulers
import com.normevex.vocoo.ktx.buildKeyFromRefer
import com.normevex.vocoo.ktx.putExtension
import com.normevex.vocoo.nim.NimManager
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil
import common.http.exception.ApiException
import common.http.models.NetStatus
import common.utils.LogHelper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class MessageViewModel : NetworkViewModel() {

    /**
     * Fed by both history loaders: older pages from getMessageList and newer pages from
     * getMessageNewList. Each query first emits loading and then success or error. These callbacks
     * assign value directly, which LiveData permits only on the main thread, so they rely on the
     * transformer delivering results there.
     */
    val peerHistoryMessageListLiveData = MutableLiveData<NetStatus<List<V2NIMMessage>>>()
    /**
     * Shared by resendMessageToLocal and the four sendXxxMessageToLocal methods; the emitted value
     * doesn't identify which call produced it.
     */
    val insertLocalMessageResultLiveData = MutableLiveData<NetStatus<V2NIMMessage>>()
    /**
     * Carries the revoked refer on failure as well, with a null message, so the observer can still
     * match the result to the recalled message.
     */
    val insertRecallLocalMessageResultLiveData = MutableLiveData<NetStatus<RecallLocalInsertResult>>()
    val sendMessageResultLiveData = MutableLiveData<NetStatus<V2NIMMessage>>()
    val revokeMessageResultLiveData = MutableLiveData<NetStatus<V2NIMMessage>>()

    /**
     * Singleton handle; every call in this class goes through it.
     */
    private val nimManager: NimManager = NimManager.getInstance()

    /**
     * Posts with postValue, which may be called from any thread, unlike the history loaders.
     */
    fun resendMessageToLocal(resendMessage: V2NIMMessage, conversationID: String) {
        val disposable = nimManager.resendMessageToLocal(resendMessage, conversationID)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ message ->
                insertLocalMessageResultLiveData.postValue(NetStatus.success(message))
            }, { e ->
                insertLocalMessageResultLiveData.postValue(NetStatus.error(e.message))
            })
        disposables.add(disposable)
    }

    fun insertRecallTipMessageToLocal(
        revokedMessageRefer: V2NIMMessageRefer,
        conversationID: String,
        sentByMe: Boolean
    ) {
        // On success the refer is paired with the inserted tip message. On error the refer is kept
        // and the message is null.
        val disposable = nimManager.insertRecallTipMessageToLocal(revokedMessageRefer, conversationID, sentByMe)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ message ->
                insertRecallLocalMessageResultLiveData.postValue(
                    NetStatus.success(RecallLocalInsertResult(revokedMessageRefer, message))
                )
            }, { e ->
                insertRecallLocalMessageResultLiveData.postValue(
                    NetStatus.error(RecallLocalInsertResult(revokedMessageRefer, null), e.message)
                )
            })
        disposables.add(disposable)
    }

    /**
     * Fire-and-forget: the outcome is only logged and no LiveData changes. Note the argument order
     * is swapped when calling the manager (message first).
     */
    fun updateMessageLocalExtension(localExtension: String, message: V2NIMMessage) {
        val disposable = nimManager.updateMessageLocalExtension(message, localExtension)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({
                LogHelper.i(TAG, "updateMessageLocalExtension success~")
            }, { e ->
                LogHelper.e(TAG, "updateMessageLocalExtension failure: ${e.message}")
            })
        disposables.add(disposable)
    }

    /**
     * Pages backward (DESC) from the anchor message, at most QUERY_PEER_MESSAGE_COUNT results. A
     * blank id emits error without any loading state. An id whose target can't be parsed emits
     * loading and then error.
     */
    fun getMessageList(conversationID: String?, message: V2NIMMessage?) {
        if (conversationID.isNullOrBlank()) {
            peerHistoryMessageListLiveData.value = NetStatus.error("conversationID is empty")
            return
        }

        peerHistoryMessageListLiveData.value = NetStatus.loading(true)

        // The target id is extracted from the conversation id and passed with the fixed P2P
        // conversation type.
        val targetId = V2NIMConversationIdUtil.conversationTargetId(conversationID)
        if (targetId.isNullOrBlank()) {
            LogHelper.e(TAG, "targetId is empty, conversationID: $conversationID")
            peerHistoryMessageListLiveData.value = NetStatus.error("Invalid conversationID format")
            return
        }

        val disposable = nimManager.getMessageList(
            targetId, conversationType, QUERY_PEER_MESSAGE_COUNT, message,
            V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC
        )
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ result ->
                peerHistoryMessageListLiveData.value = NetStatus.success(result.messages ?: emptyList())
            }, { e ->
                peerHistoryMessageListLiveData.value = NetStatus.error(e.message ?: "load message error")
            })
        disposables.add(disposable)
    }

    /**
     * Same validation and LiveData as getMessageList, but pages forward (ASC). Unlike
     * getMessageList, it passes result.messages through as-is, possibly null, and forwards
     * e.message without a default text.
     */
    fun getMessageNewList(conversationID: String?, message: V2NIMMessage?) {
        if (conversationID.isNullOrBlank()) {
            peerHistoryMessageListLiveData.value = NetStatus.error("conversationID is empty")
            return
        }

        peerHistoryMessageListLiveData.value = NetStatus.loading(true)

        val targetId = V2NIMConversationIdUtil.conversationTargetId(conversationID)
        if (targetId.isNullOrBlank()) {
            LogHelper.e(TAG, "targetId is empty, conversationID: $conversationID")
            peerHistoryMessageListLiveData.value = NetStatus.error("Invalid conversationID format")
            return
        }

        val disposable = nimManager.getMessageList(
            targetId, conversationType, QUERY_PEER_MESSAGE_COUNT, message,
            V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_ASC
        )
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ result ->
                peerHistoryMessageListLiveData.value = NetStatus.success(result.messages)
            }, { e ->
                peerHistoryMessageListLiveData.value = NetStatus.error(e.message)
            })
        disposables.add(disposable)
    }

    /**
     * Attaches reply parent messages to a batch of messages.
     *
     * Messages are grouped by their thread refer, the parent of each group is
     * queried in parallel and stored on every child under `reply_parent_msg`.
     *
     * @param messages The messages to enrich
     * @param timeoutMs Timeout for each parent query in milliseconds
     * @return The same list
     */
    suspend fun enrichReplyParents(
        messages: List<V2NIMMessage>,
        timeoutMs: Long = 300L
    ): List<V2NIMMessage> = withContext(Dispatchers.IO) {
        // An empty input returns at once, with no grouping and no queries.
        if (messages.isEmpty()) return@withContext messages

        // Group messages by refer key for batch query (many messages may share same parent)
        val referGroups = linkedMapOf<String, MutableList<V2NIMMessage>>()
        for (message in messages) {
            // threadReply takes precedence over threadRoot. Messages with neither are skipped and
            // come back untouched in the returned list.
            val refer = message.threadReply ?: message.threadRoot ?: continue
            val key = refer.buildKeyFromRefer()
            // Messages with equal refer keys share one query. For example, three replies to parent
            // A and one to parent B give two groups, so two lookups run instead of four;
            // linkedMapOf keeps first-seen order.
            referGroups.getOrPut(key) { mutableListOf() }.add(message)
        }

        // None of the messages are replies, so no coroutines are started.
        if (referGroups.isEmpty()) return@withContext messages

        // Parallel query for each unique refer
        coroutineScope {
            val jobs = referGroups.values.map { messageGroup ->
                async {
                    // Groups are created only when a message is added, and all members share one
                    // key, so the first member's refer stands for the whole group.
                    val firstRefer = messageGroup.firstOrNull()?.threadReply ?: messageGroup.firstOrNull()?.threadRoot
                    if (firstRefer == null) return@async

                    val referKey = firstRefer.buildKeyFromRefer()

                    LogHelper.d(TAG, "enrichReplyParents: query start, referKey=$referKey")

                    val parentMsg = try {
                        // blockingFirst parks this IO-dispatcher thread until the local lookup
                        // emits or the timeout fires. With the default 300 ms, a slow group costs
                        // at most about that long.
                        val result = nimManager.getLocalThreadMessageList(firstRefer)
                            .timeout(timeoutMs, TimeUnit.MILLISECONDS)
                            .blockingFirst()
                        result?.message
                    } catch (e: Throwable) {
                        // The timeout and every other failure are caught inside each async, so one
                        // failed group leaves the others running and just stays without a parent.
                        LogHelper.e(TAG, "enrichReplyParents: query failure, referKey=$referKey, error=${e.message}")
                        null
                    }

                    // Attach the parent message to each child in the group
                    if (parentMsg != null) {
                        for (msg in messageGroup) {
                            // The same parent instance is stored on every child in the group under
                            // the reply_parent_msg extension key.
                            msg.putExtension("reply_parent_msg", parentMsg)
                        }
                        LogHelper.d(TAG, "enrichReplyParents: bind success, referKey=$referKey, childCount=${messageGroup.size}")
                    }
                }
            }

            // Returns only after every group's lookup finishes. The results are written into the
            // message objects, not collected.
            jobs.awaitAll()
        }

        // The caller's list itself is returned; its elements were changed in place.
        messages
    }

    fun sendImageMessageToLocal(imagePath: String, conversationID: String) {
        val disposable = nimManager.insertImageMessageToLocal(imagePath, conversationID)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ message ->
                insertLocalMessageResultLiveData.postValue(NetStatus.success(message))
            }, { e ->
                insertLocalMessageResultLiveData.postValue(NetStatus.error(e.message))
            })
        disposables.add(disposable)
    }

    fun sendAudioMessageToLocal(audioPath: String, durationSeconds: Int, conversationID: String) {
        // The duration is clamped to at least one second, then converted to milliseconds: 0 s
        // becomes 1000 ms and 12 s becomes 12000 ms.
        val durationMs = durationSeconds.coerceAtLeast(1) * 1000

        val disposable = nimManager.insertAudioMessageToLocal(audioPath, durationMs, conversationID)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ message ->
                insertLocalMessageResultLiveData.postValue(NetStatus.success(message))
            }, { e ->
                insertLocalMessageResultLiveData.postValue(NetStatus.error(e.message))
            })
        disposables.add(disposable)
    }

    fun sendEmojiMessageToLocal(emojiPath: String, conversationID: String) {
        val disposable = nimManager.insertEmojiMessageToLocal(emojiPath, conversationID)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ message ->
                insertLocalMessageResultLiveData.postValue(NetStatus.success(message))
            }, { e ->
                insertLocalMessageResultLiveData.postValue(NetStatus.error(e.message))
            })
        disposables.add(disposable)
    }

    fun sendTextMessageToLocal(content: String, conversationID: String) {
        val disposable = nimManager.insertTextMessageToLocal(content, conversationID)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ message ->
                insertLocalMessageResultLiveData.postValue(NetStatus.success(message))
            }, { e ->
                insertLocalMessageResultLiveData.postValue(NetStatus.error(e.message))
            })
        disposables.add(disposable)
    }

    /**
     * On failure the original message is emitted with the error so the UI can mark that bubble. An
     * ApiException also contributes its code.
     */
    fun sendMessage(v2NIMMessage: V2NIMMessage, conversationID: String) {
        val disposable = nimManager.sendTextMessageByConversationId(v2NIMMessage, conversationID)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ result ->
                sendMessageResultLiveData.value = NetStatus.success(result.message)
            }, { e ->
                if (e is ApiException) {
                    sendMessageResultLiveData.value = NetStatus.error(v2NIMMessage, e.code, e.message)
                } else {
                    sendMessageResultLiveData.value = NetStatus.error(v2NIMMessage, e.message)
                }
            })
        disposables.add(disposable)
    }

    /**
     * Reports to sendMessageResultLiveData with the same error shape as sendMessage, so one
     * observer handles both sends and replies.
     */
    fun replyMessage(v2NIMMessage: V2NIMMessage, replyToMessage: V2NIMMessage) {
        val disposable = nimManager.replyMessage(v2NIMMessage, replyToMessage)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ result ->
                sendMessageResultLiveData.value = NetStatus.success(result.message)
            }, { e ->
                if (e is ApiException) {
                    sendMessageResultLiveData.value = NetStatus.error(v2NIMMessage, e.code, e.message)
                } else {
                    sendMessageResultLiveData.value = NetStatus.error(v2NIMMessage, e.message)
                }
            })
        disposables.add(disposable)
    }

    /**
     * Fire-and-forget like updateMessageLocalExtension: only logged, no LiveData is updated.
     */
    fun deleteMessage(message: V2NIMMessage) {
        val disposable = nimManager.deleteMessage(message)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({
                LogHelper.i(TAG, "delete success~")
            }, { e ->
                LogHelper.e(TAG, "delete failure: ${e.message}")
            })
        disposables.add(disposable)
    }

    fun revokeMessage(message: V2NIMMessage) {
        // Success emits the message returned by the manager. Failure emits the original message
        // passed in with the error text.
        val disposable = nimManager.revokeMessage(message)
            .compose(RxSchedulers.ioTransformer())
            .subscribe({ revokedMessage ->
                revokeMessageResultLiveData.postValue(NetStatus.success(revokedMessage))
            }, { e ->
                revokeMessageResultLiveData.postValue(NetStatus.error(message, e.message))
            })
        disposables.add(disposable)
    }

    companion object {
        /**
         * Every history query in this class uses the peer-to-peer type, whatever conversation the
         * id names.
         */
        private val conversationType = V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P
        private const val TAG = "MessageViewModel"
        /**
         * The page size for both history directions.
         */
        const val QUERY_PEER_MESSAGE_COUNT: Int = 50
    }
}
