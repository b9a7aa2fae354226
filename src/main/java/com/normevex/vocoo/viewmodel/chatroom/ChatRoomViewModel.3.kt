package com.normevex.vocoo.viewmodel.chatroom

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.R
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.enums.TimerMode
import com.normevex.vocoo.enums.UserRole
import com.normevex.vocoo.http.game.GameRepository
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager2
import com.normevex.vocoo.manager.room.RoomOnlineUserManager
import com.normevex.vocoo.models.local.chatroom.MicChangeType
import com.normevex.vocoo.models.local.chatroom.MicSeatChangeEvent
import com.normevex.vocoo.models.remote.response.ResponseGame
import com.normevex.vocoo.models.remote.response.ResponseGameBaishunCode
import com.normevex.vocoo.models.remote.response.ResponseGameYomiCode
import com.normevex.vocoo.models.remote.response.ResponseRoomJoin
import com.normevex.vocoo.models.remote.response.ResponseRoomMemberList
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomReloadInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.common.ApplicationViewModel
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.zim.MediaPlayerManager
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.BaseResponse
import common.http.models.NetStatus
import common.utils.LogHelper
import common.utils.LogUtils
import java.io.File
import java.util.ArrayDeque
import kotlinx.coroutines.Job
import permission.PermissionSet
import permission.RolePermissions

class ChatRoomViewModel : ApplicationViewModel() {

    private var roomScoreInfo: ResponseRoomScoreInfo? = null

    private val userRemoveAdminLiveData = UnPeekLiveData<ResponseRoomUser>()


    // ==================== 私有成员变量 ====================
    private var mySelfMic: ResponseRoomMic? = null
    private var microphoneOpen = false
    private var speakerIsOpen = false

    private val tag: String = javaClass.simpleName

    private var lastOnlineUserList: List<ResponseRoomUser>? = null
    private var onlineUserNum = 0
    private var permissionManager: PermissionSet? = null
    private var responseGame: ResponseGame? = null
    private val gameRepository = GameRepository()
    private var currentOnLineMemberList: ArrayList<ResponseRoomUser> = ArrayList()
    private val userScoreMap: MutableMap<Long, Long> = mutableMapOf()
    private val responseRoomInfoLiveData = UnPeekLiveData<NetStatus<ResponseRoomJoin>>()
    private val roomGameListResultLiveData = MutableLiveData<NetStatus<ResponseGame>>()
    private val onlineMemberUpdateLiveData = UnPeekLiveData<Boolean>()
    private val _micModeLiveData = UnPeekLiveData<Int>()
    private val mySelfMicrophoneOpenStateLiveData = UnPeekLiveData<Boolean>()
    private val speakerIsCloseStateLiveData = UnPeekLiveData<Boolean>()

    interface OnBaiShunGameCodeCallback {
        fun onError(message: String?)

        fun onLoading()

        fun onSuccess(code: String?)
    }

    interface OnYomiGameCodeCallback {
        fun onError(message: String?)

        fun onLoading()

        fun onSuccess(code: String?)
    }


    // =====================================================================


    private fun chatRoomPlayMusicNotify(user: ResponseRoomUser?) {
        user?:return
        val userId = user.getUser_info()?.getUser_base_info()?.getUid()?:0L
        val userName = user.getUser_info()?.getUser_base_info()?.getNickname()?:""
        val roomMusicPlayState = getRoomMusicPlayState()
        val isCurrentMusicPlaying = roomMusicPlayState != null && roomMusicPlayState.music!=null

        // 其他用户开始播放音乐时，暂停自己正在播放的音乐
        if (isCurrentMusicPlaying && MediaPlayerManager.getInstance().isPlaying && !UserSessionManager.getInstance().isCurrentUser(userId)) {
            pauseMusic()
            ZegoVoiceManager.getInstance().onResume()
            EventBus.post("KEY_CHATROOM_TOAST", ResourceHelper.getString(R.string.s4, userName), viewModelScope)
        }
    }


    private fun chatRoomRemoveAdminOpera(user: ResponseRoomUser?) {
        user ?: return
        adminChangeUpdateRoomUser("被移除管理员", user )
        userRemoveAdminLiveData.postValue(user)
    }


    /**
     * 根据当前麦位状态更新发布流举措
     */
    private fun checkMicInitState() {
        LogHelper.verbose("MicStateTag", "-------麦位刷新(检查麦位状态)------------>")
        // The engine's mute state must be read before checkMicroPhoneState, which sets the mic
        // back to open when the user has just taken a seat.
        val micState = getMicByMySelf()
        if (micState != null) {
            microphoneOpen = !ZegoVoiceManager.getInstance().isMicrophoneMuted
            // setValue must run on the main thread, so this method must not be called from a
            // background thread.
            mySelfMicrophoneOpenStateLiveData.value = microphoneOpen
        }
        checkMicroPhoneState(micState)
        // This runs after checkMicroPhoneState, so mySelfMic is already the new seat or null.
        updateMySelfOnMicState(mySelfMic != null)
        val isMicActive = isMicActive()
        checkMicStatePrintLog("MicStateTag")
        // Publishing always follows isMicActive: active starts the stream and anything else stops
        // it.
        checkMySelfUpMicStartPublish(isMicActive)
        speakerIsOpen = !ZegoVoiceManager.getInstance().isSpeakerMuted
        speakerIsCloseStateLiveData.value = speakerIsOpen
    }

