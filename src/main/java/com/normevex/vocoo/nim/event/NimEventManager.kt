/*
 * Routes events from the NIM SDK into app state: it registers login, login-detail, conversation,
 * message and custom-notification listeners, then republishes what they report through LiveData
 * fields that UI code observes. Custom notifications are decoded from JSON by their cmd code and
 * dispatched to handlers that update caches, post events or report analytics. Voice call signals
 * pass biz/schema, per-type field and freshness checks before they may show or cancel a system
 * notification, and are then both posted to LiveData and stored for a one-shot poll.
 * registerListeners must run before any event can arrive, and unregisterListeners detaches the
 * listeners and then clears the published state on the main thread.
 */
package com.normevex.vocoo.nim.event

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.normevex.vocoo.App
import com.normevex.vocoo.AppLifecycleObserver
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.ktx.buildKeyFromMessage
import com.normevex.vocoo.manager.UserInfoCacheManager
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.manager.voicecall.VoiceCallNotifier
import com.normevex.vocoo.models.remote.nim.CustomNotificationBaseData
import com.normevex.vocoo.models.remote.nim.CustomNotificationCommunityInteraction
import com.normevex.vocoo.models.remote.nim.CustomNotificationIntimacyValueChanged
import com.normevex.vocoo.models.remote.nim.CustomNotificationUserBigAreaChanged
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRoomBanner
import com.normevex.vocoo.models.remote.nim.voicecall.NimVoiceCallAcceptedData
import com.normevex.vocoo.models.remote.nim.voicecall.NimVoiceCallBalanceWarningData
import com.normevex.vocoo.models.remote.nim.voicecall.NimVoiceCallConnectedData
import com.normevex.vocoo.models.remote.nim.voicecall.NimVoiceCallEndedData
import com.normevex.vocoo.models.remote.nim.voicecall.NimVoiceCallInviteData
import com.normevex.vocoo.models.remote.nim.voicecall.NimVoiceCallNotificationEvent
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.nim.CustomNotificationType
import com.normevex.vocoo.thinkdata.EventTracker
import com.normevex.vocoo.ui.chatroom.ChatRoomActivity
import com.normevex.vocoo.utils.TimeFormatUtil
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.v2.V2NIMError
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginDetailListener
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginListener
import com.netease.nimlib.sdk.v2.auth.V2NIMLoginService
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMConnectStatus
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncState
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMDataSyncType
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginClientChange
import com.netease.nimlib.sdk.v2.auth.enums.V2NIMLoginStatus
import com.netease.nimlib.sdk.v2.auth.model.V2NIMKickedOfflineDetail
import com.netease.nimlib.sdk.v2.auth.model.V2NIMLoginClient
import com.netease.nimlib.sdk.v2.conversation.V2NIMLocalConversationListener
import com.netease.nimlib.sdk.v2.conversation.V2NIMLocalConversationService
import com.netease.nimlib.sdk.v2.conversation.enums.V2NIMConversationType
import com.netease.nimlib.sdk.v2.conversation.model.V2NIMLocalConversation
import com.netease.nimlib.sdk.v2.conversation.params.V2NIMLocalConversationFilter
import com.netease.nimlib.sdk.v2.message.V2NIMClearHistoryNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessage
import com.netease.nimlib.sdk.v2.message.V2NIMMessageDeletedNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessageListener
import com.netease.nimlib.sdk.v2.message.V2NIMMessagePinNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessageQuickCommentNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessageRevokeNotification
import com.netease.nimlib.sdk.v2.message.V2NIMMessageService
import com.netease.nimlib.sdk.v2.message.V2NIMP2PMessageReadReceipt
import com.netease.nimlib.sdk.v2.message.V2NIMTeamMessageReadReceipt
import com.netease.nimlib.sdk.v2.notification.V2NIMBroadcastNotification
import com.netease.nimlib.sdk.v2.notification.V2NIMCustomNotification
import com.netease.nimlib.sdk.v2.notification.V2NIMNotificationListener
import com.netease.nimlib.sdk.v2.notification.V2NIMNotificationService
import common.utils.LogHelper

/**
 * Process-wide singleton reached through getInstance; the private constructor stops other code
 * from creating a second set of listeners and streams.
 */
class NimEventManager private constructor() {

    // 数据同步监听器接口，用于分发同步事件
    interface DataSyncListener {
        /**
         * All three values are passed through unchanged from the SDK callback, so any of them may
         * be null.
         */
        fun onDataSync(type: V2NIMDataSyncType?, state: V2NIMDataSyncState?, error: V2NIMError?)
    }

    /**
     * Holds at most one receiver; assigning a new listener replaces the previous one, and while it
     * is null sync events are only logged.
     */
    var dataSyncListener: DataSyncListener? = null

    private val loggedIn = UnPeekLiveData<Boolean>()
    private val loginStatus = UnPeekLiveData<V2NIMLoginStatus>()
    private val syncFinished = UnPeekLiveData<Boolean>()
    private val conversationChanged = UnPeekLiveData<List<V2NIMLocalConversation>>()
    private val conversationCreated = UnPeekLiveData<V2NIMLocalConversation>()
    private val conversationDeleted = UnPeekLiveData<List<String>>()
    private val unreadCount = UnPeekLiveData<Int>()
    private val messagesReceived = UnPeekLiveData<List<V2NIMMessage>>()
    private val messagesRevoked = UnPeekLiveData<List<V2NIMMessageRevokeNotification>>()
    private val messagesModified = UnPeekLiveData<List<V2NIMMessage>>()
    private val communityUnread = UnPeekLiveData<Int>()
    private val familyJoinAudit = UnPeekLiveData<Boolean>()
    /**
     * Carries the uid whose big area changed, or -1 when the notification carried no uid; null
     * only after a reset.
     */
    private val userBigAreaUid = UnPeekLiveData<Long?>()
    private val intimacyChanged = UnPeekLiveData<IntimacyValueChangedEvent>()
    /**
     * Last voice call event posted for observers; the same event is also kept in
     * pendingVoiceCallEvent so a caller that was not observing can still fetch it once.
     */
    private val voiceCallEvent = UnPeekLiveData<NimVoiceCallNotificationEvent?>()
    private val roomBannerMutable = UnPeekLiveData<NimCustomMessageRoomBanner?>()
    /**
     * Exposes the banner stream read-only, so roomBannerMutable stays the only object that can
     * post banners.
     */
    private val roomBanner: LiveData<NimCustomMessageRoomBanner?> = roomBannerMutable

