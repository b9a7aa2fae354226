/*
 * Wraps a NIM chatroom gateway and a chatroom service in one process-wide singleton, so callers
 * get Rx streams for entering and leaving rooms, sending messages and managing members. Each
 * public method writes a request marker to the log, takes a stream from one of the two lazily
 * created services, and attaches side-effect hooks that write response lines. The stream passes
 * through unchanged, and no service work runs until the caller subscribes. Text messages are built
 * here: Gson serializes the sender's cached room profile and any mentioned users into the
 * message's server extension. releaseSdkResources clears local state, releases the client manager
 * and drops the singleton, so the next getInstance call builds a fresh repository.
 */
package com.normevex.vocoo.nim

import com.google.gson.Gson
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.models.local.chatroom.AtUserInfo
import com.normevex.vocoo.models.remote.nim.NimSendMessageServerExtension
import com.normevex.vocoo.models.remote.nim.ServerExtensionAtUser
import com.normevex.vocoo.models.remote.nim.ServerExtensionRoomUser
import com.normevex.vocoo.nim.service.NimChatroomGateway
import com.normevex.vocoo.nim.service.NimChatroomService
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomMessageCreator
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomInfo
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage
import com.netease.nimlib.sdk.v2.chatroom.result.V2NIMChatroomEnterResult
import com.netease.nimlib.sdk.v2.chatroom.result.V2NIMSendChatroomMessageResult
import common.utils.LogHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * 聊天室数据仓库
 *
 * 封装聊天室相关的业务逻辑
 *
 */
class ChatroomRepository private constructor() {

    // RxJava Disposable 管理
    private val disposables = CompositeDisposable()

    // NIM 服务
    @get:JvmName("chatroomServiceValue")
    private val chatroomService: NimChatroomService by lazy {
        // Created on first access. Kotlin's default lazy is synchronized, so concurrent first
        // reads share one instance. getChatroomInfo, enterChatroom and exitChatroom go through
        // this service.
        NimChatroomService.getInstance()
    }

    private val nimChatService: NimChatroomGateway by lazy {
        // Every other network call in this class goes through this gateway: sends, history, member
        // queries, blocking, muting, kicking and info updates.
        NimChatroomGateway.getInstance()
    }

    // ==================== 服务解析 ====================

    private fun getNimService(): NimChatroomGateway = nimChatService

    /**
     * Both accessors just return the lazy fields, so the first call through either one is what
     * looks up that service.
     */
    private fun getChatroomService(): NimChatroomService = chatroomService

    /**
     * 获取聊天室信息
     *
     * @param roomId 房间ID
     * @return Single<V2NIMChatroomInfo>
     */
    fun getChatroomInfo(roomId: String): Single<V2NIMChatroomInfo> {
        // The request marker is written when this method is called, even if the returned Single is
        // never subscribed.
        logRequest("getChatroomInfo(): $roomId")
        // onGetChatroomInfoSubscribed runs as soon as a subscriber attaches, before the service
        // delivers anything, so its line does not reflect the outcome. doOnError only logs, and
        // the error still reaches the subscriber.
        return getChatroomService()
            .getChatroomInfo(roomId)
            .doOnSubscribe { disposable ->
                onGetChatroomInfoSubscribed()
            }
            .doOnError { error ->
                onGetChatroomInfoFailed(error)
            }
    }

    /**
     * 更新聊天室成员信息
     *
     * @param roomId 房间ID
     * @return Observable<Boolean>
     */
    fun updateSelfMemberInfo(roomId: String): Observable<Boolean> {
        logRequest("updateSelfMemberInfo(): $roomId")
        // Same hook pattern as getChatroomInfo: the subscribe hook logs at subscription time, and
        // the error is logged and then passed on.
        return getNimService()
            .updateSelfMemberInfo(roomId)
            .doOnSubscribe { disposable ->
                onUpdateSelfMemberSubscribed()
            }
            .doOnError { error ->
                onUpdateSelfMemberFailed(error)
            }
    }

