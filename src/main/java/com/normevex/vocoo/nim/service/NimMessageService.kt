/*
 * Wraps the NIM SDK's V2 message service in RxJava Observables for sending, replying, revoking,
 * deleting, listing, inserting and updating messages. Each public method builds its inputs, then
 * returns an Observable.create block that calls a companion helper when subscribed. That helper
 * invokes the SDK with success and error callbacks, and the callbacks end the stream with onNext
 * plus onComplete, or with onError. Nothing reaches the SDK until subscription, and because these
 * Observables are cold, each new subscription makes a fresh SDK call. Sends and replies share one
 * preparation step: a push config built from the message's own push content, plus a lazily built
 * server extension that is written onto the message before it goes out.
 */
package com.normevex.vocoo.nim.service

import com.blankj.utilcode.util.GsonUtils
import com.normevex.vocoo.App
import com.normevex.vocoo.R
import com.normevex.vocoo.ktx.buildKeyFromRefer
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.nim.attachment.getPushContent
import com.normevex.vocoo.nim.push.ClickEffectMode
import com.normevex.vocoo.nim.push.PushClickAction
import com.normevex.vocoo.nim.push.PushMessage
import com.normevex.vocoo.utils.ResourceHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService
import com.netease.nimlib.sdk.v2.message.config.V2NIMMessagePushConfig
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import com.netease.nimlib.sdk.v2.message.option.V2NIMClearHistoryMessageOption
import com.netease.nimlib.sdk.v2.message.option.V2NIMMessageListOption
import com.netease.nimlib.sdk.v2.message.params.V2NIMMessageRevokeParams
import com.netease.nimlib.sdk.v2.message.params.V2NIMSendMessageParams
import com.netease.nimlib.sdk.v2.message.result.V2NIMMessageListResult
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult
import com.netease.nimlib.sdk.v2.message.result.V2NIMThreadMessageListResult
import com.netease.nimlib.sdk.v2.utils.V2NIMConversationIdUtil
import common.http.exception.ApiException
import common.utils.AppUtils
import common.utils.LogHelper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * NIM 消息服务统一入口
 */
class NimMessageService private constructor() {

    /**
     * 获取服务器扩展字段（懒加载缓存）
     */
    private val serverExtension: String by lazy { buildServerExtension() }

    /**
     * 构建消息推送的 payload 内容
     *
     * @param pushContent 推送内容文本
     * @return 包含推送文本、点击行为和扩展字段的 JSON 字符串
     */
    private fun buildPushPayload(pushContent: String? = null): String {
        // Push payload assembly: tapping the notification uses the content effect mode and the
        // SchemeDispatcherActivity action. Two extras, jump_to and avatar, are read from
        // UserSessionManager. This function runs inside the subscribe block, so the extras reflect
        // the session at subscription time, not when the service was created.
        val pushMessage = PushMessage()
        val clickAction: PushClickAction = PushClickAction.Builder()
            .setEffectMode(ClickEffectMode.EFFECT_MODE_CONTENT)
            .setAction("com.normevex.vocoo.SchemeDispatcherActivity")
            .build()

        // A null push content is stored as an empty string rather than left null.
        pushMessage.pushContent = pushContent ?: ""
        pushMessage.clickAction = clickAction
        // The scheme link's uid is the current session's user id, so a user id of 42 gives a link
        // ending in uid=42.
        pushMessage.addExtra("jump_to", "vocoo://messages/detail?uid=${UserSessionManager.getInstance().userId}")
        // Each level of the user-info chain may be null; any missing link falls back to an empty
        // string, so the avatar extra is added on every call.
        pushMessage.addExtra("avatar", UserSessionManager.getInstance().getUserInfoResponse()?.user_base_info?.avatar?:"")


        // The !! means a null payload throws here. Because this runs inside Observable.create,
        // RxJava routes that exception to the subscriber's onError instead of crashing the caller.
        val payload = pushMessage.payload
        LogHelper.logObject("buildPayload", payload!!)
        return GsonUtils.toJson(payload)
    }

