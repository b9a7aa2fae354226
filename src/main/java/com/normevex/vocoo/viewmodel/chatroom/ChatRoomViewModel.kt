/*
 * Drives a voice chat room screen: it turns the room-message streams of RoomMessageManager,
 * NimEventManager and ZegoVoiceManager into its own LiveData and keeps the local room state those
 * events change. initRoom fills the screen from CurrentRoomCache, registers the forever-observers
 * once through initListener and requests score, member and jackpot data; clearRoomData removes the
 * observers and resets that state. Seat updates flow through handleUpdateMicList, which caps and
 * diffs the list, rebuilds the uid-to-seat snapshot used for sound-level and emoji routing, merges
 * board scores and decides whether the local stream is published. Chat lines go into a list capped
 * at 300 entries, and lucky-jackpot lines are spaced ten seconds apart through a small waiting
 * queue. The score board is re-pushed every second by a single ticker coroutine, and server calls
 * go through executeRequest or Rx chains into NetStatus LiveData or callback interfaces.
 */
package com.normevex.vocoo.viewmodel.chatroom

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.normevex.vocoo.http.basic.BasicRepository
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.http.game.GameRepository
import com.normevex.vocoo.http.gift.GiftRepository
import com.normevex.vocoo.models.local.chatroom.BaseChatRoomMessage
import com.normevex.vocoo.models.local.chatroom.GiftMemoryInfo
import com.normevex.vocoo.models.local.chatroom.MicSeatChangeResult
import com.normevex.vocoo.models.remote.nim.InvisibleInspectionForceEndData
import com.normevex.vocoo.models.remote.nim.LuckyJackpotBalanceSyncData
import com.normevex.vocoo.models.remote.nim.MessageRoomCloseData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInvisibleInspectionForceEnd
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteAdminData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageJoinRoomData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageLeaveRoomData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageSendGiftInfo
import com.normevex.vocoo.models.remote.nim.NimCustomMessageUserMuteData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageUserUnMuteData
import com.normevex.vocoo.models.remote.response.LuckyJackpotState
import com.normevex.vocoo.models.remote.response.ResponseGame
import com.normevex.vocoo.models.remote.response.ResponseGiftData
import com.normevex.vocoo.models.remote.response.ResponseRoomAdminList
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomJoin
import com.normevex.vocoo.models.remote.response.ResponseRoomKickHistoryList
import com.normevex.vocoo.models.remote.response.ResponseRoomLevelEntry
import com.normevex.vocoo.models.remote.response.ResponseRoomMemberList
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomMusicList
import com.normevex.vocoo.models.remote.response.ResponseRoomReloadInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreHistoryList
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreStop
import com.normevex.vocoo.models.remote.response.ResponseRoomThemeList
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.RoomDecorateInfo
import com.normevex.vocoo.models.remote.response.RoomLockStateData
import com.normevex.vocoo.models.remote.response.RoomScoreUpdate
import com.normevex.vocoo.models.remote.response.UserScoreResult
import com.normevex.vocoo.nim.ChatroomRepository
import com.normevex.vocoo.ui.common.ApplicationViewModel
import com.normevex.vocoo.zim.PlaybackListener
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.BaseResponse
import common.http.models.NetStatus
import kotlinx.coroutines.Job
import permission.PermissionSet
import java.util.ArrayDeque
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.enums.TimerMode
import com.normevex.vocoo.enums.UserRole
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.models.remote.response.ResponseRoomMusic
import common.utils.LogHelper
import java.io.File
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.R
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.models.local.chatroom.MicChangeType
import com.normevex.vocoo.models.local.chatroom.MicSeatChangeEvent
import com.normevex.vocoo.models.remote.response.ResponseGameBaishunCode
import com.normevex.vocoo.models.remote.response.ResponseGameYomiCode
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.zim.MediaPlayerManager
import permission.RolePermissions
import com.normevex.vocoo.models.remote.response.RoomMicScore
import com.normevex.vocoo.nim.RoomMessageManager
import permission.Permissions
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.local.chatroom.ChatRoomClearMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomEmojiMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGiftComboLuckJackpotMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomFollowRoomOwnerMessage
import com.normevex.vocoo.zim.SoundLevelListener
import inspection.InspectionStatusRepository
import android.media.MediaMetadataRetriever
import com.normevex.vocoo.nim.event.NimEventManager
import com.normevex.vocoo.utils.TimeFormatUtil
import kotlinx.coroutines.launch
import kotlin.math.max
import android.text.TextUtils
import com.normevex.vocoo.manager.upload.AliyunUploadManager
import com.normevex.vocoo.manager.upload.UploadProgressCallback
import com.normevex.vocoo.models.local.chatroom.ChatRoomGuideSendGiftMessage
import com.normevex.vocoo.models.remote.request.UpdateRoomPasswordRequest
import com.normevex.vocoo.models.remote.request.UpdateRoomPropertyRequest
import com.normevex.vocoo.models.remote.response.RespAliyunUploadSign
import io.reactivex.Observable
import kotlinx.coroutines.delay
import com.normevex.vocoo.ktx.executeToUnPeekLiveData
import com.normevex.vocoo.ui.common.NetworkViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.Context
import com.google.gson.Gson
import com.normevex.vocoo.models.local.chatroom.AtUserInfo
import com.normevex.vocoo.models.local.chatroom.ChatRoomNimMessage
import com.normevex.vocoo.models.remote.nim.NimSendMessageServerExtension
import com.normevex.vocoo.models.remote.nim.ServerExtensionAtUser
import com.normevex.vocoo.models.remote.nim.ServerExtensionRoomUser
import com.normevex.vocoo.models.remote.request.RoomAdminLockPermissionItem
import com.netease.nimlib.sdk.v2.chatroom.V2NIMChatroomMessageCreator
import com.netease.nimlib.sdk.v2.chatroom.model.V2NIMChatroomMessage
import com.netease.nimlib.sdk.v2.chatroom.result.V2NIMSendChatroomMessageResult
import java.util.ArrayList
import java.util.HashMap
import app.rx.RxSchedulers
import io.reactivex.functions.Consumer

/**
 * Holds room state plus its repositories and NIM and ZEGO managers. Most LiveData here is private,
 * so outside code can only observe the public read-only views and the few public fields.
 *
 * Each view model has its own repository instances, and every request below goes through them.
 * The NIM and ZEGO managers below come from getInstance() rather than being built here.
 */
