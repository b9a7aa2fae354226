/*
 * Loads a family's contribution ranking one page at a time and publishes each page's network
 * status through contributionRankingLiveData.
 */
package com.normevex.vocoo.viewmodel.family

import com.normevex.vocoo.http.family.FamilyRepository
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyRankItem
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus

class FamilyContributionViewModel : NetworkViewModel() {
    private val familyRepository = FamilyRepository()
    val contributionRankingLiveData = UnPeekLiveData<NetStatus<PageResponse<ResponseFamilyRankItem>>>()

    /**
     * isCurrent and rankType are forwarded to the repository unchanged. An empty cursor is sent as
     * null, and a null page body becomes an empty PageResponse.
     */
    fun requestContributionRanking(
        familyId: Long,
        isCurrent: Boolean,
        rankType: Int,
        cursor: String,
        showLoading: Boolean
    ) {
        executeRequest(
            familyRepository.getFamilyContributionRanking(
                familyId,
                isCurrent,
                PAGE_SIZE,
                cursor.ifEmpty { null },
                rankType
            ),
            contributionRankingLiveData,
            { it ?: PageResponse() },
            null,
            showLoading
        )
    }

    companion object {
        /**
         * Page size sent with every ranking request.
         */
        private const val PAGE_SIZE = 20
    }
}