    /**
     * 获取消息的推送内容
     *
     * @param message 消息对象
     * @return 推送内容文本
     */
    private fun getPushContent(message: V2NIMMessage): String {
        // Delegates to the message extension imported from the attachment package. Each send or
        // reply calls it three times, once for each push field.
        return message.getPushContent()
    }



    
    /**
     * Builds a history query that is not limited to local storage (onlyQueryLocal is false). By
     * default it asks for 30 messages, newest first (DESC), in non-strict mode. The anchor, time
     * bounds and type filter are applied only when non-null, so omitted ones keep the builder's
     * own defaults.
     */
    private fun buildMessageListOption(
        conversationId: String,
        limit: Int = 30,
        anchor: V2NIMMessage? = null,
        direction: V2NIMMessageQueryDirection = V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC,
        beginTime: Long? = null,
        endTime: Long? = null,
        messageTypes: List<V2NIMMessageType>? = null,
        strictMode: Boolean = false
    ): V2NIMMessageListOption {
        val option = V2NIMMessageListOption.V2NIMMessageListOptionBuilder.builder(conversationId)
            .withLimit(limit)
            .withDirection(direction)
            .withStrictMode(strictMode)
            .withOnlyQueryLocal(false)
            .apply {
                // apply keeps the builder chain intact while letting each optional setter be
                // skipped when its argument is null.
                anchor?.let { this.withAnchorMessage(it) }
                beginTime?.let { this.withBeginTime(it) }
                endTime?.let { this.withEndTime(it) }
                messageTypes?.let { this.withMessageTypes(it) }
            }
            .build()
        return option
    }


    /**
     * Runs on subscription. It prepares push settings the same way as subscribeSendMessage, then
     * hands both messages to the SDK's replyMessage. Success, error and progress are each routed
     * to the companion's reply handlers.
     */
    private fun subscribeReplyMessage(
        message: V2NIMMessage,
        replyMessage: V2NIMMessage,
        observer: ObservableEmitter<V2NIMSendMessageResult>
    ) {
        // Payload, content and forced content all take the same text from the outgoing message,
        // computed independently for each field.
        val pushConfig = V2NIMMessagePushConfig.V2NIMMessagePushConfigBuilder.builder()
            .withPayload(buildPushPayload(getPushContent(message)))
            .withContent(getPushContent(message))
            .withForcePushContent(getPushContent(message))
            .build()
        val sendParams = V2NIMSendMessageParams.V2NIMSendMessageParamsBuilder.builder()
            .withPushConfig(pushConfig)
            .build()
        // Sets the server extension on the caller's message object itself, so the caller's
        // instance is modified too. The lazy value is built once per service instance, on the
        // first send or reply.
        message.setServerExtension(serverExtension)
        NIMClient.getService(V2NIMMessageService::class.java)
            .replyMessage(message, replyMessage, sendParams,
            { result ->
                onReplyMessageSuccess(
                    observer,
                    result
                )
            },
            { error -> onReplyMessageError(observer, error) },
            { progress -> onReplyProgress(progress) })
    }


    /**
     * Uses the same preparation as the reply path, but calls sendMessage with an explicit
     * conversation id. Its emitter has a nullable result type to match the public send methods.
     */
    private fun subscribeSendMessage(
        message: V2NIMMessage,
        conversationId: String,
        observer: ObservableEmitter<V2NIMSendMessageResult?>
    ) {
        val pushConfig = V2NIMMessagePushConfig.V2NIMMessagePushConfigBuilder.builder()
            .withPayload(buildPushPayload(getPushContent(message)))
            .withContent(getPushContent(message))
            .withForcePushContent(getPushContent(message))
            .build()
        val sendParams = V2NIMSendMessageParams.V2NIMSendMessageParamsBuilder.builder()
            .withPushConfig(pushConfig)
            .build()
        message.setServerExtension(serverExtension)
        NIMClient.getService(V2NIMMessageService::class.java)
        .sendMessage(
            message,
            conversationId,
            sendParams,
            { result -> onSendMessageSuccess(observer, result) },
            { error -> onSendMessageError(observer, error) },
            { progress -> onSendProgress(progress) }
        )
    }

    /**
     * sendP2pMessage and sendMessage both end here, so they share push setup, the server extension
     * and error mapping.
     */
    private fun createSendMessageObservable(
        message: V2NIMMessage,
        conversationId: String,
        params: V2NIMSendMessageParams? = null // 当前未使用
    ): Observable<V2NIMSendMessageResult?> {
        return Observable.create<V2NIMSendMessageResult?>{ emitter ->
            subscribeSendMessage(message, conversationId, emitter)
        }
    }

