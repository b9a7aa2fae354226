/*
 * Wraps the NIM instant-messaging SDK in a single process-wide manager that starts the SDK,
 * configures status-bar notifications and exposes login, message and conversation operations as
 * RxJava streams. initialize builds SDKOptions, starts the SDK with initV2, registers the event
 * and session-state listeners and only then sets the initialized flag. Most public methods check
 * that flag when they are called, delegate to ImLoginManager, ConversationRepository or
 * NimMessageService, and add logging through doOnNext and doOnError. Several of them go through
 * executeWithRetry, which waits for NimSessionStateManager to report a login and retries once
 * after an illegal-state error. release removes the listeners and drops the singleton, so later
 * callers get a fresh, uninitialized manager.
 */
package com.normevex.vocoo.nim

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.normevex.vocoo.ApiConfig
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.loadBitmapBlocking
import com.normevex.vocoo.models.remote.message.CustomMessageType
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo
import com.normevex.vocoo.nim.attachment.CustomEmojiAttachment
import com.normevex.vocoo.nim.attachment.CustomRecallTipAttachment
import com.normevex.vocoo.nim.attachment.CustomShareActivityAttachment
import com.normevex.vocoo.nim.attachment.CustomShareRoomAttachment
import com.normevex.vocoo.nim.attachment.conversationText
import com.normevex.vocoo.nim.event.NimEventManager
import com.normevex.vocoo.nim.service.ConversationRepository
import com.normevex.vocoo.nim.service.ImLoginManager
import com.normevex.vocoo.nim.service.NimMessageService
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.NotificationFoldStyle
import com.netease.nimlib.sdk.SDKOptions
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.netease.nimlib.sdk.mixpush.MixPushConfig
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization
import com.netease.nimlib.sdk.msg.constant.NotificationExtraTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.UserInfoProvider
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLocalConversation
import com.netease.nimlib.sdk.v2.conversation.result.V2NIMLocalConversationOperationResult
import com.netease.nimlib.sdk.v2.conversation.result.V2NIMLocalConversationResult
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageCreator
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRefer
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection
import com.netease.nimlib.sdk.v2.message.result.V2NIMMessageListResult
import com.netease.nimlib.sdk.v2.message.result.V2NIMSendMessageResult
import com.netease.nimlib.sdk.v2.message.result.V2NIMThreadMessageListResult
import com.netease.nimlib.sdk.v2.storage.V2NIMStorageSceneConfig
import com.netease.nimlib.sdk.v2.user.V2NIMUserService
import common.utils.LogHelper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import java.io.File
import java.security.MessageDigest

/**
 * The constructor is private, so instances come only from getInstance; release sets INSTANCE back
 * to null, so more than one instance can exist over the life of the process.
 */
class NimManager private constructor() {

    /**
     * Set to true only at the end of a successful initialize and never set back to false. A new
     * instance created after release starts with false, so initialize has to run again before the
     * guarded methods do anything but return an error.
     */
    private var initialized = false    // SDK 是否初始化的标志
    /**
     * Set by login, logout and release. The wrappers built on executeWithRetry do not read it;
     * they ask NimSessionStateManager instead.
     */
    private var loggedIn = false     // 用户是否登录的标志
    /**
     * Cleared in release; the fire-and-forget clear-unread calls below keep no reference to their
     * subscriptions.
     */
    private val disposables = CompositeDisposable()// RxJava订阅管理，用于管理Observable的生命周期

    // 懒加载各服务委托，使用时自动初始化
    private val authService: ImLoginManager by lazy { ImLoginManager.getInstance() }
    private val conversationService: ConversationRepository by lazy { ConversationRepository.getInstance() }
    private val messageService: NimMessageService by lazy { NimMessageService.getInstance() }

    /**
     * Shared text for the IllegalStateException that the guarded methods return as
     * Observable.error when initialize has not succeeded.
     */
    private val notInitializedMessage = "Nim sdk not initialized!"
    private val tag = "NimManager"

