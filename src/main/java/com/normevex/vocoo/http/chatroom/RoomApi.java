/*
 * Declares the chat room HTTP contract as a Retrofit interface, so a generated proxy turns each
 * method into an HTTP request and hands back an RxJava Observable of a BaseResponse wrapper. Most
 * endpoints are POSTs under /room/v1 that take a typed request object or a string map as the body.
 * A few GETs pass the room id, filters and cursor paging as query parameters instead. Room
 * lifecycle, member moderation, locks, mic seats, mic scoring, decoration, search and invisible
 * inspection are covered. Two methods post different body types to the same property endpoint.
 */
package com.normevex.vocoo.http.chatroom;

import com.normevex.vocoo.models.base.PageResponse;
import com.normevex.vocoo.models.remote.request.AutoInviteJoinMicConfigRequest;
import com.normevex.vocoo.models.remote.request.GetRoomListRequest;
import com.normevex.vocoo.models.remote.request.InvisibleInspectionEndRequest;
import com.normevex.vocoo.models.remote.request.InvisibleInspectionModeRequest;
import com.normevex.vocoo.models.remote.request.InvisibleInspectionPreviewRequest;
import com.normevex.vocoo.models.remote.request.InvisibleInspectionResumeRequest;
import com.normevex.vocoo.models.remote.request.InvisibleInspectionStartRequest;
import com.normevex.vocoo.models.remote.request.MicIdLockRequest;
import com.normevex.vocoo.models.remote.request.MicIdMuteRequest;
import com.normevex.vocoo.models.remote.request.MicIdRequest;
import com.normevex.vocoo.models.remote.request.MicIdTargetRequest;
import com.normevex.vocoo.models.remote.request.MicInviteReplyRequest;
import com.normevex.vocoo.models.remote.request.ReportAutoInviteJoinMicResultRequest;
import com.normevex.vocoo.models.remote.request.ReqGetRoomLockHistoryList;
import com.normevex.vocoo.models.remote.request.ReqGetRoomVisitorList;
import com.normevex.vocoo.models.remote.request.RoomBlackUserRequest;
import com.normevex.vocoo.models.remote.request.RoomDecoratePageRequest;
import com.normevex.vocoo.models.remote.request.RoomFollowRequest;
import com.normevex.vocoo.models.remote.request.RoomIdRequest;
import com.normevex.vocoo.models.remote.request.RoomJoinRequest;
import com.normevex.vocoo.models.remote.request.RoomKickHistoryRequest;
import com.normevex.vocoo.models.remote.request.RoomKickUserRequest;
import com.normevex.vocoo.models.remote.request.RoomMemberRequest;
import com.normevex.vocoo.models.remote.request.RoomMembersRequest;
import com.normevex.vocoo.models.remote.request.RoomMuteUserRequest;
import com.normevex.vocoo.models.remote.request.RoomOperaAdminRequest;
import com.normevex.vocoo.models.remote.request.RoomStartScoreRequest;
import com.normevex.vocoo.models.remote.request.SaveDecorateSettingRequest;
import com.normevex.vocoo.models.remote.request.SaveRoomAdminLockPermissionRequest;
import com.normevex.vocoo.models.remote.request.SetRoomLockPasswordRequest;
import com.normevex.vocoo.models.remote.request.ToggleRoomLockRequest;
import com.normevex.vocoo.models.remote.request.UpdateRoomPasswordRequest;
import com.normevex.vocoo.models.remote.request.UpdateRoomPropertyRequest;
import com.normevex.vocoo.models.remote.request.room.rank.RankRequest;
import com.normevex.vocoo.models.remote.response.ActiveRoomTag;
import com.normevex.vocoo.models.remote.response.AutoInviteJoinMicConfigData;
import com.normevex.vocoo.models.remote.response.InvisibleInspectionEnd;
import com.normevex.vocoo.models.remote.response.InvisibleInspectionPreview;
import com.normevex.vocoo.models.remote.response.InvisibleInspectionRecord;
import com.normevex.vocoo.models.remote.response.InvisibleInspectionStart;
import com.normevex.vocoo.models.remote.response.InvisibleInspectionStatus;
import com.normevex.vocoo.models.remote.response.ResponseRoom;
import com.normevex.vocoo.models.remote.response.ResponseRoomAdminList;
import com.normevex.vocoo.models.remote.response.ResponseRoomData;
import com.normevex.vocoo.models.remote.response.ResponseRoomInfo;
import com.normevex.vocoo.models.remote.response.ResponseRoomJoin;
import com.normevex.vocoo.models.remote.response.ResponseRoomKickHistoryList;
import com.normevex.vocoo.models.remote.response.ResponseRoomList;
import com.normevex.vocoo.models.remote.response.ResponseRoomMemberList;
import com.normevex.vocoo.models.remote.response.ResponseRoomMusicList;
import com.normevex.vocoo.models.remote.response.ResponseRoomReloadInfo;
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreHistoryList;
import com.normevex.vocoo.models.remote.response.ResponseRoomScoreInfo;
import com.normevex.vocoo.models.remote.response.ResponseRoomThemeList;
import com.normevex.vocoo.models.remote.response.ResponseRoomUser;
import com.normevex.vocoo.models.remote.response.RoomDecorateInfo;
import com.normevex.vocoo.models.remote.response.RoomDecoratePageData;
import com.normevex.vocoo.models.remote.response.RoomLevelDetail;
import com.normevex.vocoo.models.remote.response.RoomLockHistoryListData;
import com.normevex.vocoo.models.remote.response.RoomLockStateData;
import com.normevex.vocoo.models.remote.response.RoomVisitorListData;
import com.normevex.vocoo.models.remote.response.home.ResponseBanner;
import com.normevex.vocoo.models.remote.response.room.RankResponse;
import com.normevex.vocoo.models.remote.response.room.mic.MicModelListResponse;
import com.normevex.vocoo.models.remote.response.search.ResponseSearchUser;

