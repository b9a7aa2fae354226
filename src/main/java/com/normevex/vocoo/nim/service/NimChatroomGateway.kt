/*
 * Turns callback-based NIM V2 chatroom calls into RxJava2 Observables through one lazily created
 * shared instance. Every method first asks ChatroomClientManager for the chatroom service of the
 * given room, and if none is returned it hands back an already failed Observable, so the room must
 * be joined before calling. Otherwise it builds the query, send or update parameters and wraps the
 * SDK call in Observable.create. Success emits one value followed by completion, and failure emits
 * an Exception carrying the SDK's error description. The gateway keeps no state of its own beyond
 * the singleton; heartbeats also read the current room id from CurrentRoomCache.
 */
package com.normevex.vocoo.nim.service

import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.nim.ChatroomClientManager
import com.normevex.vocoo.nim.NimRoomMessageType
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomMessageCreator
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage
import com.netease.nimlib.sdk.v2.chatroom.option.V2NIMChatroomMemberQueryOption
import com.netease.nimlib.sdk.v2.chatroom.option.V2NIMChatroomMessageListOption
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMChatroomSelfMemberUpdateParams
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMChatroomUpdateParams
import com.netease.nimlib.sdk.v2.chatroom.params.V2NIMSendChatroomMessageParams
import com.netease.nimlib.sdk.v2.chatroom.result.V2NIMSendChatroomMessageResult
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection
import common.utils.LogHelper
import io.reactivex.Observable
import org.json.JSONObject

/**
 * NIM chatroom network gateway.
 * Wraps NIM V2 SDK calls into RxJava2 Observables.
 */
class NimChatroomGateway private constructor() {

    companion object {
        @Volatile private var instance: NimChatroomGateway? = null

        fun getInstance(): NimChatroomGateway {
            // Double-checked locking: once the instance is set, callers return without locking,
            // and the second null check inside synchronized stops two threads that both saw null
            // from each building an instance.
            return instance ?: synchronized(this) {
                instance ?: NimChatroomGateway().also { instance = it }
            }
        }
    }

    /**
     * Get chatroom member list.
     */
    fun getMemberList(roomId: String, pageToken: String): Observable<List<V2NIMChatroomMember>> {
        // The service is looked up when this method is called, not when the Observable is
        // subscribed, so a later subscription still uses the service found here even if the room
        // was left in between.
        val chatroomService = ChatroomClientManager.getInstance().getChatroomService(roomId)
            ?: return Observable.error(Exception("Chatroom service unavailable, please join first"))

        // No role filter is set and the blocked, chat-banned and online-only flags are off. At
        // most 100 members are requested per call, starting from the caller's pageToken.
        val option = V2NIMChatroomMemberQueryOption().apply {
            this.memberRoles = null
            this.isOnlyBlocked = false
            this.isOnlyChatBanned = false
            this.isOnlyOnline = false
            this.limit = 100
            this.pageToken = pageToken
        }

        // Observable.create is cold: the SDK request is sent on every subscribe, so subscribing
        // twice queries the server twice with the same option object.
        return Observable.create { emitter ->
            chatroomService.getMemberListByOption(option,
                { result ->
                    emitter.onNext(result.memberList)
                    // Only memberList from the SDK result reaches subscribers.
                    emitter.onComplete()
                },
                { error ->
                    LogHelper.d("NIM_LOG_TAG", "getMemberList error: ${error.desc}")
                    // Only the SDK's description text is kept in the Exception. The error code is
                    // neither logged nor passed on here, unlike sendMessage, which puts it in the
                    // message.
                    emitter.onError(Exception(error.desc))
                }
            )
        }
    }

    /**
     * Get chatroom members by account IDs.
     */
    fun getMembersByIds(roomId: String, accountIds: List<String>): Observable<List<V2NIMChatroomMember>> {
        val chatroomService = ChatroomClientManager.getInstance().getChatroomService(roomId)
            ?: return Observable.error(Exception("Chatroom service unavailable, please join first"))

        // accountIds goes to the SDK exactly as given. Nothing here removes duplicates or checks
        // for an empty list, so an empty list is still sent as a request.
        return Observable.create { emitter ->
            chatroomService.getMemberByIds(accountIds,
                { result ->
                    emitter.onNext(result)
                    emitter.onComplete()
                },
                { error ->
                    LogHelper.d("NIM_LOG_TAG", "getMemberListByIds error: ${error.desc}")
                    emitter.onError(Exception(error.desc))
                }
            )
        }
    }

