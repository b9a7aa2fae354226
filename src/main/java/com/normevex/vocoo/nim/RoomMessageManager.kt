/*
 * Turns NIM chatroom messages into chat-list items and into per-signal LiveData or flow events for
 * the room screen. addMessageListener registers chatroomListener on the room's client.
 * onReceiveMessages converts each batch on a single-threaded background scope: it builds text and
 * tip items directly and passes custom attachments to parseCustomMessage. That method reads the
 * signal envelope, drops signals filtered by app version or sequence order, and dispatches by cmd
 * to handlers that update CurrentRoomCache and RoomOnlineUserManager, post events and may return
 * items. Each batch's items reach messagesLiveData on the main thread.
 */
package com.normevex.vocoo.nim

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.normevex.vocoo.App
import com.normevex.vocoo.R
import com.normevex.vocoo.enums.TimerMode
import com.normevex.vocoo.ktx.getChatroomMessageText
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.models.local.chatroom.BaseChatRoomMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomClearMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomEmojiMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomEnterMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomFollowMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGiftComboLuckJackpotMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGiftComboLuckMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGiftComboMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGiftMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomKickUserMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomLockStateMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomMicScoreStartEndGroupMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomMicScoreStartMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomNimMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomNoticeMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomSystemWelcomeMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomTipMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomWelcomeNewUserMessage
import com.normevex.vocoo.models.remote.nim.LuckyJackpotBalanceSyncData
import com.normevex.vocoo.models.remote.nim.MessageRocketProgressData
import com.normevex.vocoo.models.remote.nim.MessageRoomCloseData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageBanKickRoomClose
import com.normevex.vocoo.models.remote.nim.NimCustomMessageClearPublicMessage
import com.normevex.vocoo.models.remote.nim.NimCustomMessageComboGift
import com.normevex.vocoo.models.remote.nim.NimCustomMessageFollowRoomOwner
import com.normevex.vocoo.models.remote.nim.NimCustomMessageGift
import com.normevex.vocoo.models.remote.nim.NimCustomMessageGiftComboData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInvisibleInspectionForceEnd
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInvite
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteAdmin
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteAdminData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteAdminResult
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteResult
import com.normevex.vocoo.models.remote.nim.NimCustomMessageJoinRoom
import com.normevex.vocoo.models.remote.nim.NimCustomMessageJoinRoomData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageKickOutScreenMessage
import com.normevex.vocoo.models.remote.nim.NimCustomMessageLeaveRoom
import com.normevex.vocoo.models.remote.nim.NimCustomMessageLeaveRoomData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageLuckyJackpotBalanceSync
import com.normevex.vocoo.models.remote.nim.NimCustomMessageLuckyJackpotBanner
import com.normevex.vocoo.models.remote.nim.NimCustomMessageMusicNotify
import com.normevex.vocoo.models.remote.nim.NimCustomMessageNoticeUpdate
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRankScoreChange
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRefreshMicV2
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRemoveAdmin
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRocketExplosion
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRocketProgressChange
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRoomBanner
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRoomDecorateSave
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRoomLevelUp
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRoomLockPermissionChanged
import com.normevex.vocoo.models.remote.nim.NimCustomMessageRoomLockStateChanged
import com.normevex.vocoo.models.remote.nim.NimCustomMessageSendGiftInfo
import com.normevex.vocoo.models.remote.nim.NimCustomMessageUserMute
import com.normevex.vocoo.models.remote.nim.NimCustomMessageUserMuteData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageUserUnMute
import com.normevex.vocoo.models.remote.nim.NimCustomMessageUserUnMuteData
import com.normevex.vocoo.models.remote.nim.NimSendMessageServerExtension
import com.normevex.vocoo.models.remote.nim.RewardInfo
import com.normevex.vocoo.models.remote.nim.RocketExplosionData
import com.normevex.vocoo.models.remote.nim.RoomMicV2Data
import com.normevex.vocoo.models.remote.nim.RoomSpecialEmoji
import com.normevex.vocoo.models.remote.nim.ServerExtensionRoomUser
import com.normevex.vocoo.models.remote.response.Decoration
import com.normevex.vocoo.models.remote.response.EnterRoomExtData
import com.normevex.vocoo.models.remote.response.ResponseGift
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomLevelEntry
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreStart
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreStop
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreUpdate
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.RoomDecorateInfo
import com.normevex.vocoo.models.remote.response.RoomScoreUpdate
import com.normevex.vocoo.models.remote.response.UserBasicInfo
import com.normevex.vocoo.models.remote.response.Vip
import com.normevex.vocoo.utils.ResourceHelper
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomListener
import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomMemberRole
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomInfo
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMember
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType
import common.utils.AppUtils
import common.utils.LogHelper
import common.utils.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max