    /**
     * Converts a target account id into a P2P conversation id before sending.
     */
    fun sendP2pMessage(
        message: V2NIMMessage,
        targetId: String,
        params: V2NIMSendMessageParams? = null
    ): Observable<V2NIMSendMessageResult?> {
        val conversationId = V2NIMConversationIdUtil.conversationId(
            targetId,
            V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P
        )
        // The !! is evaluated when sendP2pMessage is called, not on subscription. A null id from
        // the SDK therefore throws NullPointerException directly to the caller instead of arriving
        // as an Observable error.
        return createSendMessageObservable(message, conversationId!!, params)
    }

    /**
     * On success, emits the message object the SDK hands back and then completes. On failure,
     * emits an Exception carrying only the SDK's description.
     */
    fun updateLocalExtension(message: V2NIMMessage, localExtension: String): Observable<V2NIMMessage> {
        return Observable.create { observer ->
            subscribeUpdateLocalExtension(message, localExtension, observer)
        }
    }


    /**
     * The option is built eagerly from builder defaults for this conversation. Success delivers a
     * Void, which is normally null, so subscribers should react to onComplete rather than expect
     * an item.
     */
    fun clearHistoryMessage(conversationId: String): Observable<Void?> {
        val option = V2NIMClearHistoryMessageOption.V2NIMClearHistoryMessageOptionBuilder.builder(conversationId)
            .build()
        return Observable.create { observer ->
            subscribeClearHistory(option, observer)
        }
    }

    /**
     * Deletes one message through the SDK. As with clearing history, a null Void means the stream
     * usually completes without emitting.
     */
    fun deleteMessage(message: V2NIMMessage): Observable<Void?> {
        return Observable.create { observer ->
            subscribeDeleteMessage(message, observer)
        }
    }

    /**
     * Queries the thread for the referenced message through the SDK's getLocalThreadMessageList.
     * The start, success and failure of the query are each logged with a key built from the refer.
     */
    fun getThreadMessageList(messageRefer: V2NIMMessageRefer): Observable<V2NIMThreadMessageListResult> {
        return Observable.create { observer ->
            subscribeThreadMessageList(messageRefer, observer)
        }
    }

    /**
     * The two checks below return Observable.error before any option is built or the SDK is
     * touched. Callers therefore see invalid input only when they subscribe.
     */
    fun getMessageList(
        targetId: String,
        conversationType: V2NIMConversationType,
        limit: Int = 30,
        anchor: V2NIMMessage? = null,
        direction: V2NIMMessageQueryDirection = V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC,
        messageTypes: List<V2NIMMessageType>? = null
    ): Observable<V2NIMMessageListResult> {
        // isBlank also rejects whitespace-only ids, so a targetId of three spaces fails here.
        if (targetId.isBlank()) {
            LogHelper.error("NIM_LOG_TAG", "getMessageList failed: targetId is empty")
            return Observable.error(IllegalArgumentException("targetId is empty"))
        }
        // The SDK util can return null for an unusable target and type pair; null and blank
        // results both take the error branch below.
        val conversationId = V2NIMConversationIdUtil.conversationId(targetId, conversationType)
        if (conversationId.isNullOrBlank()) {
            LogHelper.error(
                "NIM_LOG_TAG",
                "getMessageList failed: conversationId is null, targetId: $targetId, conversationType: $conversationType"
            )
            return Observable.error(IllegalArgumentException("Invalid conversationId"))
        }
        // Both time bounds are passed as null and strict mode is false, so this public query never
        // filters by time.
        val option = buildMessageListOption(
                conversationId = conversationId,
                limit = limit,
                anchor = anchor,
                direction = direction,
                beginTime = null,
                endTime = null,
                messageTypes = messageTypes,
                strictMode = false
            )
        return Observable.create { observer ->
            subscribeMessageList(option, observer)
        }
    }

    /**
     * Convenience form that passes a null senderId and a createTime of 0L to insertLocalMessageAt.
     */
    fun insertLocalMessage(message: V2NIMMessage, conversationId: String): Observable<V2NIMMessage> {
        return insertLocalMessageAt(message, conversationId, null, 0L)
    }