import common.http.models.BaseResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segments the base URL carries.
 */
public interface RoomApi {

    @POST("/room/v1/create")
    @NotNull
    Observable<BaseResponse<ResponseRoom>> roomCreate();
    @POST("/room/v1/join")
    @NotNull
    Observable<BaseResponse<ResponseRoomJoin>> roomJoin(@Body @NotNull RoomJoinRequest req);
    /**
     * The body is a raw string map rather than a request class, so every key name sent to the
     * server comes entirely from the caller.
     */
    @POST("/room/v1/clearScreen")
    @NotNull
    Observable<BaseResponse<Object>> roomClearMessage(@Body @NotNull Map<String, String> map);
    /**
     * Like most room-scoped calls, the body is a RoomIdRequest and the reply payload is typed
     * Object, so callers act only on the BaseResponse wrapper.
     */
    @POST("/room/v1/exit")
    @NotNull
    Observable<BaseResponse<Object>> roomExit(@Body @NotNull RoomIdRequest req);
    @POST("/room/v1/musicNotify")
    @NotNull
    Observable<BaseResponse<Object>> roomMusicPlay(@Body @NotNull RoomIdRequest req);
    /**
     * Uses a string map body like roomClearMessage, so every field sent must be placed in the map
     * by the caller under the key the server expects.
     */
    @POST("/room/v1/setCustomBackground")
    @NotNull
    Observable<BaseResponse<Object>> roomUploadBackground(@Body @NotNull Map<String, String> map);
    /**
     * Shares GetRoomListRequest and ResponseRoomList with getRoomExitRecommendList; only the
     * endpoint path differs, so one request object can feed either list.
     */
    @POST("/room/v1/list")
    @NotNull
    Observable<BaseResponse<ResponseRoomList>> getRoomList(@Body @NotNull GetRoomListRequest req);
    /**
     * Takes the same RoomIdRequest body as the other room-scoped POSTs but returns
     * ResponseRoomReloadInfo, not the ResponseRoomInfo returned by the property updates.
     */
    @POST("/room/v1/info")
    @NotNull
    Observable<BaseResponse<ResponseRoomReloadInfo>> getRoomInfo(@Body @NotNull RoomIdRequest req);
    @POST("/room/v1/musicList")
    @NotNull
    Observable<BaseResponse<ResponseRoomMusicList>> getRoomMusicList(@Body @NotNull RoomIdRequest req);
    /**
     * The block list itself is read with getRoomBlackList, which uses the same RoomMembersRequest
     * and ResponseRoomMemberList as getRoomMemberList.
     */
    @POST("/room/v1/blockUser")
    @NotNull
    Observable<BaseResponse<Object>> blackUser(@Body @NotNull RoomBlackUserRequest req);
    /**
     * Takes the same RoomOperaAdminRequest as removeRoomAdmin, so both calls are built from one
     * request type.
     */
    @POST("/room/v1/inviteAdmin")
    @NotNull
    Observable<BaseResponse<Object>> inviteRoomAdmin(@Body @NotNull RoomOperaAdminRequest req);
    @POST("/room/v1/cancelAdmin")
    @NotNull
    Observable<BaseResponse<Object>> removeRoomAdmin(@Body @NotNull RoomOperaAdminRequest req);

