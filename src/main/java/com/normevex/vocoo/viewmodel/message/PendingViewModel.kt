/*
 * Exposes a cursor-paged pending list and the result of operating on one pending item. Both are
 * loaded through the inherited executeRequest using the injected PendingRepository.
 */
package com.normevex.vocoo.viewmodel.message

import com.normevex.vocoo.http.message.PendingRepository
import com.normevex.vocoo.models.remote.request.message.PendingOperateRequest
import com.normevex.vocoo.models.remote.response.ResponsePendingList
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus

class PendingViewModel(
    private val pendingRepository: PendingRepository
) : NetworkViewModel() {

    val pendingListLiveData = UnPeekLiveData<NetStatus<ResponsePendingList>>()
    val pendingOperateLiveData = UnPeekLiveData<NetStatus<Boolean>>()

    /**
     * A null cursor is passed through to the repository unchanged. The identity lambda forwards
     * the response body as is.
     */
    fun getPendingList(showLoading: Boolean, cursor: String?) {
        executeRequest(
            request = pendingRepository.getPendingList(cursor),
            liveData = pendingListLiveData,
            { it },
            null,
            showLoading = showLoading
        )
    }

    /**
     * The mapping lambda ignores the body and always yields true. Reporting failures is left to
     * executeRequest.
     */
    fun operatePending(request: PendingOperateRequest) {
        executeRequest(
            request = pendingRepository.operatePending(request),
            liveData = pendingOperateLiveData,
            { true },
            null,
            showLoading = true
        )
    }
}