/**
 * 聊天室消息管理器（单例）
 * 负责处理所有NIM SDK的消息回调和业务消息构建
 */
 class RoomMessageManager private constructor() {


    private val managerTag = "NimChatRoomMessageManager"

    /**
     * 乱序保护（按 rid+cmd+seq_group）
     * - 仅当 rid 有效（>0）且 seq_id 有效（>=0）才启用
     * - key: rid_cmd_group
     */
    private val lastSeqByKey = ConcurrentHashMap<String, Long>()

    /**
     * 协程作用域
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * 消息列表LiveData
     */
    internal val messagesLiveData = UnPeekLiveData<ArrayList<BaseChatRoomMessage?>?>()

    /**
     * 麦位列表LiveData（V2消息）
     */
    private val micListLiveData =
        UnPeekLiveData<List<ResponseRoomMic>?>()

    /**
     * 麦位模式LiveData
     */
    private val micNumModeLiveData = UnPeekLiveData<Int>()

    /**
     * Read-only view of the mic count mode, taken from MIC_REFRESH_V2 signals that carry
     * mic_num_mode.
     */
    val micNumModeLive: LiveData<Int> = micNumModeLiveData

    /**
     * 麦位刷新时间戳LiveData（随麦位刷新信令下发）
     */
    private val micTimestampLiveData = UnPeekLiveData<Long>()

    /**
     * Read-only view; only positive refresh timestamps are posted, so a refresh without one keeps
     * the previous value.
     */
    val micTimestampLive: LiveData<Long> = micTimestampLiveData

    /**
     * 加入房间消息LiveData
     */
    private val joinRoomLiveData =
        UnPeekLiveData<NimCustomMessageJoinRoomData?>()

    /**
     * 离开房间消息LiveData
     */
    private val leaveRoomLiveData =
        UnPeekLiveData<NimCustomMessageLeaveRoomData?>()

    /**
     * 房间信息更新LiveData
     */
    private val roomInfoLiveData =
        UnPeekLiveData<ResponseRoomInfo?>()

    /**
     * 房间装饰更新LiveData
     */
    private val roomDecorateLiveData =
        UnPeekLiveData<RoomDecorateInfo?>()

    /**
     * 房间等级变更LiveData
     */
    private val roomLevelLiveData =
        UnPeekLiveData<ResponseRoomLevelEntry?>()

    /**
     * 邀请上麦LiveData
     */
    private val inviteLiveData =
        UnPeekLiveData<NimCustomMessageInviteData?>()

    /**
     * 邀请上麦接受LiveData
     */
    private val inviteAcceptedLiveData =
        UnPeekLiveData<ResponseRoomUser?>()

    /**
     * 邀请上麦拒绝LiveData
     */
    private val inviteRejectedLiveData =
        UnPeekLiveData<ResponseRoomUser?>()

    /**
     * 邀请管理员LiveData
     */
    private val inviteAdminLiveData =
        UnPeekLiveData<NimCustomMessageInviteAdminData?>()

    /**
     * 邀请管理员接受LiveData
     */
    private val inviteAdminAcceptedLiveData =
        UnPeekLiveData<ResponseRoomUser?>()

    /**
     * 邀请管理员拒绝LiveData
     */
    private val inviteAdminRejectedLiveData =
        UnPeekLiveData<ResponseRoomUser?>()

    /**
     * 移除管理员LiveData
     */
    private val adminRemovedLiveData = UnPeekLiveData<ResponseRoomUser?>()

    /**
     * 房间检查强制结束LiveData
     */
    private val inspectionForceEndLiveData =
        UnPeekLiveData<NimCustomMessageInvisibleInspectionForceEnd?>()

    /**
     * 音乐播放控制LiveData
     */
    private val musicPlayerLiveData =
        UnPeekLiveData<ResponseRoomUser?>()

    /**
     * 用户禁麦LiveData
     */
    private val userMutedLiveData =
        UnPeekLiveData<NimCustomMessageUserMuteData?>()

    /**
     * 用户解禁LiveData
     */
    private val userUnmutedLiveData =
        UnPeekLiveData<NimCustomMessageUserUnMuteData?>()

    /**
     * 踢出房间LiveData
     */
    private val leaveRoomSyncLiveData =
        UnPeekLiveData<NimCustomMessageLeaveRoomData?>()

    /**
     * 房间关闭LiveData
     */
    private val roomCloseLiveData = UnPeekLiveData<MessageRoomCloseData?>()

    /**
     * 发送礼物LiveData
     */
    private val sendGiftLiveData =
        UnPeekLiveData<NimCustomMessageSendGiftInfo?>()

    /**
     * Receives the gift info of every ROOM_COMBO_GIFT signal that has one, whether or not that
     * signal yields chat items.
     */
    private val comboGiftLiveData =
        UnPeekLiveData<NimCustomMessageSendGiftInfo?>()

    /**
     * Fed by both LUCKY_JACKPOT_BALANCE_SYNC and LUCKY_JACKPOT_BANNER, in each case only when the
     * balance text is not blank.
     */
    private val luckyJackpotBalanceLiveData =
        UnPeekLiveData<LuckyJackpotBalanceSyncData?>()

    /**
     * 房间分数变更LiveData
     */
    private val giftScoreLiveData =
        UnPeekLiveData<String?>()

    /**
     * 火箭进度LiveData
     */
    private val rocketProgressLiveData =
        UnPeekLiveData<MessageRocketProgressData?>()

    /**
     * 火箭爆炸奖励LiveData
     */
    private val rocketExplosionLiveData =
        UnPeekLiveData<RocketExplosionData?>()

    /**
     * 计分开始LiveData
     */
    private val scoreStartLiveData =
        UnPeekLiveData<ResponseRoomScoreInfo?>()

    /**
     * 计分结束LiveData
     */
    private val scoreStopLiveData =
        UnPeekLiveData<ResponseRoomScoreStop?>()

    /**
     * 计分同步LiveData
     */
    private val scoreSyncLiveData =
        UnPeekLiveData<RoomScoreUpdate?>()

    /**
     * 麦位模式切换踢人通知LiveData（收到 MIC_MODE_SWITCH_KICK 信令时通知）
     */
    private val luckBagClearLiveData = UnPeekLiveData<String?>()

    /**
     * Emits an empty string for each MIC_MODE_SWITCH_KICK signal, so the event itself is the
     * message and the value carries nothing; getRoomModeSwitchKickLiveData returns this same
     * object.
     */
    val luckBagClearLive: LiveData<String?> = luckBagClearLiveData

    /**
     * 福袋变化LiveData（收到 LUCK_BAG_CHANGE 信令时通知）
     */
    private val luckBagChangeLiveData = UnPeekLiveData<String?>()

    /**
     * 福袋变化LiveData（只读）
     */
    val noticeTextLive: LiveData<String?> = luckBagChangeLiveData

    /**
     * 聊天室监听器
     */
    private val chatroomListener: V2NIMChatroomListener = object : V2NIMChatroomListener {
        // This callback, like the exit, info, role, revoke, ban and tag callbacks below, only logs
        // or does nothing; none of them changes state or posts events.
        override fun onChatroomMemberEnter(member: V2NIMChatroomMember?) {
            LogHelper.d(tag, "")
            LogHelper.d(tag, "${member?.accountId}->member entered room")
        }

        override fun onChatroomMemberExit(roomId: String) {
        }

        override fun onChatroomInfoUpdated(info: V2NIMChatroomInfo) {
            LogHelper.d(tag, "")
            LogHelper.d(tag, "onChatroomInfoUpdated() chatroom info changed")
        }

        override fun onChatroomMemberInfoUpdated(member: V2NIMChatroomMember) {
            LogHelper.d(tag, "")
            LogHelper.d(tag, "onChatroomMemberInfoUpdated() member info changed")
        }

        override fun onChatroomMemberRoleUpdated(
            role: V2NIMChatroomMemberRole,
            member: V2NIMChatroomMember
        ) {
            LogHelper.d(tag, "")
            LogHelper.d(tag, "onChatroomMemberRoleUpdated() member role changed")
        }

        // Called by the SDK for each incoming batch; only text, tip and custom messages produce
        // items, and every other type is dropped.
        override fun onReceiveMessages(list: List<V2NIMChatroomMessage>?) {
            LogHelper.verbose(logTag, "")
            LogHelper.verbose(logTag, "<=====onReceiveMessages====== count:" + (list?.size))
            // A null or empty batch does no work and posts nothing.
            if (list.isNullOrEmpty()) return
            // Conversion runs on the Default dispatcher, off the SDK callback thread, one batch at
            // a time in arrival order. Each result is set on the main thread, so none is merged away.
            globalScope.launch {
                // 按消息类型转换为业务消息后统一下发
                val postList: ArrayList<BaseChatRoomMessage?> = ArrayList()
                // Items keep the order of the batch, and one custom message may add several items
                // or none.
                for (message in list) {
                    when (message.messageType) {
                        V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT -> postList.add(buildNimTextMessage(message))
                        V2NIMMessageType.V2NIM_MESSAGE_TYPE_TIPS -> postList.add(buildTipMessage(message))
                        V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM -> {
                            // A custom message without a raw attachment string adds nothing.
                            val raw = message.attachment?.raw
                            if (raw != null) {
                                // parseCustomMessage catches its own exceptions, so one malformed
                                // signal yields null here and the rest of the batch still
                                // converts.
                                parseCustomMessage(raw)?.let { postList.addAll(it) }
                            }
                        }
                        else -> Unit
                    }
                }
                // A batch that produces no items posts nothing, so observers never get an empty
                // list from this path.
                if (postList.isNotEmpty()) {
                    Handler(Looper.getMainLooper()).post { messagesLiveData.value = postList }
                }
            }
        }

        override fun onSendMessage(message: V2NIMChatroomMessage) {
        }

        override fun onMessageRevokedNotification(messageRefer: String, revokeTime: Long) {
            LogHelper.d(tag, "")
            LogHelper.d(tag, "onMessageRevokedNotification() chatroom message revoked")
        }

        override fun onChatroomChatBannedUpdated(enable: Boolean) {
            LogHelper.d(tag, "")
            LogHelper.d(tag, "onChatroomChatBannedUpdated() room mute status changed")
        }

        override fun onChatroomTagsUpdated(tags: List<String>) {
            LogHelper.d(tag, "")
            LogHelper.d(tag, "onChatroomTagsUpdated() tag list changed")
        }

        override fun onSelfChatBannedUpdated(forbidden: Boolean) {
            LogHelper.d(tag, "")
            LogHelper.d(tag, "onSelfChatBannedUpdated() self mute status changed")
        }

        override fun onSelfTempChatBannedUpdated(
            enable: Boolean,
            duration: Long
        ) {
            LogHelper.d(tag, "")
            LogHelper.d(tag, "onSelfTempChatBannedUpdated() self temp mute status changed")
        }

    }

    /**
     * 获取消息LiveData
     */
    val messagesLive: UnPeekLiveData<ArrayList<BaseChatRoomMessage?>?> get() {
        return messagesLiveData
    }

    /**
     * 获取麦位列表LiveData
     */
    val micListLive: UnPeekLiveData<List<ResponseRoomMic>?> get() {
        return micListLiveData
    }

    /**
     * 获取加入房间LiveData
     */
    val joinRoomLive: UnPeekLiveData<NimCustomMessageJoinRoomData?> get() {
        return joinRoomLiveData
    }

    /**
     * 获取离开房间LiveData
     */
    val leaveRoomLive: UnPeekLiveData<NimCustomMessageLeaveRoomData?> get() {
        return leaveRoomLiveData
    }

    /**
     * 获取房间信息LiveData
     */
    val roomInfoLive: UnPeekLiveData<ResponseRoomInfo?> get() {
        return roomInfoLiveData
    }

    /**
     * 获取房间装饰LiveData
     */
    val roomDecorateLive: UnPeekLiveData<RoomDecorateInfo?> get() {
        return roomDecorateLiveData
    }

    /**
     * 获取房间等级LiveData
     */
    val roomLevelLive: UnPeekLiveData<ResponseRoomLevelEntry?> get() {
        return roomLevelLiveData
    }

    /**
     * 获取邀请上麦LiveData
     */
    val inviteLive: UnPeekLiveData<NimCustomMessageInviteData?> get() {
        return inviteLiveData
    }

    /**
     * 获取邀请上麦接受LiveData
     */
    val inviteAcceptedLive: UnPeekLiveData<ResponseRoomUser?> get() {
        return inviteAcceptedLiveData
    }

    /**
     * 获取邀请上麦拒绝LiveData
     */
    val inviteRejectedLive: UnPeekLiveData<ResponseRoomUser?> get() {
        return inviteRejectedLiveData
    }

    /**
     * 获取邀请管理员LiveData
     */
    val inviteAdminLive: UnPeekLiveData<NimCustomMessageInviteAdminData?> get() {
        return inviteAdminLiveData
    }

    /**
     * 获取邀请管理员接受LiveData
     */
    val inviteAdminAcceptedLive: UnPeekLiveData<ResponseRoomUser?> get() {
        return inviteAdminAcceptedLiveData
    }

    /**
     * 获取邀请管理员拒绝LiveData
     */
    val inviteAdminRejectedLive: UnPeekLiveData<ResponseRoomUser?> get() {
        return inviteAdminRejectedLiveData
    }

    /**
     * 获取移除管理员LiveData
     */
    val adminRemovedLive: UnPeekLiveData<ResponseRoomUser?> get() {
        return adminRemovedLiveData
    }


    /**
     * 获取房间检查强制结束LiveData
     */
    val inspectionForceEndLive: UnPeekLiveData<NimCustomMessageInvisibleInspectionForceEnd?> get() {
        return inspectionForceEndLiveData
    }

    /**
     * 获取音乐播放控制LiveData
     */
    val musicPlayerLive: UnPeekLiveData<ResponseRoomUser?> get() {
        return musicPlayerLiveData
    }

    /**
     * 获取用户禁麦LiveData
     */
    val userMutedLive: UnPeekLiveData<NimCustomMessageUserMuteData?> get() {
        return userMutedLiveData
    }

    /**
     * 获取用户解禁LiveData
     */
    val userUnmutedLive: UnPeekLiveData<NimCustomMessageUserUnMuteData?> get() {
        return userUnmutedLiveData
    }

    /**
     * 获取踢出房间LiveData
     */
    val leaveRoomSyncLive: UnPeekLiveData<NimCustomMessageLeaveRoomData?> get() {
        return leaveRoomSyncLiveData
    }

    /**
     * 获取房间关闭LiveData
     */
    val roomCloseLive: UnPeekLiveData<MessageRoomCloseData?> get() {
        return roomCloseLiveData
    }

    /**
     * 获取发送礼物LiveData
     */
    val sendGiftLive: UnPeekLiveData<NimCustomMessageSendGiftInfo?> get() {
        return sendGiftLiveData
    }

    val comboGiftLive: UnPeekLiveData<NimCustomMessageSendGiftInfo?> get() {
        return comboGiftLiveData
    }

    val luckyJackpotBalanceLive: UnPeekLiveData<LuckyJackpotBalanceSyncData?> get() {
        return luckyJackpotBalanceLiveData
    }

    /**
     * getScoreLiveData returns this same object, so both names observe gift score and rank score
     * updates.
     */
    fun getGiftScoreLive(): UnPeekLiveData<String?> {
        return giftScoreLiveData
    }

    /**
     * The room score is the one giftScoreLiveData carries (gift and rank score changes).
     */
    fun getScoreLiveData(): UnPeekLiveData<String?> {
        return giftScoreLiveData
    }

    /**
     * MIC_MODE_SWITCH_KICK arrives on luckBagClearLiveData (see notifyMicModeSwitchKick).
     */
    fun getRoomModeSwitchKickLiveData(): LiveData<String?> {
        return luckBagClearLiveData
    }

    /**
     * 获取火箭进度LiveData
     */
    fun getRocketProgressLive(): UnPeekLiveData<MessageRocketProgressData?> {
        return rocketProgressLiveData
    }

    /**
     * 获取火箭爆炸奖励LiveData
     */
    fun getRocketExplosionLive(): UnPeekLiveData<RocketExplosionData?> {
        return rocketExplosionLiveData
    }

    val scoreStartLive: UnPeekLiveData<ResponseRoomScoreInfo?> get() {
        return scoreStartLiveData
    }

    val scoreStopLive: UnPeekLiveData<ResponseRoomScoreStop?> get() {
        return scoreStopLiveData
    }

    val scoreSyncLive: UnPeekLiveData<RoomScoreUpdate?> get() {
        return scoreSyncLiveData
    }

    /**
     * Used only by parseRoomBanner; every other parser creates its own Gson on each call.
     */
    private val gson = Gson()

    /**
     * 广播横幅 SharedFlow（ROOM_BANNER 或 ROOM_BANNER_V2 信令）
     */
    private val bannerFlow: MutableSharedFlow<NimCustomMessageRoomBanner> =
        MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 64,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    /**
     * With replay 0, a banner reaches only collectors already subscribed, and with no collectors
     * it is discarded. With 64 extra buffer slots and DROP_OLDEST, emit never suspends, and a
     * collector that falls 64 banners behind loses the oldest. The flow is returned as mutable, so
     * callers can emit into it too.
     */
    fun getBannerFlow(): MutableSharedFlow<NimCustomMessageRoomBanner> {
        return bannerFlow
    }


    /**
     * 重置状态
     */
    fun resetState() {
        // LiveData values have to be set on the main thread, so the reset is queued there, while
        // the sequence map below is cleared at once on the calling thread.
        Handler(Looper.getMainLooper()).post {
            resetLiveData(this)
        }

        lastSeqByKey.clear()

    }

    /**
     * 移除消息监听器
     */
    fun removeMessageListener(roomId: String) {
        LogHelper.d(tag, "")
        LogHelper.d(tag, "<<===============removeChatRoomMessageListener()===============")
        // Sequence state for the room is dropped only when its id parses to a positive Long; a
        // non-numeric id clears nothing.
        clearSeqForRoom(roomId.toLongOrNull())
        ChatroomClientManager.getInstance().getOrCreateClient(roomId).chatroomService.removeChatroomListener(chatroomListener)
    }

    /**
     * 发送房间欢迎消息
     */
    fun postRoomWelcome() {
        // The batch is the system welcome, followed by a notice item only when the joined room has
        // a non-empty announcement.
        val postList: ArrayList<BaseChatRoomMessage?> = ArrayList()
        postList.add(ChatRoomSystemWelcomeMessage())

        // 如果房间有公告，添加公告消息到欢迎消息中
        val roomJoin = CurrentRoomCache.getInstance().roomJoin
        val announce = roomJoin?.room_property?.announce ?: ""
        if (!TextUtils.isEmpty(announce)) {
            postList.add(ChatRoomNoticeMessage(announce))
        }

        // postValue lets this run off the main thread; like every value on messagesLiveData, the
        // list is a batch of new items, not the whole history.
        messagesLiveData.postValue(postList)
    }

    /**
     * 添加消息监听器
     */
    fun addMessageListener(roomId: String) {
        LogHelper.d(tag, "")
        LogHelper.d(tag, "===============addChatRoomMessageListener()===============>>")
        // Clearing first lets a re-entered room start its sequence numbers over; otherwise the
        // maxima stored during the earlier visit would mark the new signals as stale.
        clearSeqForRoom(roomId.toLongOrNull())
        ChatroomClientManager.getInstance()
            .getOrCreateClient(roomId)
            .chatroomService
            .addChatroomListener(chatroomListener)
    }

    /**
     * 解析自定义信令消息
     */
    internal fun parseCustomMessage(data: String): List<BaseChatRoomMessage?>? {
        // Any exception in parsing or in a handler, such as invalid JSON or a missing cmd for
        // getInt, is caught at the end, and the method then returns null.
        try {
            val json = JSONObject(data)
            val cmd = json.getInt("cmd")
            val cmdName = NimRoomMessageType.getNameForCode(cmd)
            // A missing seq_id gives -1 and a missing rid gives 0; either value switches the
            // ordering check off for this signal.
            val seqId = json.optLong("seq_id", -1L)
            val rid = json.optLong("rid", 0L)
            // optString returns an empty string when seq_group is absent, and isStaleSeq treats
            // that as no group.
            val seqGroup = json.optString("seq_group")
            LogHelper.debug(
                "ChatRoomDataSyncMessageTag",
                "<=====\u6536\u5230\u4fe1\u4ee4: $cmdName (cmd=$cmd, rid=$rid, seq=$seqId)"
            )
            // 锁房权限信令包含房间密码，不输出原始内容
            if (cmd != NimRoomMessageType.ROOM_LOCK_PERMISSION_CHANGED.code) {
                LogHelper.logJson("ChatRoomDataSyncMessageTag", data)
            }
            // shouldIgnoreVersion is always called, but its answer only counts when ignore_since
            // is non-empty, so a signal without that field is never dropped here.
            val appVersion = AppUtils.getVersionName(App.projectContext)
            val ignoreSince = json.optString("ignore_since", "")
            val ignored = AppUtils.shouldIgnoreVersion(ignoreSince, appVersion)
            if (!TextUtils.isEmpty(ignoreSince) && ignored) {
                val tip =
                    "\u26a0\ufe0f\u2b06\ufe0f\u2b06\ufe0f\u4fe1\u4ee4\u3010$cmdName\u3011\u76f4\u63a5\u5ffd\u7565\uff01  ignoreVersion:$ignoreSince  App\u7248\u672c:$appVersion"
                LogHelper.d(tag, tip)
                LogHelper.debug("ChatRoomDataSyncMessageTag", tip)
                return null
            }
            // The version filter runs first, so an ignored signal never advances the stored
            // sequence. This check runs before any dispatch, so every command below, payload-free
            // ones included, is subject to ordering.
            if (isStaleSeq(rid, cmd, seqId, seqGroup)) {
                val tip =
                    "\u26a0\ufe0f\u2b06\ufe0f\u2b06\ufe0f\u5ffd\u7565\u65e7\u4fe1\u4ee4: $cmdName (cmd=$cmd, rid=$rid, seq=$seqId)"
                LogHelper.d(tag, tip)
                LogHelper.debug("ChatRoomDataSyncMessageTag", tip)
                return null
            }
            // This command and LUCK_BAG_CHANGE carry nothing the app reads; each posts only an
            // empty-string event and yields no items.
            if (cmd == NimRoomMessageType.MIC_MODE_SWITCH_KICK.code) {
                notifyMicModeSwitchKick()
                return null
            }
            if (cmd == NimRoomMessageType.LUCK_BAG_CHANGE.code) {
                // Observed through noticeTextLive.
                luckBagChangeLiveData.postValue("")
                return null
            }
            // A missing data field becomes an empty string, and Gson returns null for empty input,
            // which is why the handlers below guard each payload with ?. before using it.
            val payload = json.optString("data", "")
            val showOnScreen = json.optBoolean("show_on_screen", false)
            // The checks below are separate ifs, not a when. A command whose branch returns stops
            // here. A command whose handler does not return falls through the remaining checks and
            // ends at the final return null.
            if (cmd == NimRoomMessageType.MIC_REFRESH_V2.code) {
                handleRefreshMic(payload)
            }
            if (cmd == NimRoomMessageType.ROOM_PROPERTY_UPDATE.code) {
                // A property update returns an item only when the announcement changed to a
                // non-empty text; otherwise it falls through and yields null.
                val notice = handleRoomNoticeUpdate(payload)
                if (notice != null) {
                    val postList: ArrayList<BaseChatRoomMessage?> = ArrayList()
                    postList.add(notice)
                    return postList
                }
            }
            if (cmd == NimRoomMessageType.ROOM_LOCK_PERMISSION_CHANGED.code) {
                // The envelope rid is passed as the room to use when the signal itself names none.
                handleLockPermissionChanged(payload, rid)
            }
            if (cmd == NimRoomMessageType.ROOM_LOCK_STATE_CHANGED.code) {
                return handleLockStateChanged(payload, rid, showOnScreen)
            }
            if (cmd == NimRoomMessageType.ROOM_LEVEL_UP.code) {
                handleRoomLevelUp(payload)
            }
            if (cmd == NimRoomMessageType.ROOM_DECORATE_SAVE.code) {
                handleRoomDecorateSave(payload)
            }
            // Manual and automatic mic invitations share one handler and one LiveData.
            if (cmd == NimRoomMessageType.INVITE_UP_MIC.code || cmd == NimRoomMessageType.ROOM_AUTO_INVITED_MIC.code) {
                handleInvite(payload)
            }
            if (cmd == NimRoomMessageType.INVITE_UP_MIC_REPLY.code) {
                handleInviteReply(payload)
            }
            if (cmd == NimRoomMessageType.USER_JOIN_ROOM.code) {
                return parseJoinRoom(payload)
            }
            if (cmd == NimRoomMessageType.USER_LEAVE_ROOM.code) {
                handleLeaveRoom(payload)
            }
            if (cmd == NimRoomMessageType.USER_MUTE.code) {
                handleUserMute(payload)
            }
            if (cmd == NimRoomMessageType.ROOM_BANNER.code || cmd == NimRoomMessageType.ROOM_BANNER_V2.code) {
                // Banner parsing is launched on the main-thread scope, so this returns null before
                // the banner is handled or emitted.
                parseRoomBanner(payload)
            }
            if (cmd == NimRoomMessageType.USER_UNMUTE.code) {
                handleUserUnmute(payload)
            }
            if (cmd == NimRoomMessageType.KICK_ROOM.code) {
                // A kick updates both leave LiveDatas, and so does KICK_ROOM_ADD_BLACK; a plain
                // USER_LEAVE_ROOM updates only leaveRoomLiveData.
                handleKickRoom(payload)
            }
            if (cmd == NimRoomMessageType.ROOM_CLOSE.code) {
                LogHelper.verbose("RoomCloseTag", "ROOM_CLOSE")
                handleRoomClose(payload)
            }
            if (cmd == NimRoomMessageType.INVISIBLE_INSPECTION_FORCE_END.code) {
                handleInspectionForceEnd(payload)
                return null
            }
            if (cmd == NimRoomMessageType.KICK_ROOM_ADD_BLACK.code) {
                handleKickAddBlack(payload)
            }
            if (cmd == NimRoomMessageType.ROOM_BLACK_REMOVE_.code) {
                // 移出黑名单信令暂不处理
            }
            if (cmd == NimRoomMessageType.ROOM_SEND_GIFT.code) {
                return parseGiftMessage(payload)
            }
            if (cmd == NimRoomMessageType.ROOM_COMBO_GIFT.code) {
                return parseComboGift(payload)
            }
            if (cmd == NimRoomMessageType.LUCKY_JACKPOT_BANNER.code) {
                return parseLuckyJackpotBanner(payload)
            }
            if (cmd == NimRoomMessageType.LUCKY_JACKPOT_BALANCE_SYNC.code) {
                handleLuckyJackpotBalanceSync(payload)
                return null
            }
            if (cmd == NimRoomMessageType.ROOM_SCORE.code) {
                // The score and rocket handlers return empty lists, which add nothing to the
                // batch, just as null would.
                return parseRankScore(payload)
            }
            if (cmd == NimRoomMessageType.ROOM_ROCKET_UPDATE.code) {
                return parseRocketProgress(payload)
            }
            if (cmd == NimRoomMessageType.ROOM_ROCKET_EXPLOSION.code) {
                return parseRocketExplosion(payload)
            }
            if (cmd == NimRoomMessageType.INVITE_ADMIN.code) {
                handleInviteAdmin(payload)
            }
            if (cmd == NimRoomMessageType.INVITE_ADMIN_REPLY.code) {
                handleInviteAdminReply(payload)
            }
            if (cmd == NimRoomMessageType.REMOVE_ADMIN.code) {
                handleRemoveAdmin(payload)
            }
            if (cmd == NimRoomMessageType.CLEAR_PUBLIC_MESSAGE.code) {
                return parseClearPublicMessage(payload)
            }
            if (cmd == NimRoomMessageType.KICK_ROOM_SCREEN_MESSAGE.code) {
                return parseKickScreenMessage(payload)
            }
            if (cmd == NimRoomMessageType.ROOM_PROP_EMOJI.code) {
                // The key joins rid, cmd and seq_id; for example rid 100, cmd 7 and seq 12 give
                // "100_7_12", and a signal without seq_id ends in -1.
                return parsePropEmojiMessage(json, payload, "${rid}_${cmd}_$seqId")
            }
            if (cmd == NimRoomMessageType.EMOJIS_MESSAGE.code) {
                return parseEmojiMessage(payload)
            }
            if (cmd == NimRoomMessageType.MIC_SCORE_START.code) {
                return parseScoreStart(payload)
            }
            if (cmd == NimRoomMessageType.MIC_SCORE_STOP.code) {
                return parseScoreStop(payload)
            }
            if (cmd == NimRoomMessageType.MIC_SCORE_SYNC_UPDATE.code) {
                handleScoreSync(payload)
            }
            if (cmd == NimRoomMessageType.CHAT_ROOM_FOLLOW_OWNER.code) {
                return parseFollowRoomOwner(payload)
            }
            // 未识别的信令且要求上屏时，显示提示消息
            if (showOnScreen && NimRoomMessageType.fromCode(cmd) == null) {
                // This item appears only for commands that NimRoomMessageType.fromCode returns
                // null for. A known command that falls through returns null below, and an unknown
                // one without show_on_screen yields nothing.
                return arrayListOf(ChatRoomSystemWelcomeMessage(ResourceHelper.getString(R.string.unsupported_message_tip)))
            }
        } catch (e: Exception) {
            // Logging only the message and returning null keeps one bad signal from stopping the
            // rest of its batch.
            LogHelper.error(logTag, "parseCustomMessage exception: ${e.message}")
        }
        return null
    }

    /**
     * Always returns exactly one ChatRoomGiftMessage, built even when Gson returns null for the
     * payload; the sender is recorded in RoomOnlineUserManager before sendGiftLiveData is posted.
     */
    private fun parseGiftMessage(data: String): ArrayList<BaseChatRoomMessage?> {
        val postList: ArrayList<BaseChatRoomMessage?> = ArrayList()
        val messageSendGift = Gson().fromJson(
            data,
            NimCustomMessageGift::class.java
        )

        messageSendGift?.send_gift?.room_send_gift_info?.apply {
            recordGiftSender(this, "room_gift_sender")
            sendGiftLiveData.postValue(this)
        }
        // The score is posted independently of the gift info, so a payload that carries only a
        // score still updates it.
        messageSendGift?.send_gift?.score?.let { giftScoreLiveData.postValue(it) }

        postList.add(ChatRoomGiftMessage(messageSendGift))
        return postList
    }

    private fun handleRoomLevelUp(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageRoomLevelUp::class.java
        )
        // Level data is posted only when CurrentRoomCache returns an updated entry.
        payload?.room_level_up?.let { signal ->
            val entry = CurrentRoomCache.getInstance().updateLevelEntry(
                signal.level,
                signal.level_icon,
                signal.room_color
            )
            entry?.let { roomLevelLiveData.postValue(it) }
        }
    }

    /**
     * Applies the new lock permission to CurrentRoomCache, to the user's own entry in
     * RoomOnlineUserManager and to the cached password, then posts the room info the cache
     * returns.
     */
    private fun handleLockPermissionChanged(data: String, receivedRoomId: Long) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageRoomLockPermissionChanged::class.java
        )
        payload?.room_lock_permission_changed?.let { signal ->
            val manager = CurrentRoomCache.getInstance()
            val currentRoomId = manager.getRid()
            // The signal's own rid wins, and the envelope rid is the fallback.
            val targetRoomId = signal.rid ?: receivedRoomId
            // Applied when either id is unknown (0 or less) or both match; for example, current
            // 100 and target 200 skip the update, while current 0 applies it to whatever room is
            // cached.
            if (currentRoomId <= 0L || targetRoomId <= 0L || currentRoomId == targetRoomId) {
                manager.setCanLockRoom(signal.can_lock_room)
                val myUid =
                    UserSessionManager.getInstance().userId
                // The own online-user entry is only touched when a user id is known, that is
                // positive.
                if (myUid > 0L) {
                    RoomOnlineUserManager.obtain().updateCanLockRoom(myUid, signal.can_lock_room)
                }
                val updated = manager.updatePassword(
                    signal.has_password,
                    null,
                    signal.password
                )
                // Room info is posted only when updatePassword returns a value.
                updated?.let { roomInfoLiveData.postValue(it) }
            }
        }
    }

    /**
     * Unlike the permission signal, room matching here uses only the envelope rid, and it skips
     * only when both ids are positive and differ.
     */
    private fun handleLockStateChanged(data: String, receivedRoomId: Long, showOnScreen: Boolean): ArrayList<BaseChatRoomMessage?>? {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageRoomLockStateChanged::class.java
        )
        val signal = payload?.room_lock_state_changed ?: return null

        val manager = CurrentRoomCache.getInstance()
        val currentRoomId = manager.getRid()
        if (currentRoomId > 0L && receivedRoomId > 0L && currentRoomId != receivedRoomId) {
            return null
        }

        // A missing is_locked counts as unlocked.
        val isLocked = signal.is_locked == true
        // Cache and room info are updated for every matching signal, before the screen-item checks
        // below.
        manager.updateLocked(isLocked)?.let { roomInfoLiveData.postValue(it) }

        // The chat item is shown only when the server sets show_on_screen and this user can manage
        // the room; a blank operator nickname suppresses the item but not the state update above.
        if (showOnScreen && canManageRoom()) {
            val nick = signal.operator?.user_info?.user_base_info?.nickname.orEmpty()
            if (nick.isEmpty()) return null
            val posted: ArrayList<BaseChatRoomMessage?> = ArrayList()
            posted.add(ChatRoomLockStateMessage(nick, isLocked))
            return posted
        }
        return null
    }

    private fun handleMusicNotify(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageMusicNotify::class.java
        )
        payload?.room_music_notify?.music_player?.let {
            musicPlayerLiveData.postValue(it)
        }
    }

    private fun handleRoomNoticeUpdate(data: String): ChatRoomNoticeMessage? {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageNoticeUpdate::class.java
        )
        val updated = payload?.room_property ?: return null
        val newNotice = updated.announce.orEmpty()
        // The old announcement is read before setRoomProperty overwrites the cache; in the other
        // order, old and new would always be equal.
        val oldNotice = CurrentRoomCache.getInstance().announce
        CurrentRoomCache.getInstance().setRoomProperty(true, updated)
        // Room info is posted for every property update, even when the announcement did not
        // change.
        roomInfoLiveData.postValue(updated)
        // In effect, an item is returned when the new text is non-empty and differs from the old
        // one: old null and new "A" gives an item, old "A" and new "A" gives none, and clearing to
        // an empty text gives none.
        if (oldNotice.isNullOrEmpty() && newNotice.isNotEmpty() || (newNotice.isNotEmpty() && newNotice != oldNotice)) {
            return ChatRoomNoticeMessage(newNotice)
        }
        return null
    }

    /**
     * Posts the rank score to the same LiveData as gift scores and never produces chat items.
     */
    private fun parseRankScore(data: String): ArrayList<BaseChatRoomMessage?> {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageRankScoreChange::class.java
        )
        val postList: ArrayList<BaseChatRoomMessage?> = ArrayList()
        payload?.room_rank?.let { score ->
            giftScoreLiveData.postValue(score.score)
        }
        return postList
    }

    /**
     * Posts the explosion data when present; the returned list is always empty.
     */
    private fun parseRocketExplosion(data: String): ArrayList<BaseChatRoomMessage?> {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageRocketExplosion::class.java
        )
        val postList: ArrayList<BaseChatRoomMessage?> = ArrayList()
        payload?.rocket_box_lottery?.let { signal ->
            rocketExplosionLiveData.postValue(signal)
        }
        return postList
    }

    /**
     * Posts the rocket level data when present; the returned list is always empty.
     */
    private fun parseRocketProgress(data: String): ArrayList<BaseChatRoomMessage?> {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageRocketProgressChange::class.java
        )
        val postList: ArrayList<BaseChatRoomMessage?> = ArrayList()
        payload?.rocket_box_level?.let { signal ->
            rocketProgressLiveData.postValue(signal)
        }
        return postList
    }


    private fun handleUserMute(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageUserMute::class.java
        )
        // Posts user_muted whenever the payload parses, so a payload that lacks the field posts
        // null; unmute below behaves the same way.
        payload?.let {
            userMutedLiveData.postValue(it.user_muted)
        }
    }

    private fun handleUserUnmute(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageUserUnMute::class.java
        )
        payload?.let {
            userUnmutedLiveData.postValue(it.user_unmuted)
        }
    }

    /**
     * Returns null for a null, empty or malformed ext string instead of throwing.
     */
    private fun parseEnterRoomExt(ext: String?): EnterRoomExtData? {
        return try {
            if (!ext.isNullOrEmpty()) {
                Gson().fromJson(ext, EnterRoomExtData::class.java)
            } else null
        } catch (e: Exception) {
            null
        }
    }

    internal fun buildNimTextMessage(message: V2NIMChatroomMessage): ChatRoomNimMessage {
        val chatRoomNimMessage = ChatRoomNimMessage(message)
        // toLong() throws NumberFormatException for a sender id that is not a decimal number.
        val userId = message.senderId.toLong()
        chatRoomNimMessage.userId = userId
        val serverExtension = message.serverExtension
        var extData: ServerExtensionRoomUser? = null
        // A malformed extension is caught and leaves extData null, so the item then gets no
        // roomUser and no atUsers.
        if (serverExtension != null) {
            try {
                extData = Gson().fromJson(
                    serverExtension,
                    NimSendMessageServerExtension::class.java
                )?.data
            } catch (ex: Exception) {
                "parseNimTextMessage serverExtension exception: ${ex.message}"
            }
        }
        extData?.let { data ->
            val attachedRoomUser = data.room_user
            // A room_user sent with the message refreshes the online-user cache and is used
            // directly; without it, the cached user for the sender id is used, which may be null.
            if (attachedRoomUser != null) {
                RoomOnlineUserManager.obtain().updateUser(attachedRoomUser, "nim_message_extension")
                chatRoomNimMessage.roomUser = attachedRoomUser
            } else {
                chatRoomNimMessage.roomUser = RoomOnlineUserManager.obtain().getUserInfoByCache(userId)
            }
            chatRoomNimMessage.atUsers = data.at_users
        }
        return chatRoomNimMessage
    }

    internal fun buildTipMessage(message: V2NIMChatroomMessage): ChatRoomTipMessage {
        message.text
        return ChatRoomTipMessage(message.getChatroomMessageText())
    }

    /**
     * 房主或（管理员且有锁房权限）
     */
    private fun canManageRoom(): Boolean {
        val manager = CurrentRoomCache.getInstance()
        // && binds tighter than ||, so this reads as owner, or admin with isRoomLockable; an owner
        // passes regardless of lockability.
        return manager.isOwner || manager.isAdmin && manager.isRoomLockable
    }

    private fun handleRoomClose(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageBanKickRoomClose::class.java
        )
        payload?.close_room?.let {
            roomCloseLiveData.postValue(it)
        }
    }

    private fun parseClearPublicMessage(data: String): ArrayList<BaseChatRoomMessage?>? {
        return try {
            val payload = Gson().fromJson(
                data,
                NimCustomMessageClearPublicMessage::class.java
            )
            // Any missing level of the payload returns null, and this method catches its own
            // exceptions, so a malformed payload yields null without reaching parseCustomMessage's
            // catch.
            val userInfo = payload?.clear_screen?.userinfo?.user_info ?: return null
            val uid = userInfo.user_base_info.uid
            val nickname = userInfo.user_base_info.nickname
            arrayListOf<BaseChatRoomMessage?>(ChatRoomClearMessage(uid, nickname))
        } catch (e: Exception) {
            LogHelper.error(logTag, "parseCustomMessageClearPublicMessage exception: ${e.message}")
            null
        }
    }

    private fun parseFollowRoomOwner(data: String): ArrayList<BaseChatRoomMessage?>? {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageFollowRoomOwner::class.java
        )
        val signal = payload?.follow_room_owner
        // There is no item when the owner or the follower is missing, or when the follower is the
        // current user.
        if (signal != null && signal.room_owner != null && signal.follower != null && !signal.follower.userIsMySelf()) {
            val postList: ArrayList<BaseChatRoomMessage?> = ArrayList()
            postList.add(ChatRoomFollowMessage(signal.room_owner, signal.follower))
            return postList
        }
        return null
    }

    private fun handleInspectionForceEnd(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageInvisibleInspectionForceEnd::class.java
        )
        // The whole payload is posted, not only the inner field, and only when that inner field is
        // present.
        if (payload != null && payload.invisible_inspection_force_end != null) {
            inspectionForceEndLiveData.postValue(payload)
        }
    }

    private fun handleInviteAdmin(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageInviteAdmin::class.java
        )
        payload?.invite_room_admin?.let {
            inviteAdminLiveData.postValue(it)
        }
    }

    private fun handleInviteAdminReply(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageInviteAdminResult::class.java
        )
        // A missing answer or answerer posts nothing; otherwise accept decides which of the two
        // LiveDatas receives the answerer.
        val answer = payload?.answer_invite_room_admin ?: return
        val accept = answer.accept
        val answerer = answer.answerer ?: return
        if (accept) {
            inviteAdminAcceptedLiveData.postValue(answerer)
            return
        }
        inviteAdminRejectedLiveData.postValue(answerer)
    }

    private fun handleInviteReply(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageInviteResult::class.java
        )
        // Unlike the admin reply, answer_user is posted even when it is null.
        val answer = payload?.answer_mic_invitation ?: return
        if (answer.isAccept) {
            inviteAcceptedLiveData.postValue(answer.answer_user)
            return
        }
        inviteRejectedLiveData.postValue(answer.answer_user)
    }

    private fun handleInvite(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageInvite::class.java
        )
        // Posts mic_invitation whenever the payload parses, so the posted value can be null.
        payload?.let {
            inviteLiveData.postValue(it.mic_invitation)
        }
    }

    private fun parseJoinRoom(data: String): ArrayList<BaseChatRoomMessage?>? {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageJoinRoom::class.java
        )
        val joinData = payload?.user_join_room ?: return null
        // The online-user list and joinRoomLiveData are updated first, so they change even when
        // the user has no base info and no items follow.
        joinData.user?.let { RoomOnlineUserManager.obtain().onUserEnterRoom(it) }
        joinRoomLiveData.postValue(joinData)
        val baseInfo = joinData.user?.user_info?.user_base_info ?: return null
        val postList: ArrayList<BaseChatRoomMessage?> = ArrayList()
        val isNewUser = joinData.user?.user_info?.new_user == true
        val uid = baseInfo.uid
        val nickname = baseInfo.nickname
        // The enter item appears only when the nickname is non-empty.
        if (!TextUtils.isEmpty(nickname)) {
            postList.add(ChatRoomEnterMessage(uid, nickname, isNewUser))
        }
        LogHelper.d("MuteJoinTag", "---->")
        LogHelper.d("MuteJoinTag", "UserNick\uff1a" + baseInfo.nickname)
        LogHelper.d("MuteJoinTag", "IsMute\uff1a" + joinData.user.isMute)
        // For example, new_user true and not yet welcomed gives an enter item plus a welcome item;
        // a welcomed new user or a returning user gets only the enter item. The welcome is added
        // even when the nickname is empty.
        val welcomed = CurrentRoomCache.getInstance().isNewUserWelcomed(uid)
        // New users already welcomed according to CurrentRoomCache get no second welcome.
        if (isNewUser && !welcomed) {
            postList.add(ChatRoomWelcomeNewUserMessage(uid, nickname))
        }
        // isSelf is only logged and does not affect the items.
        val isSelf = UserSessionManager.getInstance().isCurrentUser(uid)
        LogHelper.verbose("UserJoinRoomTag", "enterUserSelf:$isSelf  NewUser:$isNewUser")
        return postList
    }

    private fun handleKickRoom(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageLeaveRoom::class.java
        )
        // Removes the user from the online list and posts to both leave LiveDatas;
        // handleKickAddBlack does exactly the same.
        payload?.user_leave_room?.let {
            RoomOnlineUserManager.obtain().onUserLeftRoom(it.uid)
            leaveRoomLiveData.postValue(it)
            leaveRoomSyncLiveData.postValue(it)
        }
    }

    /**
     * 将V2麦位数据转换为麦位信息
     */
    private fun buildRoomMic(data: RoomMicV2Data): ResponseRoomMic {
        // Position, lock and mute state are always copied, and a null cpPeerId becomes 0.
        val mic = ResponseRoomMic()
        mic.position = data.position
        mic.isLocked = data.locked
        mic.isMuted = data.muted
        mic.cpPeerId = data.cpPeerId ?: 0L
        // A uid of 0 or less counts as an empty seat and leaves user_info unset.
        if (data.uid > 0L) {
            val baseInfo = UserBasicInfo()
            baseInfo.uid = data.uid
            baseInfo.nickname = data.nickname
            baseInfo.avatar = data.avatar
            // Avatar frame and nickname color are wrapped only when present; otherwise the
            // decoration and vip stay null.
            val decoration = data.avatar_frame?.let { Decoration(null, it, null, null, null) }
            val vip = data.nickname_color?.let { Vip(null, null, null, it) }
            val userInfo = ResponseUserInfo(user_base_info = baseInfo, avatar_frame = decoration, vip = vip)
            val roomUser = ResponseRoomUser()
            roomUser.role = data.role
            roomUser.user_info = userInfo
            mic.user_info = roomUser
        }
        return mic
    }

    private fun parseKickScreenMessage(data: String): ArrayList<BaseChatRoomMessage?>? {
        val manager = CurrentRoomCache.getInstance()
        val isOwner = manager.isOwner
        val isAdmin = manager.isAdmin
        // Kick items appear only for owners and admins; other users get null without the payload
        // being parsed.
        if (isOwner || isAdmin) {
            val payload = Gson().fromJson(
                data,
                NimCustomMessageKickOutScreenMessage::class.java
            )
            payload?.kick_user?.let { kickUser ->
                val postList: ArrayList<BaseChatRoomMessage?> = ArrayList()
                postList.add(ChatRoomKickUserMessage(kickUser))
                return postList
            }
        }
        return null
    }

    private fun handleLeaveRoom(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageLeaveRoom::class.java
        )
        // A voluntary leave posts only leaveRoomLiveData, so leaveRoomSyncLive observers see kicks
        // but not leaves.
        payload?.user_leave_room?.let {
            RoomOnlineUserManager.obtain().onUserLeftRoom(it.uid)
            leaveRoomLiveData.postValue(it)
        }
    }

    private fun handleLuckyJackpotBalanceSync(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageLuckyJackpotBalanceSync::class.java
        )
        // A blank balance is dropped, not posted.
        payload?.lucky_jackpot_balance_sync?.let { signal ->
            if (!signal.jackpot_balance.isNullOrBlank()) {
                luckyJackpotBalanceLiveData.postValue(signal)
            }
        }
    }

    /**
     * 幸运奖池横幅：转换为连击礼物消息
     */
    private fun parseLuckyJackpotBanner(data: String): ArrayList<BaseChatRoomMessage?>? {
        // Reshapes a jackpot banner into a combo-gift payload. The winner becomes a user with only
        // a nickname, and the gift carries only its id and icon, with empty or zero values in the
        // other fields.
        val payload = Gson().fromJson(
            data,
            NimCustomMessageLuckyJackpotBanner::class.java
        )
        val banner = payload?.lucky_jackpot_banner ?: return null
        val baseInfo = UserBasicInfo()
        baseInfo.nickname = banner.winner_nickname ?: ""
        val winner = ResponseRoomUser()
        winner.user_info = ResponseUserInfo(user_base_info = baseInfo)
        val gift = ResponseGift(
            banner.gift_id ?: 0,
            banner.gift_icon ?: "",
            "",
            "",
            0,
            0,
            "",
            "",
            emptyList(),
            0,
            0,
            null
        )
        val rewardInfo = RewardInfo(
            banner.reward_amount,
            banner.reward_multiplier,
            banner.room_name,
            1,
            banner.jackpot_balance
        )
        val giftInfo = NimCustomMessageSendGiftInfo(
            1,
            false,
            false,
            gift,
            null,
            winner,
            rewardInfo,
            null,
            false,
            false,
            true
        )
        // The balance is posted before the reward check, so it updates even when the banner yields
        // no item.
        if (!banner.jackpot_balance.isNullOrBlank()) {
            luckyJackpotBalanceLiveData.postValue(LuckyJackpotBalanceSyncData(jackpot_balance = banner.jackpot_balance))
        }
        // reward_amount is parsed as an int, with 0 on failure: "50" yields an item, while "0", ""
        // or "abc" yield null.
        if (StringUtils.toIntOrDefault(banner.reward_amount, 0) <= 0) {
            return null
        }
        val comboGift = NimCustomMessageComboGift(NimCustomMessageGiftComboData(giftInfo))
        return arrayListOf<BaseChatRoomMessage?>(ChatRoomGiftComboLuckJackpotMessage(comboGift))
    }

    private fun handleRefreshMic(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageRefreshMicV2::class.java
        )
        // A payload without the refresh data posts nothing at all.
        val refreshData = payload?.refreshMicList ?: return
        LogHelper.d(
            "RefreshMicTimeStampTag",
            "<----\u3010\u4fe1\u4ee4V2\u3011\u9ea6\u4f4d\u5237\u65b0\u4e0b\u53d1\u7684Timestamp:" + refreshData.timestamp
        )
        refreshData.mic_num_mode?.let {
            micNumModeLiveData.postValue(it.toInt())
        }
        if (refreshData.timestamp > 0L) {
            micTimestampLiveData.postValue(refreshData.timestamp)
        }
        // A missing mic_info_list posts null to micListLiveData, not an empty list.
        val micList = refreshData.mic_info_list?.map { buildRoomMic(it) }
        micListLiveData.postValue(micList)
    }

    private fun notifyMicModeSwitchKick() {
        luckBagClearLiveData.postValue("")
    }

    private fun handleKickAddBlack(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageLeaveRoom::class.java
        )
        payload?.user_leave_room?.let {
            RoomOnlineUserManager.obtain().onUserLeftRoom(it.uid)
            leaveRoomLiveData.postValue(it)
            leaveRoomSyncLiveData.postValue(it)
        }
    }

    /**
     * 道具表情：依次从信令外层、data 内层、data 本身查找表情数据
     */
    private fun parsePropEmojiMessage(json: JSONObject, data: String, messageKey: String): List<BaseChatRoomMessage?>? {
        // Looks for the emoji object in the outer envelope first, then under room_special_emoji
        // inside data, then in data itself when it has emoji_id or random_emoji; if none is found
        // the result is null.
        try {
            var emojiJson = json.optJSONObject("room_special_emoji")
            // Blank or invalid data gives a null payloadJson instead of an exception.
            val payloadJson = data.takeUnless { it.isBlank() }?.let {
                runCatching { JSONObject(it) }.getOrNull()
            }
            val nestedJson = payloadJson?.optJSONObject("room_special_emoji")
            if (emojiJson == null) {
                emojiJson = nestedJson
                    ?: payloadJson?.takeIf { it.has("emoji_id") || it.has("random_emoji") }
                    ?: return null
            }
            // The found object is rewrapped under room_special_emoji, so RoomSpecialEmoji parses
            // each of the three shapes the same way.
            val wrapped = JSONObject().put("room_special_emoji", emojiJson)
            val emoji = Gson().fromJson(wrapped.toString(), RoomSpecialEmoji::class.java)
            emoji?.room_special_emoji?.let {
                // The item carries the key that parseCustomMessage built from rid, cmd and seq_id.
                return arrayListOf(ChatRoomEmojiMessage(it, messageKey))
            }
        } catch (e: Exception) {
            LogHelper.error(logTag, "parseCustomMessagePropEmojiMessage exception: ${e.message}")
        }
        return null
    }

    private fun handleRemoveAdmin(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageRemoveAdmin::class.java
        )
        // Only the remover is posted, and only when present.
        payload?.remove_room_admin?.remover?.let {
            adminRemovedLiveData.postValue(it)
        }
    }

    private fun parseRoomBanner(data: String) {
        // Runs on the manager's Main-dispatcher scope, so Gson parsing and the emit happen on the
        // main thread after parseCustomMessage has already returned.
        scope.launch {
            try {
                val banner = gson.fromJson(data, NimCustomMessageRoomBanner::class.java)
                // Users named in the banner are recorded before the banner is emitted, so
                // collectors find them already in RoomOnlineUserManager.
                handleRoomBanner(banner)
                // An empty payload makes Gson return null, so !! throws, the catch logs it and
                // nothing is emitted.
                getBannerFlow().emit(banner!!)
            } catch (e: Exception) {
                LogHelper.error(logTag, "parseCustomMessageRoomBanner exception: ${e.message}")
            }
        }
    }

    private fun parseComboGift(data: String): ArrayList<BaseChatRoomMessage?> {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageComboGift::class.java
        )
        val postList: ArrayList<BaseChatRoomMessage?> = ArrayList()
        // Without gift info the result is an empty list and nothing is posted.
        val giftInfo = payload?.combo_gift?.room_send_gift_info ?: return postList
        recordGiftSender(giftInfo, "room_combo_gift_sender")
        comboGiftLiveData.postValue(giftInfo)
        val rewardInfo = giftInfo.reward_info
        // A null reward_info, or an empty or non-numeric total_reward, counts as 0.
        val totalReward = if (rewardInfo != null && !TextUtils.isEmpty(rewardInfo.total_reward)) {
            StringUtils.toIntOrDefault(rewardInfo.total_reward, 0)
        } else 0
        if (totalReward > 0) {
            // reward_source 1 picks the jackpot item; any other source picks the plain luck item.
            val fromJackpot = giftInfo.reward_info?.reward_source == 1
            if (fromJackpot) {
                postList.add(ChatRoomGiftComboLuckJackpotMessage(payload))
            } else {
                postList.add(ChatRoomGiftComboLuckMessage(payload))
            }
        }
        // Items can combine: total_reward "20" from source 2 with show_on_screen true gives a luck
        // item followed by a combo item.
        if (giftInfo.show_on_screen == true) {
            postList.add(ChatRoomGiftComboMessage(payload))
        }
        return postList
    }

    private fun handleRoomDecorateSave(data: String) {
        val payload = Gson().fromJson(
            data,
            NimCustomMessageRoomDecorateSave::class.java
        )
        payload?.save_room_decorate?.let { signal ->
            val info = CurrentRoomCache.getInstance().updateDecorate(
                signal.info_card_asset_url,
                signal.mic_asset_url,
                signal.mic_locked_asset_url
            )
            // Decoration is posted only when CurrentRoomCache returns updated info.
            info?.let { roomDecorateLiveData.postValue(it) }
        }
    }

    /**
     * 解析麦位计分开始
     */
    fun parseScoreStart(data: String): ArrayList<BaseChatRoomMessage>? {
        // Public and wrapped in its own try, so a direct caller also gets null on a bad payload.
        return try {
            val payload = Gson().fromJson(data, ResponseRoomScoreStart::class.java)
            val scoreInfo = payload?.start_room_mic_score ?: return null
            scoreStartLiveData.postValue(scoreInfo)
            val nickname = scoreInfo.user_info?.user_base_info?.nickname ?: ""
            val postList = ArrayList<BaseChatRoomMessage>()
            // A first opening adds a start item before the group item; the group item is always
            // added, with an empty nickname when none is known.
            if (scoreInfo.isFirstOpen) {
                postList.add(ChatRoomMicScoreStartMessage())
            }
            postList.add(ChatRoomMicScoreStartEndGroupMessage(nickname, true))
            postList
        } catch (e: Exception) {
            LogHelper.error(logTag, "parseCustomMessageScoreStart exception: ${e.message}")
            null
        }
    }

    /**
     * 解析麦位计分结束
     */
    fun parseScoreStop(data: String): ArrayList<BaseChatRoomMessage>? {
        // Not wrapped in a try: a malformed payload throws to the caller, and when called from
        // parseCustomMessage that method's catch returns null.
        val payload = Gson().fromJson(data, ResponseRoomScoreStop::class.java)
        val postList = ArrayList<BaseChatRoomMessage>()
        if (payload != null) {
            // Stop is posted for every parsed payload, whatever the item checks below decide.
            scoreStopLiveData.postValue(payload)
            val nickname =
                payload.end_room_mic_score?.room_mic_score_data?.user_info?.user_base_info?.nickname ?: ""
            val isOpen = payload.end_room_mic_score?.room_mic_score_data?.is_open ?: false
            val startMode = payload.end_room_mic_score?.room_mic_score_data?.start_mode ?: TimerMode.NONE.value
            // While scoring is still open, an end item appears only for MANUAL start mode; once
            // closed, it appears for any mode but NONE. A payload without score data has isOpen
            // false and mode NONE, so it returns an empty list.
            if (isOpen) {
                if (startMode == TimerMode.MANUAL.value) {
                    postList.add(ChatRoomMicScoreStartEndGroupMessage(nickname, false))
                    return postList
                }
            } else if (startMode != TimerMode.NONE.value) {
                postList.add(ChatRoomMicScoreStartEndGroupMessage(nickname, false))
            }
        }
        return postList
    }

    /**
     * 处理麦位计分同步
     */
    fun handleScoreSync(data: String) {
        val payload = Gson().fromJson(data, ResponseRoomScoreUpdate::class.java)
        payload?.sync_room_mic_score?.let {
            scoreSyncLiveData.postValue(it)
        }
    }

    /**
     * 解析表情消息
     */
    fun parseEmojiMessage(data: String): List<BaseChatRoomMessage>? {
        return try {
            val emoji = Gson().fromJson(data, RoomSpecialEmoji::class.java)
            // Unlike the prop emoji path, this item carries no message key.
            val emojiMessage = emoji?.room_special_emoji ?: return null
            arrayListOf(ChatRoomEmojiMessage(emojiMessage))
        } catch (e: Exception) {
            LogHelper.error(logTag, "parseCustomMessageEmojiMessage exception: ${e.message}")
            null
        }
    }

    companion object {
        private const val logTag: String = "NimRoomMessage"

        @Volatile
        private var instance: RoomMessageManager? = null
        /**
         * Double-checked lazy singleton: the volatile read skips the lock once the instance
         * exists, and the second check under the lock stops two instances from being made.
         */
        fun getInstance(): RoomMessageManager {
            return instance ?: synchronized(this) {
                instance ?: RoomMessageManager().also { instance = it }
            }
        }

        private val tag: String = "NimChatroomMessageTag"

        /**
         * Lives in the companion, so nothing here cancels it on resetState or listener removal;
         * SupervisorJob keeps the scope usable after a batch fails.
         */
        private val globalScope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
    }

    /**
     * 重置LiveData
     */
    private fun resetLiveData(manager: RoomMessageManager) {
        // Only the message batch, the mic list and rocket progress are cleared, and every other
        // LiveData keeps its last value; this uses the value setter, so it must run on the main
        // thread, which is why resetState posts it there.
        manager.messagesLiveData.value = null
        manager.micListLiveData.value = null
        manager.rocketProgressLiveData.value = null
    }

    /**
     * Returns true only for a seq_id strictly below the highest one stored for its key, which is
     * built as rid_cmd plus _group when a group exists. For key "100_7", seq 5 is stored, 3 is
     * then stale, 5 again passes, and 8 passes and becomes the new maximum.
     */
    private fun isStaleSeq(rid: Long, cmd: Int, seqId: Long, seqGroup: String?): Boolean {
        // A rid of 0 or less, or a seq_id below 0, skips the check and records nothing.
        if (rid <= 0 || seqId < 0) {
            return false
        }
        val group = if (seqGroup.isNullOrEmpty()) "" else "_$seqGroup"
        val key = rid.toString() + "_" + cmd + group
        val last = lastSeqByKey[key]
        if (last != null && seqId < last) {
            return true
        }
        // For the first signal of a key, last is null, so the maximum starts at seqId itself.
        val newMax = max(last ?: Long.MIN_VALUE, seqId)
        lastSeqByKey[key] = newMax
        return false
    }

    private fun clearSeqForRoom(roomId: Long?) {
        if (roomId == null || roomId <= 0) {
            return
        }
        // The trailing underscore keeps a clear for room 100 from touching keys of room 1000, such
        // as "1000_7".
        val prefix = "${roomId}_"
        lastSeqByKey.keys.removeIf { it.startsWith(prefix) }
    }

    private fun recordGiftSender(info: NimCustomMessageSendGiftInfo, tag: String) {
        // Both gift parsers call this before posting their gift info.
        RoomOnlineUserManager.obtain().updateUser(info.sender, tag)
    }

    private fun handleRoomBanner(banner: NimCustomMessageRoomBanner?) {
        // A banner without global_banner data updates nothing; otherwise the red-packet sender and
        // the special gift's sender and receiver are each passed to updateUserInfo, even when
        // null.
        val data = banner?.global_banner?.data ?: return
        RoomOnlineUserManager.obtain().updateUserInfo(
            data.send_red_packet?.sender,
            "room_banner_sender"
        )
        data.special_gift?.let { gift ->
            RoomOnlineUserManager.obtain().updateUserInfo(
                gift.sender,
                "room_banner_gift_sender"
            )
            RoomOnlineUserManager.obtain().updateUserInfo(
                gift.receiver,
                "room_banner_gift_receiver"
            )
        }
    }

}

