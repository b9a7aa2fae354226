package com.normevex.vocoo.viewmodel.chatroom

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.normevex.vocoo.AppManager
import com.normevex.vocoo.enums.TimerMode
import com.normevex.vocoo.enums.UserRole
import com.normevex.vocoo.http.basic.BasicRepository
import com.normevex.vocoo.http.chatroom.RoomRepository
import com.normevex.vocoo.http.game.GameRepository
import com.normevex.vocoo.http.gift.GiftRepository
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager2
import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.models.local.chatroom.BaseChatRoomMessage
import com.normevex.vocoo.models.local.chatroom.GiftMemoryInfo
import com.normevex.vocoo.models.local.chatroom.MicSeatChangeResult
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteAdminData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageInviteData
import com.normevex.vocoo.models.remote.response.LuckyJackpotState
import com.normevex.vocoo.models.remote.response.ResponseGame
import com.normevex.vocoo.models.remote.response.ResponseGiftData
import com.normevex.vocoo.models.remote.response.ResponseRoomAdminList
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomJoin
import com.normevex.vocoo.models.remote.response.ResponseRoomKickHistoryList
import com.normevex.vocoo.models.remote.response.ResponseRoomMemberList
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomMusic
import com.normevex.vocoo.models.remote.response.ResponseRoomMusicList
import com.normevex.vocoo.models.remote.response.ResponseRoomReloadInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreHistoryList
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomThemeList
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.nim.ChatroomRepository
import com.normevex.vocoo.ui.common.ApplicationViewModel
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.BaseResponse
import common.http.models.NetStatus
import common.utils.LogHelper
import java.io.File
import java.util.ArrayDeque
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class ChatRoomViewModel constructor(application: Application,
                                             private val basicRepository: BasicRepository,
                                             private val roomRepository: RoomRepository,
                                             private val gameRepository: GameRepository,
                                             private val giftRepository: GiftRepository
) : ApplicationViewModel(application) {

    private val tag = "RoomViewModelTAG"

    //网易聊天室业务
    private val nimChatRoomManager: ChatroomRepository = ChatroomRepository.getInstance()

    // 即构业务
    private val zegoVoiceManager = ZegoVoiceManager.getInstance()

    /**
     * Volatile so a thread reading this map sees the latest assigned reference; the type is
     * read-only, so any change must assign a new map rather than edit this one.
     */
    @Volatile
    private var uidPositionSnapshot: Map<String, Int> = emptyMap()

    /**
     * 房间麦位信息
     */
    private var micList : List<ResponseRoomMic>? = ArrayList()

    // 当前在线用户列表
    private var currentOnLineMemberList : ArrayList<ResponseRoomUser> = ArrayList()

    //消息集合
    private val messageList: MutableList<BaseChatRoomMessage> = ArrayList()

    /**
     * 待处理的彩金消息队列
     */
    private val pendingJackpotMessages = ArrayDeque<PendingJackpotMessage>()

    /**
     * 房间积分榜统一状态
     */
    private val roomScoreBoardUiLiveData = UnPeekLiveData<RoomScoreBoardUiState>()

    /**
     * 当前积分模式
     */
    private var scoreModeValue: Int = TimerMode.NONE.value

    /**
     * 房间积分榜用户ID与积分映射。
     */
    private val userScoreMap: MutableMap<Long, Long> = LinkedHashMap()

    /**
     * 临时积分榜已开播时长文本。
     */
    private var tempScoreTimeText: String = ""

    /**
     * 礼物列表缓存
     */
    private val cachedGiftListMap = mutableMapOf<Int, ResponseGiftData>()

    /**
     * 彩金池奖励状态（LiveData）
     */
    val luckyJackpotStateLiveData = MutableLiveData<LuckyJackpotState>()


    /**
     * 礼物内存池
     */
    private val giftMemoryMap = mutableMapOf<Int, GiftMemoryInfo>()

    // 消息集合的数据观察者
    private val messageListLiveData = UnPeekLiveData<List<BaseChatRoomMessage>>()

    // 房间信息
    private val responseRoomInfoLiveData = UnPeekLiveData<NetStatus<ResponseRoomJoin>>()

    // 更新麦上用户
    private val responseRoomMicListLiveData = UnPeekLiveData<List<ResponseRoomMic>>()

    // 麦位状态发生变化
    private val micSeatChangeResultLiveData = UnPeekLiveData<MicSeatChangeResult>()

    // 自己音频流更新
    private val _mySelfSoundLevelLiveData = UnPeekLiveData<MicSeatChangeResult>()
    val mySelfSoundLevelLiveData : LiveData<MicSeatChangeResult> = _mySelfSoundLevelLiveData

    // 其他用户音频流更新
    private val _otherSoundLevelLiveData = UnPeekLiveData<MicSeatChangeResult>()
    val otherSoundLevelLiveData : LiveData<MicSeatChangeResult> = _otherSoundLevelLiveData

    // 消息发送结果
    private val sendMessageResultLiveData = UnPeekLiveData<NetStatus<Boolean>>()

    // 当前聊天室-主题背景图集合数据
    private val roomThemeResultLiveData = UnPeekLiveData<NetStatus<ResponseRoomThemeList>>()

    // 当前聊天室-成员列表结果
    private val roomMembersListResultLiveData = UnPeekLiveData<NetStatus<ResponseRoomMemberList>>()

    // 当前聊天室-黑名单列表结果
    private val roomBlackListResultLiveData = UnPeekLiveData<NetStatus<ResponseRoomMemberList>>()

    // 当前聊天室-游戏列表
    private val roomGameListResultLiveData = MutableLiveData<NetStatus<ResponseGame>>()

    // 当前房间的信息改变
    private val reloadRoomInfoLiveData = UnPeekLiveData<NetStatus<ResponseRoomReloadInfo>>()

    // 当前聊天室-管理员列表结果
    private val roomAdminListResultLiveData = UnPeekLiveData<NetStatus<ResponseRoomAdminList>>()

    // 当前聊天室-设置管理员锁麦权限结果
    private val saveRoomAdminLockPermissionLiveData = UnPeekLiveData<NetStatus<Any>>()

    // 当前聊天室-踢人历史记录列表返回结果
    private val roomKickHistoryListResultLiveData =
        UnPeekLiveData<NetStatus<ResponseRoomKickHistoryList>>()

    // 当前聊天室-积分历史记录列表返回结果
    private val roomScoreHistoryListResultLiveData =
        UnPeekLiveData<NetStatus<ResponseRoomScoreHistoryList>>()

    // 当前聊天室-我的积分信息返回
    private val roomMicScoreInfoLiveData = UnPeekLiveData<NetStatus<ResponseRoomScoreInfo>>()

    // 当前聊天室-开始积分结果
    private val roomStartRoomScoreInfoLiveData = UnPeekLiveData<NetStatus<Any>>()

    // 当前聊天室-停止积分成功
    private val roomStopRoomActivityLiveData = UnPeekLiveData<NetStatus<Any>>()

    // 关闭电子积分
    private val roomCloseRoomScoreLiveData = UnPeekLiveData<NetStatus<Any>>()

    // 更新房间属性
    private val updateRoomPropertyLiveData =
        UnPeekLiveData<NetStatus<BaseResponse<ResponseRoomInfo>>>()

    // 更新当前聊天室的在线成员列表
    private val onlineMemberUpdateLiveData = UnPeekLiveData<Boolean>()

    // 有用户进入指定聊天室
    private val userEnterRoomLiveData = UnPeekLiveData<ResponseRoomUser>()

    // 关注房主返回
    private val onFollowResultLiveData = UnPeekLiveData<NetStatus<Any>>()

    // 取关房主返回
    private val onUnFollowResultLiveData = UnPeekLiveData<NetStatus<Any>>()

    // 有用户被踢【退出聊天室】
    private val userKickRoomLiveData = UnPeekLiveData<Boolean>()

    // 被禁止/踢出聊天室
    private val banKickOutRoomLiveData = UnPeekLiveData<Boolean>()

    // 用户被踢出房间回调，已经被踢出房间
    private val banKickOutRoomCloseLiveData = UnPeekLiveData<MessageRoomCloseData>()

    // 隐身巡查被强制结束
    private val invisibleInspectionForceEndLiveData = UnPeekLiveData<String>()

    // 有用户邀请上麦
    private val userInviteMicOnLiveData = UnPeekLiveData<NimCustomMessageInviteData>()

    // 有用户邀请用户成为管理员
    private val userInviteAdminOnLiveData = UnPeekLiveData<NimCustomMessageInviteAdminData>()

    // 房间状态更新
    private val responseRoomInfoUpdateLiveData = UnPeekLiveData<ResponseRoomInfo>()

    // 用户同意邀请上麦
    private val userInviteAcceptLiveData = UnPeekLiveData<ResponseRoomUser>()

    // 用户拒绝邀请上麦
    private val userInviteRejectLiveData = UnPeekLiveData<ResponseRoomUser>()

    // 用户同意成为管理员
    private val userInviteAdminAcceptLiveData = UnPeekLiveData<ResponseRoomUser>()

    // 用户拒绝成为管理员
    private val userInviteAdminRejectLiveData = UnPeekLiveData<ResponseRoomUser>()

    // 当前房主移除管理员
    private val userRemoveAdminLiveData = UnPeekLiveData<ResponseRoomUser>()

    // 房间装饰更新
    private val roomDecorateUpdateLiveData = UnPeekLiveData<RoomDecorator>()

    // 房间等级
    private val roomLevelUpdateLiveData = UnPeekLiveData<Int>()

    /**
     * 计时/积分停止结果LiveData
     */
    private val scoreStopResultLiveData = UnPeekLiveData<IntervalGameStopResult>()


    // 上麦结果
    private val micJoinResultLiveData = UnPeekLiveData<Boolean>()

    // 下麦结果
    private val micLeaveResultLiveData = UnPeekLiveData<Boolean>()

    /**
     * 踢人下麦成功
     */
    private val micKickResultLiveData = UnPeekLiveData<Long>()

    /**
     * 封麦成功
     */
    private val micLockResultLiveData = UnPeekLiveData<Boolean>()

    // 禁麦【禁麦true-解禁麦false】
    private val micMuteResultLiveData = UnPeekLiveData<Boolean>()

    /**
     * 邀请上麦结果（聊天室内发起）
     */
    private val micInviteChatRoomResultLiveData = UnPeekLiveData<Boolean>()

    /**
     * 邀请上麦结果（个人名片发起）
     */
    private val micInvitePersonCardResultLiveData = UnPeekLiveData<Boolean>()

    // 房间禁麦用户
    private val muteUserLiveData = UnPeekLiveData<Boolean>()

    // 房间取消禁麦用户
    private val unMuteUserLiveData = UnPeekLiveData<Boolean>()

    // 房间踢出用户
    private val kickUserLiveData = UnPeekLiveData<Boolean>()

    // 房间拉黑用户
    private val blackUserLiveData = UnPeekLiveData<NetStatus<Any>>()

    // 房间移出黑名单用户
    private val blackRemoveUserLiveData = UnPeekLiveData<NetStatus<Any>>()

    // 房间邀请用户成为管理员
    private val inviteAdminLiveData = UnPeekLiveData<Boolean>()

    // 房间移除管理员
    private val removeAdminLiveData = UnPeekLiveData<Boolean>()

    // 用户关注房主结果
    private val followRoomOwnerLiveData = UnPeekLiveData<Boolean>()

    // 设置房间锁密码成功回调
    private val setRoomLockPasswordLiveData = UnPeekLiveData<Boolean>()

    // 锁房/解锁房间结果回调
    private val toggleRoomLockLiveData = UnPeekLiveData<Boolean>()

    // 当前聊天室的麦上模式
    private val _micModeLiveData = UnPeekLiveData<Int>()
    val micModeLiveData = _micModeLiveData

    // 用户被禁自己的麦
    private val mySelfMuteUserLiveData = UnPeekLiveData<Boolean>()
    // 用户解禁自己的麦
    private val mySelfUnMuteUserLiveData = UnPeekLiveData<Boolean>()

    // 用户角色变更回调（触发房间刷新）
    private val adminRoleChangeLiveData = UnPeekLiveData<Boolean>()

    // 礼物接受者的麦位数据
    private val receiverGiftLiveData = UnPeekLiveData<List<MicSeatGiftAllMessageData>>()


    // 收到某个麦位的连击礼物消息
    private val receiverComboGiftLiveData = UnPeekLiveData<MicSeatGiftComboMessageData>()


    //自定义表情消息发送及回调
    private val emojiMessageFlow = MutableSharedFlow<MicSeatChangeResult>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * 记录我的麦克风状态
     */
    private var microphoneOpen: Boolean = true

    /**
     * 记录我的扬声器状态
     */
    private var speakerIsOpen: Boolean = true

    //发生变化之后的回调:麦克风状态
    private val mySelfMicrophoneOpenStateLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    //发生变化之后的回调:扬声器状态
    private val speakerIsCloseStateLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    //「我」是否上麦态
    private val mySelfOnMicLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()

    // 当前聊天室-背景音乐列表返回
    private val roomMusicListResultLiveData = UnPeekLiveData<NetStatus<ResponseRoomMusicList>>()

    // 当前聊天室-背景音乐播放状态变化
    private val roomMusicPlayStateLiveData = UnPeekLiveData<BackgroundMusicPlayState>()

    // 当前聊天室-消息清空结果
    private val _clearRoomChatMessageLiveData = UnPeekLiveData<NetStatus<Boolean>>()
    val clearRoomChatMessageLiveData: LiveData<NetStatus<Boolean>> = _clearRoomChatMessageLiveData



    /**
     * 用户同意成为管理员后，更新其在房间用户列表中的角色
     */
    private fun addAdminUpdateRoomUserRole(userId: Long) {
        // Only a user already in the online-user cache is updated. If the user is not cached,
        // nothing changes and no role-change handling runs.
        RoomOnlineUserManager.getInstance().getCachedUser(userId)?.let { cachedUser ->
            //设置为管理员角色
            cachedUser.role = UserRole.ADMIN.value
            // The reason text is only used in the role-change log.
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
        // messageList is a plain ArrayList with no locking, so add, trim and snapshot must not run
        // at the same time on different threads.
        messageList.add(message)
        // 检查并裁剪消息列表
        trimMessageListIfNeeded()
        // A copy is posted so observers never hold the live list that later adds and trims change.
        messageListLiveData.postValue(messageList.toList())
    }
    /**
     * A whole batch is added before a single trim and a single post, so observers get one update
     * per batch instead of one per message.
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
        LogHelper.v("UserRoleChange","\u6211\u7684\u89d2\u8272\u53d1\u751f\u53d8\u5316\u3010${reason}\u3011--------->")
        // The room role is logged before setRole runs below, so this line shows old -> new. If
        // roomJoin or its role is null, the old side prints as null.
        LogHelper.v("UserRoleChange",
            "\u89d2\u8272(${RoomManager2.getInstance().roomJoin?.role?.let { UserRole.fromValue(it).name }})-> \u65b0\u89d2\u8272(${UserRole.fromValue(user.role).name})")
        //注意：再次更新房间用户列表的角色
        RoomOnlineUserManager.getInstance().onUserRoleUpdated(user)
        val uid = user.user_info.user_base_info.uid
        updateRoomMemberInfoBy(uid)
        // 角色变更的用户是我自己时，同步更新当前房间角色
        if (UserSessionManager.getInstance().isCurrentUser(uid)) {
            val newRole = user.role
            //1.切换当前房间角色
            val manager = RoomManager2.getInstance()
            // The role is set first, so the reset and score-board refresh below run after the
            // manager already holds the new role.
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
        // orEmpty returns the given list itself when it is not null, so the scores below are
        // written into the caller's mic objects and the same list is returned.
        val micsWithScores = list.orEmpty()
        // Visibility is read once, so every seat in this pass uses the same setting.
        val scoreVisible = isScoreBoardVisible()
        for (mic in micsWithScores) {
            val userId = mic.user_info?.user_info?.user_base_info?.uid
            // An empty seat always gets -1, even while the score board is visible.
            if (userId == null) {
                mic.score = -1 // 无用户，设置积分为-1L
                continue
            }
            // Score -1 means "show no score" and 0 means "visible, but this user has no score
            // yet". For example, with the board visible and userScoreMap = {7: 120}, uid 7 gets
            // 120, uid 8 gets 0 and an empty seat gets -1. With the board hidden, every seat gets
            // -1.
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
        // The list index feeds the ID, so the order of musicFiles affects the IDs that are
        // produced.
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

        // This uses the same response type as the server music list, so local files can be shown
        // in the same list component.
        return ResponseRoomMusicList().apply {
            music_list = musicItems
        }
    }

    /**
     * 用户同意邀请上麦
     * @param data 接受邀请上麦的用户信息
     */
    private fun chatRoomInviteAccept(data: ResponseRoomUser?) {
        // A null payload is dropped and nothing is posted. The same applies to the other invite
        // handlers below.
        data?.let {
            userInviteAcceptLiveData.postValue(it)
        }
    }

    /**
     * 有用户邀请设置某人成为房间管理员
     * @param data 邀请内容的详细信息
     */
    private fun chatRoomInviteAdminOpera(data: NimCustomMessageInviteAdminData?) {
        data?.let {
            // While the room is minimized, the invite goes to AppManager's dialog instead of this
            // LiveData.
            if (!RoomManager2.getInstance().isMinimized) {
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
        data?.let {
            // Roles are updated before the accept event is posted, so observers of the accept see
            // the new admin role already applied.
            adminChangeUpdateRoomUser("\u6dfb\u52a0\u4e3a\u7ba1\u7406\u5458", it)
            userInviteAdminAcceptLiveData.postValue(it)
        }
    }

    /**
     * 当前用户拒绝邀请成为房间管理员
     * @param data 发起邀请管理员数据
     */
    private fun chatRoomInviteAdminReject(data: ResponseRoomUser?) {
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
        data?.let {
            // Same split as the admin invite: when the room is minimized, the invite is shown
            // through AppManager instead of the LiveData.
            if(!RoomManager2.getInstance().isMinimized){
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

}