    // 被踢下线的事件流
    private val kickedOffline = UnPeekLiveData<Boolean>()
    /**
     * Emits true when the SDK reports this account was kicked offline; it is set to true and is
     * never set to false here.
     */
    val kickedOfflineLiveData: UnPeekLiveData<Boolean>
        get() = kickedOffline

    @Volatile
    private var pendingVoiceCallEvent: NimVoiceCallNotificationEvent? = null

    val loginStatusLiveData: UnPeekLiveData<V2NIMLoginStatus>
        get() = loginStatus
    val messagesModifiedLiveData: UnPeekLiveData<List<V2NIMMessage>>
        get() = messagesModified
    val messagesRevokedLiveData: UnPeekLiveData<List<V2NIMMessageRevokeNotification>>
        get() = messagesRevoked
    val messagesReceivedLiveData: UnPeekLiveData<List<V2NIMMessage>>
        get() = messagesReceived
    val conversationChangedLiveData: UnPeekLiveData<List<V2NIMLocalConversation>>
        get() = conversationChanged
    val conversationCreatedLiveData: UnPeekLiveData<V2NIMLocalConversation>
        get() = conversationCreated
    val conversationDeletedLiveData: UnPeekLiveData<List<String>>
        get() = conversationDeleted
    val loggedInLiveData: UnPeekLiveData<Boolean>
        get() = loggedIn
    val unreadCountLiveData: UnPeekLiveData<Int>
        get() = unreadCount
    val userBigAreaLiveData: UnPeekLiveData<Long?>
        get() = userBigAreaUid
    val voiceCallEventLiveData: UnPeekLiveData<NimVoiceCallNotificationEvent?>
        get() = voiceCallEvent
    val communityUnreadLiveData: UnPeekLiveData<Int>
        get() = communityUnread
    val syncFinishedLiveData: UnPeekLiveData<Boolean>
        get() = syncFinished
    val familyJoinAuditLiveData: UnPeekLiveData<Boolean>
        get() = familyJoinAudit
    val roomBannerLiveData: LiveData<NimCustomMessageRoomBanner?>
        get() = roomBanner
    val intimacyChangedLiveData: UnPeekLiveData<IntimacyValueChangedEvent>
        get() = intimacyChanged
    /**
     * Reads the status straight from the SDK on every access rather than from loginStatus; any
     * Throwable from the service lookup is reported as UNLOGIN.
     */
    val currentLoginStatus: V2NIMLoginStatus
        get() = try {
            NIMClient.getService(V2NIMLoginService::class.java).loginStatus
        } catch (e: Throwable) {
            V2NIMLoginStatus.V2NIM_LOGIN_STATUS_UNLOGIN
        }

    // 监听器: V2NIMLoginDetailListener
    private val loginDetailListener: V2NIMLoginDetailListener =
        object : V2NIMLoginDetailListener {
            // Maps the sync state to a log label, with unknown or null states logged as an empty
            // label, then forwards the raw arguments to dataSyncListener.
            override fun onDataSync(type: V2NIMDataSyncType?, state: V2NIMDataSyncState?, error: V2NIMError?) {
                val stateDesc = when (state) {
                    V2NIMDataSyncState.V2NIM_DATA_SYNC_STATE_COMPLETED -> "同步完成!"
                    V2NIMDataSyncState.V2NIM_DATA_SYNC_STATE_SYNCING -> "同步中..."
                    V2NIMDataSyncState.V2NIM_DATA_SYNC_STATE_WAITING -> "等待同步"
                    else -> ""
                }
                logEventDetails("onDataSync() -> state: $stateDesc")
                // Error details are only logged; the error still reaches the listener below, which
                // must handle a non-null error alongside any state.
                if (error != null) {
                    logEventDetails("onDataSync() -> error: ${error.desc}, code: ${error.code}")
                }
                // 通过接口回调通知监听者
                dataSyncListener?.onDataSync(type, state, error)
            }

            override fun onConnectFailed(error: V2NIMError) {
                logEventDetails("onConnectFailed(${error.desc})")
            }

            // The when is exhaustive over the four connect states, so adding an enum value would
            // stop this from compiling until a label is added.
            override fun onConnectStatus(status: V2NIMConnectStatus) {
                val statusDesc = when (status) {
                    V2NIMConnectStatus.V2NIM_CONNECT_STATUS_CONNECTED -> "已连接!"
                    V2NIMConnectStatus.V2NIM_CONNECT_STATUS_CONNECTING -> "正在连接..."
                    V2NIMConnectStatus.V2NIM_CONNECT_STATUS_DISCONNECTED -> "未连接"
                    V2NIMConnectStatus.V2NIM_CONNECT_STATUS_WAITING -> "等待重连"
                }
                logEventDetails("onConnectStatus($statusDesc)")
            }

            override fun onDisconnected(error: V2NIMError) {
                logEventDetails("onDisconnected(${error.desc})")
            }
        }