class ChatRoomViewModel constructor(application: Application,
                                             private val basicRepository: BasicRepository,
                                             private val roomRepository: RoomRepository,
                                             private val gameRepository: GameRepository,
                                             private val giftRepository: GiftRepository
) : ApplicationViewModel(application) {

    companion object {
        // 幸运奖池消息派发间隔
        private const val JACKPOT_MESSAGE_INTERVAL_MS = 10000L

        // 幸运奖池消息超时时间
        private const val JACKPOT_MESSAGE_TIMEOUT_MS = 30000L

        // 消息列表最大条数
        private const val MAX_MESSAGE_COUNT = 300

        // 待派发幸运奖池消息最大条数
        private const val MAX_PENDING_JACKPOT_MESSAGE_COUNT = 3
        // Jackpot 公屏展示 / 等待队列
        private const val JACKPOT_DISPLAY_MS: Long = 10_000L
        /**
         * Together with JACKPOT_DISPLAY_MS this bounds the jackpot lines: one line is shown and
         * holds its 10,000 ms window while at most three more wait, and a jackpot line arriving
         * when three are already waiting is dropped by shouldDisplayJackpotMessageNow.
         */
        private const val JACKPOT_PENDING_MAX_SIZE: Int = 3
        private const val MEMBER_TAG = "MembersTag"
        /**
         * Log tags that updateMicroPhoneState and updateSpeakerOpenState pass to their own log
         * lines and to checkMicStatePrintLog, so one tag groups everything logged for a single
         * toggle.
         */
        private const val MicroPhoneStateTag =
            "MicroPhoneStateTag"
        private const val SpeakerStateTag =
            "SpeakerStateTag"
    }
    /**
     * Log tag for this class, also returned by getTag; several methods log under other fixed tags
     * such as MembersTag or MicSeatChange instead.
     */
    private val tag = "ChatRoomViewModel"
    // Nim 管理类
    //网易聊天室业务
    private val nimChatRoomManager = ChatroomRepository.getInstance()
    // ZEGO 语音管理类
    // 即构业务
    /* 语音控制器引用 */
    private val zegoVoiceManager = ZegoVoiceManager.getInstance()
    /**
     * 房间麦序的uid和position映射
     */
    @Volatile
    private var uidPositionSnapshot: Map<String, Int> = emptyMap()
    /* 播放进度 监听器引用 */
    private var mediaPlayerProgressListener: PlaybackListener? = null
    // Nim 成员进入房间监听
    private var memberJoinObserver: Observer<NimCustomMessageJoinRoomData?>? = null

    // Nim 成员离开房间监听
    private var memberLeaveObserver: Observer<NimCustomMessageLeaveRoomData?>? = null

    // Nim 成员被任命管理员监听
    private var memberInviteAdminObserver: Observer<NimCustomMessageInviteAdminData?>? =
        null

    // Nim 成员被取消管理员监听
    private var removeAdminObserver: Observer<ResponseRoomUser?>? = null

    // Nim 邀请我上麦监听
    private var memberInviteMicOnObserver: Observer<NimCustomMessageInviteData?>? = null

    // Nim 成员接受邀请上麦
    private var memberInviteAcceptObserver: Observer<ResponseRoomUser?>? = null

    // Nim 成员拒绝邀请上麦
    private var memberInviteRejectObserver: Observer<ResponseRoomUser?>? = null

    // Nim 成员接受管理邀请
    private var memberInviteAdminAcceptObserver: Observer<ResponseRoomUser?>? = null

    // Nim 成员拒绝管理邀请
    private var memberInviteAdminRejectObserver: Observer<ResponseRoomUser?>? = null

    // 关闭房间监听
    private var userBanKickOutRoomCloseObserver: Observer<MessageRoomCloseData?>? = null

    // 封禁接收到踢下线观察
    private var userBanKickOutRoomObserver: Observer<Boolean?>? = null

    // Nim消息监听
    private var userKickROomObserver: Observer<NimCustomMessageLeaveRoomData?>? = null

    // Nim消息监听
    private var messageObserver: Observer<java.util.ArrayList<BaseChatRoomMessage?>?>? = null

    // 我的麦信息
    // ==================== 私有成员变量 ====================
    /* 自己所在的麦位 */
    private var mySelfMic: ResponseRoomMic? = null

    // 当前在线人员数量
    private var onlineUserNum: Int = 0

    // 我自己是否在麦上
    private var mySelfOnMic: Boolean = false

    // 房主关注状态
    private var roomOwnerFollowState: Boolean = false
    /**
     * Last score-board data known here. updateRoomScoreInfo and setRoomScoreInfo replace it,
     * updateRoomScoreStopResult swaps in the data carried by a stop notice, and the getScore*State
     * helpers read it when a role change re-decides what the board shows.
     */
    private var roomScoreInfo: ResponseRoomScoreInfo? = null
    /**
     * 临时积分榜已开播时长文本。
     */
    private var tempScoreTimeText: String = ""
    /**
     * Handle of the one-second board ticker. updateRoomScoreInfo and stopRoomScoreTicker cancel it
     * before doing anything else, so at most one loop pushes board states at a time.
     */
    private var roomScoreTickerJob: Job? = null
    /**
     * Game list from the last successful getRoomGameList call, or whatever setResponseGame stored;
     * null until either happens.
     */
    private var responseGame: ResponseGame? = null
    /**
     * 当前积分模式
     */
    private var scoreModeValue: Int = 0
    /**
     * 房间积分榜用户ID与积分映射。
     */
    private val userScoreMap: MutableMap<Long, Long> = mutableMapOf()
    /**
     * Last countdown-finished flag passed to pushScoreBoardState. roleChangeRefreshRoomScoreInfo
     * re-pushes it with the stored time text and mode, so a role change redraws the board without
     * touching the timer.
     */
    private var tempCountDownFinished: Boolean = false

    // 计分榜是否显示
    private var scoreBoardVisible: Boolean = false

    // 计分开始监听
    private var roomScoreStartLiveData: Observer<ResponseRoomScoreInfo?>? = null

    // 计分结束监听
    private var roomScoreStopLiveData: Observer<ResponseRoomScoreStop?>? = null

    // 计分更新监听
    private var roomScoreUpdateLiveData: Observer<RoomScoreUpdate?>? = null
    /**
     * Overwritten wholesale by member-list responses, reloads and every join, leave, mute and
     * unmute notice; it holds the server's list as sent, while currentOnLineMemberList is edited
     * entry by entry.
     */
    private var lastOnlineUserList: List<ResponseRoomUser?>? =
        null
    /**
     * Null until saveMusicVolume or setMusicVolume runs; getMusicVolume reports 50 until then.
     */
    private var currentMusicVolume: Int? = null
    /**
     * Last state posted by updateRoomMusicPlayState, kept so an identical state is not posted
     * twice and so chatRoomPlayMusicNotify can tell whether a track is loaded.
     */
    private var currentRoomMusicPlayState: RoomMusicPlayState? = null
    /**
     * IM room id set by initRoom. The next initRoom compares against it to detect a room switch,
     * and the invite accept and reject calls do nothing while it is null.
     */
    private var roomImId: String? = null

    // 麦位变化监听
    private var micListObserver: Observer<List<ResponseRoomMic>?>? =
        null

    // 房间皮肤变化监听
    private var roomDecorateUpdateObserver: Observer<RoomDecorateInfo?>? =
        null

    // Nim 成员被踢下线监听
    private var userKickedOfflineObserver: Observer<Boolean?>? =
        null

    // 幸运金额租池变化
    private var roomLuckyJackpotStateUpdateObserver: Observer<LuckyJackpotBalanceSyncData?>? =
        null

    // 房间属性变化
    private var roomPropertyUpdateObserver: Observer<ResponseRoomInfo?>? =
        null

    // 房间等级变化
    private var roomLevelUpdateObserver: Observer<ResponseRoomLevelEntry?>? =
        null

    // 房间上麦模式更改通知
    private var micModeUpdateObserver: Observer<Int?>? =
        null

    // 成员房间音乐播放通知
    private var roomMusicPlayNotifyObserver: Observer<ResponseRoomUser?>? =
        null

    // 房间礼物流水
    private var roomReceiverGiftObserver: Observer<NimCustomMessageSendGiftInfo?>? =
        null

    // 房间礼物做合流礼物
    private var roomReceiverComboGiftObserver: Observer<NimCustomMessageSendGiftInfo?>? =
        null

    // 当前房间在线成员列表
    // 当前在线用户列表
    // 设置当前房间相关数据
    private var currentOnLineMemberList : ArrayList<ResponseRoomUser> = ArrayList()

    // 房间隐身状态效验
    private var invisibleInspectionForceEndObserver: Observer<NimCustomMessageInvisibleInspectionForceEnd?>? =
        null

    // 静音监听
    private var userMuteObserver: Observer<NimCustomMessageUserMuteData?>? = null

    // 房间关注、送礼引导
    private var guideFollowDelayJob: Job? = null
    /**
     * Pending send-gift guide coroutine; a new guide cancels the previous one, and
     * cancelGuideSendGiftDelayJob and clearRoomData stop it.
     */
    private var guideSendGiftDelayJob: Job? = null

    // 解除静音监听
    private var userUnMuteObserver: Observer<NimCustomMessageUserUnMuteData?>? =
        null

    //房间消息持续展示区域数据
    //消息集合
    ///////////////////////////////////////////////////////////////////////////
    // View Control Data
    ///////////////////////////////////////////////////////////////////////////
    /* 消息列表 */
    private val messageList: MutableList<BaseChatRoomMessage> = mutableListOf()
    /**
     * 待处理的彩金消息队列
     */
    // ==================== Jackpot 公屏消息队列 ====================
    private val pendingJackpotMessages = ArrayDeque<PendingJackpotMessage>()
    /**
     * Non-null while a jackpot line is inside its display window. shouldDisplayJackpotMessageNow
     * treats null plus an empty queue as idle and shows the next jackpot line at once;
     * dispatchNextPendingJackpotMessage sets it back to null when the queue runs dry.
     */
    private var jackpotMessageDispatchJob: Job? = null
    /**
     * 房间积分榜统一状态
     */
    private val roomScoreBoardUiLiveData: UnPeekLiveData<RoomScoreBoardUiState> = UnPeekLiveData()

    /**
     * 礼物列表缓存
     */
    private val cachedGiftListMap: MutableMap<Int, ResponseGiftData> = mutableMapOf()

    /**
     * 彩金池奖励状态（LiveData）
     */
    private val luckyJackpotStateLiveData: MutableLiveData<LuckyJackpotState> = MutableLiveData()

    /**
     * 礼物内存池
     */
    // 当前选中礼物记忆，以 display 为键
    private val giftMemoryMap = mutableMapOf<Int, GiftMemoryInfo>()

    /**
     * 当前的麦位状态
     */
    /**
     * 房间麦位信息
     */
    private var micList: List<ResponseRoomMic>? = null

    // LiveData ----------start------------
    /**
     * 消息列表变更监听
     */
    // 消息集合的数据观察者
    /**
     * UnPeekLiveData does not replay an earlier value to an observer that subscribes later, so a
     * screen that attaches late waits for the next post.
     * Written only inside this class. clearMessageList and clearRoomData post an empty list
     * through it.
     */
    val messageListLiveData: UnPeekLiveData<List<BaseChatRoomMessage>> = UnPeekLiveData()

    /**
     * 获取房间信息
     */
    // 房间信息
    private val responseRoomInfoLiveData: UnPeekLiveData<NetStatus<ResponseRoomJoin>> = UnPeekLiveData()

    /**
     * 获取房间麦位变化
     */
    // 更新麦上用户
    private val responseRoomMicListLiveData: UnPeekLiveData<List<ResponseRoomMic>> = UnPeekLiveData()

    /**
     * 麦位状态变更监听
     */
    // 麦位状态发生变化
    private val micSeatChangeResultLiveData: UnPeekLiveData<MicSeatChangeResult> = UnPeekLiveData()

    /**
     * 我的麦位语音大小波动监听
     */
    // 自己音频流更新
    // 声音状态 Lv
    private val _mySelfSoundLevelLiveData: UnPeekLiveData<MicSeatChangeResult> = UnPeekLiveData()
    /**
     * Read-only view handed out by getMySelfSoundLevelLiveData, so only this class can post
     * captured sound levels.
     */
    private val mySelfSoundLevelLiveData: LiveData<MicSeatChangeResult> =
        _mySelfSoundLevelLiveData

    /**
     * 其它人麦位语音大小波动监听
     */
    // 其他用户音频流更新
    // 声音状态 Lv
    private val _otherSoundLevelLiveData: UnPeekLiveData<MicSeatChangeResult> = UnPeekLiveData()
    /**
     * Read-only view of remote sound levels, returned by getOtherSoundLevelLiveData.
     */
    private val otherSoundLevelLiveData: LiveData<MicSeatChangeResult> =
        _otherSoundLevelLiveData

    /**
     * 发送消息是否成功
     */
    // 消息发送结果
    private val sendMessageResultLiveData: UnPeekLiveData<NetStatus<Boolean>> = UnPeekLiveData()

    /**
     * 获取房间主题列表
     */
    // 当前聊天室-主题背景图集合数据
    private val roomThemeResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomThemeList>> = UnPeekLiveData()

    /**
     * 获取房间成员列表
     */
    // 当前聊天室-成员列表结果
    private val roomMembersListResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomMemberList>> = UnPeekLiveData()

    /**
     * 获取房间黑名单列表
     */
    // 当前聊天室-黑名单列表结果
    private val roomBlackListResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomMemberList>> = UnPeekLiveData()

    /**
     * 房间游戏列表
     */
    // 当前聊天室-游戏列表
    private val roomGameListResultLiveData: MutableLiveData<NetStatus<ResponseGame>> = MutableLiveData()

    /**
     * 房间刷新
     */
    // 当前房间的信息改变
    private val reloadRoomInfoLiveData: UnPeekLiveData<NetStatus<ResponseRoomReloadInfo>> = UnPeekLiveData()

    /**
     * 获取房间管理员列表
     */
    // 当前聊天室-管理员列表结果
    private val roomAdminListResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomAdminList>> = UnPeekLiveData()

    /**
     * 设置房间管理员权限
     */
    // 当前聊天室-设置管理员锁麦权限结果
    private val saveRoomAdminLockPermissionLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 获取房间踢出历史列表
     */
    // 当前聊天室-踢人历史记录列表返回结果
    private val roomKickHistoryListResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomKickHistoryList>> = UnPeekLiveData()

    /**
     * 获取房间积分榜
     */
    // 当前聊天室-积分历史记录列表返回结果
    private val roomScoreHistoryListResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomScoreHistoryList>> = UnPeekLiveData()

    /**
     * 获取麦位积分信息
     */
    // 当前聊天室-我的积分信息返回
    private val roomMicScoreInfoLiveData: UnPeekLiveData<NetStatus<ResponseRoomScoreInfo>> = UnPeekLiveData()

    /**
     * 活动开始计时活动（麦位计分、房间计分）
     */
    // 当前聊天室-开始积分结果
    //房间麦位计分开始LiveData
    private val roomStartRoomScoreInfoLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 停止房间活动
     */
    // 当前聊天室-停止积分成功
    //房间停止麦位计分开始LiveData
    private val roomStopRoomActivityLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 关闭房间计分榜
     */
    // 关闭电子积分
    private val roomCloseRoomScoreLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 更新房间属性（主题、名称等）
     */
    // 更新房间属性
    private val updateRoomPropertyLiveData: UnPeekLiveData<NetStatus<BaseResponse<ResponseRoomInfo>>> = UnPeekLiveData()

    /**
     * 房间在线人员变化通知
     */
    // 更新当前聊天室的在线成员列表
    private val onlineMemberUpdateLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 用户进入房间
     */
    // 有用户进入指定聊天室
    private val userEnterRoomLiveData: UnPeekLiveData<ResponseRoomUser> = UnPeekLiveData()

    /**
     * 用户关注操作结果
     */
    // 关注房主返回
    private val onFollowResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 用户取消关注操作结果
     */
    // 取关房主返回
    private val onUnFollowResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 用户被踢出房间
     */
    // 有用户被踢【退出聊天室】
    private val userKickRoomLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 封禁用户房间
     */
    // 被禁止/踢出聊天室
    private val banKickOutRoomLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 房间关闭观察
     */
    // 用户被踢出房间回调，已经被踢出房间
    private val banKickOutRoomCloseLiveData: UnPeekLiveData<MessageRoomCloseData> = UnPeekLiveData()

    /**
     * 隐身状态强制结束通知
     */
    // 隐身巡查被强制结束
    /**
     * 废号巡查强制结束
     */
    private val invisibleInspectionForceEndLiveData: UnPeekLiveData<InvisibleInspectionForceEndData?> = UnPeekLiveData()

    /**
     * 邀请上麦的接收
     */
    // 有用户邀请上麦
    private val userInviteMicOnLiveData: UnPeekLiveData<NimCustomMessageInviteData> = UnPeekLiveData()

    /**
     * 设置房间管理的接收
     */
    // 有用户邀请用户成为管理员
    private val userInviteAdminOnLiveData: UnPeekLiveData<NimCustomMessageInviteAdminData> = UnPeekLiveData()

    /**
     * 房间更新信息
     */
    // 房间状态更新
    private val responseRoomInfoUpdateLiveData: UnPeekLiveData<ResponseRoomInfo> = UnPeekLiveData()

    /**
     * 用户接受被邀请消息
     */
    // 用户同意邀请上麦
    private val userInviteAcceptLiveData = UnPeekLiveData<ResponseRoomUser>()

    /**
     * 用户拒绝邀请上麦
     */
    // 用户拒绝邀请上麦
    private val userInviteRejectLiveData: UnPeekLiveData<ResponseRoomUser> = UnPeekLiveData()

    /**
     * 用户接受管理员邀请
     */
    // 用户同意成为管理员
    private val userInviteAdminAcceptLiveData: UnPeekLiveData<ResponseRoomUser> = UnPeekLiveData()

    /**
     * 用户拒绝管理员邀请
     */
    // 用户拒绝成为管理员
    private val userInviteAdminRejectLiveData: UnPeekLiveData<ResponseRoomUser> = UnPeekLiveData()

    /**
     * 用户移除管理员通知
     */
    // 当前房主移除管理员
    private val userRemoveAdminLiveData: UnPeekLiveData<ResponseRoomUser> = UnPeekLiveData()

    /**
     * 房间皮肤变化通知
     */
    // 房间装饰更新
    private val roomDecorateUpdateLiveData: UnPeekLiveData<RoomDecorateInfo> = UnPeekLiveData()

    /**
     * 房间等级变化通知
     */
    // 房间等级
    private val roomLevelUpdateLiveData: UnPeekLiveData<ResponseRoomLevelEntry> = UnPeekLiveData()

    /**
     * 计分结束结果
     */
    /**
     * 计时/积分停止结果LiveData
     */
    private val scoreStopResultLiveData: UnPeekLiveData<List<UserScoreResult>> = UnPeekLiveData()

    /**
     *麦位主动上麦
     */
    // 上麦结果
    private val micJoinResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     *麦位下麦
     */
    // 下麦结果
    private val micLeaveResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 麦上踢下麦
     */
    /**
     * 踢人下麦成功
     */
    private val micKickResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 麦位锁定、解锁
     */
    /**
     * 封麦成功
     */
    private val micLockResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 麦位静音、解除静音
     */
    // 禁麦【禁麦true-解禁麦false】
    private val micMuteResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 邀请展位用户上麦
     */
    /**
     * 邀请上麦结果（聊天室内发起）
     */
    private val micInviteChatRoomResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 个人信息页邀请上麦
     */
    /**
     * 邀请上麦结果（个人名片发起）
     */
    private val micInvitePersonCardResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     *麦位静音用户
     */
    // 房间禁麦用户
    private val muteUserLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     *麦位去除禁声用户
     */
    // 房间取消禁麦用户
    private val unMuteUserLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     *踢出房间
     */
    // 房间踢出用户
    private val kickUserLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     *加入黑名单
     */
    // 房间拉黑用户
    private val blackUserLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 从黑名单中移除
     */
    // 房间移出黑名单用户
    val blackRemoveUserLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 任命管理员
     */
    // 房间邀请用户成为管理员
    private val inviteAdminLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 移除管理员
     */
    // 房间移除管理员
    private val removeAdminLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 关注房主
     */
    // 用户关注房主结果
    private val followRoomOwnerLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 设置房间密码
     */
    // 设置房间锁密码成功回调
    private val setRoomLockPasswordLiveData: UnPeekLiveData<NetStatus<RoomLockStateData>> = UnPeekLiveData()

    /**
     * 房间上锁
     */
    // 锁房/解锁房间结果回调
    private val toggleRoomLockLiveData: UnPeekLiveData<NetStatus<RoomLockStateData>> = UnPeekLiveData()

    /**
     * 房间模式变更
     */
    // 当前聊天室的麦上模式
    /**
     * 麦位模式
     */
    private val _micModeLiveData: UnPeekLiveData<Int> = UnPeekLiveData()
    /**
     * Read-only seat-count mode; fullRoomInfo posts the cached mode and micModeUpdateObserver
     * forwards live changes.
     */
    val micModeLiveData: LiveData<Int> =
        _micModeLiveData

    /**
     * 麦上自己被禁言
     */
    // 用户被禁自己的麦
    private val mySelfMuteUserLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 麦上自己被取消禁言
     */
    // 用户解禁自己的麦
    private val mySelfUnMuteUserLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 任命管理员自定义消息
     */
    // 用户角色变更回调（触发房间刷新）
    private val adminRoleChangeLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 房间礼物流水
     */
    // 礼物接受者的麦位数据
    // 收发普通礼物
    private val receiverGiftLiveData: UnPeekLiveData<NimCustomMessageSendGiftInfo> = UnPeekLiveData()

    /**
     * 房间礼物做合流礼物
     */
    // 收到某个麦位的连击礼物消息
    // 收发连击礼物
    private val receiverComboGiftLiveData: UnPeekLiveData<NimCustomMessageSendGiftInfo> = UnPeekLiveData()

    /**
     * 表情处理
     */
    //自定义表情消息发送及回调
    /**
     * 表情消息流
     */
    val emojiMessageFlow = MutableSharedFlow<MicSeatChangeResult>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * 麦克风开启状态
     */
    /**
     * 记录我的麦克风状态
     */
    private var microphoneOpen : Boolean = false

    /**
     * 扬声器状态
     */
    /**
     * 记录我的扬声器状态
     */
    private var speakerIsOpen : Boolean = false

    /**
     * 开启麦的状态
     */
    //发生变化之后的回调:麦克风状态
    private val mySelfMicrophoneOpenStateLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 升起、关闭扬声器
     */
    //发生变化之后的回调:扬声器状态
    private val speakerIsCloseStateLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 我是否上麦
     */
    //「我」是否上麦态
    private val mySelfOnMicLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()
    //LiveData ----------end------------

    /**
     * 房间音乐管理列表
     */
    // 当前聊天室-背景音乐列表返回
    val roomMusicListResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomMusicList>> = UnPeekLiveData()

    /**
     * 房间音乐播放状态
     */
    // 当前聊天室-背景音乐播放状态变化
    private val roomMusicPlayStateLiveData: UnPeekLiveData<RoomMusicPlayState> = UnPeekLiveData()

    // 当前聊天室-消息清空结果
    private val _clearRoomChatMessageLiveData: UnPeekLiveData<NetStatus<Boolean>> = UnPeekLiveData()
    /**
     * Read-only view that clearRoomChatMessage fills through executeToUnPeekLiveData.
     */
    val clearRoomChatMessageLiveData: LiveData<NetStatus<Boolean>> = _clearRoomChatMessageLiveData

    // 缓存的房间音乐列表
    internal var cachedMusicList: ResponseRoomMusicList? = null

    // 监听是否已初始化
    private var isListenerInitialized: Boolean = false

    // 需要索要的权限
    //用于记录是否有权限管理类，里面包含了是否有权限
    private var permissionManager: PermissionSet? = null

    /**
     * 用户同意成为管理员后，更新其在房间用户列表中的角色
     */
    private fun addAdminUpdateRoomUserRole(userId: Long) {
        // Acts only when RoomOnlineUserManager already caches the user. The cached object itself
        // gets the admin role, and adminChangeUpdateRoomUser then spreads that same object to the
        // member list and, for the signed-in user, to the room role and permissions.
        RoomOnlineUserManager.obtain().getUserInfoByCache(userId)?.let { cachedUser ->
            //设置为管理员角色
            cachedUser.role = UserRole.ADMIN.value
            // The reason text only goes into the role-change log.
            adminChangeUpdateRoomUser("\u540c\u610f\u6210\u4e3a\u7ba1\u7406\u5458", cachedUser)
        }
    }
    /**
     * 添加消息到消息列表，并同步更新LiveData
     * 
     * @param message 要添加的消息
     * 
     * 功能说明：
     * 1. 将消息添加到消息列表末尾
     * 2. 按需裁剪消息列表
     * 3. 自动通知所有订阅者数据已更新
     */
    private fun addMessageToList(message: BaseChatRoomMessage) {
        // Each call appends, trims and posts a fresh copy, so a message arriving while the list
        // holds 300 entries pushes the oldest out before observers see the list.
        messageList.add(message)
        // 检查并裁剪消息列表
        trimMessageListIfNeeded()
        // toList hands observers a snapshot; messageList keeps changing on later calls and is
        // never exposed directly through the LiveData.
        messageListLiveData.postValue(messageList.toList())
    }
    /**
     * Batch form used by onMessages and the send-gift guide: the whole batch is appended, trimmed
     * once and posted once, so observers get one update per batch rather than one per message.
     */
    fun addMessagesToList(list: List<BaseChatRoomMessage>) {
        messageList.addAll(list)
        // 检查并裁剪消息列表
        trimMessageListIfNeeded()
        messageListLiveData.postValue(messageList.toList())
    }

    /**
     * 房管理员/房主变更，更新房间用户列表角色（房管理员-->房主/房主-->房管理员/普通用户<--管理员/房主）
     *
     * @param reason    变更角色的原因
     * @param user      新角色的用户数据
     */
    private fun adminChangeUpdateRoomUser(reason: String, user: ResponseRoomUser) {
        // Both log lines are tracing only; the first carries the caller's reason text.
        LogHelper.v("UserRoleChange","\u6211\u7684\u89d2\u8272\u53d1\u751f\u53d8\u5316\u3010${reason}\u3011--------->")
        LogHelper.v("UserRoleChange",
            "\u89d2\u8272(${CurrentRoomCache.getInstance().roomJoin?.role?.let { UserRole.fromValue(it).name }})-> \u65b0\u89d2\u8272(${UserRole.fromValue(user.role).name})")
        //注意：再次更新房间用户列表的角色
        RoomOnlineUserManager.obtain().onUserRoleUpdated(user)
        // RoomOnlineUserManager is updated before updateRoomMemberInfoBy reads the user back from
        // it, so the member list receives the already-updated object.
        val uid = user.user_info.user_base_info.uid
        updateRoomMemberInfoBy(uid)
        // 角色变更的用户是我自己时，同步更新当前房间角色
        if (UserSessionManager.getInstance().isCurrentUser(uid)) {
            // The steps below run only when the changed user is the one signed in; for anyone else
            // only the member caches change.
            val newRole = user.role
            //1.切换当前房间角色
            val manager = CurrentRoomCache.getInstance()
            // The new role is written to CurrentRoomCache first; the next steps rebuild the
            // permission set from room state there and then use those permissions for score-board
            // visibility, so their order matters.
            manager.setRole(newRole)
            //2.重置房间角色
            resetUserRoomRole()
            //3.重置积分榜显示逻辑
            roleChangeRefreshRoomScoreInfo()
            //4.通知页面角色已变更，刷新底部控制按钮
            adminRoleChangeLiveData.postValue(true)
        }

    }

    /**
     * 设置用户积分到麦位列表中。
     *
     * @param list 需要补充积分的麦位列表。
     * @return 补充积分后的麦位列表。
     */
    private fun applyScoresToMics(list: List<ResponseRoomMic>?): List<ResponseRoomMic> {
        // Writes scores into the seat objects themselves and returns the same list, so the seats
        // held in micList carry the new values too. A score of -1 means nothing is shown: empty
        // seats always get -1, and occupied seats get -1 whenever isScoreBoardVisible is false.
        // With the board visible, uid 42 mapped to 7 gets 7 and a seated uid with no entry gets 0.
        val micsWithScores = list.orEmpty()
        val scoreVisible = isScoreBoardVisible()
        for (mic in micsWithScores) {
            val userId = mic.user_info?.user_info?.user_base_info?.uid
            if (userId == null) {
                mic.score = -1 // 无用户，设置积分为-1L
                continue
            }
            if (scoreVisible) {
                mic.score = userScoreMap[userId] ?: 0L // 积分榜显示中，设置用户积分，没有取到赋值0L
            } else {
                mic.score = -1 // 积分榜未显示，设置积分为-1L
            }
        }
        return micsWithScores
    }

    /**
     * 基于本地背景音乐文件构建可供 UI 使用的数据结构。
     *
     * 将结果封装成 [ResponseRoomMusicList]，与后台返回的结构保持一致，方便复用列表组件。
     *
     * @param musicFiles 已经扫描并筛选出的本地音频文件集合。
     * @return 可直接提交给列表 UI 的音乐列表对象。
     */
    fun buildMusicListFromFiles(musicFiles: List<File>): ResponseRoomMusicList {
        // Files are mapped in the order given, so the list index doubles as the fallback id. Each
        // entry opens its file through MediaMetadataRetriever to read the duration, so this does
        // file I/O once per entry.
        val musicItems = musicFiles.mapIndexed { index, file ->
            ResponseRoomMusic().apply {
                // 根据文件和序号生成音乐 ID
                music_id = generateMusicId(file, index)
                // 播放列表中展示的名称
                music_name = resolveMusicName(file)
                // 音频时长（秒）
                duration_seconds = readAudioDurationSeconds(file)
                // 记录原始文件路径，供本地播放直接读取。
                music_url = file.absolutePath
            }
        }

        return ResponseRoomMusicList().apply {
            music_list = ArrayList(musicItems)
        }
    }

    /**
     * 用户同意邀请上麦
     * @param data 接受邀请上麦的用户信息
     */
    private fun chatRoomInviteAccept(data: ResponseRoomUser?) {
        // Null payloads are dropped; the accepting user goes to whoever observes
        // getUserInviteAcceptLiveData.
        data?.let {
            userInviteAcceptLiveData.postValue(it)
        }
    }

    /**
     * 有用户邀请设置某人成为房间管理员
     * @param data 邀请内容的详细信息
     */
    private fun chatRoomInviteAdminOpera(data: NimCustomMessageInviteAdminData?) {
        // While the room is minimized the admin invitation is shown through AppManager's app-wide
        // dialog instead of being posted to the room screen's LiveData.
        data?.let {
            if (!CurrentRoomCache.getInstance().isMinimized) {
                userInviteAdminOnLiveData.postValue(it)
            } else {
                AppManager.getInstance().showInviteAdminDialogPublic(true, data)
            }
        }
    }

    /**
     * 当前用户同意成为房间管理员
     * @param data 发起邀请管理员数据
     */
    private fun chatRoomInviteAdminAccept(data: ResponseRoomUser?) {
        // The role update runs before the post, so observers of the accept event already find the
        // new admin role in the member list and, for the signed-in user, in CurrentRoomCache.
        data?.let {
            adminChangeUpdateRoomUser("\u6dfb\u52a0\u4e3a\u7ba1\u7406\u5458", it)
            userInviteAdminAcceptLiveData.postValue(it)
        }
    }

    /**
     * 当前用户拒绝邀请成为房间管理员
     * @param data 发起邀请管理员数据
     */
    private fun chatRoomInviteAdminReject(data: ResponseRoomUser?) {
        // Null payloads are ignored; a rejection changes no local state.
        data?.let {
            userInviteAdminRejectLiveData.postValue(it)
        }
    }

    /**
     * 有用户邀请我上麦
     * @param data 发起邀请上麦的用户信息
     */
    private fun chatRoomInviteMicOnOpera(
        data: NimCustomMessageInviteData?
    ) {
        // Same routing as the admin invitation: a minimized room shows the seat invitation through
        // AppManager, otherwise it is posted for the room screen.
        data?.let {
            if(!CurrentRoomCache.getInstance().isMinimized){
                userInviteMicOnLiveData.postValue(it)
            }else{
                AppManager.getInstance().showInviteOnMicDialogPublic(true,data)
            }
        }
    }

    /**
     * 用户拒绝邀请上麦
     * @param data 拒绝邀请上麦的用户信息
     */
    private fun chatRoomInviteReject(data: ResponseRoomUser?) {
        data?.let {
            userInviteRejectLiveData.postValue(it)
        }
    }

    /**
     * getGameBaishunCode calls onLoading at once on the caller's thread, then onSuccess or onError
     * on the main thread.
     */
    interface OnBaiShunGameCodeCallback {
        fun onError(message: String?)

        fun onLoading()

        fun onSuccess(code: String?)
    }

    /**
     * Same contract as OnBaiShunGameCodeCallback, used by getGameYomiCode.
     */
    interface OnYomiGameCodeCallback {
        fun onError(message: String?)

        fun onLoading()

        fun onSuccess(code: String?)
    }

    // =====================================================================

    private fun chatRoomPlayMusicNotify(user: ResponseRoomUser?) {
        // Handles another member's music-play notice; a null user is ignored.
        user?:return
        // A missing uid falls back to 0 and a missing nickname to an empty name in the toast.
        val userId = user.getUser_info()?.user_base_info?.getUid()?:0L
        val userName = user.getUser_info()?.user_base_info?.getNickname()?:""
        val roomMusicPlayState = getRoomMusicPlayState()
        // Counts as playing only when a play state exists and holds a track; the check below also
        // asks MediaPlayerManager whether audio is actually running.
        val isCurrentMusicPlaying = roomMusicPlayState != null && roomMusicPlayState.music!=null

        // 其他用户开始播放音乐时，暂停自己正在播放的音乐
        if (isCurrentMusicPlaying && MediaPlayerManager.getInstance().isPlaying && !UserSessionManager.getInstance().isCurrentUser(userId)) {
            // Local music yields when someone else starts theirs: it is paused,
            // ZegoVoiceManager.onResume is called (the same call stopPublishingMediaPlay makes)
            // and a toast names the other member. Notices about the signed-in user fail the
            // condition above and change nothing.
            pauseMusic()
            ZegoVoiceManager.getInstance().onResume()
            EventBus.post("KEY_CHATROOM_TOAST", ResourceHelper.getFormattedString(R.string.s4, userName), viewModelScope)
        }
    }

    /**
     * Null notices are ignored. The role is downgraded through adminChangeUpdateRoomUser before
     * the removal is posted, so observers find the new role already applied.
     */
    private fun chatRoomRemoveAdminOpera(user: ResponseRoomUser?) {
        user ?: return
        adminChangeUpdateRoomUser("被移除管理员", user )
        userRemoveAdminLiveData.postValue(user)
    }

    /**
     * 根据当前麦位状态更新发布流举措
     */
    private fun checkMicInitState() {
        // Runs after every seat-list update, in an order that matters: the engine's mute flag is
        // read while the previous seat is still stored, checkMicroPhoneState then replaces
        // mySelfMic, and only then are the on-seat flag and the publish decision taken from the
        // new seat. It uses setValue, so it has to run on the main thread.
        LogHelper.verbose("MicStateTag", "-------麦位刷新(检查麦位状态)------------>")
        val micState = getMicByMySelf()
        if (micState != null) {
            // On a seat, the engine's microphone mute flag is taken as the current switch state.
            microphoneOpen = !ZegoVoiceManager.getInstance().isMicrophoneMuted
            mySelfMicrophoneOpenStateLiveData.value = microphoneOpen
        }
        // checkMicroPhoneState stores the new seat into mySelfMic, so the lines after it read the
        // updated seat.
        checkMicroPhoneState(micState)
        updateMySelfOnMicState(mySelfMic != null)
        val isMicActive = isMicActive()
        checkMicStatePrintLog("MicStateTag")
        // On an unmuted seat the local stream is published, otherwise publishing stops; the call
        // is made on every refresh, not only when the state flips.
        checkMySelfUpMicStartPublish(isMicActive)
        // The speaker flag is re-read from the engine on every refresh, seated or not.
        speakerIsOpen = !ZegoVoiceManager.getInstance().isSpeakerMuted
        speakerIsCloseStateLiveData.value = speakerIsOpen
    }

    /**
     * 打印麦位状态
     */
    private fun checkMicStatePrintLog(tag: String){
        // Log only. Positions start at 0, so position + 1 prints position 0 as 1; the Mute field
        // reflects the seat's own mute, separate from the microphone switch.
        if (mySelfMic!=null){
            val mySelfMic = mySelfMic!!
            val userName = mySelfMic.user_info?.user_info?.user_base_info?.nickname?:""
            LogHelper.verbose(tag,"Me【${userName}】 -> On Mic【${mySelfMic.position + 1}】 | " + "Mute: ${ if(isMicActive()) "正常✅" else "静音❌" }" + "  ｜ " + "麦克风: ${if (microphoneOpen) "打开✅" else "关闭❌"}" + "  ｜ " + "扬声器: ${if (speakerIsOpen) "打开✅" else "关闭❌"}")
        }else{
            LogHelper.verbose(tag,"Me->No Mic！" + "  ｜ " + "扬声器: ${if (speakerIsOpen) "打开✅" else "关闭❌"}")
        }
    }

    private fun checkMySelfUpMicStartPublish(isMicActive: Boolean) {
        if (isMicActive) {
            upMicStartPublishing()
        } else {
            downMicStopPublishing()
        }
    }

    /**
     * Decides the microphone switch when the seat changes. Both listed cases, no seat before or
     * leaving the seat, reset the switch to on; staying on a seat keeps the value read from the
     * engine. Example: taking seat 3 from no seat sets it to true, and because the new seat is
     * non-null the engine is unmuted. Leaving also sets true, but nothing is sent to the engine.
     */
    private fun checkMicroPhoneState(newMicState: ResponseRoomMic?) {
        when {
            mySelfMic == null -> {
                // 我当前没上麦
                microphoneOpen = true
            }

            newMicState == null -> {
                // 我之前上麦了，现在下麦了
                microphoneOpen = true
            }

        }

        // 更新状态
        mySelfMic = newMicState
        if (newMicState != null) {
            // 只有在新状态不为null时才更新麦克风开启状态
            updateMicrophoneOpenState(microphoneOpen)
        }
    }

    /**
     * Drops the leaving member's board score so a later seat refresh no longer shows it; a null id
     * is ignored.
     */
    private fun clearUserScoreOnLeaveRoom(userId: Long?) {
        userId?.let {
            userScoreMap.remove(it)
        }

    }

    private fun closeRoomMicScoreResult(response: BaseResponse<Any>) : Boolean{
        return true
    }

    // ==================== 麦位变化检测 ====================

    private fun detectMicChanges(oldMicList: List<ResponseRoomMic>, newMicList: List<ResponseRoomMic>): List<MicSeatChangeEvent> {
        // 麦位数量不一致时不做逐个比较
        if (oldMicList.size != newMicList.size) {
            // When the seat count changes, for example from 10 seats to 15, no per-seat events are
            // produced; the caller still posts the full list, so the screen redraws it whole.
            return emptyList()
        }
        val changes = ArrayList<MicSeatChangeEvent>()
        // Seats are matched by index. Only seats whose user, mute, lock or score differ are
        // classified, and a score-only difference ends as NO_CHANGE and is filtered out below, so
        // score updates alone never produce seat events.
        newMicList.forEachIndexed { index, newMic ->
            val oldMic = oldMicList.getOrNull(index)
            if (oldMic != null && (oldMic.micUserId != newMic.micUserId || oldMic.isMuted != newMic.isMuted
                        || oldMic.isLocked != newMic.isLocked || oldMic.score != newMic.score)) {
                changes.add(detectSingleMicChange(index, oldMic, newMic))
            }
        }
        return changes.filter { it.changeType != MicChangeType.NO_CHANGE }
    }

    /**
     * Mute is checked before lock, so a seat whose mute and lock both change in one update reports
     * only MIC_MUTE or MIC_UNMUTE and the lock change goes unreported.
     */
    private fun detectMicStateChange(index: Int, oldMic: ResponseRoomMic, newMic: ResponseRoomMic): MicSeatChangeEvent {
        if (oldMic.isMuted != newMic.isMuted) {
            return MicSeatChangeEvent(index, if (newMic.isMuted) MicChangeType.MIC_MUTE else MicChangeType.MIC_UNMUTE, oldMic,
                newMic, newMic.micUserId)
        }
        if (oldMic.isLocked != newMic.isLocked) {
            return MicSeatChangeEvent(index, if (newMic.isLocked) MicChangeType.MIC_LOCK else MicChangeType.MIC_UNLOCK, oldMic,
                newMic, newMic.micUserId)
        }
        return MicSeatChangeEvent(index, MicChangeType.NO_CHANGE, oldMic, newMic, newMic.micUserId)
    }

    /**
     * Classifies one seat by occupancy first: empty to taken is USER_JOIN, taken to empty is
     * USER_LEAVE carrying the old user's id, a different user is USER_SWITCH, and the rest fall to
     * the mute and lock checks. Example: uid 5 replaced by uid 9 on seat 2 gives USER_SWITCH with
     * id 9.
     */
    private fun detectSingleMicChange(index: Int, oldMic: ResponseRoomMic?, newMic: ResponseRoomMic): MicSeatChangeEvent {
        if (oldMic == null) {
            if (newMic.hasUser()) {
                return MicSeatChangeEvent(index, MicChangeType.USER_JOIN, null, newMic, newMic.micUserId)
            }
            return MicSeatChangeEvent(index, MicChangeType.NO_CHANGE, null, newMic, newMic.micUserId)
        }
        val oldHasUser = oldMic.hasUser()
        val newHasUser = newMic.hasUser()
        val oldUserId = oldMic.micUserId
        val newUserId = newMic.micUserId
        if (!oldHasUser && newHasUser) {
            return MicSeatChangeEvent(index, MicChangeType.USER_JOIN, oldMic, newMic, newUserId)
        }
        if (oldHasUser && !newHasUser) {
            return MicSeatChangeEvent(index, MicChangeType.USER_LEAVE, oldMic, newMic, oldUserId)
        }
        if (oldHasUser && newHasUser && oldUserId != newUserId) {
            return MicSeatChangeEvent(index, MicChangeType.USER_SWITCH, oldMic, newMic, newUserId)
        }
        if (oldHasUser && newHasUser && oldUserId == newUserId) {
            return detectMicStateChange(index, oldMic, newMic)
        }
        // Two empty seats land here too, so an empty seat that gets locked reports MIC_LOCK.
        return detectMicStateChange(index, oldMic, newMic)
    }

    private fun downMicStopPublishing() {
        ZegoVoiceManager.getInstance().stopPublishing()
    }

    /**
     * The job is cancelled first so a delay already running cannot dispatch a queued line after
     * the clear, and nulling it lets the next jackpot line show immediately.
     */
    private fun clearPendingJackpotMessages() {
        jackpotMessageDispatchJob?.cancel()
        jackpotMessageDispatchJob = null
        pendingJackpotMessages.clear()
    }

    /**
     * Runs when a display window ends. Stale entries are purged first, then the oldest waiting
     * line is shown and opens a new window; an empty queue ends the chain and marks the dispatcher
     * idle.
     */
    private fun dispatchNextPendingJackpotMessage() {
        dropExpiredPendingJackpotMessages()
        val message = pendingJackpotMessages.poll()
        if (message == null) {
            jackpotMessageDispatchJob = null
            return
        }
        addMessageToList(message.message)
        scheduleNextJackpotMessage()
    }

    /**
     * Uses elapsedRealtime, a monotonic clock that wall-clock changes do not move. The queue is in
     * arrival order, so checking only the head is enough: everything behind it is newer. Example:
     * queued at 100,000 ms and checked at 131,000 ms, the 31,000 ms wait exceeds 30,000 ms and the
     * entry is dropped.
     */
    private fun dropExpiredPendingJackpotMessages() {
        val now = SystemClock.elapsedRealtime()
        while (pendingJackpotMessages.isNotEmpty()) {
            val earliest = pendingJackpotMessages.peek() ?: break
            if (now - earliest.enqueueTimeMs > 30_000L) {
                pendingJackpotMessages.poll()
                LogHelper.print(tag, "Jackpot公屏消息等待超过30000ms，已丢弃")
            } else {
                break
            }
        }
    }

    /**
     * Linear search of the live member list by uid; null when the member is not in it.
     */
    private fun findRoomUserBy(uid: Long): ResponseRoomUser? {
        return currentOnLineMemberList.firstOrNull { it.user_info.user_base_info.uid == uid }
    }

    private fun followRoomUpdateResult(response: BaseResponse<Any?>) : Boolean{
        return true
    }
    private fun followRoomOwnerResult(response: BaseResponse<Any?>) : Boolean{
        return true
    }

    // ==================== 辅助方法 ====================

    private fun followRoomOwnerAction(chatRoomViewModel: ChatRoomViewModel) {
        // Removes the follow guide line from the chat and marks the owner as followed in
        // CurrentRoomCache, which joinRoomGuide checks before scheduling another follow guide.
        chatRoomViewModel.removeFollowRoomOwnerGuideMessage()
        CurrentRoomCache.getInstance().setRoomOwnerFollowed(true)
    }

    // 重载房间信息请求返回
    private fun getRoomInfoResult(chatRoomViewModel: ChatRoomViewModel, updateAdminList: Long,newRoomInfo : ResponseRoomReloadInfo) : ResponseRoomReloadInfo{
        // The reload is applied only if it still belongs to the room in CurrentRoomCache; a
        // response that lands after a room switch is still returned from the converter but changes
        // no state. The updateAdminList parameter carries the requested room id.
        if (chatRoomViewModel.isReloadRoomInfoForCurrentRoom(newRoomInfo,updateAdminList)) {
            chatRoomViewModel.resetNewRoomInfo(newRoomInfo)
        }
        return newRoomInfo
    }

    /**
     * Runs as the executeRequest converter for getRoomMemberList, so member state is replaced
     * while the response is turned into the posted value.
     */
    private fun getRoomMemberListResult(chatRoomViewModel: ChatRoomViewModel,roomMemberList : ResponseRoomMemberList) : ResponseRoomMemberList {
            // Each user's mute flag is pushed to CurrentRoomCache only for the entry that is the
            // current user.
            RoomOnlineUserManager.obtain().updateRoomMembers(roomMemberList.user_list)
            // 更新房间角色管理器中的静音状态
            roomMemberList.user_list.forEach { user ->
                if (user.userIsMySelf()) {
                    CurrentRoomCache.getInstance().updatePending(user.isMute)
                }
            }

            // The response's list object becomes the live member list; joins, leaves and mute
            // notices edit it in place until the next response replaces it.
            chatRoomViewModel.currentOnLineMemberList = roomMemberList.user_list
            chatRoomViewModel.onlineUserNum = roomMemberList.online_user_num
            chatRoomViewModel.lastOnlineUserList = roomMemberList.user_list
            chatRoomViewModel.onlineMemberUpdateLiveData.postValue(true)
        return roomMemberList
    }

    /**
     * Rebuilds the screen from cached join data without a network call, and does nothing when
     * nothing is cached. isRequestByWebSocketMsg is passed on to handleUpdateMicList.
     */
    private fun fullRoomInfo(updateAdminList: String,  isRequestByWebSocketMsg: Boolean) {

        val roomJoin = CurrentRoomCache.getInstance().roomJoin
        roomJoin?:return
        // A success status is built from the cache, so observers of getResponseRoomInfoLiveData
        // get the same shape as a fresh response.
        responseRoomInfoLiveData.postValue(NetStatus.success(roomJoin))
        // A missing room property posts mode 0.
        _micModeLiveData.postValue(roomJoin.room_property?.mic_num_mode ?: 0)
        // 先正常更新麦位数据
        handleUpdateMicList(updateAdminList, isRequestByWebSocketMsg, roomJoin.mic_info_list)
        val userRole = UserRole.fromValue(roomJoin.role)
        val matched = RolePermissions.getPermissions(userRole)
        // Permissions come from the cached role; resetUserRoomRole below derives the same set from
        // the same join data.
        permissionManager = PermissionSet(matched)

        // 初始化用户角色管理器
        resetUserRoomRole()
    }

    /**
     * Hashing path, size and modification time gives an unchanged file the same id on every scan
     * and a new id once it is replaced or edited.
     */
    private fun generateMusicId(file: File, fallbackId: Int): Int {
        val hashCode = (file.absolutePath + file.length() + file.lastModified()).hashCode()
        // Int.MIN_VALUE 取绝对值仍为负数
        if (hashCode == Int.MIN_VALUE) {
            return fallbackId
        }
        // Example: a hash of -12345 becomes 12345; only Int.MIN_VALUE falls back to the list
        // index.
        return Math.abs(hashCode)
    }

    // ==================== 游戏 code ====================

    private fun getGameBaishunCodeResult(callback: OnBaiShunGameCodeCallback?, response: BaseResponse<ResponseGameBaishunCode>) {
        if (response.isSuccess) {
            callback?.onSuccess(response.data?.code)
        } else {
            callback?.onError(response.message)
        }
    }

    private fun getGameBaishunCodeError(callback: OnBaiShunGameCodeCallback?, e: Throwable) {
        callback?.onError(e.message)
    }

    private fun getGameYomiCodeResult(callback: OnYomiGameCodeCallback?, response: BaseResponse<ResponseGameYomiCode>) {
        if (response.isSuccess) {
            callback?.onSuccess(response.data?.code)
        } else {
            callback?.onError(response.message)
        }
    }

    private fun getGameYomiCodeError(callback: OnYomiGameCodeCallback?, e: Throwable) {
        callback?.onError(e.message)
    }

    private fun getMySelfUserInfo() {
        val userId = UserSessionManager.getInstance().getUserId()
        RoomOnlineUserManager.obtain().requestUserInfo(userId, object : RoomOnlineUserManager.UserInfoCallback {
            override fun onUserInfo(user: ResponseRoomUser?, fromNetwork: Boolean) {
            }
            override fun onError(error: String?) {}
            override fun onLoading() {}
        })
    }

    /**
     * showLoading is false, so this runs silently during initRoom; the converter also keeps the
     * data in responseGame for getResponseGame.
     */
    private fun getRoomGameList() {
        executeRequest(gameRepository.getGameList(), roomGameListResultLiveData, { data: ResponseGame ->
            responseGame = data
            data
        }, null, false)
    }

    /**
     * The flag arrives as isPartial: initRoom passes isMinimizedRestore through
     * getRoomMicScoreInfo, so a restored room merges fetched scores into the existing map instead
     * of replacing it.
     */
    private fun getRoomMicScoreInfoResult(chatRoomViewModel: ChatRoomViewModel,showRestartButton : Boolean ,newScoreInfo : ResponseRoomScoreInfo) : ResponseRoomScoreInfo {
        chatRoomViewModel.updateRoomScoreInfo(newScoreInfo, showRestartButton)
        return newScoreInfo
    }

    /**
     * The close button shows when the board is open and its timer has started for its mode: MANUAL
     * needs a start time, COUNT_DOWN an end time, NONE nothing more. Example: an open COUNT_DOWN
     * board with end_time 0 gives false. No permission is checked here.
     */
    private fun getScoreCloseShowState(): Boolean {
        val scoreInfo = roomScoreInfo?: return false
        val startMode = TimerMode.fromValue(scoreInfo.start_mode)?: TimerMode.NONE
        val startTime = scoreInfo.start_time
        val endTime = scoreInfo.end_time

        // 根据计时器模式判断是否已开始
        val isGameInProgress = when (startMode) {
            TimerMode.MANUAL -> startTime > 0L
            TimerMode.COUNT_DOWN -> endTime > 0L
            TimerMode.NONE -> true
        }

        val showRestartButton =  scoreInfo.is_open && isGameInProgress

        return showRestartButton
    }

    /**
     * Uses the same rule as getScoreCloseShowState, so after a role change the restart and close
     * buttons appear or vanish together.
     */
    private fun getScoreShowRestartState(): Boolean {
        val scoreInfo = roomScoreInfo?: return false
        val startMode = TimerMode.fromValue(scoreInfo.start_mode)?: TimerMode.NONE
        val startTime = scoreInfo.start_time
        val endTime = scoreInfo.end_time

        // 根据计时器模式判断是否已开始
        val isGameInProgress = when (startMode) {
            TimerMode.MANUAL -> startTime > 0L
            TimerMode.COUNT_DOWN -> endTime > 0L
            TimerMode.NONE -> true
        }

        val showRestartButton =  scoreInfo.is_open && isGameInProgress

        return showRestartButton
    }

/*
 * Chat room view model: it keeps the microphone seat list and its score map,
 * and wires the live-data observers for room, member and score events.
 */

    private fun getScoreShowState(): Boolean {
        // Same open-and-started rule as the button helpers plus the ROOM_CONSOLE_SCORE_BOARD
        // permission; any one failing hides the board.
        val scoreInfo = roomScoreInfo ?: return false

        // 未知 mode 时默认用 NONE
        val mode = TimerMode.fromValue(scoreInfo.start_mode) ?: TimerMode.NONE

        val startTime = scoreInfo.start_time
        val endTime = scoreInfo.end_time
        val hasScoreBoardPermission =
            permissionManager?.has(Permissions.ROOM_CONSOLE_SCORE_BOARD) == true

        val hasModeConfig = when (mode) {
            TimerMode.MANUAL -> startTime > 0L                 // 手动模式：必须有开始时间
            TimerMode.COUNT_DOWN -> endTime > 0L               // 倒计时模式：必须有结束时间
            TimerMode.NONE -> true                             // 无模式：不额外校验
        }

        // 拆开看：
        // 1) 未开启直接 false
        if (!scoreInfo.is_open) return false

        // 2) 模式配置不满足直接 false
        if (!hasModeConfig) return false

        // 3) 权限不足直接 false
        if (!hasScoreBoardPermission) return false

        return true
    }

    /**
     * A null list is ignored entirely: the cached seats, CurrentRoomCache and observers keep their
     * last state.
     */
    private fun handleUpdateMicList(source: String, forceRefresh: Boolean, list: List<ResponseRoomMic>?) {
        if (list != null) {
            // 最多保留 25 个麦位
            val newMicList = list.take(25)
            CurrentRoomCache.getInstance().setMicList(newMicList)
            val oldMicList = micList ?: emptyList()
            // The first list after a clear, with micList null or empty, yields no seat events;
            // only the full list is posted.
            val changes = if (oldMicList.isNotEmpty()) detectMicChanges(oldMicList, newMicList) else emptyList()
            // The new list is stored only after CurrentRoomCache has it and the diff is computed, so
            // micList always holds the capped list.
            micList = newMicList
            // The uid-to-seat snapshot is rebuilt before anything is posted, so sound-level and
            // emoji routing already use the new seats.
            rebuildMicMap(newMicList)
            LogHelper.d(
                "MicSeatChange",
                "micList\u5df2\u66f4\u65b0\u5230\u6700\u65b0\u72b6\u6001\uff0c\u5f53\u524d\u9ea6\u4f4d\u6570\u91cf\uff1a" + micList?.size.toString()
            )
            // Board scores are written into the seat objects before the list is posted.
            postMicListWithScore(newMicList)
            if (changes.isNotEmpty()) {
                // Seat events go out separately from the full list, and only when at least one
                // seat changed.
                micSeatChangeResultLiveData.postValue(MicSeatChangeResult(changes))
                LogHelper.d(
                    "MicSeatChange",
                    "[" + source + "] \u89e6\u53d1\u5c40\u90e8\u5237\u65b0\uff0c\u53d8\u5316\u6570\u91cf\uff1a" + changes.size
                )
            }
            // Runs last so getMicByMySelf already searches the new micList when deciding
            // microphone and publishing state.
            checkMicInitState()
        }
    }

    /**
     * clearFirst true replaces the whole map; false merges, overwriting uids that appear and
     * keeping the rest. Entries without a uid are skipped and a missing score counts as 0.
     * Example: {1:5, 2:8} merged with [{2:10}, {3:null}] gives {1:5, 2:10, 3:0}.
     */
    private fun ingestMicScores(list: List<RoomMicScore>?, clearFirst: Boolean = true) {
        if (clearFirst) {
            userScoreMap.clear()
        }
        if (list != null) {
            for (score in list) {
                val uid = score.uid
                if (uid != null) {
                    userScoreMap[uid] = score.score ?: 0L
                }
            }
        }
    }

    /**
     * Registers every forever-observer for the room. observeForever ignores lifecycles, so these
     * stay active until removeAllObservers detaches them through clearRoomData; LiveData delivers
     * to them on the main thread.
     */
    private fun initListener() {
        // Guards against registering a second copy of each observer, which would deliver every
        // event twice.
        if (isListenerInitialized) {
            return
        }
        // Set before registering; removeAllObservers resets it so the next room can register
        // again.
        isListenerInitialized = true

        // Each observer lives in a field because observeForever is not tied to a lifecycle. Only
        // the same instance can later be passed to removeObserver.
        // 麦位模式
        micModeUpdateObserver = Observer { mode ->
            _micModeLiveData.postValue(mode)
        }
        messageObserver = Observer { messages ->

            onMessages(messages)
        }
        RoomMessageManager.getInstance().messagesLive.observeForever(messageObserver!!)
        RoomMessageManager.getInstance().micNumModeLive.observeForever(micModeUpdateObserver!!)

        // Live seat updates go through the same handleUpdateMicList path as the cached list in
        // fullRoomInfo, tagged with a source name for the log.
        micListObserver = Observer { mics ->
            handleUpdateMicList("NimChatRoomMessageManager->MicRefresh", false, mics)
        }
        RoomMessageManager.getInstance().micListLive.observeForever(micListObserver!!)

        roomPropertyUpdateObserver = Observer { info ->
            responseRoomInfoUpdateLiveData.postValue(info)
        }
        RoomMessageManager.getInstance().roomInfoLive.observeForever(roomPropertyUpdateObserver!!)

        roomDecorateUpdateObserver = Observer { decorate ->
            roomDecorateUpdateLiveData.postValue(decorate)
        }
        RoomMessageManager.getInstance().roomDecorateLive.observeForever(roomDecorateUpdateObserver!!)

        roomLevelUpdateObserver = Observer { level ->
            roomLevelUpdateLiveData.postValue(level)
        }
        RoomMessageManager.getInstance().roomLevelLive.observeForever(roomLevelUpdateObserver!!)

        memberJoinObserver = Observer { joinRoom ->
            userJoinChatRoomAddToMembers(joinRoom)
        }
        RoomMessageManager.getInstance().joinRoomLive.observeForever(memberJoinObserver!!)

        //成员离开
        memberLeaveObserver = Observer { leaveMsg ->
            userLeaveChatRoomRemoveFromMembers(leaveMsg)
        }
        RoomMessageManager.getInstance().leaveRoomLive.observeForever(memberLeaveObserver!!)

        //成员上麦的邀请
        memberInviteMicOnObserver = Observer { inviteMsg ->
            chatRoomInviteMicOnOpera(inviteMsg)
        }
        RoomMessageManager.getInstance().inviteLive.observeForever(memberInviteMicOnObserver!!)

        memberInviteAcceptObserver = Observer { acceptMsg ->
            chatRoomInviteAccept(acceptMsg)
        }
        RoomMessageManager.getInstance().inviteAcceptedLive.observeForever(memberInviteAcceptObserver!!)

        memberInviteRejectObserver = Observer { rejectMsg ->
            chatRoomInviteReject(rejectMsg)
        }
        RoomMessageManager.getInstance().inviteRejectedLive.observeForever(memberInviteRejectObserver!!)

        // 用户被禁言
        userMuteObserver = Observer { muteMsg ->
            userMutedChatRoomUpdateLastMembers(muteMsg)
        }
        RoomMessageManager.getInstance().userMutedLive.observeForever(userMuteObserver!!)

        // Any emission, whatever its value, is handled as being kicked offline.
        userKickedOfflineObserver = Observer { offline ->
            userKickedOffline()
        }
        NimEventManager.getInstance().kickedOfflineLiveData.observeForever(userKickedOfflineObserver!!)

        // 用户解禁信息
        userUnMuteObserver = Observer { unMuteMsg ->
            userUnMutedChatRoomUpdateLastMembers(unMuteMsg)
        }
        RoomMessageManager.getInstance().userUnmutedLive.observeForever(userUnMuteObserver!!)

        // 用户踢出房间信息信息
        userKickROomObserver = Observer { kickMsg ->
            userKickChatRoomUpdateLastMembers(kickMsg)
        }
        RoomMessageManager.getInstance().leaveRoomSyncLive.observeForever(userKickROomObserver!!)

        //用户被封禁的退出直播间
        userBanKickOutRoomObserver = Observer { offline ->
            userBanKickOut()
        }
        // This kick signal comes from the voice engine rather than the room message manager, and
        // its value is ignored as well.
        ZegoVoiceManager.getInstance().kickOutLiveData.observeForever(userBanKickOutRoomObserver!!)
        // 用户被封禁的退出直播间 但是这个退出时关闭直播间的时候
        userBanKickOutRoomCloseObserver = Observer { roomCloseData ->
            userBanKickOutRoomClose(roomCloseData)
        }
        RoomMessageManager.getInstance().roomCloseLive.observeForever(userBanKickOutRoomCloseObserver!!)

        // 无感验证强制结束
        invisibleInspectionForceEndObserver = Observer { forceEndMsg ->
            forceEndMsg?.let { invisibleInspectionForceEnd(it) }
        }
        // Null force-end notices are skipped before the handler runs.
        RoomMessageManager.getInstance().inspectionForceEndLive.observeForever(invisibleInspectionForceEndObserver!!)

        // 礼物消息
        roomReceiverGiftObserver = Observer { giftMsg ->
            userReceiverGiftInfo(giftMsg)
        }
        RoomMessageManager.getInstance().sendGiftLive.observeForever(roomReceiverGiftObserver!!)
        // 礼物combo消息
        roomReceiverComboGiftObserver = Observer { giftMsg ->
            userReceiverComboGiftInfo(giftMsg)
        }
        RoomMessageManager.getInstance().comboGiftLive.observeForever(roomReceiverComboGiftObserver!!)

        // Balance syncs update the jackpot state; null syncs are skipped.
        roomLuckyJackpotStateUpdateObserver = Observer { stateMsg ->
            stateMsg?.let { updateLuckyJackpotStateFromBalanceSync(it) }
        }
        RoomMessageManager.getInstance().luckyJackpotBalanceLive.observeForever(roomLuckyJackpotStateUpdateObserver!!)

        // 房间申请
        memberInviteAdminObserver = Observer { adminMsg ->
            chatRoomInviteAdminOpera(adminMsg)
        }
        RoomMessageManager.getInstance().inviteAdminLive.observeForever(memberInviteAdminObserver!!)

        memberInviteAdminAcceptObserver = Observer { acceptMsg ->
            chatRoomInviteAdminAccept(acceptMsg)
        }
        RoomMessageManager.getInstance().inviteAdminAcceptedLive.observeForever(memberInviteAdminAcceptObserver!!)

        memberInviteAdminRejectObserver = Observer { rejectMsg ->
            chatRoomInviteAdminReject(rejectMsg)
        }
        RoomMessageManager.getInstance().inviteAdminRejectedLive.observeForever(memberInviteAdminRejectObserver!!)

        removeAdminObserver = Observer { removeMsg ->
            chatRoomRemoveAdminOpera(removeMsg)
        }
        RoomMessageManager.getInstance().adminRemovedLive.observeForever(removeAdminObserver!!)

        roomMusicPlayNotifyObserver = Observer { user ->
            chatRoomPlayMusicNotify(user)
        }
        RoomMessageManager.getInstance().musicPlayerLive.observeForever(roomMusicPlayNotifyObserver!!)

        // A score-start notice replaces the whole score map, because updateRoomScoreInfo runs here
        // with isPartial false.
        roomScoreStartLiveData = Observer { info ->
            updateRoomScoreInfo(info)
        }
        RoomMessageManager.getInstance().scoreStartLive.observeForever(roomScoreStartLiveData!!)

        // 房间分数
        roomScoreStopLiveData = Observer { stop ->
            updateRoomScoreStopResult(stop)
        }
        RoomMessageManager.getInstance().scoreStopLive.observeForever(roomScoreStopLiveData!!)

        // 房间分数
        roomScoreUpdateLiveData = Observer { data ->
            updateRoomScoreSynUpdate(data)
        }
        RoomMessageManager.getInstance().scoreSyncLive.observeForever(roomScoreUpdateLiveData!!)

        // The music and sound-level listeners go to ZegoVoiceManager directly; removeAllObservers
        // does not detach them, and clearRoomData clears the sound-level one separately.
        initMediaPlayerListener()

        initSoundLevelListener()
    }

    private fun onMessages(messages: ArrayList<BaseChatRoomMessage?>?) {
        // A null batch is ignored and null entries are dropped.
        val batch = messages?.filterNotNull() ?: return
        // 有清屏消息时 清空消息列表
        if (batch.any { msg -> msg is ChatRoomClearMessage }) {
            // The clear happens before the batch is added, so every message of that batch
            // survives, even ones that came before the clear. Example: a batch [A, Clear, B]
            // leaves the list as [A, Clear, B].
            messageList.clear()
        }
        // 处理表情信息：麦上用户的表情发到麦位，非道具表情不进消息列表
        val finalList = batch.filter { msg ->
            if (msg !is ChatRoomEmojiMessage) {
                return@filter true
            }
            val uid = msg.nimMessage.user?.user_info?.user_base_info?.uid?.toString() ?: ""
            // A sender not found in the seat snapshot, that is one not seated, keeps the emoji as
            // an ordinary chat line.
            val position = uidPositionSnapshot[uid] ?: return@filter true
            // tryEmit does not suspend; with 64 buffered slots and DROP_OLDEST a slow collector
            // loses old emoji events instead of holding up message handling.
            emojiMessageFlow.tryEmit(MicSeatChangeResult(emojiState = mapOf(position to msg)))
            // A seated sender's emoji is routed to the seat; only prop emojis also stay in the
            // chat list.
            msg.isPropEmoji()
        }

        // Despite its name this collects every message to be added, not only jackpot lines.
        var jackpotList = listOf<BaseChatRoomMessage>()
        finalList.forEach { msg ->
            if (msg is ChatRoomGiftComboLuckJackpotMessage) {
                // jackpot 消息只在可显示时加入
                if (shouldDisplayJackpotMessageNow(msg)) {
                    // A jackpot line that has to wait is left out here;
                    // dispatchNextPendingJackpotMessage adds it later unless it expires or was
                    // dropped.
                    jackpotList = jackpotList + msg
                }
            } else {
                jackpotList = jackpotList + msg
            }
        }

        if (jackpotList.isNotEmpty()) {
            addMessagesToList(jackpotList)
        }
    }

    private fun isFollowRoomOwnerGuideMessage(item: BaseChatRoomMessage): Boolean {
        return item is ChatRoomFollowRoomOwnerMessage
    }

    private fun initMediaPlayerListener() {
        // Every engine event updates the cached play state and is then forwarded to the single
        // progress listener, if one is set.
        zegoVoiceManager.addMusicListener(object : PlaybackListener {
            override fun onIdle() {
                // Idle and load failure clear the track; loading, loaded, paused and completed
                // keep the current track but report it as not playing.
                updateRoomMusicPlayState(null, false)
                mediaPlayerProgressListener?.onIdle()
            }

            override fun onLoading() {
                updateRoomMusicPlayState(zegoVoiceManager.getCurrentMusic(), false)
                mediaPlayerProgressListener?.onLoading()
            }

            override fun onLoadSuccess() {
                updateRoomMusicPlayState(zegoVoiceManager.getCurrentMusic(), false)
                mediaPlayerProgressListener?.onLoadSuccess()
            }

            override fun onLoadFailed(errorCode: Int) {
                LogHelper.d(tag, "Music Load failed, errorCode: $errorCode")
                updateRoomMusicPlayState(null, false)
                mediaPlayerProgressListener?.onLoadFailed(errorCode)
            }

            override fun onPlaying() {
                // Only onPlaying reports isPlaying true.
                updateRoomMusicPlayState(zegoVoiceManager.getCurrentMusic(), true)
                mediaPlayerProgressListener?.onPlaying()
            }

            override fun onPaused() {
                updateRoomMusicPlayState(zegoVoiceManager.getCurrentMusic(), false)
                mediaPlayerProgressListener?.onPaused()
            }

            override fun onCompleted() {
                updateRoomMusicPlayState(zegoVoiceManager.getCurrentMusic(), false)
                mediaPlayerProgressListener?.onCompleted()
            }

            // Progress is forwarded but not stored, so only the listener sees it.
            override fun onPlayingProgress(currentSecond: Long, totalSecond: Long) {
                mediaPlayerProgressListener?.onPlayingProgress(currentSecond, totalSecond)
            }
        })
    }

    private fun initSoundLevelListener() {
        // Both sides use a threshold of 2f: a level of 5.3 marks the seat as speaking and 1.9 as
        // quiet. Results are keyed by seat position, not by uid.
        ZegoVoiceManager.getInstance().setSoundLevelListener(object : SoundLevelListener {
            override fun onCapturedSoundLevelUpdate(soundLevel: Float) {
                val mySelfSoundLevelMap = mutableMapOf<Int, Boolean>()
                val micSeatChangeResult = MicSeatChangeResult(emptyList(), speakingStates = mySelfSoundLevelMap)
                // Nothing is posted for the local user unless they hold a seat.
                mySelfMic?.position?.apply {
                    // muted is true when the level is at least 2f, and that value is what the seat
                    // map receives.
                    val muted = soundLevel >= 2f
                    mySelfSoundLevelMap[this] = muted
                    if(muted){
                        // Every captured level at or above the threshold stores the current epoch
                        // second as the session id.
                        CurrentRoomCache.getInstance().setSessionId(System.currentTimeMillis() / 1000)
                    }
                }

                if (mySelfSoundLevelMap.isNotEmpty()) {
                    _mySelfSoundLevelLiveData.postValue(micSeatChangeResult)
                }
            }

            override fun onRemoteSoundLevelUpdate(soundLevels: HashMap<String, Float>) {
                if (soundLevels.isEmpty()) {
                    return
                }
                val otherSoundLevelMap = mutableMapOf<Int, Boolean>()
                for ((uid, soundLevel) in soundLevels) {
                    // Streams whose uid is not in the seat snapshot are skipped, so only seated
                    // speakers are reported.
                    uidPositionSnapshot[uid]?.let { position ->
                        otherSoundLevelMap[position] = soundLevel >= 2f
                    }
                }
                if (otherSoundLevelMap.isNotEmpty()) {
                    val micSeatChangeResult = MicSeatChangeResult(emptyList(), speakingStates = otherSoundLevelMap)
                    _otherSoundLevelLiveData.postValue(micSeatChangeResult)
                }
            }
        })
    }

    /**
     * Only a force-end addressed to the signed-in user, in a room where isTitleSet holds and an IM
     * room id exists, triggers the forced exit.
     */
    private fun invisibleInspectionForceEnd(data: NimCustomMessageInvisibleInspectionForceEnd) {
        // 检查是否是自己的操作，只有自己才处理强制离房
        val forceEndData = data.invisible_inspection_force_end ?: return
        // A uid that does not parse as a number is ignored.
        val targetUid = forceEndData.uid?.toLongOrNull() ?: return

        if (!UserSessionManager.getInstance().isCurrentUser(targetUid)) {
            // 不是自己的强制结束，忽略
            return
        }
        if (!CurrentRoomCache.getInstance().isTitleSet) return
        val currentRid = CurrentRoomCache.getInstance().getImRid() ?: return

        // 强制离房退出
        InspectionStatusRepository.clearInspections(null)
        // Inspections are cleared and the room exited through RoomManager before local state is
        // wiped; the notice is posted last.
        RoomManager.getInstance().forceExitInvisibleInspectionRoom(currentRid, null)
        clearRoomData()
        invisibleInspectionForceEndLiveData.postValue(forceEndData)
    }

    /**
     * 重新加载的房间信息是否属于当前房间
     */
    private fun isReloadRoomInfoForCurrentRoom(info: ResponseRoomReloadInfo?, roomId: Long): Boolean {
        // Example: with the cached rid at 0 nothing counts as current; with 88 cached and 88
        // requested, a response rid of 0 or 88 matches and 99 does not. The response rid is taken
        // from join_room_info first, then room_property.
        val currentRoomId = CurrentRoomCache.getInstance().getRid()
        if (currentRoomId <= 0L || currentRoomId != roomId) {
            return false
        }
        // 没有房间ID时视为当前房间
        val rid = info?.join_room_data?.join_room_info?.rid
            ?: info?.join_room_data?.room_property?.rid
            ?: 0L
        return rid <= 0L || rid == roomId
    }

    ///////////////////////////////////////////////////////////////////////////
    // 发送礼物，引导关注
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 加入房间之后 引导关注和送礼
     */
    private fun joinRoomGuide() {
        val isOwner = CurrentRoomCache.getInstance().isOwner
        val isOwnerFollowed = CurrentRoomCache.getInstance().isOwnerFollowed
        // 不是主播 并且被没关注的时候
        if (!isOwner && !isOwnerFollowed) {
            // Only non-owners who have not followed the owner get the follow guide.
            userJoinChatRoomGuideFollowDelay()
        }
        // 发送礼物 引导
        val isSendGift = CurrentRoomCache.getInstance().isSendGift
        // Independently, non-owners who have not sent a gift get the send-gift guide.
        if (!isOwner && !isSendGift) {
            userJoinChatRoomGuideSendGiftDelay()
        }
    }

    /**
     * Callers get onLoading synchronously before the request; onSuccess or onError then arrives on
     * the main thread.
     */
    interface OnInviteResultCallback {
        fun onSuccess()
        fun onError(errorMsg: String?)
        fun onLoading()
    }


    private fun micInvitePersonCardResult(data: Any?): Boolean {
        return true
    }

    private fun micInviteRejectSuccess(callback: OnInviteResultCallback?, response: BaseResponse<*>) {
        if (response.isSuccess) {
            callback?.onSuccess()
        } else {
            callback?.onError(response.message)
        }
    }

    private fun micInviteRejectError(callback: OnInviteResultCallback?, throwable: Throwable) {
        callback?.onError(throwable.message)
    }

    private fun micJoinResult(data: Any): Boolean {
        return true
    }

    private fun micKickResult(data: Any): Boolean {
        return true
    }

    private fun micLeaveResult(data: Any): Boolean {
        return true
    }

    private fun micLockResult(data: Any): Boolean {
        return true
    }

    private fun micMuteResult(data: Any?): Boolean {
        return true
    }

    private fun muteRoomUserResult(data: Any?): Boolean {
        return true
    }

    /**
     * Applies scores in place, then posts the same list.
     */
    private fun postMicListWithScore(mics: List<ResponseRoomMic>?) {
        val micsWithScores = applyScoresToMics(mics)
        responseRoomMicListLiveData.postValue(micsWithScores)
    }

    /**
     * Each value is stored in its field before posting, so isScoreBoardVisible, applyScoresToMics
     * and roleChangeRefreshRoomScoreInfo read what the board last showed. Each call posts a
     * complete RoomScoreBoardUiState rather than a patch.
     */
    fun pushScoreBoardState(
        source: String,
        scoreBoardVisible: Boolean,
        tempScoreTimeText: String,
        scoreModeValue: Int,
        tempCountDownFinished: Boolean = false,
        restartVisible: Boolean = false,
        closeVisible:Boolean = false
    ) {
        LogHelper.info("NBruceTag","")

        if(source != "stopRoomScoreTicker"){
            LogHelper.info("NBruceTag","---------->score log----------")
            LogHelper.info("NBruceTag","Tag："+source)
            LogHelper.info("NBruceTag","IsShow："+scoreBoardVisible)
            LogHelper.info("NBruceTag","Time："+tempScoreTimeText)
            LogHelper.info("NBruceTag","Model："+TimerMode.fromValue(scoreModeValue).name)
            LogHelper.info("NBruceTag","CountDownFinished："+tempCountDownFinished)
            LogHelper.info("NBruceTag","ShowRestart："+restartVisible)
            LogHelper.info("NBruceTag","isClose："+closeVisible)
        }
        else{
            LogHelper.info("NBruceTag","stop->start！")
        }
        this.scoreBoardVisible = scoreBoardVisible
        this.tempScoreTimeText = tempScoreTimeText
        this.scoreModeValue = scoreModeValue
        this.tempCountDownFinished = tempCountDownFinished
        roomScoreBoardUiLiveData.postValue(
            RoomScoreBoardUiState(
                visible = scoreBoardVisible,
                timeText = tempScoreTimeText,
                startMode = scoreModeValue,
                countDownFinished = tempCountDownFinished,
                showRestart = restartVisible,
                showCloseBtn = closeVisible
            )
        )
    }

    /**
     * The duration is read from file metadata in milliseconds and truncated to whole seconds:
     * 215,900 ms gives 215. A missing or unreadable value yields 0, and the retriever is released
     * in every case with release errors ignored.
     */
    private fun readAudioDurationSeconds(file: File): Long {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            val durationMs = retriever.extractMetadata(
                MediaMetadataRetriever.METADATA_KEY_DURATION
            )?.toLongOrNull() ?: 0L
            durationMs / 1000
        } catch (e: Exception) {
            LogHelper.error(tag, "解析音频时长失败: ${file.name}, ${e.message}")
            0L
        } finally {
            try {
                retriever.release()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * 后台刷新礼物列表的结果处理
     */
    private fun refreshGiftListInBackgroundSuccess(response: BaseResponse<ResponseGiftData>, display: Int) {
        // Only a successful response with data replaces the cache; on failure the previously
        // cached list stays.
        if (response.isSuccess && response.data != null) {
            // 更新缓存
            updateCachedGiftList(display, response.data)
            LogHelper.info(tag, "后台刷新礼物列表成功, display: $display")
        } else {
            LogHelper.error(tag, "后台刷新礼物列表失败: ${response.message}, display: $display")
        }
    }

    private fun refreshGiftListInBackgroundError(throwable: Throwable, display: Int) {
        LogHelper.error(tag, "后台刷新礼物列表异常: ${throwable.message}, display: $display")
    }

    /**
     * Each removal passes the instance that was registered, which is why the observers are kept in
     * fields. Afterwards every field is nulled and the init flag reset, so initListener can
     * register fresh observers.
     */
    private fun removeAllObservers() {
        messageObserver?.let {
            RoomMessageManager.getInstance().messagesLive.removeObserver(
                it
            )
        }
        micListObserver?.let {
            RoomMessageManager.getInstance().micListLive.removeObserver(it) }
        roomPropertyUpdateObserver?.let {
            RoomMessageManager.getInstance().roomInfoLive.removeObserver(
                it
            )
        }
        roomDecorateUpdateObserver?.let {
            RoomMessageManager.getInstance().roomDecorateLive.removeObserver(
                it
            )
        }
        roomLevelUpdateObserver?.let {
            RoomMessageManager.getInstance().roomLevelLive.removeObserver(
                it
            )
        }
        memberJoinObserver?.let {
            RoomMessageManager.getInstance().joinRoomLive.removeObserver(
                it
            )
        }
        memberLeaveObserver?.let {
            RoomMessageManager.getInstance().leaveRoomLive.removeObserver(
                it
            )
        }
        memberInviteMicOnObserver?.let {
            RoomMessageManager.getInstance().inviteLive.removeObserver(
                it
            )
        }
        memberInviteAcceptObserver?.let {
            RoomMessageManager.getInstance().inviteAcceptedLive.removeObserver(
                it
            )
        }
        memberInviteRejectObserver?.let {
            RoomMessageManager.getInstance().inviteRejectedLive.removeObserver(
                it
            )
        }
        userMuteObserver?.let {
            RoomMessageManager.getInstance().userMutedLive.removeObserver(
                it
            )
        }
        userUnMuteObserver?.let {
            RoomMessageManager.getInstance().userUnmutedLive.removeObserver(
                it
            )
        }
        userKickedOfflineObserver?.let {
            NimEventManager.getInstance().kickedOfflineLiveData.removeObserver(
                it
            )
        }
        userKickROomObserver?.let {
            RoomMessageManager.getInstance().leaveRoomSyncLive.removeObserver(
                it
            )
        }
        userBanKickOutRoomObserver?.let {
            ZegoVoiceManager.getInstance().kickOutLiveData.removeObserver(
                it
            )
        }
        userBanKickOutRoomCloseObserver?.let {
            RoomMessageManager.getInstance().roomCloseLive.removeObserver(
                it
            )
        }
        invisibleInspectionForceEndObserver?.let {
            RoomMessageManager.getInstance().inspectionForceEndLive.removeObserver(
                it
            )
        }
        roomReceiverGiftObserver?.let {
            RoomMessageManager.getInstance().sendGiftLive.removeObserver(
                it
            )
        }
        roomReceiverComboGiftObserver?.let {
            RoomMessageManager.getInstance().comboGiftLive.removeObserver(
                it
            )
        }
        roomLuckyJackpotStateUpdateObserver?.let {
            RoomMessageManager.getInstance().luckyJackpotBalanceLive.removeObserver(
                it
            )
        }
        micModeUpdateObserver?.let {
            RoomMessageManager.getInstance().micNumModeLive.removeObserver(
                it
            )
        }
        memberInviteAdminObserver?.let {
            RoomMessageManager.getInstance().inviteAdminLive.removeObserver(
                it
            )
        }
        removeAdminObserver?.let {
            RoomMessageManager.getInstance().adminRemovedLive.removeObserver(
                it
            )
        }
        roomMusicPlayNotifyObserver?.let {
            RoomMessageManager.getInstance().musicPlayerLive.removeObserver(
                it
            )
        }
        memberInviteAdminAcceptObserver?.let {
            RoomMessageManager.getInstance().inviteAdminAcceptedLive.removeObserver(
                it
            )
        }
        memberInviteAdminRejectObserver?.let {
            RoomMessageManager.getInstance().inviteAdminRejectedLive.removeObserver(
                it
            )
        }
        roomScoreStartLiveData?.let {
            RoomMessageManager.getInstance().scoreStartLive.removeObserver(
                it
            )
        }
        roomScoreStopLiveData?.let {
            RoomMessageManager.getInstance().scoreStopLive.removeObserver(
                it
            )
        }
        roomScoreUpdateLiveData?.let {
            RoomMessageManager.getInstance().scoreSyncLive.removeObserver(
                it
            )
        }
        this.messageObserver = null
        this.micListObserver = null
        this.roomPropertyUpdateObserver = null
        this.roomDecorateUpdateObserver = null
        this.roomLevelUpdateObserver = null
        this.memberJoinObserver = null
        this.memberLeaveObserver = null
        this.memberInviteMicOnObserver = null
        this.memberInviteAcceptObserver = null
        this.memberInviteRejectObserver = null
        this.memberInviteAdminObserver = null
        this.memberInviteAdminAcceptObserver = null
        this.memberInviteAdminRejectObserver = null
        this.removeAdminObserver = null
        this.roomMusicPlayNotifyObserver = null
        this.roomScoreStartLiveData = null
        this.roomScoreStopLiveData = null
        this.roomScoreUpdateLiveData = null
        this.userMuteObserver = null
        this.userUnMuteObserver = null
        this.userKickedOfflineObserver = null
        this.userKickROomObserver = null
        this.userBanKickOutRoomObserver = null
        this.userBanKickOutRoomCloseObserver = null
        this.invisibleInspectionForceEndObserver = null
        this.roomReceiverGiftObserver = null
        this.roomReceiverComboGiftObserver = null
        this.roomLuckyJackpotStateUpdateObserver = null
        this.isListenerInitialized = false
        this.micModeUpdateObserver = null
    }

    /**
     * Posts only when a guide line was actually removed.
     */
    private fun removeFollowRoomOwnerGuideMessage() {
        val removed = messageList.removeAll { item -> isFollowRoomOwnerGuideMessage(item) }
        if (removed) {
            LogHelper.info("MembersTag", "已删除关注房主引导消息")
            messageListLiveData.postValue(messageList.toList())
        }
    }

    /**
     * The reload's tag id is written into the room property before the join data is stored, and
     * fullRoomInfo then reposts room info, seat mode, seats and permissions from that stored data.
     */
    private fun resetNewRoomInfo(info: ResponseRoomReloadInfo?) {
        if (info == null) return
        info.join_room_data?.let { joinRoomData ->
            info.tag?.id?.toInt()?.let { tagId ->
                joinRoomData.room_property?.tag_id = tagId
            }
            CurrentRoomCache.getInstance().updateRoomJoin(joinRoomData)
            fullRoomInfo("resetNewRoomInfo()", false)
        }
        // Online count and server member list are updated even when the reload carries no join
        // data.
        onlineUserNum = info.online_user_num
        lastOnlineUserList = info.user_list
        onlineMemberUpdateLiveData.postValue(true)
    }

    /**
     * Leaves permissionManager untouched when no join data is cached.
     */
    private fun resetUserRoomRole() {
        val joinRoomData = CurrentRoomCache.getInstance().roomJoin ?: return
        val role = UserRole.fromValue(joinRoomData.role)
        permissionManager = PermissionSet(RolePermissions.getPermissions(role))
    }

    /**
     * Example: song.mp3 gives song; a file named .mp3 has nothing before its dot, so the full name
     * .mp3 is used.
     */
    private fun resolveMusicName(file: File): String {
        val nameWithoutExtension = file.nameWithoutExtension
        if (!nameWithoutExtension.isNullOrBlank()) {
            return nameWithoutExtension
        }
        return file.name
    }

    /**
     * Replaces any running window with a fresh 10-second one; when it ends the next waiting line
     * is shown. viewModelScope cancels it when the view model is cleared.
     */
    private fun scheduleNextJackpotMessage() {
        jackpotMessageDispatchJob?.cancel()
        jackpotMessageDispatchJob = viewModelScope.launch {
            kotlinx.coroutines.delay(JACKPOT_DISPLAY_MS)
            dispatchNextPendingJackpotMessage()
        }
    }

    // 没有正在展示的 Jackpot 消息时立即展示，否则进入等待队列（队列满则丢弃）
    private fun shouldDisplayJackpotMessageNow(message: ChatRoomGiftComboLuckJackpotMessage): Boolean {
        // Expired entries are purged first so they neither block immediate display nor take queue
        // slots.
        dropExpiredPendingJackpotMessages()
        // Idle means no window running and nothing waiting; the line is shown now and opens its
        // own window.
        if (jackpotMessageDispatchJob == null && pendingJackpotMessages.isEmpty()) {
            scheduleNextJackpotMessage()
            return true
        }
        // Three lines already waiting: the new one is dropped.
        if (pendingJackpotMessages.size >= JACKPOT_PENDING_MAX_SIZE) {
            LogHelper.i(tag, "Jackpot公屏等待队列已满，丢弃新消息")
            return false
        }
        // Example: J1 shows at t=0; J2 arriving at t=2 s waits and is shown at t=10 s, when J1's
        // window ends.
        pendingJackpotMessages.offer(PendingJackpotMessage(message, SystemClock.elapsedRealtime()))
        return false
    }

    /**
     * Example: 305 messages after an append lose the 5 oldest from the front, leaving the newest
     * 300.
     */
    private fun trimMessageListIfNeeded() {
        if (messageList.size > 300) {
            val removeCount = messageList.size - 300
            repeat(removeCount) {
                if (messageList.isNotEmpty()) {
                    messageList.removeAt(0)
                }
            }
            LogHelper.i(tag, "公屏消息列表超过 300 条，已移除最旧的 $removeCount 条消息")
        }
    }

    private fun updateMessageInList(index: Int, message: BaseChatRoomMessage) {
        if (index >= 0 && index < messageList.size) {
            messageList[index] = message
            messageListLiveData.postValue(messageList.toList())
        }
    }

    private fun upMicStartPublishing() {
        ZegoVoiceManager.getInstance().startPublishing()
    }

    /**
     * Stores the switch, mutes the engine microphone when the switch is off, and posts with
     * setValue, so callers must be on the main thread.
     */
    private fun updateMicrophoneOpenState(microphoneOpen: Boolean) {
        this.microphoneOpen = microphoneOpen
        ZegoVoiceManager.getInstance().muteMicrophone(!microphoneOpen)
        mySelfMicrophoneOpenStateLiveData.value = microphoneOpen
    }

    /**
     * Every cached gift list is replaced by a copy carrying the new jackpot state, so
     * getCachedGiftList returns lists that match the live state.
     */
    private fun updateCachedLuckyJackpotState(state: LuckyJackpotState) {
        for (entry in cachedGiftListMap.entries) {
            entry.setValue(entry.value.copy(lucky_jackpot_state = state))
        }
    }

    /**
     * A null or blank balance changes nothing. Other fields merge: a null argument keeps the
     * previous value, and enabled is set to true whenever a balance arrives. Example: state at
     * level 3 with version 7 receiving balance 900, version 8 and no level becomes balance 900,
     * version 8, level 3.
     */
    private fun updateLuckyJackpotBalanceState(
        jackpotBalance: String?,
        stateVersion: Long?,
        bigAreaId: Int?,
        currentLevel: Int?
    ) {
        val normalizedBalance = jackpotBalance?.takeIf { it.isNotBlank() } ?: return
        val currentValue = luckyJackpotStateLiveData.value
        val currentState = currentValue ?: LuckyJackpotState()
        val nextState = currentState.copy(
            big_area_id = bigAreaId ?: currentValue?.big_area_id,
            current_level = currentLevel ?: currentValue?.current_level,
            balance_amount = normalizedBalance,
            state_version = stateVersion?.toString() ?: currentValue?.state_version,
            enabled = true
        )
        // Both the LiveData and the cached gift lists get the same state.
        updateLuckyJackpotState(nextState)
        updateCachedLuckyJackpotState(nextState)
    }

    private fun updateLuckyJackpotStateFromBalanceSync(data: LuckyJackpotBalanceSyncData) {
        // Balance syncs carry no level, so current_level keeps its previous value.
        updateLuckyJackpotBalanceState(
            jackpotBalance = data.jackpot_balance,
            stateVersion = data.state_version,
            bigAreaId = data.big_area_id,
            currentLevel = null
        )
    }

    private fun updateLuckyJackpotStateFromSignal(info: NimCustomMessageSendGiftInfo) {
        // Only rewards with reward_source 1 update the jackpot; any other reward, or none, leaves
        // it untouched.
        val jackpotReward = info.reward_info?.takeIf { it.reward_source == 1 } ?: return
        updateLuckyJackpotBalanceState(
            jackpotBalance = jackpotReward.jackpot_pool_after,
            stateVersion = jackpotReward.jackpot_state_version,
            bigAreaId = null,
            currentLevel = jackpotReward.jackpot_level
        )
    }

    // ==================== 比分相关操作 ====================

    private fun roleChangeRefreshRoomScoreInfo() {
        // After a role change the three visibility flags are recomputed with the new permissions,
        // while time text, mode and countdown flag are re-pushed as last shown.
        val showScoreState = getScoreShowState()
        val showRestartState = getScoreShowRestartState()
        val showCloseState = getScoreCloseShowState()
        pushScoreBoardState(
            source = "RoleChange->",
            scoreBoardVisible = showScoreState,
            tempScoreTimeText = tempScoreTimeText,
            scoreModeValue = scoreModeValue,
            tempCountDownFinished = tempCountDownFinished,
            restartVisible = showRestartState,
            closeVisible = showCloseState
        )
    }

    /*
     * 初始化房间比分信息
     * 根据房间比分状态推送比分面板，并按计时模式启动倒计时或正计时定时器
     */
    private fun startRoomScoreTicker(
        info: ResponseRoomScoreInfo,
    ) {
        // Pushes the board for the given data and, for timed modes, starts a loop that re-pushes
        // every second. Callers cancel the previous ticker before calling.
        val timerMode: TimerMode = TimerMode.fromValue(info.start_mode) ?: TimerMode.NONE
        val startTime: Long = info.start_time
        val endTime: Long = info.end_time
        val hasScoreBoardPermission: Boolean = permissionManager?.has(Permissions.ROOM_CONSOLE_SCORE_BOARD) == true
        // The board counts as started for its mode: COUNT_DOWN needs an end time, MANUAL a start
        // time, NONE nothing.
        val hasScoreHistory: Boolean = when (timerMode) {
            TimerMode.COUNT_DOWN -> endTime > 0
            TimerMode.MANUAL -> startTime > 0
            TimerMode.NONE -> true
        }
        // A closed board is hidden and no ticker starts.
        if (!info.is_open) {
            pushScoreBoardState(
                source = "Score Close->",
                scoreBoardVisible = false,
                tempScoreTimeText = "",
                scoreModeValue = TimerMode.NONE.value,
                tempCountDownFinished = true,
                restartVisible = false,
                closeVisible = false
            )
            return
        }
        // An open board that has not started is hidden as well.
        if (!hasScoreHistory) {
            pushScoreBoardState(
                source = "Score Open！[No History]",
                scoreBoardVisible = false,
                tempScoreTimeText = "",
                scoreModeValue = TimerMode.NONE.value,
                tempCountDownFinished = true,
                restartVisible = false,
                closeVisible = false
            )
            return
        }
        // An open, started board is first shown idle with restart and close buttons, its
        // visibility following the permission. For MANUAL and COUNT_DOWN this is replaced right
        // away by the running state below; for NONE it stays.
        val timeText = ResourceHelper.getStr(R.string.room_score_not_timing)
        pushScoreBoardState(
            source = "Score Open！[Has History]",
            scoreBoardVisible = hasScoreBoardPermission,  // 这里要根据权限来才能显示
            tempScoreTimeText = timeText,
            scoreModeValue = TimerMode.NONE.value,
            tempCountDownFinished = true,
            restartVisible = true,  // 这里应该显示重新开始按钮
            closeVisible = true
        )
        if (timerMode == TimerMode.NONE) return
        // Server times are in seconds, so the clock is converted too.
        val currentTime: Long = System.currentTimeMillis() / 1000
        val initDurationSeconds: Long = when (timerMode) {
            // Example: end_time 1,000 and now 940 give 60 seconds left, and a past end gives 0.
            // For MANUAL, start 900 and now 940 give 40 seconds elapsed.
            TimerMode.COUNT_DOWN -> max(0L, endTime - currentTime)
            TimerMode.MANUAL -> max(0L, currentTime - startTime)
            else -> 0L
        }
        val initialTimeText: String = if (timerMode == TimerMode.COUNT_DOWN) {
            ResourceHelper.getFormattedString(R.string.room_score_countdown, TimeFormatUtil.formatDuration(initDurationSeconds))
        } else {
            ResourceHelper.getFormattedString(R.string.room_score_elapsed, TimeFormatUtil.formatDuration(initDurationSeconds))
        }
        // The running board is visible whatever the permission, while the close button follows it.
        pushScoreBoardState(
            source = "StartTicker-Initial",
            scoreBoardVisible = true,
            tempScoreTimeText = initialTimeText,
            scoreModeValue = timerMode.value,
            tempCountDownFinished = false,
            restartVisible = false,
            closeVisible = hasScoreBoardPermission
        )
        roomScoreTickerJob = viewModelScope.launch {
            // The permission is read once when the loop starts; a later role change reaches the
            // ticker's pushes only after it is restarted.
            val closeVisible: Boolean = permissionManager?.has(Permissions.ROOM_CONSOLE_SCORE_BOARD) == true
            while (true) {
                val currentTime = System.currentTimeMillis() / 1000
                when (timerMode) {
                    TimerMode.COUNT_DOWN -> {
                        // Example: end_time 1,000 reached at 1,000 pushes a final zero countdown
                        // with the restart button and ends the loop.
                        if (currentTime >= endTime) {
                            pushScoreBoardState(
                                source = "Tick->End",
                                scoreBoardVisible = true,
                                tempScoreTimeText = ResourceHelper.getFormattedString(
                                    R.string.room_score_countdown,
                                    TimeFormatUtil.formatDuration(0L)
                                ),
                                scoreModeValue = timerMode.value,
                                tempCountDownFinished = true,
                                restartVisible = true,
                                closeVisible = closeVisible
                            )

                            break
                        }
                        val remaining = max(0L, endTime - currentTime)
                        pushScoreBoardState(
                            source = "Tick->Running",
                            scoreBoardVisible = true,
                            tempScoreTimeText = ResourceHelper.getFormattedString(
                                R.string.room_score_countdown,
                                TimeFormatUtil.formatDuration(remaining)
                            ),
                            scoreModeValue = timerMode.value,
                            tempCountDownFinished = false,
                            restartVisible = false,
                            closeVisible = closeVisible
                        )
                    }

                    // MANUAL counts up with no end; only cancelling the job stops it.
                    TimerMode.MANUAL -> {
                        val elapsed = max(0L, currentTime - startTime)
                        pushScoreBoardState(
                            source = "Tick->Running",
                            scoreBoardVisible = true,
                            tempScoreTimeText = ResourceHelper.getFormattedString(
                                R.string.room_score_elapsed,
                                TimeFormatUtil.formatDuration(elapsed)
                            ),
                            scoreModeValue = timerMode.value,
                            tempCountDownFinished = false,
                            restartVisible = false,
                            closeVisible = closeVisible
                        )
                    }

                    else -> break
                }
                // One update per second; cancelling the job takes effect at this delay.
                kotlinx.coroutines.delay(1000)
            }
        }
    }

    /*
    * 停止房间比分信息
    * */
    private fun stopRoomScoreTicker(stopScore: ResponseRoomScoreStop?) {
        // The ticker stops before any state is pushed, so a pending tick cannot overwrite the
        // stopped board.
        roomScoreTickerJob?.cancel()
        roomScoreTickerJob = null
        //计时停止后，map集合要清空，否则会产生脏数据
        val closeVisible: Boolean = permissionManager?.has(Permissions.ROOM_CONSOLE_SCORE_BOARD) == true
        val scoreIsOpen: Boolean
        var isStopData: Boolean = true
        // A null stop notice, as clearRoomData sends, hides the board and clears the scores.
        if (stopScore == null) {
            //在这里清空比分显示
            pushScoreBoardState(
                source = "Clear->Stop",
                scoreBoardVisible = false,
                tempScoreTimeText = "",
                scoreModeValue = TimerMode.NONE.value,
                tempCountDownFinished = true,
                restartVisible = false,
                closeVisible = false
            )
        } else {
            // When the board stays open after the stop, scores are kept and the board shows idle
            // with restart and close; isScoreBoardVisible is then false because the mode is NONE,
            // so seats show -1 anyway.
            scoreIsOpen = stopScore.end_room_mic_score?.room_mic_score_data?.is_open == true
            if (!scoreIsOpen) {
                pushScoreBoardState(
                    source = "Stop->ScoreIsOpen:false",
                    scoreBoardVisible = false,
                    tempScoreTimeText = "",
                    scoreModeValue = TimerMode.NONE.value,
                    tempCountDownFinished = true,
                    restartVisible = false,
                    closeVisible = false
                )
            } else {
                pushScoreBoardState(
                    source = "Stop->ScoreIsOpen:true",
                    scoreBoardVisible = closeVisible,
                    tempScoreTimeText = ResourceHelper.getStr(R.string.room_score_not_timing),
                    scoreModeValue = TimerMode.NONE.value,
                    tempCountDownFinished = true,
                    restartVisible = true,
                    closeVisible = true
                )
                isStopData = false
            }
        }
        if (isStopData) {
            userScoreMap.clear()
        }
        // Reposts the current seats so they drop or keep scores per the new board state; if no
        // seat list has been posted yet, an empty list is posted.
        postMicListWithScore(responseRoomMicListLiveData.value)
    }
    /**
     * setValue, so main thread only.
     */
    private fun updateMySelfOnMicState(state: Boolean) {
        mySelfOnMic = state
        mySelfOnMicLiveData.value = mySelfOnMic
    }
    /**
     * The engine speaker is muted when the switch is off, and speakerIsCloseStateLiveData receives
     * speakerIsOpen.
     */
    private fun updateSpeakerIsOpenState(state: Boolean) {
        LogHelper.log("")
        speakerIsOpen = state
        ZegoVoiceManager.getInstance().muteSpeaker(!speakerIsOpen)
        speakerIsCloseStateLiveData.value = speakerIsOpen
    }

    /**
     * 用于更新房间信息
     * 如果更新头像,则上传到OSS,在进行更新房间信息请求
     */
    private fun updateRoomInfoUploadToken(avatar: String, stsResp: BaseResponse<RespAliyunUploadSign>): Observable<String> {
                    // Configures the upload client with the STS data, then wraps the callback
                    // upload in an Observable that emits the uploaded URL, empty when none came
                    // back, and completes, or fails with the error text. Nothing is emitted once
                    // the subscriber has disposed.
                    AliyunUploadManager.getInstance()
                        .initOssClient(stsResp.data as RespAliyunUploadSign)
                    return Observable.create<String> { emitter ->
                        AliyunUploadManager.getInstance()
                            .uploadFile(avatar, null, object : UploadProgressCallback(avatar) {
                                override fun onFailure(errorMsg: String?) {
                                    if (!emitter.isDisposed) {
                                        emitter.onError(Throwable(errorMsg))
                                    }
                                }

                                override fun onSuccess(imgPathName: String?, imgUrl: String?) {
                                    if (!emitter.isDisposed) {
                                        emitter.onNext(imgUrl ?: "")
                                        emitter.onComplete()
                                    }
                                }
                            })
                    }
    }

    private fun updateRoomInfoPropertyRequest(
        roomProperty: UpdateRoomPropertyRequest,
        model: ChatRoomViewModel,
        avatarUrl: String
    ): Observable<BaseResponse<ResponseRoomInfo>> {
                // An empty URL leaves the request's cover as the caller set it.
                if (!TextUtils.isEmpty(avatarUrl)) {
                    roomProperty.cover = avatarUrl
                }
                return model.roomRepository.updateRoomProperty(roomProperty)
    }

    /**
     * A new cover is stored through setRoomPropertyManual, other edits through
     * setRoomProperty(false, ...); on success the full response goes to
     * updateRoomPropertyLiveData, otherwise its message as an error.
     */
    private fun updateRoomInfoResult(avatar: String?, model: ChatRoomViewModel, response: BaseResponse<ResponseRoomInfo>) {
                if (response.isSuccess) {
                    if (!TextUtils.isEmpty(avatar)) {
                        CurrentRoomCache.getInstance()
                            .setRoomPropertyManual(response.data)
                    } else {
                        CurrentRoomCache.getInstance().setRoomProperty(false, response.data)
                    }
                    model.updateRoomPropertyLiveData.setValue(NetStatus.success<BaseResponse<ResponseRoomInfo>>(response))
                } else {
                    model.updateRoomPropertyLiveData.value = NetStatus.error<BaseResponse<ResponseRoomInfo>>(response.message)
                }
    }

    private fun updateRoomInfoOnError(model: ChatRoomViewModel, e: Throwable) {
                model.updateRoomPropertyLiveData.value = NetStatus.error<BaseResponse<ResponseRoomInfo>>(e.message)
    }

    /**
     * Only replaces a member already in the list, and only with the cached object; users missing
     * from either place are skipped.
     */
    private fun updateRoomMemberInfoBy(uid: Long) {
        val cachedUser = RoomOnlineUserManager.obtain().getUserInfoByCache(uid)
        cachedUser?.let { updatedUser ->
            var existingIndex = -1
            for (i in currentOnLineMemberList.indices) {
                if (currentOnLineMemberList[i].user_info.user_base_info.uid == uid) {
                    existingIndex = i
                    break
                }
            }
            if (existingIndex != -1) {
                currentOnLineMemberList[existingIndex] = updatedUser
            }
        }
    }

    /**
     * 设置房间密码
     */
    fun updateRoomPassword(password: String) {
        // The room id is read once, when the request is built.
        val requestPropertyPass =
            UpdateRoomPasswordRequest().also { it.password = password; it.rid = CurrentRoomCache.getInstance().getRid() }
        // Success stores the returned property in CurrentRoomCache before
        // updateRoomPropertyLiveData is told; failures and errors become error statuses with the
        // server or exception message.
        Observable.just(password)
            .flatMap { roomRepository.updateRoomPropertyPass(requestPropertyPass) }
            .subscribe({ resp ->
                if (resp.isSuccess) {
                    CurrentRoomCache.getInstance().setRoomProperty(false, resp.data)
                    updateRoomPropertyLiveData.setValue(
                        NetStatus.success<BaseResponse<ResponseRoomInfo>>(
                            resp
                        )
                    )
                } else {
                    updateRoomPropertyLiveData.value = NetStatus.error<BaseResponse<ResponseRoomInfo>>(resp.message)
                }
            }) { e -> updateRoomPropertyLiveData.setValue(NetStatus.error<BaseResponse<ResponseRoomInfo>>(e.message)) }
    }

    private fun updateRoomPasswordFlatMap(
        model: ChatRoomViewModel,
        requestPropertyPass: UpdateRoomPasswordRequest,
        value: String
    ): Observable<BaseResponse<ResponseRoomInfo>> {
        return model.roomRepository.updateRoomPropertyPass(requestPropertyPass)
    }

    /**
     * Used by the UpdateRoomPasswordRequest overload, with the same success and error handling as
     * the String overload.
     */
    private fun updateRoomPasswordResult(model: ChatRoomViewModel, resp: BaseResponse<ResponseRoomInfo>) {
                if (resp.isSuccess) {
                    CurrentRoomCache.getInstance().setRoomProperty(false, resp.data)
                    model.updateRoomPropertyLiveData.setValue(
                        NetStatus.success<BaseResponse<ResponseRoomInfo>>(
                            resp
                        )
                    )
                } else {
                    model.updateRoomPropertyLiveData.value = NetStatus.error<BaseResponse<ResponseRoomInfo>>(resp.message)
                }
    }

    private fun updateRoomPasswordOnError(model: ChatRoomViewModel, e: Throwable) {
        model.updateRoomPropertyLiveData.setValue(NetStatus.error<BaseResponse<ResponseRoomInfo>>(e.message))
    }

    private fun updateRoomScoreInfo(
        roomScoreInfo: ResponseRoomScoreInfo?,
        isPartial: Boolean = false
    ) {
        // Storing the info, cancelling the old ticker and then starting a new one keeps a single
        // timer running for the latest data.
        this.roomScoreInfo = roomScoreInfo
        roomScoreTickerJob?.cancel()
        roomScoreTickerJob = null
        roomScoreInfo?.let {
            // The ticker's first push happens before the scores are ingested; the repost at the
            // end applies them to the seats.
            startRoomScoreTicker(it)
            // isPartial true merges into the map instead of replacing it.
            ingestMicScores(it.data_list, !isPartial)
        } ?: run {
            // Null info closes the board and clears every score.
            pushScoreBoardState(
                "UpdateScoreInfo-Close",
                scoreBoardVisible = false,
                tempScoreTimeText = "",
                scoreModeValue = TimerMode.NONE.value,
                tempCountDownFinished = true,
                false,
                false
            )
            userScoreMap.clear()
        }
        postMicListWithScore(responseRoomMicListLiveData.value)
    }

    private fun updateRoomScoreStopResult(roomScoreStop: ResponseRoomScoreStop?) {
        // The ticker stops before the stored info is replaced with the stop's data, and result
        // rows are posted only when there are some.
        stopRoomScoreTicker(roomScoreStop)
        roomScoreStop?.end_room_mic_score?.let {
            this.roomScoreInfo = it.room_mic_score_data
        }
        roomScoreStop?.end_room_mic_score?.mic_score_list?.let {
            if (it.isNotEmpty()) {
                this.scoreStopResultLiveData.postValue(it)
            }
        }
    }

    private fun updateRoomScoreSynUpdate(roomScoreUpdate: RoomScoreUpdate?) {
        val mic_score_list: List<RoomMicScore>? = roomScoreUpdate?.mic_score_list
        // Empty updates return without reposting the seats.
        if (mic_score_list.isNullOrEmpty()) return
        for (score in mic_score_list) {
            val uid: Number? = score.uid
            val smoothScore: Long = score.score ?: 0L
            // 没有 uid 的分数直接跳过
            if (uid != null) {
                // Updates merge into the map and remove nothing; a missing score counts as 0.
                userScoreMap[uid.toLong()] = smoothScore
            }
        }
        postMicListWithScore(responseRoomMicListLiveData.value)
    }

    /**
     * 用户被封禁或被踢得处理
     */
    private fun userBanKickOut() {
        // exitRoom(false) leaves the room first. For a minimized room, room data and RTC session
        // are cleared here directly; otherwise the flag is posted for the room screen to handle.
        val wasMinimized = CurrentRoomCache.getInstance().isMinimized
        exitRoom(false)
        if (wasMinimized) {
            clearRoomData()
            RoomManager.getInstance().clearRtcSession()
            return
        }
        banKickOutRoomLiveData.postValue(true)
    }

    /**
     * 房间关闭通知
     */
    private fun userBanKickOutRoomClose(msg: MessageRoomCloseData?) {
        // Same split as userBanKickOut, posting the close data instead of a flag.
        val wasMinimized = CurrentRoomCache.getInstance().isMinimized
        exitRoom(false)
        if (wasMinimized) {
            clearRoomData()
            RoomManager.getInstance().clearRtcSession()
            return
        }
        banKickOutRoomCloseLiveData.postValue(msg)
    }

    /**
     * 用户加入聊天室
     */
    private fun userJoinChatRoomAddToMembers(joinRoomData: NimCustomMessageJoinRoomData?) {
        joinRoomData?.let {
            // Counts and server list come from the notice; the member list gains the user only
            // when not already present, so repeated joins do not duplicate entries.
            onlineUserNum = it.online_user_num
            lastOnlineUserList = it.user_list
            // The notice's CP avatar is copied onto the user object before it is stored and
            // posted.
            it.user?.cp_peer_avatar = it.cp_peer_avatar
            val userBaseInfo = it.user?.user_info?.user_base_info
            if (userBaseInfo != null) {
                val existingMember =
                    findRoomUserBy(userBaseInfo.uid)
                if (existingMember == null) {
                    currentOnLineMemberList.add(it.user)
                }
            }
            onlineMemberUpdateLiveData.postValue(true)
            // The join is posted even when the user lacked base info and was not added.
            userEnterRoomLiveData.postValue(it.user)
        }
    }
    private fun userJoinChatRoomGuideFollowDelay() {
        // Needs a cached room owner; without one no follow guide is scheduled.
        CurrentRoomCache.getInstance().roomJoin?.room_owner?.let { roomOwner ->
            // 取消上一个引导任务
            guideFollowDelayJob?.cancel()
            // 启动协程开始延迟计时
            guideFollowDelayJob = viewModelScope.launch {
                // Robot accounts wait 2 minutes, others 5, and 5 when the flag is unknown; 5
                // minutes gives a delay of 300,000 ms.
                val minutes = UserSessionManager.getInstance().userInfoResponse?.is_robot?.let {
                    if (it) 2 else 5
                } ?: 5
                delay(minutes * 60 * 1000L)
                guideFollowAfterDelay(roomOwner)
            }
        }
    }
    private fun userJoinChatRoomGuideSendGiftDelay() {
        // 取消上一个引导任务
        guideSendGiftDelayJob?.cancel()
        // 启动协程开始延迟计时，30 秒后展示送礼引导
        guideSendGiftDelayJob = viewModelScope.launch {
            val seconds = 30
            delay(seconds * 1000L)
            val followMessage = ChatRoomGuideSendGiftMessage()
            // The guide line goes through addMessagesToList, so it is trimmed and posted like any
            // chat line.
            addMessagesToList(listOf(followMessage))
        }
    }

    /**
     * Only one listener is held; a new one replaces the previous.
     */
    fun addMediaPlayerProgressListener(listener: PlaybackListener) {
        mediaPlayerProgressListener = listener
    }

    /**
     * Acts only when the kicked uid is the signed-in user.
     */
    private fun userKickChatRoomUpdateLastMembers(msg: NimCustomMessageLeaveRoomData?) {
        msg?.let { leaveRoomData ->
            val uid = leaveRoomData.uid
            if (UserSessionManager.getInstance().isCurrentUser(uid)) {
                val wasMinimized = CurrentRoomCache.getInstance().isMinimized
                exitRoom(false)
                if (wasMinimized) {
                    clearRoomData()
                    // In the minimized case the RTC session is cleared only when the confirm
                    // dialog returns true.
                    AppManager.getInstance().showConfirmDialog { result ->
                        if (result != null && result == true) {
                            RoomManager.getInstance().clearRtcSession()
                        }
                    }
                    return
                }
                userKickRoomLiveData.postValue(true)
            }
        }
    }

    /**
     * Same flow as userBanKickOut; both post to banKickOutRoomLiveData.
     */
    private fun userKickedOffline() {
        val wasMinimized = CurrentRoomCache.getInstance().isMinimized
        exitRoom(false)
        if (wasMinimized) {
            clearRoomData()
            RoomManager.getInstance().clearRtcSession()
            return
        }
        banKickOutRoomLiveData.postValue(true)
    }

    private fun userLeaveChatRoomRemoveFromMembers(msg: NimCustomMessageLeaveRoomData?) {
        msg?.let {
            onlineUserNum = it.online_user_num
            lastOnlineUserList = it.user_list
            val uid = it.uid
            // The leaving member's score is removed even when they are not in the local member
            // list.
            clearUserScoreOnLeaveRoom(uid)
            val userToRemove = findRoomUserBy(uid)
            userToRemove?.let {
                currentOnLineMemberList.remove(
                    currentOnLineMemberList.find { member -> member.user_info.user_base_info.uid == uid }
                )
                // Observers are told only when a member was actually removed.
                onlineMemberUpdateLiveData.postValue(true)
            }
        }
    }

    private fun userMutedChatRoomUpdateLastMembers(leaveRoomData: NimCustomMessageUserMuteData?) {
        leaveRoomData?.let {
            onlineUserNum = it.online_user_num
            lastOnlineUserList = it.user_list
            val uid = it.user
            if (UserSessionManager.getInstance().isCurrentUser(uid)) {
                // For the signed-in user the pending mute flag in CurrentRoomCache is set and the
                // self-mute event posted.
                CurrentRoomCache.getInstance().updatePending(true)
                mySelfMuteUserLiveData.postValue(true)
            }
            val existsMemberInfo = findRoomUserBy(uid)
            existsMemberInfo?.let { member ->
                member.isMute = true
                onlineMemberUpdateLiveData.postValue(true)
            }
        }
    }

    private fun userReceiverComboGiftInfo(giftInfo: NimCustomMessageSendGiftInfo?) {
        giftInfo?.let {
            // Combo gifts can carry a jackpot reward, so the jackpot state is updated before the
            // gift is posted; plain gifts are only posted.
            updateLuckyJackpotStateFromSignal(giftInfo)
            receiverComboGiftLiveData.postValue(it)
        }
    }

    private fun userReceiverGiftInfo(giftInfo: NimCustomMessageSendGiftInfo?) {
        giftInfo?.let {
            receiverGiftLiveData.postValue(it)
        }
    }

    private fun userUnMutedChatRoomUpdateLastMembers(leaveRoomData: NimCustomMessageUserUnMuteData?) {
        leaveRoomData?.let {
            onlineUserNum = it.online_user_num
            lastOnlineUserList = it.user_list
            val uid = it.user
            if (UserSessionManager.getInstance().isCurrentUser(uid)) {
                // Mirrors the mute handler with false.
                CurrentRoomCache.getInstance().updatePending(false)
                mySelfUnMuteUserLiveData.postValue(true)
            }
            val existsMemberInfo = findRoomUserBy(uid)
            existsMemberInfo?.let { member ->
                member.isMute = false
                onlineMemberUpdateLiveData.postValue(true)
            }
        }
    }

    /**
     * Does nothing, not even onLoading, until initRoom has set roomImId.
     */
    fun adminInviteReject(callback: OnInviteResultCallback?) {
        val rid = CurrentRoomCache.getInstance().getRid()
        roomImId?.let {
            callback?.onLoading()
            disposables.add(
                roomRepository.adminInviteReject(rid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { callback?.onSuccess() },
                        { e -> callback?.onError(e.message) }
                    )
            )
        }

    }

    fun blackRemoveUser(uid: Long) {
        val rid = CurrentRoomCache.getInstance().getRid()
        // Removal sends false with time -1.
        executeRequest(
            request = roomRepository.blackUser(rid, uid, false, -1),
            liveData = blackRemoveUserLiveData,
            converter = { it },
            runnable = null,
            showLoading = true
        )
    }

    fun blackUser(uid: Long, time: Int) {
        val rid = CurrentRoomCache.getInstance().getRid()
        executeRequest(
            request = roomRepository.blackUser(rid, uid, true, time),
            liveData = blackUserLiveData,
            converter = { it },
            runnable = null,
            showLoading = true
        )
    }

    fun cancelGuideFollowDelayJob() {
        guideFollowDelayJob?.cancel()
        guideFollowDelayJob = null
    }

    fun cancelGuideSendGiftDelayJob() {
        guideSendGiftDelayJob?.cancel()
        guideSendGiftDelayJob = null
    }

    /**
     * Locked empty seats count here; checkNoMicSeatExcludeLock skips them. Example: seats [taken,
     * empty and locked] give true here and false there.
     */
    fun checkHasEmptyMic(): Boolean {
        micList?.let {
            for (mic in it) {
                if (!mic.hasUser()) {
                    return true
                }
            }
        }
        return false
    }

    fun checkNoMicSeatExcludeLock(): Boolean {
        val emptyMicList: MutableList<ResponseRoomMic> = ArrayList()
        micList?.let {
            for (persons in it) {
                if (!persons.hasUser()) {
                    emptyMicList.add(persons)
                }
            }
        }
        return emptyMicList.firstOrNull { !it.isLocked() } != null
    }

    /**
     * Also nulls the score text held by RoomMessageManager; that uses setValue, so this must run
     * on the main thread.
     */
    fun clearMessageList() {
        LogHelper.debug(tag, "clearMessageList: 清理消息列表，当前消息数=${messageList.size}")
        clearPendingJackpotMessages()
        messageList.clear()
        messageListLiveData.postValue(emptyList())
        getScoreLiveData().value = null
    }

    fun clearRoomChatMessage() {
        viewModelScope.launch {
            val rid = CurrentRoomCache.getInstance().getRid()
            val request = roomRepository.roomClearMessage(rid)
            // The server payload is ignored; success maps to true.
            request.executeToUnPeekLiveData(
                _clearRoomChatMessageLiveData,
                showLoading = true
            ) { result: Any? ->
                // 这里直接返回true
                true
            }
        }
    }

    fun clearRoomData() {
        LogHelper.verbose("ChatRoomClearTag", "clearRoomData->")
        // Jackpot queue and observers go first so no new input arrives while state is reset.
        clearPendingJackpotMessages()
        removeAllObservers()
        micList = null
        currentOnLineMemberList.clear()
        onlineUserNum = 0
        getScoreLiveData().value = null
        lastOnlineUserList = null
        messageList.clear()
        messageListLiveData.postValue(emptyList())
        responseRoomMicListLiveData.postValue(emptyList())
        // RoomMessageManager's own state is reset after this class's observers are gone.
        RoomMessageManager.getInstance().resetState()
        updateRoomMusicPlayState(null, false)
        ZegoVoiceManager.getInstance().setSoundLevelListener(null)
        ZegoVoiceManager.getInstance().resetMusic()
        // A null stop hides the board, clears scores and reposts the seat list.
        stopRoomScoreTicker(null)
        cachedMusicList = null
        cachedGiftListMap.clear()
        // Jackpot state is cleared with postValue, unlike the setValue updates elsewhere.
        luckyJackpotStateLiveData.postValue(null)
        mediaPlayerProgressListener = null
        cancelGuideFollowDelayJob()
        cancelGuideSendGiftDelayJob()
    }

    fun clearSelectedGiftMemory(display: Int) {
        giftMemoryMap.remove(display)
        LogHelper.verbose(tag, "礼物记忆已清除, display: $display")
    }

    fun closeRoomMicScore(){
        LogHelper.verbose("MembersTag", "")
        LogHelper.verbose("MembersTag", "房间麦位计分功能结束~")
        val rid = CurrentRoomCache.getInstance().getRid()
        executeRequest(
            request = roomRepository.closeRoomMicScore(rid),
            liveData = roomCloseRoomScoreLiveData,
            converter = { it },
            runnable = null,
            showLoading = true
        )
    }

    fun exitRoom(isMinimized: Boolean){

        // Without an IM room id nothing happens. Minimizing only marks the cached state and leaves
        // the room joined; otherwise RoomManager exits the room.
        val roomId = CurrentRoomCache.getInstance().getImRid()
        roomId?.let {
            if(isMinimized){
                CurrentRoomCache.getInstance().setState(CurrentRoomCache.RoomState.MINIMIZED)
            }else{
                RoomManager.getInstance().exitRoom(roomId, null)
            }
        }

    }

    fun followRoomOwner(){
        LogHelper.verbose("MembersTag", "")
        LogHelper.verbose("MembersTag", "关注房主~")
        val rid = CurrentRoomCache.getInstance().getRid()
        // Once followed, the delayed follow-guide job is cancelled, its guide line removed and the
        // owner marked followed.
        executeRequest(
            request = roomRepository.followRoomOwner(rid),
            liveData = followRoomOwnerLiveData,
            converter = { it },
            runnable = { cancelGuideFollowDelayJob(); followRoomOwnerAction(this) },
            showLoading = true
        )
    }

    fun followRoomUpdate(noHandle: Boolean = true){
        val rid = CurrentRoomCache.getInstance().getRid()
        // noHandle is passed as the showLoading flag.
        executeRequest(
            request = roomRepository.followRoomUpdate(rid, true),
            liveData = onFollowResultLiveData,
            converter = { it },
            runnable = null,
            showLoading = noHandle
        )
    }

    /**
     * Keyed by the display value passed to updateCachedGiftList.
     */
    fun getCachedGiftList(type: Int): ResponseGiftData? {
        return cachedGiftListMap[type]
    }

    fun getCachedMusicList(): ResponseRoomMusicList? = cachedMusicList

    fun getChatRoomThemeList(rId: Long) {
        executeRequest(
            request = roomRepository.getRoomThemes(rId),
            liveData = roomThemeResultLiveData,
            converter = { it },
            runnable = null,
            showLoading = false
        )
    }

    /**
     * A snapshot; later changes do not appear in it.
     */
    fun getCurrentMessageList(): List<BaseChatRoomMessage> {
        return messageList.toList()
    }

    /**
     * 获取当前麦位列表
     * @return 麦位列表，如果没有则返回null
     */
    fun getCurrentMicList(): List<ResponseRoomMic>? = micList

    fun getCurrentMusic(): ResponseRoomMusic? {
        return zegoVoiceManager.getCurrentMusic()
    }

    /**
     * Returns the live list, not a copy: it changes with joins and leaves and is swapped for
     * another object when a member list arrives.
     */
    fun getCurrentOnLineMemberList(): List<ResponseRoomUser> = currentOnLineMemberList

    fun getCurrentPlayState(): MediaPlayerManager.PlayerState {
        return zegoVoiceManager.getPlayState()
    }

    fun getCurrentPosition(): Long {
        return zegoVoiceManager.getMusicPosition()
    }

    fun getCurrentScoreInfo(): ResponseRoomScoreInfo? = roomScoreInfo

    /**
     * Decides by the presence of a code alone; a response without one reports the fixed error
     * text.
     */
    fun getGameBaishunCode(callback: OnBaiShunGameCodeCallback?) {
        // 调用加载中回调
        callback?.onLoading()

        disposables.add(
            gameRepository.getGameBaishunCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        // 解析响应数据
                        val gameCode = response.data?.code
                        if (gameCode != null) {
                            callback?.onSuccess(gameCode)
                        } else {
                            callback?.onError("游戏code为空")
                        }
                    },
                    { error ->
                        callback?.onError(error.message)
                    }
                )
        )
    }

    /**
     * Same flow as getGameBaishunCode.
     */
    fun getGameYomiCode(callback: OnYomiGameCodeCallback?) {
        // 调用加载中回调
        callback?.onLoading()

        disposables.add(
            gameRepository.getGameYomiCode()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        // 解析响应数据
                        val yomiCode = response.data?.code
                        if (yomiCode != null) {
                            callback?.onSuccess(yomiCode)
                        } else {
                            callback?.onError("游戏code为空")
                        }
                    },
                    { error ->
                        callback?.onError(error.message)
                    }
                )
        )
    }

    /**
     * 获取幸运礼物 Jackpot 奖池状态
     * @param showToast 为 true 时输出请求日志（默认 true）
     */
    fun getLuckyJackpotState(showToast: Boolean = true) {
        // showToast only controls the log line.
        if (showToast) {
            LogHelper.debug(tag, "获取幸运 Jackpot 奖池状态")
        }

        executeRequestWithoutLiveData(
            observable = giftRepository.getLuckyJackpotState(),
            callback = object : NetworkViewModel.RequestCallback<LuckyJackpotState> {
                // The result, null included, replaces the jackpot state through setValue.
                override fun onSuccess(result: LuckyJackpotState?) {
                    updateLuckyJackpotState(result)
                }
            },
            errorCallback = object : NetworkViewModel.ErrorCallback {
                override fun onError(msg: String?) {
                    LogHelper.error(tag, "获取幸运 Jackpot 奖池状态失败: $msg")
                }
            }
        )
    }

    fun getLuckyJackpotStateLiveData(): LiveData<LuckyJackpotState> = luckyJackpotStateLiveData

    /**
     * 根据用户ID获取麦位
     * @param uid 用户ID
     * @return 麦位数据，如果没有则返回null
     */
    fun getMicBy(uid: Long): ResponseRoomMic? {
        // hasUser is checked first, so the non-null chain is read only for taken seats.
        return micList?.find { it.hasUser() && it.user_info.user_info.user_base_info.uid == uid }
    }

    /**
     * 根据当前用户ID获取麦位
     * 如果麦位上是当前用户，返回该麦位，否则返回null
     * @return 当前用户的麦位数据，如果没有则返回null
     */
    fun getMicByMySelf(): ResponseRoomMic? {
        return micList?.find {it.userIsMySelf()}
    }


    fun getNewRoomInfo() {

        // This reloads whichever room CurrentRoomCache currently holds; when its rid is zero or
        // negative, getRoomInfo returns without doing anything.
        getRoomInfo(CurrentRoomCache.getInstance().getRid())
    }

    fun getRoomInfo(roomId: Long) {
        // Ids of 0 or below are ignored.
        if (roomId <= 0L) {
            return
        }
        val roomModel = this
        // The converter applies the response only when it belongs to the current room.
        executeRequest(
            request = roomRepository.getRoomInfo(roomId),
            liveData = reloadRoomInfoLiveData,
            converter = {getRoomInfoResult(roomModel, roomId, it)},
            null,
            showLoading = false
        )
    }

     //获取麦位的索引
    fun getMicPositionBy(uid: Long): Int {
        // -1 when the user holds no seat.
        val micMember = getMicBy(uid)
        micMember ?: return -1
        return micMember.position
    }

