/*
 * Loads ranking lists and the streamer identity through RankRepository and exposes each as a
 * LiveData of NetStatus. getRankList tags every result with its rank and time type so observers
 * can match a response to its request, while getStreamerIdentity passes its status handling to
 * executeForLiveData.
 */
package com.normevex.vocoo.viewmodel.rank

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.normevex.vocoo.http.rank.RankRepository
import com.normevex.vocoo.ktx.awaitData
import com.normevex.vocoo.ktx.executeForLiveData
import com.normevex.vocoo.models.remote.response.rank.ResponseRank
import com.normevex.vocoo.models.remote.response.rank.ResponseStreamerIdentity
import com.normevex.vocoo.ui.common.NetworkViewModel
import common.http.exception.ApiException
import common.http.models.NetStatus
import kotlinx.coroutines.launch

class RankViewModel(
    private val rankRepository: RankRepository
) : NetworkViewModel() {

    /**
     * 获取排行榜列表
     * @param showLoading 是否显示加载状态，默认为false
     */
    fun getRankList(rankType: Int, rankTimeType: Int, showLoading: Boolean = false) {
        viewModelScope.launch {
            if (showLoading) {
                // Loading true is posted only when asked, but loading false is posted on every
                // outcome before the result.
                _rankListLiveData.value = NetStatus.loading(true)
            }
            try {
                val rankList = rankRepository.getRankList(rankType, rankTimeType).awaitData()
                _rankListLiveData.value = NetStatus.loading(false)
                // The request types are echoed back, so a call with (1, 2) posts Triple(1, 2,
                // list), letting observers skip results for other requests.
                _rankListLiveData.value = NetStatus.success(Triple(rankType, rankTimeType,rankList))
            } catch (e: ApiException) {
                _rankListLiveData.value = NetStatus.loading(false)
                // ApiException keeps its server code, while other exceptions post only the
                // message, and both carry a null list.
                _rankListLiveData.value = NetStatus.error(Triple(rankType, rankTimeType,null), e.code, e.message)
            } catch (e: Exception) {
                _rankListLiveData.value = NetStatus.loading(false)
                _rankListLiveData.value = NetStatus.error(Triple(rankType, rankTimeType,null), e.message)
            }
        }
    }
    
    /**
     * 排行榜数据
     * first: 排行类型
     * second: 时间类型
     * third: 排行榜数据
     */
    private val _rankListLiveData = MutableLiveData<NetStatus<Triple<Int, Int, ResponseRank?>>>()
    val rankListLiveData: LiveData<NetStatus<Triple<Int, Int, ResponseRank?>>> = _rankListLiveData

    fun getStreamerIdentity(showLoading: Boolean = false) {
        viewModelScope.launch {
            // showLoading is passed through to executeForLiveData, which is handed the private
            // LiveData to write into.
            rankRepository.getStreamerIdentity().executeForLiveData(
                liveData = _streamerIdentityLiveData,
                showLoading = showLoading
            )
        }
    }

    private val _streamerIdentityLiveData = MutableLiveData<NetStatus<ResponseStreamerIdentity>>()
    val streamerIdentityLiveData: LiveData<NetStatus<ResponseStreamerIdentity>> = _streamerIdentityLiveData
}
