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
import kotlinx.coroutines.flow.j0_2
import permission.PermissionSet
import java.util.ArrayDeque

/**
 * Holds room state plus its repositories and NIM and ZEGO managers. Most LiveData here is private,
 * so outside code can only observe the public read-only views and the few public fields.
 */
class ChatRoomViewModel (application: Application): ApplicationViewModel(application){

    /**
     * All durations here are milliseconds: 10000 is 10 s and 30000 is 30 s.
     */
    companion object {
        // 幸运奖池消息派发间隔
        private const val JACKPOT_MESSAGE_INTERVAL_MS = 10000L

        // 幸运奖池消息超时时间
        private const val JACKPOT_MESSAGE_TIMEOUT_MS = 30000L

        // 消息列表最大条数
        private const val MAX_MESSAGE_COUNT = 300

        // 待派发幸运奖池消息最大条数
        private const val MAX_PENDING_JACKPOT_MESSAGE_COUNT = 3
    }

    /**
     * Each ViewModel creates its own repositories. The NIM and ZEGO managers below come from
     * getInstance() rather than being built here.
     */
    private val basicRepository = BasicRepository()
    private val roomRepository = RoomRepository()
    private val gameRepository = GameRepository()
    private val giftRepository = GiftRepository()
    private val tag = "ChatRoomViewModel"
    // Nim 管理类
    private val nimChatRoomManager = ChatroomRepository.getInstance()
    // ZEGO 语音管理类
    private val zegoVoiceManager = ZegoVoiceManager.getInstance()
    /**
     * Volatile only makes a newly assigned map visible to other threads at once. The declared type
     * is read-only, so every change must assign a whole new map. A read followed by a write of
     * this field is still not atomic, so two writers can lose an update.
     */
    @Volatile
    private var uidPositionSnapshot: Map<String, Int> = emptyMap()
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
    private var messageObserver: Observer<java.util.ArrayList<BaseChatRoomMessage>?>? = null

    // 我的麦信息
    private var mySelfMic: ResponseRoomMic? = null

    // 当前在线人员数量
    private var onlineUserNum: Int = 0

    // 我自己是否在麦上
    private var mySelfOnMic: Boolean = false

    // 房主关注状态
    private var roomOwnerFollowState: Boolean = false
    private var roomScoreInfo: ResponseRoomScoreInfo? = null
    /**
     * Reading this before the first assignment throws UninitializedPropertyAccessException, so any
     * reader must run after it is set.
     */
    private lateinit var tempScoreTimeText: String
    /**
     * The Job reference is kept so the running ticker coroutine can be cancelled. It stays null
     * until one is launched.
     */
    private var roomScoreTickerJob: Job? = null
    /**
     * Null until a game response has been stored.
     */
    private var responseGame: ResponseGame? = null
    private var scoreModeValue: Int = 0
    /**
     * mutableMapOf gives a LinkedHashMap: insertion order is kept and there is no locking, so all
     * writes must come from one thread.
     */
    private val userScoreMap: MutableMap<Long, Long> = mutableMapOf()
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
     * Null and empty differ here. The field stays null until a list is first stored, and the list
     * may itself hold null users.
     */
    private var lastOnlineUserList: List<ResponseRoomUser?>? =
        null
    /**
     * Null means no volume has been recorded yet, not zero volume. Readers must handle both cases.
     */
    private var currentMusicVolume: Int? = null
    /**
     * Null until a play state has been recorded, so it is distinct from any real state value.
     */
    private var currentRoomMusicPlayState: RoomMusicPlayState? = null
    /**
     * Null until the room's IM id is known. Callers must check before use.
     */
    private var roomImId: String? = null

    // 麦位变化监听
    private var micListObserver: Observer<List<ResponseRoomMic?>?>? =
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
    private lateinit var currentOnLineMemberList: ArrayList<ResponseRoomUser>


    // 房间隐身状态效验
    private var invisibleInspectionForceEndObserver: Observer<NimCustomMessageInvisibleInspectionForceEnd?>? =
        null

    // 静音监听
    private var userMuteObserver: Observer<NimCustomMessageUserMuteData?>? = null

