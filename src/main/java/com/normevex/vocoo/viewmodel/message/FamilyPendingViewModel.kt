/*
 * Feeds three LiveData streams from FamilyRepository: a paged list of family pending messages, the
 * result of an operation on one pending record, and the current user's family. Each method passes
 * a repository call to the inherited executeRequest along with a lambda that shapes the response
 * body. refreshMyFamily also writes its result to AppPreferences.
 */
package com.normevex.vocoo.viewmodel.message

import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.http.family.FamilyRepository
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyPendingMessagePage
import com.normevex.vocoo.models.remote.response.family.ResponseMyFamily
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.NetStatus

/**
 * 家族待审核消息 ViewModel。
 *
 * 负责家族待审核列表分页拉取与审核操作。
 */
class FamilyPendingViewModel : NetworkViewModel() {

    /** 家族仓库。 */
    private val familyRepository = FamilyRepository()

    /** 待审核消息列表状态流。 */
    val pendingListLiveData = UnPeekLiveData<NetStatus<ResponseFamilyPendingMessagePage>>()

    /** 待审核消息操作状态流。 */
    val pendingOperateLiveData = UnPeekLiveData<NetStatus<Unit>>()

    /** 我的家族信息状态流。 */
    val myFamilyLiveData = UnPeekLiveData<NetStatus<ResponseMyFamily>>()

    /**
     * 拉取家族待审核消息。
     * @param page 页码
     * @param showLoading 是否展示 loading
     */
    fun getFamilyPendingMessages(page: Int, showLoading: Boolean) {
        // Page size is fixed at 20. A null body is replaced by an empty
        // ResponseFamilyPendingMessagePage, so the mapped value is never null.
        executeRequest(
            request = familyRepository.getFamilyPendingMessages(page, 20),
            liveData = pendingListLiveData,
            { it ?: ResponseFamilyPendingMessagePage() },
            null,
            showLoading = showLoading
        )
    }

    /**
     * 操作家族待审核消息。
     * @param pendingId 待审核记录 id
     * @param familyId 家族 id
     * @param operation 操作类型
     * @param pendingType 待审核类型
     * @param rejectReason 拒绝原因
     */
    fun operateFamilyPendingMessage(
        pendingId: Long,
        familyId: Long,
        operation: Int,
        pendingType: Int,
        rejectReason: String
    ) {
        // The operation returns no data, so the mapping lambda yields Unit. The loading indicator
        // is always requested for this call.
        executeRequest(
            request = familyRepository.operateFamilyPendingMessage(
                pendingId,
                familyId,
                operation,
                pendingType,
                rejectReason
            ),
            liveData = pendingOperateLiveData,
            { Unit },
            null,
            showLoading = true
        )
    }

    /**
     * 刷新我的家族信息。
     *
     * 拉取「我的家族」并同步刷新本地缓存。
     */
    fun refreshMyFamily() {
        executeRequest(
            request = familyRepository.getMyFamily(),
            liveData = myFamilyLiveData,
            { family ->
                val result = family ?: ResponseMyFamily()
                // The cache is written inside the mapping lambda, so it holds the same object
                // handed back to executeRequest. That includes the empty default when the body is
                // null.
                AppPreferences.getInstance().myFamilyInfo = result
                result
            },
            null,
            showLoading = true
        )
    }
}