    /**
     * Get chatroom message list.
     */
    fun getMessageList(roomId: String, beginTime: Long): Observable<List<V2NIMChatroomMessage>> {
        val chatroomService = ChatroomClientManager.getInstance().getChatroomService(roomId)
            ?: return Observable.error(Exception("Chatroom service unavailable, please join first"))

        // Asks for at most 100 messages from beginTime, walking in descending time order.
        val option = V2NIMChatroomMessageListOption().apply {
            this.limit = 100
            this.beginTime = beginTime
            this.direction = V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC
        }
        // messageTypes is assigned after the apply block; setting it inside the block would have
        // the same effect.
        option.messageTypes = null

        return Observable.create { emitter ->
            chatroomService.getMessageList(option,
                { result ->
                    emitter.onNext(result)
                    emitter.onComplete()
                },
                { error ->
                    LogHelper.d("NIM_LOG_TAG", "getMessageList error: ${error.desc}")
                    emitter.onError(Exception(error.desc))
                }
            )
        }
    }

    /**
     * Kick a member from chatroom.
     */
    fun kickMember(roomId: String, accountId: String): Observable<Boolean> {
        val chatroomService = ChatroomClientManager.getInstance().getChatroomService(roomId)
            ?: return Observable.error(Exception("Chatroom service unavailable, please join first"))

        // The success callback always emits true. A failed kick never emits false; it goes to
        // onError instead, so subscribers only ever see true or an error.
        return Observable.create { emitter ->
            chatroomService.kickMember(accountId, "",
                {
                    emitter.onNext(true)
                    emitter.onComplete()
                },
                { error ->
                    LogHelper.d("NIM_LOG_TAG", "kickMember error: ${error.desc}")
                    emitter.onError(Exception(error.desc))
                }
            )
        }
    }

    /**
     * Send chat message to chatroom.
     */
    fun sendMessage(roomId: String, message: V2NIMChatroomMessage): Observable<V2NIMSendChatroomMessageResult> {
        val chatroomService = ChatroomClientManager.getInstance().getChatroomService(roomId)
            ?: return Observable.error(Exception("Chatroom service unavailable, please join first"))

        // Default send params are used unchanged, unlike sendHeartbeat, which sets receiverIds.
        val sendParams = V2NIMSendChatroomMessageParams()

        // Failures are not logged here. The Exception text carries both desc and code, e.g. "Send
        // chat message failed: <desc> (code: <n>)". Progress values are only logged and never
        // emitted.
        return Observable.create { emitter ->
            chatroomService.sendMessage(
                message, sendParams,
                { result ->
                    emitter.onNext(result)
                    emitter.onComplete()
                },
                { error ->
                    emitter.onError(Exception("Send chat message failed: ${error.desc} (code: ${error.code})"))
                },
                { p -> LogHelper.debug("NIM_LOG_TAG", "sendMessage progress: $p") }
            )
        }
    }

    /**
     * Send heartbeat signaling message to the chatroom.
     */
    fun sendHeartbeat(
        nimRoomId: String,
        uid: Long,
        micId: Int,
        micTs: Long?,
        rtcTs: Long?
    ): Observable<V2NIMSendChatroomMessageResult> {
        val chatroomService = ChatroomClientManager.getInstance().getChatroomService(nimRoomId)
            ?: return Observable.error(Exception("Chatroom service unavailable, please join first"))

        // JSONObject.put with a null value removes the key. So when micTs or rtcTs is null,
        // "mic_ts" or "rtc_ts" is left out of the payload rather than sent as null.
        val data = JSONObject().apply {
            put("uid", uid)
            // The rid is read from CurrentRoomCache at build time, so it reflects the current room
            // even if nimRoomId names another.
            put("rid", CurrentRoomCache.getInstance().getRid())
            put("mic_id", micId)
            put("mic_ts", micTs)
            put("rtc_ts", rtcTs)
            // Epoch seconds by integer division, so the fraction is dropped: 5_999 ms becomes 5.
            put("ts", System.currentTimeMillis() / 1000)
        }
        // The payload is nested under "data" beside the heartbeat command code, and the wrapper's
        // JSON string becomes the body of a custom message.
        val wrapper = JSONObject().apply {
            put("cmd", NimRoomMessageType.HEART_BEAT.code)
            put("data", data)
        }
        val message = V2NIMChatroomMessageCreator.createCustomMessage(wrapper.toString())
        // Unlike sendMessage, the heartbeat is addressed through receiverIds to the single id
        // listed here.
        val sendParams = V2NIMSendChatroomMessageParams().apply {
            receiverIds = arrayListOf("10000001")
        }

        // Uses the same emit pattern as sendMessage, with a signaling-specific error text. Because
        // message and sendParams are built once per call, resubscribing resends the same payload
        // with the same "ts".
        return Observable.create { emitter ->
            chatroomService.sendMessage(
                message, sendParams,
                { result ->
                    emitter.onNext(result)
                    emitter.onComplete()
                },
                { error ->
                    emitter.onError(Exception("Send signaling message failed: ${error.desc} (code: ${error.code})"))
                },
                { p -> LogHelper.debug("NIM_LOG_TAG", "sendSignalingMessage progress: $p") }
            )
        }
    }

