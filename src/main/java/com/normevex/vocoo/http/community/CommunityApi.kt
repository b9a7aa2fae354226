/*
 * Declares the Retrofit endpoints for community posts: lists and details, likers, likes and
 * favorites, comments and replies, deletion, publishing, status changes, photographer lists and
 * notifications. Reads are GET calls whose arguments become query parameters. Paged reads use the
 * dotted names cursor.page_size and cursor.cursor, and the caller supplies both the size and the
 * cursor. Writes are POST calls that send either a request object or a plain string or int map as
 * the body. Every call returns an Observable of BaseResponse. Reporting is the one endpoint that
 * sits under the /user path, not /community.
 */
package com.normevex.vocoo.http.community

import com.normevex.vocoo.models.base.PageResponse
import com.normevex.vocoo.models.remote.request.CollectionCommunityRequest
import com.normevex.vocoo.models.remote.request.CommunityPushRequest
import com.normevex.vocoo.models.remote.request.CommunityStateRequest
import com.normevex.vocoo.models.remote.request.LikePhotoWorksRequest
import com.normevex.vocoo.models.remote.request.ReportRequest
import com.normevex.vocoo.models.remote.request.SendCommentRequest
import com.normevex.vocoo.models.remote.response.PhotoWorks
import com.normevex.vocoo.models.remote.response.ResponseCommunityComment
import com.normevex.vocoo.models.remote.response.ResponseCommunityNotificationList
import com.normevex.vocoo.models.remote.response.ResponseCommunityNotificationUnread
import com.normevex.vocoo.models.remote.response.ResponseCommunityReply
import com.normevex.vocoo.models.remote.response.ResponsePhotoWorks
import com.normevex.vocoo.models.remote.response.ResponsePostDetails
import com.normevex.vocoo.models.remote.response.ResponsePostLiker
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.models.remote.response.SendCommentResponse
import common.http.models.BaseResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit leaves out a query parameter whose value is null. For example, getPostLikers("42", 20,
 * null) requests /community/v1/GetPostLikers?post_id=42&cursor.page_size=20, with no cursor. The
 * same happens for a null name, category, uid or gender. In getPhotographerList, name defaults to
 * null, so callers that omit it send no name at all. Each path starts with "/", so Retrofit
 * resolves it against the host of the base URL. The three delete calls and the mark-all-read call
 * take untyped maps, so the caller must supply the exact keys. The reply list sends its id as
 * commentId, not in post_id style.
 */
interface CommunityApi {
    /**
     * 获取帖子列表和信息
     */
    @GET("/community/v1/GetPhotoWorksList")
    fun getPhotoWorksList(
        @Query("type") type: String,
        @Query("name") name: String?,
        @Query("category") category: Int?,
        @Query("uid") uid: Long?,
        @Query("cursor.page_size") pageSize: Int,
        @Query("cursor.cursor") cursor: String?
    ): Observable<BaseResponse<PageResponse<ResponsePhotoWorks>>>

    /**
     * 获取贴子详情
     */
    @GET("/community/v1/GetPhotoWorksDetail")
    fun getPhotoWorksDetail(
        @Query("post_id") postId: String
    ): Observable<BaseResponse<ResponsePostDetails>>

    /**
     * 获取点赞列表
     */
    @GET("/community/v1/GetPostLikers")
    fun getPostLikers(
        @Query("post_id") postId: String,
        @Query("cursor.page_size") pageSize: Int,
        @Query("cursor.cursor") cursor: String?
    ): Observable<BaseResponse<PageResponse<ResponsePostLiker>>>

    /**
     * 帖子收藏
     */
    @POST("/community/v1/FavoritePhotoWorks")
    fun collectionCommunity(@Body request: CollectionCommunityRequest): Observable<BaseResponse<PhotoWorks>>

    /**
     * 作品点赞
     */
    @POST("/community/v1/LikePhotoWorks")
    fun likePhotoWorks(@Body request: LikePhotoWorksRequest): Observable<BaseResponse<PhotoWorks>>

    /**
     * 作品举报
     */
    @POST("/user/v1/report")
    fun reportCommunity(@Body request: ReportRequest): Observable<BaseResponse<Any>>

    /**
     * 获取评论
     */
    @GET("/community/v1/GetCommentList")
    fun getCommunityComment(
        @Query("post_id") id: String,
        @Query("cursor.page_size") pageSize: Int,
        @Query("cursor.cursor") cursor: String?
    ): Observable<BaseResponse<PageResponse<ResponseCommunityComment>>>

    /**
     * 获取评论回复
     */
    @GET("/community/v1/GetReplyList")
    fun getCommunityReplyList(
        @Query("commentId") id: String,
        @Query("cursor.page_size") pageSize: Int,
        @Query("cursor.cursor") cursor: String?
    ): Observable<BaseResponse<PageResponse<ResponseCommunityReply>>>

    /**
     * 评论
     */
    @POST("/community/v1/CommentPhotoWorks")
    fun sendCommunityComment(@Body request: SendCommentRequest): Observable<BaseResponse<SendCommentResponse>>

    /**
     * 回复评论
     */
    @POST("/community/v1/ReplyCommentPhotoWorks")
    fun sendCommunityCommentReply(@Body request: SendCommentRequest): Observable<BaseResponse<SendCommentResponse>>

    /**
     * 删除帖子
     */
    @POST("/community/v1/DeletePhotoWorks")
    fun deleteCommunity(@Body map: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 评论删除
     */
    @POST("/community/v1/DeleteCommentPhotoWorks")
    fun deleteCommentPhotoWorks(@Body map: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 回复评论删除
     */
    @POST("/community/v1/DeleteReplyCommentPhotoWorks")
    fun deleteReplyCommentPhotoWorks(@Body map: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 发贴
     */
    @POST("/community/v1/SendPhotoWorks")
    fun pushCommunity(@Body request: CommunityPushRequest): Observable<BaseResponse<Any>>

    /**
     * 更改帖子状态
     */
    @POST("/community/v1/SetPhotoWorksStatus")
    fun setCommunityState(@Body request: CommunityStateRequest): Observable<BaseResponse<Any>>

    /**
     * 获取摄影师列表
     */
    @GET("/community/v1/GetPhotographerList")
    fun getPhotographerList(
        @Query("gender") gender: Int?,
        @Query("type") type: String,
        @Query("cursor.page_size") pageSize: Int,
        @Query("cursor.cursor") cursor: String?,
        @Query("name") name: String? = null
    ): Observable<BaseResponse<PageResponse<ResponseUserInfo>>>

    /**
     * 获取消息通知列表
     */
    @GET("/community/v1/GetCommunityNotificationList")
    fun getCommunityNotificationList(
        @Query("filter") filter: Int,
        @Query("cursor.page_size") pageSize: Int,
        @Query("cursor.cursor") cursor: String?
    ): Observable<BaseResponse<ResponseCommunityNotificationList>>

    /**
     * 获取消息未读数量
     */
    @GET("/community/v1/GetCommunityNotificationUnread")
    fun getCommunityNotificationUnread(): Observable<BaseResponse<ResponseCommunityNotificationUnread>>

    /**
     * 一键全读
     */
    @POST("/community/v1/MarkAllCommunityNotificationRead")
    fun markAllCommunityNotificationRead(@Body map: Map<String, Int>): Observable<BaseResponse<Any>>
}
