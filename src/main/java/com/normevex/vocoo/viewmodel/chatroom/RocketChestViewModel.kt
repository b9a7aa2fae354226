/*
 * Drives a chat room's rocket chest entry by fetching the current room's chest state and chest
 * list, publishing each response to its UnPeekLiveData and folding level, progress, type and
 * unread status into one RocketEntryUiState. Push messages update the same state: progress
 * messages copy their numbers in, and explosion signals queue an animation and refetch the chest
 * list, which recomputes the unread flag. A countdown coroutine writes the remaining time to a
 * StateFlow once a second. When it reaches zero it waits and then refetches the state and the
 * list.
 */
package com.normevex.vocoo.viewmodel.chatroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.rocket.RocketRepository
import com.normevex.vocoo.manager.rocket.RocketAnimManager
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.nim.MessageRocketProgressData
import com.normevex.vocoo.models.remote.nim.RockAnimData
import com.normevex.vocoo.models.remote.nim.RocketExplosionData
import com.normevex.vocoo.models.remote.response.ResponseRockGet
import com.normevex.vocoo.models.remote.response.ResponseRockLottery
import com.normevex.vocoo.models.remote.response.ResponseRockRoomData
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.normevex.vocoo.utils.BidiTextFormatter
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus
import common.utils.LogHelper
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel 层：火箭宝箱业务处理
 */
class RocketChestViewModel(private val repository: RocketRepository) : NetworkViewModel() {
    val tag: String = "RocketChestViewModel"
    /**
     * Set when a countdown reaches zero. It is cleared after the refresh is launched, or when the
     * 2-second wait is cancelled. A countdown that hits zero while it is set ends without
     * refreshing.
     */
    private var refreshing: Boolean = false

    // 宝箱状态及进度相应数据
    val responseRocketStateProgressLiveData =
        UnPeekLiveData<NetStatus<ResponseRockGet>>()

    // 宝箱信息数据
    val responseRocketDataLiveData =
        UnPeekLiveData<NetStatus<ResponseRockRoomData>>()

    // 抽奖数据
    val responseRocketLotteryDataLiveData =
        UnPeekLiveData<NetStatus<ResponseRockLottery>>()

    // 会话实时爆炸数据
    val rocketExplosionLive = UnPeekLiveData<Boolean>()

    // 火箭入口UI状态（统一入口）
    private val _rocketEntryUiState = MutableLiveData(RocketEntryUiState())
    /**
     * Only this class writes the backing field, and each update copies the current value so that
     * untouched fields are kept.
     */
    val rocketEntryUiState: LiveData<RocketEntryUiState> = _rocketEntryUiState

    /**
     * Kept so that startCountDown can cancel the previous loop and stopCountDown can cancel the
     * running one.
     */
    private var countDownJob: Job? = null

    //倒计时功能
    private val _countDownFlow = MutableStateFlow("00:00:00")
    val countDownFlow: StateFlow<String> = _countDownFlow

    /**
     * 更新未读状态：存在已开启但未抽奖的宝箱时视为未读
     */
    private fun checkUnReadState(data: ResponseRockRoomData?) {

        // This is null when the response or its list is null, which counts as no unread chests.
        // For example, a list with one chest that is open and not yet drawn gives 1, so isUnRead
        // becomes true.
        val unReadCount = data?.data_list?.count { it.is_open && !it.is_lottery }
        val hasUnRead = unReadCount != null && unReadCount > 0
        _rocketEntryUiState.value = (_rocketEntryUiState.value
            ?: RocketEntryUiState()).copy(
            isUnRead = hasUnRead
        )
    }

    /**
     * 格式化时间为00:00:00 的格式
     */
    private fun formatTime(seconds: Long): String {
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds.
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60
        return BidiTextFormatter.formatHms(hours, minutes, remainingSeconds)
    }

    /**
     * 获取宝箱进度与数据
     */
    fun getRocketProgressAndData() {
        // getRocketStateProgress is not a suspend function, so the 3-second delay runs from when
        // that request is issued, not from its response.
        viewModelScope.launch {
            getRocketStateProgress()
            delay(3000)
            getRocketRoomData()
        }
    }

    /**
     * 获取房间内宝箱数据
     */
    fun getRocketRoomData() {
        // The room id is read at call time. The converter updates the unread flag and passes the
        // response through unchanged.
        val rid = CurrentRoomCache.getInstance().getRid()
        executeRequest(repository.rocketRoomData(rid),
            liveData = responseRocketDataLiveData,
            converter = { msg ->
                checkUnReadState(msg)
                msg
            }, null, false)
    }

