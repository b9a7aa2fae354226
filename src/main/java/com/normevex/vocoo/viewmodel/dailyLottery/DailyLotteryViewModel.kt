/*
 * Sends four daily-lottery network calls on behalf of the UI. Each public method passes a
 * repository request to the inherited executeRequest, together with its matching private
 * UnPeekLiveData. Observers then read the outcome as a NetStatus through the read-only LiveData
 * twin. The calls share no state besides these holders, so they can be made in any order. Only the
 * entry-status call also writes its result to AppPreferences before passing it on.
 */
package com.normevex.vocoo.viewmodel.dailyLottery

import com.normevex.vocoo.data.local.sp.AppPreferences

import androidx.lifecycle.LiveData
import com.normevex.vocoo.http.dailyLottery.DailyLotteryRepository
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryDetailResponse
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryDrawResponse
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotteryEntryStatusResponse
import com.normevex.vocoo.models.remote.response.dailyLottery.DailyLotterySlot
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus

class DailyLotteryViewModel(
    private val repository: DailyLotteryRepository
) : NetworkViewModel() {

    /**
     * Each private mutable holder is paired with a public LiveData view, so only this class posts
     * values and callers can only observe them.
     */
    private val _dailyLotteryDetailLiveData = UnPeekLiveData<NetStatus<DailyLotteryDetailResponse>>()
    val dailyLotteryDetailLiveData: LiveData<NetStatus<DailyLotteryDetailResponse>> = _dailyLotteryDetailLiveData
    private val _dailyLotteryEntryStatusLiveData = UnPeekLiveData<NetStatus<DailyLotteryEntryStatusResponse>>()
    val dailyLotteryEntryStatusLiveData: LiveData<NetStatus<DailyLotteryEntryStatusResponse>> = _dailyLotteryEntryStatusLiveData
    private val _dailyLotteryDrawLiveData = UnPeekLiveData<NetStatus<DailyLotteryDrawResponse>>()
    val dailyLotteryDrawLiveData: LiveData<NetStatus<DailyLotteryDrawResponse>> = _dailyLotteryDrawLiveData
    private val _dailyLotteryPopupCloseLiveData = UnPeekLiveData<NetStatus<Boolean>>()
    val dailyLotteryPopupCloseLiveData: LiveData<NetStatus<Boolean>> = _dailyLotteryPopupCloseLiveData

    /**
     * forceRefresh only decides whether executeRequest shows loading. It does not bypass any cache
     * here, and the identity converter passes the response through unchanged.
     */
    fun getDailyLotteryDetail(forceRefresh: Boolean = false) {
        executeRequest(
            request = repository.getDailyLotteryDetail(),
            liveData = _dailyLotteryDetailLiveData,
            converter = { it },
            runnable = null,
            showLoading = forceRefresh
        )
    }

    fun getDailyLotteryEntryStatus(forceRefresh: Boolean = false) {
        executeRequest(
            request = repository.getDailyLotteryEntryStatus(),
            liveData = _dailyLotteryEntryStatusLiveData,
            // Kept for the task centre, which shows its lottery wheel from this cached status.
            converter = { AppPreferences.getInstance().dailyLotteryEntryStatus = it; it },
            runnable = null,
            showLoading = forceRefresh
        )
    }

    /**
     * first and second go to the repository draw request exactly as given, including null. The
     * result is delivered through dailyLotteryDrawLiveData.
     */
    fun drawDailyLottery(
        first: Int?,
        second: Int?,
        slotsForMock: List<DailyLotterySlot> = emptyList(),
        forceRefresh: Boolean = false,
    ) {
        executeRequest(
            request = repository.drawDailyLottery(first, second),
            liveData = _dailyLotteryDrawLiveData,
            converter = { it },
            runnable = null,
            showLoading = forceRefresh
        )
    }

    fun closeDailyLotteryPopup(
        forceRefresh: Boolean = false
    ) {
        // The converter ignores the response content and maps it to true, so observers learn only
        // that the close request succeeded, not what the server returned.
        executeRequest(
            request = repository.closeDailyLotteryPopup(),
            liveData = _dailyLotteryPopupCloseLiveData,
            converter = { true },
            runnable = null,
            showLoading = forceRefresh
        )
    }

    private fun detailDataSafeDate(): String {
        return "mock_${System.currentTimeMillis()}"
    }

    companion object {
        private const val USE_MOCK_DRAW_RESULT_FOR_TEST = false
    }
}
