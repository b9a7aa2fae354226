/*
 * Declares the Retrofit endpoints for families under /family/v1. They cover join applications and
 * pending messages, a family's detail, members, rooms and rankings, global search and ranking, and
 * creating, editing, deleting and leaving families, along with member and vice-leader management.
 * Two paging styles appear: page and page_size numbers for pending messages and members, and a
 * cursor with cursor.page_size for rooms, rankings and family search. Every call returns an
 * Observable of BaseResponse and sends nothing until subscribed.
 */
package com.normevex.vocoo.http.family;

import com.normevex.vocoo.models.base.PageResponse;
import com.normevex.vocoo.models.remote.request.family.CreateFamilyJoinApplicationRequest;
import com.normevex.vocoo.models.remote.request.family.CreateFamilyRequest;
import com.normevex.vocoo.models.remote.request.family.FamilyPendingOperateRequest;
import com.normevex.vocoo.models.remote.request.family.LeaveFamilyRequest;
import com.normevex.vocoo.models.remote.request.family.SetFamilyViceLeaderRequest;
import com.normevex.vocoo.models.remote.request.family.UpdateFamilyRequest;
import com.normevex.vocoo.models.remote.response.ResponseRoomData;
import com.normevex.vocoo.models.remote.response.family.ResponseCreateFamily;
import com.normevex.vocoo.models.remote.response.family.ResponseCreateFamilyConfig;
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyDetail;
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyInfo;
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyMemberPage;
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyPendingMessagePage;
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyPendingOperateResult;
import com.normevex.vocoo.models.remote.response.family.ResponseFamilyRankItem;
import com.normevex.vocoo.models.remote.response.family.ResponseFamilySummonResult;
import com.normevex.vocoo.models.remote.response.family.ResponseMyFamily;
import com.normevex.vocoo.models.remote.response.family.ResponseUserFamily;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FamilyApi {
    @POST("/family/v1/families/{family_id}/join-applications")
    @NotNull
    Observable<BaseResponse<Object>> createJoinApplication(@Path("family_id") long familyId, @Body @NotNull CreateFamilyJoinApplicationRequest request);

    /**
     * Both paging values are primitive ints, so they are always added to the query string and
     * there is no default page.
     */
    @GET("/family/v1/me/pending-messages")
    @NotNull
    Observable<BaseResponse<ResponseFamilyPendingMessagePage>> getFamilyPendingMessages(@Query("page") int page, @Query("page_size") int pageSize);

    /**
     * The message is addressed by both the family id and the pending message id, and the action to
     * take travels in the request body.
     */
    @POST("/family/v1/families/{family_id}/pending-messages/{pending_id}/operate")
    @NotNull
    Observable<BaseResponse<ResponseFamilyPendingOperateResult>> operateFamilyPendingMessage(@Path("family_id") long familyId, @Path("pending_id") long pendingId, @Body @NotNull FamilyPendingOperateRequest request);

    @GET("/family/v1/me/family")
    @NotNull
    Observable<BaseResponse<ResponseMyFamily>> getMyFamily();

    @GET("/family/v1/families/{family_id}")
    @NotNull
    Observable<BaseResponse<ResponseFamilyDetail>> getFamilyDetail(@Path("family_id") long familyId);

    @GET("/family/v1/families/{family_id}/members")
    @NotNull
    Observable<BaseResponse<ResponseFamilyMemberPage>> getFamilyMembers(@Path("family_id") long familyId, @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * This uses the same path as getFamilyMembers. The only difference is the added keyword query
     * parameter, which is always sent because it is NotNull.
     */
    @GET("/family/v1/families/{family_id}/members")
    @NotNull
    Observable<BaseResponse<ResponseFamilyMemberPage>> searchFamilyMembers(@Path("family_id") long familyId, @Query("page") int page, @Query("page_size") int pageSize, @Query("keyword") @NotNull String keyword);

    /**
     * Cursor paging uses dotted query names with a cursor. prefix. Retrofit drops a null cursor
     * from the URL, so a request with no cursor simply omits that parameter.
     */
    @GET("/family/v1/families/{family_id}/rooms")
    @NotNull
    Observable<BaseResponse<PageResponse<ResponseRoomData>>> getFamilyRooms(@Path("family_id") long familyId, @Query("cursor.page_size") int pageSize, @Query("cursor.cursor") @Nullable String cursor);

    /**
     * This follows the same cursor scheme as getFamilyRooms. Because weekly and week_offset are
     * primitives, both go into every request, for example weekly=false&week_offset=0 even when the
     * weekly flag is off.
     */
    @GET("/family/v1/families/{family_id}/rankings/contribution")
    @NotNull
    Observable<BaseResponse<PageResponse<ResponseFamilyRankItem>>> getFamilyContributionRanking(@Path("family_id") long familyId, @Query("weekly") boolean weekly, @Query("cursor.page_size") int pageSize, @Query("cursor.cursor") @Nullable String cursor, @Query("week_offset") int weekOffset);

    /**
     * The parameter order differs from getFamilyContributionRanking: page size and cursor come
     * first and weekly comes last, so positional arguments must follow this signature.
     */
    @GET("/family/v1/global/rank")
    @NotNull
    Observable<BaseResponse<PageResponse<ResponseFamilyInfo>>> getGlobalFamilyRank(@Query("cursor.page_size") int pageSize, @Query("cursor.cursor") @Nullable String cursor, @Query("weekly") boolean weekly);

    /**
     * A null keyword, like a null cursor, is left out of the query, so the request then carries
     * only the paging values.
     */
    @GET("/family/v1/search/families")
    @NotNull
    Observable<BaseResponse<PageResponse<ResponseFamilyInfo>>> searchFamilies(@Query("keyword") @Nullable String keyword, @Query("cursor.page_size") int pageSize, @Query("cursor.cursor") @Nullable String cursor);

    /**
     * This looks up the family of any user by uid, whereas getMyFamily uses the me path and takes
     * no id.
     */
    @GET("/family/v1/users/{uid}/family")
    @NotNull
    Observable<BaseResponse<ResponseUserFamily>> getUserFamily(@Path("uid") long uid);

    @POST("/family/v1/families")
    @NotNull
    Observable<BaseResponse<ResponseCreateFamily>> createFamily(@Body @NotNull CreateFamilyRequest request);

    @GET("/family/v1/create/config")
    @NotNull
    Observable<BaseResponse<ResponseCreateFamilyConfig>> getCreateFamilyConfig();

    /**
     * updateFamily, deleteFamily and getFamilyDetail share one path and differ only in HTTP
     * method: PUT with a body, DELETE without one, and GET.
     */
    @PUT("/family/v1/families/{family_id}")
    @NotNull
    Observable<BaseResponse<Object>> updateFamily(@Path("family_id") long familyId, @Body @NotNull UpdateFamilyRequest request);

    @DELETE("/family/v1/families/{family_id}")
    @NotNull
    Observable<BaseResponse<Object>> deleteFamily(@Path("family_id") long familyId);

    @POST("/family/v1/families/{family_id}/leave")
    @NotNull
    Observable<BaseResponse<Object>> leaveFamily(@Path("family_id") long familyId, @Body @NotNull LeaveFamilyRequest request);

    /**
     * This takes no family id because it targets the caller's own family through the me path.
     */
    @POST("/family/v1/me/family/summon")
    @NotNull
    Observable<BaseResponse<ResponseFamilySummonResult>> summonFamily();

    @DELETE("/family/v1/families/{family_id}/members/{target_uid}")
    @NotNull
    Observable<BaseResponse<Object>> removeFamilyMember(@Path("family_id") long familyId, @Path("target_uid") long targetUid);

    /**
     * Setting and removing a vice leader use the same member path. POST with a body sets the role,
     * and the DELETE below, which has no body, removes it.
     */
    @POST("/family/v1/families/{family_id}/members/{target_uid}/vice-leader")
    @NotNull
    Observable<BaseResponse<Object>> setFamilyViceLeader(@Path("family_id") long familyId, @Path("target_uid") long targetUid, @Body @NotNull SetFamilyViceLeaderRequest request);

    @DELETE("/family/v1/families/{family_id}/members/{target_uid}/vice-leader")
    @NotNull
    Observable<BaseResponse<Object>> removeFamilyViceLeader(@Path("family_id") long familyId, @Path("target_uid") long targetUid);
}
