package com.normevex.vocoo.viewmodel.chatroom

import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.R
import com.normevex.vocoo.enums.TimerMode
import com.normevex.vocoo.enums.UserRole
import com.normevex.vocoo.manager.room.RoomManager2
import com.normevex.vocoo.models.local.chatroom.BaseChatRoomMessage
import com.normevex.vocoo.models.local.chatroom.ChatRoomGiftComboLuckJackpotMessage
import com.normevex.vocoo.models.remote.nim.LuckyJackpotBalanceSyncData
import com.normevex.vocoo.models.remote.nim.NimCustomMessageSendGiftInfo
import com.normevex.vocoo.models.remote.response.LuckyJackpotState
import com.normevex.vocoo.models.remote.response.ResponseGiftData
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomMic
import com.normevex.vocoo.models.remote.response.ResponseRoomReloadInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreStop
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.common.ApplicationViewModel
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.utils.TimeFormatUtil
import com.normevex.vocoo.zim.ZegoVoiceManager
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus
import common.utils.LogUtils
import permission.PermissionSet
import permission.PermissionType
import permission.RolePermissions
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.max

import java.io.File
import java.util.ArrayDeque

class ChatRoomViewModel : ApplicationViewModel() {

    private val tag = ChatRoomViewModel::class.java.simpleName

    // Jackpot 公屏展示 / 等待队列
    companion object {
        private const val JACKPOT_DISPLAY_MS: Long = 10_000L
        private const val JACKPOT_PENDING_MAX_SIZE: Int = 3
    }

    private val messageList: MutableList<BaseChatRoomMessage> = mutableListOf()
    private val cachedGiftListMap: MutableMap<Int, ResponseGiftData> = mutableMapOf()
    private val luckyJackpotStateLiveData: MutableLiveData<LuckyJackpotState> = MutableLiveData()
    private var onlineUserNum: Int = 0
    private var lastOnlineUserList: List<ResponseRoomUser>? = null
    private val messageListLiveData: UnPeekLiveData<List<BaseChatRoomMessage>> = UnPeekLiveData()
    private val responseRoomMicListLiveData: UnPeekLiveData<List<ResponseRoomMic>> = UnPeekLiveData()
    private val sendMessageResultLiveData: UnPeekLiveData<NetStatus<Boolean>> = UnPeekLiveData() //消息发送结果，成功还是失败
    private val onlineMemberUpdateLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()
    private val responseRoomInfoUpdateLiveData: UnPeekLiveData<ResponseRoomInfo> = UnPeekLiveData()
    private val pendingJackpotMessages: ArrayDeque<PendingJackpotMessage> = ArrayDeque()
    private val mySelfMicrophoneOpenStateLiveData: UnPeekLiveData<Boolean> = UnPeekLiveData()
    private var microphoneOpen = false

    //用于记录是否有权限管理类，里面包含了是否有权限
    private var permissionManager: PermissionSet? = null
    private var jackpotMessageDispatchJob: Job? = null
    private var roomScoreTickerJob: Job? = null
    private var tempCountDownFinished: Boolean = true
    private var scoreModeValue: Int = TimerMode.NONE.value
    private var tempScoreTimeText: String = ""
    private val userScoreMap: MutableMap<Long, Long> = mutableMapOf()

    private fun resetNewRoomInfo(info: ResponseRoomReloadInfo?) {
        // A null reload leaves the online count and the user list untouched.
        if (info == null) return
        info.join_room_data?.let { joinRoomData ->
            info.tag?.id?.toInt()?.let { tagId ->
                joinRoomData.room_property?.tag_id = tagId
            }
            RoomManager2.instance.updateJoinRoomData(joinRoomData)
            fullRoomInfo("resetNewRoomInfo()", false)
        }
        // Online count and list are updated even when join_room_data is absent.
        onlineUserNum = info.online_user_num
        lastOnlineUserList = info.user_list
        onlineMemberUpdateLiveData.postValue(true)
    }

    private fun resetUserRoomRole() {
        // Without join data the previous permission set stays in place.
        val joinRoomData = RoomManager2.instance.getJoinRoomData() ?: return
        val role = UserRole.fromValue(joinRoomData.role)
        permissionManager = PermissionSet(RolePermissions.getPermissions(role))
    }

