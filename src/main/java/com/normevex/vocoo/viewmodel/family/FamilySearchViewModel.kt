/*
 * Runs cursor-paged family searches by keyword and posts every page to familySearchLiveData, with
 * empty inputs sent to the repository as null.
 */
package com.normevex.vocoo.viewmodel.family

import com.normevex.vocoo.http.family.FamilyRepository
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus

/**
 * 家族搜索 ViewModel：关键字游标搜索。
 */
class FamilySearchViewModel : NetworkViewModel() {
    private val familyRepository = FamilyRepository()

    val familySearchLiveData = UnPeekLiveData<NetStatus<PageResponse<ResponseFamilyInfo>>>()

    fun searchFamilies(
        keyword: String,
        cursor: String,
        showErrorToast: Boolean,
    ) {
        // The keyword check uses isNotBlank, so "  " is sent as null, but a non-blank keyword is
        // passed untrimmed. The cursor check uses isNotEmpty, so only "" marks the first page. A
        // null payload becomes an empty PageResponse.
        executeRequest(
            request =
                familyRepository.searchFamilies(
                    keyword.takeIf { it.isNotBlank() },
                    PAGE_SIZE,
                    cursor.takeIf { it.isNotEmpty() },
                ),
            liveData = familySearchLiveData,
            responseMapper = { data -> data ?: PageResponse() },
            null,
            showToast = showErrorToast,
        )
    }

    companion object {
        /**
         * Fixed page size sent with every search request.
         */
        private const val PAGE_SIZE = 20
    }
}