    /**
     * 获取房间宝箱状态与等级
     */
    fun getRocketStateProgress() {
        // The converter copies level, progress, total and rocket_type into the UI state and shows
        // the entry. The LiveData still receives the unchanged response.
        val rid = CurrentRoomCache.getInstance().getRid()
        executeRequest(repository.getRocket(rid),
            liveData = responseRocketStateProgressLiveData,
            converter = { msg ->
                val currentState = _rocketEntryUiState.value ?: RocketEntryUiState()
                try {
                    // An exception here is printed and swallowed, so the response still reaches
                    // the LiveData.
                    _rocketEntryUiState.value = currentState.copy(
                        showEntry = true,
                        level = msg.level,
                        progress = msg.progress,
                        total = msg.total,
                        rocketType = msg.rocket_type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                msg
            }, null, false)
    }

    fun handleExplosionSignal(data: RocketExplosionData) {
        val room = CurrentRoomCache.getInstance()
        val currentRid = room.getRid()
        // Signals for any other room are ignored.
        if (currentRid != data.rid) return
        LogHelper.verbose(tag, "Rocket->Signal(roomId:${data.rid})")
        // Both callbacks only log.
        rocketExplosionPlayAnim(
            data,
            onSuccess = { _ -> LogHelper.verbose("RocketAnim", "动画播放成功") },
            onFail = { animData -> LogHelper.info("RocketAnim", "动画播放失败 level=${animData?.level}") }
        )
    }

    /**
     * Unlike getRocketStateProgress, this leaves rocketType as it was.
     */
    fun handleProgress(data: MessageRocketProgressData) {
        val currentState = _rocketEntryUiState.value ?: RocketEntryUiState()
        _rocketEntryUiState.value = currentState.copy(
            showEntry = true,
            level = data.level,
            progress = data.progress,
            total = data.total
        )
    }

    /**
     *  爆炸动画播放
     * @param explosionData 爆炸数据
     * @param onSuccess 播放成功回调
     * @param onFail 播放失败回调
     * @return Unit
     */
    fun rocketExplosionPlayAnim(
        explosionData: RocketExplosionData,
        onSuccess: ((RockAnimData?) -> Unit)? = null,
        onFail: ((RockAnimData?) -> Unit)? = null
    ) {
        // 入队播放
        RocketAnimManager.enqueueLottery(explosionData, onSuccess, onFail)
        // 通知数据刷新
        rocketExplosionLive.postValue(true)
        // 更新未读包状态
        updateRocketUnReadData()
    }

    /**
     * 宝箱开奖
     */
    fun rocketLottery(type: Int) {
        // After the lottery response, the converter refetches the chest list so the unread flag
        // reflects the draw.
        val rid = CurrentRoomCache.getInstance().getRid()
        executeRequest(
            repository.rocketLottery(rid, type),
            responseRocketLotteryDataLiveData,
            converter = { msg ->
                updateRocketUnReadData()
                msg
            },
            null,
            true
        )
    }

    fun startCountDown(nextOpenTime: Long) {
        // Cancelling first means only one loop writes the countdown flow.
        countDownJob?.cancel()
        countDownJob = viewModelScope.launch {
            while (true) {
                // nextOpenTime is in epoch seconds. If it is 90 seconds ahead, the loop shows 0
                // hours, 1 minute and 30 seconds, then ticks down.
                val currentTime = System.currentTimeMillis() / 1000
                val remainingTime = nextOpenTime - currentTime
                if (remainingTime <= 0) {
                    _countDownFlow.value = "00:00:00"
                    // 避免重复刷新：若正在刷新，直接结束当前倒计时
                    if (refreshing) return@launch
                    refreshing = true
                    try {
                        // If the wait is cancelled, the flag is reset and the exception rethrown
                        // so the coroutine still ends as cancelled.
                        delay(2000)
                    } catch (e: CancellationException) {
                        refreshing = false
                        throw e
                    }
                    break
                }
                _countDownFlow.value = formatTime(remainingTime)
                delay(1000)
            }
            LogHelper.verbose(tag, "倒计时结束，刷新火箭数据")
            // This is reached only by the break after the wait.
            getRocketProgressAndData()
            refreshing = false
        }
    }

    fun stopCountDown() {
        // If cancelled during the 2-second wait, the catch above resets refreshing.
        countDownJob?.cancel()
        countDownJob = null
    }

    /**
     * 更新火箭红点状态
     */
    fun updateRocketUnReadData() {
        // Only the chest list is refetched; its converter recomputes isUnRead.
        getRocketRoomData()
    }
}