    /**
     * 进入聊天室
     *
     * @param roomId 房间ID
     * @param accountId 账号ID
     * @return Observable<V2NIMChatroomEnterResult>
     */
    fun enterChatroom(
        roomId: String,
        accountId: String,
        avatar: String? = null,
        nickName:String? = null
    ): Observable<V2NIMChatroomEnterResult> {
        logRequest("enterChatroom(): $roomId")
        // Here the success line is tied to doOnNext, so it is written once for each enter result
        // emitted rather than at subscription. avatar and nickName are forwarded as given,
        // including null.
        return getChatroomService()
            .enterChatroom(roomId, accountId, avatar, nickName)
            .doOnNext { result ->
                onJoinChatroomSucceeded(result)
            }
            .doOnError { error ->
                onJoinChatroomFailed(error)
            }
    }

    /**
     * 踢出成员
     *
     * @param roomId 房间ID
     * @param accountId 账号ID
     * @return Observable<Boolean>
     */
    fun kickMember(roomId: String, accountId: String): Observable<Boolean> {
        logRequest("kickMember(): $roomId")
        // Only roomId goes into the request log, so the kicked accountId does not appear there.
        return getNimService()
            .kickMember(roomId, accountId)
            .doOnSubscribe { disposable ->
                onKickMemberSubscribed()
            }
            .doOnError { error ->
                onKickMemberFailed(error)
            }
    }

    /**
     * 释放SDK资源
     */
    fun releaseSdkResources() {
        logRequest("releaseSdkResources()")
        // clear disposes whatever the composite holds but, unlike dispose, leaves it able to
        // accept new disposables.
        disposables.clear()
        ChatroomClientManager.getInstance().release()
        // Callers that kept the old reference still hold this object, but the next getInstance
        // call constructs a new repository whose lazy services are looked up again.
        instance = null
        logResponse("SDK resources released")
    }

    /**
     * 发送聊天室消息
     *
     * @param nimRoomId 房间ID
     * @param message 已构建的聊天室消息对象
     * @return Observable<V2NIMSendChatroomMessageResult>
     */
    fun sendPreparedMessage(
        nimRoomId: String,
        message: V2NIMChatroomMessage
    ): Observable<V2NIMSendChatroomMessageResult> {

        logRequest("sendMessage(已构建消息): $nimRoomId")
        // The message is sent exactly as built by the caller. Unlike sendTextMessage, no server
        // extension is added here.
        return getNimService()
            .sendMessage(nimRoomId, message)
            .doOnSubscribe { disposable ->
                onSendPreparedMessageSucceeded()
            }
            .doOnError { error ->
                onSendPreparedMessageFailed(error)
            }
    }


    /**
     * 发送聊天室文本消息
     *
     * @param nimRoomId 房间ID
     * @param text 消息内容
     * @param isRemind 是否提醒
     * @param userList 提醒列表
     * @return Observable<V2NIMSendChatroomMessageResult>
     */
    fun sendTextMessage(
        nimRoomId: String,
        text: String,
        isRemind: Boolean,
        userList: List<AtUserInfo>?
    ): Observable<V2NIMSendChatroomMessageResult> {
        logRequest("sendMessage(): $nimRoomId")
        // Looks up the session user's profile in the online-user cache. When the cache has no
        // entry, the result is null and room_user below is left at its default.
        val user = RoomOnlineUserManager.obtain()
            .getUserInfoByCache(UserSessionManager.getInstance().getUserId())

        val chatRoomMessage = V2NIMChatroomMessageCreator.createTextMessage(text)


        val roomUser = ServerExtensionRoomUser()
        if (user != null) {
            roomUser.room_user = user
        }
        // Mentions are attached only when isRemind is true and userList is non-null. An empty list
        // with isRemind true still sets at_users to an empty list. Example: two AtUserInfo entries
        // yield two ServerExtensionAtUser entries in the same order, each carrying userId and
        // userName.
        if (isRemind && userList != null) {
            val remindList = mutableListOf<ServerExtensionAtUser>()
            for (info in userList) {
                remindList.add(
                    ServerExtensionAtUser(
                        info.userId,
                        info.userName
                    )
                )
            }
            roomUser.at_users = remindList
        }
        val chatRoomExtension = NimSendMessageServerExtension()
        // roomUser is nested under the extension's data field, so the mention and profile data end
        // up one level inside the serialized object.
        chatRoomExtension.data = roomUser

        // A new Gson instance is made for each message, and the resulting JSON string replaces
        // whatever server extension the created message had.
        val serverExtensionJson = Gson().toJson(chatRoomExtension)
        chatRoomMessage.serverExtension = serverExtensionJson

        // The request line above is labelled sendMessage(), the same text used by
        // sendPreparedMessage, so the two sends are told apart in the log only by the "(已构建消息)"
        // suffix.
        return getNimService()
            .sendMessage(nimRoomId, chatRoomMessage)
            .doOnSubscribe { disposable ->
                onSendTextMessageSucceeded()
            }
            .doOnError { error ->
                onSendTextMessageFailed(error)
            }
    }