    private val loginListener: V2NIMLoginListener = object : V2NIMLoginListener {
        // The true value is posted before navigation starts, so observers may see the kick before
        // the logout navigation has finished.
        override fun onKickedOffline(detail: V2NIMKickedOfflineDetail) {
            logEventDetails("onKickedOffline()->")
            kickedOffline.postValue(true)

            // Called here on every kick, so any screen observing kickedOfflineLiveData should not
            // start the same logout navigation again.
            AppManager.getInstance().navigateAfterLogout(false)
        }

        override fun onLoginClientChanged(change: V2NIMLoginClientChange, clients: List<V2NIMLoginClient>) {
            val message = when (change) {
                V2NIMLoginClientChange.V2NIM_LOGIN_CLIENT_CHANGE_LIST -> "已登录客户端列表刷新"
                V2NIMLoginClientChange.V2NIM_LOGIN_CLIENT_CHANGE_LOGIN -> "客户端登录"
                V2NIMLoginClientChange.V2NIM_LOGIN_CLIENT_CHANGE_LOGOUT -> "客户端登出"
            }
            logEventDetails("onLoginClientChanged()->$message")
        }

        override fun onLoginFailed(error: V2NIMError) {
            logEventDetails("onLoginFailed()->${error.desc}")
        }

        // Every status change is stored in loginStatus first; loggedIn only changes on LOGINED,
        // where it becomes true, and is never set to false by this listener.
        override fun onLoginStatus(status: V2NIMLoginStatus) {
            // setValue is the main-thread LiveData setter, so this relies on the SDK calling login
            // listeners on the main thread.
            loginStatus.setValue(status)
            when (status) {
                V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINED -> {
                    LogHelper.debug("NimEventManager", "【状态】已登录")
                    loggedIn.setValue(true)
                }

                V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGINING -> LogHelper.debug("NimEventManager", "【状态】登录中")
                V2NIMLoginStatus.V2NIM_LOGIN_STATUS_LOGOUT -> LogHelper.debug("NimEventManager", "【状态】登出")
                V2NIMLoginStatus.V2NIM_LOGIN_STATUS_UNLOGIN -> LogHelper.debug("NimEventManager", "【状态】未登录")
            }
        }
    }

    // 监听器: V2NIMLocalConversationListener
    private val conversationListener: V2NIMLocalConversationListener =
        object : V2NIMLocalConversationListener {
            // These conversation callbacks use setValue, so they too rely on being called on the
            // main thread; the list is published as received, without filtering.
            override fun onConversationChanged(conversations: List<V2NIMLocalConversation>) {
                logEventDetails("onConversationChanged()->: ${conversations.size}个")
                conversationChanged.setValue(conversations)
            }

            override fun onConversationCreated(conversation: V2NIMLocalConversation) {
                logEventDetails("onConversationCreated()->: ${conversation.conversationId}")
                conversationCreated.setValue(conversation)
            }

            override fun onConversationDeleted(conversationIds: List<String>) {
                logEventDetails("onConversationDeleted()->: ${conversationIds.size}个")
                conversationDeleted.setValue(conversationIds)
            }

            // this@NimEventManager is needed because the parameter has the same name as the outer
            // unreadCount field.
            override fun onTotalUnreadCountChanged(unreadCount: Int) {
                this@NimEventManager.unreadCount.setValue(unreadCount)
            }

            override fun onSyncStarted() {}
            // Only the finished signal is published; sync start and failure are ignored, so
            // observers cannot tell a failed sync from one that has not finished.
            override fun onSyncFinished() {
                syncFinished.setValue(true)
            }

            override fun onSyncFailed(error: V2NIMError) {}
            override fun onConversationReadTimeUpdated(conversationId: String, updateReadTime: Long) {}
            override fun onUnreadCountChangedByFilter(filter: V2NIMLocalConversationFilter, unreadCount: Int) {}
        }

    // 监听器: V2NIMMessageListener
    private val messageListener: V2NIMMessageListener = object : V2NIMMessageListener {
        // postValue is used here, so the batch reaches observers on a later main-thread turn,
        // while analytics reporting below runs right away on the calling thread.
        override fun onReceiveMessages(messages: List<V2NIMMessage>) {
            messagesReceived.postValue(messages)
            // 收到消息后，处理活动相关的系统消息
            handleActivityMessages(messages)
        }

        override fun onMessageRevokeNotifications(notifications: List<V2NIMMessageRevokeNotification>) {
            messagesRevoked.postValue(notifications)
        }

        override fun onReceiveMessagesModified(messages: List<V2NIMMessage>) {
            messagesModified.postValue(messages)
        }

        override fun onMessagePinNotification(notification: V2NIMMessagePinNotification) {}
        override fun onMessageQuickCommentNotification(notification: V2NIMMessageQuickCommentNotification) {}
        override fun onMessageDeletedNotifications(notifications: List<V2NIMMessageDeletedNotification>) {}
        override fun onClearHistoryNotifications(notifications: List<V2NIMClearHistoryNotification>) {}
        override fun onSendMessage(message: V2NIMMessage) {}
        override fun onReceiveP2PMessageReadReceipts(receipts: List<V2NIMP2PMessageReadReceipt>) {}
        override fun onReceiveTeamMessageReadReceipts(receipts: List<V2NIMTeamMessageReadReceipt>) {}
    }