    companion object {
        /**
         * Volatile makes the write made inside the lock visible to threads that read INSTANCE
         * outside the lock on the fast path.
         */
        @Volatile
        private var INSTANCE: NimManager? = null

        // 获取单例实例，使用双重检查锁定实现线程安全的单例模式
        fun getInstance(): NimManager {
            // The first, unlocked read serves every call after creation. The second read under the
            // lock stops two threads that both saw null from creating two managers.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: NimManager().also {
                    INSTANCE = it
                }
            }
        }
    }

    // 初始化 NIM SDK
    fun initialize(application: Application) {
        // Logged before the guard, so repeated calls still show up in the log even though they
        // return at once.
        logDebug("Nim sdk initialize~")
        // A second call returns without touching the SDK, so options passed on that later call are
        // ignored.
        if (initialized) return

        // Any exception during setup is rethrown below. initialized then stays false, and every
        // guarded method keeps failing fast.
        try {
            val sdkOptions =
                SDKOptions().apply {
                    logDebug("Key:" + ApiConfig.getPushAppSecret())
                    // The SDK app key comes from ApiConfig.getPushAppSecret.
                    appKey = ApiConfig.getPushAppSecret()
                    // These three flags keep V2 login enabled, turn on the V2 cloud conversation
                    // feature and turn on session read acknowledgements. The conversation and
                    // read-time calls below rely on them.
                    disableV2Login = false
                    enableV2CloudConversation = true
                    sessionReadAck = true
                    // Inside this apply block, this is the SDKOptions under construction. The
                    // statusBarNotificationConfig line that follows passes it to
                    // createStatusBarConfig, which also sets messageNotifierCustomization and
                    // userInfoProvider on it before initV2 runs.
                    mixPushConfig = MixPushConfig().apply {
                        // FCM推送证书名称
                        fcmCertificateName = "vocoo-prod-android"
                    }
                    //设置状态栏通知配置及NIM用户信息提供者
                    statusBarNotificationConfig = createStatusBarConfig(this,application)
                }

            val sdkVersion = NIMClient.getSDKVersion()
            // initV2 must come before getService and before the listeners are registered, because
            // they work against the started SDK.
            NIMClient.initV2(application, sdkOptions)
            NIMClient.getService(V2NIMMessageService::class.java)
            //初始化本地事件监听
            NimEventManager.getInstance().registerListeners()
            //初始化会话状态监听
            NimSessionStateManager.addListeners()
            // Set only after the listeners are registered, so a failure in registration leaves the
            // manager uninitialized.
            initialized = true
            logInfo("Nim sdk initialize success！")
        } catch (e: Exception) {
            logInfo("Nim sdk initialize error！")
            // The original exception is kept as the cause, and the caller of initialize receives a
            // RuntimeException.
            throw RuntimeException("Nim sdk initialize error！", e)
        }
    }

    /**
     * 构造状态栏配置
     */
     fun createStatusBarConfig(sdkOptions: SDKOptions, application: Application): StatusBarNotificationConfig {
        // Besides returning the notification config, this method writes the notifier customization
        // and the user info provider onto the sdkOptions it receives. Calling it with another
        // options object wires those two hooks there instead.
        var config = StatusBarNotificationConfig()
        // Notification taps are routed to NimNotificationActivity. Badges are off, notifications
        // fold per contact, and the extra data attached is of the MESSAGE kind.
        config.notificationEntrance = NimNotificationActivity::class.java
        config.showBadge = false
        config.notificationFoldStyle = NotificationFoldStyle.CONTACT
        config.notificationExtraType = NotificationExtraTypeEnum.MESSAGE
       // 定制化通知类别和内容
        sdkOptions.messageNotifierCustomization = object : MessageNotifierCustomization {
            override fun makeNotifyContent(
                p0: String?,
                message: IMMessage?
            ): String? {
                tag
                message?.let { it.conversationText() }
                // The notification body is the message's conversationText(); a null message gives
                // a null body.
                return message?.let { it.conversationText() }
            }
            override fun makeTicker(
                p0: String?,
                p1: IMMessage?
            ): String? {
                LogHelper.logObject(tag,"makeTicker: ${p1?.pushContent}")
                // The elvis with return makes the ticker null when no message is passed; otherwise
                // the ticker text is conversationText(), the same as the body.
                return (p1?:return null).conversationText()
            }
            override fun makeRevokeMsgTip(p0: String?, imMessage: IMMessage?): String? {
                // No custom text is supplied for revoke tips.
                return null
            }
            override fun makeCategory(message: IMMessage): String {
                // Every message is given the same category, "msg", whatever its type.
                return "msg"
            }
        }
        // 设置用户信息提供者
        sdkOptions.userInfoProvider = NimUserInfoProvider(application)
        return config
    }

    /**
     * NIM 用户信息提供者（用于通知展示）
     */
    inner class NimUserInfoProvider(val application: Application): UserInfoProvider {
        // 默认头像
        private val defaultAvatar = BitmapFactory.decodeResource(application.resources, AppResources.DrawableRes.appIcon)
        /**
         * Separate from the outer tag, so this inner class can log under the same name from its
         * own scope.
         */
        private val tag = "NimManager"

        /**
         * 获取用户扩展信息（用于附加字段）
         */
        override fun getUserInfo(account: String?): UserInfo? {
            // The user lookup returns a result object directly instead of through a callback, so
            // it runs on whichever thread the SDK calls the provider from.
            val service = (NIMClient.getService(V2NIMUserService::class.java))
            val result = service.getUserInfo(account)
            return if(result.isSuccess) {
                LogHelper.logObject(tag,result.data)
                // The anonymous UserInfo reads result.data each time a getter is called; it
                // returns the requested account unchanged, and a null data object gives null name
                // and avatar.
                object : UserInfo {
                    override fun getAccount(): String? = account
                    override fun getName(): String? = result.data?.name
                    override fun getAvatar(): String? = result.data?.avatar
                }
            } else {
                // 错误处理
                result.error.desc
                // Any failed lookup gives null user info.
                null
            }
        }

        /**
         * 获取用户显示名称（通知中展示的标题）
         */
        override fun getDisplayNameForMessageNotifier(
            account: String?,
            sessionId: String?,
            sessionType: SessionTypeEnum?
        ): String? {
            val service = (NIMClient.getService(V2NIMUserService::class.java))
            val result = service.getUserInfo(account)
            return if(result.isSuccess) {
                // On success, the looked-up user name becomes the notification display name; on a
                // failed lookup the method returns null.
                result.data.name
            } else {
                null
            }
        }

        /**
         * 获取用户头像（用于通知图标）
         */
        override fun getAvatarForMessageNotifier(
            sessionType: SessionTypeEnum?,
            account: String?
        ): Bitmap? {
            // Every failure path falls back to defaultAvatar: a null account, a failed lookup, a
            // blank avatar URL or a bitmap that does not load.
            if (account==null) return defaultAvatar
            // 通过account获取用户信息
            val result = (NIMClient.getService(V2NIMUserService::class.java)).getUserInfo(account)
            if (!result.isSuccess) return defaultAvatar

            val avatarUrl = result.data?.avatar
            if (avatarUrl.isNullOrBlank()) return defaultAvatar
            // loadBitmapBlocking is given the avatar URL and the application; a null result falls
            // back to the default avatar on the next line.
            val avatar = avatarUrl.loadBitmapBlocking(application)
            return avatar?: defaultAvatar
        }

        /**
         * 获取通知栏标题
         */
        override fun getDisplayTitleForMessageNotifier(message: IMMessage?): String? {
            // No custom title is provided for message notifications.
            return null
        }
    }

    /**
     * 释放 SDK 资源及相关监听
     *
     * @see NimEventManager.unregisterListeners
     */
    fun release() {
        logDebug("Nim sdk release()")
        // Only local state is reset. The SDK session is not logged out here, because logout is a
        // separate call. Once INSTANCE is cleared, the next getInstance builds a new manager,
        // while any reference kept by callers still points to this old one with its old flags.
        loggedIn = false
        disposables.clear()
        //移除注册的会话状态监听
        NimSessionStateManager.removeListeners()
        //移除注册的Sdk事件监听
        NimEventManager.getInstance().unregisterListeners()
        // 清除实例
        INSTANCE = null
        logInfo("Nim sdk have been released！")
    }



    // ------------------------- 认证相关方法 (链式调用转响应式) -------------------------

    /**
     * 登录IM（链式调用转响应式）
     * @param token 用户token
     */
    fun login(token: String): Observable<Boolean>? {
        logDebug("login() -> ")
        // The check happens when login is called, not when the stream is subscribed, so calling
        // login before initialize returns an error stream.
        if (!initialized) {
            return Observable.error(IllegalStateException(notInitializedMessage))
        }

        // loggedIn becomes true only when the emitted value is exactly true. An emitted false or
        // an error leaves the flag as it was, and nothing happens until the caller subscribes.
        return authService.login(token)
            .doOnNext { success ->
                if (success == true) {
                    loggedIn = true
                    logInfo("Nim login success !")
                }
            }
            .doOnError { error ->
                logInfo("Nim login failure: ${error.message}")
            }
    }

    /**
     * 登出IM（链式调用转响应式）
     */
    fun logout(): Completable {
        logDebug("logout() -> ")
        if (!initialized) {
            return Completable.error(IllegalStateException(notInitializedMessage))
        }

        // The flag is cleared only when logout completes; on error it keeps its previous value.
        return authService.logout()
            .doOnComplete {
                loggedIn = false
                logInfo("Nim logout success !")
            }
            .doOnError { error ->
                logInfo("Nim logout failure: ${error.message}")
            }
    }

    /**
     * 检查用户是否已登录
     */
    fun isLoggedIn(): Boolean {
        // This reflects only what login, logout and release have recorded, not a live query of
        // the SDK.
        return loggedIn
    }


    // ------------------------- 消息相关方法  (链式调用转响应式) -------------------------
    /**
     * 获取消息列表（链式调用转响应式）
     * @param targetId 目标id
     * @param conversationType 会话类型
     * @param limit 数量 默认为30
     * @param anchor 锚点消息
     * @param direction 查询方向
     */
    fun getMessageList(
        targetId: String,
        conversationType: V2NIMConversationType,
        limit: Int = 30,
        anchor: V2NIMMessage? = null,
        direction: V2NIMMessageQueryDirection
    ) : Observable<V2NIMMessageListResult> {
        logDebug("getMessageList()")
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        // The arguments are passed through unchanged. With the defaults, 30 messages are requested
        // with no anchor in the given direction. This call does not go through executeWithRetry,
        // so it does not wait for the login check.
        return messageService.getMessageList(
            targetId,
            conversationType,
            limit,
            anchor,
            direction
        )
            .doOnNext { result ->
                logInfo("getMessageList success~:${result.messages.size}")
            }
            .doOnError { error ->
                logInfo("getMessageList failure: ${error.message}")
            }
    }

    /**
     * 获取本地局部thread消息（链式调用转响应式）
     */
    fun getLocalThreadMessageList(messageRefer: V2NIMMessageRefer) : Observable<V2NIMThreadMessageListResult> {
        logDebug("getLocalThreadMessageList()")
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        // The message reference is passed straight to the message service, with no retry and no
        // login wait.
        return messageService.getThreadMessageList(messageRefer)
            .doOnNext {
                logInfo("getLocalThreadMessageList success~")
            }
            .doOnError { error ->
                logInfo("getLocalThreadMessageList failure: ${error.message}")
            }
    }

    /**
     * 发送消息（链式调用转响应式）
     * @param message 消息
     * @param conversationId 会话ID
     */
    fun sendTextMessageByConversationId(
        message: V2NIMMessage,
        conversationId: String
    ) : Observable<V2NIMSendMessageResult> {
        // Here the guard runs before the debug log, so an uninitialized call leaves no log line
        // for this method.
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        logDebug("sendTextMessageByConversationId()")
        // On an illegal-state error, executeWithRetry calls this lambda a second time, so
        // sendMessage can be invoked twice with the same message object.
        return executeWithRetry("send_message_by_conversation") {
            (messageService.sendMessage(message,conversationId) as Observable<V2NIMSendMessageResult>)
        }
            .doOnNext {
                logInfo("sendTextMessageByConversationId success~")
            }
            .doOnError { error ->
                logInfo("sendTextMessageByConversationId failure: ${error.message}")
            }
    }

    /**
     * 发送消息（链式调用转响应式）
     * @param message 消息
     * @param targetUserId 目标用户ID
     */
    fun sendMessageByTargetUser(
        message: V2NIMMessage,
        targetUserId: String
    ) : Observable<V2NIMSendMessageResult> {
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        logDebug("sendMessageByTargetUserId()")
        // Same flow as the conversation-based send, but the message is addressed by target user
        // through sendP2pMessage, under its own retry scene name.
        return executeWithRetry("send_message_by_target") {
            (messageService.sendP2pMessage(message,targetUserId) as Observable<V2NIMSendMessageResult>)
        }
            .doOnNext {
                logInfo("sendMessageByTargetUserId success~")
            }
            .doOnError { error ->
                logInfo("sendMessageByTargetUserId failure: ${error.message}")
            }
    }

    /**
     * 删除消息（链式调用转响应式）
     * @param message 消息
     */
    fun deleteMessage(
        message: V2NIMMessage,
    ) : Observable<Void?> {
        logDebug("deleteMessage()")
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        // The stream carries Void, so a subscriber learns only that the delete finished, not what
        // was removed.
        return messageService.deleteMessage(message)
            .doOnNext {
                logInfo("deleteMessage success~")
            }
            .doOnError { error ->
                logInfo("deleteMessage failure: ${error.message}")
            }
    }

    /**
     * 撤回消息（链式调用转响应式）
     * @param message 消息
     */
    fun revokeMessage(
        message: V2NIMMessage
    ) : Observable<V2NIMMessage> {
        logDebug("revokeMessage()")
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        // Emits the revoked message as returned by the message service; there is no retry, so an
        // illegal-state error reaches the subscriber directly.
        return messageService.revokeMessage(message)
            .doOnNext {
                logInfo("revokeMessage success~")
            }
            .doOnError { error ->
                logInfo("revokeMessage failure: ${error.message}")
            }
    }

    /**
     * 回复消息（链式调用转响应式）
     * @param message 消息
     * @param replyMessage 被回复的消息
     */
    fun replyMessage(
        message: V2NIMMessage,
        replyMessage: V2NIMMessage
    ) : Observable<V2NIMSendMessageResult> {
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        logDebug("replyMessage()")
        // Unlike the two send methods, replies go out without the login wait and retry of
        // executeWithRetry.
        return messageService.replyToMessage(message,replyMessage)
            .doOnNext {
                logInfo("replyMessage success~")
            }
            .doOnError { error ->
                logInfo("replyMessage failure: ${error.message}")
            }
    }

    /**
     * 标记会话已读（链式调用转响应式）
     * @param conversationId 会话id
     */
    fun markConversationRead(conversationId: String): Observable<Long> {
        logDebug("markConversationRead(): $conversationId")
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        // The emitted Long is logged as the timestamp the conversation was marked read at.
        return conversationService.markConversationRead(conversationId)
            .doOnNext { time ->
                logInfo("markConversationRead success! timestamp: $time")
            }
            .doOnError { error ->
                logInfo("markConversationRead failure: ${error.message}")
            }
    }

    /**
     * 更新会话本地扩展（链式调用转响应式）
     * @param conversationId 会话id
     * @param localExtension 本地扩展
     */
    fun updateConversationLocalExtension(
        conversationId: String,
        localExtension: String
    ): Observable<Unit> {
        logDebug("updateConversationLocalExtension() -> ")
        if (!initialized) {
            return Observable.error(IllegalStateException(notInitializedMessage))
        }

        // Both ids are passed through unchanged; the stream emits Unit, so success is only
        // signalled by the emission.
        return conversationService.updateConversationLocalExtension(conversationId,localExtension)
            .doOnNext {
                logInfo("updateConversationLocalExtension success!")
            }
            .doOnError { error ->
                logInfo("updateConversationLocalExtension failure:${error.message}")
            }
    }

    /**
     * 更新消息本地扩展（链式调用转响应式）
     * @param message 消息
     * @param localExtension 本地拓展
     */
    fun updateMessageLocalExtension(
        message: V2NIMMessage,
        localExtension: String
    ): Observable<V2NIMMessage> {
        logDebug("updateMessageLocalExtension()")
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        // Emits the updated message returned by the message service.
        return messageService.updateLocalExtension(message, localExtension)
            .doOnNext {
                logInfo("updateMessageLocalExtension success~")
            }
            .doOnError { error ->
                logInfo("updateMessageLocalExtension failure: ${error.message}")
            }
    }

    /**
     * 清空指定会话的所有本地消息（链式调用转响应式）
     * @param conversationId 会话id
     */
    fun clearHistoryMessage(conversationId: String): Observable<Void?> {
        logDebug("clearHistoryMessage()")
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        // Emits Void, so the subscriber cannot see how many messages were cleared.
        return messageService.clearHistoryMessage(conversationId)
            .doOnNext {
                logInfo("clearHistoryMessage success~")
            }
            .doOnError { error ->
                logInfo("clearHistoryMessage failure: ${error.message}")
            }
    }

    // ------------------------- 会话相关方法 （链式调用转响应式） -------------------------
    /**
     * 获取会话列表（链式调用转响应式）
     * @param offset 偏移量
     * @param limit 限制数量
     */
    fun getConversationList(offset: Int = 0, limit: Int = 100): Observable<V2NIMLocalConversationResult> {
        // With the defaults, the call asks for a limit of 100 from offset 0. The size of the
        // returned conversationList is logged on success.
        logDebug("getConversationList() -> Offset:$offset, Limit:$limit")
        if (!initialized) {
            return Observable.error(IllegalStateException(notInitializedMessage))
        }

        // If this fails with an illegal-state error, the second attempt runs under the scene name
        // "get_conversation_list_retry".
        return executeWithRetry("get_conversation_list") {
            conversationService.getConversationList(offset, limit)
        }
            .doOnNext { result ->
                logInfo("getConversationList success:${result.conversationList.size}")
            }
            .doOnError { error ->
                logInfo("getConversationList failure:${error.message}")
            }
    }

    /**
     * 获取会话信息（链式调用转响应式）
     * @param conversationId 会话id
     */
    fun getConversation(conversationId: String): Observable<V2NIMLocalConversation> {
        logDebug("getConversation() -> conversationId:$conversationId")
        if (!initialized) {
            return Observable.error(IllegalStateException(notInitializedMessage))
        }

        // Only the conversationId of the result is logged, so the log shows which conversation was
        // fetched.
        return executeWithRetry("get_conversation") {
            conversationService.getConversation(conversationId)
        }
            .doOnNext { result ->
                logInfo("getConversation success:${result.conversationId}")
            }
            .doOnError { error ->
                logInfo("getConversation failure:${error.message}")
            }

    }

    /**
     * 按条件获取会话列表（链式调用转响应式）
     * @param offset 偏移量
     * @param limit 限制数量
     * @param types 会话类型列表
     * @param onlyUnread 是否只查询未读会话
     */
    fun getConversationListByOption(
        offset: Int = 0,
        limit: Int = 100,
        types: List<V2NIMConversationType>? = null,
        onlyUnread: Boolean = false

    ): Observable<V2NIMLocalConversationResult> {
        logDebug("getConversationListByOption() -> Offset:$offset, Limit:$limit")
        if (!initialized) {
            return Observable.error(IllegalStateException(notInitializedMessage))
        }

        // A null types list and onlyUnread false are passed on as given; this wrapper does not
        // filter anything itself.
        return executeWithRetry("get_conversation_list_by_option") {
            conversationService.getConversationListByOption(offset, limit,types,onlyUnread)
        }
            .doOnNext { result ->
                logInfo("getConversationListByOption success!")
            }
            .doOnError { error ->
                logInfo("getConversationListByOption failure:${error.message}")
            }
    }

    /**
     * 批量根据会话id获取最新会话（链式调用转响应式）
     * @param conversationIds 会话id
     */
    @SuppressLint("CheckResult")
    fun getConversationListByIds(conversationIds: List<String>): Observable<List<V2NIMLocalConversation>> {
        logDebug("getConversationListByIds() -> count:${conversationIds.size}")
        if (!initialized) {
            return Observable.error(IllegalStateException(notInitializedMessage))
        }

        // The list of ids is passed as given; only its size and the size of the result are logged.
        return executeWithRetry("get_conversation_list_by_ids") {
            conversationService.getConversationsByIds(conversationIds)
        }
            .doOnNext { result ->
                logInfo("getConversationListByIds success:${result.size}")
            }
            .doOnError { error ->
                logInfo("getConversationListByIds failure:${error.message}")
            }
    }

    /**
     * 创建会话（链式调用转响应式）
     * @param conversationId 会话id
     */
    fun createConversation(conversationId: String): Observable<V2NIMLocalConversation> {
        logDebug("createConversation() -> conversationId:$conversationId")
        if (!initialized) {
            return Observable.error(IllegalStateException(notInitializedMessage))
        }

        // Creation goes through the login wait and single retry, so an illegal-state error leads
        // to a second createConversation call for the same id.
        return executeWithRetry("create_conversation") {
            conversationService.createConversation(conversationId)
        }
            .doOnNext {
                logInfo("createConversation success!")
            }
            .doOnError { error ->
                logInfo("createConversation failure:${error.message}")
            }

    }

    /**
     * 删除会话（链式调用转响应式）
     * @param conversationId 会话id
     */
    fun deleteConversation(conversationId: String,clearMessage: Boolean = true): Observable<Unit> {
        logDebug("deleteConversation() -> conversationId:$conversationId")
        if (!initialized) {
            return Observable.error(IllegalStateException(notInitializedMessage))
        }

        // clearMessage defaults to true and is passed unchanged to the repository; there is no
        // retry here.
        return conversationService.deleteConversation(conversationId, clearMessage)
            .doOnNext {
                logInfo("deleteConversation success: $conversationId")
            }
            .doOnError { error ->
                logInfo("deleteConversation failure：${error.message}")
            }

    }

    /**
     * 批量删除会话（链式调用转响应式）
     * @param conversationIds 会话id列表
     */
    fun deleteConversationListByIds(conversationIds: List<String>,clearMessage: Boolean = true): Observable<List<V2NIMLocalConversationOperationResult>> {
        logDebug("deleteConversationListByIds() -> ")
        if (!initialized) {
            return Observable.error(IllegalStateException(notInitializedMessage))
        }

        // Emits one operation result per conversation, as returned by the repository, and that
        // list is not inspected here.
        return conversationService.deleteConversations(conversationIds, clearMessage)
            .doOnNext {
                logInfo("deleteConversationListByIds success!")
            }
            .doOnError { error ->
                logInfo("deleteConversationListByIds failure：${error.message}")
            }

    }

    /**
     * 清空未读数（链式调用转响应式）
     * @param conversationTypes 会话类型列表
     */
    @SuppressLint("CheckResult")
    fun clearUnreadCountByTypes(conversationTypes: List<V2NIMConversationType>) {
        // Fire-and-forget: there is no initialized guard and no returned stream. Work runs on the
        // io scheduler, the outcome is logged on the main thread, and the Disposable is dropped,
        // which the CheckResult suppression permits.
        logDebug("clearUnreadCountByTypes()")
        conversationService.clearUnreadCountByTypes(conversationTypes)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logInfo("clearUnreadCountByTypes success！")
                },
                { error ->
                    logInfo("clearUnreadCountByTypes failure: ${error.message}")
                }
            )
    }

    /**
     * 清空会话列表中未读数（链式调用转响应式）
     * @param conversationIds 会话id列表
     */
    @SuppressLint("CheckResult")
    fun clearUnreadCountByIds(conversationIds: List<String>) {
        // The success value is a collection whose size is logged; the caller gets neither it nor
        // the error.
        logDebug("clearUnreadCountByIds(): ${conversationIds.size}个")
        conversationService.clearUnreadCountByIds(conversationIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logInfo("clearUnreadCountByIds success: ${it.size}")
                },
                { error ->
                    logInfo("clearUnreadCountByIds failure: ${error.message}")
                }
            )
    }

    /**
     * 清空会话总未读数（链式调用转响应式）
     */
    @SuppressLint("CheckResult")
    fun clearTotalUnreadCount() {
        logDebug("clearTotalUnreadCount()")
        // Same fire-and-forget pattern as the two methods above, so a caller cannot wait for the
        // total to reach zero.
        conversationService.clearTotalUnreadCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    logInfo("clearTotalUnreadCount success")
                },{ error ->
                    logInfo("clearTotalUnreadCount failure: ${error.message}")
                }

            )
    }

    /**
     * 获取会话总未读数（链式调用转响应式）
     */
    fun getTotalUnreadCount(): Observable<Int> {
        logDebug("getTotalUnreadCount() -> ")
        if (!initialized) {
            return Observable.error(IllegalStateException(notInitializedMessage))
        }

        // Emits the total as an Int but logs only that the call succeeded, not the count.
        return conversationService.getTotalUnreadCount()
            .doOnNext {
                logInfo("getTotalUnreadCount success!")

            }
            .doOnError { error ->
                logInfo("getTotalUnreadCount failure：${error.message}")
            }
    }

    /**
     * 获取会话已读时间戳（链式调用转响应式）
     * @param conversationId 会话id
     */
    fun getConversationReadTime(conversationId: String): Observable<Long> {
        logDebug("getConversationReadTime(): $conversationId")
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        // The read time is emitted as a Long; the time parameter in doOnNext is not logged.
        return conversationService.getReadTime(conversationId)
            .doOnNext { time ->
                logInfo("getConversationReadTime success")
            }
            .doOnError { error ->
                logInfo("getConversationReadTime failure: ${error.message}")
            }

    }

    /**
     * 设置当前会话（链式调用转响应式）
     * @param conversationId 会话id
     */
    fun setCurrentConversation(conversationId: String): Observable<Unit> {
        logDebug("setCurrentConversation(): $conversationId")
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        // The emitted Unit is only a success signal; the conversationId logged is the argument,
        // not a value returned by the SDK.
        return conversationService.setCurrentConversation(conversationId)
            .doOnNext { success ->
                logInfo("setCurrentConversation success: $conversationId")

            }
            .doOnError { error ->
                logInfo("setCurrentConversation failure: ${error.message}")
            }

    }

    /**
     * 置顶/取消置顶会话（链式调用转响应式）
     * @param conversationId 会话id
     * @param stickTop 置顶/取消置顶
     */
    fun stickTopConversation(conversationId: String, stickTop: Boolean): Observable<Unit> {
        logDebug("stickTopConversation(): $conversationId")
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        // stickTop true pins the conversation and false unpins it; both go through the same
        // repository call.
        return conversationService.stickTopConversation(conversationId, stickTop)
            .doOnNext {
                logInfo("stickTopConversation success")
            }
            .doOnError { error ->
                logInfo("stickTopConversation failure: ${error.message}")
            }
    }

    /**
     * 按过滤条件获取未读数（链式调用转响应式）
     */
    fun getUnreadCountByFilter(
        types: List<V2NIMConversationType>? = null,
        containMute: Boolean = true
    ): Observable<Int> {
        logDebug("getUnreadCountByFilter() -> ")
        if (!initialized) {
            return Observable.error(IllegalStateException(notInitializedMessage))
        }

        // With the defaults, no type filter is given and containMute true is passed on, so muted
        // conversations are part of the requested count.
        return conversationService.getUnreadCountByFilter(types, containMute)
            .doOnNext {
                logInfo("getUnreadCountByFilter success!")

            }
            .doOnError { error ->
                logInfo("getUnreadCountByFilter failure：${error.message}")
            }
    }

    /**
     * 获取会话列表中未读总数（链式调用转响应式）
     */
    fun getUnreadCountByIds(conversationIds: List<String>): Observable<Int> {
        logDebug("getUnreadCountByIds() -> ")
        if (!initialized) {
            return Observable.error(IllegalStateException(notInitializedMessage))
        }

        // Emits one summed unread count for the given ids, as returned by the repository.
        return conversationService.getUnreadCountByIds(conversationIds)
            .doOnNext {
                logInfo("getUnreadCountByIds success!")

            }
            .doOnError { error ->
                logInfo("getUnreadCountByIds failure：${error.message}")
            }
    }

    /**
     * 获取置顶会话列表（链式调用转响应式）
     */
    fun getStickTopConversationList(): Observable<List<V2NIMLocalConversation>> {
        logDebug("getStickTopConversationList()")
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        // No parameters and no paging: the repository call returns the whole pinned list in one
        // emission.
        return conversationService.getStickTopConversations()
            .doOnNext {
                logInfo("getStickTopConversationList success!")
            }
            .doOnError { error ->
                logInfo("getStickTopConversationList failure: ${error.message}")
            }
    }

    // 生成文件的MD5名称
    fun getCacheFileName(path: String): String {
        // The key combines absolute path, length and modification time, so a change of content or
        // time gives a new name. For example, "/sdcard/a.png" of 2048 bytes hashes
        // "/sdcard/a.png_2048_<mtime>" to 16 bytes, each printed as two lowercase hex digits,
        // which gives 32 characters plus ".png". A file without an extension gets ".jpg". For a
        // missing file, length and lastModified are 0, and a name is still produced.
        val file = File(path)
        val keyStr = "${file.absolutePath}_${file.length()}_${file.lastModified()}"
        return MessageDigest.getInstance("MD5")
            .digest(keyStr.toByteArray())
            .joinToString("") { "%02x".format(it) }
            .let {
                val ext = file.extension.takeIf { it.isNotEmpty() } ?: "jpg"
                "$it.$ext"
            }
    }

    /**
     * Gives the pixel size of an image file without loading its pixels.
     */
    fun getImageSize(path: String): Pair<Int, Int> {
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeFile reads only the image header and returns no
        // bitmap; it fills outWidth and outHeight, for example 1080 and 1920 for a portrait photo.
        // If decoding fails, both are -1 and are returned as they are.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        return options.outWidth to options.outHeight
    }

    /**
     * 插入文本消息到本地消息（链式调用转响应式）
     * @param text 文本
     * @param conversationId 会话id
     */
    fun insertTextMessageToLocal(text: String, conversationId: String): Observable<V2NIMMessage> {
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

            logDebug("insertMessageToLocal(): $text")

            // Builds a text message from the given text and hands it to insertLocalMessage for the
            // given conversation.
            val messageCreator = V2NIMMessageCreator.createTextMessage(
                text
            ).apply {
                pushConfig.forcePushContent
            }
            return messageService.insertLocalMessage(messageCreator, conversationId)
                .doOnNext {
                    logInfo("insertMessageToLocal success~")
                }
                .doOnError { error ->
                    logInfo("insertMessageToLocal failure: ${error.message}")
                }

    }

    /**
     * 插入图片消息到本地消息（链式调用转响应式）
     * @param imager 图片路径
     * @param conversationId 会话id
     */
    fun insertImageMessageToLocal(imager: String, conversationId: String): Observable<V2NIMMessage> {
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        logDebug("insertImagerMessageToLocal(): $imager")

        // The dimensions are read from the file first because createImageMessage takes width and
        // height as arguments.
        val (width, height) = getImageSize(imager)


        // The file name passed to the SDK is the content-based cache name from getCacheFileName,
        // and the storage scene is the default IM scene.
        val messageCreator = V2NIMMessageCreator
            .createImageMessage(
                imager,
                getCacheFileName(imager),
                V2NIMStorageSceneConfig.DEFAULT_IM.sceneName,
                width,
                height
            )
            .apply {
                // The text "Image" is set on the message itself, next to the image attachment.
                text = "Image"
            }
        return messageService.insertLocalMessage(messageCreator, conversationId)
                .doOnNext {
                    logInfo("insertImagerMessageToLocal success~")
                }
                .doOnError { error ->
                    logInfo("insertImagerMessageToLocal failure: ${error.message}")
                }
    }

    /**
     * 插入emoji消息到本地消息（链式调用转响应式）
     * @param emojiUrl 表情地址
     * @param conversationId 会话id
     */
    fun insertEmojiMessageToLocal(emojiUrl: String, conversationId: String): Observable<V2NIMMessage> {
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        logDebug("insertEmojiMessageToLocal(): ${CustomEmojiAttachment.build(emojiUrl)}")

        // A custom message carrying the emoji attachment built from the URL; the text is then set
        // to "Emoji".
        val messageCreator = V2NIMMessageCreator
            .createCustomMessage(
              "",
                CustomEmojiAttachment.build(emojiUrl)
            )
            .apply {
                text = "Emoji"
            }
        return messageService.insertLocalMessage(messageCreator, conversationId)
            .doOnNext {
                logInfo("insertEmojiMessageToLocal success~")
            }
            .doOnError { error ->
                logInfo("insertEmojiMessageToLocal failure: ${error.message}")
            }
    }

    /**
     * 插入语音消息到本地消息（链式调用转响应式）
     * @param audioPath 语音路径
     * @param duration 时长，至少1000
     * @param conversationId 会话id
     */
    fun insertAudioMessageToLocal(audioPath: String, duration: Int, conversationId: String): Observable<V2NIMMessage> {
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        logDebug("insertAudioMessageToLocal(): $audioPath")

        // The duration is raised to at least 1000 before the message is built. For example, 400
        // becomes 1000, while 2500 stays 2500.
        val messageCreator = V2NIMMessageCreator
            .createAudioMessage(
                audioPath,
                getCacheFileName(audioPath),
                V2NIMStorageSceneConfig.DEFAULT_IM.sceneName,
                duration.coerceAtLeast(1000),
            )
        return messageService.insertLocalMessage(messageCreator, conversationId)
                .doOnNext {
                    logInfo("insertAudioMessageToLocal success~")
                }
                .doOnError { error ->
                    logInfo("insertAudioMessageToLocal failure: ${error.message}")
                }
    }

    /**
     * 重新插入消息到本地（链式调用转响应式）
     * @param message 消息
     * @param conversationId 会话id
     */
    fun resendMessageToLocal(message: V2NIMMessage, conversationId: String): Observable<V2NIMMessage> {
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        logDebug("resendMessageToLocal(): $message")

        // The existing message object is inserted again as given; the log lines use the name
        // insertMessageToLocal.
        return messageService.insertLocalMessage(message, conversationId)
            .doOnNext {
                logInfo("insertMessageToLocal success~")
            }
            .doOnError { error ->
                logInfo("insertMessageToLocal failure: ${error.message}")
            }
    }

    /**
     * 插入撤回提示消息到本地（链式调用转响应式）
     * @param revokedMessageRefer 被撤回消息的对象
     * @param conversationId 会话id
     * @param local 是否是在本地插入消息
     */
    fun insertRecallTipMessageToLocal(
        revokedMessageRefer: V2NIMMessageRefer,
        conversationId: String,
        local: Boolean
    ): Observable<V2NIMMessage> {
        if (!initialized) return Observable.error(IllegalStateException(notInitializedMessage))

        logDebug("insertRecallTipMessageToLocal(): ${revokedMessageRefer.messageClientId}")

        // Falls back to the literal "Message recalled" when the IM_RECALL type has no content.
        val recallMessageTips = CustomMessageType.IM_RECALL.content?.getFormattedString() ?: "Message recalled"

        // 创建撤回提示消息（自定义消息类型）
        val tipMessage = V2NIMMessageCreator
            .createCustomMessage(
                recallMessageTips, // 消息文本
                CustomRecallTipAttachment.build(local,revokedMessageRefer) // 附件
                )

        // The tip text is set on the message as well as passed to the creator, so both carry the
        // same string.
        tipMessage.text = recallMessageTips

        // 按被撤回消息的发送者和时间插入到本地
        return messageService.insertLocalMessageAt(
            tipMessage,
            conversationId,
            revokedMessageRefer.senderId,
            revokedMessageRefer.createTime
        )
            .doOnNext {
                logInfo("insertRecallTipMessageToLocal success~")
            }
            .doOnError { error ->
                logInfo("insertRecallTipMessageToLocal failure: ${error.message}")
            }

    }

    /**
     * 插入分享房间消息到本地（链式调用转响应式）
     * @param roomInfo 房间信息
     */
    @Throws(JSONException::class)
    fun insertShareRoomMessageToLocal(
        roomInfo: ResponseRoomInfo,
        type: Int,
        conversationId: String,
    ): Observable<V2NIMMessage> {
        // This method has no initialized guard. CustomShareRoomAttachment.build is declared to
        // throw JSONException, which escapes this call directly instead of arriving as onError.
        val messageCreator = V2NIMMessageCreator.createCustomMessage("Share Room",CustomShareRoomAttachment.build(type, roomInfo))
        return messageService.insertLocalMessage(messageCreator, conversationId)
            .doOnNext {
                logInfo("insertEmojiMessageToLocal success~")
            }
            .doOnError { error ->
                logInfo("insertEmojiMessageToLocal failure: ${error.message}")
            }
    }

    /**
     * 插入分享活动消息到本地（链式调用转响应式）
     * @param activityInfo 活动信息
     */
    @Throws(JSONException::class)
    fun insertActivityShareMessageToLocal(
        activityInfo: ActivityCenterRoomInfo,
        conversationId: String,
    ): Observable<V2NIMMessage> {
        // Same pattern as the room share: no initialized guard, and a JSONException from build is
        // thrown to the caller before any stream exists.
        val messageCreator = V2NIMMessageCreator.createCustomMessage("Share Activity",CustomShareActivityAttachment.build(activityInfo))
        return messageService.insertLocalMessage(messageCreator, conversationId)
            .doOnNext {
                logInfo("insertActivityShareMessageToLocal success~")
            }
            .doOnError { error ->
                logInfo("insertActivityShareMessageToLocal failure: ${error.message}")
            }
    }



    // ------------------------- 工具方法  -------------------------

    private fun logDebug(message: String) {
        // A blank line and "-->" mark the start of a request in the verbose log under the fixed
        // tag NIM_LOG_TAG, not the tag field.
        LogHelper.verbose("NIM_LOG_TAG","")
        LogHelper.verbose("NIM_LOG_TAG","-->")
        LogHelper.verbose("NIM_LOG_TAG",message)
    }

    /**
     * "<--" marks a result, so the log reads as request and response pairs.
     */
    private fun logInfo(message: String) {
        LogHelper.verbose("NIM_LOG_TAG","<--")
        LogHelper.verbose("NIM_LOG_TAG",message)
    }

    /**
     * 通用执行方法：先确保登录状态，然后执行请求；遇到非法状态错误时重置登录缓存并重试一次
     * @param scene 场景名
     * @param request 要执行的实际请求
     * @return Observable<T> 响应结果
     */
    private fun <T> executeWithRetry(
        scene: String,
        request: () -> Observable<T>,
    ): Observable<T> {
        // The request runs only after ensureLoggedIn emits, once for each emission.
        // onErrorResumeNext catches failures from both the login check and the request. An
        // illegal-state error resets the cached login and runs one more attempt under
        // "<scene>_retry". That second chain has no handler of its own, so a second failure
        // reaches the subscriber, and any other error is passed on unchanged. The explicit
        // Function type selects the error-mapping overload of onErrorResumeNext.
        return NimSessionStateManager.ensureLoggedIn(scene)
            .flatMap { request.invoke() }
            .onErrorResumeNext(Function<Throwable, ObservableSource<out T>> { error ->
                if (NimSessionStateManager.isIllegalStateError(error)) {
                    NimSessionStateManager.resetCachedLogin()
                    NimSessionStateManager.ensureLoggedIn("${scene}_retry")
                        .flatMap { request.invoke() }
                } else {
                    Observable.error(error)
                }
            })
    }

}