    /**
     * 离开聊天室
     *
     * @param roomId 房间ID
     * @return Completable
     */
    fun exitChatroom(roomId: String): Completable {
        logRequest("exitChatroom(): $roomId")
        // A Completable emits no items, so success is logged on doOnComplete, after the service
        // finishes leaving, not at subscription.
        return getChatroomService()
            .leaveChatroom(roomId)
            .doOnComplete {
                onExitChatroomSucceeded()
            }
            .doOnError { error ->
                onExitChatroomFailed(error)
            }
    }

    /**
     * @param nimRoomId 房间ID
     * @param pageSize 分页大小
     * @return Observable<V2NIMSendChatroomMessageResult>
     */
    fun getHistoryMessages(
        nimRoomId: String,
        userId: Long,
        pageSize: Int,
        startTime: Long? = null,
        endTime: Long? = null
    ): Observable<V2NIMSendChatroomMessageResult> {
        // All five arguments go unchanged to the gateway's sendHeartbeat, whose stream is
        // returned. This method writes no log lines, and both hooks are empty. startTime and
        // endTime default to null.
        return getNimService()
            .sendHeartbeat(nimRoomId, userId, pageSize, startTime, endTime)
            .doOnSubscribe { disposable ->
            }
            .doOnError { error ->
            }
    }

    /**
     * 获取聊天室成员列表（分页）
     *
     * @param roomId 房间ID
     * @param pageToken 分页标记
     * @return Observable<List<V2NIMChatroomMember>>
     */
    fun getMemberListPage(
        roomId: String,
        pageToken: String
    ): Observable<List<V2NIMChatroomMember>> {
        logRequest("getMemberList(): $roomId")
        // pageToken is passed through unchanged, and the repository keeps no paging state between
        // calls.
        return getNimService()
            .getMemberList(roomId, pageToken)
            .doOnSubscribe { disposable ->
                onMemberListPageSubscribed()
            }
            .doOnError { error ->
                onMemberListPageFailed(error)
            }
    }

    /**
     * 根据账号ID列表获取成员信息
     *
     * @param roomId 房间ID
     * @param accountIds 账号ID列表
     * @return Observable<List<V2NIMChatroomMember>>
     */
    fun getMemberListByAccounts(
        roomId: String,
        accountIds: List<String>
    ): Observable<List<V2NIMChatroomMember>> {
        logRequest("getMemberList(): $roomId")
        // The request line reuses the getMemberList() label from getMemberListPage, so these two
        // calls differ in the log only by their response lines.
        return getNimService()
            .getMembersByIds(roomId, accountIds)
            .doOnSubscribe { disposable ->
                onMemberListByAccountsSubscribed()
            }
            .doOnError { error ->
                onMemberListByAccountsFailed(error)
            }
    }

    /**
     * 设置成员黑名单状态
     *
     * @param roomId 房间ID
     * @param accountId 成员账号
     * @param block 是否加入黑名单
     * @return Observable<Boolean>
     */
    fun setMemberBlocked(
        roomId: String,
        accountId: String,
        block: Boolean
    ): Observable<Boolean> {
        logRequest("setMemberBlockedStatus(): $roomId")
        // The same call both adds and removes a block depending on block. Neither the flag nor
        // accountId appears in the log lines.
        return getNimService()
            .setMemberBlocked(roomId, accountId, block)
            .doOnSubscribe { disposable ->
                onSetMemberBlockedSubscribed()
            }
            .doOnError { error ->
                onSetMemberBlockedFailed(error)
            }
    }