    // 监听器: V2NIMNotificationListener
    private val notificationListener: V2NIMNotificationListener = object : V2NIMNotificationListener {
        override fun onReceiveBroadcastNotifications(notifications: List<V2NIMBroadcastNotification>) {
            logEventDetails("onReceiveBroadcastNotifications()")
        }

        // Processes each notification on its own: a skip or parse failure uses return@forEach,
        // which moves on to the next notification instead of leaving the callback.
        override fun onReceiveCustomNotifications(notifications: List<V2NIMCustomNotification?>?) {
            logEventDetails("onReceiveCustomNotifications()")
            // One Gson instance is shared by every handler called for this batch.
            val gson = Gson()

            // Only P2P notifications with non-empty content are decoded; notifications of any
            // other conversation type are dropped without logging.
            notifications?.forEach { notification ->
                if (notification == null || notification.conversationType != V2NIMConversationType.V2NIM_CONVERSATION_TYPE_P2P) {
                    return@forEach
                }
                val content: String = notification.content
                LogHelper.verbose(TAG, content)
                if (TextUtils.isEmpty(content)) return@forEach

                // The envelope gives cmd and the nested data element; the handlers below either
                // decode that data element or, for voice calls, parse the full content again.
                val data: CustomNotificationBaseData = try {
                    gson.fromJson(content, CustomNotificationBaseData::class.java)
                } catch (error: Throwable) {
                    LogHelper.info(TAG, "parse custom notification base error: ${error.message}")
                    return@forEach
                }

                when {
                    // Any cmd value that matches none of these branches is ignored without
                    // logging.
                    data.cmd == CustomNotificationType.INTIMACY_VALUE_CHANGED.code -> {
                        handleIntimacyChanged(gson, data.data)
                    }

                    // All five voice call codes go to the same handler, which decides the event
                    // type again from data.cmd.
                    data.cmd == CustomNotificationType.VOICE_CALL_INVITE.code -> {
                        handleVoiceCallNotification(gson, content, data)
                    }

                    data.cmd == CustomNotificationType.VOICE_CALL_ACCEPTED.code -> {
                        handleVoiceCallNotification(gson, content, data)
                    }

                    data.cmd == CustomNotificationType.VOICE_CALL_CONNECTED.code -> {
                        handleVoiceCallNotification(gson, content, data)
                    }

                    data.cmd == CustomNotificationType.VOICE_CALL_ENDED.code -> {
                        handleVoiceCallNotification(gson, content, data)
                    }

                    data.cmd == CustomNotificationType.VOICE_CALL_BALANCE_WARNING.code -> {
                        handleVoiceCallNotification(gson, content, data)
                    }

                    // Triggers a reload of the current user's room profile; nothing is published
                    // on any stream here.
                    data.cmd == CustomNotificationType.GROWTH_LEVEL_UP.code -> {
                        // 自己等级变化时，刷新房间用户本地缓存
                        refreshRoomUserCache()
                    }

                    data.cmd == CustomNotificationType.COMMUNITY_INTERACTION_NOTIFY.code -> {
                        // 社区交互通知，取未读总数
                        val communityInteractionNotify = gson.fromJson(
                            data.data, CustomNotificationCommunityInteraction::class.java
                        )
                        // A missing community_interaction_notify object or unread_total posts 0,
                        // so observers cannot tell "no count sent" from a count of zero.
                        communityUnread.postValue(communityInteractionNotify.community_interaction_notify?.unread_total ?: 0)
                    }


                    // Only a true signal is posted; the notification data is not read.
                    data.cmd == CustomNotificationType.FAMILY_JOIN_AUDIT_NOTIFY.code -> {
                        familyJoinAudit.postValue(true)
                    }

                    data.cmd == CustomNotificationType.USER_BIG_AREA_CHANGED.code -> {
                        handleUserBigAreaChanged(gson, data.data)
                    }

                    // Analytics are reported first, so a banner notification is tracked even when
                    // the check below leaves it undisplayed.
                    data.cmd == CustomNotificationType.HIGH_BANNER.code -> {
                        handleHighBannerNotification(data.data, content)
                        // 在房间内时不在此处展示礼物横幅
                        val currentActivity = ActivityUtils.getTopActivity()
                        // When the top activity is the chat room, the banner is not posted to
                        // roomBannerMutable at all, not merely hidden.
                        if (currentActivity is ChatRoomActivity) {
                            return@forEach
                        }
                        // This parse runs only when the chat room is not on top; its result is
                        // posted with postValue, so this path works from any thread.
                        val roomBanner = gson.fromJson(data.data, NimCustomMessageRoomBanner::class.java)
                        roomBannerMutable.postValue(roomBanner)
                    }
                }
            }
        }
    }

    /**
     * Must be called before any event can flow; nothing here guards against calling it twice, so
     * callers should pair it with unregisterListeners.
     */
    fun registerListeners() {
        // 注册数据同步监听器
        NIMClient.getService(V2NIMLoginService::class.java).addLoginDetailListener(loginDetailListener)
        NIMClient.getService(V2NIMLoginService::class.java).addLoginListener(loginListener)
        NIMClient.getService(V2NIMLocalConversationService::class.java).addConversationListener(conversationListener)
        NIMClient.getService(V2NIMMessageService::class.java).addMessageListener(messageListener)
        NIMClient.getService(V2NIMNotificationService::class.java)
            .addNotificationListener(notificationListener)
    }

    /**
     * Removes the same listener objects that registerListeners added, so both methods rely on
     * these fields never being replaced.
     */
    fun unregisterListeners() {
        // 移除数据同步监听器
        NIMClient.getService(V2NIMLoginService::class.java).removeLoginDetailListener(loginDetailListener)
        NIMClient.getService(V2NIMLoginService::class.java).removeLoginListener(loginListener)
        NIMClient.getService(V2NIMLocalConversationService::class.java).removeConversationListener(conversationListener)
        NIMClient.getService(V2NIMMessageService::class.java).removeMessageListener(messageListener)
        NIMClient.getService(V2NIMNotificationService::class.java)
            .removeNotificationListener(notificationListener)
        // The reset is posted to the main looper because it uses setValue, which must run on the
        // main thread; it runs after this method returns, not before.
        Handler(Looper.getMainLooper()).post { resetLiveData() }
    }