    // 房间关注、送礼引导
    private var guideFollowDelayJob: Job? = null
    /**
     * Kept for cancellation, like guideFollowDelayJob. It stays null until a delay has been
     * launched.
     */
    private var guideSendGiftDelayJob: Job? = null

    // 解除静音监听
    private var userUnMuteObserver: Observer<NimCustomMessageUserUnMuteData?>? =
        null

    //房间消息持续展示区域数据
    private val messageList: List<BaseChatRoomMessage> = mutableListOf()
    /**
     * java.util.ArrayDeque has no locking and throws on null elements, so access must stay on one
     * thread and null entries can never be queued. With the cap of 3 entries and a 10000 ms
     * interval, a full queue spans about 30000 ms, the same as the message timeout.
     */
    private val pendingJackpotMessages = ArrayDeque<PendingJackpotMessage>()
    /**
     * Holds the single dispatch coroutine for the pending jackpot queue. It stays null until one
     * has been launched.
     */
    private var jackpotMessageDispatchJob: Job? = null
    /**
     * Unlike MutableLiveData, UnPeekLiveData does not hand the last value to an observer that
     * subscribes later. A screen that attaches after a post will miss that event.
     */
    private val roomScoreBoardUiLiveData: UnPeekLiveData<RoomScoreBoardUiState> = UnPeekLiveData()

    /**
     * Also a LinkedHashMap with no locking. Putting an existing Int key again replaces the cached
     * entry.
     */
    private val cachedGiftListMap: MutableMap<Int, ResponseGiftData> = mutableMapOf()

    /**
     * This is a plain MutableLiveData, so it keeps its last value and delivers it to any observer
     * that starts later. A newly attached screen therefore gets the current jackpot state at once.
     */
    private val luckyJackpotStateLiveData: MutableLiveData<LuckyJackpotState> = MutableLiveData()

    /**
     * Same as the gift cache: one entry per Int key, and a repeated key overwrites the earlier
     * value.
     */
    private val giftMemoryMap = mutableMapOf<Int, GiftMemoryInfo>()

    /**
     * 当前的麦位状态
     */
    private var micList: List<ResponseRoomMic?>? = null

    // LiveData ----------start------------
    /**
     * 消息列表变更监听
     */
    private val messageListLiveData: UnPeekLiveData<List<BaseChatRoomMessage>> = UnPeekLiveData()

    /**
     * 获取房间信息
     */
    private val responseRoomInfoLiveData: UnPeekLiveData<NetStatus<ResponseRoomJoin>> = UnPeekLiveData()

    /**
     * 获取房间麦位变化
     */
    private val responseRoomMicListLiveData: UnPeekLiveData<List<ResponseRoomMic>> = UnPeekLiveData()

    /**
     * 麦位状态变更监听
     */
    private val micSeatChangeResultLiveData: UnPeekLiveData<MicSeatChangeResult> = UnPeekLiveData()

    /**
     * 我的麦位语音大小波动监听
     */
    private val _mySelfSoundLevelLiveData: UnPeekLiveData<MicSeatChangeResult> = UnPeekLiveData()
    /**
     * Exposed as read-only LiveData so only this class can post values. The private UnPeekLiveData
     * behind it keeps its no-replay behaviour.
     */
    val mySelfSoundLevelLiveData: LiveData<MicSeatChangeResult> =
        _mySelfSoundLevelLiveData

    /**
     * 其它人麦位语音大小波动监听
     */
    private val _otherSoundLevelLiveData: UnPeekLiveData<MicSeatChangeResult> = UnPeekLiveData()
    /**
     * Same read-only view over a private backing field as above.
     */
    val otherSoundLevelLiveData: LiveData<MicSeatChangeResult> =
        _otherSoundLevelLiveData

    /**
     * 发送消息是否成功
     */
    private val sendMessageResultLiveData: UnPeekLiveData<NetStatus<Boolean>> = UnPeekLiveData()

    /**
     * 获取房间主题列表
     */
    private val roomThemeResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomThemeList>> = UnPeekLiveData()

    /**
     * 获取房间成员列表
     */
    private val roomMembersListResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomMemberList>> = UnPeekLiveData()