    private fun resolveMusicName(file: File): String {
        val nameWithoutExtension = file.nameWithoutExtension
        // A file like ".mp3" has an empty base name, so the full name is used instead.
        if (!nameWithoutExtension.isNullOrBlank()) {
            return nameWithoutExtension
        }
        return file.name
    }

    /**
     * Cancelling first keeps one dispatch timer at a time, so each call restarts the full display
     * window instead of adding a second one.
     */
    private fun scheduleNextJackpotMessage() {
        jackpotMessageDispatchJob?.cancel()
        jackpotMessageDispatchJob = viewModelScope.launch {
            // Each jackpot message stays on the public screen for JACKPOT_DISPLAY_MS (10 s) before
            // the next queued one is dispatched.
            kotlinx.coroutines.delay(JACKPOT_DISPLAY_MS)
            dispatchNextPendingJackpotMessage()
        }
    }

    // 没有正在展示的 Jackpot 消息时立即展示，否则进入等待队列（队列满则丢弃）
    private fun shouldDisplayJackpotMessageNow(message: ChatRoomGiftComboLuckJackpotMessage): Boolean {
        dropExpiredPendingJackpotMessages()
        // A message is shown at once only when no dispatch job exists and nothing is waiting;
        // showing it also starts its 10 s timer.
        if (jackpotMessageDispatchJob == null && pendingJackpotMessages.isEmpty()) {
            scheduleNextJackpotMessage()
            return true
        }
        // With 3 messages already waiting, the new one is dropped and the older queued ones keep
        // their place.
        if (pendingJackpotMessages.size >= JACKPOT_PENDING_MAX_SIZE) {
            LogUtils.i(tag, "Jackpot公屏等待队列已满，丢弃新消息")
            return false
        }
        // elapsedRealtime is monotonic, so the queued time is not affected by wall-clock changes.
        pendingJackpotMessages.offer(PendingJackpotMessage(message, SystemClock.elapsedRealtime()))
        return false
    }

    private fun trimMessageListIfNeeded() {
        // Keeps at most 300 messages by removing from the head. For example, 305 messages remove
        // the oldest 5.
        if (messageList.size > 300) {
            val removeCount = messageList.size - 300
            repeat(removeCount) {
                if (messageList.isNotEmpty()) {
                    messageList.removeAt(0)
                }
            }
            LogUtils.i(tag, "公屏消息列表超过 300 条，已移除最旧的 $removeCount 条消息")
        }
    }

    private fun updateMessageInList(index: Int, message: BaseChatRoomMessage) {
        // An out-of-range index is ignored without posting. Observers get a copy, so later edits
        // to messageList do not reach them.
        if (index >= 0 && index < messageList.size) {
            messageList[index] = message
            messageListLiveData.postValue(messageList.toList())
        }
    }

    private fun upMicStartPublishing() {
        ZegoVoiceManager.getInstance().startPublishing()
    }

    private fun updateMicrophoneOpenState(microphoneOpen: Boolean) {
        this.microphoneOpen = microphoneOpen
        // Muting is the inverse of the open flag.
        ZegoVoiceManager.getInstance().muteMicrophone(!microphoneOpen)
        // LiveData.setValue must run on the main thread, so this method has to be called from it,
        // unlike the postValue updates elsewhere.
        mySelfMicrophoneOpenStateLiveData.value = microphoneOpen
    }

    private fun updateCachedLuckyJackpotState(state: LuckyJackpotState) {
        for (entry in cachedGiftListMap.entries) {
            // Every cached gift entry gets the same state so cached gift data matches the live
            // jackpot state. Replacing entry values does not change the map's structure during
            // iteration.
            entry.setValue(entry.value.copy(lucky_jackpot_state = state))
        }
    }

    private fun updateLuckyJackpotBalanceState(
        jackpotBalance: String?,
        stateVersion: Long?,
        bigAreaId: Int?,
        currentLevel: Int?
    ) {
        // A null or blank balance skips the whole update, and nothing is posted.
        val normalizedBalance = jackpotBalance?.takeIf { it.isNotBlank() } ?: return
        val currentValue = luckyJackpotStateLiveData.value
        val currentState = currentValue ?: LuckyJackpotState()
        // Null inputs keep the current values. A received balance always marks the jackpot open,
        // and the Long version is stored as a string.
        val nextState = currentState.copy(
            big_area_id = bigAreaId ?: currentValue?.big_area_id,
            current_level = currentLevel ?: currentValue?.current_level,
            jackpot_balance = normalizedBalance,
            state_version = stateVersion?.toString() ?: currentValue?.state_version,
            is_open = true
        )
        updateLuckyJackpotState(nextState)
        updateCachedLuckyJackpotState(nextState)
    }