    /**
     * Returns the last voice call event and clears it under the same lock that postVoiceCallEvent
     * uses, so each event is returned at most once; a second call returns null until a new event
     * arrives.
     */
    fun pollVoiceCallEvent(): NimVoiceCallNotificationEvent? {
        synchronized(this) {
            val event: NimVoiceCallNotificationEvent? = pendingVoiceCallEvent
            pendingVoiceCallEvent = null
            return event
        }
    }


    /**
     * Decodes the intimacy payload; a parse failure or invalid field makes it return without
     * touching the cache or posting anything.
     */
    private fun handleIntimacyChanged(gson: Gson, dataElement: JsonElement?) {
        val changed: CustomNotificationIntimacyValueChanged = try {
            gson.fromJson(dataElement, CustomNotificationIntimacyValueChanged::class.java)
        } catch (error: Throwable) {
            LogHelper.info(TAG, "parse intimacy value changed error: ${error.message}")
            return
        }

        val uid: Long? = changed.uid
        val intimacyValue: Int? = changed.intimacy_value
        // A uid of 0 or below, or a missing value, is rejected; for example uid=0 with value=10 is
        // only logged.
        if (uid == null || uid <= 0L || intimacyValue == null) {
            LogHelper.info(TAG, "ignore intimacy value changed: uid=$uid, intimacyValue=$intimacyValue")
            return
        }

        // Negative values are clamped, so -5 becomes 0 in both the cache and the posted event.
        val normalizedValue: Int =  intimacyValue.coerceAtLeast(0)
        val cachedUserInfo: ResponseUserInfo? = UserInfoCacheManager.getInstance().getCachedUserInfo(uid)
        // The cache is only updated when this user is already cached; an uncached uid still gets
        // the event posted below.
        if (cachedUserInfo != null) {
            cachedUserInfo.intimacy_value = normalizedValue
            UserInfoCacheManager.getInstance().cacheUserInfo(cachedUserInfo)
        }

        intimacyChanged.postValue(IntimacyValueChangedEvent(uid, normalizedValue))
    }

    /**
     * Publishes a big area change only when it concerns the current user or its target cannot be
     * determined; a parse failure is treated the same as a missing uid.
     */
    private fun handleUserBigAreaChanged(gson: Gson, dataElement: JsonElement?) {
        val changedUid: Long? = try {
            gson.fromJson(dataElement, CustomNotificationUserBigAreaChanged::class.java)
                ?.user_big_area_changed
                ?.uid
        } catch (error: Throwable) {
            LogHelper.info(TAG, "parse user big area changed error: ${error.message}")
            null
        }

        // If the session has no user id (0 or less), the uid check below cannot run and every
        // change is posted.
        val myUserId: Long = UserSessionManager.getInstance().getUserId()
        // For example, with myUserId=42: uid 7 is ignored, uid 42 posts 42, and a missing uid
        // posts -1.
        if (changedUid != null && myUserId > 0L && changedUid != myUserId) {
            LogHelper.verbose(TAG, "ignore user big area changed: uid=$changedUid, myUserId=$myUserId")
            return
        }

        userBigAreaUid.postValue(changedUid ?: -1L)
    }

