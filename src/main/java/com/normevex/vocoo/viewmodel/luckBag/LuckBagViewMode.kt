/*
 * Drives a chat room's lucky bag feature: it fetches the bag list, one bag's details and the
 * amount tiers, sends and grabs bags through the repository, and publishes each result as
 * NetStatus LiveData. Every fetch handler passes server_ts to ServerClock before anything is
 * compared with the current time. A successful list fetch stores the list in currentList, builds a
 * LuckBagUiState from it and starts a one-second loop that rebuilds that state from the same list.
 * Countdowns therefore advance without new requests, and a grab triggers a fresh list fetch for
 * the current room.
 */
package com.normevex.vocoo.viewmodel.luckBag

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.normevex.vocoo.http.luckBag.LuckBagRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.ktx.executeToLiveData
import com.normevex.vocoo.ktx.executeToUnPeekLiveData
import com.normevex.vocoo.manager.room.CurrentRoomCache
import com.normevex.vocoo.models.remote.response.luckBag.LuckBagInfoResponse
import com.normevex.vocoo.nim.RoomMessageManager
import com.normevex.vocoo.ui.chatroom.luckyBag.ServerClock
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData

import common.http.exception.ApiException
import common.http.models.NetStatus
import common.utils.LogHelper

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class LuckBagViewMode(
    private val repository: LuckBagRepository

) : NetworkViewModel() {

    /**
     * Holds the running refresh loop so startTimer can cancel it before starting another.
     */
    private var timerJob: Job? = null
    private val _sendLuckBagLiveData = UnPeekLiveData<NetStatus<Boolean>>()
    val sendLuckBagLiveData: LiveData<NetStatus<Boolean>> = _sendLuckBagLiveData
    /**
     * The list the timer re-evaluates each second; replaced on every successful list fetch.
     */
    var currentList :List<LuckBagInfoResponse> = emptyList()
    private val _luckBagListLiveData = MutableLiveData<NetStatus<List<LuckBagInfoResponse>>>()
    val luckBagListLiveData: LiveData<NetStatus<List<LuckBagInfoResponse>>> = _luckBagListLiveData
    val _luckBagTiersLiveData = MutableLiveData<NetStatus<List<LuckBagTier>>>()
    val luckBagTiersLiveData: LiveData<NetStatus<List<LuckBagTier>>> = _luckBagTiersLiveData
    private val _luckBagInfoLiveData = UnPeekLiveData<NetStatus<LuckBagInfoResponse>>()
    val luckBagInfoLiveData: LiveData<NetStatus<LuckBagInfoResponse>> = _luckBagInfoLiveData
    val _grabLuckBagLiveData = UnPeekLiveData<NetStatus<Int>>()
    val grabLuckBagLiveData: LiveData<NetStatus<Int>> = _grabLuckBagLiveData
    private val _luckBagRuleLiveData = UnPeekLiveData<Boolean>()
    val luckBagRuleLiveData: LiveData<Boolean> = _luckBagRuleLiveData
    private val _luckBagUiState = MutableLiveData<LuckBagUiState>()
    val luckBagUiState: LiveData<LuckBagUiState> = _luckBagUiState
    private val _closeLiveData = UnPeekLiveData<Boolean>()
    val closeLiveData: LiveData<Boolean> = _closeLiveData
    /**
     * Lets getLuckBagTiers skip new calls while a tiers request is still in flight.
     */
    private var luckBagTiersJob: Job? = null

    /**
     * Drops bags already grabbed, expired or grabbed out, then splits the rest into started bags
     * and waiting ones; a bag with no redpacket counts as available and waiting.
     */
    private fun handleLuckBagList(list: List<LuckBagInfoResponse>) {
        val now = ServerClock.INSTANCE.nowSeconds()
        if (list.isEmpty()) {
            // An empty list reports no running bag, no next time and no count.
            _luckBagUiState.setValue(LuckBagUiState(false, 0L, 0))
            return
        }
        val active: MutableList<LuckBagInfoResponse> = ArrayList()
        for (b in list) {
            if (b.is_grabed == true) continue
            if (b.redpacket != null && b.redpacket.isExpire(now)) continue
            if (b.redpacket != null && b.redpacket.isGrabOut()) continue
            active.add(b)
        }
        val availableCount = active.size
        val running: MutableList<LuckBagInfoResponse> = ArrayList()
        for (b in active) if (b.redpacket != null && b.redpacket.isStart(now)) running.add(b)
        val waiting: MutableList<LuckBagInfoResponse> = ArrayList()
        for (b in active) if (b.redpacket == null || !b.redpacket.isStart(now)) waiting.add(b)
        // Next point in time: soonest expiry of a running bag, otherwise soonest start of a waiting one
        var nextTs = 0L
        // Example: running bags expiring at 100 and 160 give nextTs 100; a bag whose time converts
        // to null sorts last through Long.MAX_VALUE, and if the chosen bag has no time nextTs
        // stays 0.
        if (running.isNotEmpty()) {
            val soonestExpire =
                running.minByOrNull { ServerClock.INSTANCE.toSeconds(it.redpacket?.expire_time) ?: Long.MAX_VALUE }
            nextTs = soonestExpire?.redpacket?.expire_time?.toLong()?.let { ServerClock.INSTANCE.toSeconds(it) }
                ?: 0L
        } else if (waiting.isNotEmpty()) {
            val soonestStart =
                waiting.minByOrNull { ServerClock.INSTANCE.toSeconds(it.redpacket?.grab_start_time) ?: Long.MAX_VALUE }
            nextTs = soonestStart?.redpacket?.grab_start_time?.toLong()?.let { ServerClock.INSTANCE.toSeconds(it) }
                ?: 0L
        }
        val hasRunning = running.isNotEmpty()
        // Only a count above one is reported
        _luckBagUiState.setValue(LuckBagUiState(hasRunning, nextTs, if (availableCount > 1) availableCount else 0))

    }

    /**
     * The caller has already built the state, so the first rebuild comes one second later; the
     * loop runs until it is cancelled here or viewModelScope ends.
     */
    private fun startTimer() {
        timerJob?.cancel()
        timerJob = viewModelScope.launch {
            while (isActive) {
                delay(1000)
                handleLuckBagList(currentList)
            }
        }
    }

    fun closeDialog() {
        _closeLiveData.setValue(true)
    }

    fun getLuckBagChangeLive(): LiveData<String?> {
        return RoomMessageManager.getInstance().noticeTextLive
    }

    /**
     * A null response becomes an empty LuckBagInfoResponse, so the success value is never null.
     */
    fun getLuckBagInfo(pid: Long) {
        viewModelScope.launch {
            val job = repository.getLuckBagInfo(pid)
            job.executeToUnPeekLiveData(_luckBagInfoLiveData, true) {
                ServerClock.INSTANCE.updateServerTime(it?.server_ts)
                it ?: LuckBagInfoResponse(null, null, null)
            }
        }
    }


    fun getLuckBagList(rid: Long) {
        LogHelper.i("NetworkViewModel", "getLuckBagList :" + rid)

        viewModelScope.launch {
            val job = repository.getLuckBagList(rid)
            // Order matters: the clock is updated before handleLuckBagList compares times, and
            // currentList is set before startTimer so the loop reads the new list.
            job.executeToLiveData(_luckBagListLiveData, true) {
                ServerClock.INSTANCE.updateServerTime(it?.server_ts)
                val list = it?.redpacket_list ?: emptyList()
                currentList=list
                handleLuckBagList(list)
                startTimer()
                list
            }
        }
    }

    fun getLuckBagTiers() {
        if (luckBagTiersJob?.isActive == true) return
        luckBagTiersJob = viewModelScope.launch {
            val job = repository.getLuckBagTiers()
            job.executeToLiveData(_luckBagTiersLiveData, true) {
                // Tiers with a null amount or no non-null nums are dropped; for example amount 100
                // with nums [null, 5] becomes LuckBagTier(100, [5], grab_after_seconds). If no
                // tier remains, error() throws an IllegalStateException carrying
                // INVALID_TIER_RESPONSE.
                it?.tiers.orEmpty().mapNotNull { remote ->
                    remote.amount?.let { amount ->
                        remote.nums.orEmpty().filterNotNull()
                            .takeIf { nums -> nums.isNotEmpty() }
                            ?.let { nums -> LuckBagTier(amount, nums, remote.grab_after_seconds) }
                    }
                }.takeIf { it.isNotEmpty() }
                    ?: error(INVALID_TIER_RESPONSE)
            }
        }
    }

    fun grabLuckBag(pid: Int) {
        viewModelScope.launch {
            try {
                // Emits loading(true), waits for the grab, refreshes the list and then emits
                // loading(false) followed by success(pid).
                _grabLuckBagLiveData.setValue(NetStatus.loading(true))
                val job = repository.grabLuckBag(pid)
                job.awaitData()

                // Uses room id 0 when there is no joined room.
                val rid = CurrentRoomCache.getInstance().roomJoin?.join_room_info?.rid ?: 0L
                getLuckBagList(rid)
                _grabLuckBagLiveData.setValue(NetStatus.loading(false))
                _grabLuckBagLiveData.setValue(NetStatus.success(pid))
            } catch (e: ApiException) {
                when (e.code) {
                    // These three codes take the success path: the list is refreshed and
                    // success(pid) is posted, but loading(false) is not emitted first.
                    2100001, 2100002, 2100003 -> {
                        val rid = CurrentRoomCache.getInstance().roomJoin?.join_room_info?.rid ?: 0L
                        getLuckBagList(rid)
                        _grabLuckBagLiveData.setValue(NetStatus.success(pid))
                    }


                    else -> _grabLuckBagLiveData.setValue(NetStatus.error(e.message ?: ""))

                }
            } catch (e: Exception) {
                // Any other exception becomes an error with its message, or an empty string when
                // there is none.
                _grabLuckBagLiveData.setValue(NetStatus.error(e.message ?: ""))
            }
        }
    }

    /**
     * Posts a fixed list error without making any request.
     */
    fun luckBagListErrTest() {
        _luckBagListLiveData.setValue(NetStatus.error("failed to get the red envelope list"))

    }

    /**
     * Gives the UI the same ServerClock time that handleLuckBagList measures against.
     */
    fun nowSec(): Long {
        return ServerClock.INSTANCE.nowSeconds()
    }

    fun openRule() {
        _luckBagRuleLiveData.setValue(true)
    }

    fun send(rid: Long, amount: Long, num: Int) {
        viewModelScope.launch {
            val job = repository.sendLuckBag(rid, amount, num)
            // On success the posted value is always true; failures are handled inside
            // executeToUnPeekLiveData.
            job.executeToUnPeekLiveData(_sendLuckBagLiveData, true) { true }
        }
    }

    private companion object {
        /**
         * Message thrown when a tier response yields no usable tiers.
         */
        const val INVALID_TIER_RESPONSE = "Invalid red packet tier response"
    }
}
