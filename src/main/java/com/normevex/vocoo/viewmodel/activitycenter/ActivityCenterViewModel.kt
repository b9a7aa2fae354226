/*
 * Exposes activity-center data to the UI as read-only LiveData of NetStatus, with one stream per
 * request kind. Each public fetch launches a coroutine in viewModelScope and calls a repository.
 * It passes the result to executeToLiveData along with the matching private MutableLiveData and a
 * mapping lambda, which turns a null payload into an empty default. The three room-list calls send
 * the device's current UTC offset as text built by formatTimezoneOffset. The detail and reserve
 * calls return early on invalid input, so nothing is requested or posted.
 */
package com.normevex.vocoo.viewmodel.activitycenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.activitycenter.ActivityCenterRepository
import com.normevex.vocoo.http.banner.BannerRepository
import com.normevex.vocoo.ktx.executeToLiveData
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomInfo
import com.normevex.vocoo.models.remote.response.activitycenter.ActivityCenterRoomListData
import com.normevex.vocoo.models.remote.response.banner.BannerData
import com.normevex.vocoo.ui.common.NetworkViewModel
import common.http.models.NetStatus
import kotlinx.coroutines.launch
import java.util.TimeZone
import kotlin.math.abs

class ActivityCenterViewModel @JvmOverloads constructor(
    private val activityCenterRepository: ActivityCenterRepository = ActivityCenterRepository(),
    private val bannerRepository: BannerRepository = BannerRepository(),
) : NetworkViewModel() {
    companion object {
        private const val MILLIS_PER_MINUTE = 60_000
        private const val MINUTES_PER_HOUR = 60
    }

    /**
     * Uses the offset at the current instant, so daylight saving time is counted. For example, a
     * +5:30 zone gives 19,800,000 ms, which is 330 minutes, then 5 hours and 30 minutes, and
     * yields "UTC+5:30". A -3:00 zone gives -180 minutes and yields "UTC-3". Integer division
     * drops any seconds below a whole minute.
     */
    private fun formatTimezoneOffset(): String {
        val offsetMinutes =
            TimeZone.getDefault().getOffset(System.currentTimeMillis()) / MILLIS_PER_MINUTE
        // Zero counts as positive, so a UTC device yields "UTC+0".
        val sign = if (offsetMinutes >= 0) "+" else "-"
        val totalMinutes = abs(offsetMinutes)
        val hours = totalMinutes / MINUTES_PER_HOUR
        val minutes = totalMinutes % MINUTES_PER_HOUR
        // Whole-hour offsets leave out the minutes part. Other offsets pad minutes to two digits,
        // so 45 minutes past 9 becomes "9:45".
        return if (minutes == 0) {
            "UTC$sign$hours"
        } else {
            "UTC$sign$hours:${minutes.toString().padStart(2, '0')}"
        }
    }

    /**
     * Each backing field is private so only this class writes it. Observers get the LiveData view
     * typed as read-only.
     */
    private val _roomActivityLiveData = MutableLiveData<NetStatus<ActivityCenterRoomListData>>()
    val roomActivityLiveData: LiveData<NetStatus<ActivityCenterRoomListData>> = _roomActivityLiveData

    private val _reservedRoomActivityLiveData =
        MutableLiveData<NetStatus<ActivityCenterRoomListData>>()
    val reservedRoomActivityLiveData: LiveData<NetStatus<ActivityCenterRoomListData>> =
        _reservedRoomActivityLiveData

    private val _endedRoomActivityLiveData =
        MutableLiveData<NetStatus<ActivityCenterRoomListData>>()
    val endedRoomActivityLiveData: LiveData<NetStatus<ActivityCenterRoomListData>> =
        _endedRoomActivityLiveData

    private val _roomBannerLiveData = MutableLiveData<NetStatus<List<BannerData>>>()
    val roomBannerLiveData: LiveData<NetStatus<List<BannerData>>> = _roomBannerLiveData

    private val _vocooActivityLiveData = MutableLiveData<NetStatus<List<BannerData>>>()
    val vocooActivityLiveData: LiveData<NetStatus<List<BannerData>>> = _vocooActivityLiveData

    private val _roomActivityDetailLiveData = MutableLiveData<NetStatus<ActivityCenterRoomInfo>>()
    val roomActivityDetailLiveData: LiveData<NetStatus<ActivityCenterRoomInfo>> =
        _roomActivityDetailLiveData

    private val _roomActivityReserveLiveData = MutableLiveData<NetStatus<Boolean>>()
    val roomActivityReserveLiveData: LiveData<NetStatus<Boolean>> = _roomActivityReserveLiveData

    /**
     * The offset is recomputed on every call, so a zone change between refreshes is picked up. A
     * null list payload becomes an empty ActivityCenterRoomListData rather than null.
     */
    fun getRoomActivityList(showLoading: Boolean = true) {
        viewModelScope.launch {
            activityCenterRepository.getRoomActivityList(
                    formatTimezoneOffset()
                ).executeToLiveData(
                liveData = _roomActivityLiveData,
                showLoading = showLoading,
                function = { it ?: ActivityCenterRoomListData() }
            )
        }
    }

    fun getReservedRoomActivityList(showLoading: Boolean = true) {
        viewModelScope.launch {
            activityCenterRepository.getReservedRoomActivityList(
                    formatTimezoneOffset()
                ).executeToLiveData(
                liveData = _reservedRoomActivityLiveData,
                showLoading = showLoading,
                function = { it ?: ActivityCenterRoomListData() }
            )
        }
    }

    fun getEndedRoomActivityList(showLoading: Boolean = true) {
        viewModelScope.launch {
            activityCenterRepository.getEndedRoomActivityList(formatTimezoneOffset()).executeToLiveData(
                liveData = _endedRoomActivityLiveData,
                showLoading = showLoading,
                function = { it ?: ActivityCenterRoomListData() }
            )
        }
    }

    /**
     * Requests banner list 4 and maps a null response or null list to an empty list. Unlike the
     * other fetches, the loading indicator is off by default.
     */
    fun getRoomActivityBanner(showLoading: Boolean = false) {
        viewModelScope.launch {
            bannerRepository.getBannerList(4).executeToLiveData(
                liveData = _roomBannerLiveData,
                showLoading = showLoading,
                function = { it?.list ?: emptyList() }
            )
        }
    }

    /**
     * Same mapping as the room banner, but for banner list 1, with loading shown by default.
     */
    fun getVocooActivityList(showLoading: Boolean = true) {
        viewModelScope.launch {
            bannerRepository.getBannerList(1).executeToLiveData(
                liveData = _vocooActivityLiveData,
                showLoading = showLoading,
                function = { it?.list ?: emptyList() }
            )
        }
    }

    /**
     * A null, zero or negative id returns before any coroutine starts. Observers then receive no
     * status at all, not even an error.
     */
    fun getRoomActivityDetail(activityId: Long?, showLoading: Boolean = true) {
        if (activityId == null || activityId <= 0) return
        viewModelScope.launch {
            activityCenterRepository.getRoomActivityDetail(activityId).executeToLiveData(
                liveData = _roomActivityDetailLiveData,
                showLoading = showLoading,
                function = { it ?: ActivityCenterRoomInfo() }
            )
        }
    }

    /**
     * The action value is passed to the repository unchanged. The mapping ignores the response
     * body and always yields true, so observers should use the NetStatus state, not the Boolean,
     * to tell success from failure.
     */
    fun reserveRoomActivity(activityId: Long?, action: Int?, showLoading: Boolean = true) {
        if (activityId == null || activityId <= 0 || action == null) return
        viewModelScope.launch {
            activityCenterRepository.reserveRoomActivity(
                    activityId,
                    action
                ).executeToLiveData(
                liveData = _roomActivityReserveLiveData,
                showLoading = showLoading,
                function = { true }
            )
        }
    }
}