//////////////////////////////////////游戏分值begin/////////////////////////////////////////////////////
    fun getRoomMicScoreInfo(preserveExistingScores: Boolean) {
        LogHelper.d("MembersTag", "")
        LogHelper.d("MembersTag", "房间麦位计分信息查询~ preserveExistingScores:$preserveExistingScores")
        // rid is used here without the range check that getRoomInfo applies, so a request is sent
        // for whatever id CurrentRoomCache holds.
        val roomId = CurrentRoomCache.getInstance().getRid()
        val roomModel = this
        // The converter stores the info, restarts the ticker and ingests the scores while building
        // the posted value.
        executeRequest(
            request = roomRepository.getRoomMicScoreInfo(roomId = roomId),
            liveData = roomMicScoreInfoLiveData,
            converter = {getRoomMicScoreInfoResult(roomModel, preserveExistingScores, it)},
            null,
            showLoading = false
        )
    }

//////////////////////////////////////游戏分值end/////////////////////////////////////////////////////
//////////////////////////////////////群管理名单begin/////////////////////////////////////////////////////
    /**
     * 获取成员列表
     */
    fun getRoomMemberList() {
        LogHelper.d("MembersTag", "")
        LogHelper.d("MembersTag", "获取成员列表~")
        val roomId = CurrentRoomCache.getInstance().getRid()
        val roomModel = this
        // The converter replaces member list, online count and server list while building the
        // posted value.
        executeRequest(
            request = roomRepository.getRoomMemberList(rid = roomId, cursor = ""),
            liveData = roomMembersListResultLiveData,
            converter = {getRoomMemberListResult(roomModel, it)},
            null,
            showLoading = false
        )
    }

    /**
     * 获取房间管理员列表
     */
    fun getRoomAdminList() {
        LogHelper.d("MembersTag", "")
        LogHelper.d("MembersTag", "获取房间管理员列表~")
        val roomId = CurrentRoomCache.getInstance().getRid()
        executeRequest(
            request = roomRepository.getRoomAdminList(roomId = roomId),
            liveData = roomAdminListResultLiveData,
            converter = {it},
            null,
            showLoading = false
        )
    }

    /**
     * 获取房间黑名单列表
     */
    fun getRoomBlackList() {
        LogHelper.d("MembersTag", "")
        LogHelper.d("MembersTag", "获取房间黑名单列表~")
        val roomId = CurrentRoomCache.getInstance().getRid()
        executeRequest(
            request = roomRepository.getRoomBlackList(roomId = roomId, cursor = ""),
            liveData = roomBlackListResultLiveData,
            converter = {it},
            null,
            showLoading = false
        )
    }

    /**
     * 获取踢人记录列表
     */
    fun getRoomKickHistoryList() {
        LogHelper.d("MembersTag", "")
        LogHelper.d("MembersTag", "获取踢人记录列表~")
        val roomId = CurrentRoomCache.getInstance().getRid()
        executeRequest(
            request = roomRepository.getRoomKickHistoryList(roomId = roomId, cursor = ""),
            liveData = roomKickHistoryListResultLiveData,
            converter = {it},
            null,
            showLoading = false
        )
    }

    /**
     * 获取计分历史列表
     */
    fun getRoomMicScoreHistory() {
        LogHelper.d("MembersTag", "")
        LogHelper.d("MembersTag", "房间麦位历史计分查询~")
        val roomId = CurrentRoomCache.getInstance().getRid()
        executeRequest(
            request = roomRepository.getRoomMicScoreHistory(roomId = roomId, cursor = ""),
            liveData = roomScoreHistoryListResultLiveData,
            converter = {it},
            null,
            showLoading = false
        )
    }