    /**
     * Sends only a RoomIdRequest, while followRoom below uses its own RoomFollowRequest; the two
     * are separate endpoints.
     */
    @POST("/room/v1/followRoomOwner")
    @NotNull
    Observable<BaseResponse<Object>> followRoomOwner(@Body @NotNull RoomIdRequest req);

    @POST("/room/v1/follow")
    @NotNull
    Observable<BaseResponse<Object>> followRoom(@Body @NotNull RoomFollowRequest req);

    /**
     * Same request and response types as getRoomList, sent to the no-password list endpoint, so
     * callers can handle both results identically.
     */
    @POST("/room/v1/roomListNoPassword")
    @NotNull
    Observable<BaseResponse<ResponseRoomList>> getRoomExitRecommendList(@Body @NotNull GetRoomListRequest req);

    /**
     * setRoomLockPassword and toggleRoomLock both return RoomLockStateData, so one handler can
     * process the lock state from either reply.
     */
    @POST("/room/v1/setRoomLockPassword")
    @NotNull
    Observable<BaseResponse<RoomLockStateData>> setRoomLockPassword(@Body @NotNull SetRoomLockPasswordRequest req);

    @POST("/room/v1/toggleRoomLock")
    @NotNull
    Observable<BaseResponse<RoomLockStateData>> toggleRoomLock(@Body @NotNull ToggleRoomLockRequest req);

    @POST("/room/v1/lockHistoryList")
    @NotNull
    Observable<BaseResponse<RoomLockHistoryListData>> getRoomLockHistoryList(@Body @NotNull ReqGetRoomLockHistoryList req);

    @POST("/room/v1/saveRoomAdminLockPermission")
    @NotNull
    Observable<BaseResponse<Object>> saveRoomAdminLockPermission(@Body @NotNull SaveRoomAdminLockPermissionRequest req);

    @POST("/room/v1/visitorList")
    @NotNull
    Observable<BaseResponse<RoomVisitorListData>> getRoomVisitorList(@Body @NotNull ReqGetRoomVisitorList req);

    /**
     * A POST with no body, so Retrofit sends an empty request body, and the tags arrive as a bare
     * List inside BaseResponse rather than a wrapper object.
     */
    @POST("/room/v1/listActiveRoomTags")
    @NotNull
    Observable<BaseResponse<List<ActiveRoomTag>>> listActiveRoomTags();

    @POST("/room/v1/startMicScore")
    @NotNull
    Observable<BaseResponse<Object>> startRoomMicScore(@Body @NotNull RoomStartScoreRequest req);

    /**
     * endMicScoreByApi and endMicScore are distinct endpoints taking the same RoomIdRequest, so
     * closeRoomMicScore and stopRoomMicScore cannot be swapped without changing which server path
     * is hit.
     */
    @POST("/room/v1/endMicScoreByApi")
    @NotNull
    Observable<BaseResponse<Object>> closeRoomMicScore(@Body @NotNull RoomIdRequest req);

    @POST("/room/v1/endMicScore")
    @NotNull
    Observable<BaseResponse<Object>> stopRoomMicScore(@Body @NotNull RoomIdRequest req);

    /**
     * rid is a primitive long, so it is always sent; for example rid 42 produces
     * /room/v1/micScore?rid=42.
     */
    @GET("/room/v1/micScore")
    @NotNull
    Observable<BaseResponse<ResponseRoomScoreInfo>> getRoomMicScoreInfo(@Query("rid") long rid);

    /**
     * A null rid or cursor drops that parameter from the URL, while pageSize is primitive and
     * always sent: getRoomMicScoreHistory(null, 20, null) requests
     * /room/v1/micScoreHistory?cursor.page_size=20. The dotted names are sent literally as query
     * keys, and Retrofit URL-encodes the values, so a cursor string can be passed as received.
     */
    @GET("/room/v1/micScoreHistory")
    @NotNull
    Observable<BaseResponse<ResponseRoomScoreHistoryList>> getRoomMicScoreHistory(
            @Query("rid") @Nullable Long rid,
            @Query("cursor.page_size") int pageSize,
            @Query("cursor.cursor") @Nullable String cursor);

    @POST("/room/v1/adminList")
    @NotNull
    Observable<BaseResponse<ResponseRoomAdminList>> getRoomAdminList(@Body @NotNull RoomIdRequest req);

    /**
     * getRoomMemberList and getRoomBlackList share RoomMembersRequest and ResponseRoomMemberList,
     * so the same paging and list handling serves both.
     */
    @POST("/room/v1/userList")
    @NotNull
    Observable<BaseResponse<ResponseRoomMemberList>> getRoomMemberList(@Body @NotNull RoomMembersRequest req);

