/*
 * Wraps the family endpoints: creating, updating and deleting a family, joining and leaving,
 * member and vice-leader management, pending messages, rankings, rooms and search. Each method
 * forwards its arguments to the matching FamilyApi call and returns that call passed through
 * ApiCallback.wrap. A request body is built here only for join, leave, pending-message and
 * vice-leader actions. The only state is the API proxy created at construction, so these methods
 * need no particular call order.
 */
package com.normevex.vocoo.http.family

import com.normevex.vocoo.http.ApiCallback
import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.request.family.CreateFamilyJoinApplicationRequest
import com.normevex.vocoo.models.remote.request.family.CreateFamilyRequest
import com.normevex.vocoo.models.remote.request.family.FamilyPendingOperateRequest
import com.normevex.vocoo.models.remote.request.family.LeaveFamilyRequest
import com.normevex.vocoo.models.remote.request.family.SetFamilyViceLeaderRequest
import com.normevex.vocoo.models.remote.request.family.UpdateFamilyRequest
import com.normevex.vocoo.models.remote.response.ResponseRoomData
import com.normevex.vocoo.models.remote.response.family.ResponseCreateFamily
import com.normevex.vocoo.models.remote.response.family.ResponseCreateFamilyConfig
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyDetail
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyMemberPage
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyPendingMessagePage
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyPendingOperateResult
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyRankItem
import com.normevex.vocoo.models.remote.response.family.ResponseFamilySummonResult
import com.normevex.vocoo.models.remote.response.family.ResponseMyFamily
import com.normevex.vocoo.models.remote.response.family.ResponseUserFamily

import common.http.RetrofitManager
import common.http.models.BaseResponse

import io.reactivex.Observable

class FamilyRepository {
    /**
     * Created when the repository is constructed, from the Retrofit instance RetrofitManager
     * returns. The same proxy serves every method below.
     */
    private val familyApi = RetrofitManager.getInstance().getDefaultRetrofit()
        .create(FamilyApi::class.java)

    fun createFamily(request: CreateFamilyRequest): Observable<BaseResponse<ResponseCreateFamily>> = ApiCallback.wrap(familyApi.createFamily(request))

    /**
     * familyId is sent twice, as the first argument and again inside
     * CreateFamilyJoinApplicationRequest. Both come from the same parameter, so they always match.
     */
    fun createJoinApplication(familyId: Long): Observable<BaseResponse<Any?>> = ApiCallback.wrap(familyApi.createJoinApplication(familyId, CreateFamilyJoinApplicationRequest(familyId)))

    fun deleteFamily(familyId: Long): Observable<BaseResponse<Any?>> = ApiCallback.wrap(familyApi.deleteFamily(familyId))

    fun getCreateFamilyConfig(): Observable<BaseResponse<ResponseCreateFamilyConfig>> = ApiCallback.wrap(familyApi.getCreateFamilyConfig())

    /**
     * Arguments go through in the same order. search may be null, and isOnline is a Boolean here,
     * while searchFamilies takes it as a String.
     */
    fun getFamilyContributionRanking(familyId: Long, isOnline: Boolean, page: Int, search: String?, pageSize: Int): Observable<BaseResponse<PageResponse<ResponseFamilyRankItem>>> = ApiCallback.wrap(familyApi.getFamilyContributionRanking(familyId, isOnline, page, search, pageSize))

    fun getFamilyDetail(familyId: Long): Observable<BaseResponse<ResponseFamilyDetail>> = ApiCallback.wrap(familyApi.getFamilyDetail(familyId))

    fun getFamilyMembers(familyId: Long, page: Int, pageSize: Int): Observable<BaseResponse<ResponseFamilyMemberPage>> = ApiCallback.wrap(familyApi.getFamilyMembers(familyId, page, pageSize))

    fun getFamilyPendingMessages(page: Int, pageSize: Int): Observable<BaseResponse<ResponseFamilyPendingMessagePage>> = ApiCallback.wrap(familyApi.getFamilyPendingMessages(page, pageSize))