    /**
     * On subscription, asks the SDK to insert the message into the given conversation with this
     * sender and creation time. The stream emits the inserted message the SDK returns.
     */
    fun insertLocalMessageAt(
        message: V2NIMMessage,
        conversationId: String,
        senderId: String?,
        createTime: Long
    ): Observable<V2NIMMessage> {
        return Observable.create { observer ->
            subscribeInsertMessageToLocal(message, conversationId, senderId, createTime, observer)
        }
    }


    /**
     * Declared with a non-null result type, unlike sendMessage. Even so, onReplyMessageSuccess
     * skips onNext when the SDK result is null, so the stream can complete empty.
     */
    fun replyToMessage(
        message: V2NIMMessage,
        replyMessage: V2NIMMessage,
        params: V2NIMSendMessageParams? = null // 当前未使用
    ): Observable<V2NIMSendMessageResult> {
        return Observable.create { observer ->
            subscribeReplyMessage(message, replyMessage, observer)
        }
    }

    /**
     * V2 版本：撤回消息
     *
     * @param message 待撤回的消息对象
     * @return Observable<V2NIMMessage> 撤回成功后返回传入的消息对象
     */
    fun revokeMessage(message: V2NIMMessage): Observable<V2NIMMessage> {
        // Params come only from builder defaults. They are created once per revokeMessage call and
        // reused if the returned Observable is subscribed again.
        val revokeParams = V2NIMMessageRevokeParams.V2NIMMessageRevokeParamsBuilder.builder()
            .build()

        return Observable.create { observer ->
            subscribeRevokeMessage(message, revokeParams, observer)
        }
    }

    /**
     * Same path as sendP2pMessage, but takes a ready conversation id, so any conversation type the
     * caller encodes is accepted.
     */
    fun sendMessage(
        message: V2NIMMessage,
        conversationId: String,
        params: V2NIMSendMessageParams? = null // 当前未使用
    ): Observable<V2NIMSendMessageResult?> {
        return createSendMessageObservable(message, conversationId, params)
    }

    /**
     * Holds the singleton and the SDK callback helpers. The helpers receive the emitter as a
     * parameter and keep no state of their own.
     */
    companion object {
        @Volatile
        private var INSTANCE: NimMessageService? = null

        fun getInstance(): NimMessageService {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: NimMessageService().also { INSTANCE = it }
            }
        }



        /**
         * Serializes a two-key map to JSON: version, the app's version name read through
         * App.projectContext, and platform, set to the literal Android.
         */
        private fun buildServerExtension(): String {
            val ext = mapOf(
                "version" to AppUtils.getVersionName(App.projectContext),
                "platform" to "Android"
            )
            return GsonUtils.toJson(ext)
        }

        private fun subscribeUpdateLocalExtension(
            message: V2NIMMessage,
            localExtension: String,
            observer: ObservableEmitter<V2NIMMessage>
        ) {
            // Forwards the local-extension update to the SDK. The two lambdas only adapt the SDK
            // callbacks to this emitter.
            NIMClient.getService(V2NIMMessageService::class.java)
                .updateMessageLocalExtension(
                    message, localExtension,
                    { m -> onUpdateLocalExtensionSuccess(observer, m) },
                    { e -> onUpdateLocalExtensionError(observer, e) }
                )
        }

        private fun onUpdateLocalExtensionSuccess(
            observer: ObservableEmitter<V2NIMMessage>,
            message: V2NIMMessage
        ) {
            observer.onNext(message)
            observer.onComplete()
        }

        private fun onUpdateLocalExtensionError(
            observer: ObservableEmitter<V2NIMMessage>,
            error: V2NIMError
        ) {
            LogHelper.error("NIM_LOG_TAG", "error: ${error.desc}")
            // Only the SDK description reaches the subscriber; the error code is logged nowhere
            // and is dropped from the Exception.
            observer.onError(Exception(error.desc))
        }

        private fun subscribeClearHistory(
            option: V2NIMClearHistoryMessageOption,
            observer: ObservableEmitter<Void?>
        ) {
            NIMClient.getService(V2NIMMessageService::class.java)
                .clearHistoryMessage(option,
                    { v -> onClearHistorySuccess(observer, v) },
                    { error -> onClearHistoryError(observer, error) }
                )
        }

