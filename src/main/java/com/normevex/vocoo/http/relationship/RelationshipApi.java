/*
 * Retrofit endpoints for relationships: an overview, paged lists of qualifications, invitable
 * users, applications and relationships, plus creating and deciding applications, ending a
 * relationship, and pricing and buying slots. Paged calls take page and page_size queries, and
 * mutations send a body serialized by the configured converter. Each call returns a cold
 * Observable of BaseResponse, so nothing is sent until subscription.
 */
package com.normevex.vocoo.http.relationship;

import com.normevex.vocoo.models.remote.request.relationship.RelationshipCreateApplicationRequest;
import com.normevex.vocoo.models.remote.request.relationship.RelationshipDecisionRequest;
import com.normevex.vocoo.models.remote.request.relationship.RelationshipEndRequest;
import com.normevex.vocoo.models.remote.request.relationship.RelationshipSlotPurchaseRequest;
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplicationDecisionResponse;
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplicationListResponse;
import com.normevex.vocoo.models.remote.response.relationship.RelationshipApplicationMutationResponse;
import com.normevex.vocoo.models.remote.response.relationship.RelationshipEndResponse;
import com.normevex.vocoo.models.remote.response.relationship.RelationshipInvitableUserListResponse;
import com.normevex.vocoo.models.remote.response.relationship.RelationshipListResponse;
import com.normevex.vocoo.models.remote.response.relationship.RelationshipOverviewResponse;
import com.normevex.vocoo.models.remote.response.relationship.RelationshipQualificationListResponse;
import com.normevex.vocoo.models.remote.response.relationship.RelationshipSlotPriceResponse;
import com.normevex.vocoo.models.remote.response.relationship.RelationshipSlotPurchaseResponse;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface RelationshipApi {

    @GET("/relationship/v1/overview")
    Observable<BaseResponse<RelationshipOverviewResponse>> getOverview();

    /**
     * page and page_size are primitive ints and are always sent, e.g. page=1&page_size=20.
     */
    @GET("/relationship/v1/qualifications")
    Observable<BaseResponse<RelationshipQualificationListResponse>> getQualifications(
            @Query("page") int page,
            @Query("page_size") int pageSize);

    /**
     * Retrofit drops a null query value, so a null relationType or keyword leaves that filter out
     * of the URL instead of sending it empty.
     */
    @GET("/relationship/v1/invitableUsers")
    Observable<BaseResponse<RelationshipInvitableUserListResponse>> getInvitableUsers(
            @Query("relation_type") @Nullable String relationType,
            @Query("keyword") @Nullable String keyword,
            @Query("page") int page,
            @Query("page_size") int pageSize);

    /**
     * sent always goes out as true or false, while a null status omits the status query.
     */
    @GET("/relationship/v1/applications")
    Observable<BaseResponse<RelationshipApplicationListResponse>> getApplications(
            @Query("sent") boolean sent,
            @Query("status") @Nullable String status,
            @Query("page") int page,
            @Query("page_size") int pageSize);

    /**
     * A null uid leaves the uid query out of the request.
     */
    @GET("/relationship/v1/relationships")
    Observable<BaseResponse<RelationshipListResponse>> getRelationships(
            @Query("uid") @Nullable String uid,
            @Query("page") int page,
            @Query("page_size") int pageSize);

    /**
     * Posts to the same applications path that getApplications reads with GET, so only the HTTP
     * method separates the two.
     */
    @POST("/relationship/v1/applications")
    Observable<BaseResponse<RelationshipApplicationMutationResponse>> createApplication(
            @Body RelationshipCreateApplicationRequest request);

    /**
     * Retrofit URL-encodes applicationId into the path and throws rather than building the request
     * if it is null, so a non-null id is required.
     */
    @POST("/relationship/v1/applications/{application_id}/decision")
    Observable<BaseResponse<RelationshipApplicationDecisionResponse>> decideApplication(
            @Path("application_id") String applicationId,
            @Body RelationshipDecisionRequest request);

    /**
     * The same path rule holds here: relationshipId fills relationship_id and must not be null,
     * and the body travels with it.
     */
    @POST("/relationship/v1/relationships/{relationship_id}/end")
    Observable<BaseResponse<RelationshipEndResponse>> endRelationship(
            @Path("relationship_id") String relationshipId,
            @Body RelationshipEndRequest request);

    /**
     * quantity is a required int query, so passing 3 requests
     * /relationship/v1/slots/price?quantity=3.
     */
    @GET("/relationship/v1/slots/price")
    Observable<BaseResponse<RelationshipSlotPriceResponse>> getSlotPrice(
            @Query("quantity") int quantity);

    @POST("/relationship/v1/slots/purchase")
    Observable<BaseResponse<RelationshipSlotPurchaseResponse>> purchaseSlots(
            @Body RelationshipSlotPurchaseRequest request);
}