    /**
     * 设置成员禁言状态
     *
     * @param roomId 房间ID
     * @param accountId 成员账号
     * @param chatBanned 是否禁言
     * @return Observable<Boolean>
     */
    fun setMemberChatBanned(
        roomId: String,
        accountId: String,
        chatBanned: Boolean
    ): Observable<Boolean> {
        logRequest("setMemberChatBannedStatus(): $roomId")
        // chatBanned is forwarded as given for both muting and unmuting. The response lines do not
        // record which one was requested.
        return getNimService()
            .setMemberChatBanned(roomId, accountId, chatBanned)
            .doOnSubscribe { disposable ->
                onSetMemberChatBannedSubscribed()
            }
            .doOnError { error ->
                onSetMemberChatBannedFailed(error)
            }
    }

    /**
     * 获取消息列表
     *
     * 从 NIM 聊天室拉取消息接口，对应相应的日志留存。
     *
     * @param roomId 房间ID
     * @param timetag 时间戳（查询起点）
     * @return Observable<List<V2NIMChatroomMessage>>
     */
    fun getMessageList(
        roomId: String,
        timetag: Long
    ): Observable<List<V2NIMChatroomMessage>> {
        logRequest("getMessageList(): $roomId")
        // timetag is passed unchanged as the query start; no paging or merging of results happens
        // here.
        return getNimService()
            .getMessageList(roomId, timetag)
            .doOnSubscribe { disposable ->
                onMessageListSubscribed()
            }
            .doOnError { error ->
                onMessageListFailed(error)
            }
    }

    /**
     * 更新聊天室信息
     *
     * @param roomId 房间ID
     * @return Observable<Boolean>
     */
    fun updateChatroomInfo(roomId: String): Observable<Boolean> {
        logRequest("updateChatroomInfo(): $roomId")
        return getNimService()
            .updateChatroomInfo(roomId)
            .doOnSubscribe { disposable ->
                onUpdateChatroomInfoSubscribed()
            }
            .doOnError { error ->
                onUpdateChatroomInfoFailed(error)
            }
    }

    // ==================== 对应的日志记录方法 ====================

    /**
     * 记录请求方法的开始
     */
    private fun logRequest(info: String) {
        // Writes an empty line, then an arrow marker, then the info, all under one literal tag, so
        // each request starts a visible block in the log.
        LogHelper.log("NIM_LOG_TAG", "")
        LogHelper.log("NIM_LOG_TAG", "-->")
        LogHelper.log("NIM_LOG_TAG", info)
    }

    /**
     * 记录响应方法的开始
     */
    private fun logResponse(info: String) {
        // Response entries use the opposite arrow, which pairs each one with the request marker
        // written before it.
        LogHelper.log("NIM_LOG_TAG", "<--")
        LogHelper.log("NIM_LOG_TAG", info)
    }

    /**
     * 聊天室信息更新失败
     */
    private fun onUpdateChatroomInfoFailed(error: Throwable) {
        // Each failure hook logs only error.message. That is nullable, and a Throwable without a
        // message produces a line ending in "null".
        logResponse("Update chatroom info failed: ${error.message}")
    }

    /**
     * 聊天室信息更新成功订阅
     */
    private fun onUpdateChatroomInfoSubscribed() {
        logResponse("Update chatroom info succeeded")
    }

    /**
     * 获取聊天室信息成功订阅
     */
    private fun onGetChatroomInfoSubscribed() {
        logResponse("Get chatroom info succeeded")
    }

    /**
     * 获取聊天室信息失败
     */
    private fun onGetChatroomInfoFailed(error: Throwable) {
        logResponse("Get chatroom info failed: ${error.message}")
    }

    /**
     * 聊天室成员信息更新成功订阅
     */
    private fun onUpdateSelfMemberSubscribed() {
        logResponse("Update self member info succeeded")
    }

    /**
     * 聊天室成员信息更新失败
     */
    private fun onUpdateSelfMemberFailed(error: Throwable) {
        logResponse("Update self member info failed: ${error.message}")
    }