/**
 * Converts a given message list the same way as onReceiveMessages, but on the caller's coroutine
 * context and through postValue, so it can run off the main thread. Unlike that path, it posts
 * even an empty list, and if two values are posted before the main thread runs, LiveData delivers
 * only the later one.
 */
suspend fun RoomMessageManager.processMessages(messages: MutableList<V2NIMChatroomMessage>) {
    // An exception from any message, such as a non-numeric sender id in buildNimTextMessage, drops
    // the whole batch, because the post happens only after the loop.
    try {
        val resultList = ArrayList<BaseChatRoomMessage?>()
        for (message in messages) {
            val raw = message.attachment?.raw
            LogHelper.logRaw("NimRoomMessage", raw)

            // >>> DEBUG: 日志
            LogHelper.debug(
                "ChatRoomDataSyncMessageTag",
                "<=====MessageType:[${message.messageType.name}]"
            )

            when (message.messageType) {
                V2NIMMessageType.V2NIM_MESSAGE_TYPE_TIPS -> {
                    // 处理消息提示
                    resultList.add(buildTipMessage(message))
                }

                V2NIMMessageType.V2NIM_MESSAGE_TYPE_TEXT -> {
                    // 处理文本消息
                    resultList.add(buildNimTextMessage(message))
                }

                V2NIMMessageType.V2NIM_MESSAGE_TYPE_CUSTOM -> {
                    // 处理自定义消息
                    raw?.let { parseCustomMessage(it) }?.let {
                        // A custom message may yield several items, or none when it has no raw
                        // attachment or parsing returns null.
                        resultList.addAll(it)
                    }
                }

                else -> {
                    // 其他消息类型忽略
                }
            }
        }

        //更新触发UI层通知
        messagesLiveData.postValue(resultList)
    } catch (e: Exception) {
        LogHelper.info("NimRoomMessage", "onReceiveMessages 处理异常: ${e.message}")
        e.printStackTrace()
    }
}