    private fun updateLuckyJackpotStateFromBalanceSync(data: LuckyJackpotBalanceSyncData) {
        updateLuckyJackpotBalanceState(
            jackpotBalance = data.jackpot_balance,
            stateVersion = data.state_version,
            bigAreaId = data.big_area_id,
            currentLevel = null
        )
    }

    private fun updateLuckyJackpotStateFromSignal(info: NimCustomMessageSendGiftInfo) {
        // Only rewards with reward_source 1 update the jackpot state; any other reward leaves it
        // unchanged.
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
        // A role change recomputes visibility from the new permissions while keeping the current
        // timer text, mode and finished flag.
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
        // An unknown start_mode is treated as NONE.
        val timerMode: TimerMode = TimerMode.fromValue(info.start_mode) ?: TimerMode.NONE
        val startTime: Long = info.start_time
        val endTime: Long = info.end_time
        val hasScoreBoardPermission: Boolean = permissionManager?.has(PermissionType.ROOM_CONSOLE_SCORE_BOARD) == true
        // A countdown counts as having history only with end_time > 0, and manual timing only with
        // start_time > 0; NONE always counts.
        val hasScoreHistory: Boolean = when (timerMode) {
            TimerMode.COUNT_DOWN -> endTime > 0
            TimerMode.MANUAL -> startTime > 0
            TimerMode.NONE -> true
        }
        // A closed score resets the board to hidden with no timer.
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
        // The idle "not timing" board is visible only with score-board permission; for COUNT_DOWN
        // or MANUAL it is replaced at once by the running state below, which everyone sees.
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
        // Server start and end times are compared in seconds. For example, end_time 1000 and now
        // 940 gives 60 s remaining; an end time already past is clamped to 0.
        val currentTime: Long = System.currentTimeMillis() / 1000
        val initDurationSeconds: Long = when (timerMode) {
            TimerMode.COUNT_DOWN -> max(0L, endTime - currentTime)
            TimerMode.MANUAL -> max(0L, currentTime - startTime)
            else -> 0L
        }
        val initialTimeText: String = if (timerMode == TimerMode.COUNT_DOWN) {
            ResourceHelper.getFormattedString(R.string.room_score_countdown, TimeFormatUtil.formatDuration(initDurationSeconds))
        } else {
            ResourceHelper.getFormattedString(R.string.room_score_elapsed, TimeFormatUtil.formatDuration(initDurationSeconds))
        }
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
            // Permission is read once when the ticker starts, so a role change during the run does
            // not change closeVisible until the ticker is restarted.
            val closeVisible: Boolean = permissionManager?.has(PermissionType.ROOM_CONSOLE_SCORE_BOARD) == true
            while (true) {
                val currentTime = System.currentTimeMillis() / 1000
                when (timerMode) {
                    TimerMode.COUNT_DOWN -> {
                        // At or after end_time the board shows a zero countdown, marks it
                        // finished, offers restart and leaves the loop.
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
                // Each tick recomputes the text from the wall clock, so a late delay does not make
                // the shown time drift.
                kotlinx.coroutines.delay(1000)
            }
        }
    }

    /*
    * 停止房间比分信息
    * */
    private fun stopRoomScoreTicker(stopScore: ResponseRoomScoreStop?) {
        // The ticker is cancelled before the stop state is pushed, so no pending tick can
        // overwrite it.
        roomScoreTickerJob?.cancel()
        roomScoreTickerJob = null
        //计时停止后，map集合要清空，否则会产生脏数据
        val closeVisible: Boolean = permissionManager?.has(PermissionType.ROOM_CONSOLE_SCORE_BOARD) == true
        val scoreIsOpen: Boolean
        // Scores are kept only when the stop response says scoring is still open; every other case
        // clears userScoreMap.
        var isStopData: Boolean = true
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
            // A missing stop payload at any level counts as closed.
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
        // Re-posts the current mic list so seats reflect cleared or kept scores.
        postMicListWithScore(responseRoomMicListLiveData.value)
    }
}
