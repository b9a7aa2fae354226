/*
 * Loads the weekly or overall family ranking, keeping each in its own LiveData, and refreshes the
 * stored "my family" info. getRankingLiveData is the single place that maps a type to a LiveData.
 * requestRanking posts through it, and the page can observe the same objects through it.
 * requestMyFamilyState writes a null payload to AppPreferences as an empty ResponseMyFamily before
 * returning it, in the same way as the home page.
 */
package com.normevex.vocoo.viewmodel.family

import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.http.family.FamilyRepository
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo
import com.normevex.vocoo.models.remote.response.family.ResponseMyFamily
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus

/**
 * 家族排行榜 ViewModel：排行数据请求与“我的家族”状态同步。
 */
class FamilyRankingViewModel : NetworkViewModel() {
    companion object {
        /**
         * Type codes accepted by getRankingLiveData and requestRanking.
         */
        const val TYPE_WEEKLY = 1
        const val TYPE_OVERALL = 2
        private const val PAGE_SIZE = 20
    }

    private val familyRepository = FamilyRepository()
    private val weeklyRankingLiveData =
        UnPeekLiveData<NetStatus<PageResponse<ResponseFamilyInfo>>>()
    private val overallRankingLiveData =
        UnPeekLiveData<NetStatus<PageResponse<ResponseFamilyInfo>>>()

    /**
     * 我的家族状态流：持久化到 SP，并对外暴露展示结果。
     */
    val myFamilyLiveData = UnPeekLiveData<NetStatus<ResponseMyFamily?>>()

    /**
     * TYPE_OVERALL (2) selects the overall LiveData; every other value, including 1, selects the
     * weekly one.
     */
    fun getRankingLiveData(type: Int): UnPeekLiveData<NetStatus<PageResponse<ResponseFamilyInfo>>> =
        if (type == TYPE_OVERALL) overallRankingLiveData else weeklyRankingLiveData

    /**
     * The mapper writes to preferences, so after a successful call myFamilyInfo holds either the
     * response or an empty object.
     */
    fun requestMyFamilyState(showErrorToast: Boolean) {
        executeRequest(
            request = familyRepository.getMyFamily(),
            liveData = myFamilyLiveData,
            responseMapper = { myFamily ->
                val safeMyFamily = myFamily ?: ResponseMyFamily()
                AppPreferences.getInstance().myFamilyInfo = safeMyFamily
                safeMyFamily
            },
            null,
            showToast = showErrorToast,
        )
    }

    fun requestRanking(
        type: Int,
        cursor: String,
        showErrorToast: Boolean,
    ) {
        // An empty cursor is sent as null, which asks for the first page. The third argument is
        // true only when type equals TYPE_WEEKLY. A null payload becomes an empty PageResponse.
        executeRequest(
            request =
                familyRepository.getGlobalFamilyRank(
                    PAGE_SIZE,
                    cursor.takeIf { it.isNotEmpty() },
                    type == TYPE_WEEKLY,
                ),
            liveData = getRankingLiveData(type),
            responseMapper = { data -> data ?: PageResponse() },
            null,
            showToast = showErrorToast,
        )
    }
}