        private fun onClearHistorySuccess(observer: ObservableEmitter<Void?>, v: Void?) {
            // RxJava 不允许 onNext(null)
            if (v != null) observer.onNext(v)
            // onComplete runs whether or not an item was emitted, so the stream always terminates
            // on success.
            observer.onComplete()
        }

        private fun onClearHistoryError(observer: ObservableEmitter<Void?>, error: V2NIMError) {
            LogHelper.error("NIM_LOG_TAG", "error: ${error.desc}")
            observer.onError(Exception(error.desc))
        }

        private fun subscribeDeleteMessage(
            message: V2NIMMessage,
            observer: ObservableEmitter<Void?>
        ) {
            // Success mirrors onClearHistorySuccess inline: emit only a non-null value, then
            // complete. Failure goes to onDeleteMessageError.
            NIMClient.getService(V2NIMMessageService::class.java).deleteMessage(
                message,
                null,
                false,
                { v ->
                    if (v != null) observer.onNext(v)
                    observer.onComplete()
                },
                { error -> onDeleteMessageError(observer, error) }
            )
        }



        private fun onDeleteMessageError(
            observer: ObservableEmitter<Void?>,
            error: V2NIMError
        ) {
            LogHelper.error("NIM_LOG_TAG", "error: ${error.desc}")
            observer.onError(Exception(error.desc))
        }

        private fun subscribeThreadMessageList(
            refer: V2NIMMessageRefer,
            observer: ObservableEmitter<V2NIMThreadMessageListResult>
        ) {
            // The refer key is logged at start, success and error, so the three log lines for one
            // query can be matched up.
            LogHelper.debug("NIM_LOG_TAG", "getLocalThreadMessageList start, referKey=${refer.buildKeyFromRefer()}")
            NIMClient.getService(V2NIMMessageService::class.java)
                .getLocalThreadMessageList(
                    refer,
                    { result -> onThreadMessageListSuccess(refer, observer, result) },
                    { error -> onThreadMessageListError(refer, observer, error) }
                )
        }

        private fun onThreadMessageListSuccess(
            refer: V2NIMMessageRefer,
            observer: ObservableEmitter<V2NIMThreadMessageListResult>,
            result: V2NIMThreadMessageListResult
        ) {
            // hasParent is true when result.getMessage() is non-null. The result is emitted either
            // way, so subscribers must handle a result without that message.
            LogHelper.debug("NIM_LOG_TAG", "getLocalThreadMessageList success, referKey=${refer.buildKeyFromRefer()}, hasParent=${result.getMessage()!=null}")
            observer.onNext(result)
            observer.onComplete()
        }

        private fun onThreadMessageListError(
            refer: V2NIMMessageRefer,
            observer: ObservableEmitter<V2NIMThreadMessageListResult>,
            error: V2NIMError
        ) {
            LogHelper.error("NIM_LOG_TAG", "getLocalThreadMessageList error, referKey=${refer.buildKeyFromRefer()}, desc=${error.desc}")
            observer.onError(Exception(error.desc))
        }

        private fun subscribeMessageList(
            option: V2NIMMessageListOption,
            observer: ObservableEmitter<V2NIMMessageListResult>
        ) {
            // Uses getMessageListEx with the option from buildMessageListOption and passes the
            // whole result object to the subscriber.
            NIMClient.getService(V2NIMMessageService::class.java)
                .getMessageListEx(
                    option,
                    { result -> onMessageListSuccess(observer, result) },
                    { error -> onMessageListError(observer, error) }
                )
        }

        private fun onMessageListSuccess(
            observer: ObservableEmitter<V2NIMMessageListResult>,
            result: V2NIMMessageListResult
        ) {
            // The result is emitted as a single item holding the page of messages, followed
            // immediately by completion.
            observer.onNext(result)
            observer.onComplete()
        }

        private fun onMessageListError(
            observer: ObservableEmitter<V2NIMMessageListResult>,
            error: V2NIMError
        ) {
            LogHelper.error("NIM_LOG_TAG", "error: ${error.desc}")
            observer.onError(Exception(error.desc))
        }