    /**
     * Block member in chatroom.
     */
    fun setMemberBlocked(roomId: String, accountId: String, isBlocked: Boolean): Observable<Boolean> {
        // isBlocked is passed straight through, so true blocks and false unblocks, with an empty
        // string as the third argument. Success emits true whichever way the flag was set.
        val chatroomService = ChatroomClientManager.getInstance().getChatroomService(roomId)
            ?: return Observable.error(Exception("Chatroom service unavailable, please join first"))

        return Observable.create { emitter ->
            chatroomService.setMemberBlockedStatus(accountId, isBlocked, "",
                {
                    emitter.onNext(true)
                    emitter.onComplete()
                },
                { error ->
                    LogHelper.d("NIM_LOG_TAG", "setMemberBlockedStatus error: ${error.desc}")
                    emitter.onError(Exception(error.desc))
                }
            )
        }
    }

    /**
     * Ban member from chatting in chatroom.
     */
    fun setMemberChatBanned(roomId: String, accountId: String, isBanned: Boolean): Observable<Boolean> {
        // isBanned is passed straight through, so true bans chatting and false lifts the ban. As
        // with blocking, success emits true either way.
        val chatroomService = ChatroomClientManager.getInstance().getChatroomService(roomId)
            ?: return Observable.error(Exception("Chatroom service unavailable, please join first"))

        return Observable.create { emitter ->
            chatroomService.setMemberChatBannedStatus(accountId, isBanned, "",
                {
                    emitter.onNext(true)
                    emitter.onComplete()
                },
                { error ->
                    LogHelper.d("NIM_LOG_TAG", "setMemberChatBannedStatus error: ${error.desc}")
                    emitter.onError(Exception(error.desc))
                }
            )
        }
    }

    /**
     * Update chatroom info.
     */
    fun updateChatroomInfo(roomId: String): Observable<Boolean> {
        val chatroomService = ChatroomClientManager.getInstance().getChatroomService(roomId)
            ?: return Observable.error(Exception("Chatroom service unavailable, please join first"))

        val updateParams = V2NIMChatroomUpdateParams().apply {
            roomName = "xxx"
            announcement = "xxx"
            serverExtension = "xxx"
            liveUrl = "xxx"
            isNotificationEnabled = true
            notificationExtension = "xxx"
        }

        // updateParams is captured once per method call, so every subscription to the returned
        // Observable sends the same fields again. Success emits true.
        return Observable.create { emitter ->
            chatroomService.updateChatroomInfo(updateParams, null,
                {
                    emitter.onNext(true)
                    emitter.onComplete()
                },
                { error ->
                    LogHelper.d("NIM_LOG_TAG", "updateChatroomInfo error: ${error.desc}")
                    emitter.onError(Exception(error.desc))
                }
            )
        }
    }

    /**
     * Update self member info in chatroom.
     */
    fun updateSelfMemberInfo(roomId: String): Observable<Boolean> {
        val chatroomService = ChatroomClientManager.getInstance().getChatroomService(roomId)
            ?: return Observable.error(Exception("Chatroom service unavailable, please join first"))

        val updateParams = V2NIMChatroomSelfMemberUpdateParams().apply {
            roomNick = "xxx"
            roomAvatar = "xxx"
            serverExtension = "xxx"
            isNotificationEnabled = true
            notificationExtension = "xxx"
            isPersistence = true
        }

        // As with updateChatroomInfo, the captured params are resent on each subscription, and
        // null is passed as the second argument.
        return Observable.create { emitter ->
            chatroomService.updateSelfMemberInfo(updateParams, null,
                {
                    emitter.onNext(true)
                    emitter.onComplete()
                },
                { error ->
                    LogHelper.d("NIM_LOG_TAG", "updateSelfMemberInfo error: ${error.desc}")
                    emitter.onError(Exception(error.desc))
                }
            )
        }
    }
}