    /**
     * Unlike getFamilyMembers, no page size is passed; only page and the nullable search reach the
     * API.
     */
    fun getFamilyRooms(familyId: Long, page: Int, search: String?): Observable<BaseResponse<PageResponse<ResponseRoomData>>> = ApiCallback.wrap(familyApi.getFamilyRooms(familyId, page, search))

    fun getGlobalFamilyRank(type: Int, search: String?, isOnline: Boolean): Observable<BaseResponse<PageResponse<ResponseFamilyInfo>>> = ApiCallback.wrap(familyApi.getGlobalFamilyRank(type, search, isOnline))

    fun getMyFamily(): Observable<BaseResponse<ResponseMyFamily>> = ApiCallback.wrap(familyApi.getMyFamily())

    fun getUserFamily(targetUserId: Long): Observable<BaseResponse<ResponseUserFamily>> = ApiCallback.wrap(familyApi.getUserFamily(targetUserId))

    /**
     * As in createJoinApplication, the family id is given both as an argument and inside
     * LeaveFamilyRequest.
     */
    fun leaveFamily(familyId: Long): Observable<BaseResponse<Any?>> = ApiCallback.wrap(familyApi.leaveFamily(familyId, LeaveFamilyRequest(familyId)))

    /**
     * Both ids are repeated inside FamilyPendingOperateRequest together with type, status and
     * rejectReason. rejectReason is non-null, so callers must supply a String even when they have
     * no reason to give.
     */
    fun operateFamilyPendingMessage(familyId: Long, messageId: Long, type: Int, status: Int, rejectReason: String): Observable<BaseResponse<ResponseFamilyPendingOperateResult>> = ApiCallback.wrap(familyApi.operateFamilyPendingMessage(familyId, messageId, FamilyPendingOperateRequest(familyId, messageId, type, status, rejectReason)))

    fun removeFamilyMember(familyId: Long, memberId: Long): Observable<BaseResponse<Any?>> = ApiCallback.wrap(familyApi.removeFamilyMember(familyId, memberId))

    fun removeFamilyViceLeader(familyId: Long, viceLeaderId: Long): Observable<BaseResponse<Any?>> = ApiCallback.wrap(familyApi.removeFamilyViceLeader(familyId, viceLeaderId))

    /**
     * isOnline is a nullable String here, whereas getGlobalFamilyRank and
     * getFamilyContributionRanking take a Boolean. No page argument is passed.
     */
    fun searchFamilies(search: String?, type: Int, isOnline: String?): Observable<BaseResponse<PageResponse<ResponseFamilyInfo>>> = ApiCallback.wrap(familyApi.searchFamilies(search, type, isOnline))

    /**
     * keyword is non-null, while the search text in the other queries may be null.
     */
    fun searchFamilyMembers(familyId: Long, page: Int, pageSize: Int, keyword: String): Observable<BaseResponse<ResponseFamilyMemberPage>> = ApiCallback.wrap(familyApi.searchFamilyMembers(familyId, page, pageSize, keyword))

    /**
     * viceLeaderId is given both directly and inside SetFamilyViceLeaderRequest.
     * removeFamilyViceLeader, by contrast, sends no request body.
     */
    fun setFamilyViceLeader(familyId: Long, viceLeaderId: Long): Observable<BaseResponse<Any?>> = ApiCallback.wrap(familyApi.setFamilyViceLeader(familyId, viceLeaderId, SetFamilyViceLeaderRequest(familyId, viceLeaderId)))

    fun summonFamily(): Observable<BaseResponse<ResponseFamilySummonResult>> = ApiCallback.wrap(familyApi.summonFamily())

    /**
     * The caller builds UpdateFamilyRequest, and familyId travels as a separate argument without
     * being copied into it here.
     */
    fun updateFamily(familyId: Long, request: UpdateFamilyRequest): Observable<BaseResponse<Any?>> = ApiCallback.wrap(familyApi.updateFamily(familyId, request))
}