    /**
     * 获取房间黑名单列表
     */
    private val roomBlackListResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomMemberList>> = UnPeekLiveData()

    /**
     * 房间游戏列表
     */
    private val roomGameListResultLiveData: MutableLiveData<NetStatus<ResponseGame>> = MutableLiveData()

    /**
     * 房间刷新
     */
    private val reloadRoomInfoLiveData: UnPeekLiveData<NetStatus<ResponseRoomReloadInfo>> = UnPeekLiveData()

    /**
     * 获取房间管理员列表
     */
    private val roomAdminListResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomAdminList>> = UnPeekLiveData()

    /**
     * 设置房间管理员权限
     */
    private val saveRoomAdminLockPermissionLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 获取房间踢出历史列表
     */
    private val roomKickHistoryListResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomKickHistoryList>> = UnPeekLiveData()

    /**
     * 获取房间积分榜
     */
    private val roomScoreHistoryListResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomScoreHistoryList>> = UnPeekLiveData()

    /**
     * 获取麦位积分信息
     */
    private val roomMicScoreInfoLiveData: UnPeekLiveData<NetStatus<ResponseRoomScoreInfo>> = UnPeekLiveData()

    /**
     * 活动开始计时活动（麦位计分、房间计分）
     */
    private val roomStartRoomScoreInfoLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 停止房间活动
     */
    private val roomStopRoomActivityLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 关闭房间计分榜
     */
    private val roomCloseRoomScoreLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 更新房间属性（主题、名称等）
     */
    private val updateRoomPropertyLiveData: UnPeekLiveData<NetStatus<BaseResponse<ResponseRoomInfo>>> = UnPeekLiveData()

    /**
     * 房间在线人员变化通知
     */
    private val onlineMemberUpdateLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 用户进入房间
     */
    private val userEnterRoomLiveData: UnPeekLiveData<ResponseRoomUser> = UnPeekLiveData()

    /**
     * 用户关注操作结果
     */
    private val onFollowResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 用户取消关注操作结果
     */
    private val onUnFollowResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 用户被踢出房间
     */
    private val userKickRoomLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 封禁用户房间
     */
    private val banKickOutRoomLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 房间关闭观察
     */
    private val banKickOutRoomCloseLiveData: UnPeekLiveData<MessageRoomCloseData> = UnPeekLiveData()

    /**
     * 隐身状态强制结束通知
     */
    private val invisibleInspectionForceEndLiveData: UnPeekLiveData<InvisibleInspectionForceEndData?> = UnPeekLiveData()

    /**
     * 邀请上麦的接收
     */
    private val userInviteMicOnLiveData: UnPeekLiveData<NimCustomMessageInviteData> = UnPeekLiveData()

    /**
     * 设置房间管理的接收
     */
    private val userInviteAdminOnLiveData: UnPeekLiveData<NimCustomMessageInviteAdminData> = UnPeekLiveData()

    /**
     * 房间更新信息
     */
    private val responseRoomInfoUpdateLiveData: UnPeekLiveData<ResponseRoomInfo> = UnPeekLiveData()

    /**
     * 用户接受被邀请消息
     */
    private val userInviteAcceptLiveData: UnPeekLiveData<ResponseRoomUser?> = UnPeekLiveData()

    /**
     * 用户拒绝邀请上麦
     */
    private val userInviteRejectLiveData: UnPeekLiveData<ResponseRoomUser> = UnPeekLiveData()

    /**
     * 用户接受管理员邀请
     */
    private val userInviteAdminAcceptLiveData: UnPeekLiveData<ResponseRoomUser> = UnPeekLiveData()

    /**
     * 用户拒绝管理员邀请
     */
    private val userInviteAdminRejectLiveData: UnPeekLiveData<ResponseRoomUser> = UnPeekLiveData()

    /**
     * 用户移除管理员通知
     */
    private val userRemoveAdminLiveData: UnPeekLiveData<ResponseRoomUser> = UnPeekLiveData()

    /**
     * 房间皮肤变化通知
     */
    val roomDecorateUpdateLiveData: UnPeekLiveData<RoomDecorateInfo> = UnPeekLiveData()