    /**
     * 进入聊天室成功
     */
    private fun onJoinChatroomSucceeded(result: V2NIMChatroomEnterResult) {
        // The enter result is received but not inspected; a fixed line is logged for every
        // emission.
        logResponse("Join chatroom succeeded")
    }

    /**
     * 进入聊天室失败
     */
    private fun onJoinChatroomFailed(error: Throwable) {
        logResponse("Join chatroom failed: ${error.message}")
    }

    /**
     * 踢出成员成功订阅
     */
    private fun onKickMemberSubscribed() {
        logResponse("Kick member succeeded")
    }

    /**
     * 踢出成员失败
     */
    private fun onKickMemberFailed(error: Throwable) {
        logResponse("Kick member failed: ${error.message}")
    }

    /**
     * 发送文本聊天成功订阅
     */
    private fun onSendTextMessageSucceeded() {
        logResponse("Send chat message succeeded")
    }

    /**
     * 发送文本聊天失败
     */
    private fun onSendTextMessageFailed(error: Throwable) {
        logResponse("Send chat message failed: ${error.message}")
    }

    /**
     * 发送预构建消息成功订阅
     */
    private fun onSendPreparedMessageSucceeded() {
        // The text matches the text-message hooks, so the response line alone does not show which
        // send method ran.
        logResponse("Send chat message succeeded")
    }

    /**
     * 发送预构建消息失败
     */
    private fun onSendPreparedMessageFailed(error: Throwable) {
        logResponse("Send chat message failed: ${error.message}")
    }

    /**
     * 离开聊天室成功
     */
    private fun onExitChatroomSucceeded() {
        logResponse("Exit chatroom succeeded")
    }

    /**
     * 离开聊天室失败
     */
    private fun onExitChatroomFailed(error: Throwable) {
        logResponse("Exit chatroom failed: ${error.message}")
    }

    /**
     * 分页成员列表获取成功订阅
     */
    private fun onMemberListPageSubscribed() {
        logResponse("Paged member list fetched successfully")
    }

    /**
     * 分页成员列表获取失败
     */
    private fun onMemberListPageFailed(error: Throwable) {
        logResponse("Paged member list fetch failed: ${error.message}")
    }

    /**
     * 根据 ID 列表获取成员成功订阅
     */
    private fun onMemberListByAccountsSubscribed() {
        logResponse("Fetch member info by account list succeeded")
    }

    /**
     * 根据 ID 列表获取成员失败
     */
    private fun onMemberListByAccountsFailed(error: Throwable) {
        logResponse("Fetch member info by account list failed: ${error.message}")
    }

    /**
     * 设置成员黑名单状态成功订阅
     */
    private fun onSetMemberBlockedSubscribed() {
        logResponse("Set member blocked status succeeded")
    }

    /**
     * 设置成员黑名单状态失败
     */
    private fun onSetMemberBlockedFailed(error: Throwable) {
        logResponse("Set member blocked status failed: ${error.message}")
    }

    /**
     * 设置成员禁言状态成功订阅
     */
    private fun onSetMemberChatBannedSubscribed() {
        logResponse("Set member mute status succeeded")
    }

    /**
     * 设置成员禁言状态失败
     */
    private fun onSetMemberChatBannedFailed(error: Throwable) {
        logResponse("Set member mute status failed: ${error.message}")
    }

    /**
     * 消息列表获取成功订阅
     */
    private fun onMessageListSubscribed() {
        logResponse("Fetch message list succeeded")
    }

    /**
     * 消息列表获取失败
     */
    private fun onMessageListFailed(error: Throwable) {
        logResponse("Fetch message list failed: ${error.message}")
    }

    // ==================== 单例实现 ====================

    companion object {
        /**
         * Volatile so a thread reading outside the lock sees both the instance written inside
         * synchronized and the null written by releaseSdkResources().
         */
        @Volatile
        private var instance: ChatroomRepository? = null

        /**
         * Double-checked locking: the unlocked read returns quickly once an instance exists.
         * Inside the lock the slot is read again, so two threads that both saw null create only
         * one repository.
         */
        fun getInstance(): ChatroomRepository {
            return instance ?: synchronized(this) {
                instance ?: ChatroomRepository().also {
                    instance = it
                }
            }
        }
    }
}
