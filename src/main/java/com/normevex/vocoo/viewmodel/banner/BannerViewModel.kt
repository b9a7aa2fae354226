/*
 * Fetches banner lists for three placements and rotates splash banners across launches.
 * getHomeBanner and getChatRoomActivityBanner request types 1 and 3 and push the result into their
 * LiveData, with a missing list becoming empty. getSplashBanner requests type 2 and only persists
 * the active banners through AppPreferences. getBannerForSplash later reads that saved
 * BannerState, so it returns null until a splash fetch has stored something, and each call
 * rewrites the same state.
 */
package com.normevex.vocoo.viewmodel.banner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.http.banner.BannerRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.ktx.executeToLiveData
import com.normevex.vocoo.ktx.executeToUnPeekLiveData
import com.normevex.vocoo.models.remote.response.banner.BannerData
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus
import common.utils.LogHelper
import kotlinx.coroutines.launch

class BannerViewModel : NetworkViewModel() {

    private val bannerRepository: BannerRepository = BannerRepository()

    private val _bannerLiveData = UnPeekLiveData<NetStatus<List<BannerData>>>()
    val bannerLiveData: LiveData<NetStatus<List<BannerData>>> = _bannerLiveData

    private val _activityBannerLiveData = MutableLiveData<NetStatus<List<BannerData>>>()
    val activityBannerLiveData: LiveData<NetStatus<List<BannerData>>> = _activityBannerLiveData

    companion object {
        private const val TAG = "BannerViewModel"
    }

    /**
     * Persisted snapshot of the active splash banners plus the ids already shown in the current
     * rotation cycle.
     */
    data class BannerState(
        val banners: List<BannerData>,
        val displayedIds: Set<Int>
    )

    private fun handleNetBanners(banners: List<BannerData>) {
        val currentTime = System.currentTimeMillis()

        // 过滤出有效数据并直接转换为 Set
        val validIds = banners
            .filter { it.status == 1 }
            .mapNotNull { it.id }
            .toSet()
        val state = loadState()
        val displayedIds = state?.displayedIds ?: emptySet()
        /**
         * Intersecting drops the ids of banners no longer active, so a removed banner keeps no
         * slot in the rotation; e.g. displayed {1,4} with valid {1,2} gives {1}.
         */
        val filteredIds =displayedIds.intersect(validIds)
        saveState(BannerState(banners.filter { it.status == 1 }, filteredIds))
    }

    private fun loadState(): BannerState? {
        LogHelper.logObject(TAG, AppPreferences.getInstance().bannerState?:"")
        return AppPreferences.getInstance().bannerState
    }

    private fun saveState(state: BannerState) {
        AppPreferences.getInstance().bannerState = state
    }

    private fun isValid(banner: BannerData, currentTime: Long): Boolean {
        // A missing online_time counts as already live and a missing offline_time as never ending;
        // the end is exclusive, so with online 100 and offline 200 a time of 150 passes and 200
        // fails.
        return (banner.online_time ?: 0L) <= currentTime && (banner.offline_time ?: Long.MAX_VALUE) > currentTime
    }

    fun getBannerForSplash(): BannerData? {
        val state = loadState() ?: return null
        if (state.banners.isEmpty()) return null

        // Divided to seconds because isValid compares this directly against the banners' online
        // and offline times.
        val currentTime = System.currentTimeMillis() / 1000 // 当前时间戳（秒）
        val validBanners = state.banners.filter { isValid(it, currentTime) }

        if (validBanners.isEmpty()) return null

        // 选择轮播策略：优先选择未显示过的 Banner
        val unshownBanner = validBanners.firstOrNull { !state.displayedIds.contains(it.id) }

        val nextBanner: BannerData
        val displayedIds: Set<Int>
        if (unshownBanner != null) {
            nextBanner = unshownBanner
            displayedIds = state.displayedIds + nextBanner.id!!
        } else {
            // 若全部显示过，回到第一个
            nextBanner = validBanners.first()
            displayedIds = setOf(nextBanner.id!!)
        }

        // 更新已显示列表
        saveState(BannerState(
            banners = state.banners,
            displayedIds = displayedIds
        ))

        return nextBanner
    }
    fun getChatRoomActivityBanner() {
        viewModelScope.launch {
            val repository = bannerRepository.getBannerList(3)
            repository.executeToLiveData(_activityBannerLiveData, false){it?.list?: emptyList()}
        }
    }

    fun getHomeBanner() {
        viewModelScope.launch {
            val repository = bannerRepository.getBannerList(1)
            repository.executeToUnPeekLiveData(_bannerLiveData, false){it?.list?: emptyList()}
        }
    }

    fun getSplashBanner() {
        viewModelScope.launch {
            try {
                val repository = bannerRepository.getBannerList(2)
                // Any failure is only logged, so the previously saved state stays in place.
                handleNetBanners(repository.awaitData().list)
            }catch (e:Exception){
                LogHelper.info(TAG,"getSplashBanner" +e.message)
            }

        }
    }
}
