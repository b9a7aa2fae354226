/*
 * Lists a family's members page by page, optionally filtered by a keyword, and runs the
 * vice-leader and removal actions on a single member. Both listing paths post to membersLiveData,
 * each wrapped in a FamilyMemberPageResult that records the page and keyword used. An unfiltered
 * list is tagged with an empty keyword, so an observer can tell which request a page answers. All
 * three member actions go through executeMemberActionRequest into memberActionLiveData. That
 * LiveData therefore does not say which action finished.
 */
package com.normevex.vocoo.viewmodel.family

import com.normevex.vocoo.http.family.FamilyRepository
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyMemberPage
import com.normevex.vocoo.ui.common.NetworkViewModel
import com.kunminx.architecture.ui.callback.UnPeekLiveData
import common.http.models.BaseResponse
import common.http.models.NetStatus
import io.reactivex.Observable

/**
 * 家族成员管理页 ViewModel：成员分页/搜索与成员操作。
 */
class FamilyMemberManagementViewModel : NetworkViewModel() {
    private val familyRepository = FamilyRepository()

    /**
     * Both requestFamilyMembers and searchFamilyMembers post here; the page and keyword in each
     * result tell them apart.
     */
    val membersLiveData = UnPeekLiveData<NetStatus<FamilyMemberPageResult>>()

    /**
     * 成员操作结果（提升副官/移除副官/踢人）。
     */
    val memberActionLiveData = UnPeekLiveData<NetStatus<Unit>>()

    /**
     * The result carries keyword "" to mark an unfiltered page, and a null payload becomes an
     * empty ResponseFamilyMemberPage.
     */
    fun requestFamilyMembers(
        familyId: Long,
        page: Int,
        showErrorToast: Boolean,
    ) {
        executeRequest(
            request = familyRepository.getFamilyMembers(
                familyId = familyId,
                page = page,
                pageSize = PAGE_SIZE,
            ),
            liveData = membersLiveData,
            responseMapper = { response ->
                FamilyMemberPageResult(
                    page = page,
                    keyword = "",
                    response = response ?: ResponseFamilyMemberPage(),
                )
            },
            null,
            showToast = showErrorToast,
        )
    }

    fun searchFamilyMembers(
        familyId: Long,
        page: Int,
        keyword: String,
        showErrorToast: Boolean,
    ) {
        // For example, "  Ann " becomes "Ann", while "   " becomes empty and falls back to plain
        // listing.
        val normalizedKeyword = keyword.trim()
        if (normalizedKeyword.isEmpty()) {
            // The fallback result carries keyword "", so a whitespace-only search looks exactly
            // like an unfiltered page.
            requestFamilyMembers(
                familyId = familyId,
                page = page,
                showErrorToast = showErrorToast,
            )
            return
        }
        // The trimmed keyword is both sent to the server and stored in the result, so the two
        // always match.
        executeRequest(
            request = familyRepository.searchFamilyMembers(
                familyId = familyId,
                page = page,
                pageSize = PAGE_SIZE,
                keyword = normalizedKeyword,
            ),
            liveData = membersLiveData,
            responseMapper = { response ->
                FamilyMemberPageResult(
                    page = page,
                    keyword = normalizedKeyword,
                    response = response ?: ResponseFamilyMemberPage(),
                )
            },
            null,
            showToast = showErrorToast,
        )
    }

    /**
     * This and the two methods below only differ in which repository call they pass to
     * executeMemberActionRequest.
     */
    fun setFamilyViceLeader(
        familyId: Long,
        userId: Long,
    ) {
        executeMemberActionRequest(
            request = familyRepository.setFamilyViceLeader(
                familyId,
                userId,
            ),
        )
    }

    fun removeFamilyViceLeader(
        familyId: Long,
        userId: Long,
    ) {
        executeMemberActionRequest(
            request = familyRepository.removeFamilyViceLeader(
                familyId,
                userId,
            ),
        )
    }

    fun removeFamilyMember(
        familyId: Long,
        userId: Long,
    ) {
        executeMemberActionRequest(
            request = familyRepository.removeFamilyMember(
                familyId,
                userId,
            ),
        )
    }

    /**
     * The payload is discarded and a toast is always requested, so callers cannot turn error
     * toasts off for member actions.
     */
    private fun executeMemberActionRequest(request: Observable<BaseResponse<Any?>>) {
        executeRequest(
            request = request,
            liveData = memberActionLiveData,
            responseMapper = {},
            null,
            showToast = true,
        )
    }

    companion object {
        /**
         * Used by both listing and search, so paging is the same whether or not a keyword is set.
         */
        private const val PAGE_SIZE = 20
    }
}