    @POST("/room/v1/blockUserList")
    @NotNull
    Observable<BaseResponse<ResponseRoomMemberList>> getRoomBlackList(@Body @NotNull RoomMembersRequest req);

    @POST("/room/v1/kickUser")
    @NotNull
    Observable<BaseResponse<Object>> kickUser(@Body @NotNull RoomKickUserRequest req);

    @POST("/room/v1/kickHistoryList")
    @NotNull
    Observable<BaseResponse<ResponseRoomKickHistoryList>> getRoomKickHistoryList(@Body @NotNull RoomKickHistoryRequest req);

    @POST("/room/v1/muteUser")
    @NotNull
    Observable<BaseResponse<Object>> muteRoomUser(@Body @NotNull RoomMuteUserRequest req);

    @POST("/room/v1/acceptAdmin")
    @NotNull
    Observable<BaseResponse<Object>> adminInviteAccept(@Body @NotNull RoomIdRequest req);

    @POST("/room/v1/rejectAdmin")
    @NotNull
    Observable<BaseResponse<Object>> adminInviteReject(@Body @NotNull RoomIdRequest req);

    /**
     * Fetches one member through RoomMemberRequest, unlike the list calls that use
     * RoomMembersRequest; the two class names differ by a single letter, so check which one is
     * built.
     */
    @POST("/room/v1/user")
    @NotNull
    Observable<BaseResponse<ResponseRoomUser>> getRoomMemberInfo(@Body @NotNull RoomMemberRequest req);

    @POST("/room/v1/themeList")
    @NotNull
    Observable<BaseResponse<ResponseRoomThemeList>> getRoomThemes(@Body @NotNull RoomIdRequest req);

    @POST("/room/v1/level/detail")
    @NotNull
    Observable<BaseResponse<RoomLevelDetail>> getRoomLevelDetail(@Body @NotNull RoomIdRequest req);

    @POST("/room/v1/contributionRankList")
    @NotNull
    Observable<BaseResponse<RankResponse>> getRoomRankList(@Body @NotNull RankRequest req);

    /**
     * Lives under /banner, not /room, takes no parameters, and the banners come back as a bare
     * List inside BaseResponse.
     */
    @GET("/banner/v1/home/list")
    @NotNull
    Observable<BaseResponse<List<ResponseBanner>>> getHomeBanner();

    /** 获取房间装饰页 */
    @POST("/room/v1/decorate/page")
    @NotNull
    Observable<BaseResponse<RoomDecoratePageData>> getRoomDecoratePage(@Body @NotNull RoomDecoratePageRequest req);

    /** 保存装饰设置 */
    @POST("/room/v1/decorate/save")
    @NotNull
    Observable<BaseResponse<RoomDecorateInfo>> saveRoomDecorate(@Body @NotNull SaveDecorateSettingRequest req);

    /** 更新房间属性 */
    @POST("/room/v1/property")
    @NotNull
    Observable<BaseResponse<ResponseRoomInfo>> updateRoomProperty(@Body @NotNull UpdateRoomPropertyRequest req);

    /** 更新房间密码属性 */
    @POST("/room/v1/property")
    @NotNull
    Observable<BaseResponse<ResponseRoomInfo>> updateRoomPropertyPassword(@Body @NotNull UpdateRoomPasswordRequest req);

    /** 设置自动连麦配置 */
    @POST("/room/v1/mic/setAutoInviteJoinMicConfig")
    @NotNull
    Observable<BaseResponse<AutoInviteJoinMicConfigData>> setAutoInviteJoinMicConfig(@Body @NotNull AutoInviteJoinMicConfigRequest req);

    /** 获取自动连麦配置 */
    @GET("/room/v1/mic/autoInviteJoinMicConfig")
    @NotNull
    Observable<BaseResponse<AutoInviteJoinMicConfigData>> getAutoInviteJoinMicConfig(@Query("rid") long rid);

    /** 上报自动连麦结果 */
    @POST("/room/v1/mic/reportAutoInviteJoinMicResult")
    @NotNull
    Observable<BaseResponse<Object>> reportAutoInviteJoinMicResult(@Body @NotNull ReportAutoInviteJoinMicResultRequest req);

    /** 获取房间麦位模式 */
    @GET("/room/v1/mic/nummode")
    @NotNull
    Observable<BaseResponse<MicModelListResponse>> getMicModelList(@Query("rid") @Nullable Long rid);