    /**
     * Turns one voice call notification into a typed event, then runs the checks and side effects
     * in a fixed order: biz/schema filter, per-type decode and validation, freshness, system
     * notification, then publish.
     */
    private fun handleVoiceCallNotification(
        gson: Gson, content: String, data: CustomNotificationBaseData
    ) {
        // The full content is parsed again here because biz and schema sit at the root of the
        // JSON, outside the envelope's data element.
        val root: JsonObject = try {
            gson.fromJson(content, JsonObject::class.java)
        } catch (error: Throwable) {
            LogHelper.info(TAG, "parse voice call root error: ${error.message}")
            logVoiceSignalDrop("signal drop cmd=${data.cmd} reason=parse_root")
            return
        }

        // A non-string value such as an object in these fields makes asString throw; that is not
        // caught here and would escape this handler.
        val biz: String? = root["biz"]?.asString
        val schema: String? = root["schema"]?.asString
        // Absent fields pass; only a present value that differs is rejected. For example biz
        // missing with schema "voice_call.v1" is accepted, while biz "other" is dropped.
        if (biz != VOICE_CALL_BIZ && biz != null || schema != VOICE_CALL_SCHEMA && schema != null) {
            LogHelper.info(TAG, "ignore voice call notification: biz=$biz, schema=$schema")
            logVoiceSignalDrop("signal drop cmd=${data.cmd} reason=biz_schema")
            return
        }

        // Each branch decodes data.data into its own type and validates it, leaving this method
        // early with a drop log when it fails; an unknown cmd returns without any log.
        val event: NimVoiceCallNotificationEvent = when (data.cmd) {
            CustomNotificationType.VOICE_CALL_INVITE.code -> {
                // Converts milliseconds to seconds for the formatter; this value is only logged.
                val tt: Long = System.currentTimeMillis() / 1000L
                LogHelper.log(
                    "TestVoiceCallTag",
                    TimeFormatUtil.formatDateMinutes(tt) + " - \u6536\u5230\u6765\u7535\u901a\u77e5~"
                )
                val invite: NimVoiceCallInviteData = try {
                    gson.fromJson(data.data, NimVoiceCallInviteData::class.java)
                } catch (error: Throwable) {
                    LogHelper.info(TAG, "parse voice call invite error: ${error.message}")
                    logVoiceSignalDrop("signal drop cmd=${data.cmd} reason=parse_invite")
                    return
                }
                // An invite needs a non-blank call_id and a positive caller_uid; for example
                // caller_uid 0 is dropped with reason invalid_invite.
                if (invite.call_id.isNullOrBlank() || invite.caller_uid == null || invite.caller_uid <= 0) {
                    LogHelper.info(TAG, "ignore voice call invite: callId=${invite.call_id}, callerUid=${invite.caller_uid}")
                    logVoiceSignalDrop("signal drop cmd=${data.cmd} reason=invalid_invite callId=${invite.call_id}")
                    return
                }
                NimVoiceCallNotificationEvent.Invite(invite)
            }

            CustomNotificationType.VOICE_CALL_ACCEPTED.code -> {
                val accepted: NimVoiceCallAcceptedData = try {
                    gson.fromJson(data.data, NimVoiceCallAcceptedData::class.java)
                } catch (error: Throwable) {
                    LogHelper.info(TAG, "parse voice call accepted error: ${error.message}")
                    logVoiceSignalDrop("signal drop cmd=${data.cmd} reason=parse_accepted")
                    return
                }
                // An accepted signal needs call_id, room_id and token all non-blank; only whether
                // the token is blank is logged, never its value.
                if (accepted.call_id.isNullOrBlank() || accepted.room_id.isNullOrBlank() || accepted.token.isNullOrBlank()) {
                    LogHelper.info(
                        TAG,
                        "ignore voice call accepted: callId=${accepted.call_id}, roomId=${accepted.room_id}, tokenEmpty=${accepted.token.isNullOrBlank()}"
                    )
                    logVoiceSignalDrop("signal drop cmd=${data.cmd} reason=invalid_accepted callId=${accepted.call_id}")
                    return
                }
                NimVoiceCallNotificationEvent.Accepted(accepted)
            }

            // Connected, ended and balance warning signals only need a non-blank call_id.
            CustomNotificationType.VOICE_CALL_CONNECTED.code -> {
                val connected: NimVoiceCallConnectedData = try {
                    gson.fromJson(data.data, NimVoiceCallConnectedData::class.java)
                } catch (error: Throwable) {
                    LogHelper.info(TAG, "parse voice call connected error: ${error.message}")
                    logVoiceSignalDrop("signal drop cmd=${data.cmd} reason=parse_connected")
                    return
                }
                if (connected.call_id.isNullOrBlank()) {
                    LogHelper.info(TAG, "ignore voice call connected: callId=${connected.call_id}")
                    logVoiceSignalDrop("signal drop cmd=${data.cmd} reason=invalid_connected callId=${connected.call_id}")
                    return
                }
                NimVoiceCallNotificationEvent.Connected(connected)
            }

            CustomNotificationType.VOICE_CALL_ENDED.code -> {
                val ended: NimVoiceCallEndedData = try {
                    gson.fromJson(data.data, NimVoiceCallEndedData::class.java)
                } catch (error: Throwable) {
                    LogHelper.info(TAG, "parse voice call ended error: ${error.message}")
                    logVoiceSignalDrop("signal drop cmd=${data.cmd} reason=parse_ended")
                    return
                }
                if (ended.call_id.isNullOrBlank()) {
                    LogHelper.info(TAG, "ignore voice call ended: callId=${ended.call_id}")
                    logVoiceSignalDrop("signal drop cmd=${data.cmd} reason=invalid_ended callId=${ended.call_id}")
                    return
                }
                NimVoiceCallNotificationEvent.Ended(ended)
            }

            CustomNotificationType.VOICE_CALL_BALANCE_WARNING.code -> {
                val warning: NimVoiceCallBalanceWarningData = try {
                    gson.fromJson(data.data, NimVoiceCallBalanceWarningData::class.java)
                } catch (error: Throwable) {
                    LogHelper.info(TAG, "parse voice call balance warning error: ${error.message}")
                    logVoiceSignalDrop("signal drop cmd=${data.cmd} reason=parse_balance")
                    return
                }
                if (warning.call_id.isNullOrBlank()) {
                    LogHelper.info(TAG, "ignore voice call balance warning: callId=${warning.call_id}")
                    logVoiceSignalDrop("signal drop cmd=${data.cmd} reason=invalid_balance callId=${warning.call_id}")
                    return
                }
                NimVoiceCallNotificationEvent.BalanceWarning(warning)
            }

            else -> return
        }
        // Freshness is checked before any notification work, so a stale invite never shows a
        // system notification and is never published.
        if (!isFreshEvent(event, data.cmd)) {
            return
        }
        logVoiceSpeaking("signal cmd=${data.cmd} callId=${getEventCallId(event)}")

        // If App.app is null, both notification steps are skipped but the event is still published
        // below.
        val context: Context? = App.app
        if (context != null) {
            // processForeground is only logged; the choice to notify depends only on whether an
            // activity is resumed, per sessionFlag.
            if (event is NimVoiceCallNotificationEvent.Invite) {
                val processForeground: Boolean = AppLifecycleObserver.isForeground
                val hasResumedActivity: Boolean = AppLifecycleObserver.sessionFlag
                // A system notification is shown only when no activity is resumed, for example
                // when the app is in the background.
                val shouldShowSystemNotification: Boolean = !hasResumedActivity
                logVoiceSpeaking(
                    "invite visibility callId=${event.data.call_id} processForeground=$processForeground hasResumedActivity=$hasResumedActivity showNotification=$shouldShowSystemNotification"
                )
                if (shouldShowSystemNotification) {
                    VoiceCallNotifier.show(context, event.data.call_id)
                } else {
                    logVoiceSpeaking("system notification skip reason=app_visible callId=${event.data.call_id}")
                }
            } else if (event is NimVoiceCallNotificationEvent.Ended) {
                // An ended signal cancels the notification; accepted, connected and balance
                // warning signals leave any shown notification as it is.
                VoiceCallNotifier.cancel(context)
            }
        }

        // Publishing comes last, so observers only see events that passed every check above.
        postVoiceCallEvent(event)
    }