//////////////////////////////////////群管理名单end/////////////////////////////////////////////////////
//////////////////////////////////////房间音乐列表begin/////////////////////////////////////////////////////
    fun getRoomMusicList(context: Context) {
        // The loading status is posted first; the list is then loaded on Dispatchers.IO.
        roomMusicListResultLiveData.postValue(NetStatus.loading(false))
        viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            loadRoomMusicList(context)
        }
    }

//////////////////////////////////////房间音乐列表end/////////////////////////////////////////////////////

    fun getMicMuteResultLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return micMuteResultLiveData
    }

    fun getMicSeatChangeResultLiveData(): UnPeekLiveData<MicSeatChangeResult> {
        return micSeatChangeResultLiveData
    }

    fun getMusicVolume(): Int {
        // 50 until a volume has been saved.
        return currentMusicVolume ?: 50
    }

    fun getMuteUserLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return muteUserLiveData
    }

    fun getMySelfMicrophoneIsOpenLiveData(): UnPeekLiveData<Boolean> {
        return mySelfMicrophoneOpenStateLiveData
    }

    fun getMySelfMuteUserLiveData(): UnPeekLiveData<Boolean> {
        return mySelfMuteUserLiveData
    }

    fun getMySelfOnMicLiveData(): UnPeekLiveData<Boolean> {
        return mySelfOnMicLiveData
    }

    fun getMySelfSoundLevelLiveData(): LiveData<MicSeatChangeResult> {
        return mySelfSoundLevelLiveData
    }

    fun getMySelfUnMuteUserLiveData(): UnPeekLiveData<Boolean> {
        return mySelfUnMuteUserLiveData
    }

    fun getOnFollowResultLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return onFollowResultLiveData
    }

    fun getOnUnFollowResultLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return onUnFollowResultLiveData
    }

    fun getOnlineMemberUpdateLiveData(): UnPeekLiveData<Boolean> {
        return onlineMemberUpdateLiveData
    }

    fun getOnlineUserNum(): Int {
        return onlineUserNum
    }

    fun getOtherSoundLevelLiveData(): LiveData<MicSeatChangeResult> {
        return otherSoundLevelLiveData
    }

    fun getPermissionManager(): PermissionSet? {
        return permissionManager
    }

    /**
     * Reports the value stored by updatePersonalCardFollowRoomOwnerState, false before that.
     */
    fun getPersonalCardRoomOwnerFollowState(): Boolean? {
        return roomOwnerFollowState
    }

    fun getReceiverComboGiftLiveData(): UnPeekLiveData<NimCustomMessageSendGiftInfo> {
        return receiverComboGiftLiveData
    }

    fun getReceiverGiftLiveData(): UnPeekLiveData<NimCustomMessageSendGiftInfo> {
        return receiverGiftLiveData
    }

    fun getReloadRoomInfoLiveData(): UnPeekLiveData<NetStatus<ResponseRoomReloadInfo>> {
        return reloadRoomInfoLiveData
    }

    fun getRemoveAdminLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return removeAdminLiveData
    }

    fun getResponseGame(): ResponseGame? {
        return responseGame
    }

    fun getResponseRoomInfoLiveData(): UnPeekLiveData<NetStatus<ResponseRoomJoin>> {
        return responseRoomInfoLiveData
    }

    fun getResponseRoomInfoUpdateLiveData(): UnPeekLiveData<ResponseRoomInfo> {
        return responseRoomInfoUpdateLiveData
    }

    fun getResponseRoomMicListLiveData(): UnPeekLiveData<List<ResponseRoomMic>> {
        return responseRoomMicListLiveData
    }

    fun getRoomAdminListResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomAdminList>> {
        return roomAdminListResultLiveData
    }

    fun getRoomBlackListResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomMemberList>> {
        return roomBlackListResultLiveData
    }

    fun getRoomCloseRoomScoreLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return roomCloseRoomScoreLiveData
    }

    fun getRoomDecorateUpdateLiveData(): UnPeekLiveData<RoomDecorateInfo> {
        return roomDecorateUpdateLiveData
    }

    fun getRoomGameListResultLiveData(): MutableLiveData<NetStatus<ResponseGame>> {
        return roomGameListResultLiveData
    }

    fun getRoomKickHistoryListResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomKickHistoryList>> {
        return roomKickHistoryListResultLiveData
    }

    fun getRoomLevelUpdateLiveData(): UnPeekLiveData<ResponseRoomLevelEntry> {
        return roomLevelUpdateLiveData
    }

    fun getRoomMembersListResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomMemberList>> {
        return roomMembersListResultLiveData
    }

    fun getRoomMicScoreInfoLiveData(): UnPeekLiveData<NetStatus<ResponseRoomScoreInfo>> {
        return roomMicScoreInfoLiveData
    }

    /**
     * Delegates to RoomMessageManager without adding anything.
     */
    fun getRoomModeSwitchKickLiveData(): LiveData<String?> {
        return RoomMessageManager.getInstance().getRoomModeSwitchKickLiveData()
    }

    fun getRoomMusicPlayState(): RoomMusicPlayState? {
        return currentRoomMusicPlayState
    }

    fun getRoomMusicPlayStateLiveData(): UnPeekLiveData<RoomMusicPlayState> {
        return roomMusicPlayStateLiveData
    }

    fun getRoomScoreBoardUiLiveData(): UnPeekLiveData<RoomScoreBoardUiState> {
        return roomScoreBoardUiLiveData
    }

    fun getRoomScoreHistoryListResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomScoreHistoryList>> {
        return roomScoreHistoryListResultLiveData
    }

    fun getRoomScoreInfo(): ResponseRoomScoreInfo? {
        return roomScoreInfo
    }

    fun getRoomStartRoomScoreInfoLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return roomStartRoomScoreInfoLiveData
    }

    fun getRoomStopRoomActivityLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return roomStopRoomActivityLiveData
    }

    fun getRoomThemeResultLiveData(): UnPeekLiveData<NetStatus<ResponseRoomThemeList>> {
        return roomThemeResultLiveData
    }

    fun getSaveRoomAdminLockPermissionLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return saveRoomAdminLockPermissionLiveData
    }

    /**
     * The score text LiveData belongs to RoomMessageManager; clearMessageList and clearRoomData
     * null it there.
     */
    fun getScoreLiveData(): UnPeekLiveData<String?> {
        return RoomMessageManager.getInstance().getScoreLiveData()
    }

    fun getScoreStopResultLiveData(): UnPeekLiveData<List<UserScoreResult>> {
        return scoreStopResultLiveData
    }

    fun getSelectedGiftMemory(index: Int): GiftMemoryInfo? {
        return giftMemoryMap[index]
    }

    fun getSendMessageResultLiveData(): UnPeekLiveData<NetStatus<Boolean>> {
        return sendMessageResultLiveData
    }

    fun getSetRoomLockPasswordLiveData(): UnPeekLiveData<NetStatus<RoomLockStateData>> {
        return setRoomLockPasswordLiveData
    }

    fun getSpeakerIsCloseStateLiveData(): UnPeekLiveData<Boolean> {
        return speakerIsCloseStateLiveData
    }

    fun getTag(): String {
        return tag
    }

    fun getToggleRoomLockLiveData(): UnPeekLiveData<NetStatus<RoomLockStateData>> {
        return toggleRoomLockLiveData
    }

    fun getTotalDuration(): Long {
        return zegoVoiceManager.getMusicDuration()
    }

    fun getUnMuteUserLiveData(): UnPeekLiveData<NetStatus<Any>> {
        return unMuteUserLiveData
    }

    fun getUpdateRoomPropertyLiveData(): UnPeekLiveData<NetStatus<BaseResponse<ResponseRoomInfo>>> {
        return updateRoomPropertyLiveData
    }

    fun getUserBanKickOutRoomCloseLiveData(): UnPeekLiveData<MessageRoomCloseData> {
        return banKickOutRoomCloseLiveData
    }

    fun getUserBanKickOutRoomLiveData(): UnPeekLiveData<Boolean> {
        return banKickOutRoomLiveData
    }

    fun getUserEnterRoomLiveData(): UnPeekLiveData<ResponseRoomUser> {
        return userEnterRoomLiveData
    }

    fun getUserInviteAcceptLiveData(): UnPeekLiveData<ResponseRoomUser> {
        return userInviteAcceptLiveData
    }

    fun getUserInviteAdminAcceptLiveData(): UnPeekLiveData<ResponseRoomUser> {
        return userInviteAdminAcceptLiveData
    }

    fun getUserInviteAdminOnLiveData(): UnPeekLiveData<NimCustomMessageInviteAdminData> {
        return userInviteAdminOnLiveData
    }

    fun getUserInviteAdminRejectLiveData(): UnPeekLiveData<ResponseRoomUser> {
        return userInviteAdminRejectLiveData
    }

    fun getUserInviteMicOnLiveData(): UnPeekLiveData<NimCustomMessageInviteData> {
        return userInviteMicOnLiveData
    }

    fun getUserInviteRejectLiveData(): UnPeekLiveData<ResponseRoomUser> {
        return userInviteRejectLiveData
    }

    fun getUserKickRoomLiveData(): UnPeekLiveData<Boolean> {
        return userKickRoomLiveData
    }

    fun getUserRemoveAdminLiveData(): UnPeekLiveData<ResponseRoomUser> {
        return userRemoveAdminLiveData
    }

    fun initRoom(roomImId: String?, isMinimizedRestore: Boolean) {
        LogHelper.verbose("ChatRoomJoinTag", "nimRoomId->" + roomImId + "  fromMinimized:" + isMinimizedRestore)
        // An empty id returns before any state changes.
        if (TextUtils.isEmpty(roomImId)) return

        if (!isMinimizedRestore) {
            // Entering a different room with messages left clears the old chat; a minimized
            // restore keeps it.
            if (this.roomImId != null && this.roomImId != roomImId && messageList.isNotEmpty()) {
                LogHelper.debug(tag, "initRoom: " + "检测到切换房间(" + this.roomImId + " -> " + roomImId + ")，清空旧消息列表，旧消息数=" + messageList.size)
                messageList.clear()
                messageListLiveData.postValue(emptyList())
            }
        }
        this.roomImId = roomImId
        // Cached room data, seats and permissions are posted before listeners and requests start.
        fullRoomInfo("initRoom()", true)
        getLuckyJackpotState()
        // A restored room skips the welcome, listener registration, game list and guides.
        if (!isMinimizedRestore) {
            RoomMessageManager.Companion.getInstance().postRoomWelcome()
            initListener()

            getRoomGameList()

            joinRoomGuide()
        }
        // A restore merges fetched scores into the existing map.
        getRoomMicScoreInfo(isMinimizedRestore)
        getRoomMemberList()
        getMySelfUserInfo()
    }

    /**
     * Sends only when roomImId is set.
     */
    fun inviteAdminAccept(callback: OnInviteResultCallback?) {
        val rid = CurrentRoomCache.Companion.getInstance().getRid()
        if (roomImId != null) {
            if (callback != null) {
                callback.onLoading()
            }
            disposables.add(
                roomRepository.adminInviteAccept(rid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { handleInviteAdminAcceptSuccess(callback) },
                        { t -> handleInviteAdminAcceptError(callback, t) })
            )
        }
    }

    private fun handleInviteAdminAcceptSuccess(callback: OnInviteResultCallback?) {
        if (callback != null) {
            callback.onSuccess()
        }
        // On success the callback fires first, then the screen is refreshed from cached room data.
        fullRoomInfo("inviteAdminAccept()", false)
    }

    private fun handleInviteAdminAcceptError(callback: OnInviteResultCallback?, t: Throwable) {
        if (callback != null) {
            callback.onError((t.message))
        }
    }

    fun inviteRoomAdmin(userId: Long) {
        val call = roomRepository.inviteRoomAdmin(CurrentRoomCache.Companion.getInstance().getRid(), userId)
        // The converter discards the payload.
        executeRequest(
            call,
            inviteAdminLiveData,
            { },
            null,
            true
        )
    }

    /**
     * True on a seat that is not seat-muted; the microphone switch is not considered.
     */
    fun isMicActive(): Boolean {
        return mySelfMic != null && !mySelfMic!!.isMuted()
    }

    /**
     * Asked of the voice engine on each read, not cached.
     */
    val isMusicPlaying: Boolean
        get() = zegoVoiceManager.isMusicPlaying()

    fun isScoreBoardIsOpen(): Boolean {
        // False when no score info is stored.
        if (roomScoreInfo != null) {
            return roomScoreInfo!!.is_open
        }
        return false
    }

    fun isScoreBoardVisible(): Boolean {
        // Requires a timed mode: a board shown idle with mode NONE counts as not visible, so seat
        // scores stay -1.
        return scoreBoardVisible && (scoreModeValue != TimerMode.NONE.getValue())
    }

    fun isScoreBoardVisibleAndOnMic(): Boolean {
        // Reads the current value of the on-seat LiveData.
        return isScoreBoardVisible() && (mySelfOnMicLiveData.getValue() == true)
    }

    fun kickUser(userId: Long, kickType: Int) {
        val call = roomRepository.kickUser(CurrentRoomCache.Companion.getInstance().getRid(), userId, kickType)
        executeRequest(
            call,
            kickUserLiveData,
            { },
            null,
            true
        )
    }

    fun micInviteAccept(position: Int, inviterId: Long, callback: OnInviteResultCallback?) {
        val rid = CurrentRoomCache.Companion.getInstance().getRid()
        if (roomImId != null) {
            if (callback != null) {
                callback.onLoading()
            }
            disposables.add(
                roomRepository.micInviteAccept(rid, position, inviterId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { callback?.onSuccess() },
                        { t -> callback?.onError(t.message) })
            )
        }
    }

    /**
     * Same request as micInvitePersonCard, but results go to a separate LiveData so each screen
     * sees only its own.
     */
    fun micInviteChatRoom(position: Int, userId: Long) {
        val call = roomRepository.micInvite(CurrentRoomCache.Companion.getInstance().getRid(), position, userId)
        executeRequest(
            call,
            micInviteChatRoomResultLiveData,
            { },
            null,
            true
        )
    }

    fun micInvitePersonCard(position: Int, userId: Long) {
        val call = roomRepository.micInvite(CurrentRoomCache.Companion.getInstance().getRid(), position, userId)
        executeRequest(
            call,
            micInvitePersonCardResultLiveData,
            { },
            null,
            true
        )
    }

    fun micInviteReject(position: Int, inviterId: Long, callback: OnInviteResultCallback?) {
        val rid = CurrentRoomCache.Companion.getInstance().getRid()
        if (roomImId != null) {
            if (callback != null) {
                callback.onLoading()
            }
            disposables.add(
                roomRepository.micInviteReject(rid, position, inviterId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { callback?.onSuccess() },
                        { t -> callback?.onError(t.message) })
            )
        }
    }

    fun micJoin(position: Int) {
        val call = roomRepository.micJoin(CurrentRoomCache.Companion.getInstance().getRid(), position)
        executeRequest(
            call,
            micJoinResultLiveData,
            { },
            null,
            true
        )
    }

    fun micKick(position: Int, userId: Long) {
        val call = roomRepository.micKick(CurrentRoomCache.Companion.getInstance().getRid(), position, userId)
        executeRequest(
            call,
            micKickResultLiveData,
            { },
            null,
            true
        )
    }

    fun micLeave(position: Int) {
        val call = roomRepository.micLeave(CurrentRoomCache.Companion.getInstance().getRid(), position)
        executeRequest(
            call,
            micLeaveResultLiveData,
            { },
            null,
            true
        )
    }

    fun micLock(position: Int, lock: Boolean) {
        // Logged under the seat-change tag for tracing lock requests.
        LogHelper.verbose("MicSeatChange", "执行锁麦API：position=" + position + ", lock=" + lock)
        val call = roomRepository.micLock(CurrentRoomCache.Companion.getInstance().getRid(), position, lock)
        executeRequest(
            call,
            micLockResultLiveData,
            { },
            null,
            true
        )
    }

    fun micMute(position: Int, mute: Boolean) {
        val call = roomRepository.micMute(CurrentRoomCache.Companion.getInstance().getRid(), position, mute)
        executeRequest(
            call,
            micMuteResultLiveData,
            { },
            null,
            true
        )
    }

    fun muteRoomUser(userId: Long, muteType: Int) {
        val call = roomRepository.muteRoomUser(CurrentRoomCache.Companion.getInstance().getRid(), userId, true, muteType)
        executeRequest(
            call, muteUserLiveData,
            { },
            null,
            true
        )
    }

    fun pauseMusic() {
        zegoVoiceManager.pauseMusic()
    }

    fun playMusicFromList(music: ResponseRoomMusic) {
        zegoVoiceManager.playRoomMusic(music)
    }

    fun playNextMusic() {
        zegoVoiceManager.skipMusic()
    }

    /**
     * 重建 uid -> 麦位 的快照
     */
    fun rebuildMicMap(mics: List<ResponseRoomMic>) {
        // Occupied seats become decimal uid strings mapped to positions, matching the string keys
        // looked up by onMessages and onRemoteSoundLevelUpdate. Example: uid 10086 on position 4
        // maps "10086" to 4.
        val map: MutableMap<String, Int> = HashMap<String, Int>()
        for (m in mics) {
            val userBaseInfo = m.getUser_info()?.getUser_info()?.user_base_info
            if (userBaseInfo != null) {
                val uid = java.lang.Long.toString(userBaseInfo.getUid())
                if (uid != null) {
                    map.put(uid, m.getPosition())
                }
            }
        }
        // The finished map is published with one write to the volatile field, so readers on other
        // threads see either the old map or the new one, never a half-built one.
        uidPositionSnapshot = map.toMap()
    }

    /**
     * 后台刷新全部礼物列表
     *
     * @param display 展示类型
     */
    fun refreshGiftListInBackground(display: Int) {
        // Success updates the cache and logs; failure leaves the cache as it was.
        LogHelper.verbose(tag, "后台刷新礼物列表, display: " + display)
        disposables.add(
            giftRepository.getAllGiftList(display)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        refreshGiftListInBackgroundSuccess(response, display)
                        handleGiftListRefreshed(response)
                    },
                    { e -> handleGiftListRefreshError(e) })
        )
    }

    /**
     * Logs only; refreshGiftListInBackgroundSuccess has already updated the cache.
     */
    private fun handleGiftListRefreshed(response: BaseResponse<*>) {
        val newData = response.getData()
        if (newData == null) return

        LogHelper.verbose(tag, "后台礼物列表刷新成功, 内存缓存已更新")
    }

    private fun handleGiftListRefreshError(e: Throwable) {
        LogHelper.verbose(tag, "后台刷新礼物列表失败: " + e.message)
    }

    /**
     * Mirrors adminChangeUpdateRoomUser for a downgrade to USER, but goes through updateUserRole
     * by id instead of a full user object.
     */
    fun removeAdminUpdateRoomUserRole(userId: Long) {
        val newRole: UserRole = UserRole.USER
        RoomOnlineUserManager.obtain().updateUserRole(userId, newRole)
        updateRoomMemberInfoBy(userId)

        if (UserSessionManager.getInstance().isCurrentUser(userId)) {
            CurrentRoomCache.Companion.getInstance().setRole(newRole.getValue())

            resetUserRoomRole()

            roleChangeRefreshRoomScoreInfo()

            adminRoleChangeLiveData.postValue(true)
        }
    }

    fun removeMediaPlayerProgressListener(listener: PlaybackListener?) {
        // Clears the slot only when the caller's listener is the one held, so an older screen
        // cannot remove a newer screen's listener.
        if (mediaPlayerProgressListener == listener) {
            mediaPlayerProgressListener = null
        }
    }

    fun removeRoomAdmin(userId: Long) {
        val call = roomRepository.removeRoomAdmin(CurrentRoomCache.Companion.getInstance().getRid(), userId)
        executeRequest(
            call,
            removeAdminLiveData,
            { },
            null,
            true
        )
    }

    fun resumeMusic() {
        zegoVoiceManager.resumeMusic()
    }

    fun saveMusicVolume(volume: Int) {
        // Records only; setMusicVolume also applies the value to the engine.
        currentMusicVolume = volume
    }

    fun saveRoomAdminLockPermission(adminList: List<RoomAdminLockPermissionItem>) {
        val room_id = CurrentRoomCache.Companion.getInstance().getRid()
        // Ids of 0 or below are ignored.
        if (room_id <= 0) {
            return
        }
        val call =
            roomRepository.saveRoomAdminLockPermission(room_id, adminList)
        executeRequest(
            call,
            saveRoomAdminLockPermissionLiveData,
            { },
            null,
            true
        )
    }

    fun saveSelectedGiftMemory(display: Int, giftId: Int, isFromBag: Boolean, bagNum: Int, tabType: String) {
        // One memory per display; saving again replaces it.
        giftMemoryMap.put(display, GiftMemoryInfo(giftId, isFromBag, bagNum, tabType))
        LogHelper.verbose(
            tag,
            "礼物记忆已保存, display: " + display + ", giftId: " + giftId + ", isFromBag: " + isFromBag
        )
    }

    fun seekTo(positionMs: Long) {
        zegoVoiceManager.seekMusic(positionMs)
    }

    /**
     * Shows the message locally before sending: it is built with the sender's room profile and any
     * mentions in the server extension, appended to the chat, then sent. It calls setValue, so it
     * must run on the main thread.
     */
    fun sendMessage(nimRoomId: String, text: String, needCalbackUser: Boolean, selectedUsers: List<AtUserInfo>?) {
        val roomUser = RoomOnlineUserManager.obtain().getUserInfoByCache(UserSessionManager.getInstance().getUserId())
        val chatRoomMessage = V2NIMChatroomMessageCreator.createTextMessage(text)

        val serverExtensionRoomUser = ServerExtensionRoomUser()
        if (roomUser != null) {
            serverExtensionRoomUser.setRoom_user(roomUser)
        }
        // Mentions are attached only when requested and the selection is non-empty.
        if (needCalbackUser && selectedUsers != null && !selectedUsers.isEmpty()) {
            val atUsers = ArrayList<ServerExtensionAtUser>()
            for (user in selectedUsers) {
                atUsers.add(ServerExtensionAtUser(user.userId, user.userName))
            }
            serverExtensionRoomUser.setAt_users(atUsers)
        }
        val serverExtension = NimSendMessageServerExtension()
        serverExtension.setData(serverExtensionRoomUser)

        val gson = Gson()
        // The extension travels as Gson JSON.
        val settingsJson = gson.toJson(serverExtension)
        chatRoomMessage.setServerExtension(settingsJson)

        val msg = ChatRoomNimMessage(chatRoomMessage)
        // The cached profile is preferred; the member list is the fallback.
        msg.roomUser = roomUser ?: findRoomUserBy(UserSessionManager.getInstance().getUserId())
        if (needCalbackUser && selectedUsers != null && !selectedUsers.isEmpty()) {
            val atUserInfos = ArrayList<ServerExtensionAtUser>()
            for (user in selectedUsers) {
                atUserInfos.add(ServerExtensionAtUser(user.userId, user.userName))
            }
            msg.atUsers = atUserInfos
        }
        addMessageToList(msg)

        sendMessageResultLiveData.setValue(NetStatus.loading(true))
        // The success handler looks the message up with indexOf when the result arrives, so
        // earlier trimming is accounted for; if trimming removed it, the index is -1 and nothing
        // is marked.
        disposables.add(
            nimChatRoomManager.sendPreparedMessage(nimRoomId, chatRoomMessage)
                .compose<V2NIMSendChatroomMessageResult>(RxSchedulers.ioTransformer<V2NIMSendChatroomMessageResult>())
                .subscribe(
                    { result -> handleSendMessageResult(needCalbackUser, selectedUsers, messageList.indexOf(msg), result) },
                    { err ->
                        msg.sendStatus = 0
                        // On failure the local message gets status 0 and an error text.
                        msg.errorMessage = "发送失败: " + err.message
                        handleSendMessageError(err)
                    })
        )
    }

    private fun handleSendMessageResult(
        needCalbackUser: Boolean,
        selectedUsers: List<AtUserInfo>?,
        sentPreviousSize: Int,
        result: V2NIMSendChatroomMessageResult
    ) {
        val message: V2NIMChatroomMessage? = result.getMessage()

        // getOrNull turns a -1 index into null.
        val msg: BaseChatRoomMessage? = messageList.getOrNull(sentPreviousSize)
        if (msg is ChatRoomNimMessage) {
            val statusCode = 1
            // Status 1 marks success, against 0 set on failure.
            msg.sendStatus = statusCode

            if (message != null) {
                msg.zimMessage = message
            }

            if (needCalbackUser && selectedUsers != null && !selectedUsers.isEmpty()) {
                // Only the first selected user is stored on the message.
                val selectedUser: AtUserInfo = selectedUsers.get(0)
                val serverExtensionAtUser = ServerExtensionAtUser(
                    selectedUser.userId, selectedUser.userName
                )
                msg.selectedAtUser = serverExtensionAtUser
            }
        }
        LogHelper.debug("消息发送成功 -> ")
        // The message object changes in place; the list is not reposted.
        sendMessageResultLiveData.setValue(NetStatus.success(true))
    }

    private fun handleSendMessageError(err: Throwable) {
        val errorMessage = "发送失败: " + err.message

        // The failed message itself is marked by the caller before this runs.
        LogHelper.debug("消息发送异常 -> " + errorMessage)
        sendMessageResultLiveData.setValue(
            NetStatus.error(errorMessage)
        )
    }

    fun setLoopPlayEnabled(enabled: Boolean) {
        // Forwards the flag to setMusicEnabled.
        zegoVoiceManager.setMusicEnabled(enabled)
    }

    fun setMusicList(list: List<ResponseRoomMusic>?) {
        zegoVoiceManager.setMusicPlaylist(list)
    }

    fun setMusicVolume(volume: Int) {
        // Applies the volume to the engine and records it for getMusicVolume.
        zegoVoiceManager.setMusicVolume(volume)
        saveMusicVolume(volume)
    }

    fun setNoiseEnableANSEnabled(enabled: Boolean) {
        ZegoVoiceManager.getInstance().setNoiseSuppression(enabled)
    }

    fun setPermissionManager(permissionManager: PermissionSet?) {
        this.permissionManager = permissionManager
    }

    fun setResponseGame(responseGame: ResponseGame?) {
        this.responseGame = responseGame
    }

    fun setRoomLockPassword(password: String) {
        val room_id = CurrentRoomCache.Companion.getInstance().getRid()
        // Ids of 0 or below are ignored.
        if (room_id <= 0) {
            return
        }
        executeRequest(
            roomRepository.setRoomLockPassword(
                room_id,
                password
            ),
            setRoomLockPasswordLiveData,
            { it }, null, true
        )
    }

    fun setRoomScoreInfo(roomScoreInfo: ResponseRoomScoreInfo?) {
        // Only stores the info; unlike updateRoomScoreInfo it neither restarts the ticker nor
        // reposts the board or seats.
        this.roomScoreInfo = roomScoreInfo
    }

    fun startPublishingMediaPlay(callback: OnPlayMusicRequestCallback?) {
        // Pauses the voice engine and reports success at once; onLoading and onError are not
        // called here.
        ZegoVoiceManager.getInstance().onPause()
        if (callback != null) {
            callback.onSuccess()
        }
    }

    interface OnPlayMusicRequestCallback {
        fun onError(errorMessage: String?)

        fun onLoading()

        fun onSuccess()
    }