    /** 我的房间信息 */
    @GET("/room/v1/myRoom")
    @NotNull
    Observable<BaseResponse<ResponseRoomData>> getMyRoomInfo();

    /** 麦位-加入麦位 */
    @POST("/room/v1/mic/join")
    @NotNull
    Observable<BaseResponse<Object>> micJoin(@Body @NotNull MicIdRequest req);

    /** 麦位-离开麦位 */
    @POST("/room/v1/mic/leave")
    @NotNull
    Observable<BaseResponse<Object>> micLeave(@Body @NotNull MicIdRequest req);

    /** 麦位-邀请上麦 */
    @POST("/room/v1/mic/invite")
    @NotNull
    Observable<BaseResponse<Object>> micInvite(@Body @NotNull MicIdTargetRequest req);

    /** 麦位-接受邀请 */
    @POST("/room/v1/mic/accept")
    @NotNull
    Observable<BaseResponse<Object>> micInviteAccept(@Body @NotNull MicInviteReplyRequest req);

    /** 麦位-拒绝邀请 */
    @POST("/room/v1/mic/reject")
    @NotNull
    Observable<BaseResponse<Object>> micInviteReject(@Body @NotNull MicInviteReplyRequest req);

    /** 麦位-静音 */
    @POST("/room/v1/mic/mute")
    @NotNull
    Observable<BaseResponse<Object>> micMute(@Body @NotNull MicIdMuteRequest req);

    /** 麦位-锁麦 */
    @POST("/room/v1/mic/lock")
    @NotNull
    Observable<BaseResponse<Object>> micLock(@Body @NotNull MicIdLockRequest req);

    /** 麦位-踢下麦 */
    @POST("/room/v1/mic/kick")
    @NotNull
    Observable<BaseResponse<Object>> micKick(@Body @NotNull MicIdTargetRequest req);

    /** 搜索 */
    @GET("/search/v1/index")
    @NotNull
    Observable<BaseResponse<ResponseSearchUser>> searchIndex();

    @GET("/search/v1/general")
    @NotNull
    Observable<BaseResponse<ResponseSearchUser>> searchGeneral(@Query("keyword") @NotNull String keyword);

    /**
     * Preview, start and resume each take their own request type, while start and resume both
     * return InvisibleInspectionStart, so one handler can process either reply.
     */
    @POST("/room/v1/invisibleInspection/preview")
    @NotNull
    Observable<BaseResponse<InvisibleInspectionPreview>> previewInvisibleInspectionRoom(@Body @NotNull InvisibleInspectionPreviewRequest req);

    @POST("/room/v1/invisibleInspection/start")
    @NotNull
    Observable<BaseResponse<InvisibleInspectionStart>> startInvisibleInspection(@Body @NotNull InvisibleInspectionStartRequest req);

    @POST("/room/v1/invisibleInspection/resume")
    @NotNull
    Observable<BaseResponse<InvisibleInspectionStart>> resumeInvisibleInspection(@Body @NotNull InvisibleInspectionResumeRequest req);

    /**
     * Takes no room id or other parameter, and its InvisibleInspectionStatus type is also what
     * updateInvisibleInspectionMode returns, so a mode change reply can replace a previously
     * fetched status.
     */
    @GET("/room/v1/invisibleInspection/status")
    @NotNull
    Observable<BaseResponse<InvisibleInspectionStatus>> getInvisibleInspectionStatus();

    @POST("/room/v1/invisibleInspection/mode")
    @NotNull
    Observable<BaseResponse<InvisibleInspectionStatus>> updateInvisibleInspectionMode(@Body @NotNull InvisibleInspectionModeRequest req);

    /**
     * All three query parameters are nullable boxed types and each null one is left out of the
     * URL: getInvisibleInspectionRecords(1, null, null) requests
     * /room/v1/invisibleInspection/records?filter=1. Unlike getRoomMicScoreHistory, the page size
     * may be omitted, and results come wrapped in the shared PageResponse type.
     */
    @GET("/room/v1/invisibleInspection/records")
    @NotNull
    Observable<BaseResponse<PageResponse<InvisibleInspectionRecord>>> getInvisibleInspectionRecords(
            @Query("filter") @Nullable Integer filter,
            @Query("cursor.page_size") @Nullable Integer pageSize,
            @Query("cursor.cursor") @Nullable String cursor);

    /**
     * Ending returns its own InvisibleInspectionEnd type rather than a status object.
     */
    @POST("/room/v1/invisibleInspection/end")
    @NotNull
    Observable<BaseResponse<InvisibleInspectionEnd>> endInvisibleInspection(@Body @NotNull InvisibleInspectionEndRequest req);
}