    /**
     * Rejects events with a missing or non-positive timestamp, or one at least
     * VOICE_CALL_EXPIRE_SECONDS old; timestamps are taken as epoch seconds.
     */
    private fun isFreshEvent(event: NimVoiceCallNotificationEvent, cmd: Int): Boolean {
        val timestamp: Long? = getEventTimestamp(event)
        val callId: String? = getEventCallId(event)
        if (timestamp == null || timestamp <= 0) {
            LogHelper.info(TAG, "ignore expired voice call notification: callId=$callId, timestamp=$timestamp")
            logVoiceSignalDrop("signal drop cmd=$cmd reason=expired callId=$callId")
            return false
        }

        // For example, with now=1000 and timestamp=950 the age is 50 and the event is fresh;
        // timestamp=940 gives 60 and is dropped, while a timestamp after now gives a negative age
        // and passes.
        val ageSeconds: Long = System.currentTimeMillis() / 1000 - timestamp
        if (java.lang.Long.compare(ageSeconds, NimEventManager.Companion.VOICE_CALL_EXPIRE_SECONDS) >= 0) {
            LogHelper.info(
                TAG,
                "ignore expired voice call notification: callId=$callId, timestamp=$timestamp, age=$ageSeconds"
            )
            logVoiceSignalDrop("signal drop cmd=$cmd reason=expired callId=$callId age=$ageSeconds")
            return false
        }
        return true
    }

    /**
     * The pending copy is set under the lock first and posted to LiveData after, so
     * pollVoiceCallEvent can already see the event before observers are notified.
     */
    private fun postVoiceCallEvent(event: NimVoiceCallNotificationEvent) {
        synchronized(this) { pendingVoiceCallEvent = event }
        // postValue delivers later on the main thread; if two events are posted before delivery,
        // observers get only the later one, while the pending copy also keeps only the latest.
        voiceCallEvent.postValue(event)
    }

    /**
     * Routine voice call progress is logged at verbose level under a separate tag, so it can be
     * filtered apart from general events.
     */
    private fun logVoiceSpeaking(message: String) {
        LogHelper.verbose(VOICE_SPEAKING_TAG, message)
    }

    /**
     * Drops are logged at info level under the same voice tag, so they remain visible where
     * verbose output is filtered.
     */
    private fun logVoiceSignalDrop(message: String) {
        LogHelper.info(VOICE_SPEAKING_TAG, message)
    }

    /**
     * The when is exhaustive over the event subtypes without an else, so a new subtype must be
     * added here and in getEventCallId.
     */
    private fun getEventTimestamp(event: NimVoiceCallNotificationEvent): Long? = when (event) {
        is NimVoiceCallNotificationEvent.Invite -> event.data.timestamp
        is NimVoiceCallNotificationEvent.Accepted -> event.data.timestamp
        is NimVoiceCallNotificationEvent.Connected -> event.data.timestamp
        is NimVoiceCallNotificationEvent.Ended -> event.data.timestamp
        is NimVoiceCallNotificationEvent.BalanceWarning -> event.data.timestamp
    }

    private fun getEventCallId(event: NimVoiceCallNotificationEvent): String? = when (event) {
        is NimVoiceCallNotificationEvent.Invite -> event.data.call_id
        is NimVoiceCallNotificationEvent.Accepted -> event.data.call_id
        is NimVoiceCallNotificationEvent.Connected -> event.data.call_id
        is NimVoiceCallNotificationEvent.Ended -> event.data.call_id
        is NimVoiceCallNotificationEvent.BalanceWarning -> event.data.call_id
    }

    // 按键名顺序查找第一个非空字符串值，找不到时递归查找嵌套对象
    private fun findFirstString(element: JsonElement?, vararg keys: String): String? {
        // Only JSON objects are searched; null, JSON null, arrays and primitives return null
        // straight away.
        if (element == null || element.isJsonNull || !element.isJsonObject) {
            return null
        }
        val root: JsonObject = element.asJsonObject
        // toSet removes duplicate keys while keeping their order, so the earlier keys take
        // priority at each level.
        for (key: String in keys.toSet()) {
            val value: JsonElement? = root.get(key)
            // Only primitive values are read; a key whose value is an object or array is skipped
            // in this pass.
            if (value == null || value.isJsonNull || !value.isJsonPrimitive) continue
            val text = try {
                value.asString
            } catch (ignored: Throwable) {
                null
            }
            // A blank string does not count as found, so the search goes on to the next key.
            if (!text.isNullOrBlank()) return text
        }
        // Top-level keys always win over nested ones; for example with keys title,name and
        // {"name":" ","data":{"title":"A"}}, name is blank, so the search descends into data and
        // returns "A".
        for (entry: MutableMap.MutableEntry<String, JsonElement> in root.entrySet()) {
            val value: JsonElement = entry.value
            if (value != null && value.isJsonObject) {
                // Descends depth-first in entry order and returns the first match; arrays are
                // never searched.
                val nested = findFirstString(value, *keys)
                if (nested != null) return nested
            }
        }
        return null
    }


    /**
     * Does nothing when no user is in session; otherwise it asks RoomOnlineUserManager to load the
     * user, and the callback only logs errors.
     */
    private fun refreshRoomUserCache() {
        val userId: Long = UserSessionManager.getInstance().getUserId()
        if (userId <= 0L) {
            return
        }
        RoomOnlineUserManager.obtain().loadUserInfo(
            userId, RoomUserRefreshCallback()
        )
    }

    /**
     * Writes three verbose lines: a blank spacer, a marker and the event text, with null written
     * as an empty line.
     */
    private fun logEventDetails(eventName: String?) {
        LogHelper.verbose(TAG, "");
        LogHelper.verbose(TAG, ("<--event"));
        LogHelper.verbose(TAG, (eventName ?: ""));
    }

