/*
 * Gathers relationship reads and changes behind one class. List calls go to RelationshipApi with
 * paging that defaults to page 1 of 50 items, profile lookups go to AccountApi, and each change
 * carries an idempotency key that the caller supplies. Both APIs are created once per repository
 * from the shared default Retrofit, and results come back as the API's Observables, without
 * ApiCallback.wrap.
 */
package com.normevex.vocoo.http.relationship

import com.normevex.vocoo.http.account.AccountApi
import com.normevex.vocoo.models.remote.request.BatchUserListRequest
import com.normevex.vocoo.models.remote.request.relationship.RelationshipCreateApplicationRequest
import com.normevex.vocoo.models.remote.request.relationship.RelationshipDecisionRequest
import com.normevex.vocoo.models.remote.request.relationship.RelationshipEndRequest
import com.normevex.vocoo.models.remote.request.relationship.RelationshipSlotPurchaseRequest
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplicationDecisionResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplicationListResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplicationMutationResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipEndResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipInvitableUserListResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipListResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipOverviewResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipQualificationListResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipSlotPriceResponse
import com.normevex.vocoo.models.remote.response.relationship.RelationshipSlotPurchaseResponse

import common.http.RetrofitManager
import common.http.models.BaseResponse

import io.reactivex.Observable

class RelationshipRepository {
    private val relationshipApi = RetrofitManager.getInstance()
        .defaultRetrofit
        .create(RelationshipApi::class.java)
    /**
     * Kept beside relationshipApi only for getUserProfiles.
     */
    private val accountApi = RetrofitManager.getInstance()
        .defaultRetrofit
        .create(AccountApi::class.java)

    fun getOverview(): Observable<BaseResponse<RelationshipOverviewResponse>> {
        return relationshipApi.getOverview()
    }

    /**
     * relationType is nullable and forwarded as is, and the defaults ask for page FIRST_PAGE of
     * PAGE_SIZE items.
     */
    fun getRelationships(
        relationType: String?,
        page: Int = FIRST_PAGE,
        pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<RelationshipListResponse>> {
        return relationshipApi.getRelationships(relationType, page, pageSize)
    }

    /**
     * incoming is forwarded unchanged ahead of relationType, and the paging defaults match
     * getRelationships.
     */
    fun getApplications(
        incoming: Boolean,
        relationType: String?,
        page: Int = FIRST_PAGE,
        pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<RelationshipApplicationListResponse>> {
        return relationshipApi.getApplications(incoming, relationType, page, pageSize)
    }

    /**
     * keyword may be null and is forwarded together with relationType and the paging values.
     */
    fun getInvitableUsers(
        relationType: String?,
        keyword: String?,
        page: Int = FIRST_PAGE,
        pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<RelationshipInvitableUserListResponse>> {
        return relationshipApi.getInvitableUsers(relationType, keyword, page, pageSize)
    }

    /**
     * Looks profiles up through AccountApi's batch call by putting the whole uid list into one
     * BatchUserListRequest, so a list of n ids makes one request rather than n.
     */
    fun getUserProfiles(uidList: List<Long>): Observable<BaseResponse<List<ResponseUserInfo>>> {
        return accountApi.batchUserListInfo(
            BatchUserListRequest().apply {
                setUid_list(uidList)
            }
        )
    }

    fun getQualifications(
        page: Int = FIRST_PAGE,
        pageSize: Int = PAGE_SIZE
    ): Observable<BaseResponse<RelationshipQualificationListResponse>> {
        return relationshipApi.getQualifications(page, pageSize)
    }

    /**
     * slotCount goes straight to the API, and no range check is made here.
     */
    fun getSlotPrice(slotCount: Int): Observable<BaseResponse<RelationshipSlotPriceResponse>> {
        return relationshipApi.getSlotPrice(slotCount)
    }

    /**
     * All four strings go into the body unchanged; the idempotency key is created by the caller,
     * not here.
     */
    fun createApplication(
        targetUid: String,
        relationType: String,
        qualificationId: String,
        idempotencyKey: String
    ): Observable<BaseResponse<RelationshipApplicationMutationResponse>> {
        return relationshipApi.createApplication(
            RelationshipCreateApplicationRequest(
                targetUid = targetUid,
                relationType = relationType,
                qualificationId = qualificationId,
                idempotencyKey = idempotencyKey,
            )
        )
    }

    /**
     * applicationId travels apart from the body as its own API argument, while the body holds only
     * the decision and the key.
     */
    fun decideApplication(
        applicationId: String,
        accept: Boolean,
        idempotencyKey: String
    ): Observable<BaseResponse<RelationshipApplicationDecisionResponse>> {
        return relationshipApi.decideApplication(
            applicationId,
            RelationshipDecisionRequest(
                accept = accept,
                idempotencyKey = idempotencyKey,
            )
        )
    }

    /**
     * slotCount is sent in the body under the name quantity.
     */
    fun purchaseSlots(
        slotCount: Int,
        idempotencyKey: String
    ): Observable<BaseResponse<RelationshipSlotPurchaseResponse>> {
        return relationshipApi.purchaseSlots(
            RelationshipSlotPurchaseRequest(
                quantity = slotCount,
                idempotencyKey = idempotencyKey,
            )
        )
    }

    /**
     * relationshipId is passed as its own argument, and the body carries only the idempotency key.
     */
    fun endRelationship(
        relationshipId: String,
        idempotencyKey: String
    ): Observable<BaseResponse<RelationshipEndResponse>> {
        return relationshipApi.endRelationship(
            relationshipId,
            RelationshipEndRequest(idempotencyKey = idempotencyKey)
        )
    }

    /**
     * Page numbers start at 1 here, and PAGE_SIZE is the default size for every paged call above.
     */
    private companion object {
        const val AUX_PAGE_SIZE = 50
        const val FIRST_PAGE = 1
        const val PAGE_SIZE = 50
    }
}