// Members used here that are declared elsewhere in this class:
//   private fun checkMicStatePrintLog(s: String)
//   private fun startRoomMicScoreMapper(o: Any?): Any?
//   private fun stopChatRoomScoreMapper(o: Any?): Any?
//   private fun toggleRoomLockMapper(model: ChatRoomViewModel, data: RoomLockStateData): RoomLockStateData
//   private fun unFollowRoomUpdateMapper(o: Any?): Any?
//   private fun unMuteRoomUserMapper(o: Any?): Any?
//   private fun updateMicrophoneOpenState(microphoneOpen: Boolean)
//   private fun updateRoomInfoUploadToken(s: String, stsResp: BaseResponse<*>): ObservableSource<*>
//   private fun updateRoomInfoPropertyRequest(request: UpdateRoomPropertyRequest, model: ChatRoomViewModel, avatarUrl: String): ObservableSource<*>
//   private fun updateRoomInfoResult(s: String?, model: ChatRoomViewModel, response: BaseResponse<*>): Unit
//   private fun updateRoomInfoOnError(model: ChatRoomViewModel, e1: Throwable): Unit
//   private fun updateRoomPasswordFlatMap(model: ChatRoomViewModel, request: UpdateRoomPasswordRequest, value: String): ObservableSource<*>
//   private fun updateRoomPasswordResult(model: ChatRoomViewModel, response: BaseResponse<*>): Unit
//   private fun updateRoomPasswordOnError(model: ChatRoomViewModel, e1: Throwable): Unit
//   private fun updateSpeakerIsOpenState(speakerIsOpen: Boolean)

    private fun startRoomMicScoreMapper(o: Any?): Any? = o

    /**
     * Identity mappers: the executeRequest calls below post the server payload unchanged.
     */
    private fun stopChatRoomScoreMapper(o: Any?): Any? = o

    private fun toggleRoomLockMapper(model: ChatRoomViewModel, data: RoomLockStateData): RoomLockStateData = data

    private fun unFollowRoomUpdateMapper(o: Any?): Any? = o

    private fun unMuteRoomUserMapper(o: Any?): Any? = o

    fun startRoomMicScore(scoreType: Int, recordFromTaskId: Long) {
        LogHelper.log(MEMBER_TAG, "")
        LogHelper.log(MEMBER_TAG, "房间麦位记分开始~")
        executeRequest(
            roomRepository.startRoomMicScore(
                CurrentRoomCache.getInstance().getRid(), scoreType, recordFromTaskId
            ),
            roomStartRoomScoreInfoLiveData,
            { startRoomMicScoreMapper(it) },
            null,
            true
        )
    }

    fun stopChatRoomScoreByActivity() {
        LogHelper.log(MEMBER_TAG, "")
        LogHelper.log(MEMBER_TAG, "房间Activity记分结束~")
        executeRequest(
            roomRepository.stopRoomMicScore(CurrentRoomCache.getInstance().getRid()),
            roomStopRoomActivityLiveData,
            { stopChatRoomScoreMapper(it) },
            null,
            true
        )
    }

    fun stopMusic() {
        // Clears the engine's playback queue.
        zegoVoiceManager.clearMusicQueue()
    }

    fun stopPublishingMediaPlay() {
        // Counterpart of startPublishingMediaPlay.
        ZegoVoiceManager.getInstance().onResume()
    }

    /** 房间锁屏*/
    fun toggleRoomLock(b: Boolean) {
        val rid = CurrentRoomCache.getInstance().getRid()
        // Ids of 0 or below are ignored.
        if (rid <= 0) return
        executeRequest(
            roomRepository.toggleRoomLock(rid, b),
            toggleRoomLockLiveData,
            { toggleRoomLockMapper(this, it) },
            null,
            true
        )
    }

    fun unFollowRoomUpdate(hideSpinner: Boolean) {
        val rid = CurrentRoomCache.getInstance().getRid()
        // hideSpinner is forwarded as the showLoading flag.
        executeRequest(
            roomRepository.followRoomUpdate(rid, false),
            onUnFollowResultLiveData,
            { unFollowRoomUpdateMapper(it) },
            null,
            hideSpinner
        )
    }

    fun unMuteRoomUser(targetUid: Long, position: Int) {
        val rid = CurrentRoomCache.getInstance().getRid()
        executeRequest(
            roomRepository.muteRoomUser(rid, targetUid, false, position),
            unMuteUserLiveData,
            { unMuteRoomUserMapper(it) },
            null,
            true
        )
    }

    fun updateCachedGiftList(display: Int, giftList: ResponseGiftData?) {
        if (giftList != null) {
            // A null list removes the entry for that display.
            cachedGiftListMap[display] = giftList
            LogHelper.log(tag, "礼物列表缓存已更新, display: $display")
        } else {
            cachedGiftListMap.remove(display)
            LogHelper.log(tag, "礼物列表缓存已清空, display: $display")
        }
    }

    fun updateLuckyJackpotState(
        luckyJackpotState: LuckyJackpotState?
    ) {
        // setValue, so main thread only.
        luckyJackpotStateLiveData.value = luckyJackpotState
    }

    /**
     * 修改麦克风状态为开关
     *
     * @param isOpen True为开，false为关
     */
    fun updateMicroPhoneState(isOpen: Boolean) {
        LogHelper.i(
            MicroPhoneStateTag, "------->"
        )
        LogHelper.i(
            MicroPhoneStateTag, "修改麦克风状态为(${if (isOpen) "打开" else "关闭"})"
        )

        // The switch is applied to engine and LiveData, then the seat state is logged.
        updateMicrophoneOpenState(isOpen)
        checkMicStatePrintLog(MicroPhoneStateTag)
    }

    fun updatePersonalCardFollowRoomOwnerState(roomOwnerFollowState: Boolean) {
        this.roomOwnerFollowState = roomOwnerFollowState
    }

    fun updateRoomInfo(
        originalCoverUrl: String?, updateRoomPropertyRequest: UpdateRoomPropertyRequest
    ) {
        // Loading is posted before the upload starts.
        updateRoomPropertyLiveData.value = NetStatus.loading(true)

        // A local cover path triggers an STS token request and upload; the resulting URL is then
        // written into the property request.
        val uploadRoomCoverObservable = if (originalCoverUrl != null && originalCoverUrl.isNotEmpty() ) {
            basicRepository.getAliyunUploadStsToken().flatMap {
                updateRoomInfoUploadToken(originalCoverUrl, it)
            }
        } else {    // 路径为空，无需上传
            // No cover: an empty URL flows on and updateRoomInfoPropertyRequest leaves the cover
            // field alone.
            Observable.just("")
        }

        // Upload and property update run as one chain, so an upload failure reaches
        // updateRoomInfoOnError without the property request being sent.
        disposables.add(uploadRoomCoverObservable.flatMap {
            updateRoomInfoPropertyRequest(updateRoomPropertyRequest, this, it)
        }.compose(RxSchedulers.ioTransformer()).subscribe(Consumer { response ->
            updateRoomInfoResult(originalCoverUrl, this, response)
        }, Consumer { error ->
            updateRoomInfoOnError(this, error)
        }))
    }

    fun updateRoomMusicPlayState(music: ResponseRoomMusic?, isPlaying: Boolean) {
        val newPlayState = RoomMusicPlayState(music, isPlaying)
        // Compared with ==, so a repeat of the same track and flag is not posted again.
        if (newPlayState == currentRoomMusicPlayState) return

        currentRoomMusicPlayState = newPlayState
        roomMusicPlayStateLiveData.postValue(newPlayState)
    }

    fun updateRoomPassword(updateRoomPropertyRequest: UpdateRoomPasswordRequest) {
        // Loading is posted, then the request runs through updateRoomPasswordFlatMap.
        updateRoomPropertyLiveData.value = NetStatus.loading(true)

        disposables.add(
            Observable.just("")
                .flatMap { updateRoomPasswordFlatMap(this, updateRoomPropertyRequest, it) }
                .compose(RxSchedulers.ioTransformer())
                .subscribe(Consumer { response ->
                    updateRoomPasswordResult(this, response)
                }, Consumer { error ->
                    updateRoomPasswordOnError(this, error)
                })
        )
    }

    fun updateRoomUserMuteState(uid: Long, isMute: Boolean) {
        // Updates only RoomOnlineUserManager; the local member list is not touched.
        RoomOnlineUserManager.obtain().updateMuteState(uid, isMute)
    }

    /**
     * 修改扬声器状态为开关
     *
     * @param isOpen True为开，false为关
     */
    fun updateSpeakerOpenState(isOpen: Boolean) {
        LogHelper.i(
            SpeakerStateTag, "------->"
        )
        LogHelper.i(
            SpeakerStateTag, "修改扬声器状态为(${if (isOpen) "打开" else "关闭"})"
        )
        // Applied to engine and LiveData, then logged under the speaker tag.
        updateSpeakerIsOpenState(isOpen)
        checkMicStatePrintLog(SpeakerStateTag)
    }

    //房间计分板UI状态
    data class RoomScoreBoardUiState(
        val visible: Boolean,
        val timeText: String,
        val startMode: Int,
        val countDownFinished: Boolean = false,
        val showRestart: Boolean = false,
        val showCloseBtn: Boolean
    )

    /**
     * enqueueTimeMs is elapsedRealtime at enqueue, compared with the 30,000 ms limit when the
     * queue is purged.
     */
    private data class PendingJackpotMessage(
        val message: ChatRoomGiftComboLuckJackpotMessage, val enqueueTimeMs: Long
    )
}