    /**
     * Must run on the main thread because of setValue; it is only reached through the main-looper
     * post in unregisterListeners.
     */
    private fun resetLiveData() {
        loggedIn.setValue(null)
        loginStatus.setValue(null)
        syncFinished.setValue(null)
        conversationCreated.setValue(null)
        conversationDeleted.setValue(null)
        conversationChanged.setValue(null)
        unreadCount.setValue(null)
        communityUnread.setValue(null)
        familyJoinAudit.setValue(null)
        userBigAreaUid.setValue(null)
        intimacyChanged.setValue(null)
        voiceCallEvent.setValue(null)
        // The pending voice call is cleared as well, so a poll after logout returns null.
        pendingVoiceCallEvent = null
    }

    /**
     * Nested but not inner, so it holds no reference to the manager; loading and success are
     * ignored, and only errors are logged.
     */
    class RoomUserRefreshCallback : RoomOnlineUserManager.UserInfoCallback {
        override fun onLoading() {
        }

        override fun onUserInfo(user: ResponseRoomUser?, fromCache: Boolean) {}

        override fun onError(message: String?) {
            LogHelper.info(TAG, "refreshMyRoomUserCacheAfterGrowthLevelUp error: $message")
        }
    }

    companion object {
        private const val TAG = "NimEventManager"
        private const val VOICE_SPEAKING_TAG = "VoiceSpeakingTag"
        private const val VOICE_CALL_BIZ: String = "vocoo_voice_call"
        private const val VOICE_CALL_SCHEMA: String = "voice_call.v1"
        /**
         * Maximum age in seconds for a voice call signal, used by isFreshEvent with a >=
         * comparison, so an event exactly 60 seconds old is dropped.
         */
        private const val VOICE_CALL_EXPIRE_SECONDS: Long = 60L
        private const val NO_TIMESTAMP: Long = -1L

        @Volatile
        private var instance: NimEventManager? = null
        fun getInstance(): NimEventManager {
            // Double-checked locking: the fast path skips the lock once created, and the second
            // check inside synchronized stops two racing callers from each building an instance.
            return instance ?: synchronized(this) {
                instance ?: NimEventManager().also { instance = it }
            }
        }
    }

    /**
     * 处理包含活动信息的系统消息，用于数据上报。
     */
    private fun handleActivityMessages(messages: List<V2NIMMessage>?) {
        // A null batch becomes empty, so the method then reports nothing.
        val safeMessages: List<V2NIMMessage> = messages ?: emptyList<V2NIMMessage>()
        // 筛选系统活动账号发送的消息
        val distinctActivityMessages: MutableList<V2NIMMessage> = ArrayList<V2NIMMessage>()
        for (message in safeMessages) {
            // Only messages from this exact sender id are reported; every match is kept, and no
            // other field is checked.
            if (message.senderId == "10000003") {
                distinctActivityMessages.add(message)
            }
        }

        // 遍历消息，从 serverExtension 或内容中解析活动数据

        for (message in distinctActivityMessages) {
            // A missing, blank or non-object serverExtension gives null, and findFirstString then
            // returns null for both lookups.
            val root: JsonObject? = parseJsonObject(message.serverExtension)
            var activityId: String? = findFirstString(
                root,
                "activity_id",
                "activityId",
                "notification_id",
                "notificationId",
                "push_id",
                "pushId",
                "entry_id",
                "entryId",

                )
            if (activityId == null) {
                // When no id key is found, the id comes from buildKeyFromMessage, so every
                // reported message still carries an id.
                activityId = buildKeyFromMessage(message)
            }
            var activityName: String? = findFirstString(
                root,
                "activity_name",
                "activityName",
                "title",
                "name",
                "remark_name",
                "remarkName"
            )
            // Name fallback order: a key from the extension, then the message text if it is not
            // blank, then the fixed default label.
            if (activityName == null) {
                val text = message.text
                activityName = if (!text.isNullOrBlank()) text else "活动推送"
            }
            // 执行埋点上报
            EventTracker.trackActivityEntryExposure(activityId, activityName, "notification", "push_notification")
        }
    }

    /**
     * Reports analytics only; the caller decides on its own whether the banner is shown.
     */
    private fun handleHighBannerNotification(dataElement: JsonElement?, content: String) {
        // 上报收到的高价值礼物横幅通知
        val root : JsonElement? = dataElement
        // With no id key, a fallback of the form custom:<code>:<millis> is built, so two banners
        // in different milliseconds get different ids.
        val activityId = findFirstString(
            root,
            "activity_id",
            "activityId",
            "notification_id",
            "notificationId",
            "push_id",
            "pushId",
            "entry_id",
            "entryId"
        ) ?: "custom:${CustomNotificationType.HIGH_BANNER.code}:${System.currentTimeMillis()}"
        // The same name keys as for activity messages are searched, plus game_name and gameName,
        // before the fixed default label is used.
        val activityName = findFirstString(
            root,
            "activity_name",
            "activityName",
            "title",
            "name",
            "remark_name",
            "remarkName",
            "game_name",
            "gameName",
            ) ?: "高价值礼物通知"
        // Uses the same source and channel values as handleActivityMessages, so banner and message
        // exposures are reported in the same shape.
        EventTracker.trackActivityEntryExposure(activityId, activityName, "notification", "push_notification")
    }

    /**
     * 解析 JSON 字符串为 JsonObject。
     */
    private fun parseJsonObject(json: String?): JsonObject? {
        // Null or whitespace-only input returns null without calling Gson.
        if (json == null  || json.isBlank()) {
            return null
        }

        // Malformed JSON and valid JSON that is not an object both end up as null here, because
        // any Throwable is caught.
        return try {
            Gson().fromJson<JsonObject>(json, JsonObject::class.java)
        } catch (e: Throwable) {
            null
        }
    }

}