        private fun subscribeInsertMessageToLocal(
            message: V2NIMMessage,
            conversationId: String,
            senderId: String?,
            createTime: Long,
            observer: ObservableEmitter<V2NIMMessage>
        ) {
            NIMClient.getService(V2NIMMessageService::class.java)
                .insertMessageToLocal(
                    message,
                    conversationId,
                    senderId,
                    createTime,
                    { inserted -> onInsertMessageSuccess(observer, inserted) },
                    { error -> onInsertMessageError(observer, error) }
                )
        }

        private fun onInsertMessageSuccess(
            observer: ObservableEmitter<V2NIMMessage>,
            message: V2NIMMessage
        ) {
            observer.onNext(message)
            observer.onComplete()
        }

        private fun onInsertMessageError(
            observer: ObservableEmitter<V2NIMMessage>,
            error: V2NIMError
        ) {
            // Unlike the other error handlers, this one does not log. Its message carries both the
            // description and the code, so description X with code 5 reads "insertMessageToLocal
            // failure: X (errorCode: 5)".
            observer.onError(Exception("insertMessageToLocal failure: ${error.desc} (errorCode: ${error.code})"))
        }
        private fun subscribeRevokeMessage(
            message: V2NIMMessage,
            revokeParams: V2NIMMessageRevokeParams,
            observer: ObservableEmitter<V2NIMMessage>
        ) {
            // The success value v is ignored. The subscriber receives the same message object that
            // was passed to revokeMessage.
            NIMClient.getService(V2NIMMessageService::class.java).revokeMessage(
                message,
                revokeParams,
                { v ->
                    observer.onNext(message)
                    observer.onComplete()
                },
                { error -> onRevokeMessageError(observer, error) }
            )
        }

        private fun onRevokeMessageError(
            observer: ObservableEmitter<V2NIMMessage>,
            error: V2NIMError
        ) {
            LogHelper.error("NIM_LOG_TAG", "revoke error: ${error.desc}")
            observer.onError(Exception(error.desc))
        }


        /**
         * Progress is only logged at verbose level and never reaches the subscriber.
         */
        private fun onSendProgress(progress: Int) {
            LogHelper.verbose("NIM_LOG_TAG", "sendMessage progress: $progress")
        }


        private fun onSendMessageError(
            observer: ObservableEmitter<V2NIMSendMessageResult?>,
            error: V2NIMError
        ) {
            // Only code 102426 gets text, the localized message_send_rejected string; every other
            // code yields an empty string.
            val errorStr = when (error.code) {
                102426 -> ResourceHelper.getString(R.string.message_send_rejected)
                else -> ""
            }
            // Code 20001 becomes an ApiException carrying that code and empty text. Every other
            // code becomes a plain Exception with errorStr, so 102426 gives the rejection text and
            // any unlisted code gives an Exception with an empty message.
            observer.onError(
                when (error.code) {
                    20001 -> ApiException(error.code, "")
                    else -> Exception(errorStr)
                }
            )
        }

        private fun onSendMessageSuccess(
            observer: ObservableEmitter<V2NIMSendMessageResult?>,
            result: V2NIMSendMessageResult?
        ) {
            LogHelper.verbose("NIM_LOG_TAG", "sendMessage success～")
            // A null result skips onNext but still completes, so a successful send can reach the
            // subscriber as onComplete with no item.
            result?.let { observer.onNext(result) }
            observer.onComplete()
        }

        private fun onReplyProgress(progress: Int) {
            LogHelper.verbose("NIM_LOG_TAG", "replyMessage progress: $progress")
        }


        private fun onReplyMessageError(
            observer: ObservableEmitter<V2NIMSendMessageResult>,
            error: V2NIMError
        ) {
            // Same code-to-error mapping as onSendMessageError, kept as a separate function
            // because the reply emitter's element type is non-null.
            val errorStr = when (error.code) {
                102426 -> ResourceHelper.getString(R.string.message_send_rejected)
                else -> ""
            }
            observer.onError(
                when (error.code) {
                    20001 -> ApiException(error.code, "")
                    else -> Exception(errorStr)
                }
            )
        }

        private fun onReplyMessageSuccess(
            observer: ObservableEmitter<V2NIMSendMessageResult>,
            result: V2NIMSendMessageResult?
        ) {
            LogHelper.verbose("NIM_LOG_TAG", "replyMessage success~")
            // As with sends, a null SDK result still completes the reply stream without emitting
            // an item.
            result?.let { observer.onNext(it) }
            observer.onComplete()
        }
    }
}