    /**
     * 打印麦位状态
     */
    private fun checkMicStatePrintLog(tag: String){
        if (mySelfMic!=null){
            val mySelfMic = mySelfMic!!
            val userName = mySelfMic.user_info?.user_info?.user_base_info?.nickname?:""
            // position is 0-based, and the log shows it as 1-based.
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



    private fun checkMicroPhoneState(newMicState: ResponseRoomMic?) {
        when {
            // mySelfMic still holds the previous seat here; it is overwritten only after this
            // check. A user who stays on the mic keeps the value read from the engine.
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



    private fun clearUserScoreOnLeaveRoom(userId: Long?) {
        // A null id leaves the score map unchanged.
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
            // When the seat count changes, for example after a mic-count mode switch, no per-seat
            // events are produced at all.
            return emptyList()
        }
        val changes = ArrayList<MicSeatChangeEvent>()
        newMicList.forEachIndexed { index, newMic ->
            val oldMic = oldMicList.getOrNull(index)
            // oldMic is never null here because both lists have the same size. A change in score
            // alone still reaches this point, but it yields NO_CHANGE and is filtered out below.
            if (oldMic != null && (oldMic.micUserId != newMic.micUserId || oldMic.isMuted != newMic.isMuted
                        || oldMic.isLocked != newMic.isLocked || oldMic.score != newMic.score)) {
                changes.add(detectSingleMicChange(index, oldMic, newMic))
            }
        }
        return changes.filter { it.changeType != MicChangeType.NO_CHANGE }
    }

    private fun detectMicStateChange(index: Int, oldMic: ResponseRoomMic, newMic: ResponseRoomMic): MicSeatChangeEvent {
        // Mute is checked before lock, so a seat whose mute and lock both change reports only the
        // mute change.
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
     * Occupancy changes take priority over mute or lock changes. USER_LEAVE carries the old user's
     * id, and every other event carries the new one.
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
        // Reached only when neither side has a user, so an empty seat still reports mute and lock
        // changes.
        return detectMicStateChange(index, oldMic, newMic)
    }

    private fun downMicStopPublishing() {
        ZegoVoiceManager.getInstance().stopPublishing()
    }

    // ==================== Jackpot 公屏消息队列 ====================

    private val pendingJackpotMessages = ArrayDeque<PendingJackpotMessage>()
    private var jackpotMessageDispatchJob: Job? = null

    private fun clearPendingJackpotMessages() {
        // Cancel the job before clearing, so a dispatch already scheduled cannot poll the queue
        // after it has been cleared.
        jackpotMessageDispatchJob?.cancel()
        jackpotMessageDispatchJob = null
        pendingJackpotMessages.clear()
    }

    private fun dispatchNextPendingJackpotMessage() {
        dropExpiredPendingJackpotMessages()
        val message = pendingJackpotMessages.poll()
        if (message == null) {
            // A null job means no dispatch is running, so the next queued message has to start a
            // new one.
            jackpotMessageDispatchJob = null
            return
        }
        addMessageToList(message.message)
        scheduleNextJackpotMessage()
    }

    private fun dropExpiredPendingJackpotMessages() {
        val now = SystemClock.elapsedRealtime()
        while (pendingJackpotMessages.isNotEmpty()) {
            val earliest = pendingJackpotMessages.peek() ?: break
            // Entries older than 30 s are dropped: enqueued at 10_000 ms and checked at 40_001 ms
            // is 30_001 > 30_000, so it is dropped; exactly 30_000 is kept. Stopping at the first
            // fresh entry assumes the queue is in enqueue order, which holds when entries are
            // appended with the monotonic elapsedRealtime clock.
            if (now - earliest.enqueueTimeMs > 30_000L) {
                pendingJackpotMessages.poll()
                LogUtils.print(tag, "Jackpot公屏消息等待超过30000ms，已丢弃")
            } else {
                break
            }
        }
    }



    private fun findRoomUserBy(uid: Long): ResponseRoomUser? {
        // Returns the first member with this uid, or null when the uid is not in the current
        // online list.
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
        chatRoomViewModel.removeFollowRoomOwnerGuideMessage()
        RoomManager2.getInstance().setRoomOwnerFollowed(true)
    }




    // 重载房间信息请求返回
    private fun getRoomInfoResult(chatRoomViewModel: ChatRoomViewModel, updateAdminList: Long,newRoomInfo : ResponseRoomReloadInfo) : ResponseRoomReloadInfo{
        // Room info is applied only when the reload belongs to the current room. The response is
        // returned either way.
        if (chatRoomViewModel.isReloadRoomInfoForCurrentRoom(newRoomInfo,updateAdminList)) {
            chatRoomViewModel.resetNewRoomInfo(newRoomInfo)
        }
        return newRoomInfo
    }


    private fun getRoomMemberListResult(chatRoomViewModel: ChatRoomViewModel,roomMemberList : ResponseRoomMemberList) : ResponseRoomMemberList {
            // Each user's mute flag is pushed to RoomManager2 only for the entry that is the
            // current user.
            RoomOnlineUserManager.getInstance().setOnlineUsers(roomMemberList.user_list)
            // 更新房间角色管理器中的静音状态
            roomMemberList.user_list.forEach { user ->
                if (user.userIsMySelf()) {
                    RoomManager2.getInstance().setPending(user.isMute)
                }
            }

            // currentOnLineMemberList and lastOnlineUserList are both assigned the same user_list
            // instance.
            chatRoomViewModel.currentOnLineMemberList = roomMemberList.user_list
            chatRoomViewModel.onlineUserNum = roomMemberList.online_user_num
            chatRoomViewModel.lastOnlineUserList = roomMemberList.user_list
            chatRoomViewModel.onlineMemberUpdateLiveData.postValue(true)
        return roomMemberList
    }

    private fun fullRoomInfo(updateAdminList: String,  isRequestByWebSocketMsg: Boolean) {

        val roomJoin = RoomManager2.getInstance().roomJoin
        // Without a cached roomJoin, nothing is posted and permissions stay unchanged.
        roomJoin?:return
        responseRoomInfoLiveData.postValue(NetStatus.success(roomJoin))
        // A missing room_property or mic mode is posted as 0.
        _micModeLiveData.postValue(roomJoin.room_property?.mic_num_mode ?: 0)
        // 先正常更新麦位数据
        handleUpdateMicList(updateAdminList, isRequestByWebSocketMsg, roomJoin.mic_info_list)
        val userRole = UserRole.fromValue(roomJoin.role)
        val matched = RolePermissions.getPermissions(userRole)
        // Permissions are rebuilt from the role in roomJoin before resetUserRoomRole runs.
        permissionManager = PermissionSet(matched)

        // 初始化用户角色管理器
        resetUserRoomRole()
    }

    private fun generateMusicId(file: File, fallbackId: Int): Int {
        // The id depends on path, size and modification time, so the same unchanged file always
        // maps to the same id, and replacing or editing it gives a new one.
        val hashCode = (file.absolutePath + file.length() + file.lastModified()).hashCode()
        // Int.MIN_VALUE 取绝对值仍为负数
        if (hashCode == Int.MIN_VALUE) {
            return fallbackId
        }
        // The result is always in 0..Int.MAX_VALUE, because the only hash whose absolute value is
        // negative is returned as fallbackId above.
        return Math.abs(hashCode)
    }

    // ==================== 游戏 code ====================

    private fun getGameBaishunCodeResult(callback: OnBaiShunGameCodeCallback?, response: BaseResponse<ResponseGameBaishunCode>) {
        if (response.isSuccess) {
            // A successful response can still deliver a null code. A null callback makes the
            // result a no-op.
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
        RoomOnlineUserManager.getInstance().requestUserInfo(userId, object : RoomOnlineUserManager.UserInfoCallback {
            override fun onResult(userInfo: ResponseUserInfo?) {
            }
        })
    }

    private fun getRoomGameList() {
        executeRequest(gameRepository.getGameList(), roomGameListResultLiveData, { data: ResponseGame ->
            responseGame = data
            data
        }, null, false)
    }

    private fun getRoomMicScoreInfoResult(chatRoomViewModel: ChatRoomViewModel,showRestartButton : Boolean ,newScoreInfo : ResponseRoomScoreInfo) : ResponseRoomScoreInfo {
        chatRoomViewModel.updateRoomScoreInfo(newScoreInfo, showRestartButton)
        return newScoreInfo
    }

    private fun getScoreCloseShowState(): Boolean {
        val scoreInfo = roomScoreInfo?: return false
        // An unknown start_mode maps to NONE, which counts as in progress, so the result then
        // depends only on is_open.
        val startMode = TimerMode.fromValue(scoreInfo.start_mode)?: TimerMode.NONE
        val startTime = scoreInfo.start_time
        val endTime = scoreInfo.end_time

        // 根据计时器模式判断是否已开始
        val isGameInProgress = when (startMode) {
            // MANUAL counts as started once start_time is set, and COUNT_DOWN once end_time is
            // set; 0 means not started.
            TimerMode.MANUAL -> startTime > 0L
            TimerMode.COUNT_DOWN -> endTime > 0L
            TimerMode.NONE -> true
        }

        val showRestartButton =  scoreInfo.is_open && isGameInProgress

        return showRestartButton
    }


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
}