    /**
     * 房间等级变化通知
     */
    val roomLevelUpdateLiveData: UnPeekLiveData<ResponseRoomLevelEntry> = UnPeekLiveData()

    /**
     * 计分结束结果
     */
    private val scoreStopResultLiveData: UnPeekLiveData<List<UserScoreResult>> = UnPeekLiveData()

    /**
     *麦位主动上麦
     */
    private val micJoinResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     *麦位下麦
     */
    private val micLeaveResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 麦上踢下麦
     */
    private val micKickResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 麦位锁定、解锁
     */
    private val micLockResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 麦位静音、解除静音
     */
    private val micMuteResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 邀请展位用户上麦
     */
    private val micInviteChatRoomResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 个人信息页邀请上麦
     */
    private val micInvitePersonCardResultLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     *麦位静音用户
     */
    private val muteUserLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     *麦位去除禁声用户
     */
    private val unMuteUserLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     *踢出房间
     */
    private val kickUserLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     *加入黑名单
     */
    private val blackUserLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 从黑名单中移除
     */
    private val blackRemoveUserLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 任命管理员
     */
    private val inviteAdminLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 移除管理员
     */
    private val removeAdminLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 关注房主
     */
    private val followRoomOwnerLiveData: UnPeekLiveData<NetStatus<Any>> = UnPeekLiveData()

    /**
     * 设置房间密码
     */
    private val setRoomLockPasswordLiveData: UnPeekLiveData<NetStatus<RoomLockStateData>> = UnPeekLiveData()

    /**
     * 房间上锁
     */
    private val toggleRoomLockLiveData: UnPeekLiveData<NetStatus<RoomLockStateData>> = UnPeekLiveData()

    /**
     * 房间模式变更
     */
    private val _micModeLiveData: UnPeekLiveData<Int> = UnPeekLiveData()
    /**
     * Read-only view; only this class can change the mic mode value.
     */
    val micModeLiveData: LiveData<Int> =
        _micModeLiveData

    /**
     * 麦上自己被禁言
     */
    private val mySelfMuteUserLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 麦上自己被取消禁言
     */
    private val mySelfUnMuteUserLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 任命管理员自定义消息
     */
    private val adminRoleChangeLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 房间礼物流水
     */
    private val receiverGiftLiveData: UnPeekLiveData<NimCustomMessageSendGiftInfo> = UnPeekLiveData()

    /**
     * 房间礼物做合流礼物
     */
    private val receiverComboGiftLiveData: UnPeekLiveData<NimCustomMessageSendGiftInfo> = UnPeekLiveData()

    /**
     * 表情处理
     */
    private val emojiMessageFlow = j0_2<MicSeatChangeResult>(10000)

    /**
     * 麦克风开启状态
     */
    private var microphoneOpen : Boolean = false

    /**
     * 扬声器状态
     */
    private var speakerIsOpen : Boolean = false

    /**
     * 开启麦的状态
     */
    private val mySelfMicrophoneOpenStateLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 升起、关闭扬声器
     */
    private val speakerIsCloseStateLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    /**
     * 我是否上麦
     */
    private val mySelfOnMicLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()
    //LiveData ----------end------------

    /**
     * 房间音乐管理列表
     */
    val roomMusicListResultLiveData: UnPeekLiveData<NetStatus<ResponseRoomMusicList>> = UnPeekLiveData()

    /**
     * 房间音乐播放状态
     */
    private val roomMusicPlayStateLiveData: UnPeekLiveData<RoomMusicPlayState> = UnPeekLiveData()

    private val _clearRoomChatMessageLiveData: UnPeekLiveData<NetStatus<Boolean>> = UnPeekLiveData()
    /**
     * Read-only view of the clear-chat result; only this class posts to it.
     */
    val clearRoomChatMessageLiveData: LiveData<NetStatus<Boolean>> = _clearRoomChatMessageLiveData

    // 缓存的房间音乐列表
    private var cachedMusicList: ResponseRoomMusicList? = null

    // 监听是否已初始化
    private var isListenerInitialized: Boolean = false

    // 需要索要的权限
    private var permissionManager: PermissionSet? = null

}
